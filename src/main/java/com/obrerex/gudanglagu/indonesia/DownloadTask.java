/*
 * Runs one download in several steps. onPreExecute starts the progress poller on the main thread.
 * doInBackground then streams the response body into the file, writes the outcome to the queue and
 * broadcasts MY_ACTION. Finally onPostExecute or onCancelled frees the slot. The worker thread
 * writes downloadedSize and totalSize while the transfer runs, so other code can read how far it
 * has got.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one queued song into the music folder as "<title>.mp3" while ProgressUpdateRunnable
 * reports its progress. The row is marked done or failed, and the downloads screen told, before
 * the slot is freed, so the screen reloads while the download still counts as running.
 */
class DownloadTask extends AsyncTask<Void, Void, File> {
	final DownloadService service;
	final String url;
	final String title;
	final int downloadId;
	final int downloadSize;
	final int slot;

	/**
	 * Bound to the looper of the thread that constructs the task, which is where the progress
	 * runnable runs.
	 */
	final Handler handler = new Handler();
	Runnable progressRunnable;
	int state = 0;
	int progressPercent = 0;
	long downloadedSize = 0;
	long totalSize = 0;

	DownloadTask(DownloadService service, String url, String title, int downloadId, int downloadSize, int slot) {
		this.service = service;
		this.url = url;
		this.title = title;
		this.downloadId = downloadId;
		this.downloadSize = downloadSize;
		this.slot = slot;
	}

	@Override
	protected void onPreExecute() {
		progressRunnable = new ProgressUpdateRunnable(this);
		handler.post(progressRunnable);
	}

	@Override
	protected File doInBackground(Void... params) {
		// The title becomes the file name unchanged, so two rows with the same title write to the
		// same file.
		File file = new File(Environment.getExternalStorageDirectory() + "/music/"
				+ service.getString(R.string.app_name), title + ".mp3");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The 7000 ms limit applies to connecting only; no read timeout is set.
			conn.setConnectTimeout(7000);
			// Any status other than 200 leaves file null, which marks the row failed below; no
			// output file is opened in that case.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				file = null;
			} else {
				// getContentLength gives -1 when the server sends no length.
				totalSize = conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read;
				// isCancelled is checked before each read, so a cancel stops the loop after at
				// most one more 8192-byte chunk.
				while (!isCancelled() && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					downloadedSize += read;
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		// A cancelled task leaves both the row and the downloads screen untouched.
		if (isCancelled()) {
			return null;
		}
		if (file == null) {
			service.database.setDownloadStatus(downloadId, "-1");
		} else {
			service.database.setDownloadStatus(downloadId, "0");
			// The size is taken from the written file, in KiB: for example, 90000 bytes gives
			// 87.890625.
			service.database.setDownloadSize(downloadId, file.length() / 1024.0);
		}
		Intent intent = new Intent("MY_ACTION");
		intent.putExtra("yes", "yes");
		service.sendBroadcast(intent);
		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			new MediaScanner(service, file);
		}
		release();
	}

	@Override
	protected void onCancelled() {
		release();
	}

	private void release() {
		// The poller is stopped first, so it does not run again after the slot is cleared.
		handler.removeCallbacks(progressRunnable);
		if (slot == 1) {
			service.firstDownloader = null;
		} else if (slot == 2) {
			service.secondDownloader = null;
		} else if (slot == 3) {
			service.thirdDownloader = null;
		}
		// Each task reaches release exactly once, through either onPostExecute or onCancelled, so
		// runningCount drops by one per finished task.
		--service.runningCount;
	}
}
