/*
 * Orders ListItems by title, ignoring case, for sorting the prayer list. When either title is null
 * it returns 1, placing the first argument after the second.
 */
package com.obmenia.apps.MassReadings;

import java.util.Comparator;

import app.bible.ListItem;

//===============================================================
class PrayerTitleComparator implements Comparator
{
    final MyPrayersActivity prayers;

    //- constructor -----------------------------------------------------------------
    PrayerTitleComparator(MyPrayersActivity prayers) {
        this.prayers = prayers;
    }

    //--------------------------------------------------------------------------
    @Override
    public int compare(Object item1, Object item2)
    {
        String s1 = ((ListItem)item1).title;
        String s2 = ((ListItem)item2).title;
        return (s1 != null && s2 != null) ? s1.compareToIgnoreCase(s2) : 1;
    }

}
