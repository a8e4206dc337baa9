/*
 * Click handler that asks RosaryNSActivity to show its current bead. The clicked view is ignored,
 * so every button using it acts the same.
 */
package com.obmenia.apps.MassReadings;

import android.view.View;

//--------------------------------------------------
class RosaryButtonListener implements View.OnClickListener
{
    final RosaryNSActivity rosary;

    //- constructor -----------------------------------------------------------------
    RosaryButtonListener(final RosaryNSActivity rosary) {
        this.rosary = rosary;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onClick(final View v)
    {
        rosary.showCurrentBead();
    }
}
