/*
 * Dialog button handler that only cancels the dialog it was clicked in, without touching the
 * download list or database.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener{
	
	final Unduhan downloader;
		
	DownloadCancelListener(Unduhan downloader){
		this.downloader = downloader;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.cancel();
    }
}
