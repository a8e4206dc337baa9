/*
 * Scrolls a horizontal scroll view to the x position of the activity's current bead, taken as
 * element 0 of what parseBeadRect returns for the bead's title. Being a Runnable, it can be posted
 * to run later on the UI thread.
 */
package com.obmenia.apps.MassReadings;

import android.widget.HorizontalScrollView;

class HorizontalScrollRunnable implements Runnable {
    final RosaryNSActivity activity;

    final HorizontalScrollView horizontalScrollView;


    HorizontalScrollRunnable(RosaryNSActivity x,
                             HorizontalScrollView hsv)
    {
        activity = x;
        horizontalScrollView = hsv;
    }


	@Override
	public void run() {
        int[] r = activity.parseBeadRect(activity.currentBead.title);
        horizontalScrollView.scrollTo(r[0], 0);
    }
}
