/*
 * Fetches one kind of content in the background, chosen by the first execute argument, and hands
 * the HTML to the MassReadings activity. A loading dialog is shown before the work and dismissed
 * after it.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

import app.bible.ReadingPage;

class ReadingsLoadTask2 extends AsyncTask<String,Void,Void> {
	final MassReadings readings;

	String result = "";
	String type = "";


	ReadingsLoadTask2(MassReadings x) {
		readings = x;
	}


	protected Void loadReadings(String... params) {
		// execute must receive at least one argument. A type matching none of the three gives an
		// error page, which is then loaded like normal content.
		type = params[0];
		if(type.equals("otLatinMass")) result = readings.getLinkHtml();
		else if(type.equals("otDBibleVerse")) result = readings.getDateText();
		else if(type.equals("otDailyPrayer")) result = readings.getDataText();
		else result = "<html>Error mda8rd - unknow object type."+type+".";
		return null;
	}


	protected void showReadings(Void param) {
		try {
			readings.dismissLoadingDialog();
		} catch (Exception ignored) {
		}

		// A null or empty result ends in an error dialog instead of loading content.
		if(result == null)
			ReadingPage.showInputDialog(readings, "Error", "hk9ef - Failed to get data ");
		else if(result.length() == 0) {
			result = "<html>Error mda8rd - unknown object type.";
			ReadingPage.showInputDialog(readings, "Error", "hzb3f - Failed to get data");
		} else readings.loadContent(result);
	}


	@Override
	protected Void doInBackground(String... params) {
		return loadReadings(params);
	}


	@Override
	protected void onPostExecute(Void param) {
		showReadings(param);
	}


	@Override
	protected void onPreExecute() {
		readings.showLoadingDialog();
	}

}
