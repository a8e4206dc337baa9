package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.view.View;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

class CalendarOpenListener implements View.OnClickListener {

	final CaldroidActivity activity;
	final CaldroidListener listener;
	final Bundle savedState;

	CalendarOpenListener(CaldroidActivity activity, CaldroidListener listener,
						 Bundle savedState) {
		this.activity = activity;
		this.listener = listener;
		this.savedState = savedState;
	}

	@Override
	public void onClick(View view) {
		activity.dialogFragment = new CaldroidFragment();
		// A new dialog fragment is created on every click and replaces the one stored on the
		// activity.
		activity.dialogFragment.setCaldroidListener(listener);

		if (savedState != null) {
			activity.dialogFragment.restoreDialogStatesFromKey(activity.getSupportFragmentManager(), savedState,
					"DIALOG_CALDROID_SAVED_STATE",
					"CALDROID_DIALOG_FRAGMENT");
			// Get the dialog's arguments, and add the desired title.
			Bundle args = activity.dialogFragment.getArguments();
			// The title goes into the existing arguments bundle. A bundle is created and set only
			// when getArguments() returns null.
			if (args == null) {
				// Create an argument bundle if none was created.
				args = new Bundle();
				activity.dialogFragment.setArguments(args);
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
			activity.dialogFragment.setArguments(bundle);
		}

		// The same tag string as in the saved-state branch.
		activity.dialogFragment.show(activity.getSupportFragmentManager(),
				"CALDROID_DIALOG_FRAGMENT");
	}
}
