/*
 * Shows an examination-of-conscience question list for one of five confession types and turns
 * chosen rows into a confession text. Questions live in UserDataStore. seedConfessionData replaces
 * them from a JSON asset picked by confType, and populateList reads them back into grouped list
 * rows. buildConfessionText renders rows as HTML list items, phrased according to the code from
 * getLanguage2. onCreate reseeds when an expected phrase is missing from the stored text or when
 * the list comes out empty. The options menu either opens the rendered text in MassReadings or
 * reseeds on demand.
 */
package com.obmenia.apps.MassReadings;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;
import app.bible.UserDataStore;

public class ConfessionActivity extends AppCompatActivity {

    /**
     * Type code from the conf_type extra. ch, ya, si and ma pick their own asset file when
     * seeding, and ge or any other value falls back to confession.xml.
     */
    private String confType = "ge";
	ListView listView = null;
    /**
     * Raw list shared with the adapter. populateList clears and refills it in place, so onCreate
     * must create it before the first populateList call.
     */
    private ArrayList items = null;
	private ReadingsAdapter adapter;
    private String title ="";
	
    private void populateList()
    {
		items.clear();
    	
    	UserDataStore dataStore = new UserDataStore(this);
	 	dataStore.open();
    	
	 	Cursor cur = dataStore.getQuestions();
	 	cur.moveToFirst();
	 	
	 	// Starts empty, so rows with an empty group get no header. A header is added each time
	 	// column 2 differs from the previous row, so rows of one group must come out of
	 	// getQuestions together or their group name appears as several headers.
	 	String curGroup = "";
	 	// An empty cursor is already after last once moveToFirst fails, which leaves items empty;
	 	// onCreate checks for that to trigger a reseed.
	 	while(!cur.isAfterLast()) {
	 		if (!curGroup.equals(cur.getString(2)))
	 		{
	 			curGroup = cur.getString(2);
	 			items.add(new ListItem(curGroup));
	 		}
	 		
	 		// Question rows take their text from column 1, their data from column 0, and no icon
	 		// (-1).
	 		ListItem data = new ListItem(cur.getString(1), "", -1, cur.getString(0), "");
	    	items.add(data);
	 		cur.moveToNext();
	 	}
	 	cur.close();
	 	dataStore.close();
    	
	   	adapter = new ReadingsAdapter(this, R.layout.index_item_conf, items);
	   	listView.setAdapter(adapter);

    	// The opening-prayer dialog is raised on every call, including after a menu reset and
    	// after the empty-list reseed in onCreate.
    	AlertDialog.Builder alert = new AlertDialog.Builder(ConfessionActivity.this);
    	alert.setTitle("");
    	alert.setMessage(getBaseContext().getResources().getString(R.string.conf_opening_prayer));
    	alert.setPositiveButton("OK", null);
    	alert.show();
    }
    
    private void seedConfessionData()
    {
    	
    	UserDataStore dataStore = new UserDataStore(this);
	 	dataStore.open();
	 	
	 	// Stored rows are cleared before parsing, so a failure partway through leaves only the
	 	// entries added before it.
	 	dataStore.clearQuestions();
	 	
	 	String confFile = "confession.xml";
	    if (confType.equals("ch")) {confFile = "conf_c.xml";}
	    if (confType.equals("ya")) {confFile = "conf_y.xml";}
	    if (confType.equals("si")) {confFile = "conf_s.xml";}
	    if (confType.equals("ma")) {confFile = "conf_m.xml";}
	     
	    try {
	    	JSONArray arrItems;
	    	arrItems = ReadingsFetcher.loadJsonArray(confFile, this, "Root");
	        
	        for (int i=0;i<arrItems.length();i++){
		        JSONArray arrTemp = arrItems.getJSONArray(i);
		        
				arrTemp.get(0);
				arrTemp.get(1);
				String group = "";
				
				if (arrTemp.length() > 2) {
				
					arrTemp.get(2);
					group = arrTemp.getString(2);
				}
				
	    		String strNames = arrTemp.getString(1).replaceFirst("^0*", "").replaceFirst("^1*", "").replaceFirst("^2*", "").replaceFirst("^3*", "");
		        dataStore.addQuestion(arrTemp.getString(0), strNames, i, group);
	        }	      	
	    } catch (Exception ex) {
	    	// A failure is only reported as a toast; the store is still closed below because the
	    	// catch does not rethrow.
	    	ReadingPage.showToast("wx7h2 - failed to seed off conf data: " + ex.getMessage(), this);
	    }    	
    	
    	dataStore.close();
    }

