/*
 * Closes the release notes screen when OK is clicked, returning to the previous screen.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;

class OkClickListener implements View.OnClickListener {
final ReleaseNoteActivity activity;

OkClickListener(ReleaseNoteActivity t) {
	activity = t;
}
	public void onClick(View v) {
		activity.finish();
	}
}
