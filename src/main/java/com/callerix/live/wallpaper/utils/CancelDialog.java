/*
 * Shows a dialog over an Activity with two choices: cancel the AndroidNetworking requests tagged
 * "downloadingVideo" and close the Activity, or just close the dialog. showDialog must run before
 * either click handler can fire, because both use the dialog it creates. dismissDialog does
 * nothing while no dialog is showing.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.callerix.live.wallpaper.R;
import com.androidnetworking.AndroidNetworking;

public class CancelDialog {

    Activity activity;
    Dialog dialog;
    LinearLayout cancelLayout, dismissLayout;

    public CancelDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Cancels the tagged requests first, then dismisses the dialog before finishing the Activity.
     */
    private void onCancelClick(View view) {
        AndroidNetworking.cancel("downloadingVideo");
        dialog.dismiss();
        activity.finish();
    }

    private void onDismissClick(View view) {
        dialog.dismiss();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_cancel);
        // immersive fullscreen system UI flags
        dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelLayout = dialog.findViewById(R.id.cancel_layout);
        dismissLayout = dialog.findViewById(R.id.dismiss_layout);
        cancelLayout.setOnClickListener(view -> {
            onCancelClick(view);
        });
        dismissLayout.setOnClickListener(view -> {
            onDismissClick(view);
        });
        if (!activity.isFinishing()) {
            // The window is shown while not focusable, and the flag is cleared right after so the
            // visible dialog can take focus.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Width is 90% of the screen, e.g. 972 px on a 1080 px wide display; this is applied even
        // when the Activity was finishing and the dialog was not shown.
        int fixedWidth_in_pixels = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(fixedWidth_in_pixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
