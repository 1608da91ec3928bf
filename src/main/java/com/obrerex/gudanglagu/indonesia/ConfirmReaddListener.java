package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class ConfirmReaddListener implements DialogInterface.OnClickListener
{
    final SongOptionsListener owner;

    ConfirmReaddListener(final SongOptionsListener songOptionsListener) {
        this.owner = songOptionsListener;
    }

    /**
     * queuedId is used as the row id. Status "1" puts that row back among pending downloads.
     */
    public void onClick(final DialogInterface dialogInterface, final int which) {
        owner.owner.databaseHelper.setDownloadStatus(owner.owner.queuedId, "1");
        owner.owner.showToast("Download Readded To The Queue");
    }
}
