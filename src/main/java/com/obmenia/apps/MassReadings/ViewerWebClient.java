/*
 * Keeps link navigation inside the viewer's WebView and sets the screen title from each finished
 * page's title.
 */
package com.obmenia.apps.MassReadings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bible.PrayerUtils;

import java.net.URLEncoder;

class ViewerWebClient extends WebViewClient {
    final WebViewer viewer;

    ViewerWebClient(WebViewer x) {
        viewer = x;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        viewer.titlePrefix = view.getTitle();
        viewer.setTitle(viewer.titlePrefix);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String p = PrayerUtils.getPreferenceText(viewer.getActivity());
        // For an address containing ".va", or when the language is "vi", a non-empty preference
        // prefix is put in front of the URL-encoded address. This is skipped if the address
        // already contains the prefix or the second host tested here. With no prefix, the viewer's
        // own WebView loads the address.
        if(url.contains(".va") || PrayerUtils.getLanguage2(viewer.getAppContext()).equals("vi")) {
            if(!p.equals("")) {
                // route the page through the configured prefix unless it already goes through it
                if(!url.contains(p) && !url.contains("googleweblight.com")) {
                    url = String.format("%s%s", p, URLEncoder.encode(url));
                }
            } else view = viewer.webView;
            view.loadUrl(url);
            return true;
        }
        view.loadUrl(url);
        // Returning true tells WebView this client handled the URL itself. Any other address is
        // loaded unchanged in the same view.
        return true;
    }
}
