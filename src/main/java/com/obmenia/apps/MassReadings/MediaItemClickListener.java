/*
 * Opens the media source behind a tapped list row, chosen by the row's detail code. Fixed codes
 * open set web addresses in the browser. Two codes launch an installed radio app by explicit
 * component name and fall back to a confirm dialog when that fails. A "podcast" row goes to the
 * shared player helper, and a "url" row opens its own recordId. A code that matches none of these
 * does nothing.
 */
package com.obmenia.apps.MassReadings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.bible.ListItem;
import app.bible.PrayerUtils;

class MediaItemClickListener implements AdapterView.OnItemClickListener {
	
	final CathMediaActivity activity;
			
			
	MediaItemClickListener(CathMediaActivity x) {
		activity = x;
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// The row is fetched from the list by position, and its detail must be non-null or the
		// comparisons below throw.
		String detail = ((ListItem)activity.listView.getItemAtPosition(position)).detail;
		
		if(detail.equals("icor")) {
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ourcatholicradio.org"));
			activity.startActivity(i);
		
		} else if(detail.equals("icr")) {
			
			// startActivity throws when no activity matches the named component, for example when
			// the app is not installed, and that is what leads to the install dialog below.
			try {
				
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.setComponent(
						new ComponentName(
								"com.jacobsmedia.icath", 
								"com.jacobsmedia.icath.Main"));
				activity.startActivity(mainIntent);
				
			} catch(Exception e) {
				
	            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	            builder.setTitle("Failed to launch iCatholic Radio");
	            builder.setMessage(String.format(
	                "If you wish to install iCatholicRadio from %s, press OK. Otherwise press Cancel.",
	                "iCatholic Web Site" ) );
	            // The dialog cannot be cancelled by back or an outside touch, so the user must
	            // pick one of the two buttons. Both button listeners receive this listener as
	            // their owner.
	            builder.setPositiveButton("Ok", 
	                new RadioDialogClickListener(this));
	            builder.setNegativeButton("Cancel", 
	                    new ICatholicCancelListener(this));
				builder.setCancelable(false);
	            builder.show();
			}
			
		} else if(detail.equals("irr")) {
			
			try {
				
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.setComponent(
						new ComponentName(
								"com.jacobsmedia.relevantradio", 
								"com.jacobsmedia.relevantradio.Main"));
				activity.startActivity(mainIntent);
				
			} catch(Exception e) {
			
	            // Same fallback as the other radio app, with the negative button set before the
	            // positive one; the order of these calls does not change the button layout.
	            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	            builder.setTitle("Failed to launch Relevant Radio");
	            builder.setMessage(String.format(
	                "If you wish to install RelevantRadio from %s, press OK. Otherwise press Cancel.",
	                "Relevant Radio Web Site" ) );

	            builder.setNegativeButton("Cancel", 
	                    new RelevantCancelListener(this));
	            builder.setCancelable(false);
	            builder.setPositiveButton("Ok", 
	                    new RelevantOkClickListener(this));
	            builder.show();
			}

	        
		} else if(detail.equals("tla")) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.truthandlifeapp.com"));
			activity.startActivity(i);

		} else if(detail.equals("scr")) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.spiritcatholicradio.com/index.php?option=com_content&view=article&id=56"));
			activity.startActivity(i);
		
		} else if(detail.equals("podcast")) {
			// For a podcast, the row's recordId is passed as the source, and the title and
			// subtitle joined by one space form its label.
			PrayerUtils.openPlayerOrBrowser(((ListItem)activity.listView.getItemAtPosition(position)).recordId, 
					((ListItem)activity.listView.getItemAtPosition(position)).title+" "+((ListItem)activity.listView.getItemAtPosition(position)).subtitle, 
					"",
					0, activity);
		} else if(detail.equals("url")) {
			// Here recordId itself must be an address that some installed app can view, otherwise
			// startActivity throws out of this handler.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(((ListItem)activity.listView.getItemAtPosition(position)).recordId));
			activity.startActivity(i);
		}
	}
}
