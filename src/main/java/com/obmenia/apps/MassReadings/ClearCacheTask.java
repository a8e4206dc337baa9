/*
 * Refreshes the readings cache in the background. It fetches readings for today and each following
 * day up to the CachedDays resource count, then fetches today again so the index ends on the
 * current date. On the UI thread it then either fills the list or shows an error.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

import java.util.Calendar;

public class ClearCacheTask extends AsyncTask<Void, Integer, Void> {
final Index index;
String result = "";

public ClearCacheTask(Index t) {
	index = t;
}
	@Override
	protected void onPreExecute() {
		index.showLoading();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String cachedDaysString = this.index.getResources().getString(R.string.CachedDays);
		// CachedDays must be an integer string; with 3, today, today+1 and today+2 are fetched.
		int cachedDays = Integer.parseInt(cachedDaysString);
		Calendar newCal = Calendar.getInstance();
		for (int i=0; i < cachedDays; i++) {
			index.readings.title = "";
			result = index.fetchReadings(newCal, index.source);
			newCal.add(Calendar.DATE, +1);
		}
		index.readings.title = "";
		index.date = Calendar.getInstance();
		// Only this final result decides the outcome; results from the earlier days are
		// overwritten.
		result = index.fetchReadings(index.date, index.source);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showCacheResult(result);
	}
	
	protected void showCacheResult(Void result) {
		String message = "";
		try {
			index.dismissLoading();
		} catch (Exception e) {
		
		}
		// null is reported with the generic message, an empty string means success, and any other
		// text is shown as the error.
		if (this.result == null) {
			message = "ue3nn - Failed to load Mass Readings data.  Either no data connection or online repository unavailable.";
			index.showError(message);
		}
		else if (this.result.length() == 0) {
			index.populateList();
		} else {
			message = this.result;
			index.showError(message);
		}
	}

}
