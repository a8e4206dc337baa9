/*
 * Shows a web page in a WebView, taking the address and labels from the extras data, src, type and
 * breadc, plus an optional scroll. onCreate may route the address through a preferred web service
 * and restores a saved scroll fraction through ScrollPictureListener. The back key steps through
 * page history before leaving. Bookmarking asks for a name in TextInput with request code 1337.
 * The result comes back through onActivityResult to saveBookmark, which stores the current URL and
 * the scroll position as a fraction of content height.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.UserDataStore;

import java.net.URLEncoder;

//===============================================================
public class WebViewer extends AppCompatActivity {

    /**
     * These intent-supplied fields stay "" when the intent carries no extras.
     */
    public String data = "";
    public String source = "";
    public String type = "";
    public String breadcrumb = "";
    /**
     * -1 means there is no saved scroll position to restore.
     */
    public float scrollPosition = -1;
    WebView webView;
    /**
     * Not assigned in this class, so saveBookmark passes "" in both slots that take it.
     */
    String titlePrefix = "";

    //--------------------------------------------------------------------------
    private void saveBookmark(final Intent data) {
        WebView wv = findViewById(R.id.tvdata);
        int total = wv.getContentHeight();
        int offset = wv.getScrollY();

        // The fraction is scroll offset over content height; e.g. 600 of 2400 gives 0.25. Float
        // division with a zero height gives Infinity or NaN instead of throwing.
        float position = (float) offset / (float) total;

        Bundle extras = data.getExtras();
        // The name typed in TextInput arrives in the "text" extra.
        String title = extras.getString("text");

        //persist to database or prefs
        UserDataStore ds = new UserDataStore(this);
        ds.open();
        // Stores type, the prefix, the URL now shown, "WebViewer" as the origin screen, the typed
        // name and the scroll fraction.
        ds.addBookmark(type, titlePrefix, wv.getUrl(), titlePrefix, "", "", "WebViewer", title, position);
        ds.close();

    }

    //-------------------------------------------------------------------------
    public Context getAppContext() {
        // Used as the context for the language lookup in onCreate.
        return this.getBaseContext();
    }

    //-------------------------------------------------------------------------
    Activity getActivity() {
        return this;
    }

    //-------------------------------------------------------------------------
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1337, the bookmark prompt, is handled, and only on RESULT_OK; a cancelled
        // prompt saves nothing.
        switch (requestCode) {
            case 1337:
                if (resultCode == Activity.RESULT_OK) {
                    saveBookmark(data);
                }
            break;
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //--------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Formatting and the themed background run before super.onCreate, so they take effect on
        // the new window.
        ReadingPage.formatContent(null, this);
        ReadingPage.applyThemeBackground(this);

        super.onCreate(savedInstanceState);
        PrayerUtils.configureActionBar(this, true);

        setContentView(R.layout.main);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data = (String) extras.get("data");
            source = (String) extras.get("src");
            type = (String) extras.get("type");
            breadcrumb = (String) extras.get("breadc");

            // A missing "scroll" extra resets the position to -1; when present, it must be a Float
            // or the cast throws.
            if (extras.containsKey("scroll"))
                scrollPosition = (Float) extras.get("scroll");
            else
                scrollPosition = new Float(-1);
        }

        if (type != null) {
            type.equals("iurl");
        }

        PrayerUtils.applyScreenTimeout(this);

        //instantiate the client window
        final ViewerWebClient webClient = new ViewerWebClient(this);
        // Text of the preferred web service; an empty value means addresses are always loaded
        // directly.
        String webService = PrayerUtils.getPreferenceText(this);

        setTitle(source);
        webView = findViewById(R.id.tvdata);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.setWebViewClient(webClient);
        webView.getSettings().setBuiltInZoomControls(true);

        // The address goes through the service only for ".va" addresses or when the language is
        // Vietnamese, only when a service is set, and only if the address doesn't already contain
        // it. The loaded URL is then the service text followed by the URL-encoded address.
        if ((data.contains(".va") || PrayerUtils.getLanguage2(getAppContext()).equals("vi")) && !webService.equals("") && !data.contains(webService)) {
            webView.loadUrl(String.format("%s%s", webService, URLEncoder.encode(data)));
        } else {
            webView.loadUrl(data);
        }
        // A saved position is applied through a picture listener, which is called when the page
        // content is drawn.
        if (scrollPosition != -1) {
            webView.setPictureListener(new ScrollPictureListener(this, scrollPosition));
        }

    }

    //------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.reading_page_menu, menu);
        WebView tv = findViewById(R.id.tvdata);
        String text = null;

        try {
            // The clipboard item is always removed from this screen.
            menu.removeItem(R.id.item_clip);

            // With no extras there is no address to share or bookmark, so both items go.
            if (getIntent().getExtras() == null) {
                menu.removeItem(R.id.item_share);
                menu.removeItem(R.id.item_bookmark);
            } else {
                if (getIntent().getExtras().get("data") != null)
                    text = getIntent().getExtras().getString("data");

                if (text == null) {
                    menu.removeItem(R.id.item_share);
                    menu.removeItem(R.id.item_bookmark);
                }
                // A bookmark needs a breadcrumb, so the item is hidden when breadc is missing or
                // empty.
                if (breadcrumb == null || breadcrumb.length() == 0) {
                    menu.removeItem(R.id.item_bookmark);
                }
                // The Latin-English item stays only when the data extra starts with "lat_".
                if (!text.startsWith("lat_")) {
                    menu.removeItem(R.id.item_la_eng);
                }
            }
        } catch (Exception ex) {
            // On any exception during pruning, share and bookmark are removed, and items already
            // pruned stay removed.
            menu.removeItem(R.id.item_share);
            menu.removeItem(R.id.item_bookmark);
        }

        return true;
    }

    //------------------------------------------------------------------------
    //remember the previous screen while browsing
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first returns to the previous page; only with no history does the activity handle
        // the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //show a text input window to enter a name for the bookmark being added
        try {

            switch (item.getItemId()) {
                case android.R.id.home: {
                    return PrayerUtils.openTopScreen(this);
                }

                case R.id.item_bookmark: {
                    Intent addBookmark = new Intent(this, TextInput.class);
                    addBookmark.putExtra("title", getResources().getString(R.string.bookmark_title_prompt));
                    // The result returns through onActivityResult with code 1337, where
                    // saveBookmark stores it.
                    startActivityForResult(addBookmark, 1337);
                    break;
                }

                case R.id.item_share: {
                    WebView wv = findViewById(R.id.tvdata);
                    // Shares the URL currently shown, which can differ from the data extra after
                    // the user follows links.
                    String url = wv.getUrl();
                    PrayerUtils.shareText(this, url);
                    break;
                }

                default: {
                    // Unknown items return false, so other handlers may take them.
                    return false;
                }
            }

        } catch (Exception ex) {
            // Any failure becomes a toast with its code and message, and the item is reported as
            // unhandled.
            ReadingPage.showToast("Error: 3b87 " + ex.getMessage(), this);
            return false;
        }

        return true;
    }

}
