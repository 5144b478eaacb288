/*
 * Holds the action names for live-wallpaper commands (change window manager, stop, finish, set,
 * demo) as public, reassignable statics. Constants.demoLiveWallpaperAction holds a different
 * string from the one here.
 */
package com.callerix.live.wallpaper.utils;

public class Const {
    public static String changeWindowManagerAction = "actionChangeWindowManager";
    public static String stopLiveWallpaperAction = "actionStoplivewallpaper";
    public static String finishLiveWallpaperAction = "actionFinishlivewallpaper";
    public static String setLiveWallpaperAction = "actionsetlivewallpaper";
    public static String demoLiveWallpaperAction = "actionDemolivewallpaper";

    public static class ACTION {
    }
}
