/*
 * Lists, adds, edits, deletes, exports and imports the user's own prayers, each a row of id,
 * title, content and group read through UserDataStore. loadGroups fills the spinner with an "all"
 * label and the distinct group names, and reloadList builds the sorted list for one spinner
 * position; refresh runs both and returns to "all". Edits and the two file pickers all go out
 * through startActivityForResult and come back to onActivityResult, which writes the change and
 * calls refresh. Every database access opens its own UserDataStore and closes it before returning.
 */
package com.obmenia.apps.MassReadings;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;
import app.bible.UserDataStore;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TreeSet;

/**
 * The user's own prayers, kept in the my_prayers table of cathone.db. Spinner position 0 is
 * "all"; the other positions are the groups in sorted order.
 */
public class MyPrayersActivity extends AppCompatActivity
{
	/**
	 * Rebuilt from scratch on each reloadList call and handed straight to a new ReadingsAdapter,
	 * so the list never shows rows from an earlier group.
	 */
	private ArrayList items = null;
	/**
	 * Index 0 is the "all" label and the rest are group names in sorted order; reloadList reads a
	 * spinner position as an index here, so loadGroups must fill it before any reloadList call.
	 */
	private ArrayList groups = new ArrayList();
	private ReadingsAdapter adapter;
	/**
	 * Id of the prayer the context menu acts on, as decimal text; onContextItemSelected parses it
	 * with Long.parseLong, so it must hold a number before delete or edit is picked.
	 */
	String selectedId = "";
	String defaultCategory = "";
	ListView listView = null;

