/*
 * Dialog button handler that ends MainActivity by calling finish when its button is pressed.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;

class FinishActivityListener
implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    FinishActivityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
