/*
 * Builds the rosary and chaplet menu. After theming and action bar setup, onCreate fills one list
 * of ListItem entries whose set and order depend on the two-letter code from
 * PrayerUtils.getLanguage2. It binds the list to the list view through a ReadingsAdapter and hands
 * taps to RosaryMenuClickListener. Each entry carries a title, a subtitle, an icon value of -1, a
 * target and a type tag. The target is a page key, a file name or a URL, and the tag is mostly
 * "html", with "xurl" for the live-broadcast links. Entries shared by every language surround the
 * language-specific podcasts and chaplets.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

public class RosaryTopActivity extends AppCompatActivity {
	
	/**
	 * Raw list of ListItem entries backing the adapter; it is created fresh on every onCreate.
	 */
	private ArrayList items = null;
	ListView listView = null;
	private ReadingsAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so whatever it applies to this activity
		// is in place before the layout is inflated.
		ReadingPage.formatContent(null, this);
        super.onCreate(savedInstanceState);
		PrayerUtils.configureActionBar(this, true);
        setContentView(R.layout.label_list);
        
        // Localized titles and subtitles are read through the base context; the entries with
        // hard-coded English or Polish text are only added for the matching language.
        Context confContext = getBaseContext();
        
        listView = (ListView) findViewById(R.id.DataListView);
        
        PrayerUtils.applyBackground(this, R.drawable.rosary_bg);
        
        items = new ArrayList();
        // Three entries shown for every language: the illustrated rosary, the interactive rosary
        // and the mysteries page.
        items.add(new ListItem(confContext.getString(R.string._rt_img_rosary_ttl), confContext.getString(R.string._rt_img_rosary_subttl), -1, "img_rosary", "html"));
        items.add(new ListItem(confContext.getString(R.string._rt_interactive_rosary_ttl), confContext.getString(R.string._rt_interactive_rosary_subttl), -1, "rosary", "html"));
        items.add(new ListItem(confContext.getString(R.string._rt_mysteries_only_and_podcasts_ttl), confContext.getString(R.string._rt_mysteries_only_and_podcasts_subttl), -1, "mysteries", "html"));
        // English-only extras: an external live-broadcast link tagged "xurl" rather than "html",
        // and a page named by its file name instead of a key.
        if(PrayerUtils.getLanguage2(getApplicationContext()).equals("en")){
        	items.add(new ListItem("Live broadcasts of Rosary worldwide", "Watch live transmission of Rosary", -1, "https://mass-online.org/holy-rosary-online/", "xurl"));
        	items.add(new ListItem("Fifteen Rosary Promises", "Our Lady promises for all those who faithfully pray the Rosary", -1, "fifthrp.html", "html"));
        }

        items.add(new ListItem(confContext.getString(R.string._rt_img_rosarycdm_ttl), confContext.getString(R.string._rt_img_rosarycdm_subttl), -1, "img_rosarycdm", "html"));
        items.add(new ListItem(confContext.getString(R.string._rt_img_rosarycdml_ttl), "", -1, "img_rosarycdml", "html"));
        items.add(new ListItem(confContext.getString(R.string._rt_interactive_chaplet_dm_ttl), confContext.getString(R.string._rt_interactive_chaplet_dm_subttl), -1, "cdm", "html"));
        // The Latin chaplet recording is added for every language, ahead of any language-specific
        // recording chosen below.
        items.add(new ListItem(confContext.getString(R.string._tr_cdm_podcast_ttl_l), confContext.getString(R.string._tr_cdm_podcast_subttl_l), -1, "http://www.totus2us.eu/Divine_Mercy/Totus2us-Divine_Mercy_Chaplet-Latin.mp3", "html"));

        // Language name used for the Divine Mercy Chaplet podcast file
        String flanguage = "";
        // Each branch picks the language name that is later put into the podcast URL; a language
        // with no branch leaves flanguage empty and gets no extra recording. For "pl" the name is
        // "Polish", giving ".../T2us-Divine_Mercy_Chaplet-Polish.mp3", and the Polish
        // live-broadcast link is inserted first.
        if(PrayerUtils.getLanguage2(getApplicationContext()).equals("en")){
            flanguage = "English";
        } else if(PrayerUtils.getLanguage2(getApplicationContext()).equals("pl")){
        	items.add(new ListItem("Różaniec na żywo", "Transmisje Różańca z różnych lokacji", -1, "https://msza-online.net/rozaniec-na-zywo/", "xurl"));
        	flanguage = "Polish";
        } else if(PrayerUtils.getLanguage2(getApplicationContext()).equals("fr")){
        	flanguage = "French";
        } else if(PrayerUtils.getLanguage2(getApplicationContext()).equals("de")){
        	flanguage = "German";
        } else if(PrayerUtils.getLanguage2(getApplicationContext()).equals("es")){
            flanguage = "Spanish";
        } else if(PrayerUtils.getLanguage2(getApplicationContext()).equals("it")){
            // Italian adds its entry here with a different file-name prefix ("Totus2us-" instead
            // of "T2us-") and leaves flanguage empty, so the shared add below is skipped and
            // Italian gets exactly one such entry.
            items.add(new ListItem(confContext.getString(R.string._tr_cdm_podcast_ttl), confContext.getString(R.string._tr_cdm_podcast_subttl), -1, String.format("http://www.totus2us.eu/Divine_Mercy/Totus2us-Divine_Mercy_Chaplet-%s.mp3", "Italian"), "html"));
        } else if(PrayerUtils.getLanguage2(getApplicationContext()).equals("pt")){
            flanguage = "Portuguese";
        }

        // Runs only when a branch above set a language name; for example "en" yields
        // ".../T2us-Divine_Mercy_Chaplet-English.mp3".
        if(flanguage.length() > 0){
            items.add(new ListItem(confContext.getString(R.string._tr_cdm_podcast_ttl), confContext.getString(R.string._tr_cdm_podcast_subttl), -1, String.format("http://www.totus2us.eu/Divine_Mercy/T2us-Divine_Mercy_Chaplet-%s.mp3", flanguage), "html"));
        }

        // Placed after the language recording, so for English the spoken chaplet precedes the sung
        // one in the list.
        if(PrayerUtils.getLanguage2(getApplicationContext()).equals("en")) {
            items.add(new ListItem("Song podcast of Chaplet of Divine Mercy", "Courtesy Trish Short", -1, "https://archive.org/download/ChapletOfDivineMercyInSongCourtesyTrishShort/Chaplet_of_Divine_Mercy_in_Song_Courtesy_Trish_Short.mp3", "html"));
        }
        // The Latin rosary entries follow the chaplet recordings for every language.
        items.add(new ListItem(confContext.getString(R.string._rt_img_rosaryl_ttl), confContext.getString(R.string._rt_img_rosaryl_subttl), -1, "img_rosaryl", "html"));
        items.add(new ListItem(confContext.getString(R.string._rt_latin_rosary_ttl), confContext.getString(R.string._rt_latin_rosary_subttl), -1, "rosaryl", "html"));
        // English gets the longest menu: extra chaplets and rosaries, two archive.org podcasts and
        // a 7-bead Holy Spirit chaplet.
        if(PrayerUtils.getLanguage2(getApplicationContext()).equals("en")){
            items.add(new ListItem(confContext.getString(R.string._rt_img_rosaryss_ttl), confContext.getString(R.string._rt_img_rosaryss_subttl), -1, "img_rosaryss", "html"));
            items.add(new ListItem("Podcast of St Michael Archangel Chaplet", "Courtesy Heart of Mary Woman Fellowship", -1, "https://archive.org/download/st_michael_arch_chaplet/st_michael_arch_chaplet.mp3", "html"));
            items.add(new ListItem("Podcast of Chaplet of the Holy Face", "Courtesy Heart of Mary Woman Fellowship", -1, "https://archive.org/download/chaplet_holy_face/chaplet_holy_face.mp3", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chapletstm_ttl), confContext.getString(R.string._rt_img_chapletstm_subttl), -1, "img_chapletstm", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chapletstj_ttl), confContext.getString(R.string._rt_img_chapletstj_subttl), -1, "img_chapletstj", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chaplethw_ttl), confContext.getString(R.string._rt_img_chaplethw_subttl), -1, "img_chaplethw", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_fcrosary_ttl), confContext.getString(R.string._rt_img_fcrosary_subttl), -1, "img_fcrosary", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chapletsheart_ttl), confContext.getString(R.string._rt_img_chapletsheart_subttl), -1, "img_chapletsheart", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_sevrosary_ttl), confContext.getString(R.string._rt_img_sevrosary_subttl), -1, "img_rosarysev", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_ppchaplet_ttl), confContext.getString(R.string._rt_img_ppchaplet_subttl), -1, "ppiochaplet2", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_stjochaplet_ttl), confContext.getString(R.string._rt_img_stjochaplet_subttl), -1, "stjoseph0", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_hschaplet_ttl), confContext.getString(R.string._rt_img_hschaplet_subttl), -1, "holyspirit0", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_smmchaplet_ttl), confContext.getString(R.string._rt_img_smmchaplet_subttl), -1, "stmarymagdalene0", "html"));

            items.add(new ListItem("Holy Spirit Chaplet 7 beads", "Pray 7 bead Holy Spirit Chaplet", -1, "holyspirit1", "html"));
        }

        // Uses startsWith rather than equals, so any language code beginning with "zh" matches;
        // these seven entries repeat a subset of the English-only block.
        if(PrayerUtils.getLanguage2(getApplicationContext()).startsWith("zh")) {
            items.add(new ListItem(confContext.getString(R.string._rt_img_rosaryss_ttl), confContext.getString(R.string._rt_img_rosaryss_subttl), -1, "img_rosaryss", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chapletstm_ttl), confContext.getString(R.string._rt_img_chapletstm_subttl), -1, "img_chapletstm", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chapletstj_ttl), confContext.getString(R.string._rt_img_chapletstj_subttl), -1, "img_chapletstj", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chaplethw_ttl), confContext.getString(R.string._rt_img_chaplethw_subttl), -1, "img_chaplethw", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_fcrosary_ttl), confContext.getString(R.string._rt_img_fcrosary_subttl), -1, "img_fcrosary", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_chapletsheart_ttl), confContext.getString(R.string._rt_img_chapletsheart_subttl), -1, "img_chapletsheart", "html"));
            items.add(new ListItem(confContext.getString(R.string._rt_img_sevrosary_ttl), confContext.getString(R.string._rt_img_sevrosary_subttl), -1, "img_rosarysev", "html"));
        }

    	// The adapter is built from the finished list, after every conditional entry has been
    	// added.
    	adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
    	listView.setAdapter(adapter);
    	
    	// Tap handling is delegated to RosaryMenuClickListener, which receives this activity.
    	listView.setOnItemClickListener(new RosaryMenuClickListener(this));
        setTitle(this.getResources().getString(R.string.activity_rosary_top));
	}
	
}
