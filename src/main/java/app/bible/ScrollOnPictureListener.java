/*
 * Restores a WebView's scroll position once content is drawn: the first new picture scrolls to
 * scale times the content height (2000 times 0.25 gives 500). The listener then swaps itself for
 * EmptyPictureListener, so it acts only once.
 */
package app.bible;

import android.graphics.Picture;
import android.webkit.WebView;

class ScrollOnPictureListener implements WebView.PictureListener {

    public ScrollOnPictureListener(ReadingPage page, Float scrollRatio) {
        owner = page;
        scale = scrollRatio;
    }

    final ReadingPage owner;
    Float scale;

    public void onNewPicture(WebView view, Picture picture) {

        view.scrollTo(0, (int) (view.getContentHeight() * scale));
        view.setPictureListener(new EmptyPictureListener(owner));
    }

}
