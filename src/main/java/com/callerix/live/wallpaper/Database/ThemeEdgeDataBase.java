/*
 * Thin SQLite helper over a Themes table: getAll returns a cursor over every row and insert
 * executes a caller-supplied SQL statement. onCreate and onUpgrade do nothing, so the schema must
 * already exist in the database file named by the caller.
 */
package com.callerix.live.wallpaper.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThemeEdgeDataBase extends SQLiteOpenHelper  {



    public Cursor getAll(){

        SQLiteDatabase db=getReadableDatabase();
        String query = "SELECT * FROM Themes";

        // The caller owns the returned cursor and must close it.
        Cursor cursor = db.rawQuery(query, null);


        return cursor;

    }
    public void insert(String query) {
        SQLiteDatabase sqldb = getWritableDatabase();

        String sql = query;
        // Runs the string as given, with no bind arguments, so it must be one complete statement.
        sqldb.execSQL(sql);

    }
    public ThemeEdgeDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);
    }



    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
