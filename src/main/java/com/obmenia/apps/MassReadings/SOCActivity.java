/*
 * Shows the Stations of the Cross as a list, with a spinner for choosing among variants. onCreate
 * loads the station titles and default subtitles, then builds an initial list. That list holds
 * optional English podcasts, fifteen stations, and a sixteenth station for Hungarian and Spanish.
 * onCreate then wires the item-click and spinner listeners. populateStations rebuilds the same
 * items list for a variant number and installs a fresh SimpleRowAdapter. The titles, subtitles,
 * items and listView fields are shared by both methods, so populateStations needs onCreate to have
 * set them first.
 */
package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.SimpleRowAdapter;

public class SOCActivity extends AppCompatActivity {
	
	private ArrayList items = null;
	ListView listView = null;
	private SimpleRowAdapter adapter;
	String[] titles = null;
	String[] subtitles = null;
	
	/**
	 * Rebuilds the list for a variant: 0 uses no page suffix, 1 "_s", 2 "_jp" and 3 "_li", each
	 * with subtitles from its own array except 3, which reuses the station_subt array. Any other
	 * value keeps the previous subtitles and an empty suffix. Example: variant 1 at i = 3 looks up
	 * drawable "soc3" and targets "sta3_s.html"; variant 2 at i = 3 uses icon -1 and
	 * "sta3_jp.html".
	 */
	final void populateStations(int stationType){
        String suffix = "";
        if(stationType == 0) {
            subtitles = getResources().getStringArray(R.array.station_subt);
        } else if(stationType == 1) {
            subtitles = getResources().getStringArray(R.array.station_subt_s);
            suffix = "_s";
        } else if(stationType == 2) {
            subtitles = getResources().getStringArray(R.array.station_subt_jp);
            suffix = "_jp";
        } else if(stationType == 3) {
            subtitles = getResources().getStringArray(R.array.station_subt);
            suffix = "_li";
        }
        // Clears in place because the same list object was handed to earlier adapters.
        items.clear();
        // The English podcasts belong only to variant 0. Their target is a pipe-separated list of
        // per-station MP3 URLs and their type is null rather than "html".
        if(PrayerUtils.getLanguage2(getApplicationContext()).equals("en") && stationType == 0){
            items.add(new ListItem("Podcast from pray-as-you-go.org", "", R.drawable.play_podcast, "http://cdneu.modlitwawdrodze.pl/audio_files/The_First_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Second_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Third_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Fourth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Fifth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Sixth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Seventh_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Eighth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Ninth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Tenth_Station.mp3", null));
            items.add(new ListItem("Podcast from onlineministries.creighton.edu", "", R.drawable.play_podcast, "https://archive.onlineministries.creighton.edu/CollaborativeMinistry/Stations.mp3", null));
        }
        for (int i = 0; i < 15; i++) {
            // Only the first two station types have per-station icons
            int iconid = -1;
            // getIdentifier returns 0 when no drawable of that name exists, so a missing icon
            // gives 0 rather than -1.
            if(stationType == 0 || stationType == 1) iconid = getResources().getIdentifier(String.format(Locale.ENGLISH, "soc%d", i), "drawable", "com.obmenia.apps.MassReadings");
            items.add(new ListItem(titles[i], subtitles[i], iconid, String.format(Locale.ENGLISH, "sta%d%s.html", i, suffix), "html"));
        }
        // Hungarian and Spanish get a sixteenth station from index 15 of both arrays; it always
        // targets "sta15.html", with no variant suffix.
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("hu")) items.add(new ListItem(titles[15], subtitles[15], R.drawable.soc15, String.format("sta%d.html", 15), "html"));
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es")) items.add(new ListItem(titles[15], subtitles[15], R.drawable.soc15, String.format("sta%d.html", 15), "html"));
    	// A new adapter is created on each call instead of the old one being reused.
    	adapter = new SimpleRowAdapter(this, R.layout.index_item_row, items);
        listView.setAdapter(adapter);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		ReadingPage.formatContent(null, this);
        super.onCreate(savedInstanceState);
		PrayerUtils.configureActionBar(this, true);
        setContentView(R.layout.label_list_b);
		setTitle(this.getResources().getString(R.string.tab_stations));
        // titles is loaded once here and reused by populateStations; only the subtitles change
        // with the variant.
        titles = getResources().getStringArray(R.array.stations);
        subtitles = getResources().getStringArray(R.array.station_subt);
        listView = findViewById(R.id.DataListView);
        
        PrayerUtils.applyBackground(this, R.drawable.stationsofthecross2_bg);

        items = new ArrayList();
        if(PrayerUtils.getLanguage2(getApplicationContext()).equals("en")){
            items.add(new ListItem("Podcast from pray-as-you-go.org", "", R.drawable.play_podcast, "http://cdneu.modlitwawdrodze.pl/audio_files/The_First_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Second_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Third_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Fourth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Fifth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Sixth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Seventh_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Eighth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Ninth_Station.mp3|http://cdneu.modlitwawdrodze.pl/audio_files/The_Tenth_Station.mp3", null));
            items.add(new ListItem("Podcast from onlineministries.creighton.edu", "", R.drawable.play_podcast, "https://archive.onlineministries.creighton.edu/CollaborativeMinistry/Stations.mp3", null));
        }
        // In this initial list every station gets the soc1 icon and an unsuffixed page, while
        // populateStations(0) uses per-station icons.
        for (int i = 0; i < 15; i++) {
            items.add(new ListItem(titles[i], subtitles[i], R.drawable.soc1, String.format(Locale.ENGLISH, "sta%d.html", i), "html"));
        }
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("hu")) items.add(new ListItem(titles[15], subtitles[15], R.drawable.soc15, String.format("sta%d.html", 15), "html"));
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es")) items.add(new ListItem(titles[15], subtitles[15], R.drawable.soc15, String.format("sta%d.html", 15), "html"));

        adapter = new SimpleRowAdapter(this, R.layout.index_item_row, items);
        listView.setAdapter(adapter);
    	
    	listView.setOnItemClickListener(new StationsItemClickListener(this));

        // The spinner offers the entries of R.array.rosary_types, and selection changes go to
        // StationsItemSelectedListener.
        Spinner spinner = findViewById(R.id.SelectionSpinner);
        ArrayAdapter<CharSequence> aAdapter = ArrayAdapter.createFromResource(this,
                R.array.rosary_types, android.R.layout.simple_spinner_item);
        aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aAdapter);
        spinner.setOnItemSelectedListener(new StationsItemSelectedListener(this));
	}
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button returns whatever PrayerUtils.openTopScreen reports; other items
        // fall through to the superclass handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                return PrayerUtils.openTopScreen(this);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
