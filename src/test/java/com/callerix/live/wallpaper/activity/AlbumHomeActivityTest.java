/*
 * Covers AlbumHomeActivity's back handling and its add action. Back presses go through the
 * dispatcher and are judged by the latest dialog shown. "RATE_COUNTER" decides which dialog
 * appears and is raised on each back press. The add action reuses AutoWallChangeActivityTest's
 * helpers to wait for the album grid and for the started picker.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.photopicker.PickImageActivity;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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

        // With the counter unset, back shows the dialog holding V0, and U0 closes it without
        // leaving.
        albums.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.V0));
        exit.findViewById(R.id.U0).performClick();
        assertFalse(exit.isShowing());

        // With the counter at 2, back shows the dialog holding R instead and stores 3.
        SharePrefUtils.putInt("RATE_COUNTER", 2);
        albums.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.R));
        assertEquals(3, SharePrefUtils.getInt("RATE_COUNTER", 0));
    }

    @Test
    public void addOnTheAlbumListPicksPhotosForANewAlbum() throws Exception {
        // The image permission is granted up front so that add goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AlbumHomeActivity albums = (AlbumHomeActivity) AppHost.start(new Intent(AppHost.launch(), AlbumHomeActivity.class));
        AutoWallChangeActivityTest.albums(albums);
        albums.albumWallFragment.getView().findViewById(R.id.W0).performClick();
        Intent pick = AutoWallChangeActivityTest.started(albums).intent;
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        // The extra is read with a default of true, so false shows the picker is asked for a new
        // album rather than an update.
        assertFalse(pick.getBooleanExtra("KEY_IS_UPDATE_ALBUM", true));
    }
}
