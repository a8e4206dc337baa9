package app.bible;

import android.view.MotionEvent;
import android.view.View;

/**
 * Never consumes touches, so the view keeps its default touch handling.
 */
class NoOpTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false; //returning false leaves the event unconsumed so it is handled as usual.
	}
}
