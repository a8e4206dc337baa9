/*
 * Dialog button handler bound to a bookmark screen; a click does nothing beyond the dialog's
 * default dismissal.
 */
package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;

class DialogOkListener2 implements DialogInterface.OnClickListener {
	final BookmarkActivity activity;
	
	DialogOkListener2(BookmarkActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
