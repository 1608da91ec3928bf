/*
 * Sets the chosen download's status back to "1" in the database when its dialog button is clicked,
 * then refreshes the list and shows a retry toast; the id is fixed at construction.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener{
		
	final Unduhan downloader;
	private final long downloadId;
	
	RetryClickListener(Unduhan downloader, final long downloadId){
		this.downloader = downloader;
		this.downloadId = downloadId;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	downloader.database.setDownloadStatus(downloadId,"1");
	    downloader.refreshList();
	    downloader.showToast(downloader.getString(R.string.toast_retry));
    }
}
