package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class ReAddClickListener implements DialogInterface.OnClickListener {
	private final DownloadClickListener parent;

	ReAddClickListener(DownloadClickListener downloadClickListener) {
		parent = downloadClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		// Passes queuedId and status "1" to setDownloadStatus; songUrl is not used here.
		parent.player.databaseHelper.setDownloadStatus(
				parent.player.queuedId, "1");
		parent.player
				.showToast("Download Readded To The Queue");

	}
}
