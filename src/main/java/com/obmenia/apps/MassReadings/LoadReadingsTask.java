/*
 * Loads readings for index.date and index.source in the background. The loading indicator shows
 * only when no cached data exists for that date. On the UI thread the list is then populated on an
 * empty-string result, or the error text is shown.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

public class LoadReadingsTask extends AsyncTask<Void, Integer, Void> {
final Index index;
String result = "";
public LoadReadingsTask(Index t) {
	index = t;
}
	@Override
	protected void onPreExecute() {
	
		ReadingsFetcher bftask = new ReadingsFetcher();
		if (bftask.hasCachedData("r", index.date, index.getApplicationContext()) == false) {
			index.showLoading();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		result = index.fetchReadings(index.date, index.source);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showReadings(result);
	}

	protected void showReadings(Void result) {
		String message = "";
		try {
			// Guarded because showLoading may have been skipped when cached data existed.
			index.dismissLoading();
		} catch (Exception e) {
		
		}
		if (this.result == null) {
			message = "gry7e - Failed to load Mass Readings data.  Either no data connection or online repository unavailable.";
			index.showError(message);
		}
		else if (this.result.equals("")) {
			index.populateList();
		} else if (this.result.length() == 0) {
		}
		else {
			message = this.result;
			index.showError(message);
		}
	}

}
