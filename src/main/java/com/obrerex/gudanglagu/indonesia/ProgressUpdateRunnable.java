/*
 * Reports a download's progress once a second. Each run computes the percentage, broadcasts it
 * only when a screen is bound, and reposts progressRunnable on the task's handler after 1000 ms.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Intent;

class ProgressUpdateRunnable implements Runnable
{
    final DownloadTask owner;

    ProgressUpdateRunnable(final DownloadTask downloadtask) {
        this.owner = downloadtask;
    }

    @Override
    public void run() {
        owner.state = 1;
        if (owner.service.screenBound == 1) {
            // 512 downloaded of 2048 gives 25. A totalSize of 0 gives infinity, which the cast
            // turns into Integer.MAX_VALUE and the cap then reduces to 100.
            owner.progressPercent = (int)((double)owner.downloadedSize / owner.totalSize * 100.0);
            if (owner.progressPercent > 100) {
                owner.progressPercent = 100;
            }
            final Intent intent = new Intent();
            intent.putExtra("type", "pbar");
            intent.putExtra("pos", "" + owner.progressPercent);
            intent.putExtra("id", "" + owner.downloadId);
            // DownloadProgressReceiver has to be registered for "MY_ACTION" to receive these
            // updates.
            intent.setAction("MY_ACTION");
            owner.service.sendBroadcast(intent);
        }
        owner.handler.postDelayed(owner.progressRunnable, 1000L);
    }
}
