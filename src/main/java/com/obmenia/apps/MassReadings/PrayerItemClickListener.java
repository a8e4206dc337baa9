/*
 * Opens a tapped prayer in MassReadings for two screens, set up through two constructors. Built
 * with a PrayersActivity, it forwards the row's recordId, detail and title as data, type and src.
 * Built with a MyPrayersActivity and ListView, it looks the prayer up in UserDataStore by numeric
 * id to get its title and adds an objecttype extra. Each constructor sets exactly one of activity
 * and prayers, and onItemClick picks the path by testing activity.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.ListItem;
import app.bible.UserDataStore;

//===============================================================
class PrayerItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Set only by the MyPrayersActivity constructor; null otherwise.
     */
    final ListView listView;
    final MyPrayersActivity prayers;
    final PrayersActivity activity;

    //- constructor -----------------------------------------------------------------
    PrayerItemClickListener(MyPrayersActivity prayers, ListView listView) {
        this.prayers = prayers;
        this.listView = listView;
        this.activity = null;
    }

    PrayerItemClickListener(PrayersActivity t) {
        activity = t;
        prayers = null;
        listView = null;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The PrayersActivity path reads from activity.listView, so the null listView field is
        // never touched there.
        if (activity != null) {
            openPrayer(parent, view, position, id);
            return;
        }
        UserDataStore ds = new UserDataStore(prayers.getApplicationContext());
        ds.open();

        // recordId must parse as an integer here; column 1 of the returned cursor supplies the
        // title used as src.
        Cursor c = ds.getMyPrayer(Integer.parseInt(((ListItem)listView.getItemAtPosition(position)).recordId));

        Intent intent = new Intent(prayers, MassReadings.class);
        intent.putExtra("data", ((ListItem)listView.getItemAtPosition(position)).recordId);
        intent.putExtra("src", c.getString(1));
        intent.putExtra("breadc", prayers.getResources().getString(R.string.tab_my_prayers));
        // This extra marks the intent as a user prayer; the PrayersActivity path sends no
        // objecttype.
        intent.putExtra("objecttype", "otMyPrayer");
        prayers.startActivity(intent);

        // The cursor and store are closed only after the intent is built, because c.getString(1)
        // is read while building it.
        c.close();
        ds.close();
    }

	private void openPrayer(AdapterView<?> parent, View view, int position,
			long id) {
		Resources res = activity.getResources();
		Intent intent = new Intent(activity, MassReadings.class);
			intent.putExtra("data", ((ListItem) activity.listView
					.getItemAtPosition(position)).recordId);
			intent.putExtra("type", ((ListItem) activity.listView
					.getItemAtPosition(position)).detail);
			intent.putExtra("src", ((ListItem) activity.listView
					.getItemAtPosition(position)).title);
			intent.putExtra("breadc", res.getString(R.string.tab_prayers));
		activity.startActivity(intent);
	}
}
