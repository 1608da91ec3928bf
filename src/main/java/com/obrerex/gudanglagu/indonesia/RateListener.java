/*
 * Builds a market: URI from the package_url string resource and starts a VIEW intent for it from
 * the activity. The which argument is ignored, so the listener does the same on any button it is
 * attached to.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate dialog's Rate button: opens the store page of the package named in package_url.
 */
class RateListener
implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    RateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Uri url = Uri.parse("market://details?id=" + activity.getString(R.string.package_url));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
    }
}
