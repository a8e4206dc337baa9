/*
 * Shows a fixed menu of catechism resources in a list, and CCCClickListener receives each row on
 * tap. Each row holds a label and a target. Nothing is read from storage, so the rows and their
 * order are exactly the adds in onCreate.
 */
package com.obmenia.apps.MassReadings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.util.ArrayList;

/**
 * Class: CCCTopActivity.
 *
 */
public class CCCTopActivity extends AppCompatActivity {

  private ArrayList items  = null;
  private ReadingsAdapter adapter;
  ListView listView = null;

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    ReadingPage.formatContent( null, this );
    super.onCreate( savedInstanceState );
    setContentView( R.layout.label_list );
    PrayerUtils.configureActionBar( this, true );

    // The title is a fixed English string, not a string resource.
    setTitle( "Online Catechism St. Charles Borromeo, Picayune" );

    listView = ( ListView )findViewById( R.id.DataListView );
    PrayerUtils.applyBackground( this, R.drawable.ccc_bg );

    items = new ArrayList();
    // The first argument is the label, the fourth is the target, and the last marks every row as
    // html content.
    items.add( new ListItem( "Table of Contents", "", -1, "http://www.scborromeo.org/ccc/ccc_toc.htm", "html") );
    items.add( new ListItem( "Table of Contents with paragraph numbers", "", -1, "http://www.scborromeo.org/ccc/ccc_toc2.htm", "html") );
    items.add( new ListItem( "Index", "", -1, "http://www.scborromeo.org/ccc/index/a.htm", "html") );
    items.add( new ListItem( "Search", "", -1, "https://search.freefind.com/find.html?si=9042671", "html") );

    items.add( new ListItem( "Compendium", "", -1, "http://www.vatican.va/archive/compendium_ccc/documents/archive_2005_compendium-ccc_en.html", "html") );
    // Unlike the web entries, this row and the last one carry bare file names with no scheme.
    items.add( new ListItem( "Catholic Glossary", "", -1, "glossary.html", "html") );

    items.add( new ListItem( "USCCB version", "", -1, "http://ccc.usccb.org/flipbooks/catechism/index.html", "html") );
    items.add( new ListItem( "Vatican version", "", -1, "http://www.vatican.va/archive/ENG0015/_INDEX.HTM", "html") );
    items.add( new ListItem( "Baltimore version", "", -1, "baltimorecat.html", "html") );

    adapter = new ReadingsAdapter( this, R.layout.index_item_row_a, items );
    listView.setAdapter( adapter );
    listView.setOnItemClickListener( new CCCClickListener( this ) );
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    // Up navigation opens the app's top screen.
    if( item.getItemId() == android.R.id.home ) {
      return PrayerUtils.openTopScreen( this );
    }
    return super.onOptionsItemSelected( item );
  }

}
