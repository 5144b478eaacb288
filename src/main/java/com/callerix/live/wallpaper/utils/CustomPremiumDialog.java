/*
 * Holds the reward countdown's three text views and records when the next reward is due.
 */
package com.callerix.live.wallpaper.utils;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomPremiumDialog {
    private TextView secondsText, minutesText, hoursText;

    /**
     * These static accessors let the countdown timer in this package read the private text views.
     */
    static TextView getHoursText(CustomPremiumDialog dialog) {
        return dialog.hoursText;
    }

    static TextView getMinutesText(CustomPremiumDialog dialog) {
        return dialog.minutesText;
    }

    static TextView getSecondsText(CustomPremiumDialog dialog) {
        return dialog.secondsText;
    }

    public static void saveNextRewardTime() {
        // Get the current time
        Calendar currentTime = Calendar.getInstance();
        // The stored value uses this pattern, with a two-digit year and a 24-hour clock, in the
        // device's default locale.
        DateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());

        // Add the specified number of seconds
        currentTime.add(Calendar.SECOND, Integer.parseInt("86400"));
        SharePrefUtils.putString("time_to_next_reward", simpleDateFormat.format(currentTime.getTime()));
    }
}
