/*
 * Builds the text of a tapped chapter from BibleDatabase and shows it in MassReadings. It reads
 * activity.bookId and the row's recordId, joins every verse row into one HTML string, and closes
 * the cursor and database. It then starts the reading screen titled "book - chapter".
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.BibleDatabase;
import app.bible.ListItem;

//---------------------------------------------------------------
class DrChapterItemClickListener implements AdapterView.OnItemClickListener
{
    final DRChapterActivity activity;
    final ListView listView;

    //- constructor -----------------------------------------------------------------
    DrChapterItemClickListener(DRChapterActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A new database helper is made per tap. open must come before getVerses, and close
        // follows only after the cursor is closed.
        BibleDatabase bible = new BibleDatabase(activity.getApplicationContext());

        bible.open();
        Cursor c = bible.getVerses(activity.bookId, ((ListItem)listView.getItemAtPosition(position)).recordId);
        c.moveToFirst();
        String verseText = "";

        while (!c.isAfterLast()) {
            // Column 0 is the verse number and column 1 its text, each verse prefixed by "<p/>".
            // Verses 1 and 2 give "<p/>1 - text1<p/>2 - text2"; an empty cursor leaves "".
            verseText = String.format("%s<p/>%s - %s", verseText, c.getInt(0), c.getString(1));
            c.moveToNext();
        }
        c.close();
        bible.close();

        Intent sintent = new Intent(activity, MassReadings.class);

        sintent.putExtra("data", verseText);
        // For example, book title "Genesis" and recordId "3" give "Genesis - 3".
        sintent.putExtra("src", activity.bookTitle + " - " + ((ListItem)listView.getItemAtPosition(position)).recordId);
        activity.startActivity(sintent);

    }
}
