/*
 * Tests the photo picker activity against a content provider registered under the media store
 * authority, whose rows point at real JPEG files written by putDeviceImages. The helpers chain in
 * a fixed order: putDeviceImages fills the store and the folder, open builds the activity and
 * waits for its folder list, tapPhotos opens a folder and taps photos once each has loaded, and
 * pick also taps done. DeviceImages.rows is static and read by every query, so images must be put
 * before the picker opens. The tests cover the prompt shown above the minimum count for
 * non-premium users and the toasts for the minimum and maximum limits.
 */
package com.callerix.live.wallpaper.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.InAppPurchaseActivity;
import com.jaltanix.customadstimer.AppDataUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickImageActivityTest {
    /** The device's media store (Robolectric has none): the rows inserted, the columns asked for. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so that putDeviceImages and whichever provider instance Robolectric creates share
         * one list; list order is both insertion order and id order.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the projection asked for, and a column a row never
            // got reads as null from ContentValues.get; selection, args and sort are ignored, so
            // every query returns all rows in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are 1-based: the first insert sets _ID 1, and after add rows.size() is 1, so the
            // returned URI ends in the same id.
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG, the only format putDeviceImages writes.
            return "image/jpeg";
        }

        /**
         * Delete and update change nothing and report zero rows affected.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Puts count 40x20 photos of different colours in the device's "Camera" folder and media
     * store; the first is stored turned, with EXIF orientation "rotate 90".
     */
    public static List<String> putDeviceImages(int count) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Clears rows left by an earlier call, so the store holds exactly this call's count of
        // images.
        DeviceImages.rows.clear();
        // Registering under MediaStore.AUTHORITY routes the app's resolver calls on
        // EXTERNAL_CONTENT_URI to DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Camera");
        folder.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            // Each photo gets its own colour from its index, for example i = 0 gives rgb(0, 200,
            // 120), i = 1 gives (40, 160, 120) and i = 3 gives (120, 80, 120).
            photo.eraseColor(Color.rgb(40 * i, 200 - 40 * i, 120));
            File file = new File(folder, "photo_" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Only photo 0 carries an EXIF orientation, so the set holds one photo whose stored
            // pixels and declared orientation differ.
            if (i == 0) {
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exif.saveAttributes();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            // DATE_ADDED is the index, so the rows' dates rise in insertion order.
            values.put(MediaStore.Images.Media.DATE_ADDED, i);
            // Goes through the resolver to DeviceImages.insert, which adds the _ID column to these
            // values.
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Paths are returned in insertion order; the first test compares them with the
            // picker's result list.
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Runs the main looper until done holds, while the app's background threads work. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, about five seconds; if done never holds the
        // loop just ends and the caller's assertions fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs main-thread work posted after the condition became true, including when
        // it held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row once its photo has loaded; a row still showing its placeholder refuses taps. */
    private static void clickItem(AdapterView<?> list, int position) throws InterruptedException {
        // With a null convertView the adapter builds a fresh row for the position, carrying the
        // click handling it sets up there.
        View row = list.getAdapter().getView(position, null, list);
        ImageView photo = row.findViewById(R.id.w1);
        // A row without that view is tapped at once, with no wait.
        if (photo != null) {
            waitFor(() -> !(photo.getDrawable() instanceof ColorDrawable));
        }
        row.performClick();
    }

    /** Opens the picker as the intent asks, once it lists the device's folders. */
    public static PickImageActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume before the intent's limits
        // are tested.
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
        AdapterView<?> folders = picker.findViewById(R.id.pick_image_albums);
        // The folder list fills after the activity is set up, so the test waits until its adapter
        // has a row.
        waitFor(() -> folders.getAdapter().getCount() > 0);
        return picker;
    }

    /** Opens the folder at that position, taps its first count photos and returns the folder's photo grid. */
    public static AdapterView<?> tapPhotos(PickImageActivity picker, int folder, int count) throws InterruptedException {
        clickItem(picker.findViewById(R.id.pick_image_albums), folder);
        AdapterView<?> photos = picker.findViewById(R.id.pick_image_photos);
        for (int i = 0; i < count; i++) {
            clickItem(photos, i);
        }
        return photos;
    }

    /** Opens the picker as the intent asks, picks the first count photos of the first folder, taps done. */
    public static PickImageActivity pick(Intent intent, int count) throws InterruptedException {
        PickImageActivity picker = open(intent);
        tapPhotos(picker, 0, count);
        // Idling after the tap runs what the done handler posts, such as the dialog, the toast or
        // finishing.
        picker.findViewById(R.id.pick_image_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * A minimum of 3 and a maximum of 6 photos, the limits both tests check against.
     */
    private static Intent newAlbum() {
        return new Intent(RuntimeEnvironment.getApplication(), PickImageActivity.class)
                .putExtra("KEY_LIMIT_MAX_IMAGE", 6).putExtra("KEY_LIMIT_MIN_IMAGE", 3);
    }

    @After
    public void notPremium() {
        // The premium flag is static app state; resetting it after each test keeps one test's
        // premium user out of the next.
        AppDataUtils.setPremiumUser(false);
    }

    @Test
    public void morePhotosThanTheMinimumAskForAnAdOrPremiumFirst() throws Exception {
        // Four photos against a minimum of three puts the choice above the minimum.
        List<String> device = putDeviceImages(4);
        PickImageActivity picker = pick(newAlbum(), 4);
        // Done does not finish the picker for a non-premium user; a dialog shows first.
        assertFalse(picker.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's text is the S1 string formatted with the chosen count, 4.
        assertEquals(String.format(picker.getString(R.string.S1), 4), ((TextView) ask.findViewById(R.id.w8)).getText().toString());
        ask.findViewById(R.id.X3).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // Tapping done again brings the dialog back, and its other button takes the path that
        // hands the photos on.
        picker.findViewById(R.id.pick_image_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Y3).performClick();
        // no ad fills here: the app's fallback hands the photos on
        waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result list equals the device paths in insertion order.
        assertEquals(device, shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));

        AppDataUtils.setPremiumUser(true);
        // For a premium user the same four-photo pick finishes straight away, with no dialog.
        assertTrue(pick(newAlbum(), 4).isFinishing());
    }

    @Test
    public void keepsTheChoiceWithinTheLimits() throws Exception {
        // Premium here keeps the above-minimum dialog out of the way, so only the limit toasts
        // show.
        AppDataUtils.setPremiumUser(true);
        putDeviceImages(7);
        // Two photos are below the minimum of three: the picker stays open and toasts the minimum.
        PickImageActivity picker = pick(newAlbum(), 2);
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.pick_image_min, 3), ShadowToast.getTextOfLatestToast());

        // Tapping seven photos against a maximum of six toasts the maximum, and the result carries
        // only six paths.
        picker = pick(newAlbum(), 7);
        assertEquals(picker.getString(R.string.pick_image_max, 6), ShadowToast.getTextOfLatestToast());
        assertEquals(6, shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT").size());
    }
}
