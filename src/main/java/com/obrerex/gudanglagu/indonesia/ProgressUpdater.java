/*
 * Holds the player so that a Handler can call its updateProgress later on the main thread.
 */
package com.obrerex.gudanglagu.indonesia;

/**
 * Posted by updateProgress every 500 ms while the song plays; runs it again.
 */
class ProgressUpdater implements Runnable {
	private final PutarLagu player;

	ProgressUpdater(PutarLagu player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.updateProgress();
	}
}
