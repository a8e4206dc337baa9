/*
 * Searches stored prayers by a key. onCreate colors the search field to suit the theme preference,
 * binds an empty result list and hands editor actions to SearchEditorActionListener. searchPrayers
 * refills the shared results list from a PrayerStore cursor, and bindAdapter rebinds the list and
 * attaches the result click listener.
 */
package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.bible.ListItem;
import app.bible.PrayerStore;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

public class SearchActivity extends AppCompatActivity{
	
	private ArrayList results = null;
	ListView resultList = null;
	private ReadingsAdapter adapter;
	
	final void bindAdapter() {
    	adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, results);
    	resultList.setAdapter(adapter);
    	
    	resultList.setOnItemClickListener(new SearchResultClickListener(this));
	}
	
	/**
	 * Queries with the current language and turns each cursor row into an entry: column 1 is the
	 * title, column 2 the subtitle and column 0 the target. The target gets a "lat__" prefix when
	 * column 3 is "lat", so id "x" becomes "lat__x". Returns "" on success or an error message if
	 * anything throws. results is cleared only after the query returns, so a failing open or query
	 * leaves the previous results.
	 */
	final String searchPrayers(String key) {
		String ret = "";
		try{
			PrayerStore rdb = new PrayerStore(this);
			rdb.open();
			
			Cursor c = rdb.searchPrayers(key, PrayerUtils.getLanguage2(this));
			c.moveToFirst();
	        results.clear();
	        String rtype = "";
			while (c.isAfterLast() == false) {
				// Latin prayers are marked with a prefix
				if(c.getString(3).equals("lat")) {
					rtype = "lat__";
				} else {
					rtype = "";
				}
	            results.add(new ListItem(c.getString(1), c.getString(2), -1, String.format("%s%s", rtype, c.getString(0)), "html")); 
	            c.moveToNext();
	        }
	        c.close();
	        rdb.close();
			
		} catch(Exception e){  
			ret = "Error s84p3h - Failed to search prayers";
		}		
		return ret;
	}
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		ReadingPage.formatContent(null, this);
		ReadingPage.applyThemeBackground(this);
        setContentView(R.layout.search_label_list);
        super.onCreate(savedInstanceState);
		PrayerUtils.configureActionBar(this, true);
        getBaseContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String theme = prefs.getString("theme", "Sepia");
		// Any theme other than Black or Grey, including the default Sepia, gets black text; those
		// two themes get white.
		if(!theme.equals("Black") && !theme.equals("Grey")){
			EditText t1 = findViewById(R.id.search);		
			t1.setTextColor(getResources().getColor(R.color.ay_black)); 
		} else {
			EditText t1 = findViewById(R.id.search);		
			t1.setTextColor(getResources().getColor(R.color.ay_white)); 
		}
        setTitle(getResources().getString(R.string.tab_search));
        resultList = findViewById(R.id.DataListView);
		results = new ArrayList();
		
    	// Starts with an empty list; no click listener is attached until bindAdapter runs.
    	adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, results);
    	resultList.setAdapter(adapter);
    	
    	EditText t1 = findViewById(R.id.search);
    	t1.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return PrayerUtils.openTopScreen(this);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
