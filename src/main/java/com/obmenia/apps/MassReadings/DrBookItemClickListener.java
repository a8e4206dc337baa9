/*
 * Opens a Challoner text for a tapped book row. It builds the path "challoner/<recordId>.htm" and
 * passes it to MassReadings as HTML, with the row title as source. The ListView is held
 * separately, so rows are read from the list this listener was built with.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.ListItem;

//---------------------------------------------------------------
class DrBookItemClickListener implements AdapterView.OnItemClickListener
{
    final DRBookActivity activity;
    final ListView listView;

    //- constructor -----------------------------------------------------------------
    DrBookItemClickListener(DRBookActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, MassReadings.class);
        // For example, recordId "gen" becomes "challoner/gen.htm".
        intent.putExtra("data", String.format("challoner/%s.htm", ((ListItem)listView.getItemAtPosition(position)).recordId));
        intent.putExtra("src", ((ListItem)listView.getItemAtPosition(position)).title);
        intent.putExtra("type", "html");
        activity.startActivity(intent);
    }
}
