/*
 * Exercises the daily readings screen Index, and the pages it opens, against a WebStub started
 * before each test. Screens load on background tasks, so the helpers poll. waitFor idles the main
 * looper every 20 ms until a condition holds or 20 s pass, and reload waits until the list view or
 * its adapter changes after an action. Days are chosen through the prv_day date picker. Where the
 * code reads the current time, Calendar.getInstance is mocked statically to fix today, and
 * AsyncTask work runs on the test thread. Fetched readings are kept in app files named r followed
 * by the day's digits, which several tests write, delete or check.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.bible.ActivityTracker;
import app.bible.ListItem;
import app.bible.UserDataStore;
import web.WebStub;

/** The daily readings (Index), their rows and the reading pages, with stubs/web serving 2026-12-13 and 2026-12-15. */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

	@Before
	public void serve() throws Exception {
		// Every test gets a running stub before it opens any screen that fetches.
		WebStub.start();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void waitFor(BooleanSupplier done) {
		// The wait polls because the fetch runs off the main thread. Each pass runs posted
		// main-thread work and then checks the condition.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait silently, and the caller's asserts then decide the
				// outcome.
				return;
			}
		}
		// Reached only when the condition stays false for the whole 20 s.
		throw new AssertionError("the screen did not change within 20 s");
	}

	/** The activity that the given one started last of the given class. */
	static Intent started(Activity activity, Class<?> type) {
		Intent intent;
		// Drains the queue until an intent for the class appears, discarding all the others on the
		// way. When nothing matches it returns null and the queue is left empty.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
				return intent;
		return null;
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.DataListView);
	}

	/** Opens Top's "readings" row, as the user does, and waits for today's load. */
	static Index openIndex(String lang) {
		// The language is stored before Top starts, so Top and Index both read it.
		prefs().edit().putString("language", lang).commit();
		Top top = TopTest.startTop();
		ListView rows = list(top);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((ListItem) rows.getAdapter().getItem(i)).recordId.equals("readings"))
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		Index index = Robolectric.buildActivity(Index.class, started(top, Index.class)).setup().get();
		// The adapter is set only after the day's readings have loaded.
		waitFor(() -> list(index).getAdapter() != null);
		return index;
	}

	/** Runs a menu item or a picker step and waits until the list is redrawn or replaced. */
	static void reload(Index index, Runnable action) {
		ListView before = list(index);
		// Both the view and its adapter are captured, because a reload may replace the whole list
		// view or only its adapter. Either change ends the wait, and an action that changes
		// neither fails after 20 s.
		Object adapter = before.getAdapter();
		action.run();
		waitFor(() -> list(index) != before || list(index).getAdapter() != adapter);
	}

	/** Picks a date through the menu prv_day and its date picker. */
	static void pick(Index index, int year, int month, int day) {
		reload(index, () -> {
			shadowOf(index).clickMenuItem(R.id.prv_day);
			DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePickerDialog months are zero-based, so callers pass 1 to 12 and a month of 12
			// becomes 11 here.
			dialog.updateDate(year, month - 1, day);
			// The positive button fires the date listener, which starts the fetch for the picked
			// day.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
	}

	static Index readings(String lang, int day) {
		Index index = openIndex(lang);
		pick(index, 2026, 12, day);
		return index;
	}

	static List<String> titles(Index index) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list(index).getAdapter().getCount(); i++)
			titles.add(((ListItem) list(index).getAdapter().getItem(i)).title);
		return titles;
	}

	static String rowId(Index index, String title) {
		int i = titles(index).indexOf(title);
		// Returns null for a title that is not listed. A row's recordId carries what a tap uses,
		// such as a reading text, an HTML fragment or an audio address, which is why tests search
		// it with contains.
		return i < 0 ? null : ((ListItem) list(index).getAdapter().getItem(i)).recordId;
	}

	/** Taps the row with this title and returns what it started. */
	static Intent tap(Index index, String title) {
		ListView rows = list(index);
		int i = titles(index).indexOf(title);
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		return shadowOf(index).getNextStartedActivity();
	}

	/** Starts MassReadings with the intent the app built and returns the page its WebView shows. */
	static String page(Intent intent) {
		MassReadings page = Robolectric.buildActivity(MassReadings.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.tvdata));
		// The page may render after a background load, so the WebView is polled until
		// loadDataWithBaseURL has been called.
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		return web.getLastLoadDataWithBaseURL().data;
	}

	static String dateOf(Index index) {
		// Index.date is the day being shown, after any change the fetch made to it.
		return new SimpleDateFormat("yyyy-MM-dd").format(index.date.getTime());
	}

	@Test
	public void englishReadingsOfAWeekdayAndASunday() {
		Index index = readings("en", 15);
		assertEquals(Arrays.asList("Tue, Dec 15 - Tuesday of the Third Week of Advent", "Order of Mass",
				"Saint of the Day", "First Reading", "Responsorial Psalm", "Gospel", "All Readings", "Reflection",
				"Latin Mass of the Day", "Daily Bible Verse", "Rites of the Roman Missal", "Daily Prayer",
				"Daily Holy Mass live video", "Daily Holy Mass Worldwide live video", "All podcasts together",
				"Daily Readings Podcast", "Benedictus Moments from stlukeproductions.com",
				"pray-as-you-go.org daily meditation podcast"), titles(index));
		ListView rows = list(index);
		// The header background is the liturgical colour: rgb 138,43,226 for this Advent weekday,
		// and 255,192,203 for the third Sunday below.
		assertEquals(Color.rgb(138, 43, 226),
				((ColorDrawable) rows.getAdapter().getView(0, null, rows).getBackground()).getColor());
		assertTrue(rowId(index, "First Reading").contains("Zephaniah 3:1-2, 9-13"));
		assertTrue(rowId(index, "Gospel").contains("Matthew 21:28-32"));
		assertTrue(rowId(index, "Saint of the Day").contains("<strong>Saint Mary Di Rosa</strong>"));
		assertTrue(rowId(index, "Reflection").contains("let my yes to you be a deed"));
		assertTrue(rowId(index, "Reflection").contains("One Bread, One Body"));
		assertTrue(rowId(index, "pray-as-you-go.org daily meditation podcast").endsWith("20261215/o.mp3"));

		pick(index, 2026, 12, 13);
		assertEquals("Sun, Dec 13 - Third Sunday of Advent", titles(index).get(0));
		assertEquals(Color.rgb(255, 192, 203),
				((ColorDrawable) list(index).getAdapter().getView(0, null, list(index)).getBackground()).getColor());
		// The Sunday adds a Second Reading row that the weekday lacks.
		assertTrue(rowId(index, "Second Reading").contains("James 5:7-10"));
		assertTrue(rowId(index, "Reflection").contains("fill me with your joy"));

		// the cache wipe of the first readings keeps the release-notes marker: notes show once
		assertNull(started(index, Index.class)); // empties the queue of started screens
		// A fresh Top started after readings have loaded must not start ReleaseNoteActivity.
		Top top = TopTest.startTop();
		assertNull(started(top, ReleaseNoteActivity.class));
	}

	@Test
	public void menuDatesAndRefreshFetchAgain() throws Exception {
		// sat_sun is off, so the Saturday vigil rule cannot shift any of the days below.
		prefs().edit().putBoolean("sat_sun", false).commit();
		// today is Tuesday 15 December 2026
		try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
			// CALLS_REAL_METHODS keeps the other Calendar statics real. Only getInstance is
			// pinned, and it returns a new instance on each call, so callers can change the one
			// they get.
			clock.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(2026, Calendar.DECEMBER, 15, 10, 0));
			Index index = openIndex("es");
			// next_day moves one day forward. sunday_day then goes from that Wednesday to the
			// following Sunday, four days later.
			reload(index, () -> shadowOf(index).clickMenuItem(R.id.next_day));
			assertEquals("2026-12-16", dateOf(index));
			reload(index, () -> shadowOf(index).clickMenuItem(R.id.sunday_day));
			assertEquals("2026-12-20", dateOf(index));

			// a cached day is shown from the cache; refresh fetches it again
			ActivityTracker stale = new ActivityTracker();
			stale.title = "stale cached title";
			try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication()
					.openFileOutput("r20261215", 0))) {
				out.writeObject(stale);
			}
			// Built without an intent, Index shows today.
			Index cached = Robolectric.buildActivity(Index.class).setup().get();
			waitFor(() -> list(cached).getAdapter() != null);
			assertEquals("stale cached title", titles(cached).get(0));
			shadowOf(cached).clickMenuItem(R.id.refresh);
			// Refresh finishes this screen and starts a new Index, which fetches again and ignores
			// the stale file.
			assertTrue(cached.isFinishing());
			Index refreshed = Robolectric.buildActivity(Index.class, started(cached, Index.class)).setup().get();
			waitFor(() -> list(refreshed).getAdapter() != null);
			assertFalse(titles(refreshed).contains("stale cached title"));
		}
	}

	@Test
	public void rowsOpenTheirTargets() {
		Index index = readings("en", 15);
		Intent first = tap(index, "First Reading");
		assertEquals(MassReadings.class.getName(), first.getComponent().getClassName());
		// src carries the tapped row's title, and data carries the reading text.
		assertEquals("First Reading", first.getStringExtra("src"));
		assertTrue(first.getStringExtra("data").contains("Zephaniah"));
		Intent all = tap(index, "All Readings");
		assertEquals(Intent.ACTION_VIEW, all.getAction());
		// The link for the readings site encodes the day as month, day and two-digit year.
		assertEquals("https://www.usccb.org/bible/readings/121526.cfm", all.getDataString());
		Intent latin = tap(index, "Latin Mass of the Day");
		assertEquals("otLatinMass", latin.getStringExtra("objecttype"));
		Intent podcast = tap(index, "Daily Readings Podcast");
		assertEquals(WebViewer.class.getName(), podcast.getComponent().getClassName());
		// The podcast row opens WebViewer with type xurl rather than the audio player.
		assertEquals("xurl", podcast.getStringExtra("type"));
		Intent audio = tap(index, "Benedictus Moments from stlukeproductions.com");
		assertEquals(StreamingMp3Player.class.getName(), audio.getComponent().getClassName());
		assertEquals(Arrays.asList("http://www.stlukeproductions.com/benedictus-media/mp3/12_15.mp3"),
				audio.getStringArrayListExtra("url_to_play"));
		assertEquals("orderofmass.html", tap(index, "Order of Mass").getStringExtra("data"));
		assertEquals("rrm.html", tap(index, "Rites of the Roman Missal").getStringExtra("data"));
		Intent prayer = tap(index, "Daily Prayer");
		// Daily Prayer's data is the day as yyyy-MM-dd followed by .html.
		assertEquals("2026-12-15.html", prayer.getStringExtra("data"));
		assertEquals("otDailyPrayer", prayer.getStringExtra("objecttype"));
		assertEquals(Intent.ACTION_VIEW, tap(index, "Daily Holy Mass live video").getAction());
	}

	@Test
	public void readingPageIsStyledAndItsMenuWorks() {
		Index index = readings("en", 15);
		// Theme and font are read when the page is built, so setting them after the list has
		// loaded still affects the tap below.
		prefs().edit().putString("theme", "Black").putString("fface", "Verdana").commit();
		Intent intent = tap(index, "First Reading");
		String shown = page(intent);
		assertTrue(shown.contains("Zephaniah 3:1-2, 9-13"));
		assertTrue(shown.contains("font-family:'Verdana'"));
		// The Black theme yields background-color 000000 in the page style.
		assertTrue(shown.contains("background-color:000000"));

		MassReadings page = Robolectric.buildActivity(MassReadings.class, intent).setup().get();
		shadowOf(page).clickMenuItem(R.id.item_clip);
		ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("Zephaniah"));
		shadowOf(page).clickMenuItem(R.id.item_share);
		// Share starts some activity, which is all that is checked here.
		assertNotNull(shadowOf(page).getNextStartedActivity());

		// a Latin page bookmarks through TextInput and switches to its English twin
		Intent latin = new Intent(page, MassReadings.class).putExtra("data", "lat__paternoster.html")
				.putExtra("type", "html").putExtra("src", "Pater Noster").putExtra("breadc", "Latin Prayers");
		MassReadings prayer = Robolectric.buildActivity(MassReadings.class, latin).setup().get();
		assertTrue(page(latin).contains("Pater noster, qui es in caelis"));
		shadowOf(prayer).clickMenuItem(R.id.item_bookmark);
		// Bookmarking asks TextInput for a name by starting it for a result. The reply's text
		// extra completes the save.
		Intent ask = shadowOf(prayer).getNextStartedActivityForResult().intent;
		assertEquals(TextInput.class.getName(), ask.getComponent().getClassName());
		shadowOf(prayer).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("text", "My Pater"));
		UserDataStore store = new UserDataStore(prayer);
		store.open();
		assertEquals(1, store.getBookmarks().getCount());
		store.close();
		shadowOf(prayer).clickMenuItem(R.id.item_la_eng);
		// The English twin of lat__paternoster.html is lae__paternoster.html.
		assertEquals("lae__paternoster.html", shadowOf(prayer).getNextStartedActivity().getStringExtra("data"));
	}

	@Test
	public void orderOfMassFromTopAndRitesFromTheReadings() {
		prefs().edit().putString("language", "en").commit();
		Top top = TopTest.startTop();
		ListView rows = list(top);
		int oom = TopTest.rowIds(top).indexOf("oom");
		rows.performItemClick(rows.getAdapter().getView(oom, null, rows), oom, oom);
		Intent intent = started(top, MassReadings.class);
		assertTrue(page(intent).contains("<a name=\"word\">Liturgy of the Word</a>"));
		MassReadings page = Robolectric.buildActivity(MassReadings.class, intent).setup().get();
		MenuBuilder menu = new MenuBuilder(page);
		page.onCreateOptionsMenu(menu);
		// Item 99 holds one submenu entry per named anchor in the page. Choosing the entry for
		// "word" loads the page URL with the #word fragment.
		MenuItem anchors = menu.findItem(99);
		assertEquals(4, anchors.getSubMenu().size());
		assertEquals("Liturgy of the Word", anchors.getSubMenu().getItem(1).getTitle().toString());
		page.onOptionsItemSelected(anchors.getSubMenu().getItem(1));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.tvdata)).getLastLoadedUrl()
				.endsWith("/orderofmass.html#word"));

		Index index = readings("en", 13);
		// The Rites row opens its page from a Sunday list as well.
		assertTrue(page(tap(index, "Rites of the Roman Missal")).contains("The rites of the Roman Missal."));
	}

	@Test
	public void dailyPrayerIsFetchedElseTakenFromLaudDb() {
		Index index = readings("en", 15);
		String fetched = page(tap(index, "Daily Prayer"));
		assertTrue(fetched.contains("give me a heart ready to do your will"));
		// The fetched page carries its credit line.
		assertTrue(fetched.contains("Daily Prayer is courtesy of Alex Sample"));
		pick(index, 2026, 12, 13);
		// the Sunday's page has no meditation: the dated prayer of laud.db is shown
		assertTrue(page(tap(index, "Daily Prayer")).contains("Make my heart glad and patient"));
	}

	@Test
	public void dailyBibleVerse() {
		prefs().edit().putString("language", "en").commit();
		Top top = TopTest.startTop();
		ListView rows = list(top);
		int dbv = TopTest.rowIds(top).indexOf("dbv");
		rows.performItemClick(rows.getAdapter().getView(dbv, null, rows), dbv, dbv);
		Intent today = started(top, MassReadings.class);
		assertEquals("otDBibleVerse", today.getStringExtra("objecttype"));
		// the page fetches today's verse; here today is 15 December 2026, the task run on this thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
			clock.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(2026, Calendar.DECEMBER, 15, 10, 0));
			String verse = page(today);
			assertTrue(verse.contains("To select Daily Bible Verse for another day"));
			assertTrue(verse, verse.contains("Seek the Lord while he may be found"));
		}
		// Restores the default executor for later work.
		ShadowPausedAsyncTask.reset();

		Index index = readings("en", 13);
		assertTrue(page(tap(index, "Daily Bible Verse")).contains("Rejoice in the Lord always"));
		// a January verse filed under December of the year before
		pick(index, 2027, 1, 5);
		assertTrue(rowId(index, "Daily Bible Verse").contains("Arise, shine"));
	}

	@Test
	public void latinMassOfTheDay() {
		Index index = readings("en", 15);
		Intent latin = tap(index, "Latin Mass of the Day");
		assertTrue(page(latin).contains("Feria Tertia infra Hebdomadam III Adventus"));
		// With data pointing at another day's file, the page shows the tap-to-retrieve text
		// instead of readings.
		latin.putExtra("data", "https://archive.org/download/latinmass2/2026-12-16.html");
		assertTrue(page(latin).contains("Tap this link to retrieve Latin Mass Readings"));
	}

	@Test
	public void cacheDaysAheadAndShowTheLastCachedDate() {
		RoboMenu english = new RoboMenu(RuntimeEnvironment.getApplication());
		openIndex("en").onCreateOptionsMenu(english);
		// The English menu has no cache items; they appear for Spanish.
		assertNull(english.findItem(R.id.cache_dr));
		assertNull(english.findItem(R.id.dr_show_cache));

		Index index = readings("es", 15);
		shadowOf(index).clickMenuItem(R.id.dr_show_cache);
		assertEquals("Last cached date is 12/15/2026", ShadowToast.getTextOfLatestToast());
		// cache_dr fetches the 7 days from today, then today again; here today is Friday 11 December
		// 2026, the task run on this thread, and the stub serves the 13th
		index.deleteFile("r20261213");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
			clock.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(2026, Calendar.DECEMBER, 11, 10, 0));
			shadowOf(index).clickMenuItem(R.id.cache_dr);
			// Posted results of the inline tasks run before the files are checked.
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowPausedAsyncTask.reset();
		assertTrue(Arrays.asList(index.fileList()).contains("r20261213"));
		// Caching days ahead leaves the shown day at today, not at the last day fetched.
		assertEquals("2026-12-11", dateOf(index));
	}

	@Test
	public void spanishReadingsFromEvangelizo() {
		Index index = readings("es", 13);
		List<String> titles = titles(index);
		assertTrue(titles.get(0), titles.get(0).endsWith(" - III Domingo de Adviento"));
		// HTML entities from the source are kept as they are in the row payload.
		assertTrue(rowId(index, "First Reading").contains("Isa&iacute;as 35,1-6a.10"));
		assertTrue(rowId(index, "Second Reading").contains("Santiago 5,7-10"));
		assertTrue(rowId(index, "Saint of the Day").contains("Santa Luc&iacute;a"));
		assertTrue(rowId(index, "Reflection").contains("preparen su coraz&oacute;n"));
		int weekday = titles.size();
		pick(index, 2026, 12, 15);
		assertTrue(titles(index).get(0).endsWith(" - Martes de la III semana de Adviento"));
		// The weekday list has one row fewer than the Sunday list.
		assertEquals(weekday - 1, titles(index).size());
		// The fetched weekday was written to its cache file.
		assertTrue(Arrays.asList(index.fileList()).contains("r20261215"));
	}

	@Test
	public void aDateWithoutPagesOrWithoutNetworkShowsTheError() {
		Index index = readings("es", 16);
		TextView label = index.findViewById(R.id.LabelTextView);
		// With no page for the day, the label starts with an error code and names the server
		// cause, the list is emptied, and a toast repeats the code.
		assertTrue(label.getText().toString(), label.getText().toString().startsWith("o8h34 - Failed to retrieve Readings"));
		assertTrue(label.getText().toString().contains("Server not responding"));
		assertEquals(0, list(index).getAdapter().getCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: ia87hhl. o8h34"));

		ConnectivityManager network = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network fails the connectivity check, giving the "No Internet connection"
		// cause.
		shadowOf(network).setActiveNetworkInfo(null);
		pick(index, 2026, 12, 13);
		assertEquals("o8h34 - Failed to retrieve Readings from network. Cause: No Internet connection.",
				((TextView) index.findViewById(R.id.LabelTextView)).getText().toString());
	}

	@Test
	public void saturdayVigilRule() {
		// now is Saturday 12 December 2026, 16:00: from 15:00 a Saturday gives the Sunday's vigil readings
		Calendar saturday = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 16, 0);
		try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
			// Each call returns a clone, so no caller can change the fixed Saturday seen by the
			// others.
			clock.when(Calendar::getInstance).thenAnswer(i -> saturday.clone());
			Calendar date = new GregorianCalendar(2026, Calendar.DECEMBER, 12);
			prefs().edit().putBoolean("sat_sun", false).commit();
			// With sat_sun off, the passed calendar stays on the Saturday.
			new ReadingsFetcher().getReadings(RuntimeEnvironment.getApplication(), true, date);
			assertEquals(12, date.get(Calendar.DAY_OF_MONTH));
			prefs().edit().putBoolean("sat_sun", true).commit();
			// With sat_sun on and the clock past 15:00 on a Saturday, getReadings moves the passed
			// calendar forward one day in place and returns the Sunday's readings.
			ActivityTracker vigil = new ReadingsFetcher().getReadings(RuntimeEnvironment.getApplication(), true, date);
			assertEquals(13, date.get(Calendar.DAY_OF_MONTH));
			assertEquals("Sun, Dec 13 - Third Sunday of Advent", vigil.title);
		}
	}
}
