/*
 * Opens a tapped search result in MassReadings. It copies the row's recordId, detail and title
 * into the data, type and src extras.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
final SearchActivity activity;
SearchResultClickListener(SearchActivity t) {
	activity = t;
}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Resources res = activity.getResources();
		Intent intent = new Intent(activity, MassReadings.class);
    	intent.putExtra("data", ((ListItem)activity.resultList.getItemAtPosition(position)).recordId);
    	intent.putExtra("type", ((ListItem)activity.resultList.getItemAtPosition(position)).detail);
    	intent.putExtra("src", ((ListItem)activity.resultList.getItemAtPosition(position)).title);
    	// The breadcrumb is always the prayers tab string, whatever the result.
    	intent.putExtra("breadc", res.getString(R.string.tab_prayers));
		activity.startActivity(intent);
		
	}
}
