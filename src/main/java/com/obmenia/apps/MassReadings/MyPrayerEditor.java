/*
 * Form for writing or editing a personal prayer with title, content and group fields. When the
 * Intent carries an "id" extra, the fields are filled from the title, content and cat extras, and
 * prayerId takes that id. The text colour follows the theme preference. Save and cancel are
 * handled by listeners that receive this activity.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import app.bible.ReadingPage;

public class MyPrayerEditor extends Activity
{
	EditText contentEdit, titleEdit, groupEdit;

	/**
	 * Stays -1 unless an "id" extra was passed.
	 */
	long prayerId = -1;
	String prayerTitle = "", prayerContent = "", prayerCategory = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		ReadingPage.formatContent(new Object(), this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayer_editor);
		
		contentEdit = (EditText) findViewById(R.id.edit_content);
		titleEdit = (EditText) findViewById(R.id.edit_title);
		groupEdit = (EditText) findViewById(R.id.edit_group);

		// With no stored preference the theme is "Sepia", and only Black and Grey get white text.
		String theme = PreferenceManager.getDefaultSharedPreferences(this).
			getString("theme", "Sepia");

		if (theme.equals("Black") || theme.equals("Grey"))
		{
			contentEdit.setTextColor(getResources().getColor(R.color.ay_white));
			titleEdit.setTextColor(getResources().getColor(R.color.ay_white));
			groupEdit.setTextColor(getResources().getColor(R.color.ay_white));
		}
		else
		{
			contentEdit.setTextColor(getResources().getColor(R.color.ay_black));
			titleEdit.setTextColor(getResources().getColor(R.color.ay_black));
			groupEdit.setTextColor(getResources().getColor(R.color.ay_black));
		}

		Bundle bundleNotNull = getIntent().getExtras();
		if (bundleNotNull != null)
		{
			// The presence of "id" alone decides whether the fields are prefilled.
			if ((bundleNotNull.get("id") != null))
			{
				prayerId = bundleNotNull.getLong("id");
				prayerTitle = bundleNotNull.getString("title");
				prayerContent = bundleNotNull.getString("content");
				prayerCategory = bundleNotNull.getString("cat");
				
				contentEdit.setText(prayerContent);
				titleEdit.setText(prayerTitle);
				groupEdit.setText(prayerCategory);
			}
			else
			{
				prayerId = -1;
			}
		}

		Button retButton = (Button) findViewById(R.id.cmd_return);
		Button cancelButton = (Button) findViewById(R.id.cmd_cancel);
		// Both listeners get this activity, so they can reach the edit fields and prayerId.
		retButton.setOnClickListener(new SavePrayerClickListener(this));  
		cancelButton.setOnClickListener(new CancelEditorClickListener(this));  
    }
}
