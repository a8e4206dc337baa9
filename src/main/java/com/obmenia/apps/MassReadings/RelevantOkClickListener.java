package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Ok button of the Relevant Radio install prompt; it opens the Relevant Radio web site.
 */
class RelevantOkClickListener implements
		DialogInterface.OnClickListener {

	final MediaItemClickListener owner;

	RelevantOkClickListener(MediaItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("https://relevantradio.com/"));
		owner.activity.startActivity(intent);
	}
}
