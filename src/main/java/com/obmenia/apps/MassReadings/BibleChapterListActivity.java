/*
 * Shows the chapters of one book chosen earlier, titled with the book name from the intent. For
 * Italian and Spanish, loadVaChapters turns the "data" extra into rows that carry their own
 * addresses. Otherwise "data" is a chapter count, and a row is generated for each chapter. Either
 * way the rows go into a ReadingsAdapter, with BibleChapterListClickListener handling taps.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.util.ArrayList;

/**
 * Class: BibleChapterListActivity.  Gets list of chapters for the book selected.
 *
 */
public class BibleChapterListActivity extends AppCompatActivity {

  private ArrayList items  = null;
  private ReadingsAdapter adapter;
  ListView listView = null;
  String[] chapterNames = null;
  String book = "";

  /**
   * Each non-blank ";" part must be "path label" with one space: "12 Genesi" adds a row labelled
   * "Genesi" pointing at the base string plus "/12". Any other shape throws, and the rows added
   * before it stay in place.
   */
  private void loadVaChapters() throws Exception {
    // Get list of chapters
    listView = ( ListView )findViewById( R.id.DataListView );
    items = new ArrayList();

    String type = "";
    final Bundle extras = getIntent().getExtras();
    if( extras != null ) {
      type = ( String )extras.get("data");
      for( String line : type.split( ";" ) ) {
        if( line.trim().length() == 0 )
          continue;

        String[] aLine = line.trim().split( " " );
        if( aLine.length == 2 )
          items.add( new ListItem( aLine[ 1 ], "", -1, String.format( "%s/%s",
            getResources().getString( R.string.va_bible_baseurl ), aLine[ 0 ] ), "html" ) );
        else
          throw new Exception( "u7mzy. No bible chapter data" );
      }
    }
  }

  public Context getAppContext() {
    return this.getBaseContext();
  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    ReadingPage.formatContent( null, this );
    super.onCreate( savedInstanceState );
    setContentView( R.layout.label_list );
    PrayerUtils.configureActionBar( this, true );

    PrayerUtils.applyBackground( this, R.drawable.bible_bg );

    // Display book title as title of page
    String noOfChaps = "";
    final Bundle extras = getIntent().getExtras();
    if( extras != null ) {
      noOfChaps = ( String )extras.get( "data" );
      setTitle( ( String )extras.get( "book" ) );
      book = ( String )extras.get( "book" );
    }

    // Get list of chapters
    if( PrayerUtils.getLanguage2( this.getBaseContext() ).equals( "it" ) ||
        PrayerUtils.getLanguage2( this.getBaseContext() ).equals( "es" ) ) {
      try {
        // A thrown error is swallowed here, so a malformed entry only cuts the list short.
        loadVaChapters();
      }
      catch( Exception ex ) {};
    }
    else {
      int cnt = 0;
      try {
        // An unreadable count leaves cnt at 0.
        cnt = Integer.parseInt( noOfChaps );
      } catch( Exception ex ) {}

      listView = ( ListView )findViewById( R.id.DataListView );
      items = new ArrayList();
      CharSequence url = "";

      // Title as url
      CharSequence bt = getTitle();
      bt = getTitle();
      // Runs from 0 to cnt inclusive: "1 Kings" with 22 builds "/1%20Kings/0" through
      // "/1%20Kings/22".
      for( int i = 0; i <= cnt; i++ ) {
        url = bt;

        // Spaces in the title are escaped as %20 for the path.
        if( url.toString().contains( " " ) ) {
          url = url.toString().replace( " ", "%20" );
        }

        String txt;
        if( i == 0 ) {
          // Titles starting with "2" or "3" skip chapter 0, so "2 Kings" lists only chapter 1
          // upward.
          if( url.toString().startsWith( "2" ) || url.toString().startsWith( "3" ) ) {
            continue;
          }
          txt = "0";
        }
        else {
          txt = String.format( "%d", i );
        }

        items.add( new ListItem( txt.toString(), "", -1,
          String.format( "/%s/%d", url.toString(), i ), "html" ) );
      }
    }

    // In the Italian or Spanish path, items and listView are set even without extras, because
    // loadVaChapters assigns them before reading the intent.
    adapter = new ReadingsAdapter( this, R.layout.index_item_row_a, items );
    listView.setAdapter( adapter );
    listView.setOnItemClickListener( new BibleChapterListClickListener( this ) );
  }

}
