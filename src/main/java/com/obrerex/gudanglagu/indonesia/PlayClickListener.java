/*
 * Play button handler for the PutarLagu screen. Each tap while prepareTask is null makes the
 * button unclickable, shows a loading toast and starts a loading task chosen by songSource. Once
 * prepareTask exists, taps switch mediaPlayer between playing and paused and swap the button icon
 * to match.
 */
package com.obrerex.gudanglagu.indonesia;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	private final PutarLagu player;

	PlayClickListener(PutarLagu player) {
		this.player = player;
	}

	@Override
	public void onClick(View view) {

		// "stafa" sources start FetchDataTask through fetchTask and leave prepareTask
		// null, so a later tap takes this branch again.
		if (player.prepareTask == null) {

			player.playButton.setClickable(false);
			player.showToast("lagu sedang dimuat");
			if(player.songSource.contains("stafa")){

				player.fetchTask = new FetchDataTask(player);
				player.fetchTask.execute();
			}else {

				player.prepareTask = new StreamPrepareTask(player);
				player.prepareTask.execute();
			}

		} else {

			if (!player.mediaPlayer.isPlaying()) {

				player.mediaPlayer.start();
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
