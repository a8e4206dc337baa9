/*
 * Shows a list parsed from one of four feeds, chosen by the activityType extra, with taps handled
 * by GenericListItemClickListener. onCreate checks the type and starts ItemLoadTask only for
 * atEWTN, atCBytes, atHMWF or atBSE. loadItems turns each pipe-separated string from
 * PrayerUtils.parseFeed into a list row whose fields depend on the type.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

public class GenericListViewAsyncActivity extends AppCompatActivity {

    private ArrayList items = null;
	private ReadingsAdapter adapter;

    String title ="";
    String subtitle = "";
    /**
     * Set from the activityType extra; it chooses both the parseFeed call and the field layout in
     * loadItems.
     */
    public String activityType = "";
    
    final void showError(String msg)
    {
		   ReadingPage.showToast("Error: 5rt4x. " + msg, this);
    }

    final void loadItems(String arrayName)
    {       	
       	ListView listView = null;
    	listView = (ListView)findViewById(R.id.DataListView);

    	 items = new ArrayList();
    	 PrayerUtils.applyBackground(this, R.drawable.gen1_bg);
    	 
    	 ArrayList<String> localList = null;
    	 
    	 // A parse failure shows a toast and returns before any adapter is set, so the list stays
    	 // empty.
    	 try {
    		 localList = PrayerUtils.parseFeed(arrayName, activityType);
    	 } catch (Exception ex) { showError(ex.getMessage()); return; }
   	
    	 if (activityType.equals("atEWTN"))
    	 {
        	for (String s : localList)
        	{
        		// split takes a regex, hence the escaped pipe. A|B|C becomes title A, subtitle B
        		// and data C.
        		String[] data = s.split("\\|");
        		ListItem newsItem = new ListItem(data[0], data[1], -1, data[2], "");
        		items.add(newsItem);
        	}
    	 }
    	 else if (activityType.equals("atCBytes"))
    	 {
				for (String s : localList)
				{
					String[] data = s.split("\\|");
					
					try {
						// The subtitle is the first 11 characters of the second field, so
						// abcdefghijklmn becomes abcdefghijk. A line with a shorter second field
						// or fewer than three fields throws and is skipped.
						ListItem newsItem = new ListItem(data[0], data[1].substring(0, 11), -1, data[2], "");				
						items.add(newsItem);
					}
					catch(Exception ex){}
				}
    	 }
		 else if (activityType.equals("atHMWF"))
	 	 {
   	 		for (String s : localList)
   	 		{
   	 			// Two-field layout of title then data, with no subtitle. Unlike atCBytes, a line
   	 			// without a second field throws out of loadItems.
   	 			String[] data = s.split("\\|");
   	 			ListItem newsItem = new ListItem(data[0], "", -1, data[1], "");
   	 			items.add(newsItem);
   	 		}
	 	  }
		 else if (activityType.equals("atBSE"))
	 	  {
   	 		 for (String s : localList)
   	 		 {
   	 			 String[] data = s.split("\\|");
   	 			 ListItem newsItem = new ListItem(data[0], "", -1, data[1], "");
   	 			 items.add(newsItem);
   	 		 }
	 	  }
       	
    	// Any other type leaves items empty and binds an empty list.
    	adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, items);
    	listView.setAdapter(adapter);
    	
 	   	listView.setOnItemClickListener(new GenericListItemClickListener(this, listView));
    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	ReadingPage.formatContent(null, this);
    	super.onCreate(savedInstanceState);
    	
        PrayerUtils.configureActionBar(this, true);

        this.setContentView(R.layout.label_list);
        
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.activityType = (String)extras.get("activityType");
		}
		
		// Without extras the type stays empty, so only a toast appears. A non-empty type outside
		// the four listed leaves the screen with no list.
		if (activityType.length() == 0)
		{
			ReadingPage.showToast("error 3mm2x - missing activity", this);
			return;
		}
        
		if (activityType.equals("atEWTN") || activityType.equals("atCBytes") || activityType.equals("atHMWF") || activityType.equals("atBSE"))
		{
			new ItemLoadTask(this).execute((Void)null);
		}

    }

	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    switch (id) {
	        case 0:
	            ProgressDialog dialog = new ProgressDialog(this);
	            dialog.setMessage("Retrieving data ...");
	            dialog.setCancelable(false);
	            dialog.show();
	            return dialog;
	        default:
	            return null;
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {        
	    // Returns true without inflating anything, so the options menu has no items of its own.
	    return true;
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
