/*
 * Mirrors the download service's binding state onto the downloader: on connect it stores the
 * service instance and sets bound, and on disconnect it clears both.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection{
	
	final Unduhan downloader;
	
	DownloadServiceConnection(Unduhan downloader){
		this.downloader = downloader;
	}
	
	@Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // cast the IBinder and get the service instance
        DownloadBinder binder = (DownloadBinder) service;
        downloader.service = binder.getService();
        downloader.bound = true;
        // The service's screenBound is set to 1 here and is not touched on disconnect.
        downloader.service.screenBound = 1;
    }

	@Override
    public void onServiceDisconnected(ComponentName name) {
        downloader.bound = false;
        downloader.service= null;
    }

}
