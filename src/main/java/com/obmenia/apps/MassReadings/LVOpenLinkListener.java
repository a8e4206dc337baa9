/*
 * Opens the tapped list row's recordId as a URI through ACTION_VIEW.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.ListItem;

class LVOpenLinkListener implements ListView.OnItemClickListener {

	final LVActivity activity;
	final ListView listView;

	LVOpenLinkListener(LVActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 returns early, so the first row has no action.
		if (arg2 == 0)
			return;
		
		String url = ((ListItem) listView.getItemAtPosition(arg2)).recordId;

		// Any app that handles ACTION_VIEW for the parsed URI receives it, and it is started from
		// the activity.
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(((ListItem) listView.getItemAtPosition(arg2)).recordId));
		activity.startActivity(intent);
	}
}
