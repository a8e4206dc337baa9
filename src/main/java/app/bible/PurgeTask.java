package app.bible;

import android.os.AsyncTask;

import com.obmenia.apps.MassReadings.R;
import com.obmenia.apps.MassReadings.Settings;

public class PurgeTask extends AsyncTask<String[], Void, String[]> {
	final Settings settings;

	public PurgeTask(Settings settings) {
		this.settings = settings;
	}
	@Override
	protected String[] doInBackground(String[]... params) {
		// An empty string means success; otherwise it holds the error text shown to the user. Only
		// the "dnd" request purges.
		String[] retval = { "" };
		PrayerStore store = new PrayerStore(settings.getApplicationContext());
		store.open();
		if (params[0][0].equals("dnd")) {
			retval[0] = store.purgeOtherLocations(PrayerUtils.getLanguage2(settings.getApplicationContext()));
		}
		store.close();
		return retval;
	}
	protected void onPostExecute(String[] result) {
		showResult(result);
	}
	protected void onPreExecute() {
		settings.showDialog(0);
	}

	protected void showResult(String[] result) {
		try {
			settings.dismissDialog(0);
		}
		catch (Exception x) {}

		if (result[0].length() > 0) {
			ReadingPage.showToast("Error:" + result[0], settings.getActivity());
		}
		else {
			ReadingPage.showToast(settings.getApplicationContext().getResources().getString(R.string.purge_success) + result[0], settings.getActivity());
		}
	}

}
