/*
 * Robolectric tests of the download queue from end to end. The first test picks a song from the
 * search results, queues it, and checks that it is downloaded into the music folder and marked
 * done. Another test checks that a done song can be queued again. A third checks that three slots
 * run at once while a fourth row waits. The last checks that a bad link marks its row failed, and
 * that a new service puts rows left downloading back to pending. Each test starts the app afresh
 * through AppHost and inspects rows through the service's DatabaseHelper.
 */
package com.obrerex.gudanglagu.indonesia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

	/**
	 * Relative to external storage; the folder name is the app_name string that DownloadTask uses.
	 */
	private static final String MUSIC = "music/Gudang Lagu Indonesia/";

	/**
	 * Returns the row's downloaded and sid values, in that order; the row must exist.
	 */
	private static int[] row(long id) {
		Cursor cursor = AppHost.service.database.getDownloadCursor(id);
		int[] row = { cursor.getInt(cursor.getColumnIndex("downloaded")), cursor.getInt(cursor.getColumnIndex("sid")) };
		cursor.close();
		return row;
	}

	private static void poll() {
		// Runs the main-thread work posted within the next 2.5 s; the tests call it after queueing
		// so that pending rows get picked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}

	@Test
	public void queuedSongIsDownloadedIntoTheMusicFolder() throws Exception {
		MainActivity activity = AppHost.start().get();
		PencarianLagu screen = AppHost.search(activity, "lagu ibu", "Total :6");
		// Clicks the sixth result; item 1 of its dialog queues the download, as the later checks
		// on row 1 show.
		shadowOf(screen.getListView()).performItemClick(5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		poll();
		// Waits for the row first and then for slot 1, because DownloadTask marks the row done
		// before release clears the slot.
		AppHost.waitFor(() -> row(1)[0] == 0);
		AppHost.waitFor(() -> AppHost.service.firstDownloader == null);
		File song = new File(Environment.getExternalStorageDirectory(), MUSIC + "Lagu Untuk Ibu - Nanda Putri.mp3");
		byte[] served;
		// Reads the same link directly to get the bytes the saved file must match.
		try (InputStream in = new URL("http://www.youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v=yt8").openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(song.toPath()));
		assertEquals(1, AppHost.service.database.getDownloadedCount());
		assertEquals(0, AppHost.service.runningCount);
		Cursor cursor = AppHost.service.database.getDownloadCursor(1);
		// The 90000 bytes served are stored in dlsize as 90000 / 1024 KiB.
		assertEquals(90000 / 1024.0, cursor.getDouble(cursor.getColumnIndex("dlsize")), 0.001);
	}

	@Test
	public void queuedSongIsOfferedAgainFromItsResultAndItsPlayer() throws Exception {
		MainActivity activity = AppHost.start().get();
		PencarianLagu screen = AppHost.search(activity, "lagu ibu", "Total :6");
		shadowOf(screen.getListView()).performItemClick(5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		poll();
		AppHost.waitFor(() -> AppHost.service.runningCount == 0);
		assertEquals(0, row(1)[0]);

		// Clicking the same result again brings up a re-download prompt. Accepting it sets the
		// existing row back to pending (1) instead of adding a new row, so the total stays 1.
		shadowOf(screen.getListView()).performItemClick(5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would You Like To Re-Download : Lagu Untuk Ibu - Nanda Putri", shadowOf(prompt).getMessage());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Download Readded To The Queue", ShadowToast.getTextOfLatestToast());
		assertEquals(1, row(1)[0]);
		poll();
		AppHost.waitFor(() -> row(1)[0] == 0);
		assertEquals(1, AppHost.service.database.getTotalCount());

		shadowOf(screen.getListView()).performItemClick(5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 opened the player; the intent it started is used to build that activity here.
		PutarLagu player = Robolectric.buildActivity(PutarLagu.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		player.downloadButton.performClick();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would You Like To Re-Download : Lagu Untuk Ibu - Nanda Putri", shadowOf(prompt).getMessage());
		// Declining leaves the row done and adds nothing to the queue.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, row(1)[0]);
		assertEquals(1, AppHost.service.database.getTotalCount());
	}

	@Test
	public void threeSlotsDownloadAtOnceAndAFourthWaitsForOne() throws Exception {
		MainActivity activity = AppHost.start().get();
		DownloadService service = AppHost.service;
		for (int id = 1; id <= 4; id++) {
			// Adds four pending rows with ids 1 to 4, all using the same link.
			service.database.addToQueue("Lagu " + id, "http://api.jamendo.com/audio/7.mp3", 1, 0);
		}
		// Only three slots exist, so after these polls rows 1 to 3 hold slots 1 to 3 in order and
		// row 4 stays pending.
		for (int i = 0; i < 4; i++) {
			poll();
		}
		assertArrayEquals(new int[] { 2, 1 }, row(1));
		assertArrayEquals(new int[] { 2, 2 }, row(2));
		assertArrayEquals(new int[] { 2, 3 }, row(3));
		assertEquals(1, row(4)[0]);
		assertEquals(3, service.runningCount);

		// Each song takes the stand-in about two seconds to send: all three transfers are under way
		// before the first one ends, and a search made meanwhile is not held up by them.
		DownloadTask[] running = { service.firstDownloader, service.secondDownloader, service.thirdDownloader };
		// Every task has received some bytes, so all three transfers overlap in time.
		AppHost.waitFor(() -> Arrays.stream(running).allMatch(task -> task.downloadedSize > 0));
		assertEquals(2, row(1)[0]);
		AppHost.search(activity, "kasih", "Total :6");
		assertArrayEquals(new int[] { 2, 2, 2 }, new int[] { row(1)[0], row(2)[0], row(3)[0] });

		AppHost.waitFor(() -> service.runningCount < 3);
		assertEquals(1, row(4)[0]);
		// Finds the first freed slot; row 4 must take that slot on the next poll.
		int freed = service.firstDownloader == null ? 1 : service.secondDownloader == null ? 2 : 3;
		poll();
		assertArrayEquals(new int[] { 2, freed }, row(4));
		AppHost.waitFor(() -> service.runningCount == 0);
		byte[] served;
		try (InputStream in = new URL("http://api.jamendo.com/audio/7.mp3").openStream()) {
			served = in.readAllBytes();
		}
		// All four rows end done, and each file matches the served bytes.
		for (int id = 1; id <= 4; id++) {
			assertEquals(0, row(id)[0]);
			assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), MUSIC + "Lagu " + id + ".mp3").toPath()));
		}
	}

	@Test
	public void failedLinkLeavesAFailedRowAndStaleRowsAreRestored() throws Exception {
		AppHost.start();
		DatabaseHelper queue = AppHost.service.database;
		queue.addToQueue("Tidak Ada", "http://api.jamendo.com/audio/99.mp3", 1, 0);
		poll();
		// This link does not succeed, so the row becomes -1 and no file is created.
		AppHost.waitFor(() -> row(1)[0] == -1);
		assertFalse(new File(Environment.getExternalStorageDirectory(), MUSIC + "Tidak Ada.mp3").exists());

		queue.addToQueue("Terputus", "http://api.jamendo.com/audio/1.mp3", 1, 0);
		// Puts row 2 in state 2 with slot 3, the state a service leaves behind when it stops
		// during a transfer.
		queue.setDownloadStatus(2, "2", 3);
		// A restarted service puts the stale row back to pending and takes it into its first slot.
		Robolectric.buildService(DownloadService.class).create();
		assertArrayEquals(new int[] { 2, 1 }, row(2));
		// The failed row is not touched, because the restore resets state 2 only.
		assertEquals(-1, row(1)[0]);
	}
}
