/*
 * Closes the clicked dialog through cancel(), so any cancel listener set on that dialog also runs;
 * nothing else changes.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class DownloadDialogCancelListener implements DialogInterface.OnClickListener {

	final Unduhan downloader;
	
	DownloadDialogCancelListener(Unduhan downloader){
		this.downloader = downloader;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
