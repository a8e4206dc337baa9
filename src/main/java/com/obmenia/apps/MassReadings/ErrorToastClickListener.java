/*
 * On any click, shows a short toast with the rosary_error_follow string, built with the
 * application context rather than the activity.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.Toast;

class ErrorToastClickListener implements View.OnClickListener {
	final RosaryNSActivity activity;
	
	ErrorToastClickListener(RosaryNSActivity x) {
		activity = x;
	}
		
	
	@Override
	public void onClick(View view) {
		Toast.makeText(
				activity.getApplicationContext(), 
				activity.getResources().getString(R.string.rosary_error_follow), 
				Toast.LENGTH_SHORT).show();
	}
}
