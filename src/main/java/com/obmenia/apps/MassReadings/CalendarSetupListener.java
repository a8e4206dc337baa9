package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import com.roomorama.caldroid.CaldroidListener;

class CalendarSetupListener extends CaldroidListener {

	final CaldroidActivity activity;
	final SharedPreferences preferences;

	CalendarSetupListener(CaldroidActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onLongClickDate(Date date, View view) {
	}

	@Override
	public void onSelectDate(Date date, View view) {
		activity.showDayPopup(date, view);
	}

	@Override
	public void onCaldroidViewCreated() {
		if (activity.calendarFragment.getLeftArrowButton() != null) {
			Calendar cal = Calendar.getInstance();
			// Runs only when getLeftArrowButton() returns non-null. Calendar.MONTH is zero-based, so month index 0
			// becomes 1 and "%02d" gives "01".
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);

			activity.loadEvents(String.format("%d-%02d", year, month));
		}

        // the first screen is showing, so let's set the current theme text
        String theme = preferences.getString("theme", "Sepia");
        // Only Black and Grey change the text colour. An unset preference falls back to "Sepia"
        // and keeps the default.
        if (theme.equals("Black") || theme.equals("Grey"))
            activity.calendarFragment.getMonthTitleTextView().setTextColor(activity.getResources().getColor(R.color.ay_black));
	}

	/**
	 * The month is formatted exactly as received, with no +1. Only onCaldroidViewCreated() adjusts the zero-based
	 * Calendar month.
	 */
	@Override
	public void onChangeMonth(int month, int year) {
		activity.loadEvents(String.format("%d-%02d", year, month));
	}
}
