/*
 * Applies a date chosen in a date picker to the list activity, then reloads its hours for that
 * date.
 */
package com.obmenia.apps.MassReadings;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import app.bible.DayReadings;

class LVDatePickListener implements DatePickerDialog.OnDateSetListener {

	final LVActivity activity;

	LVDatePickListener(LVActivity activity)  {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// Starts from the current instant and overwrites year, month and day, so time-of-day
		// fields keep the present time; the picker's month is zero-based, like Calendar.MONTH.
		activity.date = Calendar.getInstance();
		activity.date.set(Calendar.YEAR, year);
		activity.date.set(Calendar.MONTH, month);
		activity.date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// Start with empty hours for the new date
		activity.hours = new DayReadings();
		(new ReadingsLoadTask(activity)).execute((Void[]) null);
	}
}
