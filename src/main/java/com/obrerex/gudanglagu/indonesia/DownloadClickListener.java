/*
 * Handles the player's download button, which is disabled on every tap and not re-enabled in this
 * class. A URL with no record is queued through the database helper and a toast confirms it. A
 * later tap can open a non-cancellable Yes/No prompt: ReAddClickListener handles Yes and resets
 * the record's status, and CancelDialogListener handles No and only closes the prompt.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.AlertDialog;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final PutarLagu player;

	DownloadClickListener(PutarLagu player) {
		this.player = player;
	}

	@Override
	public void onClick(View view) {

		player.downloadButton.setEnabled(false);
		// A URL with no download record is queued once. Otherwise the re-download prompt appears
		// only when queuedId is nonzero.
		if (player.databaseHelper.isQueued(player.songUrl) == 0) {

			player.databaseHelper.addToQueue(player.songTitle, player.songUrl,
					1, 0);
			player.showToast(player
					.getString(R.string.addedqueue));

		} else {

			if (player.queuedId != 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(player);
				builder.setMessage("Would You Like To Re-Download : "
						+ player.songTitle);
				builder.setCancelable(false);

				builder.setPositiveButton("Yes",
						new ReAddClickListener(this));
				builder.setNegativeButton("No", new CancelDialogListener(
						this));

				AlertDialog redownloadDialog = builder.create();
				redownloadDialog.show();

			}
		}
	}

}
