/*
 * Fetches a reading for the activity's current date, book and chapter off the main thread, then
 * shows it. onPreExecute opens dialog 0, doInBackground stores the value from fetchHours in
 * result, and onPostExecute dismisses the dialog and passes that result, together with the book,
 * to openItem.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

class ContentLoadTask extends AsyncTask<Void, Void, Void> {

	final LVActivity activity;
	String book;
	String chapter;
	String result;

	ContentLoadTask(LVActivity activity, String book, String chapter) {
		this.activity = activity;
		result = "";
		this.book = book;
		this.chapter = chapter;
	}

	protected Void fetchContent(Void... params) {
		String url = activity.fetchHours(activity.date, book, chapter);

		result = url;
		return null;
	}

	protected void showContent(Void result) {
		try {
			activity.dismissDialog(0);
		} catch (Exception e) {
		}

		activity.openItem(this.result, book);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchContent(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showContent(result);
	}

	protected void onPreExecute() {
		activity.showDialog(0);
	}
}
