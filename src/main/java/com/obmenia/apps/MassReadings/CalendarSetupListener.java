package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import b0.h_2;

class CalendarSetupListener extends h_2 {

	final CaldroidActivity activity;
	final SharedPreferences preferences;

	CalendarSetupListener(CaldroidActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void c(Date date, View view) {
	}

	@Override
	public void d(Date date, View view) {
		activity.showDate(date, view);
	}

	@Override
	public void a() {
		if (activity.calendarFragment.y1() != null) {
			Calendar cal = Calendar.getInstance();
			// Runs only when y1() returns non-null. Calendar.MONTH is zero-based, so month index 0
			// becomes 1 and "%02d" gives "01".
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);

			activity.loadMonth(String.format("%d-%02d", year, month));
		}

        // the first screen is showing, so let's set the current theme text
        String theme = preferences.getString("theme", "Sepia");
        // Only Black and Grey change the text colour. An unset preference falls back to "Sepia"
        // and keeps the default.
        if (theme.equals("Black") || theme.equals("Grey"))
            activity.calendarFragment.z1().setTextColor(activity.getResources().getColor(R.color.ay_black));
	}

	/**
	 * The month is formatted exactly as received, with no +1. Only a() adjusts the zero-based
	 * Calendar month.
	 */
	@Override
	public void b(int month, int year) {
		activity.loadMonth(String.format("%d-%02d", year, month));
	}
}
