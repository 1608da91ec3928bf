/*
 * Checks MainActivity's search flow against the song-site server. It covers an empty box, the
 * merged and ordered results of every source, a second search from the same box, a query with no
 * results, a failed HTTP request, keyboard actions, cancelling a running search, and the two
 * options each result offers. describe() turns each result into one comparable string, and
 * AppHost.search runs a query and hands back the results screen.
 */
package com.obrerex.gudanglagu.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static String describe(SearchResult result) {
		// Joins source, index, title and duration with "|", so a single list comparison checks all
		// four fields and their order.
		return result.source + "|" + result.index + "|" + result.title + "|" + result.duration;
	}

	@Test
	public void searchAsksEverySourceAndListsSortedResults() throws Exception {
		MainActivity activity = AppHost.start().get();
		EditText box = (EditText) activity.findViewById(R.id.txtpencarian);
		TextView info = (TextView) activity.findViewById(R.id.failresults);

		box.setText("");
		activity.findViewById(R.id.cari_img).performClick();
		assertEquals("kotak pencarian masih kosong", ShadowToast.getTextOfLatestToast());

		PencarianLagu screen = AppHost.search(activity, "cinta", "Total :12");
		List<String> found = new ArrayList<>();
		for (Object result : screen.resultAdapter.items) {
			found.add(describe((SearchResult) result));
		}
		// Rows are ordered by index, with ties kept in source order. SoundCloud and jamendo count
		// from 0 and the others from 1, so the second song's first two rows sit among the first
		// song's other rows. Two songs times six rows gives 12.
		assertEquals(List.of(
				"SoundCloud|0|Cinta Pertama - Rina Sari|4:05",
				"jamendo|0|Cinta Pertama - Rina Sari|4:05",
				"SoundCloud|1|Cinta di Ujung Senja - Dewi Lestari Band|5:12",
				"jamendo|1|Cinta di Ujung Senja - Dewi Lestari Band|5:12",
				"sogou|1|Cinta Pertama - Rina Sari|0.1 MB",
				"hulkshare|1|Cinta Pertama - Rina Sari|Unknown",
				"hulkshare|1|Cinta Pertama - Rina Sari|Unknown",
				"stafa|1|Cinta Pertama - Rina Sari|4:05",
				"sogou|2|Cinta di Ujung Senja - Dewi Lestari Band|0.1 MB",
				"hulkshare|2|Cinta di Ujung Senja - Dewi Lestari Band|Unknown",
				"hulkshare|2|Cinta di Ujung Senja - Dewi Lestari Band|Unknown",
				"stafa|2|Cinta di Ujung Senja - Dewi Lestari Band|5:12"), found);
		assertEquals(12, screen.getListView().getCount());

		// The same box and button run a second query, and the total text must change to the new
		// count.
		box.setText("rindu kampung");
		activity.findViewById(R.id.cari_img).performClick();
		AppHost.waitFor(() -> info.getText().toString().equals("Total :6"));

		AppHost.search(activity, "tidak ada", "No Results Found");

		// A request that fails gives no body, not the last search's.
		int closedPort;
		// The socket is closed when the block ends, so nothing listens on this port when the
		// request below is made.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertNull(new HttpHelper().request("http://localhost:" + closedPort + "/", 1));

		// The keyboard's other actions come without a key event and start no search.
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		// The text still shows the previous search's outcome, which proves no search ran.
		assertEquals("No Results Found", info.getText().toString());

		box.setText("cinta");
		// The search action opens a dialog, and its negative button cancels the running search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor(() -> info.getText().toString().equals("Searching has been cancelled"));
		// Cancelling also empties the list on the screen returned earlier.
		assertEquals(0, screen.getListView().getCount());
	}

	@Test
	public void resultOptionsPlayOrQueueTheSong() throws Exception {
		MainActivity activity = AppHost.start().get();
		PencarianLagu screen = AppHost.search(activity, "hujan", "Total :6");

		shadowOf(screen.getListView()).performItemClick(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Option 0 starts PutarLagu with title, url and source extras taken from the clicked
		// result.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PutarLagu.class.getName(), play.getComponent().getClassName());
		assertEquals("Hujan di Bulan Juni - Sapardi Trio", play.getStringExtra("title"));
		assertEquals("http://api.jamendo.com/audio/7.mp3", play.getStringExtra("url"));
		assertEquals("jamendo", play.getStringExtra("source"));

		shadowOf(screen.getListView()).performItemClick(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(activity.getString(R.string.addedqueue), ShadowToast.getTextOfLatestToast());
		// Queueing the same result a second time still leaves isQueued at 1 for its URL.
		shadowOf(screen.getListView()).performItemClick(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, screen.databaseHelper.isQueued("http://api.jamendo.com/audio/7.mp3"));
	}
}
