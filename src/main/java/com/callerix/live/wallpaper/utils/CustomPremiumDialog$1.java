/*
 * Counts down toward the next reward for a stored CustomPremiumDialog. On each tick it splits the
 * remaining milliseconds into hours, minutes and seconds, then writes each as two zero-padded
 * digits into that dialog's three text views, reached through its static accessors.
 */
package com.callerix.live.wallpaper.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

class CustomPremiumDialog$1 extends CountDownTimer {
    CustomPremiumDialog dialog;

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops partial seconds, and hours wrap at 24; for example, 3,725,400 ms
        // gives 3725 s, shown as 01, 02 and 05.
        long totalSeconds = millisUntilFinished / 1000;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        long hours = (totalSeconds / 3600) % 24;
        TextView hoursView = CustomPremiumDialog.getHoursText(dialog);
        hoursView.setText(String.format(Locale.getDefault(), "%02d", new Object[]{Long.valueOf(hours)}));
        TextView minutesView = CustomPremiumDialog.getMinutesText(dialog);
        minutesView.setText(String.format(Locale.getDefault(), "%02d", new Object[]{Long.valueOf(minutes)}));
        TextView secondsView = CustomPremiumDialog.getSecondsText(dialog);
        secondsView.setText(String.format(Locale.getDefault(), "%02d", new Object[]{Long.valueOf(seconds)}));
    }

    protected CustomPremiumDialog$1() {
        super(0, 0);
    }
}
