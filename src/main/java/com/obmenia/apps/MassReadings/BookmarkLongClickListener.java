/*
 * On a long press, records the pressed bookmark row on the activity: its recordId goes to
 * selectedId and "subtitle - title" goes to pendingName.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
final BookmarkActivity activity;
BookmarkLongClickListener(BookmarkActivity t) {
	activity = t;
}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,	int position, long id) {
		activity.selectedId = ((ListItem) activity.listView.getItemAtPosition(position)).recordId;
		activity.pendingName = ((ListItem) activity.listView.getItemAtPosition(position)).subtitle + " - " +((ListItem) activity.listView.getItemAtPosition(position)).title;
		// Returning false leaves the long press unconsumed, so other long-click handling such as a
		// context menu still runs.
		return false;
	}
}
