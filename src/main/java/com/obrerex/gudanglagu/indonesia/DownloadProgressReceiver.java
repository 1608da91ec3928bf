/*
 * Receives download broadcasts and updates the Unduhan fragment. While downloads run, an intent
 * with a "yes" extra rebuilds the whole list. Any other intent resolves its "id" extra to the
 * row's lvid, and the "pos" percentage is then applied to that list item.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadProgressReceiver extends BroadcastReceiver
{
    final Unduhan owner;

    DownloadProgressReceiver(final Unduhan downloadsfragment) {
        super();
        this.owner = downloadsfragment;
    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            // runningCount counts the downloads QueuePollRunnable started that still run. At zero,
            // the stored downloads are cleared instead.
            if (owner.service.runningCount != 0) {
                if (intent.hasExtra("yes")) {
                    owner.refreshList();
                }
                else {
                    // ProgressUpdateRunnable sends id and pos as strings, so they are parsed here.
                    // A missing extra makes parseInt throw, and the outer catch swallows it.
                    final Cursor cursor = owner.database.getDownloadCursor(Integer.parseInt(intent.getStringExtra("id")));
                    final int lvid = cursor.getInt(cursor.getColumnIndex("lvid"));
                    cursor.close();
                    owner.updateItemProgress(lvid, Integer.parseInt(intent.getStringExtra("pos")));
                }
            }
            else {
                try {
                    owner.database.clearDownloads();
                    owner.refreshList();
                }
                catch (RuntimeException ex) {}
                catch (Exception ex2) {}
            }
        }
        catch (NullPointerException ex3) {
        }
        catch (Exception ex4) {
        }
    }
}
