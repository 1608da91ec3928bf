/*
 * Drives the song player screen, PutarLagu, under Robolectric, always reaching it the way a user
 * does. The @Before step makes every stream last 275 s and searches "hujan". play() then clicks a
 * result, picks the first option of its dialog, starts PutarLagu from the intent the search screen
 * launched and taps play. The tests check progress and seeking, pausing, replay after the end,
 * closing by home or back, release on destroy, a failing stream, and the share and download
 * buttons.
 */
package com.obrerex.gudanglagu.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private MainActivity activity;
	private PencarianLagu screen;

	@Before
	public void searchSong() throws Exception {
		// The device's player: every stream it is handed lasts 275 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(275000, 0));
		activity = AppHost.start().get();
		screen = AppHost.search(activity, "hujan", "Total :6");
	}

	/** Opens the result at this position with Play MP3 and taps play until the song plays. */
	private PutarLagu play(int position) throws Exception {
		shadowOf(screen.getListView()).performItemClick(position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// setup() runs create, start and resume, so the screen can take clicks straight away.
		PutarLagu player = Robolectric.buildActivity(PutarLagu.class, intent).setup().get();
		player.playButton.performClick();
		AppHost.waitFor(() -> player.mediaPlayer.isPlaying());
		return player;
	}

	private static void assertPlays(String url, PutarLagu player) {
		// Compares against the data source the shadow player last received, which proves the exact
		// URL the screen handed to MediaPlayer.
		assertEquals(DataSource.toDataSource(url), shadowOf(player.mediaPlayer).getDataSource());
	}

	@Test
	public void playerStreamsPausesSeeksAndResolvesEachSourcesLink() throws Exception {
		PutarLagu player = play(1);
		assertEquals("Hujan di Bulan Juni - Sapardi Trio", player.getActionBar().getTitle());
		assertEquals("Hujan di Bulan Juni - Sapardi Trio", ((TextView) player.findViewById(R.id.lyrics_text)).getText().toString());
		assertPlays("http://api.jamendo.com/audio/7.mp3", player);
		assertEquals(R.drawable.ic_action_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
		// After 55 s of a 275 s song the bar reads 55000 / 275000 = 20, so progress is kept as a
		// percent of the song's length.
		assertEquals(20, player.progressBar.getProgress());
		player.playButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_action_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());

		player.progressBar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		// The seek is checked only after a touch reaches the bar: 50 percent of 275000 ms gives
		// the 137500 ms asserted below.
		player.progressBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(137500, player.mediaPlayer.getCurrentPosition());
		// From 137.5 s, another 140 s runs past the 275 s end, so playback completes and the
		// button goes back to its play icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(140));
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_action_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
		// Played to its end, the song plays again from the start.
		player.playButton.performClick();
		// The lambda needs a variable that never changes, and player is reassigned further down,
		// so this copy is captured instead.
		PutarLagu replayed = player;
		AppHost.waitFor(() -> replayed.mediaPlayer.isPlaying());
		assertEquals(0, player.progressBar.getProgress());

		// Home in the action bar must finish the screen, take the media player to END and bring
		// the existing MainActivity forward.
		player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(player.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
		Intent back = shadowOf(player).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Masks out every other flag, so only the reorder-to-front bit is checked.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// The result at position 3 has a link that resolves to the mp3skull audio host.
		player = play(3);
		assertPlays("http://mp3skull.info/audio/7.mp3", player);
		player.onBackPressed();
		assertTrue(player.isFinishing());

		player = play(5);
		// This result keeps "stafa" as its source, while the audio it plays comes from a keepvid
		// link.
		assertEquals("stafa", player.songSource);
		assertPlays("http://keepvid.com/audio/7.mp3", player);
	}

	@Test
	public void aClosedPlayerIsReleasedAndAStreamThatFailsIsReported() throws Exception {
		shadowOf(screen.getListView()).performItemClick(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();

		// A playing screen that the system destroys (not home or back) lets its player go.
		ActivityController<PutarLagu> controller = Robolectric.buildActivity(PutarLagu.class, intent).setup();
		PutarLagu playing = controller.get();
		playing.playButton.performClick();
		AppHost.waitFor(() -> playing.mediaPlayer.isPlaying());
		// Goes through pause, stop and destroy in order, as the system would; reaching END shows
		// the MediaPlayer was released on this path too.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing.mediaPlayer).getState());

		// From here the shadow player throws this IOException whenever the jamendo URL is set as
		// its data source.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://api.jamendo.com/audio/7.mp3"), new IOException("network down"));
		// Reuses the same intent, so the new screen tries that same failing URL.
		PutarLagu player = Robolectric.buildActivity(PutarLagu.class, intent).setup().get();
		player.playButton.performClick();
		// The failure is visible only as the failedloading toast. The test waits for that toast,
		// then checks that nothing plays and the button shows play again.
		AppHost.waitFor(() -> player.getString(R.string.failedloading).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_action_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareAndDownloadButtons() throws Exception {
		shadowOf(screen.getListView()).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		PutarLagu player = Robolectric.buildActivity(PutarLagu.class, shadowOf(activity).getNextStartedActivity()).setup().get();

		player.shareButton.performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT, and that intent's text must
		// hold both the title and the song URL.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Hujan di Bulan Juni - Sapardi Trio"));
		assertTrue(text.contains(player.songUrl));

		player.downloadButton.performClick();
		assertEquals(player.getString(R.string.addedqueue), ShadowToast.getTextOfLatestToast());
		// Once the song is queued, the button is disabled and the helper reports the URL as
		// queued.
		assertFalse(player.downloadButton.isEnabled());
		assertEquals(1, player.databaseHelper.isQueued(player.songUrl));
	}
}
