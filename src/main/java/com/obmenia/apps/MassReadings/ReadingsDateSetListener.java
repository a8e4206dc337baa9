/*
 * Applies a date picked in the dialog to the index. It rebuilds index.date from the chosen year,
 * month and day, resets the readings holder, and starts a LoadReadingsTask for that date.
 */
package com.obmenia.apps.MassReadings;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import app.bible.ActivityTracker;

import java.util.Calendar;

class ReadingsDateSetListener implements DatePickerDialog.OnDateSetListener {
final Index index;	
ReadingsDateSetListener(Index t) {
		index = t;
	}
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Starting from the current instant keeps the time of day; only the date fields are
		// changed.
		index.date = Calendar.getInstance();
		index.date.set(Calendar.YEAR, year);
		index.date.set(Calendar.MONTH, monthOfYear);
		index.date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// A fresh ActivityTracker replaces the previous readings before the load begins.
		index.readings = new ActivityTracker();
		new LoadReadingsTask(index).execute((Void[]) null);
	}
}
