/*
 * Opens a tapped Stations of the Cross item. Ids containing ".mp" in any case go to
 * openPlayerOrBrowser with title and subtitle as the heading, no prayer text and the stations
 * background. Every other id opens MassReadings with the record id, detail and title as the data,
 * type and src extras.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;
import app.bible.PrayerUtils;

class StationsItemClickListener implements AdapterView.OnItemClickListener
{
    final SOCActivity activity;

    StationsItemClickListener(SOCActivity pActivity) 
    {
        activity=pActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        Intent I;

        // The test is broad: after lowercasing, any id holding ".mp" matches, for example "a.MP3"
        // or "b.mp4".
        if (((ListItem)activity.listView.getItemAtPosition(position)).recordId.toLowerCase().contains(".mp")) {
            PrayerUtils.openPlayerOrBrowser(((ListItem)activity.listView.getItemAtPosition(position)).recordId,
                    ((ListItem)activity.listView.getItemAtPosition(position)).title + " " +
                    ((ListItem)activity.listView.getItemAtPosition(position)).subtitle, "", R.drawable.stationsofthecross2_bg, activity);
        } else {

        I = new Intent(activity, MassReadings.class);
        I.putExtra("data", ((ListItem) activity.listView.getItemAtPosition(position)).recordId);
        // The row's detail becomes the type extra, so each list entry decides how MassReadings
        // treats its data.
        I.putExtra("type", ((ListItem) activity.listView.getItemAtPosition(position)).detail);
        I.putExtra("src", ((ListItem) activity.listView.getItemAtPosition(position)).title);
        activity.startActivity(I);

        }
    }
}
