/*
 * Handles the "Yes" button of the delete confirmation by removing the MP3 file from storage, then
 * its database row, then rebuilding the Unduhan list and reporting the result in a toast.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{

    final DownloadItemMenuListener owner;
    private final String filePath;
    private final long downloadId;

    ConfirmDeleteListener(final DownloadItemMenuListener downloadmenulistener, final String filePath, final long downloadId) {
        this.owner = downloadmenulistener;
        this.filePath = filePath;
        this.downloadId = downloadId;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        new File(this.filePath).delete();
        owner.owner.database.deleteDownload(this.downloadId);
        // refreshList runs after deleteDownload, so the rebuilt list no longer contains the
        // removed row.
        owner.owner.refreshList();
        owner.owner.showToast("MP3 Deleted");
    }
}
