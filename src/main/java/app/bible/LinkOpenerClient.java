/*
 * Handles link taps inside a reading page's WebView: .mp3 and .epub files open in an external app
 * through ACTION_VIEW, http: pages open in the in-app WebViewer with the URL as data, source and
 * breadcrumb, and any other URL does nothing.
 */
package app.bible;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmenia.apps.MassReadings.WebViewer;

class LinkOpenerClient extends WebViewClient {

    LinkOpenerClient(ReadingPage page) {
        owner = page;
    }

    final  ReadingPage owner;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url != null && (url.endsWith(".mp3") || url.endsWith(".epub"))) {

            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {


            if (url.startsWith("http:")) {


                final Intent in1 = new Intent(owner.activity.getApplicationContext(), WebViewer.class);
                in1.putExtra("data", url);
                in1.putExtra("type", "xurl");
                in1.putExtra("src", url);
                in1.putExtra("breadc", url);
                owner.activity.startActivity(in1);

            }
        }
        // Returning true for every URL stops the WebView itself from navigating, so a tap only
        // ever launches an intent.
        return true;
    }
}
