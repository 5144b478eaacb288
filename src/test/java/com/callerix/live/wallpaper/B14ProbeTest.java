package com.callerix.live.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class B14ProbeTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    static void dump(View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()) : "-")
                + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("set_language", true).putBoolean("show_on_boarding_screen", true).commit();
        long t = System.currentTimeMillis();
        Activity a = AppHost.launch();
        System.out.println("PROBE top=" + a + " in " + (System.currentTimeMillis() - t));
        a.findViewById(R.id.o3).performClick();
        a = AppHost.settle(a);
        System.out.println("PROBE top=" + a + " in " + (System.currentTimeMillis() - t));
        dump(a.getWindow().getDecorView(), "");
        System.out.println("PROBE toast=" + ShadowToast.getTextOfLatestToast());
        View cont = a.findViewById(R.id.constraintLayout2);
        cont.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("PROBE after continue toast=" + ShadowToast.getTextOfLatestToast() + " premium=" + com.jaltanix.customadstimer.AppDataUtils.isPremiumUser());
        a.findViewById(R.id.textView21).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("PROBE after restore toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("PROBE reward=" + PreferenceManager.getDefaultSharedPreferences(a).getString("time_to_next_reward", "none"));
    }
}
