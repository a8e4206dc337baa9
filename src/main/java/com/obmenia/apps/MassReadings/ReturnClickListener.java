/*
 * Returns the text typed into edit_returnvalue to the calling activity as the "text" extra with
 * RESULT_OK, then closes this screen.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class ReturnClickListener implements View.OnClickListener {
	final TextInput input;
	ReturnClickListener(TextInput t) {
		input = t;
	}
	public void onClick(View v) {
		EditText et = (EditText) input.findViewById(R.id.edit_returnvalue);		
		// Reuses the launching intent, so its original extras go back along with the text.
		Intent i = input.getIntent();
		i.putExtra("text",et.getText().toString());
		input.setResult(Activity.RESULT_OK,i);
		input.finish();		
	}
}
