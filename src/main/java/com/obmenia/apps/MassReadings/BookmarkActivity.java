/*
 * Lists stored bookmarks and lets the user open, delete, export and import them. loadBookmarks
 * reads rows from UserDataStore, sorts them with BookmarkComparator and rebinds the list and its
 * listeners; it runs at start and after each change. Export and import go through the system
 * document picker. The options menu starts the picker with request code 421 or 411, and
 * onActivityResult routes the chosen Uri to exportBookmarks or importBookmarks. Exported records
 * are "|"-separated lines that importBookmarks splits back into fields.
 */
package com.obmenia.apps.MassReadings;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;
import app.bible.UserDataStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Class: BookmarkActivity.
 *
 */
public class BookmarkActivity extends AppCompatActivity {

  private ArrayList items  = null;
  private ReadingsAdapter adapter;
  String selectedId = "";
  String pendingName = "";
  ListView listView = null;

  /**
   * Builds a fresh items list on each call, so calling it again fully replaces the shown rows.
   */
  private void loadBookmarks() {
    listView = ( ListView )findViewById( R.id.DataListView );
    items = new ArrayList();

    PrayerUtils.applyBackground( this, R.drawable.bookmark_bg );

    UserDataStore ds = new UserDataStore( this );
    ds.open();
    Cursor cur = ds.getBookmarks();
    cur.moveToFirst();
    while( !cur.isAfterLast() ) {

      // The title is column 2, then "/", then column 1; Catechism rows show column 1 alone.
      String title = cur.getString( 2 ) + "/" + cur.getString( 1 );

      // Catechism entries show only the second part.
      if( title.startsWith( "Catechism" ) )
        title = cur.getString( 1 );

      // Column 3 is the label, and the row id, as decimal text, is kept as the fourth value.
      items.add( new ListItem( cur.getString( 3 ), title, -1, Integer.toString( cur.getInt( 0 ) ), "" ) );
      cur.moveToNext();
    }
    cur.close();
    ds.close();

    Collections.sort( items, new BookmarkComparator( this ) );

    adapter = new ReadingsAdapter( this, R.layout.index_item_row_a, items );
    listView.setAdapter( adapter );
    listView.setOnCreateContextMenuListener( new BookmarkContextMenuListener( this ) );
    listView.setOnItemLongClickListener( new BookmarkLongClickListener( this ) );
    listView.setOnItemClickListener( new BookmarkClickListener( this ) );
  }

  /**
   * Modal message with an OK button handled by DialogOkListener2.
   */
  private void showMessage( String msg ) {
    AlertDialog.Builder builder = new AlertDialog.Builder( this );
    builder.setMessage( msg );
    builder.setPositiveButton( "OK", new DialogOkListener2( this ) );
    builder.show();
  }

  /**
   * Produces one string per bookmark, in an array sized from the cursor count. Empty columns
   * become a single space so no field between the "|" separators is empty, and column 9 may also
   * be null. Field order is note, type, source, book, reference, title, activity, start marker,
   * end marker.
   */
  private String[] buildBookmarkLines() {

    UserDataStore ds = new UserDataStore( this );
    ds.open();
    Cursor cur = ds.getAllBookmarks();

    String[] bookmarks = new String[ cur.getCount() ];
    cur.moveToFirst();
    int idx = 0;
    while( !cur.isAfterLast() ) {
      String note = cur.getString( 1 );

      note = ( ( note.length() == 0 ) ? " " : cur.getString( 1 ) );
      String type = ( ( cur.getString( 2 ).length() == 0 ) ? " " : cur.getString( 2 ) );
      String source = ( ( cur.getString( 3 ).length() == 0 ) ? " " : cur.getString( 3 ) );
      String book = ( ( cur.getString( 4 ).length() == 0 ) ? " " : cur.getString( 4 ) );
      String reference = ( ( cur.getString( 5 ).length() == 0 ) ? " " : cur.getString( 5 ) );
      String title = ( ( cur.getString( 6 ).length() == 0 ) ? " " : cur.getString( 6 ) );
      String activity = ( ( cur.getString( 7 ).length() == 0 ) ? " " : cur.getString( 7 ) );
      String startPara = ( ( cur.getString( 8 ).length() == 0 ) ? " " : cur.getString( 8 ) );
      String endPara = ( ( cur.isNull( 9 ) || cur.getString( 9 ).length() == 0 ) ? " " : cur.getString( 9 ) );

      String bk = String.format( "<bookmark>%s|%s|%s|%s|%s|%s|%s|%s|%s</bookmark>", note, type, source, book, reference, title, activity, startPara, endPara );
      bookmarks[ idx++ ] = bk;

      cur.moveToNext();
    }
    cur.close();
    ds.close();

    return bookmarks;
  }

  /**
   * Suggested name for the next export, set when the export picker is opened.
   */
  private String exportFileName = "";

