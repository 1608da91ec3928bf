/*
 * Wraps one SQLite connection from DatabaseHelper2 and runs every read and write of the
 * downloadqueue table through it. open must be called before any other method, because all of them
 * use the database field that open sets; close hands the connection back to the helper. Single-row
 * changes go through the private update, which matches the row by _id. Cursors returned by the
 * query methods stay open until the caller closes them.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's access to the download queue that DatabaseHelper2 creates. A row keeps its status in
 * downloaded (1 pending, 2 downloading, 0 done, -1 failed), its downloader slot in sid and its
 * list position in lvid.
 */
public class DatabaseHelper {

	private static final String TABLE = "downloadqueue";

	private final DatabaseHelper2 helper;
	/**
	 * Null until open runs; every query and write below dereferences it.
	 */
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		helper = new DatabaseHelper2(context);
	}

	public DatabaseHelper open() {
		database = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public long addToQueue(String title, String url, int status, double size) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("downloaded", status);
		values.put("dlsize", size);
		// SQLiteDatabase.insert returns the new row's _id, or -1 when the row is rejected.
		return database.insert(TABLE, null, values);
	}

	/**
	 * The _id of the row holding this url; 0 when it is not queued.
	 */
	public int isQueued(String url) {
		// Ordering by _id makes a url that is queued twice report its oldest row.
		Cursor cursor = database.query(TABLE, new String[] { "_id" }, "url = ?", new String[] { url }, null, null, "_id");
		int id = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return id;
	}

	public Cursor getPendingDownloads() {
		return database.query(TABLE, null, "downloaded = 1", null, null, null, "_id");
	}

	/**
	 * Used when a downloader takes a row: it sets the state and records which of the three slots,
	 * 1 to 3, runs that row.
	 */
	public void setDownloadStatus(long id, String status, int slot) {
		ContentValues values = new ContentValues();
		values.put("downloaded", status);
		values.put("sid", slot);
		update(id, values);
	}

	public void setDownloadStatus(long id, String status) {
		ContentValues values = new ContentValues();
		values.put("downloaded", status);
		update(id, values);
	}

	public void setDownloadSize(long id, double kilobytes) {
		ContentValues values = new ContentValues();
		values.put("dlsize", kilobytes);
		update(id, values);
	}

	public void setDownloadPosition(long id, int position) {
		ContentValues values = new ContentValues();
		values.put("lvid", position);
		update(id, values);
	}

	/**
	 * Rows a stopped service left downloading go back to pending.
	 */
	public void prepareDownloads() {
		// Only state 2 changes here; done, failed and pending rows keep their state, and sid is
		// left as it was.
		database.execSQL("UPDATE " + TABLE + " SET downloaded = 1 WHERE downloaded = 2");
	}

	/**
	 * The whole queue, oldest first.
	 */
	public Cursor getDownloads() {
		return database.query(TABLE, null, null, null, null, null, "_id");
	}

	/**
	 * The row with this id, already positioned on it.
	 */
	public Cursor getDownloadCursor(long id) {
		Cursor cursor = database.query(TABLE, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
		// The result of moveToFirst is ignored, so the id must exist: for an unknown id the cursor
		// is empty, and reading a column from it throws.
		cursor.moveToFirst();
		return cursor;
	}

	public void deleteDownload(long id) {
		database.delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}

	public void clearDownloads() {
		database.delete(TABLE, null, null);
	}

	public int getTotalCount() {
		// queryNumEntries returns a long; the cast assumes the count fits in an int.
		return (int) DatabaseUtils.queryNumEntries(database, TABLE);
	}

	public int getDownloadedCount() {
		// Counts done rows only (state 0). Failed rows (-1) are not included.
		return (int) DatabaseUtils.queryNumEntries(database, TABLE, "downloaded = 0");
	}

	private void update(long id, ContentValues values) {
		database.update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
	}
}
