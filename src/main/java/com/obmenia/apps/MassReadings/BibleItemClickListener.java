/*
 * Routes a tap on a Bible book row to a screen chosen from the row's recordId and the app
 * language. Ids parsing to an integer below -1 open BibleChapterActivity with empty extras.
 * Otherwise, Italian or Spanish ids shaped like "name__part.ext" open the remote page in
 * WebViewer. For Vietnamese, every id opens WebViewer against a fixed site. All other cases open
 * BibleChapterListActivity with the row's id and title.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.bible.ListItem;
import app.bible.PrayerUtils;

//---------------------------------------------------------------
class BibleItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Owning activity: its listView supplies the tapped ListItem, and it starts each Intent.
     */
    final BibleActivity bible;

    //- constructor -----------------------------------------------------------------
    BibleItemClickListener(BibleActivity bible) {
        this.bible = bible;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent;
        // n stays 0 when recordId is not an integer (e.g. "gen.1"), so non-numeric ids always take
        // the else branch; the empty catch also absorbs a failed cast.
        int n = 0;
        try {
            n = Integer.parseInt(((ListItem)bible.listView.getItemAtPosition(position)).recordId);
        } catch (Exception e) {}
        if (n < -1) {
            intent = new Intent(bible, BibleChapterActivity.class);
            intent.putExtra("data", "");
            intent.putExtra("type", "html");
            intent.putExtra("src", "");
            intent.putExtra("startp", "");
            intent.putExtra("endp", "");
        }
        else {
            // Semicolons are stripped and the text is split on a literal dot. For example,
            // "ab__cd.html" gives 2 elements and qualifies for the Italian/Spanish web path, while
            // "ab__cd.x.html" gives 3 and falls through.
            String data = ((ListItem)bible.listView.getItemAtPosition(position)).recordId.replace(";", "");
            String[] elements = data.split("\\.");
            if ((PrayerUtils.getLanguage2(bible.getAppContext()).equals("it") || PrayerUtils.getLanguage2(bible.getAppContext()).equals("es")) && data.contains("__") && elements.length == 2) {
                // The address is the base-URL string resource, a slash, then the cleaned id.
                String url = String.format("%s/%s", bible.getResources().getString(R.string.va_bible_baseurl), data);
                Intent xIntent = new Intent(bible, WebViewer.class);
                xIntent.putExtra("data", url);
                xIntent.putExtra("type", "xurl");
                xIntent.putExtra("src", bible.getResources().getString(R.string.tab_nab));
                xIntent.putExtra("breadc", bible.getResources().getString(R.string.tab_nab));
                bible.startActivity(xIntent);
                // The early return skips the shared startActivity at the end, since this branch
                // already started its own intent.
                return;
            }
            else if (PrayerUtils.getLanguage2(bible.getAppContext()).equals("vi")) {
                // For Vietnamese the id's shape is not checked; any row goes to the web.
                String baseUrl = "http://www.kinhthanhvn.org";
                String url = String.format("%s/%s", baseUrl, data);

                Intent xIntent = new Intent(bible, WebViewer.class);
                xIntent.putExtra("data", url);
                xIntent.putExtra("type", "xurl");
                xIntent.putExtra("src", bible.getResources().getString(R.string.tab_va));
                xIntent.putExtra("breadc", bible.getResources().getString(R.string.tab_va));
                bible.startActivity(xIntent);
                return;
            }
            else {
                intent = new Intent(bible, BibleChapterListActivity.class);
                // This passes the raw recordId, semicolons included, not the stripped data.
                intent.putExtra("data", ((ListItem) bible.listView.getItemAtPosition(position)).recordId);
                intent.putExtra("book", ((ListItem) bible.listView.getItemAtPosition(position)).title);
            }
        }
        // intent is always assigned by here, because both web branches returned earlier.
        bible.startActivity(intent);
    }
}
