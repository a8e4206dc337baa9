/*
 * Shows the "beforebible.html" prayer popup over BibleActivity when the "show_bible_prayer"
 * preference is on. It is a Runnable so the caller can post it to run later. The preference
 * defaults to false, so nothing appears until the user enables it.
 */
package com.obmenia.apps.MassReadings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.bible.PrayerUtils;

//---------------------------------------------------------------
class BiblePrayerRunnable implements Runnable
{
    final BibleActivity bible;

    //- constructor -----------------------------------------------------------------
    BiblePrayerRunnable(BibleActivity bible) {
        this.bible = bible;
    }

    //--------------------------------------------------------------------------
    @Override
    public void run()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(bible.getApplicationContext());
        boolean show = preferences.getBoolean("show_bible_prayer", false);

        if (show)
        {
            // The popup is anchored to the LinearLayout01 view of the activity window, and the
            // final true is passed straight through to PrayerUtils.
            PrayerUtils.showPrayerPopup(bible.getWindow().findViewById(R.id.LinearLayout01),
                                        bible,
                                        "beforebible.html",
                                        true);
        }
    }

}
