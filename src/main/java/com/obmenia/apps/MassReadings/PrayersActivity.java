/*
 * Shows prayer groups read from PrayerStore in a spinner, plus one extra "all" entry, and lists
 * the prayers of the chosen group. onCreate sets up the layout and the empty items list, then
 * starts LoadPrayersTask. setupViews fills the sorted name set, binds the list to items and
 * selects the "all" entry. When a group is chosen, onPrayerSelected maps the spinner position back
 * to a name, refills items through loadPrayers and binds a fresh adapter. The items list is shared
 * by the adapter and loadPrayers, so it must exist before either runs.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import app.bible.ListItem;
import app.bible.PrayerStore;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

/**
 * This activity tracks up all prayers for the 'Prayers' tab in the app
 *
 */
public class PrayersActivity extends AppCompatActivity {

	private ArrayList items                = null;
	private ArrayList allItems             = new ArrayList();
	private ReadingsAdapter adapter;
	/**
	 * The TreeSet keeps group names sorted and drops duplicates, so its iteration order is also
	 * the order of the spinner entries.
	 */
	private Set prayerNames                = new TreeSet();	
	
	ListView listView                      =null;
	
	/**
	 * Generic error logging
	 * @param msg
	 */
	final void logError(String msg) {
		ReadingPage.showToast("Error: pr75ee. " + msg, this);
	}	
	final void onPrayerSelected(int position) {	
		// The spinner was filled by iterating this same set, so position N in the spinner is
		// element N of toArray().
		String name = (String) prayerNames.toArray()[position];
		// loadPrayers only appends, so without this clear the new group's prayers would be added
		// after the previous group's.
		items.clear();
		loadPrayers(name);
		adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
		listView.setAdapter(adapter);		
	}
	
	final void setupViews() {

		//Set adapter for the readings
		loadPrayerNames();
		adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
		listView.setAdapter(adapter);		
		listView.setOnItemClickListener(new PrayerItemClickListener(this));

		// allItems receives a copy of whatever items holds at this moment, before any group has
		// been chosen.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ListItem lr = (ListItem) iterator.next();
			allItems.add(lr);
		}
		
		//populate the reading cycle list
		Spinner spinner = (Spinner)findViewById(R.id.SelectionSpinner); 
		ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		for (Iterator iterator = prayerNames.iterator(); iterator.hasNext();) {
			spinnerAdapter.add((CharSequence) iterator.next());
		}
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		String ct = getResources().getString(R.string.mp_prayer_all_g);
		// The "all" name is always added in loadPrayerNames, so getPosition finds it rather than
		// returning -1.
		int pos = spinnerAdapter.getPosition(ct);
		spinner.setSelection(pos);
	}	
	
	private void loadPrayerNames() {
		prayerNames.clear();

		PrayerStore ps = new PrayerStore(this);
		ps.open();
		Cursor cursor = ps.getGroups(PrayerUtils.getLanguage2(this));			

		int rowcount = cursor.getCount();
		// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and only the "all" entry remains.
		cursor.moveToFirst();

		ArrayList rs = new ArrayList();
		while (! cursor.isAfterLast()) {
			// Column 0 of each group row is the display name.
			prayerNames.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		ps.close();
		// The "all" entry goes into the same sorted set, so its place in the spinner follows sort
		// order rather than coming first.
		prayerNames.add(getResources().getString(R.string.mp_prayer_all_g));
	}
	
	/**
	 * Load laudet prayers 
	 * @return an error isn any, "" else
	 */
	final String loadPrayers(String which) {
		try {						

			// load all prayers.
			if (which.equals(getResources().getString(R.string.mp_prayer_all_g))) {
				// Choosing the "all" entry passes an empty group name to getPrayers.
				which = "";
			}

			PrayerStore ps = new PrayerStore(this);
			ps.open();
			Cursor cursor = ps.getPrayers(which, PrayerUtils.getLanguage2(this));			
			cursor.moveToFirst();

			//load them into the view
			ArrayList rs = new ArrayList();

			while (!cursor.isAfterLast()) {
				// Columns 1 and 2 become the first two ListItem arguments and column 0 the fourth,
				// with -1 and "html" fixed for every row.
				items.add(new ListItem(cursor.getString(1), cursor.getString(2), -1, cursor.getString(0), "html"));
				cursor.moveToNext();
			}

			for (Iterator iterator = rs.iterator(); iterator.hasNext();) {
				ListItem lr = (ListItem) iterator.next();
				items.add(lr);
			}		

			cursor.close();
			ps.close();
			
		} catch (Exception e) {
			// Errors come back as the returned string rather than as a thrown exception, and items
			// keeps any rows added before the failure.
			return "Error 98prm3 - Failed to init laudate prayers";
		}
		return "";
	}
	
	/**
	 * Get the application context
	 * @return ApplicationContext
	 */
	final Context getAppContext(){
		return getApplicationContext();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		ReadingPage.formatContent(null, this);		
		super.onCreate(savedInstanceState);

        PrayerUtils.configureActionBar(this, true);
		setTitle(getResources().getString(R.string.tab_prayers));
		setContentView(R.layout.label_list_b);
		listView = (ListView) findViewById(R.id.DataListView);
		PrayerUtils.applyBackground(this, R.drawable.prayers2_bg);

		//load the items

		items = new ArrayList();
		// items is created just before this so that code running from the task can append to it.
		new LoadPrayersTask(this).execute((Void[]) null);				
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// Dialog id 0 is a non-cancelable progress message, shown as soon as it is created.
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getResources().getString(R.string._ui_exp_prayers));
			progress.setCancelable(false);
			progress.show();
			return progress;
		default:
			return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			return PrayerUtils.openTopScreen(this);			
		default:
			return super.onOptionsItemSelected(item);
		}
	}	

}
