/*
 * Runnable that calls updateProgress on the given player each time it runs.
 */
package com.obmenia.apps.MassReadings;

class ProgressUpdater implements Runnable {

	final StreamingMp3Player player;
	ProgressUpdater(StreamingMp3Player t) {
		player = t;
	}
	public void run() {
		player.updateProgress();
	}

}
