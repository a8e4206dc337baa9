/*
 * Robolectric tests that reach the Bible screens as a user does: they open a Top row, click list
 * rows and check the intent each click starts or the HTML a WebView is given. click, start, titles
 * and shown are static helpers that other tests can call as well. WebStub starts before each test,
 * and the titles, links and verses the assertions expect are those that the app's web and database
 * content gives under it.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bible.ListItem;
import web.WebStub;

/** The Bibles: NAB from Top, the USCCB chapter page, Douay-Rheims from the assets and from bible.db. */
@RunWith(RobolectricTestRunner.class)
public class BibleTest {

	/**
	 * Runs before each test, so every Bible screen that fetches a page gets its answer from
	 * WebStub.
	 */
	@Before
	public void stub() throws Exception {
		WebStub.start();
	}

	/** Clicks the Top row with this id and returns the intent it starts. */
	static Intent fromTop(String rowId) {
		Top top = TopTest.startTop();
		// The row is found by its record id rather than its position, so the test does not depend
		// on the order of Top's rows.
		return click(top, (ListView) top.findViewById(R.id.DataListView), TopTest.rowIds(top).indexOf(rowId));
	}

	/** Clicks a list row and returns the last intent the activity started (null for none). */
	static Intent click(Activity activity, ListView list, int position) {
		// Drains every intent already queued, so the one returned below can only have come from
		// this click.
		while (shadowOf(activity).getNextStartedActivity() != null)
			;
		list.performItemClick(null, position, position);
		// Idling the main looper runs whatever the click posted, so an activity it starts later is
		// queued by now.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent, last = null;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			last = intent;
		return last;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume before settle is called on
		// its list.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		StartApp.settle((ListView) activity.findViewById(R.id.DataListView));
		return activity;
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.DataListView);
	}

	static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list(activity).getCount(); i++)
			titles.add(((ListItem) list(activity).getItemAtPosition(i)).title);
		return titles;
	}

	/** The HTML a page screen's WebView shows, once its loader has run (10 s at most). */
	static String shown(Activity activity) throws InterruptedException {
		WebView view = activity.findViewById(R.id.tvdata);
		// 500 tries of 20 ms make the 10 s limit; each try idles the main looper so that a result
		// posted by a background loader can reach the WebView.
		for (int i = 0; i < 500 && shadowOf(view).getLastLoadDataWithBaseURL() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// If nothing was loaded after every try, this line throws and the test fails there.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void nabBookListsItsChaptersAndAChapterOpensUsccb() {
		BibleActivity bible = start(BibleActivity.class, fromTop("nab"));
		// 46 rows come up first, the spinner starting on the Old Testament.
		assertEquals(46, titles(bible).size());
		Intent book = click(bible, list(bible), titles(bible).indexOf("Genesis"));
		assertEquals(BibleChapterListActivity.class.getName(), book.getComponent().getClassName());
		// The book row passes the chapter count as its data extra, 50 for Genesis.
		assertEquals("50", book.getStringExtra("data"));

		BibleChapterListActivity chapters = start(BibleChapterListActivity.class, book);
		assertEquals("Genesis", chapters.getTitle());
		assertEquals(51, titles(chapters).size()); // the introduction (0) and 50 chapters
		// Row 3 is chapter 3 because row 0 is the introduction.
		Intent page = click(chapters, list(chapters), 3);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://bible.usccb.org/bible/Genesis/3", page.getDataString());
		// The chapter list finishes itself once it has sent the reader to the web page.
		assertTrue(chapters.isFinishing());
	}

	@Test
	public void spinnerSwitchesBetweenOldAndNewTestament() {
		BibleActivity bible = start(BibleActivity.class, fromTop("nab"));
		Spinner spinner = bible.findViewById(R.id.SelectionSpinner);
		assertEquals("New Testament", spinner.getAdapter().getItem(1).toString());
		assertEquals("Genesis", titles(bible).get(0));

		// The listener is called directly with position 1, which stands for a user picking the New
		// Testament.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
		assertEquals(27, titles(bible).size());
		assertEquals(Arrays.asList("Matthew", "Mark", "Luke", "John"), titles(bible).subList(0, 4));
		// a numbered book from 2 on has no introduction row
		BibleChapterListActivity chapters = start(BibleChapterListActivity.class,
				click(bible, list(bible), titles(bible).indexOf("2 Peter")));
		assertEquals(Arrays.asList("1", "2", "3"), titles(chapters));
		// The space in "2 Peter" reaches the URL as %20.
		assertEquals("https://bible.usccb.org/bible/2%20Peter/1", click(chapters, list(chapters), 0).getDataString());

		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
		assertEquals("Genesis", titles(bible).get(0));
	}

	@Test
	public void italianBooksOpenTheVaticanPages() {
		// commit() writes the language before BibleActivity starts and reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("language", "it").commit();
		BibleActivity bible = start(BibleActivity.class, fromTop("nab"));
		// Only one Old Testament book is listed in Italian here.
		assertEquals(Arrays.asList("Genesi"), titles(bible));
		BibleChapterListActivity chapters = start(BibleChapterListActivity.class, click(bible, list(bible), 0));
		assertEquals(Arrays.asList("1", "2"), titles(chapters));
		Intent page = click(chapters, list(chapters), 1);
		assertEquals(WebViewer.class.getName(), page.getComponent().getClassName());
		// Italian chapters open in the in-app WebViewer with a vatican.va page rather than with
		// ACTION_VIEW.
		assertEquals("http://www.vatican.va/archive/ITA0001/__P2.HTM", page.getStringExtra("data"));

		Spinner spinner = bible.findViewById(R.id.SelectionSpinner);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
		assertEquals(Arrays.asList("Giuda"), titles(bible));
		assertEquals("http://www.vatican.va/archive/ITA0001/__PZN.HTM",
				click(bible, list(bible), 0).getStringExtra("data"));
	}

	@Test
	public void prayerBeforeTheBibleShowsWhenThePreferenceAsks() {
		start(BibleActivity.class, fromTop("nab"));
		// 200 ms of looper time lets a delayed popup appear before the check that none did.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_bible_prayer", true).commit();
		start(BibleActivity.class, fromTop("nab"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView prayer = popup.getContentView().findViewById(R.id.RPrayerWV);
		// The popup's WebView, found by R.id.RPrayerWV, carries the prayer text.
		assertTrue(shadowOf(prayer).getLastLoadDataWithBaseURL().data.contains("Open my mind to your word"));
	}

	@Test
	public void usccbChapterIsFetchedCutAndCleaned() throws Exception {
		// the extras a bookmark of this screen reopens it with (BookmarkClickListener)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BibleChapterActivity.class)
				.putExtra("data", "John 3").putExtra("type", "xurl").putExtra("src", "John 3")
				.putExtra("startp", "Scripture not found.").putExtra("endp", "copyright owner.")
				.putExtra("book", "John").putExtra("scroll", 0f);
		// Built directly with these extras instead of from a list click, so it opens the chapter
		// as a bookmark would.
		BibleChapterActivity chapter = Robolectric.buildActivity(BibleChapterActivity.class, intent).setup().get();
		String html = shown(chapter);
		// The heading joins the book and chapter number given in the extras.
		assertTrue(html, html.contains("<h3>John, Chapter 3</h3>"));
		assertTrue(html, html.contains("</p>16&nbsp;</span>For God so loved the world"));
		assertTrue(html, html.contains("href=\"https://www.usccb.org/bible/john/4\""));
		// The text before startp and after endp is cut away, together with its navigation and
		// credit links.
		assertFalse(html, html.contains("Scripture not found") || html.contains("View all books") || html.contains("USCCB</a>"));
	}

	@Test
	public void douayRheimsBookOpensItsChallonerPage() throws Exception {
		DRBookActivity books = start(DRBookActivity.class, fromTop("bib"));
		// Each Douay-Rheims book row has its testament as the subtitle.
		assertEquals(Arrays.asList("Genesis", "John"), titles(books));
		assertEquals("Old Testament", ((ListItem) list(books).getItemAtPosition(0)).subtitle);
		assertEquals("New Testament", ((ListItem) list(books).getItemAtPosition(1)).subtitle);
		Intent page = click(books, list(books), 1);
		assertEquals("challoner/N04.htm", page.getStringExtra("data"));
		// The challoner page opens in MassReadings, which shows it in its WebView.
		assertTrue(shown(Robolectric.buildActivity(MassReadings.class, page).setup().get())
				.contains("according to Saint John"));
	}

	@Test
	public void douayRheimsChaptersComeFromBibleDb() throws Exception {
		// A bookid of 50 with the book name is all DRChapterActivity needs to read its chapters
		// from bible.db.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DRChapterActivity.class)
				.putExtra("bookid", "50").putExtra("book", "John");
		DRChapterActivity chapters = start(DRChapterActivity.class, intent);
		// Only the chapters found in bible.db are listed, here 1 and 3.
		assertEquals(Arrays.asList("1", "3"), titles(chapters));
		Intent page = click(chapters, list(chapters), 1);
		assertEquals("John - 3", page.getStringExtra("src"));
		String html = shown(Robolectric.buildActivity(MassReadings.class, page).setup().get());
		// Each verse starts a new paragraph as "<p/>number - text".
		assertTrue(html, html.contains("<p/>16 - For God so loved the world"));
		assertTrue(html, html.contains("<p/>17 - For God sent not his Son"));
	}
}
