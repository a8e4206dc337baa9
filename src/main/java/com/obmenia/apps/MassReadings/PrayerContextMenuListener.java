/*
 * Builds the long-press menu for the prayers list, with delete (item id 0) and edit (item id 1),
 * headed by prayers.defaultCategory. The header shows the pressed row's title because
 * PrayerLongClickListener sets defaultCategory before this menu is built.
 */
package com.obmenia.apps.MassReadings;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

//---------------------------------------------------------------
class PrayerContextMenuListener implements View.OnCreateContextMenuListener
{
    final MyPrayersActivity prayers;

    //- constructor -----------------------------------------------------------------
    PrayerContextMenuListener(MyPrayersActivity prayers) {
        this.prayers = prayers;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Views other than DataListView get no items, so their menu stays empty.
        if (view.getId() == R.id.DataListView)
        {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(prayers.defaultCategory);
            menu.add(0, 0, 0, R.string.m_i_delete_my_prayer);
            menu.add(0, 1, 1, R.string.m_i_edit_my_prayer);
        }
    }
}
