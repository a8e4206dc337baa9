/*
 * Drives the rosary screens under Robolectric the way a user reaches them. Helpers tap the Top row
 * "ros" and then a rosary menu row, and build the activity from the intent that tap started. A
 * static Mockito mock of Calendar fixes the day the app sees, which picks the day's mysteries.
 * That mock is held in one shared field and closed by the @After hook, so no later test inherits a
 * fixed day. Saved bead progress is checked by building a second activity from the same intent and
 * reading its bead list.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.bible.ListItem;
import app.bible.PrayerEntry;

/** The rosary area: the rosary menu, the list rosary and chaplet, the image rosaries, the mysteries. */
@RunWith(RobolectricTestRunner.class)
public class RosaryTest {

	/**
	 * The open static mock of Calendar, or null while the real clock is in use. Mockito allows
	 * only one open static mock of a class per thread, so it must be closed before another is
	 * opened.
	 */
	static MockedStatic<Calendar> clock;

	/** The app's "today" (Calendar.getInstance()) is the given day until the test ends. */
	static void today(int year, int month, int day) {
		// Closes any earlier mock first, so today() may be called many times in one test, as
		// weekdayGivesTheMysteries does once for each day of a week.
		realClockNow();
		// The month uses Calendar's zero-based constants. The hour of ten in the morning keeps the
		// instant well inside the chosen day.
		Calendar fixed = new GregorianCalendar(year, month, day, 10, 0);
		// CALLS_REAL_METHODS keeps every other static Calendar method real; only getInstance is
		// stubbed below.
		clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
		// Each caller gets a clone, so code that moves its Calendar with add or set cannot shift
		// the day the next caller sees.
		clock.when(Calendar::getInstance).thenAnswer(i -> fixed.clone());
	}

	/**
	 * Resets the field even when no mock is open; closing the mock brings back the real
	 * Calendar.getInstance.
	 */
	static void realClockNow() {
		if (clock != null)
			clock.close();
		clock = null;
	}

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void realClock() {
		realClockNow();
	}

	/** Taps the Top row "ros" and returns the rosary menu it opens. */
	static RosaryTopActivity openMenu() {
		// TopTest.rowIds lists the row ids in list order, so indexOf turns the id into the
		// position performItemClick needs.
		Top top = TopTest.startTop();
		ListView list = top.findViewById(R.id.DataListView);
		list.performItemClick(null, TopTest.rowIds(top).indexOf("ros"), 0);
		// Top may start ReleaseNoteActivity before the row's target, so those intents are skipped
		// until the menu's intent comes up.
		Intent menuIntent = shadowOf(top).getNextStartedActivity();
		while (menuIntent.getComponent().getClassName().equals(ReleaseNoteActivity.class.getName()))
			menuIntent = shadowOf(top).getNextStartedActivity();
		// setup() takes the activity through create, start and resume, so its list is filled
		// before the menu is returned.
		return Robolectric.buildActivity(RosaryTopActivity.class, menuIntent).setup().get();
	}

