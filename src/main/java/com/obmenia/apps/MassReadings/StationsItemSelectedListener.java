/*
 * Reloads the stations list for the newly selected entry by passing its position to
 * populateStations; clearing the selection leaves the list as it is.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;

class StationsItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final SOCActivity activity;

    StationsItemSelectedListener(SOCActivity pActivity) 
    {
        activity=pActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) 
    {
        activity.populateStations(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
    }
}
