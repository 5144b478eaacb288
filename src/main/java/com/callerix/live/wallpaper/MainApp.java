/*
 * Application entry point that prepares process-wide services before any activity runs and holds
 * wallpaper cards shared across screens. onCreate records the singleton and sets up logging,
 * preferences and ad configuration. It then seeds an album folder with bundled wallpapers on the
 * first launch. The current card is cached in a static field and persisted to SharedPreferences,
 * so it survives restarts, while the selected card lives only in memory.
 */
package com.callerix.live.wallpaper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.callerix.live.wallpaper.activity.SplashActivity;
import com.callerix.live.wallpaper.liveexpermental.WallpaperCard;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainApp extends Application {

    /**
     * Loaded from preferences on the first get; null until a card is set or stored.
     */
    private static WallpaperCard currentWallpaperCard;
    private static WallpaperCard selectedWallpaperCard;

    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    static MainApp instance;

    private Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;
        // An empty builder yields a VM policy that detects nothing, replacing any VM policy set
        // earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();

            // Each non-main process gets its own WebView data directory; this must happen before
            // any WebView is created in that process.
            if (!getPackageName().equals(processName)) {
                // If you'd like to avoid data directory conflict, you can set a different dataDirectory
                // for every process.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        MetaLogger.Companion.getInstance().initialize(this);

        Utils.createAppFolder(appContext, "Album");


        LogUtils.setLoggingEnabled(false);

        SharePrefUtils.init(this);

        ArrayList<String> mActivityList = new ArrayList<>();
        mActivityList.add(SplashActivity.class.getSimpleName());

        AppDataUtils.initialize(this, this.getPackageName(), "YOUR_APP_ID", 2,
                R.layout.ad_layout, true, false,
                10, mActivityList, "production");


        /*create file*/
        copyDefaultWallpapers();
    }

    /**
     * Falls back to the application itself if called before onCreate has set the field.
     */
    public Context getAppContext() {
        if (appContext == null) {
            appContext = this;
        }
        return this.appContext;
    }

    public static MainApp getInstance() {
        synchronized (MainApp.class) {
            return instance;
        }
    }

    public static WallpaperCard getCurrentWallpaperCard(Context c) {
        // Preferences are read only while the cache is empty; if nothing is stored, each call
        // reads them again.
        if (currentWallpaperCard == null) {
            currentWallpaperCard = loadCurrentWallpaperCard(c);
        }

        return currentWallpaperCard;
    }

    public static WallpaperCard getSelectedWallpaperCard() {
        return selectedWallpaperCard;
    }

    public static void setCurrentWallpaperCard(Context c, WallpaperCard wallpaperCard) {
        currentWallpaperCard = wallpaperCard;
        // A null card clears the cache but leaves the stored values, so the next
        // getCurrentWallpaperCard reloads the last saved card.
        if (wallpaperCard != null) {
            saveCurrentWallpaperCard(c, wallpaperCard);
        }
    }

    public static boolean isCurrentWallpaperCard(WallpaperCard wallpaperCard) {
        // The argument must be non-null; the match follows WallpaperCard.equals.
        return wallpaperCard.equals(currentWallpaperCard);
    }

    public static void setSelectedWallpaperCard(WallpaperCard wallpaperCard) {
        selectedWallpaperCard = wallpaperCard;
    }

    private static WallpaperCard loadCurrentWallpaperCard(Context c) {
        SharedPreferences sp = c.getSharedPreferences("currentWallpaperCard", Context.MODE_PRIVATE);

        String name = sp.getString("name", null);
        String path = sp.getString("path", null);

        // Both name and path must be stored. The type entry is not read, so every restored card is
        // EXTERNAL, with its Uri parsed from the path.
        if (name != null && path != null) {
            WallpaperCard.Type t = WallpaperCard.Type.EXTERNAL;
            Uri uri = Uri.parse(path);

            return new WallpaperCard(name, path, uri, t);
        } else {
            return null;
        }
    }

    private static void saveCurrentWallpaperCard(Context c, WallpaperCard wallpaperCard) {
        SharedPreferences sp = c.getSharedPreferences("currentWallpaperCard", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name", wallpaperCard.getName());
        editor.putString("path", wallpaperCard.getPath());
        // Only the EXTERNAL type is written; cards of other types leave any earlier type entry
        // unchanged.
        if (wallpaperCard.getType() == WallpaperCard.Type.EXTERNAL) {
            editor.putString("type", "EXTERNAL");
        }
        editor.apply();
    }

    private void copyDefaultWallpapers() {
        try {
            File dir = new File(appContext.getExternalFilesDir(null), "/.album/" + appContext.getResources().getString(R.string.album_name));
            boolean b;
            // Copying runs only when the album folder is absent. mkdir creates just the last path
            // level, so if it fails, for example because the parent folder is missing, nothing is
            // copied.
            if (!dir.exists()) {
                b = dir.mkdir();
                if (b) {
                    String[] images = {"11", "12", "13", "14", "15", "16"};
                    // Drawables wallpaper_11 to wallpaper_16 are saved under the loop index, so i
                    // = 0 reads wallpaper_11 and writes wallpaper_0.jpg, and the last pass writes
                    // wallpaper_5.jpg.
                    for (int i = 0; i < images.length; i++) {
                        int id = appContext.getResources().getIdentifier("wallpaper_" + images[i],
                                "drawable", appContext.getPackageName());

                        // Each image has its own try, so one decode or write failure does not stop
                        // the remaining copies.
                        try {
                            Bitmap bitmap = BitmapFactory.decodeResource(MainApp.this.getResources(), id);
                            Utils.saveBitmap(bitmap, new File(getAppContext().getExternalFilesDir(null),
                                    "/.album/" + appContext.getResources().getString(R.string.album_name) + "/wallpaper_" + i + ".jpg"));
                        } catch (IOException | Resources.NotFoundException | OutOfMemoryError e) {
                            e.fillInStackTrace();
                        } catch (Exception ex) {
                            LogUtils.log("", "");
                        }

                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.log("", "");
        }
    }

}
