/*
 * Indexes one file: the constructor connects at once, the connected callback requests a scan of
 * the file's absolute path, and the completion callback disconnects.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection conn;
	private File file;
	
	public MediaScanner(Context context, File file){
		this.file=file;
		this.conn=new MediaScannerConnection(context, this);
        this.conn.connect();
	}
	
    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        this.conn.scanFile(this.file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.conn.disconnect();
    }
}
