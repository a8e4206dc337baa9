/*
 * Resets the rosary through reset(true) on click; any exception thrown by the reset is swallowed
 * silently.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;

class RosaryRefreshClickListener implements View.OnClickListener {

	final RosaryActivity activity;

	RosaryRefreshClickListener(RosaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		try {
			activity.reset(true);
		} catch (Exception e) {
		}
	}
}