	/**
	 * Builds an HTML list from rows whose column 3 is null or "N" (every row when all is true);
	 * column 5, when non-empty, replaces the generated sentence.
	 */
	private String buildConfessionText(boolean all)
	{
		String result = "";
		
		UserDataStore dataStore = new UserDataStore(this);
		dataStore.open();
		
		Cursor cur = dataStore.getQuestions();
		cur.moveToFirst();
		
		String item = "";
		
		while(!cur.isAfterLast()) {
			if (all || (cur.getString(3) == null) || cur.getString(3).equals("N"))
			{
				// The en test stands on its own, while pt, es, it and hu form one else-if chain. A
				// code that matches none of them leaves item at its initial empty string, so each
				// row adds an empty list item.
				if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
				{
					item=""; if (cur.getString(5).length() > 0) {item=cur.getString(5);} else {item=cur.getString(1).replace("Have I", "I have not").replace("?", "");}
				}
				if (PrayerUtils.getLanguage2(getApplicationContext()).equals("pt"))
				{
					// Lowercases the first letter and prefixes Eu não, so Menti? becomes Eu não
					// menti.
					item=""; if (cur.getString(5).length() > 0) {item=cur.getString(5);} else {item=String.format("Eu não %s", (Character.toLowerCase(cur.getString(1).charAt(0)) + cur.getString(1).substring(1)).replace("?", ""));}
				}
				else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es"))
				{
					// No sentence is generated here, so a row without column 5 text gives an empty
					// item.
					item=""; if (cur.getString(5).length() > 0) {item=cur.getString(5);}
				}
				else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("it"))
				{
					// Ho mentito? becomes Non ho mentito.
					item=""; if (cur.getString(5).length() > 0) {item=cur.getString(5);}  else {item=cur.getString(1).replace("Ho ", "Non ho ").replace("?", "");}
				}
				else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("hu"))
				{
					item=""; if (cur.getString(5).length() > 0) {item=cur.getString(5);} else {item=String.format("Nem %s", cur.getString(1).replace("?", "").replace("?", ""));}
				}
				
				// Each item is appended as a line break plus a list item, so the body always
				// starts with a break.
				result = String.format("%s<br><li>%s</li>", result, item);
			}
			
