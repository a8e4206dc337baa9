/*
 * Shows a prompt and a text box for the user to type into. The prompt comes from the launching
 * intent's "title" extra, and the text color follows the "theme" preference. The return and cancel
 * buttons get listener objects built with this activity.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.bible.ReadingPage;

public class TextInput extends Activity {

    public void onCreate(Bundle savedInstanceState) {
		ReadingPage.formatContent(new Object(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_input);
		
        // get references to text box and the title bar
		SharedPreferences S = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme defaults to "Sepia" when unset; only "Black" and "Grey" get white text, and
		// every other value gets black.
		String theme = S.getString("theme", "Sepia");
		if (theme.equals("Black") || theme.equals("Grey")) {
			((EditText) findViewById(R.id.edit_returnvalue)).setTextColor(getResources().getColor(R.color.ay_white));
		}
		else {
			((EditText) findViewById(R.id.edit_returnvalue)).setTextColor(getResources().getColor(R.color.ay_black));
		}
        TextView title = (TextView) findViewById(R.id.title);
        
        // The window title is emptied; the prompt goes into the title view instead.
        setTitle("");
        title.setText(getIntent().getStringExtra("title"));
        
        // set buttons actions
        Button returnButton = (Button) findViewById(R.id.cmd_return);
        Button cancelButton = (Button) findViewById(R.id.cmd_cancel);
        returnButton.setOnClickListener(new ReturnClickListener(this));
        cancelButton.setOnClickListener(new TextInputCancelListener(this));
        
    }

}
