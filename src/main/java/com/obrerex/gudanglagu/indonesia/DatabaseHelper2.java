/*
 * Opens the "downloads" SQLite database at schema version 2. It creates the downloadqueue table on
 * first use and adds the sid column when upgrading from version 1.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper2 extends SQLiteOpenHelper {
    DatabaseHelper2(final Context context) {
        super(context, "downloads", null, 2);
    }

    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table downloadqueue (_id integer primary key autoincrement, title text not null, url text not null, downloaded double, dlsize double, lvid integer, sid integer, date DATETIME DEFAULT CURRENT_TIMESTAMP);");
    }

    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // onCreate already includes sid, so only an upgrade from version 1 needs the column added
        // here.
        if (oldVersion == 1) {
            sqLiteDatabase.execSQL("ALTER TABLE downloadqueue ADD COLUMN sid integer");
        }
    }
}
