/*
 * Calls the activity's resetBeads on a click and drops any exception it throws, so the click never
 * propagates a failure.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;

class ChapletActionClickListener implements
		View.OnClickListener
{
	final ChapletActivity activity;


	ChapletActionClickListener(ChapletActivity x) {
		activity = x;
	}


	@Override
	public void onClick(View v) {
		try { activity.resetBeads(); }
		catch(Exception ignored) {}
	}
}
