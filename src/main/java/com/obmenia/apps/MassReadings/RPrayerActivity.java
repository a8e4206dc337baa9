package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.os.Bundle;

public class RPrayerActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No content view is set, so this activity shows an empty window.
		super.onCreate(savedInstanceState);
	}
}
