/*
 * Dialog button handler for MyPrayersActivity that takes no action of its own. Pressing the button
 * only lets the dialog close as usual, and the held activity is not used.
 */
package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;

//---------------------------------------------------------------
class PrayerDialogDismissListener implements DialogInterface.OnClickListener
{
    final MyPrayersActivity prayers;

    //- constructor -----------------------------------------------------------------
    PrayerDialogDismissListener(MyPrayersActivity prayers) {
        this.prayers = prayers;
    }

    //--------------------------------------------------
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
