/*
 * Robolectric tests drive the Liturgy of the Hours list and the liturgical calendar through the
 * same taps and menu items a user would use. openFromTop sets the language, taps a Top row and
 * builds the screen that the tap started. pickDate goes through the date menu and its picker, and
 * reload runs the main looper until the list view object is replaced. rows reads the adapter's
 * ListItems, and tap polls for the intent that a row click starts. The calendar helpers move
 * Caldroid to a month, find the grid of the page that is showing, and read each cell's
 * ColorDrawable colour or the day popup's WebView HTML.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.DateGridFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import app.bible.ListItem;
import web.WebStub;

@RunWith(RobolectricTestRunner.class)
public class HoursCalendarTest {

	/**
	 * Runs before every test, so each test case starts WebStub again.
	 */
	@Before
	public void stub() throws Exception {
		WebStub.start();
	}

	/** Starts Top in the language and taps its row, then starts the screen that the tap asks for. */
	static <T extends android.app.Activity> T openFromTop(String language, String row, Class<T> type) {
		// A null language leaves the stored preference as it is. commit writes synchronously, so
		// Top reads the value when it starts.
		if (language != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("language", language).commit();
		Top top = TopTest.startTop();
		ListView list = top.findViewById(R.id.DataListView);
		// If the row id is not among Top's rows, indexOf gives -1 and that position is clicked.
		list.performItemClick(null, TopTest.rowIds(top).indexOf(row), 0);
		// the tap's screen comes before the release notes that the first start opens
		Intent intent = shadowOf(top).getNextStartedActivity();
		// Drains every remaining started intent so no stale one is left queued on Top; only the
		// first one taken is used.
		while (shadowOf(top).getNextStartedActivity() != null)
			;
		// Fails before building anything if the tap opened a different screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume with the tap's intent, so its
		// extras reach the screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static List<String> rows(LVActivity loh, boolean ids) {
		ListView list = loh.findViewById(R.id.DataListView);
		// The adapter is read only after StartApp.settle returns.
		StartApp.settle(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ListItem item = (ListItem) list.getAdapter().getItem(i);
			// For the hours rows, recordId holds the link that a tap opens, as the next-day and
			// Latin assertions read it.
			rows.add(ids ? item.recordId : item.title);
		}
		return rows;
	}

	/** Runs the action and the main looper until the hours list is shown anew. */
	static void reload(LVActivity loh, Runnable action) {
		// The view object's identity is the signal: the loop ends when findViewById returns a
		// different ListView, meaning the content was rebuilt.
		View old = loh.findViewById(R.id.DataListView);
		action.run();
		// Waits at most ten seconds of wall time; on a timeout it returns quietly and the
		// assertions that follow fail instead.
		long end = System.currentTimeMillis() + 10000;
		while (loh.findViewById(R.id.DataListView) == old && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the date through the Go to date menu and its date picker. */
	static void pickDate(LVActivity loh, int year, int month, int day) {
		shadowOf(loh).clickMenuItem(R.id.loh_gotodate);
		// Idling lets the dialog fragment's transaction commit before it is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment picker = (DialogFragment) loh.getSupportFragmentManager().findFragmentByTag("date_picker");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		// The month is zero-based, like the Calendar constants the tests pass.
		dialog.updateDate(year, month, day);
		// The OK click runs inside reload so the test waits for the list of the new date.
		reload(loh, () -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}

	static Intent tap(android.app.Activity activity, int position) {
		ListView list = activity.findViewById(R.id.DataListView);
		list.performItemClick(null, position, 0);
		long end = System.currentTimeMillis() + 10000;
		Intent started;
		// Clicks, then idles the main looper until an activity start is recorded or ten seconds
		// pass; on a timeout it returns null.
		while ((started = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	@Test
	public void englishHoursOpenUniversalisForThePickedDate() {
		// A null language keeps the default, which gives the English hours.
		LVActivity loh = openFromTop(null, "loh", LVActivity.class);
		pickDate(loh, 2026, Calendar.DECEMBER, 8);
		List<String> titles = rows(loh, false);
		assertEquals("Liturgy of Hours for Dec 08, 2026", titles.get(0));
		// The heading row plus eight hours gives nine rows.
		assertEquals(9, titles.size());
		assertEquals("Evening (Vespers)", titles.get(7));
		// Row 3 opens a browser VIEW intent whose path carries the picked day as year, month and
		// day digits.
		Intent view = tap(loh, 3);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.universalis.com/20261208/lauds.htm", view.getDataString());
		// Tomorrow counts from today
		Calendar tomorrow = Calendar.getInstance();
		// The next-day item moves from the real today, not from the picked date; %1$tm and %1$td
		// pad to two digits, so month 3 appears as 03.
		tomorrow.add(Calendar.DATE, 1);
		reload(loh, () -> shadowOf(loh).clickMenuItem(R.id.loh_next_day));
		assertTrue(rows(loh, true).get(1).startsWith(String.format("http://www.universalis.com/%1$tY%1$tm%1$td/", tomorrow)));
	}

	@Test
	public void spanishHoursShowTheSectionOfTheDaysPost() {
		// Spanish rows come from the day's post: tapping a row opens MassReadings with the hour's
		// name in "src" and its section in "data".
		LVActivity loh = openFromTop("es", "loh", LVActivity.class);
		pickDate(loh, 2026, Calendar.DECEMBER, 15);
		List<String> titles = rows(loh, false);
		assertEquals(8, titles.size());
		assertEquals("LAUDES", titles.get(2));
		Intent shown = tap(loh, 2);
		assertEquals(MassReadings.class.getName(), shown.getComponent().getClassName());
		assertEquals("LAUDES", shown.getStringExtra("src"));
		String text = shown.getStringExtra("data");
		// The section must stop before the next hour's heading.
		assertTrue(text, text.startsWith("LAUDES</b>") && text.contains("Cántico de Zacarías")
				&& !text.contains("HORA TERCIA"));
		// the last hour ends at the signature
		text = tap(loh, 7).getStringExtra("data");
		assertTrue(text, text.contains("Cántico de Simeón") && !text.contains("Pablo"));
	}

	@Test
	public void spanishHoursGiveTheNoticeWhenThePostIsMissing() {
		LVActivity loh = openFromTop("es", "loh", LVActivity.class);
		// A day that has no post still lists its rows, and a tap shows the notice instead of a
		// section.
		pickDate(loh, 2026, Calendar.DECEMBER, 16);
		String text = tap(loh, 1).getStringExtra("data");
		assertTrue(text, text.startsWith("No encontré Liturgia de Horas para esta fecha"));
	}

	@Test
	public void latinHoursFillTheDateIntoEachUrl() {
		// Main's Liturgy tab starts the hours with no extras, which gives Latin
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Tab index 1 is Liturgy of the Hours, as mainShowsFiveTabs checks.
		main.getTabHost().setCurrentTab(1);
		// The tab's content intent is reused to build LVActivity directly.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		LVActivity loh = Robolectric.buildActivity(LVActivity.class, tab).setup().get();
		pickDate(loh, 2026, Calendar.DECEMBER, 8);
		List<String> titles = rows(loh, false);
		assertEquals("Latin Liturgy of the Hours - Dec 08, 2026", titles.get(0));
		assertEquals("Ad Laudes", titles.get(1));
		Intent view = tap(loh, 1);
		// The link gives month-day-year with no zero padding.
		assertEquals("http://divinumofficium.com/cgi-bin/horas/officium.pl?date1=12-8-2026&command=prayLaudes",
				view.getDataString());
	}

	@Test
	public void latinSwitchTogglesTheHours() {
		LVActivity loh = openFromTop(null, "loh", LVActivity.class);
		pickDate(loh, 2026, Calendar.DECEMBER, 8);
		// The Latin item toggles: the first click switches to the Latin rows and the second
		// switches back.
		reload(loh, () -> shadowOf(loh).clickMenuItem(R.id.loh_latin));
		assertEquals("Ad Sextam", rows(loh, false).get(2));
		assertTrue(rows(loh, true).get(2).contains("date1=12-8-2026"));
		reload(loh, () -> shadowOf(loh).clickMenuItem(R.id.loh_latin));
		assertEquals("Office of Readings", rows(loh, false).get(2));
	}

	static CaldroidActivity openCalendar(int year, int month) {
		CaldroidActivity cal = openFromTop(null, "cal", CaldroidActivity.class);
		Calendar day = Calendar.getInstance();
		// clear zeroes every field, so only the year, the month and day 15 are set. Day 15 lies
		// mid-month, so the move always lands in the asked month.
		day.clear();
		day.set(year, month, 15);
		cal.calendarFragment.moveToDate(day.getTime());
		shadowOf(Looper.getMainLooper()).idle();
		return cal;
	}

	/** The grid of the month shown. */
	static GridView grid(CaldroidActivity cal) {
		// Caldroid keeps several month pages. A grid begins on a week boundary at most six days
		// before the 1st, so its cell 15 is day 10 to 16 of that page's own month; the page whose
		// cell 15 matches the fragment's month is the one showing.
		for (DateGridFragment page : cal.calendarFragment.getFragments()) {
			GridView grid = page.getGridView();
			if (((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().get(15).getMonth() == cal.calendarFragment.getMonth())
				return grid;
		}
		// Returns null when no page matches, and callers then throw a NullPointerException.
		return null;
	}

	/** The background colour of each day cell of the month shown ("" when it has none), day by day. */
	static List<String> colours(CaldroidActivity cal) {
		GridView grid = grid(cal);
		List<String> colours = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			Drawable background = grid.getChildAt(i).getBackground();
			// toHexString gives ARGB with alpha, so an opaque colour reads as eight digits
			// starting "ff".
			colours.add(background instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) background).getColor()) : "");
		}
		return colours;
	}

	/** Taps the cell and returns the text of the day popup. */
	static String tapDay(CaldroidActivity cal, int position) {
		GridView grid = grid(cal);
		// The cell's own view is passed as the clicked view, as a real tap would pass it.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView web = popup.getContentView().findViewById(R.id.RPrayerWV);
		// Reads the HTML that the popup last passed to loadDataWithBaseURL.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void calendarColoursEachDayAndShowsItsPopup() {
		CaldroidActivity cal = openCalendar(2026, Calendar.NOVEMBER);
		// November 2026 starts on a Sunday: cell i is day i + 1
		List<String> colours = colours(cal);
		assertEquals("ff81c784", colours.get(14));
		assertEquals("fff8f8ff", colours.get(21));
		assertEquals("ffba68c8", colours.get(28));
		assertEquals("ffe57373", colours.get(29));
		assertEquals("", colours.get(15));
		// the next month arrow loads December's window: the grid runs from 29 November
		cal.calendarFragment.getRightArrowButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		colours = colours(cal);
		assertEquals("fff48fb1", colours.get(14));
		assertEquals("ffba68c8", colours.get(16));
		assertEquals("fff8f8ff", colours.get(35));
		// Cell 0 is the 29th of the month before, then the 30th, so cell 16 is day 15 of the shown
		// month.
		String page = tapDay(cal, 16);
		assertTrue(page, page.contains("<h3>Tuesday of the Third Week of Advent</h3><p>Advent weekday"));
		assertTrue(page, page.contains("<h3>12/15/26</h3>"));
		// a month far from the window of the start: moving there loads it (June 2031 starts on a Sunday)
		assertEquals("ff81c784", colours(openCalendar(2031, Calendar.JUNE)).get(21));
	}

	@Test
	public void aMonthWithNoCalendarRowsHasNoColoursUnderTheBlackTheme() {
		// The theme is stored before the calendar starts, so the activity reads it when it opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("theme", "Black").commit();
		CaldroidActivity cal = openCalendar(2030, Calendar.JUNE);
		assertEquals("JUNE 2030", cal.calendarFragment.getMonthTitleTextView().getText().toString());
		// Under Black the month title takes the ay_black colour resource.
		assertEquals(cal.getResources().getColor(R.color.ay_black),
				cal.calendarFragment.getMonthTitleTextView().getCurrentTextColor());
		for (String colour : colours(cal))
			assertEquals("", colour);
		String page = tapDay(cal, 20);
		// A day with no calendar row gets a popup with no heading.
		assertTrue(page, !page.contains("<h3>"));
	}

	@Test
	public void mainShowsFiveTabs() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("Mass Readings", main.getTitle().toString());
		TabHost host = main.getTabHost();
		String[] labels = { "Daily Mass Readings", "Liturgy of the Hours", "Rosary", "Stations of the Cross", "Prayers" };
		int[] icons = { R.drawable.ic_tab_mass, R.drawable.ic_tab_liturgy, R.drawable.ic_tab_rosary,
				R.drawable.ic_tab_station, R.drawable.ic_tab_prayer };
		Class<?>[] screens = { Index.class, LVActivity.class, RosaryActivity.class, SOCActivity.class,
				PrayersActivity.class };
		// The tabs are checked in order; index i must match label, icon resource and content
		// activity i.
		for (int i = 0; i < 5; i++) {
			host.setCurrentTab(i);
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host).getCurrentTabSpec());
			assertEquals(labels[i], spec.getIndicatorLabel());
			assertEquals(icons[i], shadowOf(spec.getIndicatorIcon()).getCreatedFromResId());
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
	}
}
