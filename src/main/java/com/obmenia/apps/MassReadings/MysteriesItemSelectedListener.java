/*
 * Refills the mysteries list whenever a new entry is selected in the selector, by passing its
 * position to populateList. Clearing the selection changes nothing.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;

class MysteriesItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final MysteriesOnlyActivity activity;

    MysteriesItemSelectedListener(MysteriesOnlyActivity pActivity)
    {
        activity=pActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) 
    {
        activity.populateList(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
    }
}
