/*
 * Robolectric tests open Top's catechism, Vatican documents, Catholic media, feeds and podcast
 * viewer screens with BibleTest's helpers, tap rows, and check the intent each tap starts, down to
 * its component, action, data or MIME type. noBrowser switches Robolectric's activity check, so an
 * implicit VIEW intent either resolves or fails. A failure drives the error paths: a toast on the
 * catechism screen, and an alert dialog offering a site on the media screen. Each test starts
 * WebStub first, and the feed tests read list titles and subtitles before tapping.
 */
package com.obmenia.apps.MassReadings;

import static com.obmenia.apps.MassReadings.BibleTest.click;
import static com.obmenia.apps.MassReadings.BibleTest.fromTop;
import static com.obmenia.apps.MassReadings.BibleTest.list;
import static com.obmenia.apps.MassReadings.BibleTest.shown;
import static com.obmenia.apps.MassReadings.BibleTest.start;
import static com.obmenia.apps.MassReadings.BibleTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.bible.ListItem;
import web.WebStub;

/** The catechism, Vatican documents, Catholic media, the feeds and Catholic Bytes, from Top. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	@Before
	public void stub() throws Exception {
		WebStub.start();
	}

	/**
	 * With the check on, startActivity throws ActivityNotFoundException for any intent no
	 * registered activity resolves, which stands in for a device with no browser.
	 */
	static void noBrowser(boolean none) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(none);
	}

	@Test
	public void catechismRowsOpenTheirPages() throws Exception {
		// Nine rows are listed; titles are found by text so the assertions do not depend on row
		// order.
		CCCTopActivity ccc = start(CCCTopActivity.class, fromTop("ccc"));
		assertEquals(9, titles(ccc).size());
		Intent glossary = click(ccc, list(ccc), titles(ccc).indexOf("Catholic Glossary"));
		assertEquals(MassReadings.class.getName(), glossary.getComponent().getClassName());
		// The glossary and Baltimore rows open MassReadings, which is built here to check the text
		// it shows.
		assertTrue(shown(Robolectric.buildActivity(MassReadings.class, glossary).setup().get()).contains("Sacrament"));
		Intent baltimore = click(ccc, list(ccc), titles(ccc).indexOf("Baltimore version"));
		assertTrue(shown(Robolectric.buildActivity(MassReadings.class, baltimore).setup().get()).contains("Who made us?"));

		// Row 0 opens WebViewer, with the page address passed in the "data" extra.
		Intent toc = click(ccc, list(ccc), 0);
		assertEquals(WebViewer.class.getName(), toc.getComponent().getClassName());
		assertEquals("http://www.scborromeo.org/ccc/ccc_toc.htm", toc.getStringExtra("data"));
		Intent usccb = click(ccc, list(ccc), titles(ccc).indexOf("USCCB version"));
		assertEquals(Intent.ACTION_VIEW, usccb.getAction());
		// After an outside link opens, the catechism screen finishes.
		assertTrue(ccc.isFinishing());
	}

	@Test
	public void catechismWithoutABrowserShowsItsError() {
		CCCTopActivity ccc = start(CCCTopActivity.class, fromTop("ccc"));
		noBrowser(true);
		click(ccc, list(ccc), titles(ccc).indexOf("USCCB version"));
		// With no browser, the VIEW start fails and a toast shows the error while the screen stays
		// open.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: er39x."));
		assertFalse(ccc.isFinishing());
	}

	@Test
	public void vaticanDocumentOpensInTheViewerAndPdfThroughGview() {
		VAActivity va = start(VAActivity.class, fromTop("va"));
		assertEquals(Arrays.asList("Dei Verbum", "Lumen Gentium", "Laudato Si'"), titles(va));
		Intent page = click(va, list(va), 0);
		assertEquals(WebViewer.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("data").endsWith("vat-ii_const_19651118_dei-verbum_en.html"));

		// Row 2 is a PDF: it opens as a text/html VIEW through a viewer link that embeds the PDF's
		// address.
		Intent pdf = click(va, list(va), 2);
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("text/html", pdf.getType());
		assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.vatican.va/content/dam/francesco/pdf/"
				+ "encyclicals/documents/papa-francesco_20150524_enciclica-laudato-si_en.pdf", pdf.getDataString());
	}

	@Test
	public void mediaRowsPickTheirAction() {
		CathMediaActivity media = start(CathMediaActivity.class, fromTop("med"));
		// Twenty-two media rows; only a few are tapped.
		assertEquals(22, titles(media).size());
		assertEquals("https://masstimes.org", click(media, list(media), titles(media).indexOf("Mass Times")).getDataString());
		assertEquals("http://www.truthandlifeapp.com",
				click(media, list(media), titles(media).indexOf("Truth & Life Bible App")).getDataString());

		// the radio apps are not installed: a dialog offers their web site
		String[][] radios = { { "Relevant Radio", "https://relevantradio.com/" },
				{ "iCatholic Radio", "https://thestationofthecross.com/icatholicradio-app/" } };
		for (String[] radio : radios) {
			// The check is on while the row is tapped, so the radio app start fails and the dialog
			// appears; it is switched off before the positive button so the site's VIEW intent can
			// start.
			noBrowser(true);
			click(media, list(media), titles(media).indexOf(radio[0]));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("Failed to launch " + radio[0], shadowOf(dialog).getTitle().toString());
			noBrowser(false);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(radio[1], shadowOf(media).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void feedsListTheirItemsAndATapOpensOne() {
		String[][] feeds = { { "ewtn", "Daily Mass", "https://www.ewtn.com/Live/daily-mass.mp4" },
				{ "hmwf", "Advent reflection", "http://www.heartofmarywf.squarespace.com/blog/advent-reflection" },
				{ "bse", "How to read the Bible as a Catholic", "https://www.biblestudyevangelista.com/how-to-read-the-bible" } };
		// Each feed key opens the same list activity and shows two items; tapping the first opens
		// its link in a VIEW intent.
		for (String[] feed : feeds) {
			GenericListViewAsyncActivity list = start(GenericListViewAsyncActivity.class, fromTop(feed[0]));
			assertEquals(2, titles(list).size());
			assertEquals(feed[1], titles(list).get(0));
			Intent item = click(list, list(list), 0);
			assertEquals(Intent.ACTION_VIEW, item.getAction());
			assertEquals(feed[2], item.getDataString());
		}
		GenericListViewAsyncActivity ewtn = start(GenericListViewAsyncActivity.class, fromTop("ewtn"));
		// The second EWTN item carries a subtitle.
		assertEquals("Catholic radio around the clock", ((ListItem) list(ewtn).getItemAtPosition(1)).subtitle);
		// The two EWTN items open with different MIME types, video for the first and audio for the
		// second.
		assertEquals("video/mp4", click(ewtn, list(ewtn), 0).getType());
		assertEquals("audio/mp3", click(ewtn, list(ewtn), 1).getType());
	}

	@Test
	public void feedThatFailsToParseShowsAnError() {
		GenericListViewAsyncActivity list = start(GenericListViewAsyncActivity.class, fromTop("bse"));
		// what the task hands on when the host answers with an HTML error page
		list.loadItems("<html><body><p>Service Unavailable<br></body></html>");
		// The parse failure surfaces as a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: 5rt4x."));
	}

	@Test
	public void catholicBytesOpensItsPageInTheViewer() {
		// The Catholic Bytes row's intent is built straight into WebViewer, and its WebView's last
		// loaded URL is checked.
		WebViewer viewer = Robolectric.buildActivity(WebViewer.class, fromTop("cathbytes")).setup().get();
		assertEquals("https://catholic-link.org/podcast",
				shadowOf((WebView) viewer.findViewById(R.id.tvdata)).getLastLoadedUrl());
	}
}
