/*
 * Robolectric tests of the Top activity: each test starts it through startTop, then checks the
 * record ids its list shows or the screens its options menu opens. A language preference written
 * before the start decides which rows appear.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.bible.ListItem;

@RunWith(RobolectricTestRunner.class)
public class TopTest {

	/**
	 * setup() runs the activity through create, start and resume, then the list is handed to
	 * StartApp.settle before any test reads it.
	 */
	static Top startTop() {
		Top top = Robolectric.buildActivity(Top.class).setup().get();
		StartApp.settle((ListView) top.findViewById(R.id.DataListView));
		return top;
	}

	/**
	 * Collects each adapter item's recordId in list order, so the assertions check both which rows
	 * appear and their order.
	 */
	static List<String> rowIds(Top top) {
		ListView list = top.findViewById(R.id.DataListView);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.add(((ListItem) list.getAdapter().getItem(i)).recordId);
		return ids;
	}

	@Test
	public void listsTheEnglishItems() {
		// With no language preference written, 23 rows are expected in this order.
		assertEquals(Arrays.asList("readings", "book", "loh", "pft", "dbv", "oom", "cal", "ros", "conf", "sta",
				"pra", "l_pra", "search", "m_pra", "ccc", "ewtn", "cathbytes", "hmwf", "bse", "med", "nab", "bib", "va"),
				rowIds(startTop()));
	}

	@Test
	public void anotherLanguageListsItsOwnItems() {
		// commit() writes before startTop runs, so the activity sees "it" when it builds its list,
		// and 12 rows are expected.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("language", "it").commit();
		assertEquals(Arrays.asList("readings", "book", "loh", "ros", "conf", "sta", "pra", "l_pra", "search",
				"m_pra", "nab", "va"), rowIds(startTop()));
	}

	@Test
	public void optionsMenuOpensItsScreens() {
		Top top = startTop();
		ShadowActivity shadow = shadowOf(top);
		// the first start of a version shows its release notes
		Intent notes = shadow.getNextStartedActivity();
		assertEquals(ReleaseNoteActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals("int_10.html", notes.getStringExtra("data"));

		shadow.clickMenuItem(R.id.about);
		assertEquals("int_info.html", shadow.getNextStartedActivity().getStringExtra("data"));
		shadow.clickMenuItem(R.id.m_i_release_notes);
		assertEquals("int_10.html", shadow.getNextStartedActivity().getStringExtra("data"));
		// Settings is started for a result, so it is read from the for-result queue rather than
		// from getNextStartedActivity.
		shadow.clickMenuItem(R.id.settings);
		assertEquals(Settings.class.getName(),
				shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadow.clickMenuItem(R.id.website);
		assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
		shadow.clickMenuItem(R.id.email_d);
		// Email and recommend both open through a chooser, not a direct intent.
		assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
		shadow.clickMenuItem(R.id.recommend);
		assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
		// This item finishes the activity itself.
		shadow.clickMenuItem(R.id.killa);
		assertTrue(top.isFinishing());
	}
}
