/*
 * Applies the mystery picked in a list dialog. It shows the mystery's name, sets it as the
 * activity title, maps it to a two-letter file prefix and rebuilds the rosary layout.
 */
package com.obmenia.apps.MassReadings;

import android.content.DialogInterface;

class MysteryChoiceListener implements DialogInterface.OnClickListener {
    final RosaryNSActivity activity;

    MysteryChoiceListener(RosaryNSActivity x) {
        activity = x;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index which points into the mysteries array, so the dialog must list the items of
        // this same array in the same order.
        String[] names = activity.getResources().getStringArray(R.array.mysteries);
        activity.showToast(names[which]);
        activity.setActivityTitle(names[which]);

        // The name is compared with the four localized mystery strings. A name that matches none
        // leaves filePrefix as it was, and the layout is rebuilt anyway.
        if(names[which].equals(activity.getResources().getString(R.string.rosary_glorious)))
            activity.filePrefix = "gl";
        else if(names[which].equals(activity.getResources().getString(R.string.rosary_sorrowful)))
            activity.filePrefix = "so";
        else if(names[which].equals(activity.getResources().getString(R.string.rosary_luminous)))
            activity.filePrefix = "lu";
        else if(names[which].equals(activity.getResources().getString(R.string.rosary_joyful)))
            activity.filePrefix = "jo";
        activity.rebuildLayout();
    }
}
