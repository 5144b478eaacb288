package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AlbumHomeActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void showsAlbumsAndAsksBeforeLeaving() throws Exception {
        AlbumHomeActivity albums = (AlbumHomeActivity) AppHost.start(new Intent(AppHost.launch(), AlbumHomeActivity.class));
        assertTrue(albums.albumWallFragment.isVisible());

        albums.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.V0));
        exit.findViewById(R.id.U0).performClick();
        assertFalse(exit.isShowing());

        SharePrefUtils.putInt("RATE_COUNTER", 2);
        albums.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.R));
        assertEquals(3, SharePrefUtils.getInt("RATE_COUNTER", 0));
    }
}
