/*
 * Handles a tap on a bead image in the chaplet table. It checks with the activity that the bead
 * may be marked now, then marks it, saves the bead state and scrolls down one row. A refused bead
 * or a failed save ends in a toast instead.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.bible.ReadingPage;

class BeadClickListener implements View.OnClickListener {
	
	final ChapletActivity activity;
			
			
	BeadClickListener(ChapletActivity x) {
		activity = x;
	}


	@Override
	public void onClick(View view) {
		ImageView beadImageView = (ImageView) view;
		String errorScope = "";
		TableRow row = (TableRow) view.getParent();

		// The bead id is a tag on the row's second child, not on the tapped image, so the image
		// must sit in a TableRow whose child at index 1 is a TextView carrying that tag.
		int beadId = (Integer) ((TextView) row.getChildAt(1)).getTag(R.integer.bead_id);

		if(!activity.isReachable(beadId, activity.chapletBeads)) 
			errorScope = activity.getBaseContext().getResources().getString(R.string.rosary_error_follow);
		else {
			activity.markChecked(beadId, row, activity.chapletBeads);
	        try{
	        	ReadingsFetcher rf = new ReadingsFetcher();
	        	rf.saveBeads(activity, activity.chapletBeads, "c");
				// scroll the screen to cover the marked bead
				final int h = row.getHeight();
				activity.scrollView.scrollBy(0, h);
				// Returning here skips the toast below, so only the refused and exception paths
				// reach it.
				return;
	        } catch(Exception e) { errorScope = "el3dw "+e.getMessage(); }
		}
		ReadingPage.showToast(errorScope, activity);
	}

	
	
	
}
