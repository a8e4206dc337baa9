/*
 * Lists the books from the asset drcbible.xml, each labelled New or Old Testament, and hands taps
 * to DrBookItemClickListener. onCreate only sets up the action bar and layout and starts
 * DrBookLoadTask. loadBooks and showError are package-visible. onCreateDialog supplies a
 * non-cancelable progress dialog for dialog id 0.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

public class DRBookActivity extends AppCompatActivity {

    private ArrayList items = null;
	private ReadingsAdapter adapter;

    
    String title ="";
    String subtitle = "";
    
    final void showError(String msg)
    {
		   ReadingPage.showToast("Error: drb93e. " + msg, this);
    }
    
    final void loadBooks()
    {       	
       	ListView listView = null;
    	listView = (ListView)findViewById(R.id.DataListView);

    	 items = new ArrayList();
    	 PrayerUtils.applyBackground(this, R.drawable.bible_bg);
    	 
		// Parse errors are swallowed, so the list keeps the rows read before the failure and may
		// be empty.
		try {
			
			JSONArray arrItems = ReadingsFetcher.loadJsonArray("drcbible.xml", this, "Root");
	        
	        for (int i=0;i<arrItems.length();i++)
	        {
	        	// Each entry array holds the book title at index 0 and its id at index 2, and the
	        	// id becomes the row data.
	        	JSONArray aTemp = arrItems.getJSONArray(i);
	        	aTemp.get(0);
	        	aTemp.get(2);
	        	
	        	String title = (String)aTemp.getString(0);
	        	String subtitle = "New Testament";
	        	// An id starting with N is shown as New Testament, and any other id as Old
	        	// Testament.
	        	if (!aTemp.getString(2).startsWith("N")) {subtitle = "Old Testament";} 
	        	
		    	ListItem newsItem = new ListItem(title, subtitle, -1, aTemp.getString(2), "");
		    	items.add(newsItem);
	        }

		} catch (Exception ex) { 
		}

    	ArrayList wrongScreen = new ArrayList();
    	
    	for(int i=0;i<wrongScreen.size();i++)
    	{
    		items.add((ListItem)wrongScreen.get(i));
    	}
    	
	   	adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
	   	listView.setAdapter(adapter);	   	
	   	listView.setOnItemClickListener(new DrBookItemClickListener(this, listView));
		// The Handler binds to the calling thread's looper, so loadBooks must run on a looper
		// thread such as the UI thread, which its view calls need anyway. DrBookPrayerRunnable
		// then runs after 100 ms.
		new Handler().postDelayed(new DrBookPrayerRunnable(this), 100);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	ReadingPage.formatContent(null, this);
    	super.onCreate(savedInstanceState);
    	
    	PrayerUtils.configureActionBar(this, true);

        this.setContentView(R.layout.label_list);
        
        new DrBookLoadTask(this).execute((Void)null);
    }

	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    switch (id) {
	        case 0:
	            ProgressDialog dialog = new ProgressDialog(this);
	            dialog.setMessage("Setting DR Bible data file ...");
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
