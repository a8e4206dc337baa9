/*
 * Reloads the Bible book list each time a spinner item is selected, handing the selected position
 * to BibleActivity.loadBooks. A cleared selection leaves the list as it is.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;
import android.widget.AdapterView;

//---------------------------------------------------------------
class BibleSelectionListener implements AdapterView.OnItemSelectedListener
{
    final BibleActivity bible;

    //- constructor -----------------------------------------------------------------
    BibleSelectionListener(final BibleActivity bible) {
        this.bible = bible;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The spinner index is passed unchanged, with no range check here.
        bible.loadBooks(position);
    }

    //--------------------------------------------------------------------------
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        //do nothing if no selection
    }
}
