/*
 * Builds the rosary screen in code: one table row per bead, holding its image and label, with a
 * "new" button on the first row and, above them, a title naming the mystery set the labels belong
 * to. Bead lists are read from ReadingsFetcher storage under "l" or "r", chosen by useLatin, and
 * under "c" for the chaplet. loadSection and reset generate a new set, save it, then call
 * buildView, which reloads from storage. So saving must come first, or the old beads are shown.
 * isBeadReached and markBeadDone work on those in-memory lists and on the rows built here.
 */
package com.obmenia.apps.MassReadings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import app.bible.PrayerUtils;
import app.bible.ReadingPage;

/**
 * This activity implements the Holy Rosary screen, and places ach bead on it's own line
 * 
 *
 */
public class RosaryActivity extends AppCompatActivity {

	private ArrayList verses = null;
	String type = "";
	String title = "";
	
	android.widget.LinearLayout mainLayout;
	android.widget.ScrollView scrollView;
	PopupWindow popupWindow;
	
	/**
	 * Screen width and height in pixels, refreshed on every buildView.
	 */
	int __sw = 0;
	int __sh = 0;
	
	/**
	 * Each list is replaced, not edited in place, whenever loadBeads runs.
	 */
	ArrayList beads = null; 
	ArrayList chapletBeads = null; 

	/**
	 * Set from the intent's "type" extra; it picks both the bead content and the storage key "l"
	 * versus "r".
	 */
	Boolean useLatin = false;
	
    
    private View.OnClickListener beadListener = new RosaryBeadClickListener(this); 
    private View.OnClickListener textListener = new RosaryMysteryClickListener(this); 

    // Helpers ****************************************************
    
	final void loadSection(String sect){		
		try {
			this.beads = new ReadingsFetcher().buildRosaryBeads(this, sect, this.useLatin);				
			// This save must precede buildView, because buildView reloads beads from storage and
			// would otherwise show the previous set.
			new ReadingsFetcher().saveBeads(this, beads, useLatin ? "l" : "r");
			buildView();
		} catch (Exception e) {
			// On failure, only a toast is shown and the current view is left as it was.
			ReadingPage.showToast(e.getMessage(), this);
		}		
	}    
    
	/**
	 * With ask true, the user picks a mystery set from a dialog; otherwise the beads are rebuilt
	 * with an empty section name.
	 */
	final void reset(boolean ask){
		if(ask){
			showMysteryDialog();
		}else{
			this.beads = new ReadingsFetcher().buildRosaryBeads(this, "", this.useLatin);
			new ReadingsFetcher().saveBeads(this, beads, useLatin ? "l" : "r");
			buildView();
		}
	}        
	
	final void setTitleText(String title){
		TextView titlePanel;
		
		// The title view is looked up inside the scroll view that buildView creates, so it is
		// found only after a build.
		titlePanel = (TextView)scrollView.findViewById(R.id.rosary_title_view_id);
		if (titlePanel != null){
			titlePanel.setText(PrayerUtils.padRight(title, 20));
		}
	}
	/**
	 * Walks beads in list order and returns false as soon as an unchecked bead with a lower
	 * position appears, true on reaching index, and false if index is absent. Example: positions
	 * 0,1,2 with only 0 checked give true for index 1, but false for index 2, because bead 1 is
	 * unchecked.
	 */
	final boolean isBeadReached(int index, ArrayList list){
		
		for(Iterator iterator = list.iterator(); iterator.hasNext();){
			RosaryBead rb = (RosaryBead)iterator.next();
			if(rb.position < index && !rb.checked)return false;
			if(rb.position == index){
				return true;
			}
		}
		return false;
	}

