/*
 * Used as the bead popup's touch interceptor. Returning false lets every touch pass on to the
 * popup's own handling, including its outside-touch dismissal.
 */
package com.obmenia.apps.MassReadings;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final BeadPopupClickListener owner;

	PopupTouchListener(BeadPopupClickListener x) {
		owner = x;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
