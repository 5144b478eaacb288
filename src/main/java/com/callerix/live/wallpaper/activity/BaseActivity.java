/*
 * Common setup for the app's activities: onCreate registers the current activity with
 * AppDataUtils, allows drawing into the display cutout, registers a ConnectivityReceiver with this
 * activity as listener, and switches the window to sticky immersive full screen. The visibility
 * listener and onWindowFocusChanged both put the immersive value back after the system bars
 * reappear.
 */
package com.callerix.live.wallpaper.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.callerix.live.wallpaper.utils.ConnectivityReceiver;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener
{
    int currentApiVersion;

    /**
     * Runs on system UI visibility changes; a clear fullscreen bit means the bars are showing, so
     * the fixed value 5894 is applied again. With that bit set it does nothing.
     */
    private static void hideSystemUi(View view, int flags) {
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }

    /**
     * Connectivity listener callback that only logs.
     */
    @Override
    public void onDialogShow() {
        LogUtils.logError("ConnectDialog", "onDialogShow: ");
    }

    @Override
    public void onDialogDismiss() {
        LogUtils.logError("ConnectDialog", "onDialogDismiss: ");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDataUtils.setActivity(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // A new receiver for CONNECTIVITY_ACTION broadcasts is registered on each onCreate, with
        // this activity as its listener.
        registerReceiver(new ConnectivityReceiver(this),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        this.currentApiVersion = Build.VERSION.SDK_INT;
        final int flags;
        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideSystemUi(decorView, visibility));
        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, when the system bars may have been shown
        // again.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
