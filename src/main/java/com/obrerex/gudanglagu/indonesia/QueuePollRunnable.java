/*
 * Polls the download queue and starts at most one pending download per run. When fewer than three
 * tasks are running, the first pending row goes into the first empty of the service's three
 * DownloadTask slots. That row is then marked status "2" with the slot number, and the task runs
 * on the shared thread pool. Each run reschedules updateRunnable, and the delay grows after a long
 * idle stretch.
 */
package com.obrerex.gudanglagu.indonesia;

import android.database.Cursor;
import android.os.AsyncTask;

class QueuePollRunnable implements Runnable
{
    final DownloadService owner;

    QueuePollRunnable(final DownloadService downloadservice) {
        this.owner = downloadservice;
    }

    @Override
    public void run() {
        final Cursor pendingDownloads = owner.database.getPendingDownloads();
        // Slot 1 is the default and changes only when the second or third slot is the one filled.
        int downloader = 1;
        if (pendingDownloads.moveToFirst()) {
            final int downloadId = pendingDownloads.getInt(pendingDownloads.getColumnIndex("_id"));
            final String title = pendingDownloads.getString(pendingDownloads.getColumnIndex("title"));
            final String url = pendingDownloads.getString(pendingDownloads.getColumnIndex("url"));
            // dlsize is stored as a double and truncated here, so 1234.9 becomes 1234.
            final int downloadSize = (int)pendingDownloads.getDouble(pendingDownloads.getColumnIndex("dlsize"));
            if (owner.runningCount < 3) {
                ++owner.runningCount;
                if (owner.firstDownloader == null) {
                    owner.firstDownloader = new DownloadTask(this.owner, url, title, downloadId, downloadSize, 1);
                }
                else if (owner.secondDownloader == null) {
                    owner.secondDownloader = new DownloadTask(this.owner, url, title, downloadId, downloadSize, 2);
                    downloader = 2;
                }
                else if (owner.thirdDownloader == null) {
                    owner.thirdDownloader = new DownloadTask(this.owner, url, title, downloadId, downloadSize, 3);
                    downloader = 3;
                }
                owner.database.setDownloadStatus(downloadId, "2", downloader);
                // The task starts only once its row is marked, so a download that ends at once is not
                // marked downloading again.
                (downloader == 1 ? owner.firstDownloader : downloader == 2 ? owner.secondDownloader : owner.thirdDownloader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Starting a download resets the idle count; the increment below then leaves it at
                // 1 for this run.
                owner.idlePolls = 0;
            }
        }
        ++owner.idlePolls;
        pendingDownloads.close();
        // After 240 polls without a start, about ten minutes at 2.5 seconds each, polling slows to
        // every 25 seconds. It stays there until a start resets the count.
        if (owner.idlePolls >= 240) {
            owner.handler.postDelayed(owner.updateRunnable, 25000L);
        }
        else {
            owner.handler.postDelayed(owner.updateRunnable, 2500L);
        }
    }
}
