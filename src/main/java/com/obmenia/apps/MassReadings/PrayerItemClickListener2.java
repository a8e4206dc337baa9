/*
 * Opens the tapped prayer in the MassReadings activity. The row's recordId goes in as "data", its
 * detail as "type" and its title as "src", with the prayers tab label as "breadc".
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import app.bible.ListItem;

class PrayerItemClickListener2 implements
        AdapterView.OnItemClickListener
{
    final LatinPrayersActivity activity;


    PrayerItemClickListener2(LatinPrayersActivity x) {
        activity = x;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Resources resources = activity.getResources();
        Intent intent = new Intent(activity, MassReadings.class);
        intent.putExtra("data", ((ListItem) activity.listView.getItemAtPosition(position)).recordId);
        intent.putExtra("type", ((ListItem) activity.listView.getItemAtPosition(position)).detail);
        intent.putExtra("src", ((ListItem) activity.listView.getItemAtPosition(position)).title);
        // The label is read from resources, so it follows the device language.
        intent.putExtra("breadc", resources.getString(R.string.tab_prayers));
        activity.startActivity(intent);
    }
}