	//--------------------------------------------------------------------------
	private void loadGroups()
	{
		// A TreeSet keeps the names sorted and drops repeats: groups "Morning", "Evening",
		// "Morning" give Evening, Morning.
		TreeSet names = new TreeSet();
		UserDataStore ds = new UserDataStore(this);
		ds.open();
		// An empty group name asks for every prayer, as reloadList also does for position 0.
		Cursor cur = ds.getMyPrayersByGroup("");
		cur.moveToFirst();
		while (!cur.isAfterLast())
		{
			// Column 3 holds the group; null and empty groups get no spinner entry, though such
			// prayers still appear under "all".
			if (cur.getString(3) != null && cur.getString(3).length() > 0) names.add(cur.getString(3));
			cur.moveToNext();
		}
		cur.close();
		ds.close();

		groups.clear();
		// The "all" label goes in first so that it takes spinner position 0, the position
		// reloadList maps to every prayer.
		groups.add(getResources().getString(R.string.mp_prayer_all_g));
		groups.addAll(names);

		Spinner spinner = (Spinner) findViewById(R.id.SelectionSpinner);
		ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, groups);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(new MyPrayersSpinnerListener(this));
	}

	//--------------------------------------------------------------------------
	final void reloadList(int position)
	{
		// Position 0 becomes "" for all prayers; any other position is looked up by name, so with
		// groups [all, Evening, Morning] position 2 asks for "Morning".
		String grp = (position == 0) ? "" : (String) groups.get(position);
		items = new ArrayList();

		UserDataStore ds = new UserDataStore(this);
		ds.open();
		Cursor cur = ds.getMyPrayersByGroup(grp);
		cur.moveToFirst();
		while (!cur.isAfterLast())
		{
			// Columns 0, 1 and 3 are id, title and group; the id goes in as decimal text, the form
			// selectedId is parsed from.
			items.add(new ListItem(cur.getString(1), cur.getString(3), -1, Integer.toString(cur.getInt(0)), ""));
			cur.moveToNext();
		}
		cur.close();
		ds.close();

		// Sorted after the cursor is closed, so the list order comes from PrayerTitleComparator
		// and not from the database.
		Collections.sort(items, new PrayerTitleComparator(this));
		adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
		listView.setAdapter(adapter);
	}

	//--------------------------------------------------------------------------
	private void refresh()
	{
		loadGroups();
		// Always lands on position 0, so after any change the list shows every prayer, whatever
		// group was picked before.
		reloadList(0);
	}

	//--------------------------------------------------------------------------
	private void showMessage(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new PrayerDialogDismissListener(this));
		builder.show();
	}

	//--------------------------------------------------------------------------
	// Empty fields become one space, as for bookmarks, so that import counts three fields.
	private static String field(String s)
	{
		return (s == null || s.length() == 0) ? " " : s;
	}

	// Undoes field() and the </br> that importRecords puts for a line break.
	private static String unfield(String s)
	{
		return s.equals(" ") ? "" : s.replace("</br>", "\n");
	}

	//--------------------------------------------------------------------------
	private void exportPrayers(Uri uri)
	{
		try
		{
			ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
			UserDataStore ds = new UserDataStore(this);
			ds.open();
			Cursor cur = ds.getMyPrayersByGroup("");
			// The array is sized from the cursor count, so the loop below fills exactly one record
			// per prayer.
			String[] prayers = new String[cur.getCount()];
			cur.moveToFirst();
			for (int i = 0; !cur.isAfterLast(); i++, cur.moveToNext())
				prayers[i] = "<prayer>" + field(cur.getString(1)) + "|" + field(cur.getString(2)) + "|" + field(cur.getString(3)) + "</prayer>";
			cur.close();
			ds.close();
			// Any failure from opening the descriptor to writing jumps to the catch, which shows
			// the error message and skips the success message.
			PrayerUtils.writeRecords(prayers, new FileOutputStream(pfd.getFileDescriptor()));
			pfd.close();
		}
		catch (Exception ex)
		{
			showMessage(getResources().getString(R.string._myprayer_exp_err));
			return;
		}
		showMessage(getResources().getString(R.string._myprayer_exp_msg));
	}

	//--------------------------------------------------------------------------
	private void importPrayers(Uri uri)
	{
		try
		{
			// Every string of the returned list is taken as one title|content|group record.
			ArrayList<String> prayers = (ArrayList<String>) PrayerUtils.importRecords(null, getContentResolver().openInputStream(uri), "prayers");
			UserDataStore ds = new UserDataStore(this);
			ds.open();
			for (String p : prayers)
			{
				// The bar is escaped because split takes a regex, where a bare | means
				// alternation. Trailing empty pieces are dropped, so "A||" yields one piece and
				// parts[1] throws, which ends the import with the error message; the space written
				// by field() keeps all three pieces.
				String[] parts = p.split("\\|");
				ds.addMyPrayer(unfield(parts[0]), unfield(parts[1]), unfield(parts[2]));
			}
			ds.close();
		}
		catch (Exception ex)
		{
			// Prayers added before the failing record stay in the table, and the error text ends
			// with the exception message.
			showMessage(getResources().getString(R.string._myprayer_imp_err) + ex.getMessage());
		}
	}

	//--------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ReadingPage.formatContent(null, this);
		super.onCreate(savedInstanceState);

		PrayerUtils.configureActionBar(this, true);
		setTitle(getResources().getString(R.string.tab_my_prayers));
		setContentView(R.layout.label_list_b);
		listView = (ListView) findViewById(R.id.DataListView);
		PrayerUtils.applyBackground(this, R.drawable.prayers2_bg);

		// A short tap and a long press are handled apart; the long press and context menu
		// listeners lead to onContextItemSelected.
		listView.setOnItemClickListener(new PrayerItemClickListener(this, listView));
		listView.setOnItemLongClickListener(new PrayerLongClickListener(this, listView));
		listView.setOnCreateContextMenuListener(new PrayerContextMenuListener(this));
		refresh();
	}

	//--------------------------------------------------------------------------
	// Item ids 0 (delete) and 1 (edit) come from PrayerContextMenuListener.
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (item.getItemId() == 0)
		{
			UserDataStore ds = new UserDataStore(this);
			ds.open();
			// The row is deleted by id, and refresh then rebuilds both the groups and the list, so
			// an emptied group leaves the spinner.
			ds.deleteMyPrayer(Long.parseLong(selectedId));
			ds.close();
			refresh();
			return true;
		}
		if (item.getItemId() == 1)
		{
			UserDataStore ds = new UserDataStore(this);
			ds.open();
			// The editor gets the stored id, title, content and group, and it is the id extra
			// coming back that makes onActivityResult update rather than add.
			Cursor c = ds.getMyPrayer(Long.parseLong(selectedId));
			Intent in = new Intent(this, MyPrayerEditor.class);
			in.putExtra("id", c.getLong(0));
			in.putExtra("title", c.getString(1));
			in.putExtra("content", c.getString(2));
			in.putExtra("cat", c.getString(3));
			c.close();
			ds.close();
			startActivityForResult(in, 1);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	//--------------------------------------------------------------------------
	// 1 answers MyPrayerEditor, 421 the export picker and 411 the import picker.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor or picker changes nothing and skips the refresh.
		if (resultCode != RESULT_OK || data == null) return;

		if (requestCode == 421) exportPrayers(data.getData());
		else if (requestCode == 411) importPrayers(data.getData());
		else if (requestCode == 1)
		{
			UserDataStore ds = new UserDataStore(this);
			ds.open();
			// The add menu item starts the editor with no extras, so a result without "id" inserts
			// a new prayer.
			if (data.hasExtra("id"))
				ds.updateMyPrayer(data.getLongExtra("id", -1), data.getStringExtra("title"), data.getStringExtra("content"), data.getStringExtra("cat"));
			else
				ds.addMyPrayer(data.getStringExtra("title"), data.getStringExtra("content"), data.getStringExtra("cat"));
			ds.close();
		}
		// Runs after every accepted result, export included, so the spinner and list are rebuilt
		// from the database each time.
		refresh();
	}

	//--------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.my_prayer_menu, menu);
		return true;
	}

	//--------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent in;
		int id = item.getItemId();

		if (id == R.id.item_add_prayer)
		{
			startActivityForResult(new Intent(this, MyPrayerEditor.class), 1);
			return true;
		}
		else if (id == R.id.item_export)
		{
			in = new Intent(Intent.ACTION_CREATE_DOCUMENT);
			in.addCategory(Intent.CATEGORY_OPENABLE);
			in.setType("text/plain");
			// The suggested name adds month and day, then hour and minute after an underscore,
			// with hh on the 12-hour clock.
			in.putExtra(Intent.EXTRA_TITLE, "my_prayers" + DateFormat.format("_MMdd_hhmm", new Date()) + ".txt");
			startActivityForResult(in, 421);
			return true;
		}
		else if (id == R.id.item_import)
		{
			in = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			in.addCategory(Intent.CATEGORY_OPENABLE);
			in.setType("text/plain");
			startActivityForResult(in, 411);
			return true;
		}
		else if (id == android.R.id.home)
		{
			// The home button returns whatever PrayerUtils.openTopScreen reports as handled.
			return PrayerUtils.openTopScreen(this);
		}
		return super.onOptionsItemSelected(item);
	}
}
