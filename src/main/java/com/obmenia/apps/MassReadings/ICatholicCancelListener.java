/*
 * Cancels the dialog when its button is pressed, which also triggers any cancel listener set on
 * that dialog.
 */
package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;

class ICatholicCancelListener implements DialogInterface.OnClickListener {
	final MediaItemClickListener owner;

	ICatholicCancelListener(MediaItemClickListener x) {
		owner = x;
	}


	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
