/*
 * Tests of StreamingMp3Player and the podcast home-screen widget. player registers stream lengths
 * for two URLs, a prepare failure for a third and a create listener that records each
 * ShadowMediaPlayer in creation order. It then opens the player through
 * PrayerUtils.openPlayerOrBrowser from RosaryTopActivity, as the app does. The player tests drive
 * play, seek, queue advance, share, phone calls and Up through these shadows. The widget tests
 * create a widget with the shadow AppWidgetManager, save its settings under "prefix_<id>." keys,
 * run onUpdate and inspect the intent a widget tap starts. The day is pinned with
 * RosaryTest.today, and realClock restores the real clock after each test.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.bible.ListItem;
import app.bible.PrayerUtils;

/** The audio player and the podcast widget. */
@RunWith(RobolectricTestRunner.class)
public class PodcastPlayerTest {

	static final String ONE = "https://archive.org/download/JPIIRosary/JPIIJoyful.mp3";
	static final String TWO = "https://archive.org/download/JPIIRosary/JPIISorrowful.mp3";
	/**
	 * This address is registered to fail on prepare.
	 */
	static final String BAD = "http://media.stlukeproductions.com/rosary/yof/joyful.mp3";

	/**
	 * Filled by the create listener, so index n is the n-th MediaPlayer the player made. JUnit
	 * builds a new test instance per test, so the list starts empty each time.
	 */
	final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** Starts the player the way the app does, with "a|b" queued; the media players act as a device's. */
	StreamingMp3Player player(String urls) {
		// MediaInfo takes the duration and a preparation delay in ms: sixty seconds for ONE and
		// thirty for TWO, both ready at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ONE), new MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TWO), new MediaInfo(30000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource(BAD), new IOException("Prepare failed.: status=0x1"));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// ASSERT makes any call in a wrong MediaPlayer state throw, so such misuse fails the
			// test.
			shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
			players.add(shadow);
		});
		Activity from = Robolectric.buildActivity(RosaryTopActivity.class).setup().get();
		// The URLs are one string joined by "|", which the player plays as a queue in order.
		PrayerUtils.openPlayerOrBrowser(urls, "Rosary podcast", "", R.drawable.rosary_bg, from);
		// The player is built from the intent that RosaryTopActivity started.
		return Robolectric.buildActivity(StreamingMp3Player.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@After
	public void realClock() {
		// Widget tests pin the date; this puts back the real clock so the next test is not
		// affected.
		RosaryTest.realClockNow();
	}

	@Test
	public void playerPlaysItsQueue() {
		StreamingMp3Player p = player(ONE + "|" + TWO);
		Button play = p.findViewById(R.id.ButtonTestPlayPause);
		assertEquals("Rosary podcast", ((TextView) p.findViewById(R.id.MPHeading)).getText());
		play.performClick();
		assertEquals(State.STARTED, players.get(0).getState());
		assertEquals("Stop", play.getText());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		SeekBar seek = p.findViewById(R.id.SeekBarTestPlay);
		// A bar at 50 seeks to half the sixty-second stream: 60000 × 50 / 100 = 30000 ms, as
		// asserted below. The seek happens on ACTION_UP through onTouch.
		seek.setProgress(50);
		p.onTouch(seek, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, players.get(0).getCurrentPositionRaw());
		play.performClick();
		assertEquals(State.PAUSED, players.get(0).getState());
		assertEquals("Play", play.getText());
		play.performClick();

		// at the end of the first stream the next one in the queue plays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(State.STARTED, players.get(1).getState());
		assertEquals(DataSource.toDataSource(TWO), players.get(1).getDataSource());

		p.findViewById(R.id.ButtonPShare).performClick();
		Intent share = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share opens a chooser whose inner intent's text holds the stream now playing.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(TWO));

		// a phone call stops it
		shadowOf((TelephonyManager) p.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(State.PAUSED, players.get(1).getState());
		assertTrue(p.isFinishing());
	}

	@Test
	public void upStopsThePlayer() {
		StreamingMp3Player p = player(ONE);
		p.findViewById(R.id.ButtonTestPlayPause).performClick();
		// Up stops playback and returns to Top.
		p.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(State.STOPPED, players.get(0).getState());
		assertEquals(Top.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void streamThatFailsToPrepareShowsTheMessage() {
		StreamingMp3Player p = player(BAD);
		Button play = p.findViewById(R.id.ButtonTestPlayPause);
		play.performClick();
		// A failed prepare shows the message and leaves the button on Play.
		assertEquals("Error: m965x. Failed to get stream to play. Prepare failed.: status=0x1", ShadowToast.getTextOfLatestToast());
		assertEquals("Play", play.getText());

		// the same for a queued stream that fails
		p = player(ONE + "|" + BAD);
		p.findViewById(R.id.ButtonTestPlayPause).performClick();
		ShadowToast.reset();
		// ShadowToast is reset first so only a new toast counts; 61 s passes ONE's sixty-second
		// end and the queued BAD stream fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("Error: m965x. Failed to get stream to play. Prepare failed.: status=0x1", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		p.findViewById(R.id.ButtonTestPlayPause).performClick();
		// A further tap fails in the same way and the player stays open.
		assertEquals("Error: m965x. Failed to get stream to play. Prepare failed.: status=0x1", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
	}

	static SharedPreferences widgetPrefs() {
		// The widget's settings live in this private preferences file, keyed per widget id.
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				"com.obmenia.apps.MassReadings.PodcastPlayerAppWidgetProvider", Context.MODE_PRIVATE);
	}

	/** The intent that a tap on the widget starts. */
	static Intent widgetTap(int id) {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// Clicking the widget's shadow view fires its pending intent, whose activity start is
		// recorded on the application.
		shadowOf(manager).getViewFor(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void widgetConfigureSavesTheChosenPodcast() {
		Context context = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = shadowOf(manager).createWidget(PodcastPlayerWidgetProvider.class, R.layout.appwidget_provider);
		PodcastPlayerWidgetConfigure configure = Robolectric.buildActivity(PodcastPlayerWidgetConfigure.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		assertEquals("Select a podcast", configure.getTitle());
		ListView list = configure.findViewById(R.id.DataListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Benedictus", ((ListItem) list.getAdapter().getItem(1)).title);
		// Choosing item 1 stores its URL template under "prefix_<id>.url", returns RESULT_OK with
		// the widget id and finishes; the widget then shows the podcast's title and description.
		list.performItemClick(null, 1, 1);
		assertEquals("http://www.stlukeproductions.com/benedictus-media/mp3/@D2.mp3", widgetPrefs().getString("prefix_" + id + ".url", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(configure.isFinishing());
		assertEquals("Daily Benedictus from StLukeProductions.com - the podcast of the day",
				((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_text)).getText());

		// the placeholder button places the widget with no podcast
		configure = Robolectric.buildActivity(PodcastPlayerWidgetConfigure.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		// The placeholder stores "EMPTY" as the title and still returns RESULT_OK.
		configure.findViewById(R.id.ButtonEmptyWidget).performClick();
		assertEquals("EMPTY", widgetPrefs().getString("prefix_" + id + ".ttl", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());

		// deleting the widget removes its settings
		new PodcastPlayerWidgetProvider().onDeleted(context, new int[] { id });
		assertFalse(widgetPrefs().contains("prefix_" + id + ".url"));

		// the first widget placed enables the receiver that keeps the day's tokens current, the last one removed disables it
		ComponentName receiver = new ComponentName(context, PodcastPlayerBroadcastReceiver.class);
		new PodcastPlayerWidgetProvider().onEnabled(context);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(receiver));
		new PodcastPlayerWidgetProvider().onDisabled(context);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(receiver));
	}

	@Test
	public void widgetExpandsTheTokensOfTheDay() {
		Context context = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = shadowOf(manager).createWidget(PodcastPlayerWidgetProvider.class, R.layout.appwidget_provider);
		// @D0 gives the year, @D1 year-month-day with dashes, @D2 month_day, @D3 day, month and
		// two-digit year. @D4 gives two-digit year, month and day, but on a Saturday or Sunday it
		// gives that Sunday with a four-digit year. @MU gives the day's mystery set capitalised
		// and @ML the same in lower case.
		String[][] cases = {
				// day of December 2026, url, expanded
				{ "19", "http://h/@D1/@D0.mp3", "http://h/2026-12-19/2026.mp3" },
				{ "19", "http://h/@D2.mp3", "http://h/12_19.mp3" },
				{ "19", "http://h/@D3.mp3", "http://h/191226.mp3" },
				{ "19", "http://h/@D4.mp3", "http://h/20261220.mp3" }, // Saturday gives Sunday, with the full year
				{ "20", "http://h/@D4.mp3", "http://h/20261220.mp3" },
				{ "15", "http://h/@D4.mp3", "http://h/261215.mp3" },
				{ "17", "https://archive.org/download/JPIIRosary/JPII@MU.mp3", "https://archive.org/download/JPIIRosary/JPIIJoyful.mp3" },
				{ "18", "https://archive.org/download/JPIIRosary/JPII@MU.mp3", "https://archive.org/download/JPIIRosary/JPIISorrowful.mp3" },
				{ "17", "http://h/@ML.mp3", "http://h/luminous mysteries.mp3" },
				{ "17", "http://h/@MU.mp3", "http://h/Luminous Mysteries.mp3" } };
		for (String[] c : cases) {
			RosaryTest.today(2026, Calendar.DECEMBER, Integer.parseInt(c[0]));
			PodcastPlayerWidgetConfigure.saveWidgetSettings(context, id, c[1], "Podcast", "of the day");
			// Settings are saved first, then onUpdate rebuilds the widget so its tap intent
			// carries the expanded URL.
			new PodcastPlayerWidgetProvider().onUpdate(context, manager, new int[] { id });
			Intent tap = widgetTap(id);
			assertEquals(StreamingMp3Player.class.getName(), tap.getComponent().getClassName());
			// The player gets a one-item queue holding the expanded URL.
			assertEquals(Arrays.asList(c[2]), tap.getStringArrayListExtra("url_to_play"));
		}
		// With "browser" chosen, a tap opens the last saved case's expanded URL in a VIEW intent
		// instead of the player; its space stays unencoded.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("player", "browser").commit();
		new PodcastPlayerWidgetProvider().onUpdate(context, manager, new int[] { id });
		Intent tap = widgetTap(id);
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://h/Luminous Mysteries.mp3", tap.getDataString());
	}
}
