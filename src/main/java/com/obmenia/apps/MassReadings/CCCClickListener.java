package com.obmenia.apps.MassReadings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;
import app.bible.ReadingPage;

class CCCClickListener implements AdapterView.OnItemClickListener {
final CCCTopActivity activity;
CCCClickListener(CCCTopActivity t) {
	activity = t;
}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent browserIntent;
		Resources res = activity.getResources();
		Intent intent;
		
		String zData = ((ListItem) activity.listView.getItemAtPosition(position)).recordId;
		
		// This test runs first, so flipbook addresses never reach the general web branch below.
		if (zData.contains("http://ccc.usccb.org/flipbooks/catechism"))  {
			browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(zData));
			try {
				activity.startActivity(browserIntent);
				// finish runs only after startActivity succeeds. If no app handles the view
				// intent, a toast shows and the list stays open.
				activity.finish();
		    } catch (ActivityNotFoundException e) {
				ReadingPage.showToast(
		    			"Error: er39x. " + e.getMessage(), activity);
			}
		} else if (!zData.contains("http://") && !zData.contains("https://")) {
			intent = new Intent(activity, MassReadings.class);
			intent.putExtra("data", ((ListItem) activity.listView.getItemAtPosition(position)).recordId);
			intent.putExtra("type", ((ListItem) activity.listView.getItemAtPosition(position)).detail);
			intent.putExtra("src", ((ListItem) activity.listView.getItemAtPosition(position)).title);
			intent.putExtra("breadc", res.getString(R.string.tab_ccc));
			activity.startActivity(intent);
		} else {
			intent = new Intent(activity, WebViewer.class);
			intent.putExtra("data", zData);
			intent.putExtra("src", "Courtesy of St. Charles Boromeo, Picayune, MS");
			intent.putExtra("type", "xurl");
			// This second src put replaces the earlier one, so WebViewer receives the catechism
			// tab name as src.
			intent.putExtra("src", activity.getResources().getString(R.string.tab_ccc));
			intent.putExtra("breadc", res.getString(R.string.tab_ccc));
			activity.startActivity(intent);
		}
	}
}
