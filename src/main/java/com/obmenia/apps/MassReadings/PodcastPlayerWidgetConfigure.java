/*
 * Configures a home-screen podcast widget and persists its choice per widget id. The platform
 * starts it with the widget id in the intent extras. It shows podcasts read from a JSON array and
 * hands taps to PodcastWidgetItemClickListener and ConfigureClickListener. The static helpers
 * store, read and remove three strings per widget: title, URL and subtitle. They live in one
 * private preferences file under keys "prefix_<id>.ttl", ".url" and ".sttl".
 * PodcastPlayerWidgetProvider reads them back through loadWidgetSettings when drawing and removes
 * them through deleteWidgetSettings.
 */
package com.obmenia.apps.MassReadings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class PodcastPlayerWidgetConfigure extends AppCompatActivity {

    
    /**
     * Stays at the platform's invalid value unless the launching intent carries a widget id.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    ListView listView = null;
    private ArrayList podcasts = null;
    private ReadingsAdapter adapter;
    /**
     * Built when the activity object is constructed and bound to the empty-widget button in
     * onCreate.
     */
    View.OnClickListener onClickListener = new ConfigureClickListener(this);

    
    /**
     * Removes all three keys for one widget and writes synchronously with commit. It is called by
     * the provider when a widget instance is deleted.
     */
    static void deleteWidgetSettings(Context context, int appWidgetId) {
        context.getSharedPreferences("com.obmenia.apps.MassReadings.PodcastPlayerAppWidgetProvider", Context.MODE_PRIVATE).edit()
                .remove("prefix_" + appWidgetId + ".ttl").remove("prefix_" + appWidgetId + ".url")
                .remove("prefix_" + appWidgetId + ".sttl").commit();
    }

    
    static void storePodcasts(Context context, ArrayList podcastGroups, ArrayList podcastList) {
    }

    
    /**
     * Returns {url, title, subtitle} in that order, which differs from the key order. Callers
     * index 0 for the URL, 1 for the title and 2 for the subtitle. A key that was never saved
     * yields the default given to getString.
     */
    static String[] loadWidgetSettings(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.obmenia.apps.MassReadings.PodcastPlayerAppWidgetProvider", Context.MODE_PRIVATE);
        String t = prefs.getString("prefix_" + appWidgetId + ".ttl", "");
        String u = prefs.getString("prefix_" + appWidgetId + ".url", "");
        String s = prefs.getString("prefix_" + appWidgetId + ".sttl", "");

        return new String[]{u, t, s};
    }

    
    /**
     * Writes the three values under the widget's keys. commit writes synchronously, so a widget
     * update that follows can read the new values at once.
     */
    static void saveWidgetSettings(Context context, int appWidgetId, String url, String title, String subtitle) {
        SharedPreferences prefs = context.getSharedPreferences("com.obmenia.apps.MassReadings.PodcastPlayerAppWidgetProvider", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("prefix_" + appWidgetId + ".ttl", title);
        editor.putString("prefix_" + appWidgetId + ".url", url);
        editor.putString("prefix_" + appWidgetId + ".sttl", subtitle);
        editor.commit();
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ReadingPage.formatContent(null, this);
        super.onCreate(savedInstanceState);

        PrayerUtils.configureActionBar(this, true);

        // Set first so that if the user leaves before choosing, the widget host receives a
        // cancelled result.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.appwidget_configure);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The id comes from the standard app-widget extra. With no extras, or no such key,
        // appWidgetId keeps its invalid value and the activity finishes.
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        setTitle(getString(R.string.select_podcast));

        listView = findViewById(R.id.DataListView);


        //podcast items
        podcasts = new ArrayList();

        try {
            // Each element of the returned array must itself be an array. Positions 0 and 1 become
            // the row's first two ListItem arguments, and position 2 becomes the row's link,
            // tagged "html".
            JSONArray podcast_items = ReadingsFetcher.loadJsonArray("podcasts.xml", PodcastPlayerWidgetConfigure.this, "Root");
            JSONArray items;
            for (int i = 0; i < podcast_items.length(); i++) {
                items = podcast_items.getJSONArray(i);
                podcasts.add(new ListItem(items.getString(0), items.getString(1), -1, items.getString(2), "html"));
            }
        } catch (Exception ex) {
            // Any failure while loading or reading the array ends the loop and shows a toast. Rows
            // added before the failure stay in the list.
            ReadingPage.showToast("my49s4 - failed to get podcast records due to: " + ex.getMessage(), this);
        }

        adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, podcasts);
        listView.setAdapter(adapter);
        // Taps on rows go to PodcastWidgetItemClickListener, built with this activity.
        listView.setOnItemClickListener(new PodcastWidgetItemClickListener(this));
        findViewById(R.id.ButtonEmptyWidget).setOnClickListener(onClickListener);

        // load widget settings
        loadWidgetSettings(this, appWidgetId);
    }

}
