/*
 * Holds process-wide static state for cycling wallpaper images: the absolute paths of the files in
 * the selected album folder under the app's external files directory, plus an index into that
 * list. hasImages and getFileName load the list when it is empty. nextWallpaper moves the index
 * forward, or picks it at random when the preference asks for that, and reloads the list once the
 * index runs past the end. Each reload reads the album name from preferences again, so a changed
 * album takes effect then. getHandler creates one shared Handler on first use.
 */
package com.callerix.live.wallpaper.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class LiveWallpaperInstances {

    private static final String TAG = LiveWallpaperInstances.class.getSimpleName();
    private static ArrayList fileList = new ArrayList();
    /**
     * Stays 99999 until a load finds the folder; after that it is 0 for an empty folder, otherwise
     * from 0 to size minus one.
     */
    private static int currentIndex = 99999;
    private static String folderName = "";
    private static Handler handler;
    private static Constants constants;

    public static void clearList() {
        if (fileList != null) {
            fileList.clear();
        }
    }

    public static boolean hasImages(Context mContext) {
        if (fileList == null) {
            return false;
        }
        if (fileList.size() == 0) {
            loadFiles(mContext, true);
        }
        return fileList != null && fileList.size() > 0;
    }

    public static String getFileName(Context mContext) {
        if (fileList == null) {
            loadFiles(mContext, true);
        } else {
            if (fileList.size() == 0) {
                loadFiles(mContext, true);
            }
            Log.e(TAG, "getFileName: " + currentIndex);
        }

        return (String) fileList.get(currentIndex);
    }

    public static Handler getHandler() {
        if (handler == null) {
            // The no-argument Handler binds to the looper of the thread making the first call.
            handler = new Handler();
        }
        return handler;
    }

    // Reloads the file list of the selected album folder and resets the current index
    private static int loadFiles(Context mContext, boolean random) {
        if (constants == null) {
            constants = Constants.getInstance();
        }
        // The album name comes from preferences on every reload, not from a cached value.
        folderName = Utils.getStringPref(mContext, constants.getAlbumKey());

        File extDirPath = mContext.getExternalFilesDir(null);
        clearList();

        if (extDirPath == null) {
            return currentIndex;
        }
        // Path is joined as plain strings with no separator added here.
        File file = new File(extDirPath.toString() + constants.getAlbumFolder() + folderName);
        if (file.exists()) {
            File[] flist = file.listFiles();
            for (File f : flist) {
                fileList.add(f.getAbsolutePath());
            }

            // A random start is picked only when asked for and the folder has files; otherwise it
            // starts at 0. If the folder is missing, the list stays empty and the index keeps its
            // old value.
            if (fileList.size() > 0 && random) {
                Random rand = new Random();
                currentIndex = rand.nextInt(fileList.size());
            } else {
                currentIndex = 0;
            }
        }

        return currentIndex;
    }

    public static void nextWallpaper(Context context) {
        // Reloads in order when the list has at most one entry or the index is 0.
        if (fileList != null && (fileList.size() == 1 || fileList.size() == 0 || currentIndex == 0)) {
            loadFiles(context, false);
        }
        int currentRandomIndex;
        // constants is assigned only inside loadFiles, so a load must have run before this line.
        boolean useRandom = Utils.getBooleanPref(context, constants.getRandomKey());
        if (useRandom) {

            Random random = new Random();
            currentRandomIndex = random.nextInt(fileList.size());
        } else {
            currentRandomIndex = currentIndex;
        }

        currentIndex = currentRandomIndex;

        currentIndex++;

        // Example: with 5 files and the index at 4, the increment gives 5, which is past the end,
        // so the list reloads without random and the index becomes 0.
        if (currentIndex >= fileList.size()) {
            loadFiles(context, false);
        }
    }
}
