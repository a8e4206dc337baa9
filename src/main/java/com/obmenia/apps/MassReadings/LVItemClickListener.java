/*
 * Handles taps on list rows. For Spanish, the row's title and recordId are fetched in-app through
 * ContentLoadTask; for any other language, recordId is opened as a URI by the system.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.ListItem;
import app.bible.PrayerUtils;

class LVItemClickListener implements ListView.OnItemClickListener {

	final LVActivity activity;
	final ListView listView;

	LVItemClickListener(LVActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 returns early, so the first row never opens anything.
		if (arg2 == 0)
			return;

		// For spanish we need to provide the em url to fetch
		if (PrayerUtils.getLanguage2(activity.getApplicationContext()).equals("es")) {
			ListItem li = (ListItem) listView.getItemAtPosition(arg2);
			(new ContentLoadTask(activity, li.title, li.recordId)).execute((Void[]) null);
		} else {
			// recordId is parsed as a URI and handed to whichever app handles ACTION_VIEW for it.
			Intent intent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(((ListItem) listView.getItemAtPosition(arg2)).recordId));
			activity.startActivity(intent);
		}
	}
}
