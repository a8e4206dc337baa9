/*
 * Handles a tap on a bead's text cell. If the activity allows this bead, it marks the bead, saves
 * the beads and scrolls down one row. It then opens a modal popup that shows the bead's prayer in
 * a WebView, loaded from an asset file named in the view's tag. The popup is kept in the
 * activity's popup field.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import app.bible.ReadingPage;

class BeadPopupClickListener implements View.OnClickListener {

	final ChapletActivity activity;
			
			
	BeadPopupClickListener(ChapletActivity x) {
		activity = x;
	}


	@Override
	public void onClick(View view) {
		LayoutInflater inflater = 
			(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String str = "";
		WebView wv = null;
		TextView beadText = (TextView) view;
		// Both the asset path and the bead id come from tags on the tapped TextView, so the layout
		// code must set both tags before this listener is attached.
		String filePath = (String) beadText.getTag(R.integer.bead_data_file);
		int beadId = (Integer) beadText.getTag(R.integer.bead_id);
		
		if(!activity.isReachable(beadId, activity.chapletBeads))
			ReadingPage.showToast(activity.getResources().getString(R.string.rosary_error_follow), activity);
		else {
			TableRow row = (TableRow) beadText.getParent();
			activity.markChecked(beadId, row, activity.chapletBeads);
	        try{
	        	ReadingsFetcher rf = new ReadingsFetcher();
	        	rf.saveBeads(activity, activity.chapletBeads, "c");
				// scroll the screen to cover the marked bead
				final int h = row.getHeight();
				activity.scrollView.scrollBy(0, h);
	        } catch(Exception e) { ReadingPage.showToast("wk4m5 "+e.getMessage(), activity); }

			activity.popup = new PopupWindow(
					inflater.inflate(R.layout.rosary_prayer, null, false),
					activity.screenWidth - activity.screenWidth / 4, 
					activity.screenHeight - activity.screenHeight / 3, 
					true);
			// On older platform versions a PopupWindow only closes on an outside touch or the back
			// key when it has a background, which is why an empty drawable is set.
			activity.popup.setBackgroundDrawable(new BitmapDrawable());
			activity.popup.setTouchInterceptor(new PopupTouchListener(this));
			wv = (WebView) activity.popup.getContentView().findViewById(R.id.RPrayerWV);
			str = ReadingsFetcher.loadAssetText(filePath, activity);
	
			WebSettings settings = wv.getSettings();
			// The text size follows the shared reading-page setting, and the asset text goes
			// through the same formatter before it is loaded as UTF-8 HTML.
			settings.setTextSize(ReadingPage.getTextSize(activity));
			wv.loadDataWithBaseURL(null, (String)ReadingPage.formatContent(str, activity), 
				"text/html", "utf-8", "about:blank");
			// Shown at the top of the chaplet scroll view with no offset.
			activity.popup.showAtLocation(
				(View) activity.findViewById(R.id.chaplet_scroll_view_id), 
				Gravity.TOP, 0, 0);
		}
	}
}
