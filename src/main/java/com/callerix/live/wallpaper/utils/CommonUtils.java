package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.callerix.live.wallpaper.R;

import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the screens: keyboard, screen size, purchase-click pacing, and the
 * album wallpaper's change interval.
 */
public class CommonUtils {

    /**
     * Milliseconds per unit of the album settings' timer spinner: Timer Off (no unit chosen yet,
     * taken as minutes), Seconds, Minutes, Hour, Day, Week.
     */
    private static final long[] TIMER_UNITS = {
            TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1), TimeUnit.MINUTES.toMillis(1),
            TimeUnit.HOURS.toMillis(1), TimeUnit.DAYS.toMillis(1), TimeUnit.DAYS.toMillis(7)
    };
    private static long lastPurchaseClick;

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void applyButtonStyle(Activity activity, AppCompatButton button) {
        button.setTextColor(ContextCompat.getColor(activity, R.color.z));
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Opens the app's page in the system settings, where a denied permission can be granted.
     */
    public static void onPermissionDialogClick(Activity activity, View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Draws the drawable into a square bitmap of the given size; a size of 0 or less keeps the
     * drawable's own size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int size) {
        int width = size > 0 ? size : Math.max(drawable.getIntrinsicWidth(), 1);
        int height = size > 0 ? size : Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * False for a purchase tap within 1.5 seconds of the last allowed one, so one tap starts one
     * purchase flow.
     */
    public static boolean isPurchaseAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastPurchaseClick != 0 && now - lastPurchaseClick < 1500) {
            return false;
        }
        lastPurchaseClick = now;
        return true;
    }

    /**
     * The album wallpaper's change interval: the timer value times the chosen unit, both as the
     * album settings store them ("timer_value", "timer_type").
     */
    public static long getChangeInterval(Context context) {
        int type = SharePrefUtils.getInt("timer_type", 0);
        long unit = type >= 0 && type < TIMER_UNITS.length ? TIMER_UNITS[type] : TIMER_UNITS[0];
        return Math.max(1, SharePrefUtils.getInt("timer_value", 5)) * unit;
    }
}
