/*
 * Shows the help page rh.html, from the int folder of the app's assets, in a WebView inside a
 * plain LinearLayout under a fixed title.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class HelpActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	ViewGroup layout = new LinearLayout(this);
    	  	
    	WebView engine = new WebView(this);
    	engine.loadUrl(String.format("file:///android_asset/int/%s", "rh.html"));
    	layout.addView(engine);
    	    	
    	this.setContentView(layout);
    	
    	this.setTitle("How to use Rosary");
    	
    }

}
