/*
 * Static wrapper over the app's default SharedPreferences for String, boolean, int and long
 * values. init must run once before any other method, because every method reads mSharePref and
 * throws NullPointerException while it is null. The getData and putData overloads take a Context
 * but never use it; they behave like the typed getString, putString and similar pairs.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

@Keep
public class SharePrefUtils {
    private static SharedPreferences mSharePref;

    public static void init(Context context) {
        mSharePref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getData(Context context, String key, String defaultValue) {
        return mSharePref.getString(key, defaultValue);
    }

    public static void putData(Context context, String key, String value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread and returns only afterwards,
        // so this setter and every other put method here block until the write finishes.
        editor.commit();
    }

    public static boolean getData(Context context, String key, boolean defaultValue) {
        return mSharePref.getBoolean(key, defaultValue);
    }

    public static void putData(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getData(Context context, String key, int defaultValue) {
        // Reading a key with a getter of a different type than it was stored with, such as getInt
        // on a key saved by putString, throws ClassCastException instead of returning the default.
        return mSharePref.getInt(key, defaultValue);
    }

    public static void putData(Context context, String key, int value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return mSharePref.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mSharePref.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return mSharePref.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defaultValue) {
        return mSharePref.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void clearAll() {
        // apply updates the in-memory values at once, so getters see the cleared state right away
        // while the disk write finishes in the background.
        mSharePref.edit().clear().apply();
        mSharePref.edit().commit();
    }
}
