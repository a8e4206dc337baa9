/*
 * Routes a tap on the main menu to a screen. The tapped row's recordId is compared with a fixed
 * set of keys. Each key builds an Intent either for an in-app activity, usually with extras that
 * tell it what to show, or for ACTION_VIEW on an external web address. That intent is then started
 * from top. Some keys choose their target by the two-letter language that PrayerUtils reports.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Calendar;

import app.bible.ListItem;
import app.bible.PrayerUtils;

class TopMenuItemClickListener implements ListView.OnItemClickListener {

	final Top top;
	final ListView listView;

	TopMenuItemClickListener(Top top, ListView listView) {
		this.top = top;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Both fields come from the item at the tapped position; title is used only by the generic
		// confession screen.
		String data = ((ListItem) listView.getItemAtPosition(arg2)).recordId;
		String title = ((ListItem) listView.getItemAtPosition(arg2)).title;

		Intent intent = null;
		if (data.equals("readings"))
			intent = new Intent(top, Index.class);
		else if (data.equals("loh"))
			{
			intent = new Intent(top, LVActivity.class);
			// English and Spanish get mode lohNative; any other language gets lohLatin, which
			// ReadingsLoadTask renders with the Latin view.
			String mode = (top.language.equals("en") || top.language
					.equals("es")) ? "lohNative" : "lohLatin";
			intent.putExtra("activityType", mode);
			}
		else if (data.equals("ros"))
			intent = new Intent(top, RosaryTopActivity.class);
		else if (data.equals("ewtn"))
			{
			// Several keys share GenericListViewAsyncActivity and differ only in the activityType
			// extra: atEWTN, atHMWF or atBSE.
			intent = new Intent(top, GenericListViewAsyncActivity.class);
			intent.putExtra("activityType", "atEWTN");
			}
		else if (data.equals("cathbytes"))
			{
			// WebViewer receives the page address in data and type xurl, the same pair
			// VAItemClickListener sends for web pages.
			intent = new Intent(top, WebViewer.class);
			intent.putExtra("data",
					"https://catholic-link.org/podcast");
			intent.putExtra("type", "xurl");
			}
		else if (data.equals("hmwf"))
			{
			intent = new Intent(top, GenericListViewAsyncActivity.class);
			intent.putExtra("activityType", "atHMWF");
			}
		else if (data.equals("bse"))
			{
			intent = new Intent(top, GenericListViewAsyncActivity.class);
			intent.putExtra("activityType", "atBSE");
			}
		else if (data.equals("conf"))
			{
			// en, es and pt open a top-level confession menu; any other language goes straight to
			// ConfessionActivity with conf_type ge and the row's title.
			if (PrayerUtils.getLanguage2(top.getApplicationContext())
					.equals("en")
					|| PrayerUtils.getLanguage2(
							top.getApplicationContext()).equals("es")
					|| PrayerUtils.getLanguage2(
							top.getApplicationContext()).equals("pt"))
				{
				intent = new Intent(top, ConfessionTopActivity.class);
				}
			else
				{
				intent = new Intent(top, ConfessionActivity.class);
				intent.putExtra("conf_type", "ge");
				intent.putExtra("title", title);
				}
			}
		else if (data.equals("sta"))
			intent = new Intent(top, SOCActivity.class);
		else if (data.equals("pra"))
			intent = new Intent(top, PrayersActivity.class);
		else if (data.equals("search"))
			intent = new Intent(top, SearchActivity.class);
		else if (data.equals("l_pra"))
			intent = new Intent(top, LatinPrayersActivity.class);
		else if (data.equals("m_pra"))
			intent = new Intent(top, MyPrayersActivity.class);
		else if (data.equals("bib"))
			{
			// pl and fil open an external Bible site in the system viewer; any other language uses
			// the in-app DRBookActivity.
			if (PrayerUtils.getLanguage2(top.getApplicationContext())
					.equals("pl"))
				{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://biblia.deon.pl"));
				}
			else if (PrayerUtils.getLanguage2(
					top.getApplicationContext()).equals("fil"))
				{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://www.wordproject.org/bibles/tl/index.htm"));
				}
			else
				{
				intent = new Intent(top, DRBookActivity.class);
				}
			}
		else if (data.equals("nab"))
			{
			// For nab, hr and fil open external sites; any other language opens BibleActivity.
			if (PrayerUtils.getLanguage2(top.getApplicationContext())
					.equals("hr"))
				{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("http://www.hbk.hr/biblija/popis.php"));
				}
			else if (PrayerUtils.getLanguage2(
					top.getApplicationContext()).equals("fil"))
				{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://www.biblegateway.com/versions/Magandang-Balita-Biblia-MBBTAG/#booklist"));
				}
			else
				{
				intent = new Intent(top, BibleActivity.class);
				}
			}
		else if (data.equals("pft"))
			{
			intent = new Intent(top, MassReadings.class);
			final Calendar c = Calendar.getInstance();

			// The file name is built from year, then MONTH plus one, then day, each zero-padded,
			// because Calendar.MONTH is zero-based: month index 2 and day 5 end in -03-05.html.
			intent.putExtra("data", String.format("%d-%02d-%02d.html",
					c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DAY_OF_MONTH)));
			
			intent.putExtra("src", "Daily Prayer");
			intent.putExtra("breadc", "Daily Prayer");
			intent.putExtra("objecttype", "otDailyPrayer");
			}
		else if (data.equals("dbv"))
			{
			// This route passes no data extra, only src, breadc and objecttype otDBibleVerse.
			intent = new Intent(top, MassReadings.class);
			
			intent.putExtra("src", "Daily Bible Verse");
			intent.putExtra("breadc", "Daily Bible Verse");
			intent.putExtra("objecttype", "otDBibleVerse");
			}
		else if (data.equals("rrm"))
			{
			// The local pages rrm.html and orderofmass.html are passed with type html; src and
			// breadc both take the localized tab title.
			intent = new Intent(top, MassReadings.class);
			intent.putExtra("data", "rrm.html");
			intent.putExtra("type", "html");
			intent.putExtra("src", top.resources.getString(R.string.tab_rrm));
			intent.putExtra("breadc", top.resources.getString(R.string.tab_rrm));
			}
		else if (data.equals("oom"))
			{
			intent = new Intent(top, MassReadings.class);
			intent.putExtra("data", "orderofmass.html");
			intent.putExtra("type", "html");
			intent.putExtra("src", top.resources.getString(R.string.tab_oom));
			intent.putExtra("breadc", top.resources.getString(R.string.tab_oom));
			}
		else if (data.equals("cal"))
			intent = new Intent(top, CaldroidActivity.class);
		else if (data.equals("book"))
			intent = new Intent(top, BookmarkActivity.class);
		else if (data.equals("med"))
			intent = new Intent(top, CathMediaActivity.class);
		else if (data.equals("ccc"))
			{
			intent = new Intent(top, CCCTopActivity.class);
			// The table-of-contents address goes in data, and the localized tab title goes in both
			// src and breadc.
			intent.putExtra("data", "http://www.scborromeo.org/mobileccc/ccc_toc.htm");
			intent.putExtra("src", top.resources.getString(R.string.tab_ccc));
			intent.putExtra("breadc", top.resources.getString(R.string.tab_ccc));
			}
		else if (data.equals("va"))
			intent = new Intent(top, VAActivity.class);

		// The chosen intent is started from top, whether it names an in-app class or an external
		// URI.
		top.startActivity(intent);
	}
}
