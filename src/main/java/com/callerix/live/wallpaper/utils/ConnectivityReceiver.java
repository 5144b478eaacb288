/*
 * Reacts to network broadcasts by showing a full-screen, non-cancelable no-internet dialog while
 * the active network lacks internet capability, and dismissing it when the capability returns.
 * onReceive waits one second and then checks the active network; the dialog's retry button checks
 * again after another second. Show and dismiss events go to a static listener shared by all
 * instances. The casts to Activity require the Context given to onReceive to be an Activity.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callerix.live.wallpaper.MainApp;
import com.callerix.live.wallpaper.R;
import com.jaltanix.customadstimer.utils.LogUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so every instance reports to the listener passed to the most recent constructor
     * call.
     */
    public static ConnectivityReceiverListener listener;
    /**
     * Dialog last built by this instance; null until the first check that finds no internet.
     */
    Dialog dialog;

    public ConnectivityReceiver(ConnectivityReceiverListener listener) {
        ConnectivityReceiver.listener = listener;
    }

    /**
     * Uses the application context, so it works from any caller; no active network gives null
     * capabilities and returns false.
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * When connected, the dialog is dismissed only if the Activity is alive and the dialog is
     * showing, yet the listener is told in every case. When not, the spinner hides and the retry
     * text and button show again.
     */
    private void retryCheck(Context context, ProgressBar pb, TextView tv, RelativeLayout layout) {
        if (isConnected()) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (listener != null)
                listener.onDialogDismiss();
        } else {
            pb.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The check runs 1000 ms after the spinner replaces the retry text.
     */
    private void onRetryClick(TextView tv, ProgressBar pb, Context context, RelativeLayout layout, View view) {
        tv.setVisibility(View.INVISIBLE);
        pb.setVisibility(View.VISIBLE);
        new android.os.Handler().postDelayed(() -> {
            retryCheck(context, pb, tv, layout);
        }, 1000);
    }

    /**
     * Skips the dismiss when the Activity is finishing or destroyed, but still notifies the
     * listener.
     */
    private void dismissAndNotify(Context context) {
        LogUtils.log("connectss", "onReceive: dismissing internet dialog");
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        if (listener != null) {
            LogUtils.log("connectss", "onReceive: notifying listener");
            listener.onDialogDismiss();
        }
    }

    /**
     * With internet, a dismiss is posted to the main looper only while a dialog is showing;
     * without it, a new dialog is built only when none is showing, so repeated disconnect
     * broadcasts do not stack dialogs.
     */
    private void handleConnectivityChange(ConnectivityManager connectivityManager, Context context) {
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            try {
                LogUtils.log("connectss", "onReceive: dismissing internet dialog");
                if (dialog != null && dialog.isShowing()) {
                    new Handler(Looper.getMainLooper()).post(() -> dismissAndNotify(context));
                }
            } catch (Exception e) {
                LogUtils.log("connectivity", "onReceive: " + e);
            }
        } else {
            try {
                if (dialog == null || !dialog.isShowing()) {
                    showNoInternetDialog(context);
                }
            } catch (Exception e) {
                LogUtils.log("connectivity", "onReceive: " + e);
            }
        }
    }

    /**
     * Does nothing at all if the Activity is finishing.
     */
    private void showNoInternetDialog(Context context) {
        if (!((Activity) context).isFinishing()) {
            dialog = new Dialog(context);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // immersive fullscreen system UI flags
            dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            RelativeLayout layout = dialog.findViewById(R.id.retry_layout);
            TextView retryTv = dialog.findViewById(R.id.retry_text);
            ProgressBar pb = dialog.findViewById(R.id.retry_progress);
            layout.setOnClickListener(view -> {
                onRetryClick(retryTv, pb, context, layout, view);
            });
            // The listener hears onDialogShow only when the dialog was actually shown here.
            if (!((Activity) context).isFinishing() && !dialog.isShowing()) {
                dialog.show();
                if (listener != null)
                    listener.onDialogShow();
            }
            // Checks again right after showing, so a connection that came back while the dialog
            // was built closes it at once.
            if (isConnected()) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null)
                    listener.onDialogDismiss();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Posted through a Handler on the thread running onReceive, one second later; an
            // exception while getting the service or posting is dropped.
            new Handler().postDelayed(() -> handleConnectivityChange(connectivityManager, context), 1000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Callbacks for when the no-internet dialog appears and when it goes away.
     */
    public interface ConnectivityReceiverListener {
        void onDialogDismiss();

        void onDialogShow();
    }
}
