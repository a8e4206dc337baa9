/*
 * Does no background work. After execution it re-renders the activity's hours, using the native
 * view when mode is "lohNative" and the Latin view for any other mode.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

class ReadingsLoadTask extends AsyncTask<Void, Void, Void> {

	final LVActivity activity;
	String message = "";

	ReadingsLoadTask(LVActivity activity) {
		this.activity = activity;
	}

	protected Void runInBackground(Void... params) {
		return null;
	}

	protected void showLoaded(Void result) {
		// mode must be non-null here, since equals is called on it.
		if (activity.mode.equals("lohNative"))
			activity.showNativeHours();
		else
			activity.showLatinHours();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showLoaded(result);
	}

	protected void onPreExecute() {
	}
}
