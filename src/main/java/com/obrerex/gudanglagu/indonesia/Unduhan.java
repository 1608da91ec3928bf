/*
 * Shows the download queue as a list grouped by state. onCreateView opens the queue database and
 * fills the list through reloadDownloads. onStart binds DownloadService and listens for MY_ACTION,
 * and onStop undoes both, so reload and progress signals reach the screen only while it is
 * visible. reloadDownloads fills downloadItems; refreshList rebuilds that list and then tells the
 * adapter. A tap builds a dialog whose listeners receive this fragment and the row's id.
 */
package com.obrerex.gudanglagu.indonesia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Downloads screen: the queue's rows grouped under dividers by state, with live progress from
 * DownloadService while it shows. A tap on a row opens the dialog for its state.
 */
@SuppressLint("NewApi")
public class Unduhan extends Fragment implements AdapterView.OnItemClickListener {

	/** Statuses in list order, each under its divider. */
	private static final int[] STATUSES = { 2, 1, -1, 0 };
	/**
	 * Entry i names the divider shown above the rows of STATUSES[i], so both arrays must keep the
	 * same length and order.
	 */
	private static final String[] DIVIDERS = { "Sedang diunduh", "Ditunda", "Gagal", "Selesai" };

	DownloadService service;
	/**
	 * onStop unbinds only while this is true, then clears it.
	 */
	boolean bound = false;
	DatabaseHelper database;
	/**
	 * Cleared and refilled in place, never replaced, so any reference taken to it stays current
	 * after a reload.
	 */
	ArrayList downloadItems = new ArrayList();
	TextView totalView;

	private ListView listView;
	private DownloadListAdapter adapter;
	private final DownloadServiceConnection connection = new DownloadServiceConnection(this);
	private final DownloadProgressReceiver receiver = new DownloadProgressReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

		View rootView = inflater.inflate(R.layout.unduhan, container, false);

		database = new DatabaseHelper(getActivity());
		// Opened once per view and closed in onDestroyView.
		database.open();

		totalView = (TextView) rootView.findViewById(R.id.txtTotal);
		rootView.findViewById(R.id.btnClear).setOnClickListener(new ClearClickListener(this));

		listView = (ListView) rootView.findViewById(R.id.listUnduhan);
		adapter = new DownloadListAdapter(this, getActivity(), 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		reloadDownloads();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE creates the service if it is not already running.
		getActivity().bindService(new Intent(getActivity(), DownloadService.class), connection, Context.BIND_AUTO_CREATE);
		getActivity().registerReceiver(receiver, new IntentFilter("MY_ACTION"));
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(receiver);
		if (bound) {
			getActivity().unbindService(connection);
			bound = false;
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		database.close();
		super.onDestroyView();
	}

	/**
	 * Reads the queue again into downloadItems and shows its total.
	 */
	void reloadDownloads() {
		downloadItems.clear();
		// Makes one pass over the whole table for each state, so a reload runs four queries;
		// within a state, rows keep _id order. For example, row 1 pending and row 2 downloading
		// give "Sedang diunduh", row 2, "Ditunda", row 1.
		for (int i = 0; i < STATUSES.length; i++) {
			boolean first = true;
			Cursor cursor = database.getDownloads();
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("downloaded")) == STATUSES[i]) {
					if (first) {
						// A divider carries id 0 and status 100, which onItemClick ignores. A
						// state with no rows gets no divider.
						downloadItems.add(new DownloadItem(this, 0, DIVIDERS[i], 100));
						first = false;
					}
					downloadItems.add(new DownloadItem(this, cursor.getInt(cursor.getColumnIndex("_id")),
							cursor.getString(cursor.getColumnIndex("title")), STATUSES[i]));
				}
			}
			cursor.close();
		}
		// The total counts every row in the table, whatever its state.
		totalView.setText(getString(R.string.totaldl) + " : " + database.getTotalCount());
	}

	void refreshList() {
		reloadDownloads();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the progress bar of the row at list position lvid, when that row is on screen.
	 */
	void updateItemProgress(int lvid, int percent) {
		// lvid is a position in the adapter; subtracting the first visible position turns it into
		// a child index. getChildAt returns null for a row scrolled off screen, so such a row is
		// skipped.
		View row = listView.getChildAt(lvid - listView.getFirstVisiblePosition());
		if (row != null && row.findViewById(R.id.progressbar) != null) {
			((ProgressBar) row.findViewById(R.id.progressbar)).setProgress(percent);
		}
	}

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		DownloadItem item = (DownloadItem) downloadItems.get(position);
		if (item.status == 100) {
			return;
		}
		// The lookup is by _id, and reloadDownloads passes each row's _id as the second
		// DownloadItem argument.
		Cursor cursor = database.getDownloadCursor(item.lvid);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(item.title);

		// The choices depend on the state: a done row gets file actions, a downloading row gets a
		// stop prompt, a pending row gets removal, and any other state (failed) gets retry or
		// removal.
		if (item.status == 0) {
			final CharSequence[] options = { "Buka MP3", "Jadikan Ringtone", "Hapus", "Download ulang" };
			// Rebuilds the same path that DownloadTask writes, from the item's title.
			String filePath = Environment.getExternalStorageDirectory() + "/music/" + getString(R.string.app_name)
					+ "/" + item.title + ".mp3";
			double fileSize = cursor.getDouble(cursor.getColumnIndex("dlsize"));
			builder.setItems(options, new DownloadItemMenuListener(this, options, filePath, item.title, fileSize, item.lvid));
		} else if (item.status == 2) {
			builder.setMessage("Hentikan unduhan ini?");
			// The stop listener receives the row's slot, read from sid, together with its id.
			builder.setPositiveButton("Ya", new StopDownloadListener(this, cursor.getInt(cursor.getColumnIndex("sid")), item.lvid));
			builder.setNegativeButton("Tidak", new DismissDialogListener(this));
		} else if (item.status == 1) {
			builder.setMessage("Unduhan ditunda");
			builder.setPositiveButton("Hapus", new DeleteDownloadListener(this, item.lvid));
			builder.setNegativeButton(getString(R.string.btn_cancel_name), new DownloadDialogCancelListener(this));
		} else {
			builder.setMessage("Unduhan Gagal");
			builder.setPositiveButton("Coba lagi", new RetryClickListener(this, item.lvid));
			builder.setNeutralButton("Hapus", new DeleteClickListener(this, item.lvid));
			builder.setNegativeButton(getString(R.string.btn_cancel_name), new DownloadCancelListener(this));
		}
		// Every value the dialog needs has been read by now, so the cursor can close before the
		// dialog is shown.
		cursor.close();
		builder.create().show();
	}
}
