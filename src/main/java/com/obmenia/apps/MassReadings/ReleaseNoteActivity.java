/*
 * Shows a note passed in the intent extras: "src" becomes the title, and "data" is rendered as
 * HTML into tvdata through ReadingPage.loadPage. The OK button is handled by OkClickListener.
 * Without extras, the title is empty and nothing is rendered.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import app.bible.ReadingPage;

public class ReleaseNoteActivity extends Activity{

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_notes);

		String satr = "";
		String satd = "";
		String satu = "";

		
        Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) {
			satd = (String) extras.get("data");
			satr = (String) extras.get("src");
			satu = (String) "html";
		}		
		
		 Button button = (Button) findViewById(R.id.button_rn_OK);
		 button.setOnClickListener(new OkClickListener(this));	

		 setTitle(satr);

			// satu is "html" only when extras were present, so this check skips rendering when the
			// activity was opened without them.
			if (satu.equals("html")){
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				ReadingPage readingPage = new ReadingPage();
				readingPage.loadPage(R.id.tvdata, satd, satu, null, this, sp);
			}
		 			
	}
}
