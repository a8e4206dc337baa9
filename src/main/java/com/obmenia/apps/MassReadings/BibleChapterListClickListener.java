/*
 * Opens the Bible chapter tapped in the activity's list. When the app language is Italian or
 * Spanish, the item's record id goes to the in-app WebViewer as an xurl, with the same string
 * resource as both source and breadcrumb. For any other language, a web address is built from a
 * fixed base plus the record id and handed to any app that can view it, and the list activity then
 * closes.
 */
package com.obmenia.apps.MassReadings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;
import app.bible.PrayerUtils;

class BibleChapterListClickListener  implements AdapterView.OnItemClickListener
{
    final BibleChapterListActivity activity;

    BibleChapterListClickListener(BibleChapterListActivity pActivity)
    {
        activity=pActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
    {

        // getLanguage2 is read once for each comparison, and only the exact codes "it" and "es"
        // take this branch; every other code, such as "en", falls to the browser branch.
        if ( PrayerUtils.getLanguage2(activity.getAppContext()).equals("it")||
                PrayerUtils.getLanguage2(activity.getAppContext()).equals("es"))
        {
            String nabId = ((ListItem)activity.listView.getItemAtPosition(position)).recordId;

            Intent I = new Intent(activity, WebViewer.class);
            I.putExtra("data", nabId);
            I.putExtra("type", "xurl");
            I.putExtra("src", activity.getResources().getString(R.string.tab_nab));
            I.putExtra("breadc", activity.getResources().getString(R.string.tab_nab));
            activity.startActivity(I);
          }
        else
        {
            // The id is appended with no separator, so it supplies any leading slash itself; for
            // example, an id "/x/1" gives the base followed by "/x/1".
            String url = String.format("%s%s", "https://bible.usccb.org/bible",
                ((ListItem)activity.listView.getItemAtPosition(position)).recordId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // finish runs only after startActivity returns. If no installed app handles the view
            // intent, the exception is dropped and the list stays open.
            try
            {
                activity.startActivity(intent);
                activity.finish();
            }
            catch (ActivityNotFoundException ex) { }
        }
    }
}
