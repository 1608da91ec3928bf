/*
 * Stops a running download from the Unduhan list. The slot number picks which of the service's
 * three DownloadTask fields to cancel with interruption. The row is then marked "-1", the list is
 * rebuilt and a toast is shown.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class StopDownloadListener implements DialogInterface.OnClickListener
{
    final Unduhan owner;
    private final int slot;
    private final long downloadId;

    StopDownloadListener(final Unduhan downloadsfragment, final int slot, final long downloadId) {
        this.owner = downloadsfragment;
        this.slot = slot;
        this.downloadId = downloadId;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        // A slot outside 1 to 3 cancels no task, but the row is still marked "-1".
        if (slot == 1) {
            this.owner.service.firstDownloader.cancel(true);
        }
        else if (slot == 2) {
            this.owner.service.secondDownloader.cancel(true);
        }
        else if (slot ==3) {
            this.owner.service.thirdDownloader.cancel(true);
        }
        this.owner.database.setDownloadStatus(this.downloadId, "-1");
        this.owner.refreshList();
        this.owner.showToast("MP3 Download Stopped");
    }
}
