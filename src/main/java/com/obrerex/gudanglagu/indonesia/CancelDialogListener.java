/*
 * Handles the No button of the re-download prompt by only cancelling that dialog, so the queue
 * record stays unchanged.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	private final DownloadClickListener parent;

	CancelDialogListener(DownloadClickListener downloadClickListener) {
		parent = downloadClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		dialog.cancel();

	}
}
