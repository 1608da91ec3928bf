/*
 * Started service that, on creation, opens the download database, calls prepareDownloads on it and
 * posts a polling runnable to a main-thread handler. Binding returns a binder built around this
 * instance.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class DownloadService extends Service {
	private final IBinder binder = new DownloadBinder(this);
	DatabaseHelper database;
	
	public DownloadTask firstDownloader;
	public DownloadTask secondDownloader;
	public DownloadTask thirdDownloader;
	
	Handler handler = new Handler();
	QueuePollRunnable updateRunnable = new QueuePollRunnable(this);
	public int screenBound = 0, runningCount = 0, totalCount = 0, idlePolls = 0;

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {

		super.onCreate();	
		
		database = new DatabaseHelper(this);
		database.open();
		database.prepareDownloads();
		
		handler.post(updateRunnable);
		
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("LocalService",
				"Received start id " + startId + " : " + intent);

		// START_STICKY asks the system to recreate the service after killing it, which runs
		// onCreate and its preparation again.
		return START_STICKY;
	}
	


}
