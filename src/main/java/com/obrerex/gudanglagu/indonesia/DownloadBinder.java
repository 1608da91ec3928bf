/*
 * Binder returned to clients that bind to DownloadService, so they can reach the running service
 * instance through getService.
 */
package com.obrerex.gudanglagu.indonesia;

import android.os.Binder;

public class DownloadBinder extends Binder
{
    final DownloadService service;

    public DownloadBinder(final DownloadService downloadService) {
        super();
        this.service = downloadService;
    }

    public DownloadService getService() {
        return this.service;
    }
}
