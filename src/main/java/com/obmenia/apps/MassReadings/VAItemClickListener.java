/*
 * Opens the tapped row's recordId. Addresses ending in .pdf, in any letter case, are wrapped in an
 * online document viewer address and sent to ACTION_VIEW. Every other address opens in WebViewer
 * as an xurl, with the localized tab title as src and breadc.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.bible.ListItem;

class VAItemClickListener implements AdapterView.OnItemClickListener {

	final VAActivity activity;

	VAItemClickListener(VAActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String newURL = ((ListItem)activity.listView.getItemAtPosition(arg2)).recordId;

		Intent intent = null;
		if (newURL.toLowerCase().endsWith(".pdf")) {
			String urlString = String.format("http://docs.google.com/gview?embedded=true&url=%s", newURL);
			intent = new Intent(Intent.ACTION_VIEW);
			// The MIME type text/html is set together with the data, so apps that handle HTML
			// pages receive the wrapped address.
			intent.setDataAndType(Uri.parse(urlString), "text/html"); 
		}
		else {
			intent = new Intent(activity, WebViewer.class);
			intent.putExtra("data", newURL);
			intent.putExtra("type", "xurl");

			intent.putExtra("src", activity.getResources().getString(R.string.tab_va));
			intent.putExtra("breadc", activity.getResources().getString(R.string.tab_va));
		}		

		activity.startActivity(intent);
	}
}
