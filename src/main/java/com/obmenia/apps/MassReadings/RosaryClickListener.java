/*
 * Click handler that passes the clicked view to RosaryNSActivity.onBeadClicked, leaving the
 * activity to tell from the view which bead was tapped.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;

//--------------------------------------------------
class RosaryClickListener implements View.OnClickListener
{
    final RosaryNSActivity rosary;

    //- constructor -----------------------------------------------------------------
    RosaryClickListener(final RosaryNSActivity rosary) {
        this.rosary = rosary;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onClick(final View v)
    {
        rosary.onBeadClicked(v);
    }
}
