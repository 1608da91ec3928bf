/*
 * Reads songTitle and songUrl from the player at click time, so the shared text matches the song
 * showing at that moment. The two values are joined by a newline and sent as plain text.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Intent;
import android.view.View;

/**
 * Share button: sends the song's title and link through a chooser.
 */
class ShareClickListener implements View.OnClickListener {
	private final PutarLagu player;

	ShareClickListener(PutarLagu player) {
		this.player = player;
	}

	@Override
	public void onClick(View view) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, player.songTitle + "\n" + player.songUrl);

		player.startActivity(Intent.createChooser(shareIntent, "Share Song Via"));
	}
}
