/*
 * Touch listener bound to the calendar activity that returns false on every touch, so it never
 * consumes an event.
 */
package com.obmenia.apps.MassReadings;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {

	final CaldroidActivity activity;

	CalendarTouchListener(CaldroidActivity activity) {
		this.activity = activity;
	} 

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
