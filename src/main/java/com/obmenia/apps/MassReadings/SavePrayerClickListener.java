/*
 * Sends the edited content, title and category back to the caller in the editor's own start intent
 * with RESULT_OK, then closes the editor. The id is added only when prayerId is not -1, that is,
 * when an existing prayer was edited.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SavePrayerClickListener implements
		View.OnClickListener
{
	final MyPrayerEditor editor;

	
	SavePrayerClickListener(MyPrayerEditor x) {
		editor = x;
	}
	
	
	@Override
	public void onClick(View v) {
		Intent r = editor.getIntent();
		r.putExtra("content", editor.contentEdit.getText().toString());
		r.putExtra("title", editor.titleEdit.getText().toString());
		r.putExtra("cat", editor.groupEdit.getText().toString());
		if(editor.prayerId!=-1)
			r.putExtra("id", editor.prayerId);
		editor.setResult(Activity.RESULT_OK, r);
		editor.finish();
	}
}
