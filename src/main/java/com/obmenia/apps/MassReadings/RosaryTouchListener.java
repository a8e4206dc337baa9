/*
 * Touch interceptor for the prayer popup that returns false, so every touch goes on to normal
 * handling.
 */
package com.obmenia.apps.MassReadings;

import android.view.MotionEvent;
import android.view.View;

class RosaryTouchListener implements View.OnTouchListener {

	final RosaryMysteryClickListener listener;

	RosaryTouchListener(RosaryMysteryClickListener listener) {
		this.listener = listener;
	} 

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
