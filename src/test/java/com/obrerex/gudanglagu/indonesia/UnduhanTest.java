/*
 * Tests the downloads screen, Unduhan, which the drawer's sixth item opens, against the queue held
 * in AppHost.service's DatabaseHelper. Songs are added straight to that queue, and poll() advances
 * the main looper in 2.5 s steps. Rows are read by building fresh views from the list adapter. One
 * test holds every AsyncTask so each row state can be set up by hand, another watches a live
 * download's progress bar, and the last clears the queue.
 */
package com.obrerex.gudanglagu.indonesia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnduhanTest {

	/**
	 * Each test starts this activity anew, and every helper below finds its views through it.
	 */
	private MainActivity activity;

	private static void poll() {
		// Moves the main looper's clock on by 2500 ms, running whatever was scheduled within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}

	private Unduhan openDownloads() {
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		// Clicks position 5 of the slider menu using its visible child as the view. The idle()
		// below lets the fragment change finish before the lookup.
		drawer.performItemClick(drawer.getChildAt(5), 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		return (Unduhan) activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.listUnduhan);
	}

	private String rowText(int position, int id) {
		// Builds a new row from the adapter rather than taking the one on screen, so any position
		// can be read whether or not it is shown.
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private AlertDialog tap(int position) {
		list().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int status(long id) {
		Cursor cursor = AppHost.service.database.getDownloadCursor(id);
		// A download whose database row is gone counts as 100; otherwise the row's downloaded
		// column is returned. After the finished song is deleted, status(1) gives 100.
		return cursor.getCount() == 0 ? 100 : cursor.getInt(cursor.getColumnIndex("downloaded"));
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsEachStateAndItsDialogActs() throws Exception {
		List<Runnable> background = new ArrayList<>();
		// Every AsyncTask is stored in background instead of running, so the test decides which
		// tasks run and when.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		activity = AppHost.start().get();
		DatabaseHelper queue = AppHost.service.database;
		queue.addToQueue("Cinta Pertama - Rina Sari", "http://api.jamendo.com/audio/1.mp3", 1, 0);
		queue.addToQueue("Tidak Ada", "http://api.jamendo.com/audio/99.mp3", 1, 0);
		queue.addToQueue("Sunset Road - The Wanderers", "http://api.jamendo.com/audio/6.mp3", 1, 0);
		poll();
		poll();
		poll();
		queue.addToQueue("Lagu Untuk Ibu - Nanda Putri", "http://api.jamendo.com/audio/8.mp3", 1, 0);
		// Only the first two held tasks are run, in the order they were handed over; the rest stay
		// held for the whole test.
		background.get(0).run();
		background.get(1).run();
		shadowOf(Looper.getMainLooper()).idle();

		Unduhan downloads = openDownloads();
		assertEquals("Total download : 4", ((TextView) activity.findViewById(R.id.txtTotal)).getText().toString());
		String[] shown = { "Sedang diunduh", "Sunset Road - The Wanderers", "Ditunda", "Unduhan ditunda", "Gagal",
				"Unduhan Gagal", "Selesai", "Unduhan berhasil" };
		// The eight rows alternate: each even position shows a state's title, and the odd position
		// after it shows the song under that state.
		for (int position = 0; position < 8; position += 2) {
			assertEquals(shown[position], rowText(position, R.id.txtTitle));
		}
		assertEquals(shown[3], rowText(3, R.id.progress));
		assertEquals(shown[5], rowText(5, R.id.progress));
		assertEquals(shown[7], rowText(7, R.id.progress));

		// Where the finished song is expected on external storage. The open and ringtone options
		// both act on this file.
		File song = new File(Environment.getExternalStorageDirectory(), "music/Gudang Lagu Indonesia/Cinta Pertama - Rina Sari.mp3");
		// Option 0 of the finished row opens the file for viewing as audio/mpeg.
		shadowOf(tap(7)).clickOnItem(0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(song), open.getData());
		assertEquals("audio/mpeg", open.getType());
		// Option 1 makes the file the default ringtone, and the ringtone's content must match the
		// file byte for byte.
		shadowOf(tap(7)).clickOnItem(1);
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
		try (InputStream in = activity.getContentResolver().openInputStream(ringtone)) {
			assertArrayEquals(Files.readAllBytes(song.toPath()), in.readAllBytes());
		}
		shadowOf(tap(7)).clickOnItem(2);
		// Option 2 asks first: the negative button keeps the file, and the positive one deletes
		// it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(song.exists());
		shadowOf(tap(7)).clickOnItem(2);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(song.exists());
		assertEquals(100, status(1));
		// Deleting the only finished song removes both its row and its state header, so 8 rows
		// become 6, and its database row is gone as well.
		assertEquals(6, downloads.downloadItems.size());

		// Kept before stopping, because the service clears its own field once the download stops.
		DownloadTask running = AppHost.service.thirdDownloader;
		click(tap(1), DialogInterface.BUTTON_POSITIVE);
		assertEquals("MP3 Download Stopped", ShadowToast.getTextOfLatestToast());
		assertTrue(running.isCancelled());
		assertEquals(null, AppHost.service.thirdDownloader);
		// Stopping cancels the task, shows the stop toast and sets the song's downloaded value to
		// -1.
		assertEquals(-1, status(3));

		// Confirming on row 3 sets database row 2's downloaded value to 1, and list row 2 then
		// reads as pending.
		click(tap(3), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, status(2));
		assertEquals("Unduhan ditunda", rowText(2, R.id.progress));
	}

	@Test
	public void runningRowShowsLiveProgress() throws Exception {
		activity = AppHost.start().get();
		// The /get/ link redirects to the audio, which arrives in 4096-byte chunks with short
		// pauses, so the bar has time to show values between 0 and 100.
		AppHost.service.database.addToQueue("Hujan di Bulan Juni - Sapardi Trio", "http://mp3skull.info/get/7", 1, 0);
		poll();
		openDownloads();
		// The bar in row 1 when the list opens. Samples are taken only while the row still shows
		// this same view, since a rebuilt row carries a new bar.
		ProgressBar bar = (ProgressBar) list().getChildAt(1).findViewById(R.id.progressbar);
		List<Integer> seen = new ArrayList<>();
		AppHost.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (list().getChildAt(1).findViewById(R.id.progressbar) == bar) {
				seen.add(bar.getProgress());
			}
			// Done once the song's downloaded value is 0 and row 1 has a text progress view in
			// place of the bar.
			return status(1) == 0 && list().getChildAt(1).findViewById(R.id.progress) != null;
		});
		// At least one sample must lie strictly between 0 and 100, and the samples are printed if
		// none does.
		assertTrue(seen.toString(), seen.stream().anyMatch(percent -> percent > 0 && percent < 100));
		assertEquals("Unduhan berhasil", rowText(1, R.id.progress));
	}

	@Test
	public void clearEmptiesTheQueue() throws Exception {
		activity = AppHost.start().get();
		AppHost.service.database.addToQueue("Lagu Satu", "http://api.jamendo.com/audio/1.mp3", 1, 0);
		AppHost.service.database.addToQueue("Lagu Dua", "http://api.jamendo.com/audio/2.mp3", 1, 0);
		Unduhan downloads = openDownloads();
		assertEquals("Total download : 2", downloads.totalView.getText().toString());

		// Clear empties the list and sets the total to 0 straight away, then shows the toast_clear
		// message.
		activity.findViewById(R.id.btnClear).performClick();
		assertEquals("Total download : 0", downloads.totalView.getText().toString());
		assertEquals(0, list().getCount());
		assertEquals(activity.getString(R.string.toast_clear), ShadowToast.getTextOfLatestToast());
	}
}
