/*
 * Runs the app's main menu: a list of feature rows, a background picked from the date ranges in
 * litcal.xml, and an options menu for notes, settings, feedback, the website and sharing. onCreate
 * assigns resources and an empty tabs list and then starts PrayersLoadTask2. loadTabs fills that
 * list, so it relies on onCreate having run first. loadTabs also records the language it built the
 * list for. onActivityResult compares that language with the current one, calls
 * ReadingsFetcher.clearCache when they differ, and then restarts this activity.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

import app.bible.ActivityTracker;
import app.bible.ListItem;
import app.bible.PrayerStore;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.SimpleRowAdapter;

public class Top extends AppCompatActivity {

	/**
	 * Rows in display order; null until onCreate creates it, then filled by loadTabs.
	 */
	private ArrayList tabs = null;
	private SimpleRowAdapter tabAdapter;
	/**
	 * Language code the list was last built for; onActivityResult compares it with the current
	 * setting to detect a change.
	 */
	String language = "";

	Resources resources = null;

	private void sendFeedbackEmail() {
		String error = "Error:urt8e. System exception ";
		// On success the method returns right after opening the chooser, so only failures reach
		// the toast.
		try {
			PackageInfo pInfo2;
			pInfo2 = getPackageManager().getPackageInfo("com.obmenia.apps.MassReadings", 0);
			Intent sendIntent2 = new Intent(Intent.ACTION_SEND);
			sendIntent2.setType("plain/text");
			sendIntent2.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@developer.example" });
			sendIntent2.putExtra(Intent.EXTRA_SUBJECT, String.format("%s Android v. %s",
					getResources().getString(R.string.app_name), pInfo2.versionName));
			startActivity(Intent.createChooser(sendIntent2, "Send mail..."));
			return;
		} catch (android.content.ActivityNotFoundException anfe) {
			// When no app can handle the send intent, this message replaces the default; any other
			// exception keeps the default text.
			error = "No application to share found";
		} catch (Exception e) {
		}
		ReadingPage.showToast(error, this);
	}
    final void logError(final String s)
    {
    	ReadingPage.showToast("Error: pr75ee. " + s, this );
    }
	private void showAbout() {
		Intent informationIntent = new Intent(this, ReleaseNoteActivity.class);
		informationIntent.putExtra("data", "int_info.html");
		startActivity(informationIntent);
	}


	private void showReleaseNotes() {
		String version = "";
		try {
			PackageInfo pInfo;
			pInfo = getBaseContext().getPackageManager().getPackageInfo("com.obmenia.apps.MassReadings", 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			return;
		}
		Intent informationIntent = new Intent(this, ReleaseNoteActivity.class);
		// The page name is the version with its dots removed, so a versionName of a.b.c asks for
		// int_abc.html; if the package info cannot be read, nothing opens.
		informationIntent.putExtra("data", String.format("int_%s.html", version.replace(".", "")));
		startActivity(informationIntent);
	}
	private void openSettings() {
		Intent informationIntent = new Intent(this, Settings.class);
		// Whatever result comes back, onActivityResult rebuilds this screen.
		startActivityForResult(informationIntent, 0);
	}
	private void openWebsite() {
		try {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.setData(Uri.parse("http://www.developer.example/p/app-for-android.html"));
			startActivity(i);
		} catch (android.content.ActivityNotFoundException anfe) {
			ReadingPage.showToast("No application to share found", this);
		}
	}
	final String initPrayers() {
		String error = "";
		// Opening and closing the store is the whole step; the caller gets "" on success or the
		// error text if either call throws.
		try {
			PrayerStore prayerStore = new PrayerStore(this);
			prayerStore.open();
			prayerStore.close();
		} catch (Exception e) {
			error = "Error 44cdb3 - Failed to init laudate prayers";
		}
		return error;
	}
	final void loadTabs() {
        ListView tabList = (ListView)findViewById(R.id.DataListView);
		// The background is recomputed from the calendar file each time the list is built.
		PrayerUtils.applyBackground(this, pickBackgroundImage());

		// Kept so that onActivityResult can tell whether the language setting changed while
		// another screen was open.
		language = PrayerUtils.getLanguage2(getApplicationContext());

		// Rows appear in the order they are added, and each row uses its _lm icon under the black
		// theme and the plain icon otherwise.
		ListItem tab1 = new ListItem(resources.getString(R.string.tab_mass_readings), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.dailyreadings_lm : R.drawable.dailyreadings, "readings", "html");
		tabs.add(tab1);

		ListItem tab7 = new ListItem(resources.getString(R.string.tab_bookmarks), "", 
				PrayerUtils.isBlackTheme(this) ? R.drawable.bookmarks_lm : R.drawable.bookmarks, "book", "html");
		tabs.add(tab7);

		ListItem louURL = new ListItem(resources.getString(R.string.tab_loh), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.loh_lm : R.drawable.loh, "loh", "html");
		tabs.add(louURL);

		// Only "en" and "fil" get the order-of-mass row; "en" also gets three more rows here.
		if (language.equals("en")) {
			ListItem pftURL = new ListItem("Daily Prayer", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.rfp_lm : R.drawable.rfp, "pft", "iurl");
			tabs.add(pftURL);

			ListItem dbvURL2 = new ListItem("Daily Bible Verse", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.dbv_lm : R.drawable.dbv, "dbv", "iurl");
			tabs.add(dbvURL2);

			ListItem ommURL = new ListItem(resources.getString(R.string.tab_oom), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.orderofmass_lm : R.drawable.orderofmass, "oom", "iurl");
			tabs.add(ommURL);
			ListItem calendarURL = new ListItem("Calendar", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.calendar_lm : R.drawable.calendar, "cal", "iurl");
			tabs.add(calendarURL);
		}
		if (language.equals("fil")) {
			ListItem ommURL = new ListItem(resources.getString(R.string.tab_oom), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.orderofmass_lm : R.drawable.orderofmass, "oom", "iurl");
			tabs.add(ommURL);
		}

		ListItem tab4 = new ListItem(resources.getString(R.string.activity_rosary_top), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.rosary_lm : R.drawable.rosary, "ros", "html");
		tabs.add(tab4);
		// The confession row is added only for the five language codes listed.
		if (language.equals("en") || language.equals("hu") || language.equals("it") || language.equals("es") || language.equals("pt")) {
			ListItem tab12 = new ListItem(resources.getString(R.string.tab_conf), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.conf_lm : R.drawable.conf, "conf", "html");
			tabs.add(tab12);
		}
		ListItem tab3 = new ListItem(resources.getString(R.string.tab_stations), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.stations_lm : R.drawable.stations, "sta", "html");
		tabs.add(tab3);

		ListItem tab5 = new ListItem(resources.getString(R.string.tab_prayers), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.prayers_lm : R.drawable.prayers, "pra", "html");
		tabs.add(tab5);
		ListItem tab6 = new ListItem(resources.getString(R.string.tab_latin_prayers),
				"", PrayerUtils.isBlackTheme(this) ? R.drawable.lprayers_lm : R.drawable.lprayers, "l_pra", "html");
		tabs.add(tab6);
		ListItem tab10 = new ListItem(resources.getString(R.string.tab_search), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.search_lm : R.drawable.search, "search", "html");
		tabs.add(tab10);

		ListItem tab8 = new ListItem(resources.getString(R.string.tab_my_prayers), "",
				PrayerUtils.isBlackTheme(this) ? R.drawable.myprayers_lm : R.drawable.myprayers, "m_pra", "html");
		tabs.add(tab8);
		// A further block of English-only rows follows the personal prayers row.
		if (language.equals("en")) {
			ListItem cccLink = new ListItem(resources.getString(R.string.tab_ccc), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.ic_catechism_lm : R.drawable.ic_catechism, "ccc", "iurl");
			tabs.add(cccLink);
			ListItem ewtnLink = new ListItem("EWTN", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.ewtn_lm : R.drawable.ewtn, "ewtn", "html");
			tabs.add(ewtnLink);
			ListItem cbLink = new ListItem("Catholic Bytes", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.cb_lm : R.drawable.cb, "cathbytes", "html");
			tabs.add(cbLink);
			ListItem hmwfLink = new ListItem("Heart of Mary", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.hmwf_lm : R.drawable.hmwf, "hmwf", "html");
			tabs.add(hmwfLink);
			ListItem bibleStudyEvangelistaLINK = new ListItem("Bible Study Evangelista", "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.bse_lm : R.drawable.bse, "bse", "html");
			tabs.add(bibleStudyEvangelistaLINK);
			ListItem tabCatMedia = new ListItem(resources.getString(R.string.tab_cath_media), "", 
					PrayerUtils.isBlackTheme(this) ? R.drawable.cmedia_lm : R.drawable.cmedia, "med", "html");
			tabs.add(tabCatMedia);
		}

		if (language.equals("en") || language.equals("it") || language.equals("es") || language.equals("sl") || 
				language.equals("hr") || language.equals("vi") || language.equals("fil")) {
			ListItem nabTab = new ListItem(resources.getString(R.string.tab_nab), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.ic_bible_lm : R.drawable.ic_bible, "nab", "html");
			tabs.add(nabTab);
		}

		// The bible row is left out for it, nl, es and fr, and the next row for hr and nl; every
		// other code, including ones not named here, gets both.
		if (!language.equals("it") && !language.equals("nl") && !language.equals("es") && !language.equals("fr")) {
			ListItem bibleTab = new ListItem(resources.getString(R.string.tab_bible), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.dr_bible_lm : R.drawable.dr_bible, "bib", "html");
			tabs.add(bibleTab);
		}
		if (!language.equals("hr") && !language.equals("nl")) {
			ListItem vaTab = new ListItem(resources.getString(R.string.tab_va), "",
					PrayerUtils.isBlackTheme(this) ? R.drawable.va_lm : R.drawable.va, "va", "iurl");
			tabs.add(vaTab);
		}
		// The adapter and click listener are bound only after every row is added; the listener is
		// also given the ListView.
		tabAdapter = new SimpleRowAdapter(this, R.layout.index_item_row, tabs);
		tabList.setAdapter(tabAdapter);
		tabList.setOnItemClickListener(new TopMenuItemClickListener(this, tabList));
		// On the first run of a version, the release notes open and the rosary cache is deleted,
		// using a separate ReadingsFetcher for each call.
		if (new ReadingsFetcher().isFirstRunForVersion(getBaseContext())) {
			showReleaseNotes();
			new ReadingsFetcher().deleteRosaryCache(getApplicationContext());
		}
	}
	private int pickBackgroundImage()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
        try {
			// Each entry of the "Root" array is read as a start date, an end date and an image
			// file name, with dates in yyyy-MM-dd form.
			JSONArray calendarData = ReadingsFetcher.loadJsonArray("litcal.xml", this,"Root");
			JSONArray a;
			Date start;
			Date end;
			String image = "";
			for (int i=0; i < calendarData.length(); i++) {
				a = calendarData.getJSONArray(i);
				// These reads throw when an entry has fewer than three elements, which ends the
				// scan with the default drawable.
				a.get(0);
				a.get(1);
				a.get(2);
				start = formatter.parse(a.getString(0));
				end = formatter.parse(a.getString(1));
				image = a.getString(2);
				// today includes the current time while start and end parse to midnight, so the
				// start day is inside the range and the end day is not; the first matching entry
				// decides, and an unlisted image name maps to the default.
				if (today.compareTo(start) >=0 && today.compareTo(end) < 0) {
					if (image.equals("advent_bg.png")) {
						return R.drawable.advent_bg;
					}
					else if (image.equals("main_chr_bg.png")) {
						return R.drawable.main_chr_bg;
					}
					else if (image.equals("main_le_bg.png")) {
						return R.drawable.main_le_bg;
					}
					else if (image.equals("main_hw_bg.png")) {
						return R.drawable.main_hw_bg;
					}
					else if (image.equals("main_ea_bg.png")) {
						return R.drawable.main_ea_bg;
					}
					else {
						return R.drawable.main_or2_bg;
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached when no range contains today, or when loading or parsing throws.
		return R.drawable.main_or2_bg;
	}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ReadingPage.formatContent(new ActivityTracker(), this);
    	// The language recorded by loadTabs is compared with the current setting; a change clears
    	// the fetcher's cache before the rebuild.
    	if (!language.equals(PrayerUtils.getLanguage2(getApplicationContext()))) {
    		ReadingsFetcher x = new ReadingsFetcher();
    		x.clearCache(getApplicationContext());
    	}
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result, including a cancel, starts a new Top and finishes this one, so the
		// menu is rebuilt with the current language and theme.
		startActivity(new Intent(this, Top.class));
		this.finish();
    }
    public void onConfigurationChanged(Configuration newConfiguration) {
	    super.onConfigurationChanged(newConfiguration);
	}
	protected void onCreate(Bundle savedInstanceState) {
		ReadingPage.formatContent(null, this);
		setContentView(R.layout.label_list);
		super.onCreate(savedInstanceState);
		PrayerUtils.configureActionBar(this, true);
        PrayerUtils.configureActionBar(this, false);
		// Must be set before loadTabs runs, because every row title is read through it.
		resources = getResources();
		PrayerUtils.applyBackground(this, pickBackgroundImage());
		if (PrayerUtils.sdkVersion >= 11) {
			// force the overflow menu even on devices with a hardware menu key
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				// Setting this private field to false makes the framework report no permanent menu
				// key; any failure, such as the field not existing, is ignored.
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception ex) {}
		}
        // Created empty here, before the task starts, and filled later by loadTabs.
        tabs = new ArrayList();
		try {
			// If starting the task throws, only a toast is shown and the list stays empty.
			new PrayersLoadTask2(this).execute((Void[]) null);
		} catch (Exception e) {
			ReadingPage.showToast("Error cp92a " + e.getMessage(), this);
		}
    }
	protected Dialog onCreateDialog(int id) {
	    switch(id) {
	    // Dialog 0 is a progress dialog with the prayers message that cannot be cancelled; any
	    // other id gets null.
	    case 0:
	        // define the progress dialog
	        ProgressDialog dialog = new ProgressDialog(this);
	        dialog.setMessage(getResources().getString(R.string._ui_exp_prayers));
		    dialog.setCancelable(false);
	        dialog.show();
	        return dialog;
	    default:
	        return null;
	    }
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		PrayerUtils.applyLocale(this);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.top_menu, menu);
		return true;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Below SDK 11, releasing the hardware menu key opens the options menu directly and
		// consumes the event.
		if ((PrayerUtils.sdkVersion < 11) && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		    return true;
		}
		else {
			return super.onKeyUp(keyCode, event);
		}
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true; an unknown id returns false, and so does an exception
		// from a handler, which is shown as a toast.
		try {
			switch (item.getItemId()) {
				case R.id.m_i_release_notes:
					showReleaseNotes();
					return true;
				case R.id.about:
					showAbout();
					return true;
				case R.id.killa:                        
					finish();
			        return true;
			    case R.id.settings:                        
					openSettings();
			        return true;
			    case R.id.email_d:                        
					sendFeedbackEmail();
			        return true;
			    case R.id.website:                        
					openWebsite();
			        return true;
			    case R.id.recommend:
					PrayerUtils.shareText(this, String.format("%s %s", getResources().getString(R.string.recommend_text),
							"http://www.developer.example/p/app-for-android.html"));
		        	return true;
			}
		} catch (Exception e) {
			ReadingPage.showToast("Error: 3ef0. " + e.getMessage(), this);
		}
		return false;
	}
}
