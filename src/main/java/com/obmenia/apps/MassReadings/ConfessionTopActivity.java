/*
 * Shows a fixed menu of examination-of-conscience entries, built once in onCreate, and hands taps
 * to ConfessionTopClickListener. Each ListItem gets a title, a subtitle, an icon resource or -1, a
 * target string and a kind tag. The first five rows carry the tag app and an empty target; the
 * rest name an HTML asset or an audio address with the tag html.
 */
package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.SimpleRowAdapter;

public class ConfessionTopActivity extends AppCompatActivity {

	ListView listView = null;
    private ArrayList items = null;
	private SimpleRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	ReadingPage.formatContent(null, this);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.label_list);
    	
    	PrayerUtils.configureActionBar(this, true);
    	this.setTitle(this.getResources().getString(R.string._conf_examen));
    	
	   	listView = (ListView)findViewById(R.id.DataListView);
	   	PrayerUtils.applyBackground(this, R.drawable.examen_bg);
	   	items = new ArrayList();

	   	// The five rows tagged app have empty targets, so they differ only by title and position.
	   	items.add(new ListItem(this.getResources().getString(R.string._conf_app_a), "", R.drawable.ic_tab_conf_grey, "", "app"));
	    items.add(new ListItem(this.getResources().getString(R.string._conf_app_c), "", R.drawable.ic_tab_conf_grey, "", "app"));
	    items.add(new ListItem(this.getResources().getString(R.string._conf_app_y), "", R.drawable.ic_tab_conf_grey, "", "app"));
	    items.add(new ListItem(this.getResources().getString(R.string._conf_app_s), "", R.drawable.ic_tab_conf_grey, "", "app"));
	    items.add(new ListItem(this.getResources().getString(R.string._conf_app_m), "", R.drawable.ic_tab_conf_grey, "", "app"));
	    items.add(new ListItem(this.getResources().getString(R.string._conf_app_p51), "", -1, "psalm51.html", "html"));

	    // Only when getLanguage2 returns en are the daily examination page and the four audio rows
	    // added; otherwise just the first six rows appear.
	    if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
	    {
		    items.add(new ListItem("Daily Examination of Conscience", "", -1, "dailyec.html", "html"));

		    items.add(new ListItem("Introduction to the Examen", "Podcast from pray-as-you-go.org", R.drawable.play_podcast, "http://cdneu.modlitwawdrodze.pl/audio_files/Introduction_to_the_Examen.mp3", "html"));
		    items.add(new ListItem("Examen", "Podcast from pray-as-you-go.org", R.drawable.play_podcast, "http://cdneu.modlitwawdrodze.pl/audio_files/Examen_II.mp3", "html"));
		    items.add(new ListItem("Examen for children", "Podcast from pray-as-you-go.org", R.drawable.play_podcast, "http://cdneu.modlitwawdrodze.pl/audio_files/Examen_for_Children.mp3", "html"));
		    items.add(new ListItem("Examen for young adults", "Podcast from pray-as-you-go.org", R.drawable.play_podcast, "http://cdneu.modlitwawdrodze.pl/audio_files/Examen_for_Young_People.mp3", "html"));
	    }
	    
	   	adapter = new SimpleRowAdapter(this, R.layout.index_item_row, items);
	   	listView.setAdapter(adapter);
	   	
	   	listView.setOnItemClickListener(new ConfessionTopClickListener(this));
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			// Home in the action bar returns to the top screen through PrayerUtils; any other item
			// goes to the default handling.
			case android.R.id.home:
				return PrayerUtils.openTopScreen(this);
			default:
				return super.onOptionsItemSelected(item);
		
		}
	}
}
