/*
 * Wraps one private SharedPreferences file with static typed getters and setters, and names the
 * keys the edge-lighting screens and services read and write. Callers pass one of the constants
 * below as the key, along with a Context. Each call looks the file up again through prefs, so this
 * class holds no instance or state. Reads fall back to 0, null or false for a key that was never
 * written. Writes go through apply, so a later read in the same process sees them at once while
 * the disk write finishes in the background.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings store of the edge lighting: the editor's working values (KEY_*), the last saved theme
 * (KEY_SAVE_*), the theme the live wallpaper draws (WALLPAPER_*) and the one the overlay draws
 * (OVERLAY_*). Each value lives under one key, named after the constant.
 */
public class MySharePreferencesEdge {
    /**
     * Name of the preferences file on disk. Changing it leaves every value written so far in the
     * old file, so all reads start again from their defaults.
     */
    private static final String PREFS_NAME = "edge_light_settings";

    /** The editor's working values, read back by the editor and by the overlay while the editor runs. */
    public static final String KEY_SIZE = "KEY_SIZE";
    /**
     * Each key string equals its constant's name, and keys match exactly, case included. Changing
     * a string, not just the constant, makes values already stored under it unreachable.
     */
    public static final String KEY_SPEED = "KEY_SPEED";
    public static final String KEY_CORNER_TOP = "KEY_CORNER_TOP";
    public static final String KEY_CORNER_BOTTOM = "KEY_CORNER_BOTTOM";
    /**
     * The editor's colour keys count with two digits (KEY_COLOR_01 to KEY_COLOR_06), while the
     * WALLPAPER_ and OVERLAY_ sets use one (COLOR_1 to COLOR_6). Code that builds a key from a
     * colour index must use the format of the set it targets.
     */
    public static final String KEY_COLOR_01 = "KEY_COLOR_01";
    public static final String KEY_COLOR_02 = "KEY_COLOR_02";
    public static final String KEY_COLOR_03 = "KEY_COLOR_03";
    public static final String KEY_COLOR_04 = "KEY_COLOR_04";
    public static final String KEY_COLOR_05 = "KEY_COLOR_05";
    public static final String KEY_COLOR_06 = "KEY_COLOR_06";
    public static final String KEY_SHAPE = "KEY_SHAPE";
    public static final String KEY_CHECK_BACKGROUND = "KEY_CHECK_BACKGROUND";
    public static final String KEY_COLOR_BACKGROUND = "KEY_COLOR_BACKGROUND";
    public static final String KEY_LINK_BACKGROUND = "KEY_LINK_BACKGROUND";
    public static final String KEY_SHAPE_BACKGROUND = "KEY_SHAPE_BACKGROUND";
    public static final String KEY_NOTCH_CHECK = "KEY_NOTCH_CHECK";
    public static final String KEY_NOTCH_TOP = "KEY_NOTCH_TOP";
    public static final String KEY_NOTCH_BOTTOM = "KEY_NOTCH_BOTTOM";
    public static final String KEY_NOTCH_HEIGHT = "KEY_NOTCH_HEIGHT";
    public static final String KEY_NOTCH_RADIUS_TOP = "KEY_NOTCH_RADIUS_TOP";
    public static final String KEY_NOTCH_RADIUS_BOTTOM = "KEY_NOTCH_RADIUS_BOTTOM";
    public static final String KEY_NOTCH_SHAPE = "KEY_NOTCH_SHAPE";
    public static final String KEY_NOTCH_X = "KEY_NOTCH_X";
    public static final String KEY_NOTCH_Y = "KEY_NOTCH_Y";
    public static final String KEY_NOTCH_RADIUS_X = "KEY_NOTCH_RADIUS_X";
    public static final String KEY_NOTCH_RADIUS_Y = "KEY_NOTCH_RADIUS_Y";
    public static final String KEY_NOTCH_CORNER = "KEY_NOTCH_CORNER";
    public static final String KEY_INFILITYTY = "KEY_INFILITYTY";
    public static final String KEY_INFILITY_WITH = "KEY_INFILITY_WITH";
    public static final String KEY_INFILITY_HEIGHT = "KEY_INFILITY_HEIGHT";
    public static final String KEY_INFILITY_RADIUS_TOP = "KEY_INFILITY_RADIUS_TOP";
    public static final String KEY_INFILITY_RADIUS_BOTTOM = "KEY_INFILITY_RADIUS_BOTTOM";
    public static final String KEY_WIDTH_PREVIEW = "KEY_WIDTH_PREVIEW";
    public static final String KEY_HEIGHT_PREVIEW = "KEY_HEIGHT_PREVIEW";
    public static final String KEY_EDIT_OPENED = "KEY_EDIT_OPENED";
    public static final String KEY_LAUNCH_THEME_COUNT = "KEY_LAUNCH_THEME_COUNT";

