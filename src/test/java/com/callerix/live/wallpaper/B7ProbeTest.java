package com.callerix.live.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class B7ProbeTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @Test
    public void probe() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("set_language", true).putBoolean("show_on_boarding_screen", true).commit();
        Activity a = AppHost.launch();
        System.out.println("TOP " + a.getClass().getName());
        a.findViewById(R.id.z8).performClick();
        Activity d = AppHost.settle(a);
        System.out.println("TOP2 " + d.getClass().getName());
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100); }
        dump(d.getWindow().getDecorView(), "");
        d.findViewById(R.id.P7).performClick();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100); }
        WallpaperManager wm = WallpaperManager.getInstance(d);
        System.out.println("LOCK " + shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK) + " SYS " + shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String extra = v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() : "";
        if (v instanceof android.widget.TextView) extra += " '" + ((android.widget.TextView) v).getText() + "'";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
