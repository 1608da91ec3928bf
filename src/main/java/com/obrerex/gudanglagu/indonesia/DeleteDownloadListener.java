/*
 * Handles confirmation of removing an entry from the Unduhan list. It deletes only the database
 * row for the given id and touches no file, then rebuilds the list and shows a toast.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class DeleteDownloadListener implements DialogInterface.OnClickListener
{
    final Unduhan owner;
    private final long downloadId;

    DeleteDownloadListener(final Unduhan downloadsfragment, final long downloadId) {
        this.owner = downloadsfragment;
        this.downloadId = downloadId;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        owner.database.deleteDownload(this.downloadId);
        owner.refreshList();
        owner.showToast("MP3 Download Deleted");
    }
}
