/*
 * Handles taps on the mysteries list. Audio items, whose record id contains .mp3, go to
 * openPlayerOrBrowser with title and subtitle as the heading, a rosary background and, for some
 * sources, an HTML text of prayers built from asset files. Soundcloud links open in any viewer
 * app, and every other item opens MassReadings with its record id, detail and title as data, type
 * and src.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;
import app.bible.PrayerUtils;

class MysteriesItemClickListener implements AdapterView.OnItemClickListener
{
    final MysteriesOnlyActivity activity;

    MysteriesItemClickListener(MysteriesOnlyActivity pActivity)
    {
        activity=pActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Assigned only on the non-audio branch; the audio branch hands off to openPlayerOrBrowser
        // and starts no intent itself.
        Intent I;

        if (((ListItem) activity.listView.getItemAtPosition(position)).recordId.toLowerCase().contains(".mp3")) {

            // Stays empty for audio ids that match neither check below, so the player gets no
            // prayer text.
            String splitText = "";

            // This check lowercases the id first, while the source checks below compare the raw id
            // and are case-sensitive.
            if (((ListItem) activity.listView.getItemAtPosition(position)).recordId.toLowerCase().contains("jpiirosary")) {

                // Joins five asset pages in the order listed, with "<p><hr>" between each pair.
                // This set is used only when the id contains the text tested above.
                splitText = String.format("%s<p><hr>%s<p><hr>%s<p><hr>%s<p><hr>%s",
                        ReadingsFetcher.loadAssetText("lat__signum.html", activity),
                        ReadingsFetcher.loadAssetText("lae__doxologia_minor.html", activity),
                        ReadingsFetcher.loadAssetText("lae__pater_noster.html", activity),
                        ReadingsFetcher.loadAssetText("lae__ave_maria.html", activity),
                        ReadingsFetcher.loadAssetText("lae__salve_regina.html", activity));

            } else
                    if ((((ListItem) activity.listView.getItemAtPosition(position)).recordId.contains("stlukeproductions.com")) ||
                            (((ListItem) activity.listView.getItemAtPosition(position)).recordId.contains("download/Alice")) ||
                            (((ListItem) activity.listView.getItemAtPosition(position)).recordId.contains("catholicbridge.com" +
                                    "/music")) ||
                            (((ListItem) activity.listView.getItemAtPosition(position)).recordId.contains("archive" +
                                    ".org/download/TheSoundOfTheRosary")) ||
                            (((ListItem) activity.listView.getItemAtPosition(position)).recordId.contains("JohnDoeRosary")) ||
                            (((ListItem) activity.listView.getItemAtPosition(position)).recordId.contains("tinyurl.com/rosario"))
                    )
            {

                // Same five-part layout, using another set of assets, for an id that contains any
                // one of the listed source strings.
                splitText = String.format("%s<p><hr>%s<p><hr>%s<p><hr>%s<p><hr>%s",
                        ReadingsFetcher.loadAssetText("start_rosary.html", activity),
                        ReadingsFetcher.loadAssetText("glory_rosary.html", activity),
                        ReadingsFetcher.loadAssetText("ourfather.html", activity),
                        ReadingsFetcher.loadAssetText("hailmary.html", activity),
                        ReadingsFetcher.loadAssetText("end_rosary.html", activity));

            }

            // The player heading is the title, a space, then the subtitle.
            PrayerUtils.openPlayerOrBrowser(
                    ((ListItem) activity.listView.getItemAtPosition(position)).recordId,
                    ((ListItem) activity.listView.getItemAtPosition(position)).title + " " +
                    ((ListItem) activity.listView.getItemAtPosition(position)).subtitle, splitText, R.drawable.rosary_bg, activity);

        }
        else
        {
            // Matched case-insensitively anywhere in the id, and checked only for ids that did not
            // contain .mp3.
            if (((ListItem)activity.listView.getItemAtPosition(position)).recordId.toLowerCase().contains("soundcloud")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(((ListItem) activity.listView.getItemAtPosition(position)).recordId));
                I = intent;
            } else {
                I = new Intent(activity, MassReadings.class);
                I.putExtra("data", ((ListItem) activity.listView.getItemAtPosition(position)).recordId);
                // The item's detail becomes the type extra, so each list row decides how
                // MassReadings treats its data.
                I.putExtra("type", ((ListItem) activity.listView.getItemAtPosition(position)).detail);
                I.putExtra("src", ((ListItem) activity.listView.getItemAtPosition(position)).title);
            }
            // Starts whichever intent the branch above built.
            activity.startActivity(I);
        }
    }
}
