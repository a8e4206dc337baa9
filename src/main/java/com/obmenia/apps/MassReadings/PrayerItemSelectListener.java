/*
 * Forwards each spinner selection position to the activity's selectCategory. When the selection is
 * cleared nothing happens, and the activity is left unchanged.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;

class PrayerItemSelectListener implements AdapterView.OnItemSelectedListener {
    final LatinPrayersActivity activity;


    PrayerItemSelectListener(LatinPrayersActivity x) {
        activity = x;
    }


    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        activity.selectCategory(pos);
    }


    @Override
    public void onNothingSelected(AdapterView arg0) {
    }
}
