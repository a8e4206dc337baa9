/*
 * Drives the prayer screens reached from Top under Robolectric. Each test opens a screen by
 * tapping Top's row with a record id, reads the list titles and spinner entries, then taps rows
 * and hands the captured intent to MassReadings to see the rendered page. The helpers follow one
 * pattern: act on a view, then idle the main looper so posted work finishes before any assert.
 * Started activities are not run automatically, so start and page build each target from the
 * intent that was captured. User prayers and confession ticks go through UserDataStore, and the
 * language through default shared preferences, so later screens in a test see what earlier steps
 * stored.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.bible.ListItem;
import app.bible.PrayerStore;
import app.bible.UserDataStore;

/** Prayers, Latin prayers, my prayers, the examination of conscience, the stations and settings, started from Top. */
@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

	/**
	 * commit writes synchronously, so the language is in place before the next screen reads it.
	 */
	static void setPref(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
	}

	/** Starts Top, taps the row with this record id and starts the screen it asks for. */
	static <T extends Activity> T openFromTop(String recordId) {
		Top top = TopTest.startTop();
		// Drops whatever Top started while it was being set up, so the intent read after the tap
		// comes from the tap.
		shadowOf(top).clearNextStartedActivities();
		// The row is found by record id rather than by a fixed position, so reordering Top's rows
		// does not move the tap. An id that is not listed yields -1.
		int row = TopTest.rowIds(top).indexOf(recordId);
		ListView list = top.findViewById(R.id.DataListView);
		// Only the position is passed; no row view is built.
		list.performItemClick(null, row, 0);
		return start(shadowOf(top).getNextStartedActivity());
	}

	/**
	 * The cast is unchecked because the class comes from the intent's component name at runtime. A
	 * caller expecting another type gets a ClassCastException at its assignment.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs the activity through create, start, resume and visible, so lists built in
			// those callbacks exist afterwards.
			T a = Robolectric.buildActivity(c, intent).setup().get();
			ListView list = a.findViewById(R.id.DataListView);
			// Screens without a DataListView, such as a plain page, skip the settle step and only
			// idle the looper.
			if (list != null)
				StartApp.settle(list);
			// Runs tasks posted during setup, such as adapter updates, before the caller reads
			// titles.
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		} catch (ClassNotFoundException e) {
			// A component naming a missing class fails the test as an AssertionError instead of a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	static List<String> titles(Activity a) {
		ListView list = a.findViewById(R.id.DataListView);
		List<String> t = new ArrayList<>();
		// Every adapter item is cast to ListItem, so this only fits lists whose adapters hold
		// ListItem objects.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			t.add(((ListItem) list.getAdapter().getItem(i)).title);
		return t;
	}

	static Intent tap(Activity a, int row) {
		ListView list = a.findViewById(R.id.DataListView);
		list.performItemClick(null, row, 0);
		// Consumes one intent from the activity's started queue, or returns null when the tap
		// started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static void select(Activity a, String entry) {
		Spinner spinner = a.findViewById(R.id.SelectionSpinner);
		// Every entry equal to the text is selected in turn, so with duplicates the last one wins.
		// An entry that is not present leaves the selection unchanged.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(entry))
				spinner.setSelection(i);
		// Selection callbacks are posted, so the looper is idled before the filtered titles are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> spinner(Activity a) {
		Spinner spinner = a.findViewById(R.id.SelectionSpinner);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			t.add(spinner.getItemAtPosition(i).toString());
		return t;
	}

	/** The page MassReadings shows for this intent. */
	static String page(Intent intent) {
		MassReadings page = Robolectric.buildActivity(MassReadings.class, intent).setup().get();
		// Only the last loadDataWithBaseURL call carries the HTML. A page that never made that
		// call leaves the result null, and reading data from it throws.
		return shadowOf((WebView) page.findViewById(R.id.tvdata)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void prayersListGroupsAndOpenThePage() {
		PrayersActivity prayers = openFromTop("pra");
		// "All groups" leads the spinner, followed by the group names. The unfiltered list is
		// sorted by title.
		assertEquals(Arrays.asList("All groups", "Basic Prayers", "Marian Prayers"), spinner(prayers));
		assertEquals(Arrays.asList("Angel of God", "Glory Be", "Hail Mary", "Hail, Holy Queen", "Memorare", "Our Father"), titles(prayers));
		// Filtering narrows the list in place, so the row index tapped below counts within the
		// filtered list: row 1 is Memorare.
		select(prayers, "Marian Prayers");
		assertEquals(Arrays.asList("Hail, Holy Queen", "Memorare"), titles(prayers));
		Intent open = tap(prayers, 1);
		// The intent carries only the page's file name; MassReadings loads and renders it.
		assertEquals("memorare.html", open.getStringExtra("data"));
		assertTrue(page(open).contains("Remember, O most gracious Virgin Mary"));
	}

	@Test
	public void latinPrayersOpenTheLatinPageAndItsEnglish() {
		LatinPrayersActivity latin = openFromTop("l_pra");
		assertEquals(Arrays.asList("Angele Dei", "Ave Maria", "Memorare", "Pater Noster", "Salve Regina"), titles(latin));
		select(latin, "Antiphonae Marianae");
		assertEquals(Arrays.asList("Salve Regina"), titles(latin));
		Intent open = tap(latin, 0);
		assertTrue(page(open).contains("Salve, Regina, mater misericordiae"));
		// The options menu is built by hand and its item is fired directly. Choosing item_la_eng
		// makes the page start another MassReadings with the English twin.
		MassReadings page = Robolectric.buildActivity(MassReadings.class, open).setup().get();
		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onOptionsItemSelected(menu.findItem(R.id.item_la_eng));
		Intent english = shadowOf(page).getNextStartedActivity();
		assertEquals("lae__pr_salveregina.html", english.getStringExtra("data"));
		assertTrue(page(english).contains("Hail, holy Queen, Mother of mercy"));
	}

	static void saveInEditor(MyPrayersActivity mine, Intent request, String title, String content, String group) {
		// Performs the editor round trip by hand. The editor is built from the list's request
		// intent, filled in and closed with cmd_return, and its result is then delivered back to
		// MyPrayersActivity.
		MyPrayerEditor editor = Robolectric.buildActivity(MyPrayerEditor.class, request).setup().get();
		((EditText) editor.findViewById(R.id.edit_title)).setText(title);
		((EditText) editor.findViewById(R.id.edit_content)).setText(content);
		((EditText) editor.findViewById(R.id.edit_group)).setText(group);
		editor.findViewById(R.id.cmd_return).performClick();
		// request must be the intent the list started, because receiveResult matches the result to
		// that pending request.
		shadowOf(mine).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void longPress(MyPrayersActivity mine, String title, int menuId) {
		ListView list = mine.findViewById(R.id.DataListView);
		int row = titles(mine).indexOf(title);
		// The long-click listener is called directly with no view. It records the row, and the
		// context item acts on that row: here 0 deletes and 1 edits.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
		mine.onContextItemSelected(new RoboMenuItem(menuId));
	}

	@Test
	public void myPrayersAddEditDeleteAndOpen() {
		MyPrayersActivity mine = openFromTop("m_pra");
		// A fresh store holds a single sample prayer.
		assertEquals(Arrays.asList("Sample prayer: tap and hold to edit or delete it"), titles(mine));
		shadowOf(mine).clickMenuItem(R.id.item_add_prayer);
		saveInEditor(mine, shadowOf(mine).getNextStartedActivity(), "For my family", "Lord, keep them.\nAmen.", "Family");
		shadowOf(mine).clickMenuItem(R.id.item_add_prayer);
		// A prayer with an empty title is still saved, and it sorts ahead of the titled one in the
		// filtered list.
		saveInEditor(mine, shadowOf(mine).getNextStartedActivity(), "", "No title", "Family");
		// Spinner groups come from the saved prayers, including the sample's own group.
		assertEquals(Arrays.asList("All groups", "Family", "Sample"), spinner(mine));
		select(mine, "Family");
		assertEquals(Arrays.asList("", "For my family"), titles(mine));

		longPress(mine, "For my family", 1);
		Intent edit = shadowOf(mine).getNextStartedActivity();
		// The edit intent carries the stored content so the editor opens prefilled.
		assertEquals("Lord, keep them.\nAmen.", edit.getStringExtra("content"));
		// Saving through the edit intent replaces that prayer rather than adding a new one.
		saveInEditor(mine, edit, "For my parents", "Lord, keep them.\nAmen.", "Family");
		// Deletes the untitled prayer.
		longPress(mine, "", 0);
		assertEquals(Arrays.asList("For my parents", "Sample prayer: tap and hold to edit or delete it"), titles(mine));

		Intent open = tap(mine, 0);
		assertEquals("otMyPrayer", open.getStringExtra("objecttype"));
		// Line breaks in a user prayer are rendered as </br> in the page.
		assertTrue(page(open).contains("Lord, keep them.</br>Amen."));
	}

	@Test
	public void myPrayersExportThenImportRoundTrips() throws Exception {
		MyPrayersActivity mine = openFromTop("m_pra");
		UserDataStore ds = new UserDataStore(mine).open();
		// The ampersand, the line break and the empty group test how the export file copes with
		// special text.
		ds.addMyPrayer("Faith & hope", "Line one\nLine two", "");
		ds.close();
		// A file: Uri in the cache directory is returned as the document picker's result.
		File file = new File(mine.getCacheDir(), "export.txt");
		shadowOf(mine).clickMenuItem(R.id.item_export);
		Intent pick = shadowOf(mine).getNextStartedActivity();
		// Export first asks for a new document with ACTION_CREATE_DOCUMENT and writes only after
		// the result arrives.
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Sorted snapshot of the stored rows, taken after export, so it can be compared with the
		// rows after re-import.
		List<String> before = myPrayers(mine);

		longPress(mine, "Faith & hope", 0);
		longPress(mine, "Sample prayer: tap and hold to edit or delete it", 0);
		// Both rows are deleted through the UI, so the import starts from an empty list.
		assertEquals(0, titles(mine).size());
		shadowOf(mine).clickMenuItem(R.id.item_import);
		pick = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Import restores each stored row exactly, and the count shows no duplicates were added.
		assertEquals(before, myPrayers(mine));
		assertEquals(2, titles(mine).size());
	}

	static List<String> myPrayers(Activity a) {
		UserDataStore ds = new UserDataStore(a).open();
		// Rows are read with an empty group argument, then columns 1 to 3 of each row are joined
		// with "|".
		Cursor c = ds.getMyPrayersByGroup("");
		List<String> rows = new ArrayList<>();
		while (c.moveToNext())
			rows.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
		c.close();
		ds.close();
		// Sorting makes the comparison independent of storage order.
		java.util.Collections.sort(rows);
		return rows;
	}

	@Test
	public void confessionMenuOpensTheExaminationsPagesAndPodcasts() {
		ConfessionTopActivity top = openFromTop("conf");
		assertEquals(Arrays.asList("For Anyone", "For Children", "For Young Adults", "For Singles", "For Married People",
				"Psalm 51", "Daily Examination of Conscience", "Introduction to the Examen", "Examen", "Examen for children",
				"Examen for young adults"), titles(top));
		// The conf_type code for each examination row, in list order.
		String[] types = { "ge", "ch", "ya", "si", "ma" };
		String[] firsts = { "Have I made an effort to pray every day", "Have I said my prayers", "Have I gone to Mass",
				"Have I made time for prayer", "Have I prayed with my family" };
		// Rows 0 to 4 each open ConfessionActivity with a type code. Row 0 of each examination
		// list is a heading, so row 1 holds its first question.
		for (int i = 0; i < 5; i++) {
			Intent exam = tap(top, i);
			assertEquals(types[i], exam.getStringExtra("conf_type"));
			assertTrue(titles(start(exam)).get(1).startsWith(firsts[i]));
		}
		// Rows 5 and 6 open pages directly.
		assertTrue(page(tap(top, 5)).contains("Have mercy on me, O God"));
		assertTrue(page(tap(top, 6)).contains("review the day"));
		// Row 8 opens the audio player with a single-item URL list.
		Intent podcast = tap(top, 8);
		assertEquals(StreamingMp3Player.class.getName(), podcast.getComponent().getClassName());
		assertEquals(Arrays.asList("http://cdneu.modlitwawdrodze.pl/audio_files/Examen_II.mp3"),
				podcast.getStringArrayListExtra("url_to_play"));
	}

	static void tick(ConfessionActivity conf, String question) {
		ListView list = conf.findViewById(R.id.DataListView);
		int row = titles(conf).indexOf(question);
		// The checkbox is clicked on a freshly built row view that is never attached, so the click
		// handler itself must store the tick.
		list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox1).performClick();
	}

	static boolean ticked(ConfessionActivity conf, String question) {
		ListView list = conf.findViewById(R.id.DataListView);
		int row = titles(conf).indexOf(question);
		// Reads a newly built row view, so the result reflects what the adapter binds from
		// storage.
		return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox1)).isChecked();
	}

	@Test
	public void confessionKeepsTicksAndConfessesTheUnticked() {
		// Built directly rather than through Top, so no examination menu is involved.
		Intent exam = new Intent(RuntimeEnvironment.getApplication(), ConfessionActivity.class).putExtra("conf_type", "ge").putExtra("title", "For Anyone");
		ConfessionActivity conf = start(exam);
		assertEquals(Arrays.asList("Love of God", "Have I made an effort to pray every day, thanking God for his blessings, seeking to know his will?",
				"Have I kept Sunday holy by going to Mass?", "Love of neighbour", "Have I been patient and kind with the people around me?",
				"Have I told the truth?"), titles(conf));
		// the first question holds the phrase that tells the right questions are stored
		tick(conf, titles(conf).get(1));
		tick(conf, "Have I told the truth?");
		// A second activity started from the same intent shows that ticks are stored, not held by
		// the first activity.
		conf = start(exam);
		assertTrue(ticked(conf, titles(conf).get(1)));
		assertTrue(ticked(conf, "Have I told the truth?"));
		assertFalse(ticked(conf, "Have I kept Sunday holy by going to Mass?"));

		shadowOf(conf).clickMenuItem(R.id.m_conf_begin);
		Intent page = shadowOf(conf).getNextStartedActivity();
		// Only the unticked questions appear, each turned into a confession line inside an li,
		// between the opening and closing texts.
		assertEquals("<h3>My confession</h3><p>Bless me, Father, for I have sinned. These are my sins:</p>"
				+ "<p><br><li>I have missed Mass on Sunday without a serious reason.</li>"
				+ "<br><li>I have not been patient and kind with the people around me</li><p>"
				+ "<p>For these and all my sins I am sorry.</p>", page.getStringExtra("data").trim());
		assertTrue(page(page).contains("I have missed Mass on Sunday"));

		tick(conf, "Have I kept Sunday holy by going to Mass?");
		tick(conf, "Have I been patient and kind with the people around me?");
		shadowOf(conf).clickMenuItem(R.id.m_conf_begin);
		// Once all four questions are ticked, nothing is started and the conf_nothing toast is
		// shown.
		assertEquals(null, shadowOf(conf).getNextStartedActivity());
		assertEquals(conf.getString(R.string.conf_nothing), ShadowToast.getTextOfLatestToast());
		// Reset clears every stored tick.
		shadowOf(conf).clickMenuItem(R.id.m_conf_reset);
		assertFalse(ticked(conf, "Have I told the truth?"));
	}

	@Test
	public void spanishConfessionListsEachItemOnce() {
		// The preference sits in the default file, so it also applies to the Spanish screen
		// started next.
		setPref("language", "es");
		Intent exam = new Intent(RuntimeEnvironment.getApplication(), ConfessionActivity.class).putExtra("conf_type", "ge");
		ConfessionActivity conf = start(exam);
		UserDataStore ds = new UserDataStore(conf).open();
		// The question is added after the screen has loaded. The expected fragment pins the
		// missed-Mass line and the empty item that follows it.
		ds.addQuestion("¿He rezado?", "Amor a Dios", 5, "");
		ds.close();
		shadowOf(conf).clickMenuItem(R.id.m_conf_begin);
		String text = shadowOf(conf).getNextStartedActivity().getStringExtra("data");
		assertTrue(text.contains("<li>He faltado a misa los domingos.</li><br><li></li><p>"));
	}

	@Test
	public void anotherLanguageGoesStraightToTheGeneralList() {
		// With Italian, the conf row opens ConfessionActivity straight away instead of the
		// examination menu.
		setPref("language", "it");
		ConfessionActivity conf = openFromTop("conf");
		assertEquals(Arrays.asList("Amore di Dio", "Ho pregato ogni giorno?", "Amore del prossimo", "Ho detto la verità?"), titles(conf));
		shadowOf(conf).clickMenuItem(R.id.m_conf_begin);
		assertTrue(shadowOf(conf).getNextStartedActivity().getStringExtra("data").contains("<li>Non ho pregato ogni giorno</li>"));
	}

	@Test
	public void stationsListTheVariantsAndOpenEachStation() {
		SOCActivity soc = openFromTop("sta");
		assertEquals(Arrays.asList("Traditional", "With Scripture", "Pope John Paul II", "St Alphonsus Liguori"), spinner(soc));
		List<String> rows = titles(soc);
		// The list has two rows ahead of fifteen station rows.
		assertEquals(17, rows.size());
		assertEquals("Fourteenth Station", rows.get(16));
		// Row 0 plays a ten-item audio list.
		Intent podcast = tap(soc, 0);
		assertEquals(10, podcast.getStringArrayListExtra("url_to_play").size());
		// Rows 2 to 16 show Station 0 to 14, so a row's station number is its index minus 2: row
		// 16 gives Station 14.
		for (int i = 2; i < 17; i++)
			assertTrue(page(tap(soc, i)).contains("<h3>Station " + (i - 2) + "</h3>"));
		select(soc, "Pope John Paul II");
		// In this variant, row 14 opens Station 14, so the offset of the default list does not
		// apply here.
		Intent last = tap(soc, 14);
		assertEquals("sta14_jp.html", last.getStringExtra("data"));
		assertTrue(page(last).contains("<h3>Station 14</h3>"));
	}
}