    /** The theme as last saved from the editor. */
    public static final String KEY_SAVE_SIZE = "KEY_SAVE_SIZE";
    public static final String KEY_SAVE_SPEED = "KEY_SAVE_SPEED";
    public static final String KEY_SAVE_CORNER_TOP = "KEY_SAVE_CORNER_TOP";
    public static final String KEY_SAVE_CORNER_BOTTOM = "KEY_SAVE_CORNER_BOTTOM";
    public static final String KEY_SAVE_COLOR_01 = "KEY_SAVE_COLOR_01";
    /**
     * The stored key is the mixed-case string "KEY_Save_COLOR_02". Because preference keys are
     * case-sensitive, values saved for this field sit under exactly that spelling.
     */
    public static final String KEY_Save_COLOR_02 = "KEY_Save_COLOR_02";
    public static final String KEY_SAVE_COLOR_03 = "KEY_SAVE_COLOR_03";
    public static final String KEY_SAVE_COLOR_04 = "KEY_SAVE_COLOR_04";
    public static final String KEY_SAVE_COLOR_05 = "KEY_SAVE_COLOR_05";
    public static final String KEY_SAVE_COLOR_06 = "KEY_SAVE_COLOR_06";
    public static final String KEY_SAVE_CHECK_BACKGROUND = "KEY_SAVE_CHECK_BACKGROUND";
    public static final String KEY_SAVE_COLOR_BACKGROUND = "KEY_SAVE_COLOR_BACKGROUND";
    public static final String KEY_SAVE_LINK_BACKGROUND = "KEY_SAVE_LINK_BACKGROUND";
    public static final String KEY_SAVE_NOTCH_CHECK = "KEY_SAVE_NOTCH_CHECK";
    public static final String KEY_SAVE_NOTCH_TOP = "KEY_SAVE_NOTCH_TOP";
    public static final String KEY_SAVE_NOTCH_BOTTOM = "KEY_SAVE_NOTCH_BOTTOM";
    public static final String KEY_SAVE_NOTCH_HEIGHT = "KEY_SAVE_NOTCH_HEIGHT";
    public static final String KEY_SAVE_NOTCH_RADIUS_TOP = "KEY_SAVE_NOTCH_RADIUS_TOP";
    public static final String KEY_SAVE_NOTCH_RADIUS_BOTTOM = "KEY_SAVE_NOTCH_RADIUS_BOTTOM";
    /**
     * Putting KEY_SAVE_ in place of KEY_ does not always give a name here: the editor's
     * KEY_NOTCH_X has no KEY_SAVE_NOTCH_X, and this set spells these fields with HOLE_.
     */
    public static final String KEY_SAVE_HOLE_SHAPE = "KEY_SAVE_HOLE_SHAPE";
    public static final String KEY_SAVE_HOLE_X = "KEY_SAVE_HOLE_X";
    public static final String KEY_SAVE_HOLE_Y = "KEY_SAVE_HOLE_Y";
    public static final String KEY_SAVE_HOLE_RADIUS_X = "KEY_SAVE_HOLE_RADIUS_X";
    public static final String KEY_SAVE_HOLE_RADIUS_Y = "KEY_SAVE_HOLE_RADIUS_Y";
    public static final String KEY_SAVE_HOLE_CORNER = "KEY_SAVE_HOLE_CORNER";
    public static final String KEY_SAVE_INFILITYTY = "KEY_SAVE_INFILITYTY";
    public static final String KEY_SAVE_INFILITY_WITH = "KEY_SAVE_INFILITY_WITH";
    public static final String KEY_SAVE_INFILITY_HEIGHT = "KEY_SAVE_INFILITY_HEIGHT";
    public static final String KEY_SAVE_INFILITY_RADIUS_TOP = "KEY_SAVE_INFILITY_RADIUS_TOP";
    public static final String KEY_SAVE_INFILITY_RADIUS_BOTTOM = "KEY_SAVE_INFILITY_RADIUS_BOTTOM";

