/*
 * Follows an image from the edge-wallpaper editor through the image picker and back. A small
 * ContentProvider registered under the media store authority serves two solid-colour PNG photos.
 * The editor's image button must start the picker for a result with request code 101, and picking
 * the first grid tile must return the green photo's path. That result is then delivered back to
 * the editor, which crops it; a further click must write a background file and turn the centre of
 * the edge preview green. Native graphics mode makes the bitmaps really encoded, decoded and
 * drawn.
 */
package com.callerix.live.wallpaper.imagepicker.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.activity.MainEdgeWallActivity;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.SeeEdgeWallActivity;
import com.callerix.live.wallpaper.activity.SeeEdgeWallActivityTest;
import com.callerix.live.wallpaper.imagepicker.model.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** The device's media store, as far as the picker reads it: rows inserted, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Values are added at the head, so a query lists the most recent insert first; the rows
         * belong to this provider instance.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values);
            // The returned Uri ends in the new row count, not the _ID the row carries: after the
            // second insert it ends in 2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are copied column by column in the caller's projection order; a column a row
            // lacks comes back null. Selection, arguments and sort order are ignored, so
            // newest-first is the only order. The projection must not be null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo on the device: a solid image file with its media store row. */
    static String photo(int id, String name, int color) throws Exception {
        // Writes a 120x200 single-colour PNG into the app's external files directory and inserts a
        // row whose DATA column holds that path and whose bucket is "Camera"; the returned path is
        // what the picker must later hand back.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** Green as the saved JPEG gives it back. */
    static boolean green(int color) {
        // A pixel such as (2, 250, 5) still counts as green, while the red photo's (255, 0, 0)
        // fails on both red and green.
        return Color.green(color) > 240 && Color.red(color) < 16 && Color.blue(color) < 16;
    }

    static int centre(ImageView view) {
        // Draws the view at its laid-out size into a new ARGB bitmap and samples the middle pixel;
        // a view with zero width or height makes createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void pickedImageComesBackOn101AndBecomesTheCroppedBackground() throws Exception {
        // The provider is registered before the photos are inserted, so the inserts land in it.
        // Red goes in first and green second, so green comes back at position 0.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        photo(1, "red.png", Color.RED);
        String green = photo(2, "green.png", Color.GREEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Opens the themes screen through SeeEdgeWallActivityTest and clicks on to the editor;
        // AppHost.settle returns the activity the click led to.
        SeeEdgeWallActivity see = SeeEdgeWallActivityTest.themes();
        see.findViewById(R.id.p4).performClick();
        MainEdgeWallActivity editor = (MainEdgeWallActivity) AppHost.settle(see);

        editor.binding.imageButton1.performClick();
        // The editor's request is captured rather than run, and its intent is reused to build the
        // picker so the picker gets the same extras.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Views are reached by position under the content root: child 1 is the grid, and child 0
        // is a container whose third child confirms the pick.
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        // The grid gets its adapter only after the media query completes, so the test polls for
        // it; the two items match the two inserted rows.
        AppHost.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 0 is green.png, because the provider lists the latest insert first.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // Confirming must finish with RESULT_OK and an EXTRA_IMAGES list whose first Image carries
        // the green file's path.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Image> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES);
        assertEquals(green, picked.get(0).getPath());

        // Hands the picker's result to the editor under the original request intent, as the
        // framework would.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Cropping finishes asynchronously, so the test polls until the crop view yields an image
        // before applying it.
        AppHost.waitFor(() -> editor.binding.cropImageView.getCroppedImage() != null);
        editor.binding.panelLayout14.performClick();
        // After the click linkBg must name an existing file, and the edge preview is polled until
        // its centre pixel is green.
        assertTrue(new File(editor.linkBg).exists());
        AppHost.waitFor(() -> green(centre(editor.binding.customEdgeImage)));
        assertTrue(green(centre(editor.binding.customEdgeImage)));
    }
}
