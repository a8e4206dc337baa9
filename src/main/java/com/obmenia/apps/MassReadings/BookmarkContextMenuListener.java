/*
 * Builds the long-press menu for the bookmark list. Only for the view with id DataListView, it
 * adds one delete-bookmark entry, with group, item id and order all 0, under a header taken from
 * the activity.
 */
package com.obmenia.apps.MassReadings;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class BookmarkContextMenuListener implements View.OnCreateContextMenuListener
{
    final BookmarkActivity activity;

    BookmarkContextMenuListener(BookmarkActivity pActivity)
    {
        activity=pActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) 
    {
        if (v.getId()==R.id.DataListView)
        {
            AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo)menuInfo;
            // The header shows whatever pendingName holds at this moment; the pressed row is not
            // looked up here.
            menu.setHeaderTitle(activity.pendingName);
            menu.add(0, 0, 0, R.string.m_i_delbookmark);
        }
    }
}
