/*
 * Negative-button handler for the search progress dialog; it cancels the running search through
 * screen.searchTask with cancel(true).
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final SearchTask task;

	CancelClickListener(SearchTask searchTask) {
		task = searchTask;

	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		task.screen.searchTask.cancel(true);

	}
}