  /**
   * Export bookmarks to a file.
   */
  private void exportBookmarks( Uri uri ) {
    // Opens the chosen document for writing and writes every bookmark line; any failure shows the
    // export error and skips the success message.
    try {

      ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor( uri, "w" );
      FileOutputStream fileOutputStream =
      new FileOutputStream( pfd.getFileDescriptor() );

      String[] bookmarks = buildBookmarkLines();
      PrayerUtils.writeRecords( bookmarks, fileOutputStream );

      pfd.close();
    } catch( Exception ex ) {
      showMessage (getResources().getString( R.string._bookmrk_exp_err ) );
      return ;
    }
    showMessage( getResources().getString( R.string._bookmrk_exp_msg ) );
  }

  /**
   * Import bookmarks from a file.
   */
  private void importBookmarks( Uri uri ) {
    try {
      InputStream inStream = getContentResolver().openInputStream( uri );

      UserDataStore nds = new UserDataStore( this );
      nds.open();

      ArrayList<String> bookmarks = ( ArrayList<String> )PrayerUtils.importRecords( null, inStream, "bookmarks" );
      for( String bkm : bookmarks ) {
        // Split takes a regex, so "|" is escaped; the single-space placeholders written on export
        // are turned back to empty.
        String[] parts = bkm.split( "\\|" );
        for( int i = 0; i < parts.length; i++ ) if( parts[ i ].equals( " " ) ) parts[ i ] = ""; // the export's empty fields

        float scrollPct = 0.0f;
        try {
          // A missing or non-numeric ninth field leaves the scroll fraction at 0.
          scrollPct = Float.parseFloat( parts[ 8 ] );
        } catch( Exception ex ) {}
        // A line with fewer than eight fields throws here; the outer catch shows the import error,
        // and bookmarks added before it stay stored.
        nds.addBookmark( parts[ 0 ], parts[ 1 ], parts[ 2 ], parts[ 5 ], parts[ 3 ], parts[ 4 ], parts[ 6 ], parts[ 7 ], scrollPct );
      }
      nds.close();

      // Reloads so the imported entries appear.
      loadBookmarks();
    } catch( Exception ex ) {
      showMessage( getResources().getString( R.string._bookmrk_imp_err ) + ex.getMessage() );
    }
  }

  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    super.onActivityResult( requestCode, resultCode, data );

    // Only OK results are handled, and code 40 is excluded; a null data Intent is ignored.
    if( resultCode == RESULT_OK &&
      requestCode != 40 ) {
      if( requestCode == 421 ) {
        if( data != null ) {
          Uri uri = data.getData();
          exportBookmarks( uri );
        }
      }
      else if( requestCode == 411 ) {
        if( data != null ) {
          Uri uri = data.getData();
          importBookmarks( uri );
          // importBookmarks already reloads on success; this reloads again, including after a
          // failed import.
          loadBookmarks();
        }
      }
    }
  }

  @Override
  public boolean onContextItemSelected( MenuItem item ) {
    // Item id 0 deletes; selectedId must hold the row id as decimal text, or parseInt throws.
    if( item.getItemId() == 0 ) {
      AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) item.getMenuInfo();

      // Delete the selected bookmark
      UserDataStore ds = new UserDataStore( getApplicationContext() );
      ds.open();
      ds.deleteBookmark( Integer.parseInt( selectedId ) );
      ds.close();
      loadBookmarks();
      return true;
    }
    return super.onContextItemSelected( item );
  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    ReadingPage.formatContent( null, this );
    super.onCreate( savedInstanceState );
    setContentView( R.layout.label_list );
    PrayerUtils.configureActionBar( this, true );
    loadBookmarks();
  }

  @Override
  public boolean onCreateOptionsMenu( Menu menu ) {
    // Inflate the menu; this adds items to the action bar if it is present.
    MenuInflater inflater = getMenuInflater();
    inflater.inflate( R.menu.my_prayer_menu, menu );
    // The shared menu's add entry is removed for this screen.
    menu.removeItem( R.id.item_add_prayer ); // Not any prayer to add
    return true;
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    Intent in;
    int intentId;

    switch ( item.getItemId() ) {
      case R.id.item_export:
        DateFormat df2 = new DateFormat();
        // The name uses 12-hour time: 3:05 PM on 7 March gives "_0307_0305" before ".txt".
        exportFileName = "laudate_bookm" + df2.format( "_MMdd_hhmm", new java.util.Date() ) + ".txt";
        in = new Intent( Intent.ACTION_CREATE_DOCUMENT );
        in.addCategory( Intent.CATEGORY_OPENABLE );
        in.setType( "text/plain" );
        in.putExtra( Intent.EXTRA_TITLE, exportFileName );
        intentId = 421;
        break;

      case R.id.item_import:
        in = new Intent( Intent.ACTION_OPEN_DOCUMENT );
        in.addCategory( Intent.CATEGORY_OPENABLE );
        in.setType( "text/plain" );
        intentId = 411;
        break;

      case android.R.id.home:
        return PrayerUtils.openTopScreen( this );

      default:
      return super.onOptionsItemSelected( item );
    }

    // Both picker cases arrive here, and the result comes back to onActivityResult under intentId.
    startActivityForResult( in, intentId );
    return true;
  }

}
