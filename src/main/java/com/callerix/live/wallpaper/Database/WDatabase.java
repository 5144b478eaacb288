/*
 * Stores favorite wallpapers and downloaded live wallpapers in the SQLite file favorite.db at
 * schema version 3. Favorites are keyed by url and live wallpapers by L_KEY_NAME; lookups bind the
 * key as a query argument, while inserts go through ContentValues. onCreate creates all three
 * tables with IF NOT EXISTS, which lets onUpgrade first add the missing favorite columns and then
 * call onCreate to create any tables still absent.
 */
package com.callerix.live.wallpaper.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jaltanix.customadstimer.utils.LogUtils;

public class WDatabase extends SQLiteOpenHelper {


    /**
     * Rows in this table are looked up and deleted by L_KEY_NAME, not by id.
     */
    String createLiveWallpaperTableSql = "CREATE TABLE IF NOT EXISTS LIVE_WALLPAPER_INFO(L_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,L_KEY_NAME TEXT,L_KEY_LINK TEXT,L_KEY_FILE_PATH TEXT)";
    String createParallaxTableSql = "CREATE TABLE IF NOT EXISTS PARALLAX_INFO ( KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY_NAME TEXT, KEY_PARALLAX_ID INTEGER, KEY_PRIORITY INTEGER, KEY_CREATED_AT TEXT, KEY_UPDATED_AT TEXT, KEY_IMAGE_TYPE TEXT, KEY_LOCK INTEGER, KEY_FILE_PATH TEXT )";

    public String tableName = "favorite";
    public String pathColumn = "path";
    public String imagePathColumn = "imagePath";
    public String idColumn = "id";
    public String nameColumn = "name";
    public String wallTypeColumn = "wallType";
    public String urlColumn = "url";

    /**
     * Built from the column-name fields above, so those must be declared first; Java runs field
     * initializers in declaration order.
     */
    String createFavoriteTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " + pathColumn + " TEXT, " + nameColumn + " TEXT, " + urlColumn + " TEXT, " + wallTypeColumn + " INTEGER ," + imagePathColumn + " TEXT )";

    String addNameColumnSql = "ALTER TABLE " + tableName + " ADD COLUMN " + nameColumn + " TEXT";

    String addUrlColumnSql = "ALTER TABLE " + tableName + " ADD COLUMN " + urlColumn + " TEXT";

    String addWallTypeColumnSql = "ALTER TABLE " + tableName + " ADD COLUMN " + wallTypeColumn + " INTEGER DEFAULT 0";


    public WDatabase(Context context) {
        // Version 3 makes onUpgrade run for files created at versions 1 or 2.
        super(context, "favorite.db", null, 3);
    }

    /**
     * The literal "url" must stay equal to urlColumn; any number of matching rows counts as true.
     */
    public boolean hasFavoriteUrl(String key) {
        SQLiteDatabase db = getReadableDatabase();
        // делаем выборку с подстановкой ключа
        Cursor c = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + "url" + " = " + "?", new String[]{key});
        // если выборка не пуста, значит такой ключ существует
        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }

    public boolean hasLiveWallpaper(String key) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + "LIVE_WALLPAPER_INFO" + " WHERE " + "L_KEY_NAME" + " = " + "?", new String[]{key});
        // если выборка не пуста, значит такой ключ существует
        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }

    public void deleteFavorite(String url) {
        // Removes every favorite row with this url, since the url column has no uniqueness
        // constraint.
        getWritableDatabase().execSQL("DELETE FROM " + tableName + " WHERE " + urlColumn + "= ?", new Object[]{url});
    }

    public void deleteLiveWallpaper(String name) {
        getWritableDatabase().execSQL("DELETE FROM " + "LIVE_WALLPAPER_INFO" + " WHERE " + "L_KEY_NAME" + "= ?", new Object[]{name});
    }

    /**
     * Returns all columns of every favorite; the caller must close the cursor.
     */
    public Cursor getAllFavorites() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + tableName, null);
    }


    public String getLiveWallpaperPath(String keyName) {
        SQLiteDatabase db = getReadableDatabase();

        // делаем выборку с подстановкой ключа
        Cursor c = db.rawQuery("SELECT " + "L_KEY_FILE_PATH" + " FROM " + "LIVE_WALLPAPER_INFO" + " WHERE " + "L_KEY_NAME" + " = " + "?", new String[]{keyName});

        String returnedPath = "";
        // If several rows share the name, each pass overwrites the result, so the last row's path
        // wins; with no match the result stays "". For example, rows "a.mp4" and "b.mp4" under one
        // name return "b.mp4".
        if (c.moveToFirst()) {

            do {
                returnedPath = c.getString(0);
                Log.d("DB value", returnedPath);

            } while (c.moveToNext());
        }

        c.close();
        // Closes the database together with the cursor; later calls reopen it through the helper's
        // getter.
        db.close();


        return returnedPath;
    }

    public void insertFavorite(int wallType, String url, String name, String path, String imagePath) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(urlColumn, url);
        contentValues.put(wallTypeColumn, wallType);
        contentValues.put(nameColumn, name);

        contentValues.put(pathColumn, path);
        contentValues.put(imagePathColumn, imagePath);


        // A new row is added even if the url is already stored, so a caller wanting one row per
        // url must check hasFavoriteUrl first.
        db.insert(tableName, null, contentValues);

        db.close();
    }

    public void insertLiveWallpaper(String name, String link, String path) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("L_KEY_NAME", name);
        contentValues.put("L_KEY_LINK", link);
        contentValues.put("L_KEY_FILE_PATH", path);

        db.insert("LIVE_WALLPAPER_INFO", null, contentValues);

        db.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createFavoriteTableSql);
        db.execSQL(createParallaxTableSql);
        db.execSQL(createLiveWallpaperTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        LogUtils.log("VERSION13", "Updating table from " + oldVersion + " to " + newVersion);

        // If any ALTER fails, for example because the column already exists, the exception is
        // caught and the remaining statements in the block are skipped.
        try {
            // Files older than version 3 lack the name, url and wallType columns. url is then
            // filled from path so url lookups find old rows, and old rows get wallType 0 from the
            // DEFAULT.
            if (3 > oldVersion) {

                db.execSQL(addNameColumnSql);

                db.execSQL(addUrlColumnSql);

                db.execSQL(addWallTypeColumnSql);

                db.execSQL("UPDATE " + tableName + " SET " + urlColumn + " = " + pathColumn);

            } else {
                Log.i("VERSION13", "onUpgrade:OUT ");
            }
        } catch (Exception ex) {
            Log.d("", "");
        }

        // Runs after the column changes so that tables missing from older files are created; the
        // IF NOT EXISTS clauses leave existing tables untouched.
        onCreate(db);

    }

    /**
     * An empty override keeps SQLiteOpenHelper from throwing when a file with a higher version is
     * opened.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