    /** Theme drawn by MyWallpaperServiceEdges. */
    public static final String WALLPAPER_SIZE = "WALLPAPER_SIZE";
    /**
     * WALLPAPER_ and OVERLAY_ carry the same 31 suffixes in the same order, from SIZE to
     * INFILITY_RADIUS_BOTTOM, and their strings differ only in that prefix. Both sets write
     * COLOR_BG and LINK_BG where the editor's keys say COLOR_BACKGROUND and LINK_BACKGROUND.
     */
    public static final String WALLPAPER_SPEED = "WALLPAPER_SPEED";
    public static final String WALLPAPER_CORNER_TOP = "WALLPAPER_CORNER_TOP";
    public static final String WALLPAPER_CORNER_BOTTOM = "WALLPAPER_CORNER_BOTTOM";
    public static final String WALLPAPER_COLOR_1 = "WALLPAPER_COLOR_1";
    public static final String WALLPAPER_COLOR_2 = "WALLPAPER_COLOR_2";
    public static final String WALLPAPER_COLOR_3 = "WALLPAPER_COLOR_3";
    public static final String WALLPAPER_COLOR_4 = "WALLPAPER_COLOR_4";
    public static final String WALLPAPER_COLOR_5 = "WALLPAPER_COLOR_5";
    public static final String WALLPAPER_COLOR_6 = "WALLPAPER_COLOR_6";
    public static final String WALLPAPER_SHAPE = "WALLPAPER_SHAPE";
    public static final String WALLPAPER_CHECK_BACKGROUND = "WALLPAPER_CHECK_BACKGROUND";
    public static final String WALLPAPER_COLOR_BG = "WALLPAPER_COLOR_BG";
    public static final String WALLPAPER_LINK_BG = "WALLPAPER_LINK_BG";
    public static final String WALLPAPER_NOTCH_CHECK = "WALLPAPER_NOTCH_CHECK";
    public static final String WALLPAPER_NOTCH_TOP = "WALLPAPER_NOTCH_TOP";
    public static final String WALLPAPER_NOTCH_BOTTOM = "WALLPAPER_NOTCH_BOTTOM";
    public static final String WALLPAPER_NOTCH_HEIGHT = "WALLPAPER_NOTCH_HEIGHT";
    public static final String WALLPAPER_NOTCH_RADIUS_TOP = "WALLPAPER_NOTCH_RADIUS_TOP";
    public static final String WALLPAPER_NOTCH_RADIUS_BOTTOM = "WALLPAPER_NOTCH_RADIUS_BOTTOM";
    public static final String WALLPAPER_HOLE_SHAPE = "WALLPAPER_HOLE_SHAPE";
    public static final String WALLPAPER_HOLE_X = "WALLPAPER_HOLE_X";
    public static final String WALLPAPER_HOLE_Y = "WALLPAPER_HOLE_Y";
    public static final String WALLPAPER_HOLE_RADIUS_X = "WALLPAPER_HOLE_RADIUS_X";
    public static final String WALLPAPER_HOLE_RADIUS_Y = "WALLPAPER_HOLE_RADIUS_Y";
    public static final String WALLPAPER_HOLE_CORNER = "WALLPAPER_HOLE_CORNER";
    public static final String WALLPAPER_INFILITY_SHAPE = "WALLPAPER_INFILITY_SHAPE";
    public static final String WALLPAPER_INFILITY_WIDTH = "WALLPAPER_INFILITY_WIDTH";
    public static final String WALLPAPER_INFILITY_HEIGHT = "WALLPAPER_INFILITY_HEIGHT";
    public static final String WALLPAPER_INFILITY_RADIUS_TOP = "WALLPAPER_INFILITY_RADIUS_TOP";
    public static final String WALLPAPER_INFILITY_RADIUS_BOTTOM = "WALLPAPER_INFILITY_RADIUS_BOTTOM";

