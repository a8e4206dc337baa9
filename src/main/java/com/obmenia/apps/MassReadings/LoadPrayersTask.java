/*
 * Loads prayer data in the background, then builds the prayer screen. Progress dialog 0 appears
 * only when the stored laud_db_version preference differs from the bundled version resource.
 * Afterward, an empty-string result calls setupViews, while null or any other text is logged as an
 * error.
 */
package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

class LoadPrayersTask extends AsyncTask<Void, Integer, Void> {
	final PrayersActivity activity;
	String result = "";
	LoadPrayersTask(PrayersActivity t) {
		activity = t;
	}
	@Override
	protected void onPreExecute() {
		String version = activity.getAppContext().getResources().getString(
				R.string.laud_db_version);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(activity.getAppContext());
		// The default "0" means a fresh install shows the dialog unless the resource version is
		// also "0".
		String storedVersion = sharedPref.getString("laud_db_version", "0");
		if (storedVersion.equals(version) == false) {
			activity.showDialog(0);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		result = activity.loadPrayers("");
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showPrayers(result);
	}

	protected void showPrayers(Void result) {
		String message = "";
		try {
			// When the versions matched, no dialog 0 was shown and dismissDialog throws, so the
			// exception is swallowed.
			activity.dismissDialog(0);
		} catch (Exception e) {

		}
		if (this.result == null) {
			message = "pr43mx - failed to load prayers.";
			activity.logError(message);
		} else if (this.result.length() == 0) {
			activity.setupViews();
		} else {
			message = this.result;
			activity.logError(message);
		}
	}
	
}
