/*
 * Builds a list screen of prayer-audio rows and five mystery pages for one set of rosary
 * mysteries, and lets a spinner switch between the sets. onCreate picks the set index from
 * ReadingsFetcher.getMysteryName and fills the list through populateList. populateList chooses
 * titles, a page-file prefix and audio URLs for that index. It then adds audio rows that depend on
 * the device language, followed by five page rows. A new ReadingsAdapter is attached each time.
 * The spinner's listener and the list's click listener are both constructed with this activity.
 */
package com.obmenia.apps.MassReadings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MysteriesOnlyActivity extends AppCompatActivity {

    /**
     * Raw list of ListItem rows. It is replaced with a new list on every populateList call, so the
     * adapter built right after always shows only the current set.
     */
    private ArrayList podcastItems = null;
    /**
     * Must be assigned in onCreate before populateList runs, because populateList calls setAdapter
     * on it.
     */
    ListView listView = null;
    private ReadingsAdapter adapter;

    /**
     * Rebuilds the list for one mystery set. Index 0 to 3 selects a set. The rows are one audio
     * row that is always present, then language-specific audio rows, then five page rows. The
     * adapter is then swapped on listView. Reading the resources and the language means it needs a
     * live context.
     */
    final void populateList(int index) {

        String prefix = "";
        String podUrl = "";
        // Five null slots. For an index outside 0 to 3, titles keeps this value, prefix stays "",
        // and every URL stays unassigned, yet five page rows are still built from them.
        String[] titles = new String[5];

        String podUrl2 = "";
        String podUrl3 = "";
        String podUrl4 = "";
        String podUrl5 = "";
        String podUrl6 = "";
        String podUrl7 = "";
        String podUrl8 = "";
        String podUrl9 = "";
        String podUrl10 = "";
        String podUrl11 = "";
        String podUrl12 = "";
        String podUrl13 = "";
        String podUrl14 = "";
        String podUrl15 = "";
        String podUrl16 = "";


        Resources resources = getResources();

        // Each case sets the same variables for its set: a string-array resource of titles, a
        // two-letter prefix for page file names, and one URL per audio source. Which variable
        // feeds which row is fixed further down, not here.
        switch (index) {
            case 0 : {
                titles = resources.getStringArray(R.array.joyfull_titles);
                prefix = "jo";
                podUrl = "https://www.stlukeproductions.com/sites/default/files/rosary/hope-and-trust/joyful/saturday/slp-1326358011600906417.mp3";
                podUrl13 = "https://stlukeproductions.com/sites/default/files/rosary/wisdom-saints/joyful/monday/slp-20986864811562198535.mp3";
                podUrl2 = "http://media.stlukeproductions.com/rosary/yof/joyful.mp3";
                podUrl3 = "http://media.stlukeproductions.com/rosary/yom/joyful.mp3";
                podUrl4 = "https://m.soundcloud.com/rogeniv/sets/joyful";
                podUrl5 = "https://archive.org/download/ChristianPeschkenRosary/PeschkenJoyfulMYSTERIES_4_10_2013.MP3";
                podUrl6 = "https://archive.org/download/TheSoundOfTheRosary/JoyfulMysteries.mp3";
                podUrl8 = "https://archive.org/download/Melissa_201401/MelissaJoyful.mp3";
                podUrl9 = "http://www.scripturalrosary.org/media/Joyful_Mysteries.mp3";
                podUrl10 = "http://www.catholicbridge.com/music/Rosary_Joyful_Mysteries_by_David_MacDonald.mp3";
                podUrl11 = "https://www.oracionesydevociones.info/06200001-gozosos-64kbps.mp3";
                podUrl12 = "http://media.stlukeproductions.com/rosary/yof/spa/gozosos.mp3";
                podUrl14 = "http://www.totus2us.eu/Il_Rosario/Totus2us-Santo_Rosario-Misteri_Gaudiosi.mp3";
                podUrl15 = "http://cdneu.modlitwawdrodze.pl/audio_files/The_Joyful_Mysteries.mp3";
                podUrl16 = "https://archive.org/download/JPIIRosary/JPIIJoyful.mp3";
                podUrl7 = "https://archive.org/download/homwf_rosary/homwf_Joyful.mp3";
            } break;

            case 1 : {
                titles = resources.getStringArray(R.array.sorowfull_titles);
                prefix = "so";
                podUrl2 = "http://media.stlukeproductions.com/rosary/yof/sorrowful.mp3";
                podUrl3 = "http://media.stlukeproductions.com/rosary/yom/sorrowful.mp3";
                podUrl4 = "https://m.soundcloud.com/rogeniv/sets/sorrowful";
                podUrl5 = "https://archive.org/download/ChristianPeschkenRosary/PeschkenSorrowfulMYSTERIES_4_10_2013.MP3";
                podUrl6 = "https://archive.org/download/TheSoundOfTheRosary/SorrowfulMysteries.mp3";
                podUrl8 = "https://archive.org/download/Melissa_201401/MelissaSorrowful.mp3";
                podUrl9 = "http://www.scripturalrosary.org/media/Sorrowful_Mysteries.mp3";
                podUrl10 = "http://www.catholicbridge.com/music/Rosary_Sorrowful_Mysteries_by_David_MacDonald.mp3";
                podUrl11 = "http://www.oracionesydevociones.info/06200003-dolorosos-64kbps.mp3";
                podUrl12 = "http://media.stlukeproductions.com/rosary/yof/spa/dolorosos.mp3";
                podUrl14 = "http://www.totus2us.eu/Il_Rosario/Totus2us-Santo_Rosario-Misteri_Dolorosi.mp3";
                podUrl15 = "http://cdneu.modlitwawdrodze.pl/audio_files/The_Sorrowful_Mysteries.mp3";
                podUrl16 = "https://archive.org/download/JPIIRosary/JPIISorrowful.mp3";
                podUrl7 = "https://archive.org/download/homwf_rosary/homwf_Sorrowful.mp3";
                podUrl = "https://www.stlukeproductions.com/sites/default/files/rosary/hope-and-trust/sorrowful/friday/slp-6974394821600906389.mp3";
                podUrl13 = "https://stlukeproductions.com/sites/default/files/rosary/wisdom-saints/sorrowful/tuesday/slp-17034805541562198526.mp3";
            } break;

            case 2 : {
                titles = resources.getStringArray(R.array.glorious_titles);
                prefix = "gl";
                podUrl2 = "http://media.stlukeproductions.com/rosary/yof/glorious.mp3";
                podUrl3 = "http://media.stlukeproductions.com/rosary/yom/glorious.mp3";
                podUrl4 = "https://m.soundcloud.com/rogeniv/sets/glorious";
                podUrl5 = "https://archive.org/download/ChristianPeschkenRosary/PeschkenGloriousMYSTERIES_4_10_2013.MP3";
                podUrl6 = "https://archive.org/download/TheSoundOfTheRosary/GloriousMysteries.mp3";
                podUrl8 = "https://archive.org/download/Melissa_201401/MelissaGlorious.mp3";
                podUrl9 = "http://www.scripturalrosary.org/media/Glorious_Mysteries.mp3";
                podUrl10 = "http://www.catholicbridge.com/music/Rosary_Glorious_Mysteries_by_David_MacDonald.mp3";
                podUrl11 = "http://www.oracionesydevociones.info/06200004-gloriosos-64kbps.mp3";
                podUrl12 = "http://media.stlukeproductions.com/rosary/yof/spa/gloriosos.mp3";
                podUrl14 = "http://www.totus2us.eu/Il_Rosario/Totus2us-Santo_Rosario-Misteri_Gloriosi.mp3";
                podUrl15 = "http://cdneu.modlitwawdrodze.pl/audio_files/The_Glorious_Mysteries.mp3";
                podUrl16 = "https://archive.org/download/JPIIRosary/JPIIGlorious.mp3";
                podUrl7 = "https://archive.org/download/homwf_rosary/homwf_Glorious.mp3";
                podUrl = "https://stlukeproductions.com/sites/default/files/rosary/hope-and-trust/glorious/sunday/slp-2811674931613944136.mp3";
                podUrl13 = "https://stlukeproductions.com/sites/default/files/rosary/wisdom-saints/glorious/sunday/slp-44912131562198649.mp3";
            } break;

            case 3 : {
                titles = resources.getStringArray(R.array.luminous_titles);
                prefix = "lu";
                podUrl2 = "http://media.stlukeproductions.com/rosary/yof/luminous.mp3";
                podUrl3 = "http://media.stlukeproductions.com/rosary/yom/luminous.mp3";
                podUrl4 = "https://m.soundcloud.com/rogeniv/sets/luminous";
                podUrl5 = "https://archive.org/download/ChristianPeschkenRosary/PeschkenLuminousMYSTERIES_4_10_2013.MP3";
                podUrl6 = "https://archive.org/download/TheSoundOfTheRosary/LuminousMysteries.mp3";
                podUrl8 = "https://archive.org/download/Melissa_201401/MelissaLuminous.mp3";
                podUrl9 = "http://www.scripturalrosary.org/media/Luminous_Mysteries.mp3";
                podUrl10 = "http://www.catholicbridge.com/music/Rosary_Luminous_Mysteries_by_David_MacDonald.mp3";
                podUrl11 = "http://www.oracionesydevociones.info/06200002-luminosos-64kbps.mp3";
                podUrl12 = "http://media.stlukeproductions.com/rosary/yof/spa/luminosos.mp3";
                podUrl14 = "http://www.totus2us.eu/Il_Rosario/Totus2us-Santo_Rosario-Misteri_Luminosi.mp3";
                podUrl15 = "http://cdneu.modlitwawdrodze.pl/audio_files/The_Luminous_Mysteries.mp3";
                podUrl16 = "https://archive.org/download/JPIIRosary/JPIIJoyful.mp3";
                podUrl7 = "https://archive.org/download/homwf_rosary/homwf_Luminous.mp3";
                podUrl = "https://www.stlukeproductions.com/sites/default/files/rosary/hope-and-trust/luminous/thursday/slp-3674988601600971785.mp3";
                podUrl13 = "https://stlukeproductions.com/sites/default/files/rosary/wisdom-saints/luminous/thursday/slp-1547102761562198446.mp3";
            } break;
        }




        //podcast items
        podcastItems = new ArrayList();

        // Added for every language, ahead of all other rows, so it is always the first entry. Its
        // subtitle joins two string resources with two spaces between them.
        podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("%s  %s", getResources().getString(R.string.jpii_lr), getResources().getString(R.string.podcast_info)), -1, podUrl16, null));

        // english - for Heart of Mary and others link
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en")) {
            // Runs only when PrayerUtils.getLanguage2 returns "en". It appends twelve audio rows
            // in a fixed order, so an English list for a valid index has 1 + 12 + 5 = 18 rows. All
            // rows except the "xurl" one use the localised podcast title and info strings.
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Hope and Trust Rosary from StLukeProductions.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Pray-As-You-Go.org Rosary - %s", getResources().getString(R.string.podcast_info)), -1, podUrl15, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Wisdom of the Saints Rosary from StLukeProductions.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl13, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Face of Mercy Rosary from StLukeProductions.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl3, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Year of Faith Rosary from StLukeProductions.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl2, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Heart of Mary Rosary from HeartOfMaryWF.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl7, null));
            // The only row with literal title and subtitle text, and the only one tagged "xurl"
            // rather than null. Its URL points to a web page of a set rather than an audio file.
            podcastItems.add(new ListItem("Rosary Podcast", String.format("Music Rosary by Rogeniv - %s", "Courtesy MusicRosary.com"), -1, podUrl4, "xurl"));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Rosary with Melissa from ScripturalRosary.org - %s", getResources().getString(R.string.podcast_info)), -1, podUrl8, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Courtesy of CatholicBridge.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl10, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Courtesy of ScripturalRosary.org - %s", getResources().getString(R.string.podcast_info)), -1, podUrl9, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Sound of Rosary - %s", getResources().getString(R.string.podcast_info)), -1, podUrl6, null));
            podcastItems.add(new ListItem(getResources().getString(R.string.rosary_podcast), String.format("Courtesy of ChristianPeschken.com - %s", getResources().getString(R.string.podcast_info)), -1, podUrl5, null));

        } else {
            // spanish
            if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es")) {
                // For "es", two rows with fixed Spanish text are added. The title holds an HTML
                // entity, so how it shows depends on how the adapter renders text.
                podcastItems.add(new ListItem("A&ntilde;o de la Fe Rosario", "Podcast de stlukeproductions.com", -1, podUrl12, null));
                podcastItems.add(new ListItem("Escuche el podcast de Rosario", "Podcast de www.oracionesydevociones.info", -1, podUrl11, null));

                // italian
            } else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("it")) {
                // For "it", one row is added. Any other language code adds no audio rows beyond
                // the first.
                podcastItems.add(new ListItem("Rosario Podcast", "Cortesia totus2us.com", -1, podUrl14, null));
            }
        }

        // titles
        podcastItems.add(new ListItem(titles[0], "", -1, String.format("%s1.html", prefix), "html"));
        // Together with the row above, these five rows link to page files named prefix plus 1 to
        // 5. For example, index 0 gives jo1.html through jo5.html, tagged "html". The titles array
        // must hold at least five entries, or indexing it throws ArrayIndexOutOfBoundsException.
        podcastItems.add(new ListItem(titles[1], "", -1, String.format("%s2.html", prefix), "html"));
        podcastItems.add(new ListItem(titles[2], "", -1, String.format("%s3.html", prefix), "html"));
        podcastItems.add(new ListItem(titles[3], "", -1, String.format("%s4.html", prefix), "html"));
        podcastItems.add(new ListItem(titles[4], "", -1, String.format("%s5.html", prefix), "html"));



        // A fresh adapter is created on each call, not updated in place, so the list view always
        // displays the list just built.
        adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, podcastItems);
        listView.setAdapter(adapter);
    }

    /**
     * Sets up the page, reads today's weekday name, fills the list for the current set, then wires
     * the spinner. The spinner starts on the same index and carries a prompt naming today and its
     * suggested set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These run before super.onCreate and setContentView, so whatever they apply is in place
        // before the layout is inflated.
        ReadingPage.formatContent(null, this);
        ReadingPage.applyThemeBackground(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_list_b);
        setTitle(getResources().getString(R.string._rt_mysteries_only_and_podcasts_ttl));
        PrayerUtils.configureActionBar(this, true);

        // Looked up before populateList is called below, which depends on it being non-null.
        listView = findViewById(R.id.DataListView);

        // background
        PrayerUtils.applyBackground(this, R.drawable.tmysteriesonly_bg);

        //podcast items
        podcastItems = new ArrayList();


        // get current weekday name
        Calendar calendar = Calendar.getInstance();
        // Weekday names come from the device's default locale, so the prompt's day name matches
        // the user's language.
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());

        // The array returned by getWeekdays is indexed from Calendar.SUNDAY (1) to
        // Calendar.SATURDAY (7), the same values DAY_OF_WEEK yields. The lookup therefore needs no
        // offset.
        String[] days = dfs.getWeekdays();
        String todays_day = days[calendar.get(Calendar.DAY_OF_WEEK)];


        // select current mystery and populate
        String pref = new ReadingsFetcher().getMysteryName(this, true);
        // With true, getMysteryName gives the set index as text. Integer.parseInt throws
        // NumberFormatException if that text is not a whole number. The same index later drives
        // the spinner selection.
        int index = Integer.parseInt(pref);
        populateList(index);
        // Set once here. Later populateList calls swap only the adapter, so this listener stays in
        // place.
        listView.setOnItemClickListener(new MysteriesItemClickListener(this));


        // selection spinner
        final Spinner spinner = findViewById(R.id.SelectionSpinner);
        // Spinner entries come from the mysteries string array. Their order must match the 0 to 3
        // cases in populateList, since positions and indexes are used interchangeably.
        final ArrayAdapter<CharSequence> spinner_adapter = ArrayAdapter.createFromResource(this, R.array.mysteries, android.R.layout.simple_spinner_item);
        spinner.setAdapter(spinner_adapter);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Attached before setSelection below, so selection changes made from here on reach this
        // listener.
        spinner.setOnItemSelectedListener(new com.obmenia.apps.MassReadings.MysteriesItemSelectedListener(this));

        // name and selection todays suggested
        String mystery = new ReadingsFetcher().getMysteryName(this, false);
        // The prompt is four space-separated parts: the first text resource, the weekday name, the
        // second text resource, and the set name from getMysteryName with false.
        String mainText = String.format("%s %s %s %s", getResources().getString(R.string._rt_select_mystery1), todays_day, getResources().getString(R.string._rt_select_mystery2), mystery);
        spinner.setPrompt(mainText);
        // Starts the spinner on the set already shown in the list.
        spinner.setSelection(index);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button goes to the app's top screen, and its result is returned as the
        // handled flag. All other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            return PrayerUtils.openTopScreen(this);
        }
        return super.onOptionsItemSelected(item);
    }


}
