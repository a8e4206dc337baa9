/*
 * Lists a fixed set of media entries (apps, radio streams and web sites) in a ListView. Each entry
 * is a ListItem with a title, a subtitle, an icon drawable, a target address and a kind tag.
 * onCreate builds the entries in display order and hands them to SimpleRowAdapter with the
 * index_item_row layout. Taps go to MediaItemClickListener, which receives this activity. Entries
 * tagged "url" carry a web or store address, while the others have an empty address and a tag of
 * their own.
 */
package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.SimpleRowAdapter;

import java.util.ArrayList;

public class CathMediaActivity extends AppCompatActivity {
    /**
     * A raw list of ListItem, rebuilt from scratch on every onCreate.
     */
    private ArrayList items = null;
    private SimpleRowAdapter adapter;
    ListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReadingPage.formatContent(null, this);
        super.onCreate(savedInstanceState);
        // The layout must be set before DataListView can be found below.
        setContentView(R.layout.label_list);
        PrayerUtils.configureActionBar(this, true);
        listView = (ListView) findViewById(R.id.DataListView);
        PrayerUtils.applyBackground(this, R.drawable.gen1_bg);
        // The order of the add calls is the row order on screen. The fourth argument is the
        // address and the fifth is the kind tag.
        items = new ArrayList();
        items.add(new ListItem("Catholic Answers Live", "To Explain & Defend the Faith", R.drawable.calive, "https://play.google.com/store/apps/details?id=com.calive.playstore", "url"));
        // This entry has an empty address, so its kind tag is the only thing that tells it apart.
        items.add(new ListItem("Truth & Life Bible App", "Catholic Audio Bible", R.drawable.truth_life, "", "tla"));
        items.add(new ListItem("Catholic Bible Commentary", "Haydock's Catholic Bible Commentary, 1859 edition", R.drawable.empty_icon, "https://bible-commentary.example/haydock/index.html", "url"));
        items.add(new ListItem("Catholic Bible Search", "Search Catholic Bibles on BibleHub", R.drawable.empty_icon, "https://www.searchcatholicbible.org", "url"));
        items.add(new ListItem("Shalom World TV App", "Catholic TV channel reaching out to English-speaking viewers", R.drawable.shalomw, "https://play.google.com/store/apps/details?id=com.ceino.shalomworld&hl=en", "url"));
        items.add(new ListItem("Blessed Sacrament Adorations Worldwide live video", "Links to live broadcast of Adorations across the world", R.drawable.empty_icon, "https://virtualadoration.home.blog", "url"));
        items.add(new ListItem("Daily Holy Mass Worldwide live video", "Calendar listing of worldwide Masses live", R.drawable.empty_icon, "https://mass-online.org/daily-holy-mass-live-online/", "url"));
        items.add(new ListItem("Priestly Fraternity of Saint Peter", "Holy Mass from traditionalist Catholic society", R.drawable.empty_icon, "http://www.livemass.net", "url"));
        items.add(new ListItem("Sunday Mass", "Sunday Mass from TheSundayMass.org", R.drawable.mass_times, "http://thesundaymass.org", "url"));
        items.add(new ListItem("National Catholic Register", "News - America's most complete Catholic news source", R.drawable.empty_icon, "https://www.ncregister.com/section/news", "url"));
        items.add(new ListItem("Mass Times", "Show schedule of Masses around you", R.drawable.mass_times, "https://masstimes.org", "url"));
        items.add(new ListItem("Horarios de Misa/Mass Times", "Show schedule of Masses around you", R.drawable.empty_icon, "https://www.horariosdemisa.com", "url"));
        items.add(new ListItem("Catholic movie reviews", "Movie reviews by Catholic News Service", R.drawable.cns, "https://www.catholicnews.com/movies.htm", "url"));
        // These radio entries also have empty addresses and a distinct tag each.
        items.add(new ListItem("Spirit Catholic Radio", "Listen to Spirit Catholic Radio", R.drawable.spirit_c_radio, "", "scr"));
        items.add(new ListItem("iCatholic Radio", "Will launch iCatholic Radio", R.drawable.ic_tab_icath_grey, "", "icr"));
        items.add(new ListItem("Covenant Radio", "Will launch Covenant Radio", R.drawable.empty_icon, "", "icor"));
        items.add(new ListItem("Relevant Radio", "Will launch Relevant Radio", R.drawable.ic_irr, "", "irr"));
        items.add(new ListItem("The Catholic Encyclopedia", "Online Catholic Encyclopedia", R.drawable.empty_icon, "https://www.newadvent.org", "url"));
        items.add(new ListItem("Catholic Sports Radio", "Listen to Catholic Sports Radio at www.CatholicSportsRadio.net", R.drawable.empty_icon, "https://www.CatholicSportsRadio.net", "url"));
        items.add(new ListItem("Renewal Ministries", "Proclaiming Jesus Through Catholic Renewal and Evangelization", R.drawable.empty_icon, "https://www.renewalministries.net", "url"));
        items.add(new ListItem("On Path", "Spiritual Alerts & Affirmations", R.drawable.empty_icon, "https://play.google.com/store/apps/details?id=com.onpath&hl=en", "url"));
        items.add(new ListItem("A moment with God", "Multi-lingual African meditation app", R.drawable.empty_icon, "https://play.google.com/store/apps/details?id=org.amomentwithgod", "url"));
        // The adapter is created only after every item has been added, and it reads this same
        // list.
        adapter = new SimpleRowAdapter(this, R.layout.index_item_row, items);
        listView.setAdapter(adapter);
        // One listener instance handles every row tap.
        listView.setOnItemClickListener(new MediaItemClickListener(this));
    }
}
