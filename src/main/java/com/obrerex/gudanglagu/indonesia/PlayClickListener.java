package com.obrerex.gudanglagu.indonesia;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	private final PutarLagu player;

	PlayClickListener(PutarLagu streamManagerActivity) {
		player = streamManagerActivity;
	}

	@Override
	public void onClick(View context) {

		// "stafa" sources start FetchDataTask through playbackListener and leave playbackTimer
		// null, so a later tap takes this branch again.
		if (player.playbackTimer == null) {

			player.playButton.setClickable(false);
			player.showToast("lagu sedang dimuat");
			if(player.songSource.contains("stafa")){

				player.playbackListener = new FetchDataTask(player);
				player.playbackListener.execute();
			}else {

				player.playbackTimer = new StreamPrepareTask(player);
				player.playbackTimer.execute();
			}

		} else {

			if (!player.mediaPlayer.isPlaying()) {

				player.mediaPlayer.start();
				// Pending progress callbacks are removed first, so updateProgress starts with none
				// queued.
				player.progressHandler
						.removeCallbacks(player.progressRunnable);
				player.updateProgress();
				player.playButton
						.setImageResource(R.drawable.ic_action_pause);
			} else {

				player.mediaPlayer.pause();
				player.playButton.setImageResource(R.drawable.ic_action_play);
			}
		}

	}
}
