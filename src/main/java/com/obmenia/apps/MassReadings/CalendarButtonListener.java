package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;

/**
 * Click listener of CaldroidActivity's extra button. That button is never placed in the layout,
 * so this is never called; it does nothing.
 */
class CalendarButtonListener implements View.OnClickListener {

	final CaldroidActivity activity;
	final Button button;
	final TextView textView;
	final SimpleDateFormat formatter;

	CalendarButtonListener(CaldroidActivity activity, Button button, TextView textView,
						   SimpleDateFormat formatter) {
		this.activity = activity;
		this.button = button;
		this.textView = textView;
		this.formatter = formatter;
	}

	@Override
	public void onClick(View view) {
	}
}
