/*
 * Sends every link tapped in an asset-backed page to a new MassReadings activity instead of
 * loading it in place, passing the asset-relative path as "iurl" data and the tab_ccc string as
 * both source and breadcrumb.
 */
package app.bible;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmenia.apps.MassReadings.MassReadings;
import com.obmenia.apps.MassReadings.R;

class LocalPageClient extends WebViewClient {


    LocalPageClient(ReadingPage page) {
        owner = page;
    }

    final ReadingPage owner;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        url = url.replace("file:///android_asset/", "");

        final Intent intent = new Intent(owner.activity.getApplicationContext(), MassReadings.class);
        intent.putExtra("data", url);
        intent.putExtra("type", "iurl");
        intent.putExtra("src", owner.activity.getResources().getString(R.string.tab_ccc));
        intent.putExtra("breadc", owner.activity.getResources().getString(R.string.tab_ccc));
        owner.activity.startActivity(intent);

        return true;
    }
}
