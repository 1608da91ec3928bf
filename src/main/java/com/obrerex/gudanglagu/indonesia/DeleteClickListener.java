/*
 * Deletes the one download whose id was fixed at construction when its dialog button is clicked,
 * then refreshes the downloader's list and shows a confirmation toast.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener{
		
	final Unduhan downloader;
	private final long downloadId;
	
	DeleteClickListener(Unduhan downloader, final long downloadId){
		this.downloader = downloader;
		this.downloadId = downloadId;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	downloader.database.deleteDownload(downloadId);
	    downloader.refreshList();
	    downloader.showToast(downloader.getString(R.string.toast_deleted));
    }
}
