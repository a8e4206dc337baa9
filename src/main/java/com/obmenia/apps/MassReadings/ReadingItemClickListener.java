/*
 * Decides what a tap on a daily readings row opens, based on the row's recordId. Empty ids do
 * nothing, and short ids that look like audio go to the player or browser. Latin Mass archive
 * links open the reading screen. A set of known readings and video sites open externally or in
 * WebViewer. The ids oom, rrm and dp open bundled pages, and anything else goes to MassReadings
 * with the row's detail and title. The checks run in that order, and each path starts at most one
 * activity.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import app.bible.ListItem;
import app.bible.PrayerUtils;

import java.util.Calendar;

class ReadingItemClickListener implements AdapterView.OnItemClickListener {
	final ListView listView;
	final Index index;
	ReadingItemClickListener(Index temp1,ListView temp2) {
		index = temp1;
		listView = temp2;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,		long id) {
		if (((ListItem) listView.getItemAtPosition(position)).recordId
				.length() == 0) {
			return;
		}
		String selection = ((ListItem) listView.getItemAtPosition(position)).recordId;
		String psource = "";
		// Only ids shorter than 400 characters are tested as audio; longer ids fall through to the
		// checks below even if they mention mp3.
		if (((ListItem) listView.getItemAtPosition(position)).recordId
				.length() < 400) {
			// && binds tighter than ||, so this reads (contains "||" and "mp3") or (contains "mp3"
			// and no "</audio>"). For example, "a.mp3" matches, "<audio>a.mp3</audio>" does not,
			// and "a.mp3||b" matches.
			if (((ListItem) listView.getItemAtPosition(position)).recordId
					.contains("||")
					&& ((ListItem) listView.getItemAtPosition(position)).recordId
							.contains("mp3")
					|| ((ListItem) listView.getItemAtPosition(position)).recordId
							.contains("mp3")
					&& !((ListItem) listView.getItemAtPosition(position)).recordId
							.contains("</audio>")) {
				// The player caption is the readings title with tags stripped, a dash, then the
				// row title, e.g. "Monday - Gospel".
				psource = PrayerUtils.stripTags(index.readings.title)
						+ " - "
						+ ((ListItem) listView.getItemAtPosition(position)).title;
				PrayerUtils.openPlayerOrBrowser(
						((ListItem) listView.getItemAtPosition(position)).recordId,
						psource, "", R.drawable.dailyreadings_bg,index);
				return;
			}
		}
		if (selection.contains("archive.org/download/latinmass")) {
			Intent intent = new Intent(index, MassReadings.class);
			intent = new Intent(index, MassReadings.class);
			intent.putExtra("data", selection);
			intent.putExtra("objecttype", "otLatinMass");
			index.startActivity(intent);
		} else {
			// A match in this host list sends the link outside MassReadings, unless it also
			// contains the one excluded saints host, which falls through to the MassReadings
			// launch below.
			if ((selection.contains("ccb.org/bible/readings")
					|| selection.contains("bible.usccb.org/podcasts/audio/daily-mass-reading-podcast")
					|| selection.contains("feed.evangelizo.org/v2/reader.php?date")
					|| selection.contains("/mass.htm")
					|| selection.contains("catholic-dlc.org.hk/")
					|| selection.contains("cathassist.org/getstuff/")
					|| selection.contains("usccb.org/bible/lecturas/")
					|| selection.contains("aciprensa.com/calendario/calendario.php?dia")
					|| selection.contains("awitatpapuri.com")
					|| selection.contains("heartofthenation.org")
					|| selection.contains("youtube.")
					|| selection.contains("msza-online.net")
					|| selection.contains("mass-online.org")
					|| selection.contains("archiv.katolikus.hu/szentek/")
					|| selection.contains("www.evangelium365.hu")) && !selection.contains("catholicsaints.info")) {
				// This subset opens through ACTION_VIEW in whatever app handles the address; the
				// other listed hosts load in WebViewer labelled with the main tab name.
				if (selection.contains("msza-online.net")
						|| selection.contains("youtube.")
						|| selection.contains("heartofthenation.org")
						|| selection.contains("mass-online.org")
						|| selection.contains("soundcloud.com/usccb-readings")
						|| selection.contains("ccb.org/bible/readings")
						|| selection.contains("www.evangelium365.hu")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(selection));
					index.startActivity(i);
				} else {
					Intent intent = new Intent(index,
							WebViewer.class);
					intent.putExtra("data", selection);
					intent.putExtra("type", "xurl");
					intent.putExtra("src",
							index.getResources().getString(R.string.main_tab_name));
					intent.putExtra(
							"breadc",
							index.getResources().getString(R.string.main_tab_name));
					index.startActivity(intent);
				}
				// Return prevents the MassReadings launch below from also running.
				return;
			}
			// Default target, used unchanged for generic rows and replaced for the special ids.
			Intent intent = new Intent(index, MassReadings.class);
			if (((ListItem) listView.getItemAtPosition(position)).recordId
					.equals("oom")) {
				intent = new Intent(index, MassReadings.class);
				// oom opens the bundled order of Mass page and also passes the four readings held
				// by the index.
				intent.putExtra("data", "orderofmass.html");
				intent.putExtra("type", "html");
				intent.putExtra("src",
						index.getApplicationContext().getResources().getString(R.string.tab_oom));
				intent.putExtra(
						"breadc",
						index.getApplicationContext().getResources()
								.getString(R.string.tab_oom));
				intent.putExtra("reading_1", index.readings.reading1);
				intent.putExtra("reading_2", index.readings.reading2);
				intent.putExtra("reading_3", index.readings.reading3);
				intent.putExtra("reading_4", index.readings.reading4);
			} else {

				if (((ListItem) listView.getItemAtPosition(position)).recordId
						.equals("rrm")) {
					intent = new Intent(index, MassReadings.class);
					intent.putExtra("data", "rrm.html");
					// rrm gets only data and type, with no src or breadcrumb.
					intent.putExtra("type", "html");
				} else {
					if (((ListItem) listView.getItemAtPosition(position)).recordId
							.equals("dp")) {
						intent = new Intent(index, MassReadings.class);
						// dp names the page after the selected date in yyyy-MM-dd.html form.
						// Calendar.MONTH is zero-based, so 1 is added: month 0 becomes 01, and day
						// 5 becomes 05.
						intent.putExtra("data", String.format(
								"%d-%02d-%02d.html",
								index.date.get(Calendar.YEAR),
								index.date
										.get(Calendar.MONTH) + 1,
								index.date.get(Calendar.DAY_OF_MONTH)));
						intent.putExtra("src", "Daily Prayer");
						intent.putExtra("breadc", "Daily Prayer");
						intent.putExtra("objecttype", "otDailyPrayer");
					} else {						
						// Generic rows pass recordId, detail and title unchanged as data, type and
						// src.
						intent.putExtra("data",((ListItem) listView
											.getItemAtPosition(position)).recordId);
						intent.putExtra("type",
								((ListItem) listView.getItemAtPosition(position)).detail);
						intent.putExtra("src",
								((ListItem) listView.getItemAtPosition(position)).title);
					}
				}
			}
			index.startActivity(intent);
		}
	}
}
