package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;

class PrayerItemClickListener implements AdapterView.OnItemClickListener {
final PrayersActivity activity;
PrayerItemClickListener(PrayersActivity t) {
	activity = t;
}
	/**
	 * Opens the tapped prayer in MassReadings, sending recordId, detail and title as data, type
	 * and src. The breadcrumb is the prayers tab label, and every row is assumed to be a ListItem.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Resources res = activity.getResources();
		Intent intent = new Intent(activity, MassReadings.class);
			intent.putExtra("data", ((ListItem) activity.listView
					.getItemAtPosition(position)).recordId);
			intent.putExtra("type", ((ListItem) activity.listView
					.getItemAtPosition(position)).detail);
			intent.putExtra("src", ((ListItem) activity.listView
					.getItemAtPosition(position)).title);
			intent.putExtra("breadc", res.getString(R.string.tab_prayers));
		activity.startActivity(intent);
	}
}
