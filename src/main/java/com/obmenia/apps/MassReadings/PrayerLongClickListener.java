/*
 * Records the long-pressed row's recordId and title in MyPrayersActivity.selectedId and
 * defaultCategory, where the context menu and its actions read them. Returning false leaves the
 * long press unconsumed, so the context menu still opens afterwards.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.ListItem;

//===============================================================
class PrayerLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ListView listView;//store listView to access at click time
    final MyPrayersActivity prayers;

    //- constructor -----------------------------------------------------------------
    PrayerLongClickListener(MyPrayersActivity prayers, ListView listView) {
        this.prayers = prayers;
        this.listView = listView;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        prayers.selectedId = ((ListItem)listView.getItemAtPosition(position)).recordId;
        prayers.defaultCategory = ((ListItem)listView.getItemAtPosition(position)).title;
        return false;
    }

}
