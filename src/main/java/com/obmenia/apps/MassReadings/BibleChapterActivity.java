/*
 * Downloads one Bible chapter as HTML from a remote site, cleans it and shows it in a WebView.
 * onCreate copies the reference, source, type, book, paragraph markers and optional scroll
 * position from the launching intent, derives chapterPath and starts BibleChapterLoadTask.
 * fetchChapter fills chapterHtml and returns an error message that is empty on success.
 * showChapter renders whatever chapterHtml holds, which is empty after a failed fetch. A bookmark
 * result that comes back to onActivityResult is saved with the current scroll fraction.
 */
package com.obmenia.apps.MassReadings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ActivityTracker;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.SignInMethod;
import app.bible.UserDataStore;

/**
 * Class: BibleChapterActivity.  Gets chapter data.
 *
 */
public class BibleChapterActivity extends AppCompatActivity {

  private String reference = "";
  private String source = "";
  private String type = "";
  private String book = "";
  /**
   * fetchChapter appends chapter paths to this base address.
   */
  private String baseUrl = "https://www.usccb.org/bible/scripture.cfm";
  private String chapterPath = "";

  /**
   * Markers handed to the fetcher to bound the wanted part of the page; fetchChapter also deletes
   * them from the result.
   */
  private String startPara = "";
  private String endPara = "";

  private String chapterHtml = "";
  BibleChapterLoadTask fetchTask = null;
  /**
   * Null until onCreate reads extras, and -1 when no bookmark scroll was supplied.
   */
  Float scrollPosition = null;

  /**
   * Stores the scroll offset as a fraction of content height: scrollY 600 over height 2000 saves
   * 0.3. The note comes from the result's "text" extra. Colour and category are stored empty, and
   * this activity's name is saved with the record.
   */
  private void saveBookmark( final Intent data ) {

    WebView tv = ( WebView )findViewById( R.id.tvdata );

    int contentHeight = tv.getContentHeight();
    float scrollPercent = ( float )tv.getScrollY() / ( float )contentHeight;

    String bookmarkNote = data.getExtras().getString( "text" );

    UserDataStore udstore = new UserDataStore( this );
    udstore.open();

    String color = "";
    String category = "";

    udstore.addBookmark( type, source, reference, book, color, category, "BibleChapterActivity", bookmarkNote, scrollPercent );
    udstore.close();
  }

  final void logError( String errmsg ) {
    ReadingPage.showToast( "Error: ba4ma3. " + errmsg, this );
  }

  /**
   * Fetches bible chapter html from usccb.org.
   */
  final String fetchChapter() {
    String resultMsg = "";
    boolean needToFetch    = true;
    // With a limit of 1 the body runs once; the loop repeats only if this limit is raised.
    int     maxFetchTries  = 1;
    int     fetchTries     = 0;

    do {
      try {
        fetchTries++;

        ReadingsFetcher loader = new ReadingsFetcher();
        // Adds "/" between base and path unless the path is a query: "genesis1" gives base +
        // "/genesis1", while "?x=1" gives base + "?x=1".
        chapterHtml = loader.fetchUrl( String.format("%s%s%s", baseUrl,
          ( chapterPath.startsWith("?") ? "" : "/" ), chapterPath ),
          startPara, endPara, SignInMethod.none, getBaseContext(), false );

        chapterHtml = chapterHtml.replace( startPara, "" );
        chapterHtml = chapterHtml.replace( endPara, "" );
        chapterHtml = chapterHtml.replace( "Please check the reference to make sure it is correct.<br/>", "" );
        chapterHtml = chapterHtml.replace( "View all books of the Bible", "" );
        // Each verse-number span now begins after a closed paragraph, and every span close gets a
        // non-breaking space before it.
        chapterHtml = chapterHtml.replace( "<span class=\"bcv\">", "</p>" );
        chapterHtml = chapterHtml.replace( "</span>", "&nbsp;</span>" );
        // Plain text replacement, so every "h1" or "h2" substring, not only heading tags, becomes
        // "h3".
        chapterHtml = chapterHtml.replace( "h1", "h3" );
        chapterHtml = chapterHtml.replace( "h2", "h3" );
        // Root-relative links are made absolute to the site so they resolve inside the WebView.
        String[] origLinks = { "href=\"/" };
        String[] newLinks = { "href=\"https://www.usccb.org/" };
        chapterHtml = PrayerUtils.replaceEach( origLinks, newLinks, chapterHtml );

        // Anything over 50 characters counts as a real page and ends the loop.
        if( chapterHtml.length() > 50 ) {
          needToFetch = false;
        }
      } catch( Exception ex ) {
        // An exception returns at once with its own message and leaves chapterHtml as it was.
        return "3hg8e. Error getting data.";
      }
    } while( needToFetch && ( fetchTries < maxFetchTries ) );

    // A short body, or the site's unrecognised-book text, clears chapterHtml, so the caller gets a
    // message and showChapter gets empty content.
    if( chapterHtml.length() < 50 ) {
      resultMsg = "u8edk - Failed to fetch Bible data from usccb.org";
      chapterHtml = "";
    }
    else if( chapterHtml.contains( "The book you have entered was not recognized" ) ) {
      resultMsg = "y7kms - Failed to fetch Bible data from usccb.org (invalid book?)";
      chapterHtml = "";
    }

    return resultMsg;
  }

