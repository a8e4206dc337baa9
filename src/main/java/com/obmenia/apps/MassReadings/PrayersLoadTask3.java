/*
 * Loads the prayers through the activity on a background thread. Then, on the UI thread, it hides
 * the progress dialog and either sets up the views or logs an error. The dialog is shown
 * beforehand only when the stored database version differs from the version string in resources.
 */
package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

class PrayersLoadTask3 extends AsyncTask<Void,Void,Void> {
    final LatinPrayersActivity activity;

    /**
     * An empty string means success, while null or any message means failure. It is written on the
     * worker thread and read in onPostExecute, which AsyncTask runs after doInBackground.
     */
    String result = "";

    PrayersLoadTask3(LatinPrayersActivity x) {
        activity = x;}


    protected Void loadPrayers(Void... params) {
        result = this.activity.loadPrayers("");
        return null;
    }


    protected void showResult(Void param) {
        // Dialog 0 was never shown when the versions matched, so a failure to dismiss it is
        // ignored.
        try {	this.activity.dismissDialog(0); } catch(Exception ignore) {}

        if(result == null)
            this.activity.logError("pr43mx - failed to load prayers.");
        else if(result.length() == 0)
            this.activity.setupViews();
        else this.activity.logError(result);
    }


    @Override
    protected Void doInBackground(Void... params) {
        return loadPrayers(params);
    }


    @Override
    protected void onPostExecute(Void param) {
        showResult(param);
    }


    @Override
    protected void onPreExecute() {
        String v = activity.getAppContext().getResources().getString(R.string.laud_db_version);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getAppContext());
        // A missing preference counts as "0", so it differs from any other version string.
        String ov = sp.getString("laud_db_version", "0");
        if(!ov.equals(v))
            activity.showDialog(0);
    }
}
