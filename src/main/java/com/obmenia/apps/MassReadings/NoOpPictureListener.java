/*
 * Ignores every new-picture callback. The scroll listener installs it in its own place so that
 * later redraws cause no further scrolling.
 */
package com.obmenia.apps.MassReadings;

import android.graphics.Picture;
import android.webkit.WebView;

class NoOpPictureListener implements WebView.PictureListener {
    final WebViewer viewer;

	NoOpPictureListener(WebViewer x) {
        viewer = x;
    }


    @Override
    public void onNewPicture(WebView arg0, Picture arg1) {
	}
}
