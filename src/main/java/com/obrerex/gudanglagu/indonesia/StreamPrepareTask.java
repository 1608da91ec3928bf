/*
 * Resolves the playable address for the current song and loads it into the player's MediaPlayer
 * with a blocking prepare on a background thread, then starts playback on the UI thread. Any
 * exception in resolving or preparing is caught and leaves prepared false; onPostExecute then
 * shows a failure toast and restores the play icon. On success it records the duration and
 * restarts progress updates through updateProgress.
 */
package com.obrerex.gudanglagu.indonesia;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

class StreamPrepareTask extends AsyncTask<Integer, Integer, Void> {
	final PutarLagu player;
	// Set once the player is prepared; a failed source or prepare leaves it false.
	boolean prepared = false;
	
	StreamPrepareTask(PutarLagu player){
		this.player = player;
	}
	
	@Override
	protected Void doInBackground(Integer... params) 
	{
		try {
			String url="";
			if(player.songSource.contains("hulkshare") || player.songSource.contains("zing"))
			{
				// these sources redirect to the actual audio file
				URL iurl = new URL(player.songUrl);
				HttpURLConnection con = (HttpURLConnection) iurl.openConnection();
	            // Redirects are not followed, so the Location header of the first response can be
	            // read as the audio address.
	            con.setInstanceFollowRedirects(false);
	            con.setRequestMethod("GET");
	            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
	            con.connect();
	            url = con.getHeaderField("Location");
	            con.disconnect();
			}else if(player.songSource.contains("stafa") && !player.resolvedAudioUrl.equals("")){
				url = player.resolvedAudioUrl;
			}else{
				url = player.songUrl;
			}
			
            Log.d("PLAY URL", url+"+kosong");
			player.mediaPlayer.setDataSource(url);
			player.mediaPlayer.prepare();
			prepared = true;
			publishProgress(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		if (!prepared) {
			player.showToast(player.getString(R.string.failedloading));
			player.playButton.setImageResource(R.drawable.ic_action_play);
			return;
		}
		// The duration is read only after a successful prepare and is in milliseconds, as
		// MediaPlayer reports it.
		player.durationMs = player.mediaPlayer.getDuration();
		try {
			if (!player.mediaPlayer.isPlaying()) {
				player.mediaPlayer.start();
				player.playButton.setClickable(true);
				player.playButton.setImageResource(R.drawable.ic_action_pause);
			} else {
				player.showToast(player.getString(R.string.failedloading));
				
				player.mediaPlayer.pause();
				player.playButton.setClickable(false);
				player.playButton.setImageResource(R.drawable.ic_action_play);
			}
		} catch (IllegalStateException e) {
			player.showToast(player.getString(R.string.failedloading));
			player.playButton.setClickable(false);
			player.playButton.setImageResource(R.drawable.ic_action_play);
		}
		// Any progressRunnable already queued on progressHandler is removed before updateProgress
		// runs.
		player.progressHandler.removeCallbacks(player.progressRunnable);
		player.updateProgress();
	}
}
