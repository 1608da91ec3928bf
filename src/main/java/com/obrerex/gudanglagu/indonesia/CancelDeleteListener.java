/*
 * Handles the "No" button of the delete confirmation built by DownloadItemMenuListener: it shows a
 * toast through the fragment that the MP3 was kept, then closes the dialog.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener
{
    final DownloadItemMenuListener owner;

    CancelDeleteListener(final DownloadItemMenuListener downloadmenulistener) {
        this.owner = downloadmenulistener;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        owner.owner.showToast("MP3 Not Deleted");
        dialogInterface.cancel();
    }
}
