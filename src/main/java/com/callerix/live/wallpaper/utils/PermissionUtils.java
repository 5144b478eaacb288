/*
 * Checks at runtime whether the notification and image permissions are granted, choosing the
 * permission name by API level.
 */
package com.callerix.live.wallpaper.utils;

import android.view.View;
import android.app.Dialog;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasNotificationPermission(Activity activity) {
        // API 33 made posting notifications a runtime permission; on older versions there is
        // nothing to ask for, so true is returned.
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean hasMediaPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Click listener that forwards the clicked view to CommonUtils.onPermissionDialogClick and then
     * dismisses its dialog; both fields must be set before a click arrives.
     */
    static class PermissionDialogClickListener implements View.OnClickListener {
        Activity activity;
        Dialog dialog;

        @Override
        public void onClick(View views) {
            CommonUtils.onPermissionDialogClick(activity, views);
            dialog.dismiss();
        }
    }
}
