/*
 * Touch listener for the rosary screen that returns false for every event. The touch is therefore
 * not consumed, and the view's own click and touch handling still runs. The held activity is not
 * used.
 */
package com.obmenia.apps.MassReadings;

import android.view.MotionEvent;
import android.view.View;

//--------------------------------------------------
//ignore the touch
class RosaryConsumeTouchListener implements View.OnTouchListener
{
    final RosaryNSActivity rosary;

    //- constructor -----------------------------------------------------------------
    RosaryConsumeTouchListener(final RosaryNSActivity rosary) {
        this.rosary = rosary;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
