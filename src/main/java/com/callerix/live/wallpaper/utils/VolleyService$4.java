/*
 * Runnable that dismisses its dialog when ConnectivityReceiver.isConnected() returns true, and
 * otherwise shows the layout and hides the progress bar. Exceptions from dismiss are only printed,
 * and all three fields must be set before run.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Dialog;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

class VolleyService$4 implements Runnable {
    Dialog dialog;
    ConstraintLayout layout;
    CustomProgressBar progressBar;

    @Override
    public void run() {
        if (ConnectivityReceiver.isConnected()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