	/** Taps the Top row "ros", then the rosary menu row with this record id; returns the intent it started. */
	static Intent openFromMenu(String recordId) {
		RosaryTopActivity menu = openMenu();
		ListView rows = menu.findViewById(R.id.DataListView);
		// Rows are matched by ListItem.recordId, not by position, so a reordered menu still finds
		// the row. An absent id fails the test with that id in the message.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((ListItem) rows.getAdapter().getItem(i)).recordId.equals(recordId)) {
				rows.performItemClick(null, i, 0);
				return shadowOf(menu).getNextStartedActivity();
			}
		throw new AssertionError("no row " + recordId);
	}

	/**
	 * The scroll view holds one group; its first child is skipped and its second child is the bead
	 * table.
	 */
	static TableLayout table(ViewGroup scroll) {
		return (TableLayout) ((ViewGroup) scroll.getChildAt(0)).getChildAt(1);
	}

	/**
	 * Column 1 of a bead row holds its text; the tests tap column 0 to mark a bead and column 2 to
	 * clear a mark.
	 */
	static TextView beadText(TableLayout table, int row) {
		return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(1);
	}

	/**
	 * Fails unless the popup is showing, then returns the HTML last passed to loadDataWithBaseURL
	 * on the popup's WebView.
	 */
	static String popupText(PopupWindow popup) {
		assertTrue(popup.isShowing());
		WebView web = popup.getContentView().findViewById(R.id.RPrayerWV);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void rosaryMenuRowsReachTheirScreens() {
		RosaryTopActivity menu = openMenu();
		ListView rows = menu.findViewById(R.id.DataListView);
		List<String> targets = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			ListItem row = (ListItem) rows.getAdapter().getItem(i);
			rows.performItemClick(null, i, 0);
			Intent started = shadowOf(menu).getNextStartedActivity();
			// replaceAll drops everything up to the last slash. An id that ends in a slash leaves
			// an empty name, as the fourth expected entry ">.WebViewer:xurl" shows.
			targets.add(row.recordId.replaceAll(".*/", "") + ">" + started.getComponent().getShortClassName()
					+ (started.hasExtra("type") ? ":" + started.getStringExtra("type") : "")
					+ (started.hasExtra("dataFn") ? ":" + started.getStringExtra("dataFn") : ""));
		}
		// There are 27 rows in all. Only the first ten are compared in order; two more are looked
		// for anywhere in the list.
		assertEquals(27, targets.size());
		assertEquals(Arrays.asList("img_rosary>.RosaryNSActivity:rosary.xml", "rosary>.RosaryActivity",
				"mysteries>.MysteriesOnlyActivity", ">.WebViewer:xurl", "fifthrp.html>.MassReadings:html",
				"img_rosarycdm>.RosaryNSActivity:rosaryChapletdm.xml",
				"img_rosarycdml>.RosaryNSActivity:rosaryChapletDML.xml", "cdm>.ChapletActivity:cdm",
				"Totus2us-Divine_Mercy_Chaplet-Latin.mp3>.StreamingMp3Player",
				"T2us-Divine_Mercy_Chaplet-English.mp3>.StreamingMp3Player"), targets.subList(0, 10));
		assertTrue(targets.contains("rosaryl>.RosaryActivity:rosaryl"));
		assertTrue(targets.contains("stmarymagdalene0>.RosaryNSActivity:smmChaplet.xml"));
	}

	/**
	 * Marks the first three beads in order, rebuilds the activity from the same intent to see that
	 * the marks were kept, checks that skipping ahead is refused, then resets to another set of
	 * mysteries.
	 */
	@Test
	public void listRosaryIsPrayedBeadByBeadAndKeptAcrossARestart() {
		today(2026, Calendar.DECEMBER, 17); // a Thursday: the luminous mysteries
		Intent intent = openFromMenu("rosary");
		RosaryActivity rosary = Robolectric.buildActivity(RosaryActivity.class, intent).setup().get();
		ViewGroup scroll = rosary.findViewById(R.id.rosary_scroll_view_id);
		TableLayout table = table(scroll);
		assertEquals("Luminous Mysteries", ((TextView) rosary.findViewById(R.id.rosary_title_view_id)).getText().toString().trim());
		// The luminous list has 73 table rows. Row 7 holds the day's first mystery, the same bead
		// index weekdayGivesTheMysteries checks.
		assertEquals(73, table.getChildCount());
		assertEquals("The Baptism in the Jordan", beadText(table, 7).getText());

		// Tapping a bead's text both opens its prayer in the popup and marks the bead, which lets
		// the next bead be taken.
		beadText(table, 0).performClick();
		assertTrue(popupText(rosary.popupWindow).contains("In the name of the Father"));
		((TableRow) table.getChildAt(1)).getChildAt(0).performClick();
		beadText(table, 2).performClick();

		// the next start shows the same list with the three beads marked
		RosaryActivity again = Robolectric.buildActivity(RosaryActivity.class, intent).setup().get();
		// Bead 2 kept its mark and bead 3 was never tapped, so the saved state matches the taps
		// exactly.
		assertTrue(((RosaryBead) again.beads.get(2)).checked);
		assertFalse(((RosaryBead) again.beads.get(3)).checked);
		// Bead 7 lies beyond the unmarked bead 3, so the tap is refused with a toast and the bead
		// stays unmarked.
		beadText(table(again.findViewById(R.id.rosary_scroll_view_id)), 7).performClick();
		assertEquals("Please pray the beads in order.", ShadowToast.getTextOfLatestToast());
		assertFalse(((RosaryBead) again.beads.get(7)).checked);

		// reset: the dialog lists the mysteries, the choice starts a new list
		shadowOf(again).clickMenuItem(R.id.item_reset_rosary);
		// The dialog title names the weekday and the set suggested for it. Item 2 is the glorious
		// set, whose first mystery then sits on row 7.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Today is Thursday - suggested: Luminous Mysteries", dialog.getTitle().toString());
		dialog.clickOnItem(2);
		TableLayout glorious = table(again.findViewById(R.id.rosary_scroll_view_id));
		assertEquals("The Resurrection", beadText(glorious, 7).getText());
		// The new list starts with no bead marked, so tapping row 7 is out of order again.
		assertFalse(((RosaryBead) again.beads.get(0)).checked);
		beadText(glorious, 7).performClick();
		assertEquals("Please pray the beads in order.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void latinRowGivesTheLatinListWithItsOwnProgress() {
		today(2026, Calendar.DECEMBER, 14); // a Monday: the joyful mysteries
		RosaryActivity plain = Robolectric.buildActivity(RosaryActivity.class, openFromMenu("rosary")).setup().get();
		((TableRow) table(plain.findViewById(R.id.rosary_scroll_view_id)).getChildAt(0)).getChildAt(0).performClick();

		RosaryActivity latin = Robolectric.buildActivity(RosaryActivity.class, openFromMenu("rosaryl")).setup().get();
		TableLayout table = table(latin.findViewById(R.id.rosary_scroll_view_id));
		// The Latin list keeps the same layout: row 0 is the sign of the cross and row 7 is the
		// day's first mystery.
		assertEquals("Sign of the Cross (Latin)", beadText(table, 0).getText());
		assertEquals("The Annunciation", beadText(table, 7).getText());
		assertFalse(((RosaryBead) latin.beads.get(0)).checked);
		beadText(table, 0).performClick();
		assertTrue(popupText(latin.popupWindow).contains("In nomine Patris"));
	}

	@Test
	public void weekdayGivesTheMysteries() {
		// The arrays run from Sunday to Saturday: the set's name, the code getMysteryName returns
		// when passed true, and the set's first mystery. Thursday, for example, is index 4, giving
		// "Luminous", "3" and "The Baptism in the Jordan".
		String[] expected = { "Glorious", "Joyful", "Sorrowful", "Glorious", "Luminous", "Sorrowful", "Joyful" };
		String[] codes = { "2", "0", "1", "2", "3", "1", "0" };
		String[] first = { "The Resurrection", "The Annunciation", "The Agony in the Garden", "The Resurrection",
				"The Baptism in the Jordan", "The Agony in the Garden", "The Annunciation" };
		// One activity serves as the Context for every day. A new fetcher is made for each day
		// after today() has swapped the clock.
		RosaryActivity activity = Robolectric.buildActivity(RosaryActivity.class).setup().get();
		for (int day = 0; day < 7; day++) {
			today(2026, Calendar.DECEMBER, 13 + day); // Sunday 13 to Saturday 19
			ReadingsFetcher fetcher = new ReadingsFetcher();
			assertEquals(expected[day] + " Mysteries", fetcher.getMysteryName(activity, false));
			assertEquals(codes[day], fetcher.getMysteryName(activity, true));
			RosaryBead mystery = (RosaryBead) fetcher.buildRosaryBeads(activity, "", false).get(7);
			assertEquals(first[day], mystery.label);
			// The note is the first two letters of the set in lower case plus "1.html", so
			// "Sorrowful" gives "so1.html".
			assertEquals(expected[day].substring(0, 2).toLowerCase() + "1.html", mystery.note);
		}
	}

	@Test
	public void unreadableOrOldCachesAreReplaced() throws Exception {
		// Writes unreadable content into both bead cache files. Both activities must still open
		// with full lists, and the chaplet activity must have as many beads as the rosary
		// activity's own chaplet list.
		Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "rosary", "chaplet" }) {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write("not a bead list".getBytes());
			out.close();
		}
		RosaryActivity rosary = Robolectric.buildActivity(RosaryActivity.class).setup().get();
		assertEquals(73, rosary.beads.size());
		ChapletActivity chaplet = Robolectric.buildActivity(ChapletActivity.class, new Intent().putExtra("type", "cdm")).setup().get();
		assertEquals(rosary.chapletBeads.size(), chaplet.chapletBeads.size());

		// a new version of the app clears both bead caches
		new ReadingsFetcher().saveBeads(context, rosary.beads, "l");
		new ReadingsFetcher().deleteRosaryCache(context);
		assertEquals(new ArrayList<String>(), Arrays.asList(context.fileList()));
	}

	@Test
	public void chapletIsPrayedBeadByBead() {
		ChapletActivity chaplet = Robolectric.buildActivity(ChapletActivity.class, openFromMenu("cdm")).setup().get();
		assertEquals("Interactive Chaplet of Divine Mercy", chaplet.getTitle());
		TableLayout table = table(chaplet.findViewById(R.id.chaplet_scroll_view_id));
		assertEquals("Opening Prayer", beadText(table, 1).getText());
		assertEquals("Eternal Father", beadText(table, 5).getText());

		beadText(table, 1).performClick();
		assertEquals("Please pray the beads in order.", ShadowToast.getTextOfLatestToast());
		((TableRow) table.getChildAt(0)).getChildAt(0).performClick();
		beadText(table, 1).performClick();
		assertTrue(popupText(chaplet.popup).contains("ocean of mercy"));

		// A second activity built with the same type still sees bead 1 marked; tapping column 2 of
		// row 0 then clears the first bead's mark.
		ChapletActivity again = Robolectric.buildActivity(ChapletActivity.class, new Intent().putExtra("type", "cdm")).setup().get();
		assertTrue(((RosaryBead) again.chapletBeads.get(1)).checked);
		((TableRow) table(again.findViewById(R.id.chaplet_scroll_view_id)).getChildAt(0)).getChildAt(2).performClick();
		assertFalse(((RosaryBead) again.chapletBeads.get(0)).checked);

		// The help menu item has to start HelpActivity.
		shadowOf(again).clickMenuItem(R.id.item_help_rosary);
		assertEquals(HelpActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void imageRosaryAndChapletAdvanceBeadByBead() {
		today(2026, Calendar.DECEMBER, 15); // a Tuesday: the sorrowful mysteries
		// On this Tuesday the image rosary has 67 beads, and the live bead starts as the first
		// bead, the one whose title is checked here.
		RosaryNSActivity rosary = Robolectric.buildActivity(RosaryNSActivity.class, openFromMenu("img_rosary")).setup().get();
		assertEquals("Sorrowful Mysteries", rosary.getTitle());
		assertEquals(67, rosary.beads.size());
		ImageButton live = rosary.findViewById(14001);
		assertEquals(rosary.currentBead.title, "231,771,18,18");
		live.performClick(); // the cross: its prayer in the popup, the next bead goes live
		assertTrue(popupText(rosary.popupWindow).contains("Apostles' Creed"));
		// After the tap the same button object is still found under view id 14001.
		assertEquals(live, rosary.findViewById(14001));
		rosary.popupWindow.dismiss();
		// This bead shows its prayer name in a toast, not in the popup.
		rosary.findViewById(14002).performClick();
		assertEquals("Our Father", ShadowToast.getTextOfLatestToast());
		// Four more taps bring the live bead to the first sorrowful page, so1.html.
		for (int id = 14003; id <= 14006; id++)
			rosary.findViewById(id).performClick();
		assertEquals("so1.html", rosary.currentBead.group);
		// A bead already passed can be tapped again and repeats its toast.
		rosary.findViewById(14002).performClick(); // a passed bead shows its prayer again
		assertEquals("Our Father", ShadowToast.getTextOfLatestToast());

		// The chaplet uses the same activity with another data file. After two taps the live
		// bead's group is hailmary.html.
		RosaryNSActivity chaplet = Robolectric.buildActivity(RosaryNSActivity.class, openFromMenu("img_rosarycdm")).setup().get();
		assertEquals("Interactive Chaplet of Divine Mercy", chaplet.getTitle());
		chaplet.findViewById(14001).performClick();
		assertTrue(popupText(chaplet.popupWindow).contains("ocean of mercy"));
		chaplet.findViewById(14002).performClick();
		assertEquals("Our Father", ShadowToast.getTextOfLatestToast());
		assertEquals("hailmary.html", chaplet.currentBead.group);
	}

	@Test
	public void everyImageRowShowsItsFirstBeadAndItsPages() {
		today(2026, Calendar.DECEMBER, 15);
		RosaryTopActivity menu = openMenu();
		ListView rows = menu.findViewById(R.id.DataListView);
		int shown = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			rows.performItemClick(null, i, 0);
			Intent started = shadowOf(menu).getNextStartedActivity();
			if (!started.getComponent().getClassName().equals(RosaryNSActivity.class.getName()))
				continue;
			RosaryNSActivity ns = Robolectric.buildActivity(RosaryNSActivity.class, started).setup().get();
			String file = started.getStringExtra("dataFn");
			// String.valueOf turns a missing toast into "null", so the check also works when no
			// toast was shown.
			assertFalse(file, String.valueOf(ShadowToast.getTextOfLatestToast()).contains("nsr32de"));
			assertTrue(file, ns.beads.size() > 5);
			assertEquals(file, ((PrayerEntry) ns.beads.get(0)).title, ns.currentBead.title);
			assertTrue(file, ns.findViewById(14001) instanceof ImageButton);
			for (Object bead : ns.beads)
				assertFalse(file + " " + ((PrayerEntry) bead).group, ReadingsFetcher.loadAssetText(((PrayerEntry) bead).group, ns).contains("nf83ke"));
			shown++;
		}
		// The menu has 16 image rows; adding or dropping one changes this count.
		assertEquals(16, shown);
	}

	@Test
	public void mysteriesListPodcastsAndPages() {
		today(2026, Calendar.DECEMBER, 17); // a Thursday: the luminous mysteries
		MysteriesOnlyActivity mysteries = Robolectric.buildActivity(MysteriesOnlyActivity.class, openFromMenu("mysteries")).setup().get();
		ListView list = mysteries.findViewById(R.id.DataListView);
		assertEquals("lu5.html", ((ListItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).recordId);

		((Spinner) mysteries.findViewById(R.id.SelectionSpinner)).setSelection(2);
		// The spinner's selection callback runs through the main looper, so the looper is idled
		// before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(18, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent player = shadowOf(mysteries).getNextStartedActivity();
		assertEquals(StreamingMp3Player.class.getName(), player.getComponent().getClassName());
		assertEquals(Arrays.asList("https://archive.org/download/JPIIRosary/JPIIGlorious.mp3"), player.getStringArrayListExtra("url_to_play"));
		assertTrue(player.getStringExtra("html_data").contains("Salve, Regina"));
		list.performItemClick(null, 17, 0);
		Intent page = shadowOf(mysteries).getNextStartedActivity();
		assertEquals(MassReadings.class.getName(), page.getComponent().getClassName());
		assertEquals("gl5.html", page.getStringExtra("data"));
		assertEquals("The Coronation of Mary", page.getStringExtra("src"));
	}
}
