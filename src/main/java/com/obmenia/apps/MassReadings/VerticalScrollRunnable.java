/*
 * Scrolls the vertical scroll view to the y position of the activity's current bead, which is
 * element 1 of the parseBeadRect result for its title.
 */
package com.obmenia.apps.MassReadings;

import android.widget.ScrollView;

class VerticalScrollRunnable implements Runnable {
    final RosaryNSActivity activity;

    final ScrollView scrollView;


    VerticalScrollRunnable(RosaryNSActivity x,
                           ScrollView sv)
    {
        activity = x;
        scrollView = sv;
    }


    @Override
    public void run() {
        int[] r = activity.parseBeadRect(activity.currentBead.title);
        scrollView.scrollTo(0, r[1]);
    }
}
