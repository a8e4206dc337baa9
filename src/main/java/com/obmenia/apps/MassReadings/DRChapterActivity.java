/*
 * Shows the chapter numbers of one book read from BibleDatabase, with the book chosen by the
 * bookid and book extras. loadChapters only fills items and returns an error text, empty on
 * success. showChapters binds the list, sets the title and installs DrChapterItemClickListener.
 * onCreate starts DRChapterLoadTask, and onCreateDialog offers a progress dialog for id 0.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.bible.BibleDatabase;
import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

public class DRChapterActivity extends AppCompatActivity {

	String bookId = "";
	String bookTitle = "";
	
    private ArrayList items = null;
	private ReadingsAdapter adapter;
   
	final String loadChapters()
	{
		try {
	    	// items is replaced before querying, so after a failure it holds only the rows read so
	    	// far, and showChapters can still bind them.
	    	items = new ArrayList();

			BibleDatabase dataStore = new BibleDatabase(this);
		 	dataStore.open();
		 	
		 	Cursor cur = dataStore.getChapters(this.bookId);
		 	cur.moveToFirst();
		 	
		    while (!cur.isAfterLast()) {
		    	// Column 0 supplies both the label, read as text, and the row data, read through
		    	// getInt. A stored 03 would therefore show as 03 but carry 3.
		    	ListItem newsItem = new ListItem(cur.getString(0), "", -1, Integer.toString(cur.getInt(0)), "");
		    	items.add(newsItem);
			    cur.moveToNext();
		    }
		 	cur.close();
			dataStore.close();
			
		}
		catch(Exception ex)
		{
			return "Failed to create get DR Bible Chapters: " + ex.getMessage();
		}
		
		return "";
	}
    
    final void showChapters()
    {
       	ListView listView = null;
    	listView = (ListView)findViewById(R.id.DataListView);
    	PrayerUtils.applyBackground(this, R.drawable.bible_bg);
    	this.setTitle(bookTitle);
    	
		adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
    	listView.setAdapter(adapter);
    	
	   	listView.setOnItemClickListener(new DrChapterItemClickListener(this, listView));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {

    	this.setContentView(R.layout.label_list);
    	ReadingPage.formatContent(null, this);
    	    	
    	super.onCreate(savedInstanceState);
    	
    	PrayerUtils.configureActionBar(this, true);
    	
    	// The intent must carry extras, because a null from getExtras makes the next two lines
    	// throw.
    	Bundle extras = this.getIntent().getExtras();
    	
    	bookId = (String)extras.get("bookid");
    	bookTitle = (String)extras.get("book");
    	
        new DRChapterLoadTask(this).execute((Void)null);
    }
    
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    switch (id) {
	        case 0:
	            ProgressDialog dialog = new ProgressDialog(this);
	            dialog.setMessage("Getting chapters  ...");
	            dialog.setCancelable(false);
	            dialog.show();
	            return dialog;
	        default:
	            return null;
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				return PrayerUtils.openTopScreen(this);
			default:
				return super.onOptionsItemSelected(item);
		
		}
	}

}
