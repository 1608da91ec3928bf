/*
 * Player screen for one song given by the intent extras title, url and source. At creation it
 * opens the database, looks up the url's queue id, shows an ad, wires the share, download and play
 * buttons to listener classes and starts a lyrics task. One MediaPlayer drives the seek bar:
 * buffering fills the secondary progress and, while playing, updateProgress schedules a
 * ProgressUpdater every 500 ms. fetchAudioUrl scrapes an external page for a direct audio link.
 * Home and back stop and release the player, close the database and return to MainActivity.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class PutarLagu extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, View.OnTouchListener {

	public String emptyText = "";
	public ImageView playButton;
	public ImageView downloadButton;
	public ImageView shareButton;

	public SeekBar progressBar;
	/**
	 * Holds the last scheduled updater so each teardown path can cancel it with removeCallbacks.
	 */
	public Runnable progressRunnable;
	public StreamPrepareTask prepareTask;

	private StartAppAd startAppAd = new StartAppAd(this);

	public String songTitle, songUrl, songSource;
	MediaPlayer mediaPlayer;
	int durationMs;
	int queuedId;
	int fetchFailed;
	DatabaseHelper databaseHelper;
	FetchDataTask fetchTask;
	String resolvedAudioUrl = "";

	// Handler to update the progress bar
	Handler progressHandler = new Handler();

	/**
	 * The percentage is position over duration times 100, truncated, so 45,000 of 180,000 ms gives
	 * 25. At the end it can reach 100, which the bar clamps to its max of 99. The next update is
	 * scheduled only while playing, so the loop stops on pause or completion.
	 */
	final void updateProgress() {

		int calulatedProgress = (int) ((mediaPlayer.getCurrentPosition() / (float) durationMs) * 100);
		progressBar.setProgress(calulatedProgress);
		if (mediaPlayer.isPlaying()) {

			progressRunnable = new ProgressUpdater(this);
			progressHandler.postDelayed(progressRunnable, 500);

		}

	}

	private void loadAd() {

		startAppAd.loadAd();
		startAppAd.showAd();
	}

	public void showToast(String message) {

		Toast.makeText(PutarLagu.this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.putarlagu);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		databaseHelper = new DatabaseHelper(this);
		databaseHelper.open();

		Intent intent = getIntent();
		songTitle = intent.getStringExtra("title");
		songUrl = intent.getStringExtra("url");
		queuedId = databaseHelper.isQueued(songUrl);
		songSource = intent.getStringExtra("source");

		actionBar.setTitle(songTitle);

		this.loadAd();
		
		shareButton = (ImageView) findViewById(R.id.share);
		playButton = (ImageView) findViewById(R.id.button_play);
		downloadButton = (ImageView) findViewById(R.id.download);
		progressBar = (SeekBar) findViewById(R.id.progress_bar);

		shareButton.setOnClickListener(new ShareClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		playButton.setOnClickListener(new PlayClickListener(this));

		// Progress runs from 0 to 99, the scale used by updateProgress and onTouch.
		progressBar.setMax(99);
		progressBar.setOnTouchListener(this);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);

		LyricsTask lyricsTask = new LyricsTask(this);
		lyricsTask.execute();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

	}

	/**
	 * Strips a fixed fetch prefix to leave the video id and downloads a lookup page with a browser
	 * user agent. It splits the page at each "/> Audio Only" marker and, in each later chunk,
	 * takes the href between <dd><a href=" and the onclick attribute. Each match overwrites
	 * resolvedAudioUrl, so the last one wins. A chunk missing either marker throws an index
	 * exception, which is caught, so that chunk is skipped. The call blocks on the network, so it
	 * must not run on the main thread.
	 */
	public void fetchAudioUrl(String videoId) throws IOException {

		videoId = "http://keepvid.com/?url=https://www.youtube.com/watch?v="
				+ videoId.replace("http://www.youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v=", "");
		System.out.println(videoId);
		final URL url = new URL(videoId);
		URLConnection uc;
		uc = url.openConnection();
		uc.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
		uc.setDoOutput(false);
		// Connecting and each read of the response are limited to 3 s.
		uc.setConnectTimeout(3000);
		uc.setReadTimeout(3000);

		StringBuffer page = new StringBuffer();
		final BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
		String inputLine;
		while (true) {
			inputLine = in.readLine();
			if (inputLine == null)
				break;
			page.append(inputLine);
		}
		in.close();
		// The marker has no regex metacharacters, so split matches it literally; a page without it
		// gives one chunk, and the loop starting at 1 does nothing.
		String[] parts = page.toString().split("/> Audio Only");
		for (int i = 1; i < parts.length; i++) {
			try {
				String link = parts[i].substring(parts[i].indexOf("<dd><a href=\""));
				link = link.substring(0, link.indexOf("\"  onclick=\"")).replace("<dd><a href=\"", "");
				resolvedAudioUrl = link;
				Log.d("URL Play", link);
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home : {

				// Pending updates are cancelled first so no updater touches the player after
				// release; stop is only called while playing.
				progressHandler.removeCallbacks(progressRunnable);

				if (mediaPlayer.isPlaying()) {

					mediaPlayer.stop();

				}

				mediaPlayer.reset();
				mediaPlayer.release();
				databaseHelper.close();

				Intent upIntent = new Intent(this.getBaseContext(), MainActivity.class);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(upIntent);
				finish();
				return true;

			}
			default :
				return false;

		}

	}

	@Override
	public void onBackPressed() {

		progressHandler.removeCallbacks(progressRunnable);

		if (mediaPlayer.isPlaying()) {

			mediaPlayer.stop();

		}

		mediaPlayer.reset();
		mediaPlayer.release();
		databaseHelper.close();

		Intent upIntent = new Intent(this.getBaseContext(), MainActivity.class);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(upIntent);
		finish();

	}

	/**
	 * Home and back already tear down; any other end of the screen (rotation, the system finishing
	 * it) releases the player and closes the database here.
	 */
	@Override
	protected void onDestroy() {

		progressHandler.removeCallbacks(progressRunnable);
		mediaPlayer.release();
		databaseHelper.close();
		super.onDestroy();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {

		progressBar.setSecondaryProgress(percent);
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// After stop the player must be prepared again before it can start, so it is reset and the
		// next tap on play prepares it anew.
		playButton.setImageResource(R.drawable.ic_action_play);
		mediaPlayer.stop();
		mediaPlayer.reset();
		prepareTask = null;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.progress_bar) {
			// Seeks only while playing. The target divides before it multiplies: 187,650 ms gives
			// 1,876 per step, so progress 50 seeks to 93,800 ms. This listener runs before the bar
			// handles the event, so getProgress returns the value from before it, and returning
			// false still lets the bar move.
			if (mediaPlayer.isPlaying()) {

				SeekBar sb = (SeekBar) v;
				int playPositionInMillisecconds = (durationMs / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);

			}
		}

		return false;
	}

}