			cur.moveToNext();
		}
		cur.close();
		dataStore.close();
		
		// With no matching rows this returns <p><p>, six characters, which the begin menu action
		// catches with its length check.
		return "<p>" + result + "<p>";
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	ReadingPage.formatContent(null, this);
    	ReadingPage.applyThemeBackground(this);
    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.conf_list);
    	
    	PrayerUtils.configureActionBar(this, true);
    	
		// Without extras the type stays ge and the title stays empty. With extras but no title
		// key, title becomes null before setTitle.
		Bundle extras = getIntent().getExtras();
		
		this.confType = "ge";
		
		if (extras != null)
		{
			if (extras.containsKey("conf_type")) {this.confType = (String)extras.get("conf_type");}
			this.title = (String)extras.get("title");
		}
	   	listView = (ListView)findViewById(R.id.DataListView);
	   	items = new ArrayList();

	   	// The text of all questions, ticked or not, is checked for one expected phrase per type and
	   	// language; if it is missing, the stored questions are reseeded from the asset file.
	   	// Languages other than en and es never trigger a reseed here.
	   	String confText = buildConfessionText(true);
	   	boolean fndPednigQuestion = true;
	   	
	   	if (this.confType.equals("ge")) {
	   		if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
		   	{
	   			if (!confText.contains("effort to pray every day, thanking God for his blessings, seeking to know his will")) {fndPednigQuestion = false;}
		   	}
	   		else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es"))
	   		{
	   			if (!confText.contains("esfuerzo decente para hacer todo lo que hago por amor a Dios y a los")) {fndPednigQuestion = false;}
	   		}
	   	}	   	
	   	else if (this.confType.equals("ch")) {
	   		if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
	   		{
	   			if (!confText.contains("avoided making fun of them or calling them names")) {fndPednigQuestion = false;}
	   		}
	   		else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es"))
	   		{
	   			if (!confText.contains("No he evitado responder groseramente a mis padres, maestros u otros")) {fndPednigQuestion = false;}
	   		}
		}	   	
	   	else if (this.confType.equals("ya")) {
	   		if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
	   		{
	   			if (!confText.contains("avoided reading pornographic literature or looking at pornographic pictures, shows or movies")) {fndPednigQuestion = false;}
	   		}
	   		else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es"))
	   		{
	   			if (!confText.contains("evitado decir mentiras sobre los dem")) {fndPednigQuestion = false;}
	   		}
		}	   	
	   	else if (this.confType.equals("si")) {
	   		if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
	   		{
	   			if (!confText.contains("to or deceiving others-friends, boss, or coworkers")) {fndPednigQuestion = false;}
	   		}
	   		else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es"))
	   		{
	   			if (!confText.contains("evitado difundir mentiras sobre otras personas")) {fndPednigQuestion = false;}
	   		}
	   	}	   	
	   	else if (this.confType.equals("ma")) {
	   		if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en"))
	   		{
	   			if (!confText.contains("Spirit to empower me to live the Christian life, to be a proper husband/wife and")) {fndPednigQuestion = false;}
	   		}
	   		else if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es"))
	   		{
	   			if (!confText.contains("ser extravagante, y por ende malcriar a mis hijos")) {fndPednigQuestion = false;}
	   		}
		}
	   	
	   	if (!fndPednigQuestion) {
	   		//reseed
	   		seedConfessionData();
	   	}
	   	
	   	// Runs after any reseed, so the list shows the replaced rows.
	   	populateList();
	   	
	   	// populateList adds at least one item per stored row, so an empty list means the store
	   	// held no questions. The store is then seeded and read again, which shows the opening
	   	// dialog a second time.
	   	if (items.isEmpty()) {
	   		seedConfessionData();
	   		populateList();
	   	}
	   	
	   	// On API 11 and later, reflection forces ViewConfiguration's private sHasPermanentMenuKey
	   	// flag to false, so the options menu is offered through the action bar overflow even on
	   	// devices with a hardware menu key. Any failure, such as the field being absent, is
	   	// ignored.
	   	if (PrayerUtils.sdkVersion >= 11) {
			try {
				android.view.ViewConfiguration config = android.view.ViewConfiguration.get(this);
			    Field menuKeyField = android.view.ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			    if(menuKeyField != null) {
			        menuKeyField.setAccessible(true);
			        menuKeyField.setBoolean(config, false);
			    }
			}
			catch (Exception ex) {
					 }
		}
	   	
    	this.setTitle(this.title);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The locale is applied before inflating so the menu titles resolve in that language.
		PrayerUtils.applyLocale(this);
		PrayerUtils.getLanguage2(getApplicationContext());

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.conf_menu, menu);
        return true;
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {	
		
		// From API 11 the menu key is left to the framework; below that, releasing the menu key
		// opens the options menu here.
		if (PrayerUtils.sdkVersion >= 11) {
			return super.onKeyUp(keyCode, event);
		}
		
		  if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			  openOptionsMenu();
			  return true;
	       }
		  
		  return super.onKeyUp(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		String html = "";
		try
		{
			switch (item.getItemId())
			{
			case android.R.id.home:
				return PrayerUtils.openTopScreen(this);
			case R.id.m_conf_begin:

				// The asset page holds a run of seven underscores, which is replaced by the
				// rendered list of rows not marked in column 3.
				html = ReadingsFetcher.loadAssetText("confession.html", this);
				String conf = buildConfessionText(false);
				
				// A length under 20 means there is nothing to confess. <p><p> is 6 characters, and
				// one row with an empty item gives <p><br><li></li><p>, 19 characters. One
				// single-character item reaches 20 and passes.
				if (conf.length() < 20) {
					
					String alt = getResources().getString(R.string.conf_nothing);
			    	Toast toast = Toast.makeText(this, alt, 3000);
			    	toast.show();
					
					return false;
				}
				
				html = html.replace("_______", conf);
				
		    	// The finished HTML goes to MassReadings in the data extra, with hideShare set.
		    	Intent intent = new Intent(this, MassReadings.class);
				intent.putExtra("data", html);
				intent.putExtra("hideShare", "x");
				
				startActivity(intent);
				return true;
			case R.id.m_conf_reset:
				// Reseeds from the asset, replacing all stored rows, then rebuilds the list.
				// populateList has already set a fresh adapter and shows the opening dialog again.
				seedConfessionData();
				populateList();
				adapter = new ReadingsAdapter(this, R.layout.index_item_conf, items);
			   	listView.setAdapter(adapter);
				return true;
			default:
				break;
			}
		}
		catch (Exception ex)
		{
			// Failures from asset loading or the store end here as a toast, and the item is
			// reported as unhandled.
			ReadingPage.showToast("Error: u8m3s. " + ex.getMessage(), this);
		}
		
		return false;
	}
	
}
