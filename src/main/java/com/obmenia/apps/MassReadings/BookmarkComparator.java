/*
 * Orders bookmark list items by title, ignoring case. When either title is null, compare returns
 * 1, which treats the first argument as the greater one whatever the order of the arguments.
 */
package com.obmenia.apps.MassReadings;

import java.util.Comparator;
import app.bible.ListItem;

class BookmarkComparator implements Comparator
{
    final BookmarkActivity activity;

    BookmarkComparator(BookmarkActivity pActivity)
    {
        activity=pActivity;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        ListItem li1 = (ListItem) o1;
        ListItem li2 = (ListItem) o2;

        if ((li1.title != null) && (li2.title != null))
        {
            return li1.title.compareToIgnoreCase(li2.title);
        }

        return 1;
    }
}
