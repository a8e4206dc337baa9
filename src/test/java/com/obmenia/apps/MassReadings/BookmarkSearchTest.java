/*
 * Robolectric tests of search, bookmarks and the in-app web viewer, driven through the app's own
 * screens from Top. Bookmarks are made by clicking the bookmark menu item or button and then
 * answering the TextInput screen through answerName, which passes the result back to the caller.
 * stored() reads the bookmark rows from UserDataStore as bar-joined text, so one equality check
 * covers every column; the export and import test depends on its order staying the same. Each test
 * starts with no bookmarks, as the count of 0 in bookmarkAReadingPage shows.
 */
package com.obmenia.apps.MassReadings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.bible.ListItem;
import app.bible.UserDataStore;

/** Issue 4: bookmarks, search and the in-app web viewer, run as a user does from Top. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkSearchTest {

	/** Taps the Top row with this record id and starts the screen it opens. */
	static Activity openFromTop(String recordId) {
		Top top = TopTest.startTop();
		ListView list = top.findViewById(R.id.DataListView);
		// The first start of Top also queues the release notes, so that intent is dropped before
		// the row is tapped.
		shadowOf(top).getNextStartedActivity(); // the release notes of the first start
		list.performItemClick(null, TopTest.rowIds(top).indexOf(recordId), 0);
		// The next queued intent is the one the tap started, and start() builds the activity it
		// names.
		return start(shadowOf(top).getNextStartedActivity());
	}

	static Activity start(Intent intent) {
		try {
			// The activity class comes from the intent's component name, so one helper opens any
			// screen a click leads to.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class becomes an AssertionError, so helpers and tests need not declare the
			// checked exception.
			throw new AssertionError(e);
		}
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((ListItem) list.getAdapter().getItem(i)).title);
		return titles;
	}

	static SearchActivity search(SearchActivity screen, String words) {
		EditText box = screen.findViewById(R.id.search);
		box.setText(words);
		box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
		return screen;
	}

	/** Answers the TextInput that the caller started for a bookmark name: OK with the name, or cancel. */
	static void answerName(Activity caller, String name) {
		// The bookmark request must be the next activity started for a result, and it must target
		// TextInput with the bookmark prompt.
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(TextInput.class.getName(), asked.intent.getComponent().getClassName());
		TextInput input = Robolectric.buildActivity(TextInput.class, asked.intent).setup().get();
		assertEquals(caller.getString(R.string.bookmark_title_prompt),
				((android.widget.TextView) input.findViewById(R.id.title)).getText().toString());
		((EditText) input.findViewById(R.id.edit_returnvalue)).setText(name);
		// A null name presses cancel and any other name presses OK, after the field has been
		// filled.
		input.findViewById(name == null ? R.id.cmd_cancel : R.id.cmd_return).performClick();
		assertTrue(input.isFinishing());
		// The TextInput result is handed to the caller's onActivityResult, the point at which the
		// caller saves the bookmark or does nothing.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	static RoboMenu menu(Activity screen) {
		// onCreateOptionsMenu fills the RoboMenu, so findItem shows which items the screen offers.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	/** The stored bookmarks, each as its columns type..usertext and the scroll as the app reads it. */
	static List<String> stored() {
		UserDataStore ds = new UserDataStore(RuntimeEnvironment.getApplication());
		ds.open();
		Cursor c = ds.getAllBookmarks();
		List<String> rows = new ArrayList<>();
		for (; !c.isAfterLast(); c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			// Columns 1 to 8 are joined as text, each followed by a bar, so an empty or null
			// column still keeps its place.
			for (int i = 1; i < 9; i++)
				row.append(c.getString(i)).append('|');
			// The scroll column comes last as a float, so a new bookmark ends in "0.0".
			rows.add(row.append(c.getFloat(9)).toString());
		}
		c.close();
		ds.close();
		return rows;
	}

	static MassReadings openLatinMemorare() {
		SearchActivity screen = search((SearchActivity) openFromTop("search"), "memorare");
		// Search lists two Memorare rows; the last one is the Latin page, as
		// searchListsMatchingPrayersAndOpensOne checks.
		screen.resultList.performItemClick(null, titles(screen.resultList).lastIndexOf("Memorare"), 0);
		return (MassReadings) start(shadowOf(screen).getNextStartedActivity());
	}

	static WebViewer openWebPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewer.class);
		intent.putExtra("data", "https://catholic-link.org/podcast?a=1&b=2");
		intent.putExtra("type", "xurl");
		intent.putExtra("src", "Catholic Link");
		intent.putExtra("breadc", "Catholic Link");
		WebViewer viewer = (WebViewer) start(intent);
		assertEquals("Catholic Link", viewer.getTitle().toString());
		// Robolectric's WebView loads nothing, so onPageFinished is called by hand with the URL it
		// was given.
		viewer.webView.getWebViewClient().onPageFinished(viewer.webView, viewer.webView.getUrl()); // the page loaded
		return viewer;
	}

	@Test
	public void searchListsMatchingPrayersAndOpensOne() {
		SearchActivity screen = search((SearchActivity) openFromTop("search"), "memorare");
		assertEquals(screen.getString(R.string.tab_search), screen.getTitle().toString());
		// The two rows share a title; the record id of the second marks it as the Latin one.
		assertEquals(Arrays.asList("Memorare", "Memorare"), titles(screen.resultList));
		assertEquals("lat__memorarelat.html", ((ListItem) screen.resultList.getItemAtPosition(1)).recordId);

		MassReadings page = openLatinMemorare();
		assertEquals("Memorare", page.getTitle().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.tvdata)).getLastLoadDataWithBaseURL().data
				.contains("Memorare, o piissima Virgo Maria"));

		search(screen, "guardian");
		assertEquals(Arrays.asList("Angel of God"), titles(screen.resultList));
	}

	@Test
	public void searchWithNoMatchOrNoWordsListsNothing() {
		SearchActivity screen = search((SearchActivity) openFromTop("search"), "memorare");
		// An empty search leaves no rows and shows no toast.
		search(screen, "");
		assertEquals(0, screen.resultList.getAdapter().getCount());
		assertNull(ShadowToast.getTextOfLatestToast()); // no error
		// A word with no match clears the earlier memorare results instead of leaving them shown.
		search(search(screen, "memorare"), "zzyzx");
		assertEquals(0, screen.resultList.getAdapter().getCount());
	}

	@Test
	public void bookmarkAReadingPage() {
		MassReadings page = openLatinMemorare();
		assertNotNull(menu(page).findItem(R.id.item_bookmark));
		shadowOf(page).clickMenuItem(R.id.item_bookmark);
		// Cancelling the name dialog saves nothing.
		answerName(page, null); // cancel saves nothing
		assertEquals(0, stored().size());
		shadowOf(page).clickMenuItem(R.id.item_bookmark);
		answerName(page, "My Memorare");
		// The row holds type html, the page title, its file, two empty columns, the Prayers
		// breadcrumb, the activity, the name given and scroll 0.
		assertEquals(Arrays.asList("html|Memorare|lat__memorarelat.html|||" + page.getString(R.string.tab_prayers)
				+ "|MassReadings|My Memorare|0.0"), stored());

		// a page opened with no breadcrumb offers no bookmark
		Intent noCrumb = new Intent(page, MassReadings.class).putExtra("data", "memorare.html").putExtra("type", "html");
		// The bookmark item appears only when the page was opened with a breadcrumb.
		assertNull(menu(start(noCrumb)).findItem(R.id.item_bookmark));
	}

	@Test
	public void webViewerLoadsItsPageAndBookmarksIt() {
		WebViewer viewer = openWebPage();
		// The query string with its ampersand reaches the WebView unchanged.
		assertEquals("https://catholic-link.org/podcast?a=1&b=2",
				shadowOf((WebView) viewer.findViewById(R.id.tvdata)).getLastLoadedUrl());
		RoboMenu menu = menu(viewer);
		assertNotNull(menu.findItem(R.id.item_share));
		// The web viewer offers share but none of the text copy or Latin and English items.
		assertNull(menu.findItem(R.id.item_clip));
		assertNull(menu.findItem(R.id.item_la_eng));

		shadowOf(viewer).clickMenuItem(R.id.item_share);
		Intent share = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share goes through a chooser whose inner intent carries the page URL as its text.
		assertEquals("https://catholic-link.org/podcast?a=1&b=2",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(viewer).clickMenuItem(R.id.item_bookmark);
		answerName(viewer, "Podcast");
		assertEquals(1, stored().size());
		// The full URL with its query string is what the bookmark keeps.
		assertTrue(stored().get(0).contains("|https://catholic-link.org/podcast?a=1&b=2|"));
		assertTrue(stored().get(0).contains("|WebViewer|Podcast|"));
	}

	@Test
	public void bookmarkTheAudioPlayer() {
		ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://example.org/examen.mp3"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingMp3Player.class)
				.putExtra("url_to_play", urls).putExtra("url_info", "Examen");
		Activity player = start(intent);
		player.findViewById(R.id.ButtonPBookmark).performClick();
		answerName(player, "Examen talk");
		// A player bookmark holds type otPodcast, the url_info text as its title, the first URL,
		// three empty columns and the activity.
		assertEquals(Arrays.asList("otPodcast|Examen|https://example.org/examen.mp3||||StreamingMp3Player|Examen talk|0.0"),
				stored());
	}

	/** Makes one bookmark of each kind through the app's screens. */
	static void makeBookmarks() {
		// The names are given in the order b, A, c, so a list in the order A, b, c shows sorting
		// by name rather than by creation.
		MassReadings page = openLatinMemorare();
		shadowOf(page).clickMenuItem(R.id.item_bookmark);
		answerName(page, "b reading");
		WebViewer viewer = openWebPage();
		shadowOf(viewer).clickMenuItem(R.id.item_bookmark);
		answerName(viewer, "A web page");
		Activity player = start(new Intent(RuntimeEnvironment.getApplication(), StreamingMp3Player.class)
				.putStringArrayListExtra("url_to_play", new ArrayList<>(Arrays.asList("https://example.org/a.mp3")))
				.putExtra("url_info", "Talk"));
		player.findViewById(R.id.ButtonPBookmark).performClick();
		answerName(player, "c talk");
	}

	@Test
	public void bookmarksListInOrderAndReopenEach() {
		makeBookmarks();
		// the web page was left a quarter down (Robolectric's web view has no height to scroll)
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("cathone.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Robolectric's WebView cannot scroll, so the scroll value is written straight into the
		// bookmarks table.
		db.execSQL("update bookmarks set scroll = 0.25 where activity = 'WebViewer'");
		db.close();
		BookmarkActivity screen = (BookmarkActivity) openFromTop("book");
		assertEquals(Arrays.asList("A web page", "b reading", "c talk"), titles(screen.listView));

		screen.listView.performItemClick(null, 0, 0);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewer.class.getName(), web.getComponent().getClassName());
		assertEquals("https://catholic-link.org/podcast?a=1&b=2", web.getStringExtra("data"));
		// The stored scroll travels to WebViewer as the "scroll" float extra.
		assertEquals(0.25f, web.getFloatExtra("scroll", -1), 0);
		WebViewer viewer = (WebViewer) start(web);
		// WebViewer keeps the extra in scrollPosition.
		assertEquals(0.25f, viewer.scrollPosition, 0);

		screen.listView.performItemClick(null, 1, 0);
		Intent reading = shadowOf(screen).getNextStartedActivity();
		assertEquals(MassReadings.class.getName(), reading.getComponent().getClassName());
		assertEquals("lat__memorarelat.html", reading.getStringExtra("data"));
		// A reading bookmark also passes a scroll extra, here the stored 0.
		assertTrue(reading.hasExtra("scroll"));
		assertEquals("Memorare", start(reading).getTitle().toString());

		screen.listView.performItemClick(null, 2, 0);
		Intent talk = shadowOf(screen).getNextStartedActivity();
		assertEquals(StreamingMp3Player.class.getName(), talk.getComponent().getClassName());
		// The player bookmark reopens the player with a one-item list holding the stored URL.
		assertEquals(Arrays.asList("https://example.org/a.mp3"), talk.getStringArrayListExtra("url_to_play"));
		assertEquals("Talk", ((android.widget.TextView) start(talk).findViewById(R.id.MPHeading)).getText().toString());
	}

	@Test
	public void longPressDeletesABookmark() {
		makeBookmarks();
		BookmarkActivity screen = (BookmarkActivity) openFromTop("book");
		ListView list = screen.listView;
		// what the list does on a long press: its long-click listener, then its context menu
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		ContextMenuBuilder menu = new ContextMenuBuilder(screen);
		shadowOf(list).getOnCreateContextMenuListener().onCreateContextMenu(menu, list,
				new AdapterView.AdapterContextMenuInfo(null, 1, 1));
		// The menu header joins the breadcrumb and title with a slash, then the name after a dash.
		assertEquals("Prayers/Memorare - b reading", menu.getHeaderTitle().toString());
		assertEquals(screen.getString(R.string.m_i_delbookmark), menu.getItem(0).getTitle().toString());
		// Item 0 of the menu deletes, and the list is rebuilt at once without the row.
		assertTrue(screen.onContextItemSelected(menu.getItem(0)));
		assertEquals(Arrays.asList("A web page", "c talk"), titles(screen.listView));
		assertEquals(2, stored().size());
	}

	@Test
	public void exportThenImportRestoresTheSameBookmarks() throws Exception {
		makeBookmarks();
		List<String> before = stored();
		BookmarkActivity screen = (BookmarkActivity) openFromTop("book");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bookmarks.txt");

		shadowOf(screen).clickMenuItem(R.id.item_export);
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
		// The file picker is answered with a file in the cache directory, standing in for the
		// document the user picks.
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string._bookmrk_exp_msg), shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The exported text carries each bookmark's name between bars.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("|c talk|"));

		// Rows are deleted from the last to the first, so the positions not yet reached stay valid
		// as the list shrinks.
		for (int i = screen.listView.getCount() - 1; i >= 0; i--) {
			// The long click sets which row the delete acts on, and a bare menu item with id 0
			// then deletes it.
			screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, i, i);
			ContextMenuBuilder menu = new ContextMenuBuilder(screen);
			menu.add(0, 0, 0, "delete");
			screen.onContextItemSelected(menu.getItem(0));
		}
		assertEquals(0, stored().size());

		shadowOf(screen).clickMenuItem(R.id.item_import);
		picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Import gives back every column of every row, scroll included, in the same order as
		// before the export.
		assertEquals(before, stored());
		assertEquals(Arrays.asList("A web page", "b reading", "c talk"), titles(screen.listView));
	}
}
