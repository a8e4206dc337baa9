/*
 * Turns finger drags into scrolling of a vertical and a horizontal scroll view together. It keeps
 * the previous touch point between events so that each move scrolls by the change since the last
 * one.
 */
package com.obmenia.apps.MassReadings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

class DragScrollTouchListener implements View.OnTouchListener {

	final RosaryNSActivity activity;

	final ScrollView scrollView;

	final HorizontalScrollView horizontalScrollView;
	/**
	 * Becomes true once a move has been seen. The first move only records its point, because prevX
	 * and prevY still hold where the last gesture ended.
	 */
	private boolean dragging;
	private float curX, curY, prevX, prevY;


	DragScrollTouchListener(RosaryNSActivity x, ScrollView sv,
                             HorizontalScrollView hsv) {
		activity = x;
		scrollView = sv;
		horizontalScrollView = hsv;
		dragging = false;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		curX = event.getX();
		curY = event.getY();

		// Deltas are previous minus current. Moving the finger down by 30 pixels gives dy = -30,
		// which scrolls back by 30 so the content moves with the finger.
		int dx = (int) (prevX - curX);
		int dy = (int) (prevY - curY);

		switch(event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if(dragging) {
					scrollView.scrollBy(0, dy);
					horizontalScrollView.scrollBy(dx, 0);
				} else dragging = true;
				prevX = curX;
				prevY = curY;
				break;
			// On release the remaining delta since the last recorded move is applied as well, and
			// the next gesture starts fresh.
			case MotionEvent.ACTION_UP:
				scrollView.scrollBy(0, dy);
				horizontalScrollView.scrollBy(dx, 0);
				dragging = false;
				break;
		}
		// Always consumes the event, so the touched view never gets its own click or touch
		// handling.
		return true;
	}
}
