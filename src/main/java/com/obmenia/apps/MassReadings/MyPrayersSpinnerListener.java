/*
 * Reloads the MyPrayersActivity list with the spinner's selected position each time a selection is
 * made, and ignores a cleared selection. The position is passed unchanged, so reloadList decides
 * what each index means.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;

//---------------------------------------------------------------
//reload the list when an item is selected
class MyPrayersSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final MyPrayersActivity prayers;

    //- constructor -----------------------------------------------------------------
    MyPrayersSpinnerListener(MyPrayersActivity prayers) {
        this.prayers = prayers;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        prayers.reloadList(position);
    }

    //--------------------------------------------------------------------------
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
