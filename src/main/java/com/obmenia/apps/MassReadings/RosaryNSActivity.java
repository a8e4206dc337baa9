/*
 * Shows a rosary or chaplet bead image scaled up to fill the screen, with one tappable marker over
 * the current bead, and walks through the beads listed in a JSON data file. onCreate reads the
 * image id, reading type and data file name from the intent extras, then rebuildLayout sets the
 * title, loads the beads through loadBeads, places the marker on the first bead and scales the
 * background. showCurrentBead shows the finished bead's prayer as a WebView popup or a toast,
 * moves the marker on with advanceToNextBead and scrolls both scroll views so the new bead sits
 * where the old one was. The methods share currentBead, beads, scale and buttonId: the current
 * bead's marker is the view whose id equals buttonId, and each bead's rectangle travels as a
 * "left,top,width,height" string that parseBeadRect decodes.
 */
package com.obmenia.apps.MassReadings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.PrayerEntry;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

	/**
	 * Activity that draws the bead image and steps a marker button over its beads in data-file
	 * order.
	 */
	public class RosaryNSActivity extends AppCompatActivity 
	{
		/**
		 * Bead the marker currently sits on; null only between the reset in rebuildLayout and its
		 * call to advanceToNextBead.
		 */
		PrayerEntry currentBead = null;

		int screenWidth = 0;
		int screenHeight = 0;
		
		LayoutInflater inflater = null;

		/**
		 * Two-letter prefix from toMysteryCode that turns a Rosary group of "1" to "5" into a file
		 * name; stays empty for other reading types.
		 */
		String filePrefix = "";
		
		int beadWidth = 0; 
		int beadHeight = 0;
	
		/**
		 * Holds PrayerEntry objects in data-file order; loadBeads replaces the list on each
		 * rebuild.
		 */
		ArrayList beads = null;
		String dataFileName = "";
		
		String readingType = "";
	
    	PopupWindow popupWindow;
    	
    	/**
    	 * Id of the current bead's marker button; showCurrentBead bumps it when keepPrevious is
    	 * true, so earlier markers keep lower ids.
    	 */
    	int buttonId = 14001;
    	int imageId;
    	
    	/**
    	 * When true, each passed bead keeps its button, tagged with its PrayerEntry so
    	 * onBeadClicked can reopen its prayer; when false, the old button is removed.
    	 */
    	boolean keepPrevious = true;
     	   
    	/**
    	 * Factor from image pixels to screen pixels; 0 means the image is not scaled and the bead
    	 * rectangles are used as stored.
    	 */
    	double scale = 0;
			
		
        /** Called when the activity is first created. */
        @Override
        protected void onCreate(Bundle savedInstanceState) 
        {
    		ReadingPage.formatContent((String) null,this);
        			
        	super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_rosary_ns);
            
            PrayerUtils.configureActionBar(this, true);
            
    		Bundle extras = getIntent().getExtras(); 
    		if (extras != null) 
    		{
    			// The image id arrives as a decimal string; a non-numeric value throws
    			// NumberFormatException here.
    			imageId = Integer.parseInt((String) extras.get("image_id"));
    			readingType = (String) extras.get("rType");
    			dataFileName = (String) extras.get("dataFn");
   	     }
    		
    		DisplayMetrics metrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		
    		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    		
    		screenWidth = metrics.widthPixels;
    		screenHeight = metrics.heightPixels;
    		
    		Bitmap bitmapBead = BitmapFactory.decodeResource(getResources(),R.drawable.dot_green);
    		
    		beadWidth = bitmapBead.getHeight();
    		beadHeight = bitmapBead.getWidth();
    		
    		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.RosaryNSHorizontalScrollView01);
    		
    		ScrollView scrollView = (ScrollView) findViewById(R.id.VerticalScrollView01);
    		
    		scrollView.setOnTouchListener(new NoOpRosaryTouchListener(this));
    		horizontalScrollView.setOnTouchListener(new DragScrollTouchListener(this, scrollView, horizontalScrollView));
   	
    		// Must run before rebuildLayout: loadBeads needs filePrefix, and rebuildLayout reuses
    		// the current title for the Rosary.
    		if (readingType.equals("Rosary"))
    		{
    			setActivityTitle(new ReadingsFetcher().getMysteryName(this,false));
        		// The mystery name requested with true is expected to be "0", "1" or "2"; anything
        		// else maps to "lu".
        		filePrefix = toMysteryCode(new ReadingsFetcher().getMysteryName(this,true));
    		}

    		rebuildLayout();
       	 }  
				
		
		/**
		 * Maps a mystery code to a file prefix: "0"→"jo", "1"→"so", "2"→"gl", any other
		 * value→"lu".
		 */
		private String toMysteryCode(String mysteryName)
		{
			if(mysteryName.equals("0"))
				return "jo";
			else if (mysteryName.equals("1"))
				return "so";
			else if (mysteryName.equals("2"))
				return "gl";
			else
				return "lu";
		}
		
		/**
		 * Returns the green dot bitmap shrunk to fit the target box while keeping its aspect
		 * ratio; it is never enlarged.
		 */
		private Bitmap scaleBeadBitmap(int targetWidth, int targetHeight) 
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.dot_green);
	
			float hd = (float) targetHeight / bitmap.getHeight();
			float wd = (float) targetWidth / bitmap.getWidth();
	
			// Uses the smaller ratio so both sides fit. Example: a 40x40 dot with target 20x30
			// gives hd 0.75 and wd 0.5, so 0.5 is used and the result is 20x20.
			if (hd > wd) // align smallest
				hd = wd;
	
			// If the dot already fits, for example 10x10 into 20x20, the decoded bitmap is
			// returned at its own size.
			if (bitmap.getWidth() > targetWidth
					|| bitmap.getHeight() > targetHeight)
			{
				bitmap = Bitmap.createScaledBitmap(bitmap,
						(int) (bitmap.getWidth() * hd),
						(int) (bitmap.getHeight() * hd), true);
			}
			return bitmap;
		}	

		/**
		 * Rebuilds beads from the data file's "Root" array, where each entry is an array of four
		 * strings: file name, rectangle, group and location.
		 */
		private void loadBeads() 
		{
			try {
				beads = new ArrayList();
	
				JSONArray jsonArray = ReadingsFetcher.loadJsonArray(dataFileName, this, "Root");
	
				for (int bc = 0; bc < jsonArray.length(); bc++) 
				{
					JSONArray ja2 = jsonArray.getJSONArray(bc);
	
					PrayerEntry pe = new PrayerEntry();
					pe.fileName = ja2.getString(0);
					pe.title = ja2.getString(1); // left,top,w,h rect
	
					pe.group = ja2.getString(2); // prayer2.html
	
					// For the Rosary only, a bare group number becomes a file name: prefix "jo"
					// and group "3" give "jo3.html".
					if (readingType.equals("Rosary")
							&& (pe.group.equals("1") || pe.group.equals("2")
									|| pe.group.equals("3")
									|| pe.group.equals("4") || pe
										.group.equals("5")))
					{
						pe.group = filePrefix + pe.group + ".html";
					}
	
					pe.location = ja2.getString(3);
	
					beads.add(pe);
	
				}
	
				// The scale factor is derived from the background image's intrinsic size, so its
				// rectangles and the image are scaled by the same factor.
				Drawable drawable = getResources().getDrawable(imageId);
				
				// scale according to the ratio of screen pixels to image size
				
				if (screenHeight > drawable.getIntrinsicHeight())
					scale = screenHeight
						/ (double) drawable.getIntrinsicHeight();
	
				if (screenWidth > drawable.getIntrinsicWidth()) 
				{
					double sratio = screenWidth
						/ (double) drawable.getIntrinsicWidth();
	
					// The larger of the two ratios wins. Example: image 600x800 on a 1000x1600
					// screen gives 2.0 for height and about 1.67 for width, so scale is 2.0.
					if (sratio > scale)
						scale = sratio;
				}
	
				// Each rectangle is rewritten in screen pixels: "10,20,30,30" at scale 2.0 becomes
				// "20,40,60,60".
				if (scale > 0) // rects are left,top,width,height
				{
					for (PrayerEntry pe : (ArrayList<PrayerEntry>) beads) 
					{
						pe.title = String
							.format("%d,%d,%d,%d", Math
								.round(parseBeadRect(pe.title)[0]* scale),
								Math.round(parseBeadRect(pe.title)[1]* scale),
								Math.round(parseBeadRect(pe.title)[2]* scale),
								Math.round(parseBeadRect(pe.title)[3] * scale));
	
					}
				}
			} catch (Exception e) 
			{
				// On any failure beads keeps whatever entries were added before the error, and
				// only a toast reports it.
				ReadingPage.showToast("nsr32de - failed to seed bead data: "
						+ e.getMessage(), this);
			}
	
		}
		
		/**
		 * Resets the activity to the first bead: sets the title, removes every marker button,
		 * reloads the beads, adds the first marker and redraws the background.
		 */
		final void rebuildLayout()
		{
			// redraw screen contents according to new settings ready for new bead sequence
						
			// The Rosary keeps the mystery name set before; other types not listed here use
			// readingType itself as the title.
			String st1 = readingType.equals("Rosary") ? getTitle().toString() : readingType; 
			
			// Types matched here get a title from resources or a fixed string; ChapletHS uses
			// contains, so "ChapletHS1" gets the same title.
			if (readingType.equals("RosaryCDM"))
			{
				st1 = getResources().getString(R.string._rt_interactive_chaplet_dm_ttl);
			}
			else
			if (readingType.equals("RosarySS"))
			{
				st1 = getResources().getString(R.string._rt_img_rosaryss_ttl);
			}
			else
			if (readingType.equals("ChapletStm"))
			{
				st1 = getResources().getString(R.string._rt_img_chapletstm_ttl);
			}
			else
			if (readingType.equals("ChapletStJ"))
			{
				st1 = getResources().getString(R.string._rt_img_chapletstj_ttl);
			}
			else
				if (readingType.equals("ChapletStJO"))
				{
					st1 = "St Joseph Chaplet";
				}
				else
					if (readingType.equals("ChapletHW"))
					{
						st1 = getResources().getString(R.string._rt_img_chaplethw_ttl);
					}
					else
					if (readingType.equals("RosaryCDML"))
					{
						st1 = getResources().getString(R.string._rt_img_rosarycdml_ttl);
					}
					else
					if (readingType.equals("RosaryCPP"))
					{
						st1 = getResources().getString(R.string._rt_img_ppchaplet_ttl);
					}				
					else
						if (readingType.contains("ChapletHS"))
						{
							st1 = "Holy Spirit Chaplet";
						}
						else
						if (readingType.equals("ChapletSMM"))
						{
							st1 = getResources().getString(R.string._rt_img_smmchaplet_ttl);
						}
			
			
			setTitle(st1);
			
    		try
    		{    			
    			RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.RosaryNSRelLayout01);

    			// Removes the current marker by id, then removes every remaining view whose exact
    			// class is ImageButton.
    			View view = relLayout.findViewById(buttonId);
    			relLayout.removeView(view);   // extra remove to cover keepPrevious false
    			
    			ArrayList buts = new ArrayList();
					
   				int childCount = relLayout.getChildCount();
   				
   				// Buttons are collected first and removed afterwards, because removing inside this
   				// loop would shift child indexes and skip children.
   				for (int j = 0;j < childCount; j++)
   				{
   					View v = relLayout.getChildAt(j);
   					
   					if (v.getClass() == ImageButton.class)
   						buts.add(v);
   				}

   				for(Object removeView : buts)  
   				{
   					relLayout.removeView((View) removeView);
   				}
    		}
    		catch(Exception e)
    		{
    			// ignored
    		}
    		
    		// Clearing currentBead makes advanceToNextBead start at the first bead.
    		currentBead = null;
			
			loadBeads();
			
			advanceToNextBead();
			
			RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.RosaryNSRelLayout01);
			
			ImageButton button = new ImageButton(this);
    		
			button.setId(buttonId);
  			button.invalidate();
  			
  			// The first marker gets RosaryClickListener2, while markers placed by showCurrentBead
  			// get RosaryButtonListener.
  			button.setOnClickListener(new RosaryClickListener2(this));
  
  			// The width and height given here are replaced by the bead rectangle's size just
  			// below.
  			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(beadWidth,beadHeight);
			
			int[] beadRect = parseBeadRect(currentBead.title);
				
			params.leftMargin = beadRect[0];
			params.topMargin = beadRect[1];
		
			params.width = beadRect[2];
			params.height = beadRect[3];
			
			// The marker's background is a transparent bitmap of the bead's size with the dot
			// drawn at its top-left corner.
			Bitmap backingBitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);  // create empty
					
			Bitmap rosaryTriggerBitmap = scaleBeadBitmap(beadRect[2], beadRect[3]); 
			
			Canvas canvas = new Canvas(backingBitmap);
		
			canvas.drawBitmap(rosaryTriggerBitmap, 0.0f, 0.0f, null); 
			
			button.setBackgroundDrawable(new BitmapDrawable(getResources(),backingBitmap));		
 
			relLayout.addView(button,params);
    		
			ImageView imageView = (ImageView) findViewById(R.id.RosaryNSImageView01);
    	
			Drawable drawable = getResources().getDrawable(imageId); 
			
			// The background is scaled by the same factor as the bead rectangles so the markers
			// line up with the beads; this cast expects the resource to be a bitmap drawable.
			if (scale > 0) 
			{
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				bitmap = Bitmap.createScaledBitmap(bitmap,
					new Double (drawable
					.getIntrinsicWidth()
					* scale).intValue(), new Double (
						drawable.getIntrinsicHeight()
					* scale).intValue(), false);
	
				drawable = new BitmapDrawable(getResources()
					, bitmap);
	 
			}
			imageView.setImageDrawable(drawable);
    		
			imageView.setOnClickListener(new ErrorToastClickListener(this));
		
			// Posting the scroll work lets it run after this method returns, when the new views
			// have been added.
			centerScrollViews();
	   		 
			
		}
 
		
		
		/**
		 * Shows a short toast and hands RosaryToastTimer the "popup_delay" setting minus 2000 ms:
		 * the default "2000" gives 0 and "5000" gives 3000.
		 */
		final void showToast(String msg) 
		{
			Context context = getBaseContext();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, msg, duration);
			toast.show();

			String delayStr = PreferenceManager
			.getDefaultSharedPreferences(getApplicationContext())
			.getString("popup_delay", "2000");

			// A setting that is not a whole number throws NumberFormatException here.
			int delay = Integer.parseInt(delayStr) - 2000;

			RosaryToastTimer ll = new RosaryToastTimer(this,
				delay, 1000L, toast);
			ll.start();

		}
		
		/**
		 * Finishes the current bead and moves the marker: the previous button is kept or removed,
		 * a new one is placed on the next bead, and the finished bead's prayer is shown.
		 */
		final void showCurrentBead() 
    	{   		
    		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.RosaryNSRelLayout01);

    		if(keepPrevious)
    		{
    			ImageButton pressedbutton = (ImageButton) relLayout.findViewById(buttonId);
    			pressedbutton.invalidate();
        		pressedbutton.setOnClickListener(new RosaryClickListener(this));
        		// The tag is what lets onBeadClicked reopen this bead's prayer later; the new
        		// current marker has no tag, so tapping it does nothing in onBeadClicked.
        		pressedbutton.setTag(currentBead); 
    			
    			// Bumping the id leaves the kept button with its old id, so the next
    			// findViewById(buttonId) finds only the new marker.
    			buttonId++;
    		}    		
    		else
    		{
    			View view = relLayout.findViewById(buttonId);
    			relLayout.removeView(view);  // remove previous bead
    		}
    		
    		// The previous bead's rectangle and entry are saved before advanceToNextBead replaces
    		// currentBead.
    		final int[] priorbc = parseBeadRect(currentBead.title);
    		final PrayerEntry priorPrayer = currentBead;
    		
    		
    			
    		// On the last bead currentBead does not change, so the new marker is placed on the
    		// same rectangle.
    		advanceToNextBead();
    		
			ImageButton button = new ImageButton(this);
    		
			button.setId(buttonId);
  			button.invalidate();

  			button.setOnClickListener(new RosaryButtonListener(this));
  
  			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(beadWidth,beadHeight);
			
			int[] beadRect = parseBeadRect(currentBead.title);
				
			params.leftMargin = beadRect[0];
			params.topMargin = beadRect[1];
		
			params.width = beadRect[2];
			params.height = beadRect[3];
			
			Bitmap backingBitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
									
			// Scaling to the bitmap's own size leaves its dimensions unchanged.
			backingBitmap = Bitmap.createScaledBitmap(backingBitmap, beadRect[2], beadRect[3], true);
			
			Bitmap rosaryTriggerBitmap = scaleBeadBitmap(beadRect[2], beadRect[3]); 
			
			Canvas canvas = new Canvas(backingBitmap);
		
			canvas.drawBitmap(rosaryTriggerBitmap, 0.0f, 0.0f, null); 
			
			button.setBackgroundDrawable(new BitmapDrawable(getResources(),backingBitmap));		
 
			relLayout.addView(button,params);
  
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			boolean showOnScreenRosary =  prefs.getBoolean("show_rosary_prayers", false);
			
			HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.RosaryNSHorizontalScrollView01);
		
			ScrollView scrollView = (ScrollView) findViewById(R.id.VerticalScrollView01);
    		
    		// A popup is used when the "show_rosary_prayers" setting is on or when the finished
    		// bead's group contains one of these fragments; any other group is shown as a toast of
    		// its file name.
    		if(showOnScreenRosary 
    				|| priorPrayer.group.contains("1.html")
    				|| priorPrayer.group.contains("2.html")
    				|| priorPrayer.group.contains("3.html")
    				|| priorPrayer.group.contains("4.html")
    				|| priorPrayer.group.contains("5.html")
    				|| priorPrayer.group.contains("6.html")
    				|| priorPrayer.group.contains("start")
    				|| priorPrayer.group.contains("end")
    				
    				|| priorPrayer.group.contains("cdm_2")
    				|| priorPrayer.group.contains("cdm_6")
    				|| priorPrayer.group.contains("cdm_9")
      				    				
    				|| priorPrayer.group.contains("glory")
    				|| priorPrayer.group.contains("end") 
    				    				
    				|| priorPrayer.group.contains("stm") 
    				
    				|| priorPrayer.group.contains("ssr") 
    				|| priorPrayer.group.contains("sever") 
    				
    				|| priorPrayer.group.contains("stjchaplet2a") 
    				
    				|| priorPrayer.group.contains("sheart"))
    				
    		{   	

    			// With the setting off, groups containing "sheart3." or "stjoch" still get a toast
    			// even though they matched above.
    			if(!showOnScreenRosary
    					&& (priorPrayer.group.contains("sheart3.")
						  || priorPrayer.group.contains("stjoch"))
						  )
    			{
    				showToast(priorPrayer.fileName);
    			}			  
    			
    			else
					  {
		    			// The popup takes three quarters of the screen width and two thirds of the
		    			// height: 1080x1920 gives 810x1280.
		    			popupWindow = new PopupWindow(inflater.inflate(R.layout.rosary_prayer, null, false),
		    					screenWidth-(screenWidth/4), screenHeight-(screenHeight/3), true);
		    			
		    			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		    			popupWindow.setTouchInterceptor(new RosaryIgnoreTouchListener(this));
		    			
		    			WebView wv = (WebView) popupWindow.getContentView().findViewById(R.id.RPrayerWV);
		    			
		    			// The group is the name of the asset file whose HTML is formatted and
		    			// shown in the WebView.
		    			String prayer = ReadingsFetcher.loadAssetText(priorPrayer.group, this);
		    			
		    			prayer = (String) ReadingPage.formatContent(prayer, this);
		    		
		    						    			
		    			wv.getSettings().setTextSize(ReadingPage.getTextSize(this));
		        		    		
		    			wv.loadDataWithBaseURL(null, prayer, "text/html", "utf-8", "about:blank");

		    			View anchor = findViewById(R.id.RosaryNSHorizontalScrollView01);
		    			
		    			popupWindow.showAtLocation(anchor,  Gravity.TOP, 0, 0);
					  }	
    		}    				
    		else
    		{
    			
    			// all the others are one prayer - show in toast 
    			
    			showToast(priorPrayer.fileName);
	
    		}
    		
    
    		// Each scroll view is moved by the distance between the centers of the two beads.
    		// Example: prior 100,200,40,40 (center y 220) and new 100,260,40,40 (center y 280)
    		// scroll down by 60 and across by 0.
    		final int[] bc = parseBeadRect(currentBead.title);
    		 
    		// scroll so the new bead takes the place of the previous one
    		
    		scrollView.scrollBy(0, bc[1]+(bc[3]/2) - ( ( priorbc[1])+(( priorbc[3]/2))) );
    		horizontalScrollView.scrollBy(bc[0]+(bc[2]/2) - ( (priorbc[0])+((priorbc[2]/2))) , 0 );
         	
    	}
     		

        /**
         * Reopens the prayer of a bead already passed, using the PrayerEntry stored in the
         * button's tag; untagged buttons are ignored.
         */
        final void onBeadClicked(View v)
        {
			ImageButton ib = (ImageButton) v;

			Object tag = ib.getTag();
			
			if(tag != null)
			{
				PrayerEntry prayerEntry = (PrayerEntry) tag;
								
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
				boolean showOnScreenRosary =  prefs.getBoolean("show_rosary_prayers", false);
	    		
	    		// Same popup-or-toast choice as in showCurrentBead, but the popup uses
	    		// RosaryConsumeTouchListener as its touch interceptor.
	    		if(showOnScreenRosary 
	    				|| prayerEntry.group.contains("1.html")
	    				|| prayerEntry.group.contains("2.html")
	    				|| prayerEntry.group.contains("3.html")
	    				|| prayerEntry.group.contains("4.html")
	    				|| prayerEntry.group.contains("5.html")
	    				|| prayerEntry.group.contains("6.html")
	    				|| prayerEntry.group.contains("start")
	    				|| prayerEntry.group.contains("end")
	    				
	    				|| prayerEntry.group.contains("cdm_2")
	    				|| prayerEntry.group.contains("cdm_6")
	    				|| prayerEntry.group.contains("cdm_9")
	      				    				
	    				|| prayerEntry.group.contains("glory")
	    				|| prayerEntry.group.contains("end") 
	    				    				
	    				|| prayerEntry.group.contains("stm") 
	    				|| prayerEntry.group.contains("ssr") 
	    				|| prayerEntry.group.contains("sever") 
	    				|| prayerEntry.group.contains("stjchaplet2a") 
	    				|| prayerEntry.group.contains("sheart"))
	    				
	    		{  	
	    			if(!showOnScreenRosary
	    					&& (prayerEntry.group.contains("sheart3.")
							  || prayerEntry.group.contains("stjoch"))
							  )
	    			{
	    				showToast(prayerEntry.fileName);
	    			}			  
	    			
	    			else
						  {
			    			popupWindow = new PopupWindow(inflater.inflate(R.layout.rosary_prayer, null, false),
			    					screenWidth-(screenWidth/4), screenHeight-(screenHeight/3), true);
			    			
			    			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			    			popupWindow.setTouchInterceptor(new RosaryConsumeTouchListener(this));
			    			
			    			WebView wv = (WebView) popupWindow.getContentView().findViewById(R.id.RPrayerWV);
			    			
			    			String prayer = ReadingsFetcher.loadAssetText(prayerEntry.group, this);
			    			
			    			prayer = (String) ReadingPage.formatContent(prayer, this);
			    		
			    						    			
			    			wv.getSettings().setTextSize(ReadingPage.getTextSize(this));
			        		    		
			    			wv.loadDataWithBaseURL(null, prayer, "text/html", "utf-8", "about:blank");
	
			    			View anchor = findViewById(R.id.RosaryNSHorizontalScrollView01);
			    			
			    			popupWindow.showAtLocation(anchor,  Gravity.TOP, 0, 0);
						  }	
	    		}
	    		else
	    		{
	    			// all the others are one prayer - show in toast 
	    			
	    			showToast(prayerEntry.fileName);
	    		}
			
			}	
        }
	
		/**
		 * Hands each scroll view its own runnable, posted so it runs later on the UI thread.
		 */
		private void centerScrollViews() 
    	{
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.RosaryNSHorizontalScrollView01);
			
		final ScrollView scrollView = (ScrollView) findViewById(R.id.VerticalScrollView01);
						
			scrollView.post(new VerticalScrollRunnable(this,
				scrollView));
	
    		horizontalScrollView.post(new HorizontalScrollRunnable(this,
				horizontalScrollView));
    	}

    	final void setActivityTitle(String title) 
    	{
    		setTitle(title);
    	}
    	

	/**
	 * Moves currentBead to the entry after the one with the same rectangle string; with no current
	 * bead it takes the first entry, so beads must not be empty.
	 */
	private void advanceToNextBead() 
	{
		int next = 0;
		
		if (currentBead != null)
		{
			int lbc = 0;
			
			for (; lbc < beads.size(); lbc++) 
			{
				// Beads are matched by rectangle text, so if two beads share a rectangle the first
				// one is always the one found.
				if (((PrayerEntry) beads.get(lbc)).title
					.equals(currentBead.title)) 
				{
					next = lbc + 1;
					
					// Example: with 3 beads, a current bead at index 1 moves to 2; at index 2,
					// next equals 3, so the bead stays current.
					if (next == beads.size()) // last bead stays current
					{	
						currentBead = (PrayerEntry) beads.get(lbc);
						return;
					}
					
					break;
				}
					
			}
			
			// If the current rectangle is not found, a toast is shown and next stays 0, so the
			// walk starts again at the first bead.
			if (lbc >= beads.size())
				ReadingPage.showToast("nsr932u - end  of nsr data.", this);
		} 
		
		currentBead = (PrayerEntry) beads.get(next);
	}

    	/**
    	 * Asks the user to choose a mystery; the title combines two resource strings, today's
    	 * weekday name and the current mystery name.
    	 */
    	private void showMysteryDialog() 
    	{
 	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
 	       
  	        Calendar calendar = Calendar.getInstance();
	        int day = calendar.get(Calendar.DAY_OF_WEEK);
	        
	        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
	        String[] days = dfs.getWeekdays();
	        
	        // Calendar's DAY_OF_WEEK values (1 to 7) index the weekday array from
	        // DateFormatSymbols directly.
	        String sday = days[day];
	    
			 ReadingsFetcher rf = new ReadingsFetcher();

 	        TextView ttl = new TextView(this);
 	        ttl.setText(String.format("%s %s %s %s", getResources().getString(R.string._rt_select_mystery1), sday, getResources().getString(R.string._rt_select_mystery2), rf.getMysteryName(this,false)));
 	        
 	        builder.setCustomTitle(ttl);
 	        
 	        builder.setItems(R.array.mysteries, new MysteryChoiceListener(this));
 	        
 	        AlertDialog alert = builder.create();
 	      
 	        alert.show();
 	        
    	}
				
    	/**
    	 * Splits "left,top,width,height" into four ints; fewer than four parts throws
    	 * ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and extra
    	 * parts are ignored.
    	 */
    	int[] parseBeadRect(String rectStr)
    	{
    		int[] ret = new int[4];
    		
    		String[] parts = rectStr.split(",");
    		ret[0] = Integer.parseInt(parts[0]);
    		ret[1] = Integer.parseInt(parts[1]);
    		ret[2] = Integer.parseInt(parts[2]);
     		ret[3] = Integer.parseInt(parts[3]);
    		
     		return ret;
    	}
    	
    	
    	
    	@Override
        public boolean onCreateOptionsMenu(Menu menu) 
        {
    		PrayerUtils.applyLocale(this);
            
        	MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.rosary_menu, menu);
        	
            // The help item is always removed; the Rosary also loses the all-prayers item.
            menu.removeItem(R.id.item_help_rosary);
            
            if(readingType.equals("Rosary"))
            {
            	menu.removeItem(R.id.item_rosary_allp);
            }
            
            return true;
        }
        
     
    

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) 
	 {	
		 try
		 {
			 switch(item.getItemId())
			 {
			 			
			 case android.R.id.home:
			
			    	return PrayerUtils.openTopScreen(this);    	
			 	
			 	// Reset goes through the mystery dialog for the Rosary; other types rebuild
			 	// straight away.
			 	case R.id.item_reset_rosary:
					 
					 if(readingType.equals("Rosary"))
					 {
						 showMysteryDialog();
					 }
					else
					{
						rebuildLayout(); 
					}
					break;
					
		       case R.id.item_help_rosary:
		        	break;
					
		       // Picks the asset holding the complete prayer text for this reading type and opens
		       // it in MassReadings as HTML.
		       case R.id.item_rosary_allp:     // option is available only if the menu item wasn't removed
		    		
		    		String fileNameAsset = "";
					
		    		// RosaryCDM is checked in its own if, outside the else-if chain that follows.
		    		if (readingType.equals("RosaryCDM")) 
		    		{
		    			fileNameAsset = "cdm.html";
		    		}
		    		
		    		
		    		if (readingType.equals("ChapletSMM")) 
		    		{	
		    			fileNameAsset = "smmchapletall.html";
		    		}
		    		else
					if (readingType.equals("RosarySS")) 
					{
						fileNameAsset = "ssr.html";
					}
					else
					if (readingType.equals("ChapletStm")) 
					{
						fileNameAsset = "stm.html";
					}
					else
					if (readingType.equals("ChapletStJ")) 
					{
						fileNameAsset = "stj.html";
					}
					else
					if (readingType.equals("ChapletStJO")) 
					{
						fileNameAsset = "stjos.html";
					}
					else
					if (readingType.equals("ChapletHW")) 
					{
						fileNameAsset = "hwc.html";
					}
					else
					if (readingType.equals(getResources().getString(R.string._rt_img_fcrosary_ttl))) 
					{
						fileNameAsset = "fcr.html";
					}
					else

					if (readingType.equals(getResources().getString(R.string._rt_img_sevrosary_ttl))) 
					{
						fileNameAsset = "serviter.html";
					}
					
					else
					if (readingType.equals(getResources().getString(R.string._rt_img_chapletsheart_ttl))) 
					{
						fileNameAsset = "sacredhr.html";
					}
					else
					if (readingType.equals("RosaryCDML")) 
					{
						fileNameAsset = "cdml.html";
					}
					else
					if (readingType.equals("RosaryCPP")) 
					{
						fileNameAsset = "ppchaplet.html";
					}
					else
					if (readingType.equals("ChapletHS")) 
					{
						fileNameAsset = "hschapletall.html";
					}
					else
					if (readingType.equals("ChapletHS1")) 
					{
						fileNameAsset = "hschapletall1.html";
		
					}

					
	    		    // If no type matched, fileNameAsset keeps its initial value and the activity
	    		    // is still started; the current title is passed as both "src" and "breadc".
	    		    Intent myIntent = new Intent(this, MassReadings.class)
	    		      .putExtra("data", fileNameAsset).putExtra("type", "html")
	    		      
		    	      .putExtra("src", getTitle().toString()) 
		    	      .putExtra("breadc",  getTitle().toString()); 				    	     
		    			    	     
	    		    startActivity(myIntent);
		    		
		    		return true;
		    		
		       default:
		    	    return false;
		    	}	
			 
			 // Cases that break out of the switch, reset and help, count as handled.
			 return true;
		 }
		 catch (Exception e)
		 {
			 	// Any exception from a menu action is shown as a toast and the item is reported as
			 	// not handled.
			 	ReadingPage.showToast( "4un3h. " + e.getMessage() , this);	
		 }
		 
		 
		 
		 return false;
	    
	}

}
