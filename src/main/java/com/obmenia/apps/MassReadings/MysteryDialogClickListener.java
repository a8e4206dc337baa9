/*
 * Reacts to a choice in the mysteries dialog: it toasts the chosen name, sets it as the title,
 * maps it to a two-letter section code and loads that section.
 */
package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;
import android.widget.Toast;

class MysteryDialogClickListener implements DialogInterface.OnClickListener {

	final RosaryActivity activity;

	MysteryDialogClickListener(RosaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes R.array.mysteries, so the dialog's items must be in the same order as that
		// array.
		String[] mysteries = activity.getResources().getStringArray(R.array.mysteries); 

		// Show the mystery title
		Toast.makeText(activity.getApplicationContext(), mysteries[which], Toast.LENGTH_SHORT).show();

		// Update the title
		activity.setTitleText(mysteries[which]);

		// Pick the section to load
		String section = "";

		// Matching is against localized string resources; a name that matches none of the four
		// leaves section empty, and loadSection receives the empty string.
		if (mysteries[which].equals(activity.getResources().getString(R.string.rosary_glorious)))
			section = "gl";
		else if (mysteries[which].equals(activity.getResources().getString(R.string.rosary_sorrowful)))
			section = "so";
		else if (mysteries[which].equals(activity.getResources().getString(R.string.rosary_luminous)))
			section = "lu";
		else if (mysteries[which].equals(activity.getResources().getString(R.string.rosary_joyful)))
			section = "jo";

		activity.loadSection(section);
	}
}
