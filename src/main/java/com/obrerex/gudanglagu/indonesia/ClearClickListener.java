/*
 * Clears every stored download when its view is clicked, then rebuilds the downloader's list,
 * reloads downloads, rewrites the total-count label and shows a confirmation toast.
 */
package com.obrerex.gudanglagu.indonesia;

import android.view.View;

class ClearClickListener implements View.OnClickListener{
	
	final Unduhan downloader;
		
	ClearClickListener(Unduhan downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void onClick(View v) {
		downloader.database.clearDownloads();
		downloader.refreshList();
		downloader.reloadDownloads();
		
		int total = downloader.database.getTotalCount();
		// A count below one, including a negative count, is shown as 0.
		if(total>=1){
			downloader.totalView.setText(downloader.getString(R.string.totaldl)+" : "+total);
		}else{
			downloader.totalView.setText(downloader.getString(R.string.totaldl)+" : 0");	
		}

		downloader.showToast(downloader.getString(R.string.toast_clear));

		return;
	}
}
