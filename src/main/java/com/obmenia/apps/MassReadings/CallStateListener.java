/*
 * Holds the player it was built with and receives call state changes from the telephony service;
 * the idle state triggers nothing here.
 */
package com.obmenia.apps.MassReadings;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// Stops the player when a call rings or is answered.
class CallStateListener extends PhoneStateListener {
final StreamingMp3Player player;
CallStateListener(StreamingMp3Player t) {
	player = t;
}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			// Both active call states release the player the same way; incomingNumber is not read.
			player.releaseAndFinish();
		}
		else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			player.releaseAndFinish();
		}
	}
}
