/*
 * Dialog click listener that ignores which button was pressed and always opens a fixed radio web
 * page through ACTION_VIEW, started from the owning listener's activity.
 */
package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RadioDialogClickListener implements
		DialogInterface.OnClickListener {

	final MediaItemClickListener owner;

	RadioDialogClickListener(MediaItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("https://thestationofthecross.com/icatholicradio-app/"));
		owner.activity.startActivity(intent);
	}
}
