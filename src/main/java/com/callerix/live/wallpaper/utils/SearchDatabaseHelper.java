/*
 * Creates and versions the SQLite file "search_history.db", which holds one table of saved search
 * strings, each stamped with its insert time.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "search_history.db";
    private static final int DATABASE_VERSION = 1;

    public SearchDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table
        String createTableQuery = "CREATE TABLE " + "recent_searches" + " (id INTEGER PRIMARY KEY AUTOINCREMENT, search_query TEXT UNIQUE, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";
        // UNIQUE on search_query makes a second insert of the same text fail instead of adding a
        // row; the timestamp defaults to the insert time and has one-second resolution.
        db.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old table and recreate it
        db.execSQL("DROP TABLE IF EXISTS recent_searches");
        onCreate(db);
    }
}
