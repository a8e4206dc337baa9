/*
 * Opens the next confession screen for a tapped menu row, choosing by the row's detail and
 * recordId. Rows marked "app" open ConfessionActivity with a two-letter conf_type picked from
 * English or Spanish words in the title. Otherwise, a recordId containing "http" goes to
 * PrayerUtils.openPlayerOrBrowser, and one shorter than 20 characters is shown as local HTML in
 * MassReadings. A row matching none of these does nothing.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.bible.ListItem;
import app.bible.PrayerUtils;

//---------------------------------------------------------------
//go to next level based on category chosen when menu item clicked
class ConfessionTopClickListener implements AdapterView.OnItemClickListener
{
    final ConfessionTopActivity activity;

    //- constructor -----------------------------------------------------------------
    ConfessionTopClickListener(ConfessionTopActivity activity) {
        this.activity = activity;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        String content = ((ListItem)activity.listView.getItemAtPosition(position)).recordId;
        String source = ((ListItem)activity.listView.getItemAtPosition(position)).title;

        Intent intent;

        // detail is tested first, so an "app" row never reaches the URL or length tests, even if
        // its recordId contains "http".
        if (((ListItem) activity.listView.getItemAtPosition(position)).detail.equals("app")) {
            intent = new Intent(activity, ConfessionActivity.class);
            // Tests run in order and the first match wins; e.g. a title containing both "Children"
            // and "Married" gets "ch". Titles matching nothing fall back to "ge", the same as
            // "Anyone".
            if (source.contains("Anyone") || source.contains("Todos")) {
                intent.putExtra("conf_type", "ge");
            }
            else
            if (source.contains("Children") || source.contains("Niños")) {
                intent.putExtra("conf_type", "ch");
            }
            else
            if (source.contains("Young Adults") || source.contains("Jóvenes")) {
                intent.putExtra("conf_type", "ya");
            }
            else
            if (source.contains("Singles") || source.contains("Solteros")) {
                intent.putExtra("conf_type", "si");
            }
            else
            if (source.contains("Married") || source.contains("Casados")) {
                intent.putExtra("conf_type", "ma");
            }
            else {
                intent.putExtra("conf_type", "ge");
            }
            intent.putExtra("title", source);
            activity.startActivity(intent);
        }
        else if (content.contains("http")) {
            PrayerUtils.openPlayerOrBrowser(content, ((ListItem)activity.listView.getItemAtPosition(position)).title, "", R.drawable.examen_bg, activity);
        }
        else if (content.length() < 20) {
            intent = new Intent(activity, MassReadings.class);
            intent.putExtra("data", content);
            intent.putExtra("type", "html");
            // The row title serves as both the screen source and the breadcrumb.
            intent.putExtra("src", source);
            intent.putExtra("breadc", source);
            activity.startActivity(intent);
        }

    }
}
