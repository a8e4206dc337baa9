/*
 * Cancel button handler: it sets RESULT_CANCELED on the TextInput activity, then finishes it, so
 * the caller receives a cancellation.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.view.View;

class TextInputCancelListener implements View.OnClickListener {

	final TextInput input;

	TextInputCancelListener(TextInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View arg0) {
		input.setResult(Activity.RESULT_CANCELED);
        input.finish();
	}
}
