/*
 * Saves a checkbox's state as a question answer. Each click opens a fresh UserDataStore, writes
 * "Y" or "N" to the conf row whose id is the item's recordId parsed as an integer, and closes the
 * store again.
 */
package app.bible;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class AnswerCheckListener implements View.OnClickListener {
	final ListItem item;
	final ReadingsAdapter adapter;

	AnswerCheckListener(ReadingsAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		UserDataStore ds1 = new UserDataStore(this.adapter.getHostContext());
		ds1.open();

		CompoundButton ch = (CheckBox) v;
		if (ch.isChecked()) {
			ds1.setQuestionAnswer(Integer.parseInt(item.recordId), "Y");
			ch.setChecked(true);
		}
		else {
			ds1.setQuestionAnswer(Integer.parseInt(item.recordId), "N");
			ch.setChecked(false);
		}
		
		ds1.close();
	}

}
