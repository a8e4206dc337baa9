/*
 * Shows the list of Bible books for the testament chosen in a spinner. onCreate loads the "o"
 * names, turns each entry into a ListItem through parseEntry and binds the rows to the list. It
 * then wires the book-tap and spinner listeners and posts BiblePrayerRunnable to run 100 ms later.
 * loadBooks rebuilds the same list for another selection by clearing and refilling the items list
 * that onCreate creates, so it only works after onCreate has run.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;
import app.bible.BookNames;

import java.util.ArrayList;

/**
 * Class: BibleActivity.
 *
 */
public class BibleActivity extends AppCompatActivity {

  /**
   * Raw list of ListItem rows shared by onCreate and loadBooks; a new adapter is built over it
   * each time it is refilled.
   */
  private ArrayList items  = null;
  private ReadingsAdapter adapter;
  ListView listView = null;
  String[] bookFiles = null;

  /**
   * Index 0 selects the "o" names and any other index the "n" names; a new adapter replaces the
   * old one so the list shows the refilled rows.
   */
  final void loadBooks( int selectedType ) {
    bookFiles = BookNames.getBookNames( this, "o" );

    if( selectedType == 0 ) {
      bookFiles = BookNames.getBookNames( this, "o" );
    }
    else {
      bookFiles = BookNames.getBookNames( this, "n" );
    }

    items.clear();
    for ( String bookFile : bookFiles ) {
      BibleVerseRef chapterEntry = parseEntry( bookFile );
      items.add( new ListItem( chapterEntry.book, "", -1, chapterEntry.verse, "html" ) );
    }
    adapter = new ReadingsAdapter( this, R.layout.index_item_row_a, items );
    this.listView.setAdapter( adapter );
  }

  /**
   * Splits an entry on ";" into a book label and the text stored as its verse value. Outside
   * Italian and Spanish, "Genesis;50" gives book "Genesis" and verse "50", and "Genesis" alone
   * gives verse "10". In Italian or Spanish the book is the first field, or the second when the
   * first starts with "__", trimmed. The verse is then the whole entry with the book text removed:
   * "__x;Genesi;50" gives book "Genesi" and verse "__x;;50".
   */
  private BibleVerseRef parseEntry(String bookFile ) {
    BibleVerseRef chapterEntry = new BibleVerseRef(this);

    String[] bookData = bookFile.split(";");

    String verse;
    if (!PrayerUtils.getLanguage2(getBaseContext()).equals("it")
    && !PrayerUtils.getLanguage2(getBaseContext()).equals("es")) {
      chapterEntry.book = bookData[0];
      verse = (bookData.length > 1) ? bookData[1] : "10";
    }
    else {
      chapterEntry.book = (bookData[0].trim().startsWith("__")) ? bookData[1] : bookData[0];
      chapterEntry.book = chapterEntry.book.trim();
      verse = bookFile.replace(chapterEntry.book, "");
    }

    chapterEntry.verse = verse;
    return chapterEntry;
  }

  public Context getAppContext() {
    return this.getBaseContext();
  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    ReadingPage.formatContent( null, this );
    super.onCreate( savedInstanceState );
    setContentView( R.layout.label_list_b );
    PrayerUtils.configureActionBar( this, true );

    setTitle( getResources().getString( R.string.tab_nab ) );

    bookFiles = BookNames.getBookNames( this, "o" );

    this.listView = ( ListView )findViewById( R.id.DataListView );
    PrayerUtils.applyBackground( this, R.drawable.bible_bg );

    items = new ArrayList();
    for ( String bookFile : bookFiles) {
      BibleVerseRef chapterEntry = parseEntry(bookFile);
      items.add( new ListItem( chapterEntry.book, "", -1, chapterEntry.verse, "html" ) );
    }

    adapter = new ReadingsAdapter( this, R.layout.index_item_row_a, items );
    this.listView.setAdapter( adapter );
    this.listView.setOnItemClickListener( new BibleItemClickListener( this ) );

    // This local adapter feeds the spinner and shadows the field of the same name; the field keeps
    // the book-list adapter.
    Spinner spin = ( Spinner )findViewById( R.id.SelectionSpinner );
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
      this, R.array.bible_types, android.R.layout.simple_spinner_item );
    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    spin.setAdapter( adapter );
    spin.setOnItemSelectedListener( new BibleSelectionListener( this ) );

    // Runs after onCreate has returned, once the list and spinner are in place.
    new Handler().postDelayed( new BiblePrayerRunnable( this ), 100 );
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    // Up navigation opens the app's top screen.
    if ( item.getItemId() == android.R.id.home ) {
      return PrayerUtils.openTopScreen( this );
    }
    return super.onOptionsItemSelected( item );
  }

}
