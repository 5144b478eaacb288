/*
 * Covers AlbumUpdateActivity, opened by tapping an album cover on the albums screen. Its grid
 * shows each album photo plus a final "add" tile. A photo tap goes through the crop screen, and
 * the add tile goes through the picker. Both return through receiveResult, and the test then waits
 * on files in the album folder and on the grid being rebuilt. Waits poll conditions because saving
 * and reloading finish later than the call that starts them.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.photocrop.CropImageActivity;
import com.callerix.live.wallpaper.photopicker.ImageModel;
import com.callerix.live.wallpaper.photopicker.PickImageActivity;
import com.callerix.live.wallpaper.photopicker.PickImageActivityTest;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumUpdateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default album's folder, as the albums-screen helper resolves it.
     */
    private final File album = AutoWallChangeActivityTest.album("My Album");
    private AlbumUpdateActivity screen;
    private RecyclerView photos;

    @Before
    public void permission() {
        // Granted before each test so the add tile can open the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Taps the default album's cover on the albums screen and opens what that starts. */
    private void openAlbum() throws Exception {
        AutoWallChangeActivity albums = AutoWallChangeActivityTest.open();
        // Taps the cover of the first grid item and starts the intent that tap produced.
        AutoWallChangeActivityTest.albums(albums).getChildAt(0).findViewById(R.id.n).performClick();
        screen = (AlbumUpdateActivity) AppHost.start(AutoWallChangeActivityTest.started(albums).intent);
        photos = screen.findViewById(R.id.t5);
        // Waits until the adapter holds more than the add tile and every item has a laid-out
        // child, so tiles can be fetched by position.
        PickImageActivityTest.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1
                && photos.getChildCount() == photos.getAdapter().getItemCount());
    }

    /** Taps a photo (or the last tile, "add") and returns what the album screen then starts for a result. */
    private IntentForResult tap(int position) throws InterruptedException {
        photos.getChildAt(position).findViewById(R.id.A3).performClick();
        return AutoWallChangeActivityTest.started(screen);
    }

    @Test
    public void showsTheAlbumAndKeepsTheCroppedPhoto() throws Exception {
        openAlbum();
        // The grid shows one tile per file plus the add tile: with six files, seven tiles.
        assertEquals(album.list().length + 1, photos.getChildCount());

        IntentForResult crop = tap(0);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper is built from the same intent; "done" produces the result that is handed
        // back to the album screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.crop_image_done).performClick();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop overwrites the source file in place. The test waits until its width falls below
        // the 64 px of the untouched pictures, while the file count stays at six.
        String original = ((Uri) crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE")).getPath();
        PickImageActivityTest.waitFor(() -> BitmapFactory.decodeFile(original).getWidth() < 64);
        assertTrue(BitmapFactory.decodeFile(original).getWidth() < 64);
        assertEquals(6, album.list().length);
    }

    @Test
    public void swapsAPhotoOfTheAlbumForAPickedOne() throws Exception {
        // One device photo is added, and the Trip album is added before the albums screen opens.
        PickImageActivityTest.putDeviceImages(1);
        AutoWallChangeActivityTest.addTripAlbum();
        openAlbum();
        // The last tile is "add". For an existing album it opens the picker in update mode with
        // the album's name.
        IntentForResult pick = tap(photos.getChildCount() - 1);
        assertTrue(pick.intent.getBooleanExtra("KEY_IS_UPDATE_ALBUM", false));
        assertEquals("My Album", pick.intent.getStringExtra("KEY_ALBUM_NAME"));
        PickImageActivity picker = PickImageActivityTest.open(pick.intent);
        // the album's six photos come first, ticked: a seventh is refused until one is unticked
        PickImageActivityTest.tapPhotos(picker, 1, 1);
        assertEquals(picker.getString(R.string.pick_image_max, 6), ShadowToast.getTextOfLatestToast());
        picker.getOnBackPressedDispatcher().onBackPressed();
        // Unticks the first album photo and keeps its path to check that the file is deleted after
        // saving.
        String dropped = ((ImageModel) PickImageActivityTest.tapPhotos(picker, 0, 1).getItemAtPosition(0)).getPath();
        picker.getOnBackPressedDispatcher().onBackPressed();
        // With one slot free again, ticking the device photo is accepted.
        PickImageActivityTest.tapPhotos(picker, 1, 1);
        picker.findViewById(R.id.pick_image_done).performClick();
        // more than three photos: no ad fills here, and the app's fallback hands them on
        ShadowDialog.getLatestDialog().findViewById(R.id.Y3).performClick();
        PickImageActivityTest.waitFor(picker::isFinishing);
        // The old adapter is kept so the wait can tell when the grid has been rebuilt from the
        // folder.
        RecyclerView.Adapter<?> shown = photos.getAdapter();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // once saved, the album is shown again from its folder
        PickImageActivityTest.waitFor(() -> photos.getAdapter() != shown && photos.getChildCount() == 7);
        assertEquals(6, album.list().length);
        // The picked photo is saved as photo_0.jpg, the dropped file is removed, and the count
        // stays six.
        assertTrue(new File(album, "photo_0.jpg").exists());
        assertFalse(new File(dropped).exists());
        assertEquals(7, photos.getChildCount());
    }

    @Test
    public void everyFifthPhotoAsksForAnAdOrPremium() throws Exception {
        // Deleting one picture leaves five. In that state the add tile asks first.
        new File(album, "wallpaper_5.jpg").delete();
        openAlbum();
        int add = photos.getChildCount() - 1;
        photos.getChildAt(add).findViewById(R.id.A3).performClick();
        // X3 in the prompt leads to the purchase screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.X3).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(), AutoWallChangeActivityTest.started(screen).intent.getComponent().getClassName());

        photos.getChildAt(add).findViewById(R.id.A3).performClick();
        // Y3 in the same prompt leads to the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.Y3).performClick();
        // no reward ad here: an interstitial stands in, then the picker opens
        assertEquals(PickImageActivity.class.getName(), AutoWallChangeActivityTest.started(screen).intent.getComponent().getClassName());
    }
}
