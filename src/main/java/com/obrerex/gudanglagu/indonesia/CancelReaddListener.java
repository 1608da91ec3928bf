/*
 * Handles the "No" button of the re-download prompt built by SongOptionsListener; it only cancels
 * the dialog and leaves the queued row's status as it was.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class CancelReaddListener implements DialogInterface.OnClickListener
{
    final SongOptionsListener owner;

    CancelReaddListener(final SongOptionsListener songOptionsListener) {
        this.owner = songOptionsListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }
}
