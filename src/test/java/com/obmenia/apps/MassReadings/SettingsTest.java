/*
 * Opens the Settings screen from Top's options menu and checks three things: the list choices hold
 * the values the app reads, the defaults are stored, and a language and theme change makes Top
 * restart with its new list. Purging goes through the purge_data change listener and is awaited by
 * polling for its toast. The prayer counts PrayerStore returns afterwards show what was deleted. A
 * database at schema version 7 is built by hand to check that My Prayers still opens after the
 * upgrade.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bible.ListItem;
import app.bible.PrayerStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Settings is started for a result, so its intent is read from the for-result queue.
	 */
	static Settings openSettings(Top top) {
		shadowOf(top).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(top).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Settings.class, intent).setup().get();
	}

	/**
	 * Only checks that the given values appear among the entry values; extra values do not fail
	 * the test.
	 */
	static void assertValues(Settings s, String key, String... values) {
		List<CharSequence> have = Arrays.asList(((ListPreference) s.findPreference(key)).getEntryValues());
		for (String v : values)
			assertTrue(key + " " + v, have.contains(v));
	}

	@Test
	public void settingsHoldTheValuesTheCodeReadsAndTopShowsAChange() {
		Top top = TopTest.startTop();
		// Clears the intents Top started at launch, so the intent read after the change is the
		// restart.
		shadowOf(top).clearNextStartedActivities();
		Settings s = openSettings(top);
		assertValues(s, "language", "xx", "en", "es", "pt", "pl", "lt", "it", "in", "de", "fr", "hu", "sl", "ig", "fil", "hr",
				"vi", "nl", "zh-Hans", "zh-Hant");
		assertValues(s, "theme", "Sepia", "Grey", "White", "Black", "Pink", "Blue", "Brown", "Red", "Green", "Purple");
		assertValues(s, "fontSize", "0", "1", "2", "3", "4");
		assertValues(s, "zoom", "no_zoom");
		assertValues(s, "en_readings", "usccb", "evan", "univ");
		assertValues(s, "es_readings", "evan", "usccb", "acip");
		assertValues(s, "player", "native");
		assertValues(s, "purge_data", "dnd");
		for (String key : new String[] { "show_bg_img", "screen_timeout", "sat_sun" })
			assertTrue(key, s.findPreference(key) instanceof CheckBoxPreference);
		// the defaults the screen stores are those the code falls back to
		Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(s).getAll();
		// Joins every default into one string, so a mismatch shows all the values side by side.
		assertEquals("xx Sepia Arial 2 no_zoom native usccb evan true false true",
				prefs.get("language") + " " + prefs.get("theme") + " " + prefs.get("fface") + " " + prefs.get("fontSize") + " "
						+ prefs.get("zoom") + " " + prefs.get("player") + " " + prefs.get("en_readings") + " " + prefs.get("es_readings") + " "
						+ prefs.get("show_bg_img") + " " + prefs.get("screen_timeout") + " " + prefs.get("sat_sun"));
		// parseInt throws, and so fails the test, if the stored popup_delay is not a whole number.
		Integer.parseInt(((ListPreference) s.findPreference("popup_delay")).getValue());

		((ListPreference) s.findPreference("language")).setValue("es");
		((ListPreference) s.findPreference("theme")).setValue("Black");
		// Finishing Settings does not call back into Top here, so onActivityResult is called by
		// hand. Top answers the change by starting itself again and finishing.
		s.finish();
		top.onActivityResult(0, Activity.RESULT_CANCELED, null);
		Intent again = shadowOf(top).getNextStartedActivity();
		assertTrue(top.isFinishing());
		Top newTop = Robolectric.buildActivity(Top.class, again).setup().get();
		// Waits for the loader to fill the new list before its row ids are read.
		StartApp.settle((ListView) newTop.findViewById(R.id.DataListView));
		assertEquals(Arrays.asList("readings", "book", "loh", "ros", "conf", "sta", "pra", "l_pra", "search", "m_pra", "nab", "va"),
				TopTest.rowIds(newTop));
		ListItem first = (ListItem) ((ListView) newTop.findViewById(R.id.DataListView)).getAdapter().getItem(0);
		assertEquals(R.drawable.dailyreadings_lm, first.iconResId);
	}

	/**
	 * Counts the rows PrayerStore returns for a locale when passed an empty first argument,
	 * opening and closing the store each time.
	 */
	static int prayers(String loc) {
		PrayerStore store = new PrayerStore(RuntimeEnvironment.getApplication());
		store.open();
		Cursor c = store.getPrayers("", loc);
		int n = c.getCount();
		c.close();
		store.close();
		return n;
	}

	static void purge(Settings s, String value) {
		// reset() clears the last toast, so the loop waits only for the toast the purge shows. It
		// idles the main looper in 20 ms steps for up to 10 s. On timeout or interrupt it returns
		// quietly and leaves the failure to the assertions.
		ShadowToast.reset();
		s.findPreference("purge_data").getOnPreferenceChangeListener().onPreferenceChange(s.findPreference("purge_data"), value);
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Test
	public void purgeDeletesOnlyWithDnd() {
		Settings s = openSettings(TopTest.startTop());
		purge(s, "keep");
		assertEquals(s.getString(R.string.purge_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, prayers("es"));
		purge(s, "dnd");
		assertEquals(s.getString(R.string.purge_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, prayers("es"));
		assertEquals(6, prayers("en"));
		assertEquals(5, prayers("lat"));
		assertTrue(PrayersTest.page(new Intent().putExtra("data", "lae__paternoster.html").putExtra("type", "html")).contains("Our Father"));
	}

	@Test
	public void myPrayersOpenAfterAnUpgradeFromVersion7() {
		// Builds cathone.db at version 7 with only a bookmarks table before any app code opens it.
		// The app then has to upgrade it, and the sample prayer shows as the only row.
		java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("cathone.db");
		// The databases folder is made first, so opening the file does not fail on a missing
		// folder.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table bookmarks (_id integer primary key autoincrement, type text, src text, data text)");
		old.setVersion(7);
		old.close();
		MyPrayersActivity mine = PrayersTest.openFromTop("m_pra");
		assertEquals(Arrays.asList("Sample prayer: tap and hold to edit or delete it"), PrayersTest.titles(mine));
	}
}
