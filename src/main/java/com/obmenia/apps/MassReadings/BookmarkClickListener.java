/*
 * Opens a saved bookmark when its row in the bookmark list is tapped. The row's recordId is parsed
 * as a bookmark id, that bookmark is read from the user data store, and column 7 of it names the
 * screen to start, while other columns become that screen's extras. The store is opened before the
 * lookup, and the cursor and store are closed after the branch, whichever one ran.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.bible.ListItem;
import app.bible.UserDataStore;

class BookmarkClickListener implements AdapterView.OnItemClickListener {
	final BookmarkActivity activity;
	BookmarkClickListener(BookmarkActivity t) {
		activity = t;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		UserDataStore uds = new UserDataStore(
				activity.getApplicationContext());
		uds.open();
		// recordId must be a decimal integer or parseInt throws. The columns read below are 1
		// type, 2 source, 3 data, 6 breadcrumb or book, and 9 scroll value.
		Cursor cfg = uds.getBookmark(Integer.parseInt(((ListItem) activity.listView
				.getItemAtPosition(position)).recordId));
		if (cfg.getString(7).equals("MassReadings")) {
			intent = new Intent(activity, MassReadings.class);
			intent.putExtra("data", cfg.getString(3));
			intent.putExtra("type", cfg.getString(1));
			intent.putExtra("src", cfg.getString(2));
			intent.putExtra("breadc", cfg.getString(6));
			intent.putExtra("scroll", cfg.getFloat(9));
			// Only otMyPrayer bookmarks also carry an objecttype extra, with that same value.
			if (cfg.getString(1).equals("otMyPrayer")) {
				intent.putExtra("objecttype", "otMyPrayer");

			}
			activity.startActivity(intent);
		} else if (cfg.getString(7).equals("WebViewer")) {
			intent = new Intent(activity, WebViewer.class);
			intent.putExtra("data", cfg.getString(3));
			intent.putExtra("type", cfg.getString(1));
			intent.putExtra("src", cfg.getString(2));
			intent.putExtra("breadc", cfg.getString(6));
			intent.putExtra("scroll", cfg.getFloat(9));
			activity.startActivity(intent);
		} else if (cfg.getString(7).equals("BibleChapterActivity")) {
			intent = new Intent(activity, BibleChapterActivity.class);
			intent.putExtra("data", cfg.getString(3));
			intent.putExtra("type", cfg.getString(1));
			intent.putExtra("src", cfg.getString(2));
			intent.putExtra("startp", "Scripture not found.");
			intent.putExtra("endp", "copyright owner.");
			intent.putExtra("book", cfg.getString(6));
			intent.putExtra("scroll", cfg.getFloat(9));
			activity.startActivity(intent);
		} else if (cfg.getString(7).equals("StreamingMp3Player")) {
			// Audio bookmarks send a one-element list holding column 3 as url_to_play and column 2
			// as url_info, with no scroll value.
			intent = new Intent(activity, StreamingMp3Player.class);
			ArrayList<String> temp = new ArrayList<String>();
			temp.add(cfg.getString(3));
			intent.putExtra("url_to_play", temp);
			intent.putExtra("url_info", cfg.getString(2));
			activity.startActivity(intent);
		}
		cfg.close();
		uds.close();
	}
}
