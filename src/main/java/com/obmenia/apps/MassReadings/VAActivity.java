/*
 * Lists Vatican documents read from the bundled "va.xml" data under "Root", turning each entry
 * into a row that VAItemClickListener opens. Loading happens once, in onCreate. A failure shows a
 * toast and keeps whatever rows were added before the error. The home button returns to the top
 * screen.
 */
package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.PrayerUtils;
import app.bible.ListItem;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class VAActivity extends AppCompatActivity {


    private ArrayList items = null;
    ListView listView = null;
    private ReadingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it applies to the activity is in place before
        // the window and layout are created.
        ReadingPage.formatContent(null, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_list);
        PrayerUtils.configureActionBar(this, true);
        setTitle(getString(R.string.tab_va));

        listView = findViewById(R.id.DataListView);

        PrayerUtils.applyBackground(this, R.drawable.tvatican_bg);

        items = new ArrayList();

        try {
            // The result is an array of arrays, one inner array per document.
            JSONArray arr = ReadingsFetcher.loadJsonArray("va.xml", this, "Root");

            for (int i = 0; i < arr.length(); i++) {
                JSONArray lvl2 = arr.getJSONArray(i);

                // Each inner array needs at least three strings; elements 0, 1 and 2 fill the
                // ListItem along with -1 and type "html". A shorter entry throws, which ends the
                // loop at that point.
                ListItem li = new ListItem(lvl2.getString(0), lvl2.getString(1), -1, lvl2.getString(2), "html");
                items.add(li);
            }
        } catch (Exception ex) {
            ReadingPage.showToast("me438z - failed to get Vatican Documents due to: " + ex.getMessage(), this);
        }

        // The adapter is attached even after a load failure, so the screen shows an empty or
        // partial list rather than nothing.
        adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VAItemClickListener(this));
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //start another activity based on the button chosen
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                // Home goes to the top screen; any other item id is left to the superclass.
                result = PrayerUtils.openTopScreen(this);
            }
            break;
            default: {
                result = super.onOptionsItemSelected(item);
            }
            break;
        }
        return result;
    }
}
