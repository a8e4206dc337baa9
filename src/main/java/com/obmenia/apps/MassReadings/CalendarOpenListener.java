package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.view.View;

import b0.f_2;
import b0.h_2;

class CalendarOpenListener implements View.OnClickListener {

	final CaldroidActivity activity;
	final h_2 listener;
	final Bundle savedState;

	CalendarOpenListener(CaldroidActivity activity, h_2 listener,
						 Bundle savedState) {
		this.activity = activity;
		this.listener = listener;
		this.savedState = savedState;
	}

	@Override
	public void onClick(View view) {
		activity.dialogFragment = new f_2();
		// A new dialog fragment is created on every click and replaces the one stored on the
		// activity.
		activity.dialogFragment.M1(listener);

		if (savedState != null) {
			activity.dialogFragment.H1(activity.j(), savedState,
					"DIALOG_CALDROID_SAVED_STATE",
					"CALDROID_DIALOG_FRAGMENT");
			// Get the dialog's arguments, and add the desired title.
			Bundle args = activity.dialogFragment.l();
			// The title goes into the existing arguments bundle. A bundle is created and set only
			// when l() returns null.
			if (args == null) {
				// Create an argument bundle if none was created.
				args = new Bundle();
				activity.dialogFragment.X0(args);
			}
			args.putString("dialogTitle",
					"Select a date");
		}

		else {
			// Setup caldroid to use as dialog
			Bundle bundle = new Bundle();
			// With no saved state, the dialog gets a fresh bundle holding only the title.
			bundle.putString("dialogTitle",
					"Select a date");
			activity.dialogFragment.X0(bundle);
		}

		// The same tag string as in the saved-state branch.
		activity.dialogFragment.o1(activity.j(),
				"CALDROID_DIALOG_FRAGMENT");
	}
}
