/*
 * Opens a tapped list item's record id as a URI with a view intent, but only when the activity's
 * activityType equals one of four listed values; for any other type a tap does nothing. Ids
 * containing .mp4 or .mp3 get an explicit video or audio MIME type, so that a media app can be
 * matched instead of only by URI.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import app.bible.ListItem;

class GenericListItemClickListener implements AdapterView.OnItemClickListener
{
    final ListView listView;
    final GenericListViewAsyncActivity activity;

    GenericListItemClickListener(GenericListViewAsyncActivity pActitivity, ListView pListView)
    {
        activity = pActitivity;
        listView = pListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String url = ((ListItem)listView.getItemAtPosition(position)).recordId;
        String title = ((ListItem)listView.getItemAtPosition(position)).title;

        if ( activity.activityType.equals("atEWTN") ||
            activity.activityType.equals("atCBytes") ||
            activity.activityType.equals("atHMWF") ||
            activity.activityType.equals("atBSE") )
        {
            // setDataAndType below replaces both the data and the type, so the URI given here is
            // kept for ids with no media extension.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // The test is case-insensitive and matches anywhere in the id. For example,
            // "clip.MP4?x=1" lowercases to contain ".mp4", and an id holding both extensions gets
            // video/mp4 because this check comes first.
            if ( ((ListItem)listView.getItemAtPosition(position)).recordId.toLowerCase().contains(".mp4") )
            {
                i.setDataAndType( Uri.parse( ((ListItem)listView.getItemAtPosition(position)).recordId), "video/mp4");
            }
            else
                if ( ((ListItem)listView.getItemAtPosition(position)).recordId.toLowerCase().contains(".mp3") )
                {
                    i.setDataAndType( Uri.parse( ((ListItem)listView.getItemAtPosition(position)).recordId), "audio/mp3");
                }

            activity.startActivity(i);

            return;
        }
    }
}
