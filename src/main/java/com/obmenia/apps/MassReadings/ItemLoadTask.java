/*
 * Loads a feed for a generic list screen. The activity's activityType picks one of four fixed feed
 * addresses. The feed text is downloaded in the background into the matching field, then on the UI
 * thread it is passed to loadItems or an error is shown. Progress dialog 0 is shown before the
 * download and dismissed afterward.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;
import app.bible.SignInMethod;

class ItemLoadTask extends AsyncTask<Void, Integer, Void> {
	final GenericListViewAsyncActivity activity;
	/**
	 * Only the field matching activityType is filled; errorMessage stays empty unless a fetch
	 * throws.
	 */
	String errorMessage = "", ewtnFeed = "", catholicBytesFeed = "", heartOfMaryFeed = "", bibleStudyFeed = "";

	ItemLoadTask(GenericListViewAsyncActivity t) {
		activity = t;
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(0);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// An activityType outside the four values fetches nothing, and showFeed then matches no
		// branch, so nothing is loaded or shown.
		if (activity.activityType.equals("atEWTN") == true) {
			try {
				ReadingsFetcher fetcher = new ReadingsFetcher();
				ewtnFeed = fetcher.fetchUrl("https://www.ewtn.com/Live/externalapps/laudate.xml", "", "", SignInMethod.none, activity.getApplicationContext(), false);
			} catch (Exception e) {
				// getLocalizedMessage can return null, which showFeed reports with the generic
				// b86tr message.
				errorMessage = e.getLocalizedMessage();
			}
		} else if (activity.activityType.equals("atCBytes") == true) {
			try {
				ReadingsFetcher fetcher = new ReadingsFetcher();
				catholicBytesFeed = fetcher.fetchUrl("https://catholic-link.org/podcast/feed", "", "", SignInMethod.none, activity.getApplicationContext(), false);
			} catch (Exception e) {
				errorMessage = e.getLocalizedMessage();
			}
		} else if (activity.activityType.equals("atHMWF") == true) {
			try {
				ReadingsFetcher fetcher = new ReadingsFetcher();
				heartOfMaryFeed = fetcher.fetchUrl("http://www.heartofmarywf.squarespace.com/laudate-content?format=rss", "", "", SignInMethod.none, activity.getApplicationContext(), false);
			} catch (Exception e) {
				errorMessage = e.getLocalizedMessage();
			}
		} else if (activity.activityType.equals("atBSE") == true) {
			try {
				ReadingsFetcher fetcher = new ReadingsFetcher();
				bibleStudyFeed = fetcher.fetchUrl("https://www.biblestudyevangelista.com/feed", "", "", SignInMethod.none, activity.getApplicationContext(), false);
			} catch (Exception e) {
				errorMessage = e.getLocalizedMessage();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showFeed(result);
	}

	protected void showFeed(Void result) {
		String message = "";
		try {
			// dismissDialog throws IllegalArgumentException when dialog 0 was never shown, for
			// example after the activity was recreated, so the failure is ignored.
			activity.dismissDialog(0);
		} catch (Exception e) {

		}
		if (errorMessage == null) {
			message = "b86tr - Failed to load  data. Either no data connection or online repository unavailable.";
			activity.showError(message);
		} else if (errorMessage.length() == 0) {
			if (activity.activityType.equals("atEWTN") == true) {
				// An empty feed body without an exception is still treated as a failure.
				if (ewtnFeed.length() != 0) {
					activity.loadItems(ewtnFeed);
				} else {
					message = "Error w39yk - Failed to retrieve EWTN content";
					activity.showError(message);
				}
			} else if (activity.activityType.equals("atCBytes") == true) {
				if (catholicBytesFeed.length() != 0) {
					activity.loadItems(catholicBytesFeed);
				} else {
					message = "Error k439 - Failed to retrieve Catholic Bytes content";
					activity.showError(message);
				}
			} else if (activity.activityType.equals("atHMWF") == true) {
				if (heartOfMaryFeed.length() != 0) {
					activity.loadItems(heartOfMaryFeed);
				} else {
					message = "Error 44k2 - Failed to retrieve Heart of Mary Woman Fellowshi content";
					activity.showError(message);
				}
			} else if (activity.activityType.equals("atBSE") == true) {
				if (bibleStudyFeed.length() != 0) {
					activity.loadItems(bibleStudyFeed);
				} else {
					message = "Error 3kk2 - Failed to retrieve Heart of Bible Study Evan content";
					activity.showError(message);
				}
			}
		} else {
			message = errorMessage;
			activity.showError(message);
		}
	}
}