    /** Theme drawn by MyWallpaperWindowEdgeService when the editor is not in front. */
    public static final String OVERLAY_SIZE = "OVERLAY_SIZE";
    public static final String OVERLAY_SPEED = "OVERLAY_SPEED";
    public static final String OVERLAY_CORNER_TOP = "OVERLAY_CORNER_TOP";
    public static final String OVERLAY_CORNER_BOTTOM = "OVERLAY_CORNER_BOTTOM";
    public static final String OVERLAY_COLOR_1 = "OVERLAY_COLOR_1";
    public static final String OVERLAY_COLOR_2 = "OVERLAY_COLOR_2";
    public static final String OVERLAY_COLOR_3 = "OVERLAY_COLOR_3";
    public static final String OVERLAY_COLOR_4 = "OVERLAY_COLOR_4";
    public static final String OVERLAY_COLOR_5 = "OVERLAY_COLOR_5";
    public static final String OVERLAY_COLOR_6 = "OVERLAY_COLOR_6";
    public static final String OVERLAY_SHAPE = "OVERLAY_SHAPE";
    public static final String OVERLAY_CHECK_BACKGROUND = "OVERLAY_CHECK_BACKGROUND";
    public static final String OVERLAY_COLOR_BG = "OVERLAY_COLOR_BG";
    public static final String OVERLAY_LINK_BG = "OVERLAY_LINK_BG";
    public static final String OVERLAY_NOTCH_CHECK = "OVERLAY_NOTCH_CHECK";
    public static final String OVERLAY_NOTCH_TOP = "OVERLAY_NOTCH_TOP";
    public static final String OVERLAY_NOTCH_BOTTOM = "OVERLAY_NOTCH_BOTTOM";
    public static final String OVERLAY_NOTCH_HEIGHT = "OVERLAY_NOTCH_HEIGHT";
    public static final String OVERLAY_NOTCH_RADIUS_TOP = "OVERLAY_NOTCH_RADIUS_TOP";
    public static final String OVERLAY_NOTCH_RADIUS_BOTTOM = "OVERLAY_NOTCH_RADIUS_BOTTOM";
    public static final String OVERLAY_HOLE_SHAPE = "OVERLAY_HOLE_SHAPE";
    public static final String OVERLAY_HOLE_X = "OVERLAY_HOLE_X";
    public static final String OVERLAY_HOLE_Y = "OVERLAY_HOLE_Y";
    public static final String OVERLAY_HOLE_RADIUS_X = "OVERLAY_HOLE_RADIUS_X";
    public static final String OVERLAY_HOLE_RADIUS_Y = "OVERLAY_HOLE_RADIUS_Y";
    public static final String OVERLAY_HOLE_CORNER = "OVERLAY_HOLE_CORNER";
    public static final String OVERLAY_INFILITY_SHAPE = "OVERLAY_INFILITY_SHAPE";
    public static final String OVERLAY_INFILITY_WIDTH = "OVERLAY_INFILITY_WIDTH";
    public static final String OVERLAY_INFILITY_HEIGHT = "OVERLAY_INFILITY_HEIGHT";
    public static final String OVERLAY_INFILITY_RADIUS_TOP = "OVERLAY_INFILITY_RADIUS_TOP";
    public static final String OVERLAY_INFILITY_RADIUS_BOTTOM = "OVERLAY_INFILITY_RADIUS_BOTTOM";

    /** True while MyWallpaperWindowEdgeService draws over other apps. */
    public static final String KEY_SERVICE_ENABLE = "KEY_SERVICE_ENABLE";
    /** Set once the sample themes are in the Themes table. */
    public static final String DEFAULT_THEMES_INSERTED = "DEFAULT_THEMES_INSERTED";
    public static final String SELECTED_THEME_ID = "SELECTED_THEME_ID";
    public static final String SCREEN_WIDTH = "SCREEN_WIDTH";
    public static final String SCREEN_HEIGHT = "SCREEN_HEIGHT";
    public static final String SKIP_RUN_BROADCAST = "SKIP_RUN_BROADCAST";

    /**
     * Looks the file up on every call instead of keeping it in a field. Within a process the
     * platform returns the same SharedPreferences object for the same name, so a value written
     * through one helper is seen by the others.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, the same as a stored 0, so callers cannot tell the two apart. A
     * key last written as another type makes the read throw ClassCastException.
     */
    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * apply puts the value into the shared in-memory map before returning, so a getInt right after
     * sees it. It then writes the file in the background and reports no failure.
     */
    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Null when the key was never written. */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    /**
     * Takes the context first, unlike the other setters. A null value removes the key, so
     * getString returns null again afterwards.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as false, so a flag such as KEY_SERVICE_ENABLE stays off until true is
     * stored.
     */
    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Written through apply like the other setters, so the new value is visible at once to reads
     * in this process.
     */
    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
