/*
 * Acts on the option chosen for a search result, using selectedTitle, selectedUrl and
 * selectedSource from PencarianLagu. "Play MP3" opens PutarLagu with those values as extras.
 * "Download" queues the url when isQueued reports 0. Otherwise, when queuedId is nonzero, it asks
 * through ConfirmReaddListener and CancelReaddListener whether to queue the song again.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

class SongOptionsListener implements DialogInterface.OnClickListener
{
    final PencarianLagu owner;
    private final CharSequence[] items;

    SongOptionsListener(final PencarianLagu pencarianlagu, final CharSequence[] items) {
        this.owner = pencarianlagu;
        this.items = items;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        if (this.items[which] == "Play MP3") {
            final Intent intent = new Intent(owner.getActivity(), PutarLagu.class);
            intent.putExtra("title", owner.selectedTitle);
            intent.putExtra("url", owner.selectedUrl);
            intent.putExtra("source", owner.selectedSource);
            owner.startActivity(intent);
        }
        else if (this.items[which] == "Download") {
            if (owner.databaseHelper.isQueued(owner.selectedUrl) == 0) {
                owner.databaseHelper.addToQueue(owner.selectedTitle, owner.selectedUrl, 1, 0);
                owner.showToast(owner.getString(R.string.addedqueue));
            }
            else if (owner.queuedId != 0) {
                final DialogInterface.OnClickListener  confirmListener = new ConfirmReaddListener(this);
                final DialogInterface.OnClickListener  cancelListener = new CancelReaddListener(this);
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                builder.setMessage("Would You Like To Re-Download : " + owner.selectedTitle);
                // A non-cancelable prompt can't be dismissed with the back button, so the user has
                // to answer Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", confirmListener);
                builder.setNegativeButton("No", cancelListener);
                builder.create().show();
            }
        }
    }
}
