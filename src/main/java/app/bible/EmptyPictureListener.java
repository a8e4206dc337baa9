/*
 * Supplies a WebView picture listener that ignores every new picture and only keeps the
 * ReadingPage given to its constructor.
 */
package app.bible;

import android.graphics.Picture;
import android.webkit.WebView;

/**
 * A picture listener that does nothing.
 */
class EmptyPictureListener implements WebView.PictureListener {

    final ReadingPage owner;

    EmptyPictureListener(ReadingPage owner) {
        this.owner = owner;
    }

    /* Empty */
    @Override
    public void onNewPicture(WebView view, Picture picture) {
    }

}