	/**
	 * The row's first child is the ImageView that buildView adds at index 0. Each bead with a
	 * matching position is checked, and its dimImage is replaced by onImage so a later rebuild
	 * shows it lit. If nothing matches, nothing changes.
	 */
	final void markBeadDone(int index, TableRow row, ArrayList list){
		ImageView img=null;
		RosaryBead rb=null;
		
		img = (ImageView)row.getChildAt(0);
		
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			rb = (RosaryBead) iterator.next();
			if(rb.position == index){
				rb.checked = true;
				rb.dimImage = rb.onImage; 
				img.setImageResource(rb.dimImage);
			}
		}		
	}
    
    
    
    //Builders ***************************************************
    private void loadBeads(){
    	try{
			// If either read throws, a toast is shown and the fields keep their earlier values.
			this.beads =  new ReadingsFetcher().getBeads(this, useLatin ? "l" : "r");
			this.chapletBeads =  new ReadingsFetcher().getBeads(this, "c");
    	} catch(Exception ex){
			ReadingPage.showToast(ex.getMessage(), this);
		}
    }
    
    private void buildView(){
    	
    	loadBeads();
    	Resources rs = getResources();
    	
		//create the layout we will use...
        scrollView = new ScrollView(this);
        // This id lets setTitleText find the title view within this scroll view later.
        scrollView.setId(R.id.rosary_scroll_view_id);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;        
        __sh = height;
        __sw = width;
        
		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation (LinearLayout.VERTICAL);       

		TableLayout t = new TableLayout(this);
		t.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.WRAP_CONTENT));
		
		// Lets the label column shrink, so long bead labels wrap within the table width instead of
		// widening the row.
		t.setColumnShrinkable(1, true); // The 2nd column is shriknage-enabled
		
		//for the top part of the rosary page.
		t.setFitsSystemWindows(true);

		
		TextView tvspcr1 = new TextView(this);
		tvspcr1.setText("              ");
		
		TextView tvtitle1 = new TextView(this);
		tvtitle1.setId(R.id.rosary_title_view_id);		
		
		// Maps each localized mystery-set name to its array of titles, so bead labels can be
		// matched back to their set.
		Hashtable mysteries = new Hashtable();
		mysteries.put(getResources().getString(R.string.rosary_glorious), rs.getStringArray(R.array.glorious_titles));
		mysteries.put(getResources().getString(R.string.rosary_luminous), rs.getStringArray(R.array.luminous_titles));
		mysteries.put(getResources().getString(R.string.rosary_sorrowful), rs.getStringArray(R.array.sorowfull_titles));
		mysteries.put(getResources().getString(R.string.rosary_joyful),rs.getStringArray(R.array.joyfull_titles));
		
		// Every bead label is compared with every title, and any later match overwrites the title.
		// Break leaves only the inner title loop. Example: a bead labelled with the third glorious
		// title sets the header to the glorious name padded to 20.
		for (Iterator iterator = this.beads.iterator(); iterator.hasNext();) {
			RosaryBead bd = (RosaryBead) iterator.next();
			
			for(Enumeration e = mysteries.keys();e.hasMoreElements();){
				String key = (String)e.nextElement();
				String[] values = (String[])mysteries.get(key);
				
				for(int i =0; i < values.length;i++){
					String val = values[i];
					if(bd.label.equals(val)){
						tvtitle1.setText(PrayerUtils.padRight(key, 20));
						break;
					}
				}
			}
		}
		
		// No bead label matched any title, so the header is filled with padRight of an empty
		// string.
		if(tvtitle1.getText().length() == 0){
			tvtitle1.setText(PrayerUtils.padRight("", 20));
		}
		
		Button b = new Button(this);
		b.setText(getResources().getString(R.string.rosary_new));
		b.setTextColor(Color.BLACK);
		b.setGravity(Gravity.CENTER);
		b.setFocusable(true);
		b.setOnClickListener(new RosaryRefreshClickListener(this));

		// Counts rows so the single refresh button is added only once; an Android view can have
		// just one parent, so adding it to a second row would throw.
		int pcol = 0;		
		//init, load new set of rosary beads
		for (Iterator iterator = this.beads.iterator(); iterator.hasNext();) {
			RosaryBead bd = (RosaryBead) iterator.next();
			
			TableRow r = new TableRow(this);
			r.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.WRAP_CONTENT));

			ImageView iv = new ImageView(this);
			iv.setImageResource(bd.dimImage);
			iv.setClickable(true);
			iv.setOnClickListener(this.beadListener);
			r.addView(iv, 0);

			TextView tv = new TextView(this);
			tv.setText(bd.label);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setSingleLine(false);
			tv.setLines(3);
			// Only beads with a non-empty note get a clickable label; the tags carry the note and
			// the bead position to the listener.
			if (bd.note.length() != 0){
				tv.setOnClickListener(this.textListener);
				tv.setTag(R.integer.bead_data_file, bd.note);
				tv.setTag(R.integer.bead_id, bd.position);
			}
			r.addView(tv, 1);
			
			//have a button on the first row
			if(pcol++ == 0){
				r.addView(b, 2);
			}
			t.addView(r);
			t.setFitsSystemWindows(true);
		}


		LinearLayout ll = new LinearLayout (this);
		ll.setFitsSystemWindows(true);
		ll.setOrientation (LinearLayout.VERTICAL);    	
		ll.addView(tvtitle1);
		ll.addView(t);
		scrollView.addView(ll);
		scrollView.setFitsSystemWindows(true);
		
		LinearLayout ll2 = new LinearLayout (this);
		ll2.setOrientation (LinearLayout.VERTICAL);
		ll2.addView(scrollView);
		ll2.setFitsSystemWindows(true);
    	
		// The whole content is replaced on each rebuild; onResume then reads this layout back as
		// the first child of the content view.
		setContentView(ll2);
    }
	//functions related to processing input
	
	private void showMysteryDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// getWeekdays is indexed 1 to 7 with an empty slot 0, matching Calendar.DAY_OF_WEEK. For
		// example, Tuesday is 3 and reads dd[3].
		String[] dd = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
		int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		builder.setTitle(String.format("%s %s %s %s", 
				getResources().getString(R.string._rt_select_mystery1),
				dd[i],
				getResources().getString(R.string._rt_select_mystery2),
				new ReadingsFetcher().getMysteryName(this,false))
				);
		builder.setItems(R.array.mysteries, new MysteryDialogClickListener(this));
		builder.create().show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		ReadingPage.formatContent(null, this);
		ReadingPage.applyThemeBackground(this);
		
		super.onCreate(savedInstanceState);
		
		PrayerUtils.configureActionBar(this, true);
		PrayerUtils.applyLocale(this);

		android.os.Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) {
			type = (String) extras.get("type");
			// A type ending in "l" selects the Latin beads, kept in their own cache ("l").
			if(type.endsWith("l")){
				useLatin = true;
			}
		}

		setTitle(getResources().getString(R.string.tab_rosary));
		// No setContentView is needed before this, because buildView sets the content itself.
		buildView();
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rosary_menu, menu);
		return true;
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Below API level 11, the menu key release opens the options menu directly.
		if (PrayerUtils.sdkVersion < 11){
			if (event.getAction() == KeyEvent.ACTION_UP 
					&& keyCode == KeyEvent.KEYCODE_MENU) {
				openOptionsMenu();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			int id = item.getItemId();
			if (id == android.R.id.home) {
				return PrayerUtils.openTopScreen(this);
			} else if (id == R.id.item_help_rosary) {
				Intent i = new Intent(this, HelpActivity.class);
				startActivity(i);
				return true;
			} else if (id == R.id.item_reset_rosary) {
				this.reset(true);
				return true;
			}
		} catch (Exception ex) {
			// Any exception becomes a toast, and the method then returns false.
			ReadingPage.showToast("4un3h. " + ex.getMessage(), this);
		}
		// Ids not matched above return false without reaching super.onOptionsItemSelected.
		return false;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The first child of the content view is the outer layout set in buildView.
		ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		if (viewGroup != null) {
			viewGroup.setFitsSystemWindows(true);
		}
	}
}
