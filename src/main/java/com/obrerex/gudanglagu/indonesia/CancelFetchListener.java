package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

// When the user hits the cancel button
class CancelFetchListener implements DialogInterface.OnClickListener {
	
	final FetchDataTask task;
	
	CancelFetchListener(FetchDataTask task){
		this.task = task;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the player's fetchTask, not the FetchDataTask held here.
        task.player.fetchTask.cancel(true);
    }
}
