package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers for the album files and bitmaps, window and dialog set-up, and the album settings.
 * The settings live in one preferences file, Constants.appSettingPrefsName, which
 * MyWallpaperService listens on.
 */
public class Utils {

    private static final String[] PLACEHOLDER_COLORS = {
            "#37474F", "#455A64", "#4E342E", "#283593", "#00695C", "#6A1B9A", "#AD1457", "#2E7D32"
    };
    private static final Random random = new Random();

    // ---- preferences ----

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.getInstance().getAppSettingPrefsName(), Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * Never null: an unset key gives "".
     */
    public static String getStringPref(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setStringPref(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    // ---- files ----

    /**
     * Creates the app's hidden folder for the given name under the external files directory:
     * "Album" gives files/.album, the album root that Constants.albumFolder names.
     */
    public static void createAppFolder(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return;
        }
        File folder = new File(root, "." + name.toLowerCase(Locale.ROOT));
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Keeps a file name up to the end of the letters and digits after its last dot: "pic.jpg" and
     * "pic.jpeg" stay whole, "pic.jpg?w=1" becomes "pic.jpg", and a name without a dot is kept as
     * it is.
     */
    public static String trimAfterExtension(String name) {
        int extensionEnd = name.lastIndexOf(".") + 1;
        while (extensionEnd > 0 && extensionEnd < name.length() && Character.isLetterOrDigit(name.charAt(extensionEnd))) extensionEnd++;
        return extensionEnd > 0 ? name.substring(0, extensionEnd) : name;
    }

    /**
     * The sub-folders of path, oldest first; empty when path is missing.
     */
    public static ArrayList<File> getDirectories(String path) {
        ArrayList<File> folders = new ArrayList<>();
        for (File file : getFileList(path)) {
            if (file.isDirectory()) {
                folders.add(file);
            }
        }
        return folders;
    }

    /**
     * Everything in path, oldest first; empty when path is missing.
     */
    public static ArrayList<File> getFileList(String path) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            list.addAll(Arrays.asList(files));
            list.sort(Comparator.comparingLong(File::lastModified));
        }
        return list;
    }

    public static void deleteFolder(String path) {
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Copies the file behind one file Uri over the file behind another.
     */
    public static void copyFile(Uri fromUri, Uri toUri) throws IOException {
        try (InputStream in = new FileInputStream(fromUri.getPath());
             OutputStream out = new FileOutputStream(toUri.getPath())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG, creating the folder if needed.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Decodes the image at path, sampled down while it is still at least twice the size the
     * wallpaper needs.
     */
    public static Bitmap decodeBitmapForWallpaper(String path, WallpaperManager wallpaperManager) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int targetWidth = wallpaperManager.getDesiredMinimumWidth();
        int targetHeight = wallpaperManager.getDesiredMinimumHeight();
        int sampleSize = 1;
        if (targetWidth > 0 && targetHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= targetWidth
                    && options.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the bitmap upright as the EXIF orientation of the file at path says.
     */
    public static Bitmap fixOrientation(Bitmap bitmap, String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The file path of a media Uri, or the Uri's own path when the media store has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return uri.getPath();
    }

    // ---- window, dialog and view set-up ----

    /**
     * One of a few dark colours as "#RRGGBB", shown while an image loads.
     */
    public static String getPlaceholderColor() {
        return PLACEHOLDER_COLORS[random.nextInt(PLACEHOLDER_COLORS.length)];
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * A dialog window with no title and a see-through background; call it before setContentView.
     */
    public static void makeWindowTransparent(Window window) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void setupFullScreenDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Full-screen, immersive window for the activity behind the context.
     */
    public static void prepareActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
