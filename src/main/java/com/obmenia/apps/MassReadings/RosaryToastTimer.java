/*
 * Countdown that shows the same toast on every tick and once more at the end, keeping one message
 * on screen longer than a single show. For example, with 6000 ms and an interval of 2000, the
 * toast is shown at each tick and again in onFinish.
 */
package com.obmenia.apps.MassReadings;

import android.os.CountDownTimer;
import android.widget.Toast;

class RosaryToastTimer extends CountDownTimer {
    final RosaryNSActivity rosary;
    final Toast toast;

    //- constructor -----------------------------------------------------------------
    RosaryToastTimer(RosaryNSActivity rosary, long millisInFuture, long secondsInterval, Toast toast) {
        // CountDownTimer takes the second argument as the tick interval in milliseconds.
        super(millisInFuture, secondsInterval);

        this.rosary = rosary;
        this.toast = toast;
    }

    //--------------------------------------------------------------------------
    @Override
    public void onFinish() {
        toast.show();
    }

    //--------------------------------------------------------------------------
    @Override
    public void onTick(long millisUntilFinished) {
        toast.show();
    }
}
