/*
 * Returns false for every touch, so the event is not consumed and the view's normal handling, such
 * as clicks and scrolling, still runs.
 */
package com.obmenia.apps.MassReadings;

import android.view.MotionEvent;
import android.view.View;

class NoOpRosaryTouchListener implements View.OnTouchListener {
	final RosaryNSActivity activity;

	NoOpRosaryTouchListener(RosaryNSActivity x) {
		activity = x;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
