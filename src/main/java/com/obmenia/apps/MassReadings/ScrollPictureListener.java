/*
 * When the WebView draws, it scrolls to a fraction of the content height and swaps itself for a
 * no-op listener, so the scroll happens once. For example, a scale of 0.5 with a content height of
 * 4000 scrolls to 2000.
 */
package com.obmenia.apps.MassReadings;

import android.graphics.Picture;
import android.webkit.WebView;

class ScrollPictureListener implements WebView.PictureListener {
    final WebViewer viewer;

	Float scale;


	public ScrollPictureListener(WebViewer x, Float s) {
        viewer = x;
		scale = s;
	}


	@Override
    public void onNewPicture(WebView arg0, Picture arg1) {
		arg0.scrollTo(0, (int) (arg0.getContentHeight()*scale));
		arg0.setPictureListener(new NoOpPictureListener(viewer));
	}
}