  /**
   * Show the chapter.
   */
  final void showChapter() {
    // A page containing "Not Found" anywhere is replaced by a short failure text before display.
    if( chapterHtml.contains( "Not Found" ) ) {
      chapterHtml = "Failed to retrieve bible chapter data";
    }

    ReadingPage rp = new ReadingPage();
    SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences( this );
    // The scroll position read in onCreate is passed to loadPage along with the cleaned HTML.
    rp.loadPage( R.id.tvdata, chapterHtml, "xurl", scrollPosition, this, sp2 );
  }

  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    super.onActivityResult( requestCode, resultCode, data );

    // Only an OK result for request code 1337 saves a bookmark, and its data must carry a "text"
    // extra.
    if( requestCode == 1337 && resultCode == RESULT_OK ) {
      saveBookmark( data );
    }
  }

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    ActivityTracker at = new ActivityTracker();
    ReadingPage.formatContent( at, this );

    ReadingPage.applyThemeBackground( this );

    super.onCreate( savedInstanceState );
    setContentView( R.layout.main );
    PrayerUtils.configureActionBar( this, true );

    final Bundle extras = getIntent().getExtras();

    if( extras != null ) {
      // The reference, with spaces removed and lowercased, becomes the path: "Genesis 1" gives
      // "genesis1".
      chapterPath = String.format("%s", ( ( String )extras.get("data") ).replace( " ", "" ).toLowerCase() );

      reference = ( String )extras.get( "data" );
      source = ( String )extras.get( "src" );
      type = ( String )extras.get( "type" );
      startPara = ( String )extras.get( "startp" );
      endPara = ( String )extras.get( "endp" );
      book = ( String )extras.get("book");

      // Scroll position from bookmark (optional)
      if( extras.containsKey( "scroll" ) ) {
        scrollPosition = ( Float )extras.get( "scroll" );
      }
      else {
        // -1 marks that there is no stored scroll position.
        scrollPosition = new Float( -1.0f );
      }
    }

    PrayerUtils.applyScreenTimeout( this );
    setTitle( source );

    // Fetch the chapter in the background
    fetchTask = ( BibleChapterLoadTask )new BibleChapterLoadTask( this );
    // The fetch runs in the background task, and onKeyDown cancels it on back.
    fetchTask.execute( (Void[]) null );
  }

  @Override
  protected Dialog onCreateDialog( int id ) {
    switch ( id ) {
    // Id 0 is the progress dialog; it is shown here as well as returned, and the user may cancel
    // it.
    case 0:
      // Progress dialog shown while fetching
      ProgressDialog progDlg = new ProgressDialog( this );
      progDlg.setMessage( getResources().getString( R.string.getting_bible_chapter ) );
      progDlg.setCancelable(true);
      progDlg.show();
      return progDlg;

    default:
      break;
    }
    return null;
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {
    if( keyCode == KeyEvent.KEYCODE_BACK ) {
      // Only the first back press cancels the fetch, not key repeats; the key is still passed on
      // to the default handling.
      if ( event.getRepeatCount() == 0 ) {
        if( fetchTask != null ) {
          fetchTask.cancel( true );
        }
      }
    }
    return super.onKeyDown( keyCode, event );
  }

  @Override
  public boolean onKeyUp( int keyCode, KeyEvent event ) {
    // Before Honeycomb, releasing the hardware menu key opens the options menu and consumes the
    // event.
    if ( PrayerUtils.sdkVersion < Build.VERSION_CODES.HONEYCOMB &&
        ( event.getAction() == KeyEvent.ACTION_UP ) ) {
         if ( keyCode == KeyEvent.KEYCODE_MENU ) {
        openOptionsMenu();
        return true;
      }
    }
    return super.onKeyUp( keyCode, event );
  }

}
