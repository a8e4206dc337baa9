/*
 * Shows Latin prayers from a PrayerStore database in a list, with a spinner that filters them by
 * group. onCreate prepares the list view and an empty prayers list, starts PrayersLoadTask3 and
 * fills the categories set. setupViews binds the list and the spinner, and selectCategory refills
 * prayers for a spinner position and replaces the adapter. The categories TreeSet and the prayers
 * list are shared by these methods: loadCategories and loadPrayers fill them, and the adapters
 * read them.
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

import app.bible.ListItem;
import app.bible.PrayerStore;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class LatinPrayersActivity extends AppCompatActivity
{
	private ArrayList prayers = null;
	private ReadingsAdapter adapter;
	private ArrayList allPrayers = new ArrayList();
	/**
	 * TreeSet keeps the group names sorted and without duplicates, so the spinner fill order and
	 * the toArray index in selectCategory match.
	 */
	private Set categories = new TreeSet();
	ListView listView = null;

	final void logError(String errorMsg)
	{
		ReadingPage.showToast("Error: pr75ee. " + errorMsg, this);
	}

	final void selectCategory(int id)
	{
		// id is a spinner position, and toArray follows the same sorted order used to fill the
		// spinner, so position 0 is the first name alphabetically.
		String category = (String) categories.toArray()[id];

		// Cleared first because loadPrayers only appends.
		prayers.clear();

		loadPrayers(category);

		adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, prayers);
		listView.setAdapter(adapter);
	}

	final void setupViews()
	{
		loadCategories();
		adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, prayers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PrayerItemClickListener2(this));

		// allPrayers receives a copy of whatever prayers holds at this moment.
		for (Object list_item : prayers)
			allPrayers.add((ListItem) list_item);

		Spinner sp = (Spinner) findViewById(R.id.SelectionSpinner);

		ArrayAdapter spinner_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);

		for (String category : (Set<String>) categories)
			spinner_adapter.add(category);

		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(spinner_adapter);
		sp.setOnItemSelectedListener(new PrayerItemSelectListener(this));

		// Starts on the "all" entry, which loadCategories always adds.
		sp.setSelection(spinner_adapter.getPosition(getResources().getString(R.string.mp_prayer_all_g)));
	}

	private void loadCategories()
	{
		// Called from both onCreate and setupViews, so the set is rebuilt rather than merged with
		// stale groups.
		categories.clear();

		PrayerStore ps = new PrayerStore(this);
		ps.open();
		Cursor cursor = ps.getGroups("lat");
		// On an empty cursor isAfterLast is already true and the loop is skipped.
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			categories.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();

		ps.close();

		// The "all" label is sorted in with the groups, not placed last.
		categories.add(getResources().getString(R.string.mp_prayer_all_g));
	}

	final String loadPrayers(String category)
	{
		try
		{
			String filter = "";

			// The "all" label becomes an empty filter, and any other name is passed as the filter.
			if (!category.equals(getResources().getString(R.string.mp_prayer_all_g)))
				filter = category;

			PrayerStore ps = new PrayerStore(this);
			ps.open();
			Cursor cursor = ps.getPrayers(filter, "lat");
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				// Column 0 is prefixed with "lat__" to form the item key, and columns 1 and 2 go
				// in as the first two ListItem arguments.
				prayers.add(new ListItem(cursor.getString(1), cursor.getString(2), -1, "lat__" + cursor.getString(0), "html"));
				cursor.moveToNext();
			}
			cursor.close();

			ps.close();

			// Returns an empty string on success and an error message if anything throws.
			return "";
		}
		catch (Exception ex)
		{
			return "Error 65Lp31 - Failed to init laudate prayers";
		}
	}
	
	final Context getAppContext()
	{
		return getApplicationContext();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		ReadingPage.formatContent(null, this);
		super.onCreate(savedInstanceState);

        PrayerUtils.configureActionBar(this, true);
		setTitle(getResources().getString(R.string.tab_latin_prayers));
		setContentView(R.layout.label_list_b);

		listView = (ListView) findViewById(R.id.DataListView);
		PrayerUtils.applyBackground(this, R.drawable.latinprayers_bg);

		prayers = new ArrayList();
		
		// prayers must already exist here because the task is started before the categories are
		// loaded.
		new PrayersLoadTask3(this).execute((Void[])null);

		loadCategories();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch(id)
		{
			case 0:
				// Dialog id 0 shows a progress dialog that the user cannot cancel, and any other
				// id yields null.
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string._ui_exp_prayers));
				progressDialog.setCancelable(false);
				progressDialog.show();
				dialog = progressDialog;
				break;
			default:
				dialog = null;
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case android.R.id.home:
				return PrayerUtils.openTopScreen(this);
		}
		return super.onOptionsItemSelected(item);
	}
}
