/*
 * Dialog button handler for the Unduhan fragment that only cancels the dialog it belongs to; the
 * stored owner is never read.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final Unduhan owner;

    DismissDialogListener(final Unduhan downloadsfragment) {
        this.owner = downloadsfragment;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }
}
