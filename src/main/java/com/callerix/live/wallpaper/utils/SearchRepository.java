/*
 * Reads and writes the recent-search history kept by SearchDatabaseHelper. saveSearch inserts one
 * query string, and getRecentSearches returns the newest ones first, up to a limit. Both methods
 * fetch the database from the helper, and neither closes it.
 */
package com.callerix.live.wallpaper.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchRepository {
    private SearchDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public SearchRepository(Context context) {
        dbHelper = new SearchDatabaseHelper(context);
    }

    public List<String> getRecentSearches(int limit) {
        List<String> searches = new ArrayList<>();

        // Get a readable database object
        database = dbHelper.getReadableDatabase();

        // Query to retrieve recent searches ordered by timestamp in descending order
        String query = "SELECT search_query FROM " + "recent_searches" +
                " ORDER BY timestamp DESC LIMIT ?";
        // The limit is bound as text and converted by SQLite: 0 gives an empty list, and a
        // negative value such as -1 removes the cap and returns every row. Rows saved within the
        // same second have equal timestamps, so their order relative to each other is not fixed.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(limit)});

        // Iterate over the cursor and add search queries to the list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String searchQuery = cursor.getString(cursor.getColumnIndex("search_query"));
                searches.add(searchQuery);
            }
            cursor.close();
        }

        return searches;
    }

    /**
     * Because search_query is UNIQUE, saving text that is already stored replaces the old row, so
     * the search gets a new timestamp and moves to the top of the list.
     */
    public void saveSearch(String query) {
        // Get a writable database object
        database = dbHelper.getWritableDatabase();

        // Create a ContentValues object to hold the values to be inserted
        ContentValues values = new ContentValues();
        values.put("search_query", query); // Column name: search_query, Value: query

        // Insert the values into the database
        database.insertWithOnConflict("recent_searches", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
