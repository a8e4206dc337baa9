/*
 * Runs top.initPrayers() off the main thread, then loads the tabs. A progress dialog appears only
 * when the bundled database version resource differs from the version stored in preferences.
 */
package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

class PrayersLoadTask2 extends AsyncTask<Void, Void, Void> {

	final Top top;
	String message = "";

	PrayersLoadTask2(Top top) {
		this.top = top;
	}

	protected Void loadPrayers(Void... params) {
		message = top.initPrayers();
		return null;
	}

	protected void showPrayers(Void result) {
		try {
			// The dialog is shown only on a version mismatch, so a failure to dismiss it is
			// swallowed.
			top.dismissDialog(0);
		} catch (Exception e) {
		}

		// A null message logs a fixed failure text, a non-empty message is logged as is, and an
		// empty one logs nothing; the tabs load in every case.
		if (message == null)
			top.logError("pr43mx - failed to load prayers.");
		else
		if (message.length() != 0)
			top.logError(message);

		top.loadTabs();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadPrayers(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showPrayers(result);
	}

	protected void onPreExecute() {
		String latest = top.getApplicationContext().getResources().getString(R.string.laud_db_version);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(top.getApplicationContext ());
		// A missing stored version reads as "0", so the dialog shows unless the resource also
		// equals "0".
		String stored = settings.getString("laud_db_version", "0");

		if (!latest.equals(stored))
			top.showDialog(0);
	}
}
