/*
 * When the watched preference changes, starts a PurgeTask on the settings screen with the new
 * value as its only argument.
 */
package com.obmenia.apps.MassReadings;

import android.preference.Preference;
import app.bible.PurgeTask;

class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
final Settings settings;
SettingsPreferenceChangeListener(Settings t) {
	settings = t;
}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String[] args2 = new String[] {newValue.toString()};
		new PurgeTask(settings).execute(new String[][] {args2});
		// Returning true accepts the change, so the preference stores the new value.
		return true;
	}
}
