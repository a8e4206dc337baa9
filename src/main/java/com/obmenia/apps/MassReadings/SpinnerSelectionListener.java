/*
 * Forwards each spinner selection's position to the prayers screen's onPrayerSelected; losing the
 * selection does nothing.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {	
final PrayersActivity activity;
SpinnerSelectionListener(PrayersActivity t) {
	activity = t;
}
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// This also fires for the initial selection when the spinner is first laid out.
		activity.onPrayerSelected(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
