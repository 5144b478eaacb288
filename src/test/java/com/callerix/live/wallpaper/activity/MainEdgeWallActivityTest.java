/*
 * Drives the edge-light editor under Robolectric with native graphics, so rendered pixels of the
 * preview can be compared. The first test opens the editor from the themes screen and changes each
 * control in a fixed order. It checks that every change alters the rendered preview, then saves
 * under a new title and checks the posted event, the themes list and the new stored row. The
 * second test changes an existing theme's size and checks that the list entry and the database row
 * change in place, with no row added. Both tests start from the themes screen that
 * SeeEdgeWallActivityTest.themes builds.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.databinding.ActivityMainEdgelightBinding;
import com.callerix.live.wallpaper.eventBus.CreateOrUpdateEdgesLight;
import com.callerix.live.wallpaper.model.Theme;
import com.skydoves.colorpickerview.ColorPickerView;
import java.util.LinkedHashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainEdgeWallActivityTest {
    /**
     * Runs once before all tests of this class, as JUnit's BeforeClass does, so every test shares
     * the same AppHost server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** Receives the event the editor posts on saving. */
    public static class Saved {
        /**
         * Holds the last event delivered. It stays null if nothing is posted while registered, so
         * the later getEnabled check would then throw instead of asserting.
         */
        CreateOrUpdateEdgesLight event;

        /**
         * EventBus finds this method through the Subscribe annotation once the instance is
         * registered, and it must stay public for that lookup.
         */
        @Subscribe
        public void on(CreateOrUpdateEdgesLight event) {
            this.event = event;
        }
    }

    /** The live preview as the user sees it: the background with the edge light over it. */
    static Bitmap preview(ActivityMainEdgelightBinding ui) {
        // The frame takes the edge view's size, so the background is drawn only within that area.
        // Drawing the background first and the edge light second puts the light over it.
        View edge = ui.edgeBorderLightView;
        Bitmap frame = Bitmap.createBitmap(edge.getWidth(), edge.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        ui.customEdgeImage.draw(canvas);
        edge.draw(canvas);
        return frame;
    }

    /** Chooses a colour in the open colour picker and confirms it. */
    static void choose(int color) {
        // Takes the most recent dialog Robolectric has recorded, so this must be called right
        // after the tap that opens the picker.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView view = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        try {
            // Lets queued main-thread work finish before selecting the colour. Any exception is
            // rethrown as an AssertionError, because the callers are Runnable lambdas and cannot
            // throw checked exceptions.
            AppHost.idle();
            view.selectByHsvColor(color);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search of the view tree. It returns the view itself if it matches, otherwise the
     * first match in child order, or null when no view of the type exists.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newThemeEveryControlChangesThePreviewAndSavingListsIt() throws Exception {
        SeeEdgeWallActivity see = SeeEdgeWallActivityTest.themes();
        see.binding.footerLayout.performClick();
        // Tapping the footer on the themes screen is expected to open the editor, which settle
        // returns.
        MainEdgeWallActivity editor = (MainEdgeWallActivity) AppHost.settle(see);
        ActivityMainEdgelightBinding ui = editor.binding;
        // Puts speed at 0 first, so the final "speed" step that sets 20 starts from a known value
        // and is a real change.
        ui.seekBar16.setProgress(0);

        // A LinkedHashMap keeps insertion order, so the controls run as listed. Each switch
        // (notch, hole, infinity) is turned on before the slider and checkbox listed after it.
        Map<String, Runnable> controls = new LinkedHashMap<>();
        controls.put("size", () -> ui.seekBar15.setProgress(60));
        controls.put("corner top", () -> ui.seekBar14.setProgress(90));
        controls.put("corner bottom", () -> ui.seekBar13.setProgress(90));
        controls.put("notch", () -> ui.switch3.setChecked(true));
        controls.put("notch height", () -> ui.seekBar3.setProgress(40));
        controls.put("hole", () -> ui.switch1.setChecked(true));
        controls.put("hole round", () -> ui.edgeCheckBox5.performClick());
        controls.put("hole size", () -> ui.seekBar5.setProgress(120));
        controls.put("infinity", () -> ui.switch2.setChecked(true));
        controls.put("infinity V", () -> ui.edgeCheckBox3.performClick());
        controls.put("infinity width", () -> ui.seekBar10.setProgress(140));
        View[] swatches = {ui.squareEdgeImage1, ui.squareEdgeImage2, ui.squareEdgeImage3, ui.squareEdgeImage4, ui.squareEdgeImage5, ui.squareEdgeImage6};
        for (int i = 0; i < 6; i++) {
            View swatch = swatches[i];
            // Each swatch gets its own colour. For example, i=0 gives rgb(10,200,90) and i=5 gives
            // rgb(210,50,90), the value checked later in the saved row.
            int color = Color.rgb(10 + 40 * i, 200 - 30 * i, 90);
            controls.put("colour " + (i + 1), () -> {
                swatch.performClick();
                choose(color);
            });
        }
        controls.put("background colour", () -> {
            ui.overlayImage.performClick();
            choose(Color.BLUE);
        });
        controls.put("speed", () -> ui.seekBar16.setProgress(20));
        // Changes accumulate, so each step is compared against the state the previous step left.
        // The map key names the failing control in the assertion message.
        for (Map.Entry<String, Runnable> control : controls.entrySet()) {
            // Idles before rendering and again after the change, so both renders reflect finished
            // work and not a half-applied update.
            AppHost.idle();
            Bitmap before = preview(ui);
            control.getValue().run();
            AppHost.idle();
            assertFalse(control.getKey(), preview(ui).sameAs(before));
        }

        Saved saved = new Saved();
        // The subscriber is registered only around the save clicks, so it catches only events
        // posted while saving.
        EventBus.getDefault().register(saved);
        // Save sequence: panelLayout1, then Y8 in confirmDialog, then the title text, then Z8 in
        // titleTheme. After it the editor is expected to be finishing.
        ui.panelLayout1.performClick();
        editor.confirmDialog.findViewById(R.id.Y8).performClick();
        editor.titleTxt.setText("Mine");
        editor.titleTheme.findViewById(R.id.Z8).performClick();
        EventBus.getDefault().unregister(saved);
        assertTrue(editor.isFinishing());
        assertTrue(saved.event.getEnabled());

        // Polls the themes screen's list until a Theme titled Mine appears. The list update need
        // not have arrived when the editor finishes. The instanceof check skips entries that are
        // not Theme.
        AppHost.waitFor(() -> see.edgeThemes.stream().anyMatch(t -> t instanceof Theme && ((Theme) t).getTitle().equals("Mine")));
        try (Cursor rows = see.database.getAll()) {
            // 11 is one more than the 10 rows the edit test sees from the same starting list, so
            // saving added exactly one row, placed last. Column 3 holds 60 from the size slider.
            assertEquals(11, rows.getCount());
            rows.moveToLast();
            assertEquals("Mine", rows.getString(1));
            assertEquals(60, rows.getInt(3));
            // Column 11 holds the sixth swatch colour as six upper-case hex digits. rgb(210,50,90)
            // masked with 0xFFFFFF is 0xD2325A, giving "D2325A".
            assertEquals(String.format("%06X", Color.rgb(210, 50, 90) & 0xFFFFFF), rows.getString(11));
            assertEquals("infilityV", rows.getString(32));
        }
    }

    @Test
    public void editingAThemeUpdatesItsRowAndTheList() throws Exception {
        SeeEdgeWallActivity see = SeeEdgeWallActivityTest.themes();
        // Clicks view T1 on the card at list position 1, which is expected to open the editor in
        // "update" mode.
        SeeEdgeWallActivityTest.card(see.binding.recyclerView, 1).findViewById(R.id.T1).performClick();
        MainEdgeWallActivity editor = (MainEdgeWallActivity) AppHost.settle(see);
        assertEquals("update", editor.mode);
        editor.binding.seekBar15.setProgress(77);
        editor.binding.panelLayout1.performClick();
        editor.confirmDialog.findViewById(R.id.Y8).performClick();
        AppHost.idle();
        assertTrue(editor.isFinishing());

        // Waits until list position 1 shows size 77. The row count stays 10 and row 1 holds 77, so
        // an edit rewrites its own row.
        AppHost.waitFor(() -> ((Theme) see.edgeThemes.get(1)).getSize() == 77);
        try (Cursor rows = see.database.getAll()) {
            assertEquals(10, rows.getCount());
            rows.moveToPosition(1);
            assertEquals(77, rows.getInt(3));
        }
    }
}
