package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.ListItem;
import app.bible.UserDataStore;

//===============================================================
class PrayerItemClickListener implements AdapterView.OnItemClickListener
{
    final ListView listView;
    final MyPrayersActivity prayers;

    //- constructor -----------------------------------------------------------------
    PrayerItemClickListener(MyPrayersActivity prayers, ListView listView) {
        this.prayers = prayers;
        this.listView = listView;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        UserDataStore ds = new UserDataStore(prayers.getApplicationContext());
        ds.open();

        // recordId must be a whole number, or parseInt throws.
        Cursor c = ds.getMyPrayer(Integer.parseInt(((ListItem)listView.getItemAtPosition(position)).recordId));

        Intent intent = new Intent(prayers, MassReadings.class);
        intent.putExtra("data", ((ListItem)listView.getItemAtPosition(position)).recordId);
        // Column 1 is read without moving the cursor, so getMyPrayer must return it already
        // positioned on a row.
        intent.putExtra("src", c.getString(1));
        intent.putExtra("breadc", prayers.getResources().getString(R.string.tab_my_prayers));
        intent.putExtra("objecttype", "otMyPrayer");
        prayers.startActivity(intent);

        // The cursor and store are closed only after their values are put in the intent.
        c.close();
        ds.close();
    }
}
