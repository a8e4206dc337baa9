/*
 * Preference screen loaded from R.xml.settings. Only the "purge_data" list preference gets a
 * change listener, and onCreateDialog supplies the progress dialog with the purge_working message.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import app.bible.ActivityTracker;
import app.bible.ReadingPage;

public class Settings extends PreferenceActivity {
	
	public PreferenceActivity getActivity(){
		return this;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState){
		// Unlike the list screens, this passes a new ActivityTracker to formatContent rather than
		// null.
		ReadingPage.formatContent(new ActivityTracker(), this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		setTitle(R.string.m_i_settings);
		// A cache color hint of 0 makes the list's scrolling cache transparent.
		getListView().setCacheColorHint(0);
    	SettingsPreferenceChangeListener cl = new SettingsPreferenceChangeListener(this);
    	ListPreference purgeUserData = (ListPreference) findPreference("purge_data");
    	purgeUserData.setOnPreferenceChangeListener(cl);
		
	}
	
	/**
	 * Only id 0 produces a dialog, a cancelable progress dialog that is shown at once; every other
	 * id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
        switch(id){
        	case 0:  
        		ProgressDialog loadingDialog = new ProgressDialog(this);
        		loadingDialog.setMessage(getResources().getString(R.string.purge_working));
        		loadingDialog.setCancelable(true);
        		loadingDialog.show();
        		return loadingDialog;
        }
        return null;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
    	super.onConfigurationChanged(newConfig);
	}
}
