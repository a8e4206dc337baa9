/*
 * Marks a rosary bead done when it is tapped and the activity allows that bead now, then saves
 * progress and scrolls down by the bead's height.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.bible.ReadingPage;

class RosaryBeadClickListener implements View.OnClickListener {

	final RosaryActivity activity;

	RosaryBeadClickListener(RosaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Get a reference to the image
		ImageView bead = (ImageView) arg0;
		// Get a reference to the parent row.
		TableRow row = (TableRow) arg0.getParent();
		// The bead id is a tag on the row's second child, so each row needs a TextView at index 1
		// carrying R.integer.bead_id.
		TextView beadText = (TextView) row.getChildAt(1);

		int id = ((Integer) beadText.getTag(R.integer.bead_id))
				.intValue();

		if (!activity.isBeadReached(id, activity.beads))
			{
			ReadingPage.showToast(
					activity.getBaseContext().getResources()
							.getString(R.string.rosary_error_follow), activity);
			return;
			}
		else
			{
			activity.markBeadDone(id, row, activity.beads);

			// Save the beads
			try
				{
				ReadingsFetcher loader = new ReadingsFetcher();
				// Beads are saved under "l" when useLatin is set and "r" otherwise; if saving
				// throws, a toast shows the message and the scroll is skipped.
				loader.saveBeads(activity, activity.beads, activity.useLatin ? "l" : "r");
				activity.scrollView.scrollBy(0, bead.getHeight());
				} catch (Exception e)
				{
				ReadingPage.showToast("el3dw " + e.getMessage(), activity);
				}
			}		
	}
}
