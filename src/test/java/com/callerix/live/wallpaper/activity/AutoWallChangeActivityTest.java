package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(com.callerix.live.wallpaper.AppTestRunner.class)
public class AutoWallChangeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Class<?> host = Class.forName("com.callerix.live.wallpaper.AppHost");
        Method m = host.getDeclaredMethod("server"); m.setAccessible(true); m.invoke(null);
    }

    static Activity call(String name, Object... args) throws Exception {
        Class<?> host = Class.forName("com.callerix.live.wallpaper.AppHost");
        for (Method m : host.getDeclaredMethods()) if (m.getName().equals(name)) { m.setAccessible(true); return (Activity) m.invoke(null, args); }
        return null;
    }

    @Test
    public void explore() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = call("launch");
        System.out.println("TOP " + home);
        home.findViewById(R.id.C8).performClick();
        Activity a = call("settle", home);
        System.out.println("TOP2 " + a);
        File root = new File(a.getExternalFilesDir(null), ".album");
        System.out.println("FILES " + java.util.Arrays.toString(root.list()) + " " + java.util.Arrays.toString(new File(root, "My Album").list()));
        RecyclerView rv = a.findViewById(R.id.q5);
        System.out.println("RV " + rv.getAdapter() + " count " + (rv.getAdapter()==null?-1:rv.getAdapter().getItemCount()) + " children " + rv.getChildCount());
    }
}
