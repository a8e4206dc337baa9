package com.obmenia.apps.MassReadings;

import android.view.View;

/**
 * Any click jumps the view back to the current bead.
 */
class RosaryClickListener2 implements View.OnClickListener {
	final RosaryNSActivity activity;
	
	RosaryClickListener2(RosaryNSActivity x) {
		activity = x;
	}
		
		
	@Override
	public void onClick(View v) {
		// scroll the page to the currently selected bead
		activity.showCurrentBead();
	}
}
