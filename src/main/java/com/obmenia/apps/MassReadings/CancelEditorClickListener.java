/*
 * Closes the prayer editor with a cancelled result, so the caller receives none of the edited
 * fields.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.view.View;

class CancelEditorClickListener implements
		View.OnClickListener
{
	final MyPrayerEditor editor;

	CancelEditorClickListener(MyPrayerEditor x) {
		editor = x;
	}
	
	
	@Override
	public void onClick(View v) {
		editor.setResult(Activity.RESULT_CANCELED);
		editor.finish();
	}
		
}
