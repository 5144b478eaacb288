/*
 * Lists edge lighting themes from a local SQLite table in a two-column grid and switches the edge
 * effect on and off. When the view is created, the fragment reads the screen width, creates the
 * Themes table, seeds sample rows once, and may schedule a load. Each load reads rows on a single
 * background thread and passes them to the main thread, which may interleave ad placeholders and
 * bind a new adapter. Applying a theme copies its fields into shared preferences, then starts the
 * overlay service or broadcasts to a running one. The preview icon reflects whether this app's
 * live wallpaper or the overlay service is active, and tapping it turns both off through an
 * AsyncTask.
 */
package com.callerix.live.wallpaper.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.callerix.live.wallpaper.Database.ThemeEdgeDataBase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.ChooseTypeActivity;
import com.callerix.live.wallpaper.adapters.EdgeWallpaperAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.FragmentThemeEdgelightBinding;
import com.callerix.live.wallpaper.eventBus.CreateOrUpdateEdgesLight;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.service.MyWallpaperWindowEdgeService;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EdgeLightListFragment extends Fragment {
    /**
     * Inflated in onCreateView; every view access goes through it, so methods that touch views
     * need onCreateView to have run first.
     */
    public FragmentThemeEdgelightBinding binding;
    /**
     * Null until ShowDialog creates it; CloseDialog dismisses whichever instance ShowDialog built
     * last.
     */
    ProgressDialog loadingDialog;
    public ThemeEdgeDataBase database;
    public EdgeWallpaperAdapter adapter;
    /**
     * Built by initProgressDialog; showThemes dismisses it if it happens to be showing when the
     * grid is bound.
     */
    public ProgressDialog progressDialog;

    /**
     * True unless this app's live wallpaper is the current one; refreshToggleIcon recomputes it
     * and turnOffWallpaper forces it back to true.
     */
    public boolean wallpaperInactive = true;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * the fragment; used to delay list loads by 300 ms.
     */
    private Handler handler = new Handler();
    /**
     * Raw list shared with the adapter; it mixes Theme rows with plain Object ad placeholders, and
     * showThemes clears and refills this same instance rather than replacing it.
     */
    public List themes;
    /**
     * -1 means nothing chosen; onActivityResult stores any other value as the selected theme id
     * after a successful request 200.
     */
    public int selectedPosition = -1;
    /**
     * Theme held until the request 5469 result arrives; it is then applied only if overlay drawing
     * has been granted.
     */
    public Theme pendingTheme;
    /**
     * Assigned in onAttach and used in place of requireContext throughout, including from the
     * background task.
     */
    public Context context;
    /**
     * Time of the last accepted click, in epoch milliseconds; doubleClick reads and updates it.
     */
    private long lastClickTime = 0;
    /**
     * Must be filled by initScreenAndData before the sample rows are seeded, because their notch
     * and hole offsets are derived from it.
     */
    private int screenWidth = 0;

    /**
     * Recomputes wallpaperInactive and the preview icon. If this app's live wallpaper is current,
     * a broadcast carrying the stop extra is also sent. The icon shows "on" when either the live
     * wallpaper or the overlay service is active, and "off" only when both are inactive.
     */
    private void refreshToggleIcon() {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (info != null && info.getPackageName().equals(context.getPackageName())) {
            wallpaperInactive = false;
            Intent intent = new Intent(Const.setLiveWallpaperAction);
            intent.putExtra(Const.stopLiveWallpaperAction, "stop");
            context.sendBroadcast(intent);
        } else {
            wallpaperInactive = true;
        }

        // Service state is checked separately, so the overlay alone is enough to show the "on"
        // icon.
        boolean isRunning = isMyServiceRunning(MyWallpaperWindowEdgeService.class);
        if (wallpaperInactive && !isRunning) {
            binding.previewImage.setImageResource(R.drawable.ic_edge_off);
        } else {
            binding.previewImage.setImageResource(R.drawable.ic_edge_on);
        }
    }

    /**
     * getWallpaperInfo returns null for a static wallpaper, so this is true only when a live
     * wallpaper from this package is active.
     */
    private boolean isOwnWallpaperSet() {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(context.getPackageName());
    }

    /**
     * Masks off the alpha byte and pads to six hex digits, e.g. 0xFFEB1111 & 0xFFFFFF = 0xEB1111
     * gives "#EB1111", and 0xFF0000FF gives "#0000FF".
     */
    private String toHexColor(int color) {
        return "#" + String.format("%06X", 0xFFFFFF & color);
    }

    /**
     * Opens the database and makes sure the table exists before seeding; the table must exist
     * before insertSampleThemes runs.
     */
    private void createDatabase() {
        database = new ThemeEdgeDataBase(context,
                "ThemeDataBase",
                null, 1);
        // IF NOT EXISTS makes this a no-op on later launches. loadThemes reads columns by
        // position, so this column order (Id at 0 through infilityShape at 32) has to stay in step
        // with the indexes used there.
        database.insert("CREATE TABLE IF NOT EXISTS Themes(" +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT, " +
                "speed INTEGER, " +
                "size INTEGER," +
                "cornerTop INTEGER, " +
                "cornerBottom INTEGER, " +
                "color1 TEXT, " +
                "color2 TEXT, " +
                "color3 TEXT, " +
                "color4 TEXT, " +
                "color5 TEXT, " +
                "color6 TEXT, " +
                "shape TEXT, " +
                "checkBackground INTEGER, " +
                "colorBg TEXT, " +
                "linkBg TEXT, " +
                "notchTop INTEGER, " +
                "notchBottom INTEGER, " +
                "notchHeight INTEGER, " +
                "notchRadiusBottom INTEGER, " +
                "notchRadiusTop INTEGER, " +
                "notchCheck INTEGER, " +
                "holeX INTEGER, " +
                "holeY INTEGER, " +
                "holeRadiusX INTEGER, " +
                "holeRadiusY INTEGER, " +
                "holeCorner INTEGER, " +
                "holeShape TEXT, " +
                "infilityWidth INTEGER, " +
                "infilityHeight INTEGER, " +
                "infilityRadiusTop INTEGER, " +
                "infilityRadiusBottom INTEGER, " +
                "infilityShape TEXT)");
        insertSampleThemes();
    }

    /**
     * Tapping the preview turns edge lighting off, but only when something is actually active; a
     * tap inside the 500 ms double-click window is ignored.
     */
    private void setupClickListener() {
        binding.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!doubleClick()) {
                    WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
                    boolean isRunning = isMyServiceRunning(MyWallpaperWindowEdgeService.class);
                    // Same test as refreshToggleIcon: the app's own live wallpaper or the running
                    // overlay service counts as active.
                    if ((info != null && info.getPackageName().equals(context.getPackageName())) || isRunning) {
                        // The icon flips to "off" right away, before the background task finishes
                        // stopping things.
                        binding.previewImage.setImageResource(R.drawable.ic_edge_off);
                        new fileSaveTask().execute();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_edge_light_running), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns its argument unchanged; the seed statements wrap their literals in it.
     */
    private String identity(String value) {
        return value;
    }

    /**
     * Order matters: screenWidth is read before createDatabase, because seeding derives notch and
     * hole offsets from it. A width of 0 would seed a notch offset of -200.
     */
    private void initScreenAndData() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Starts a fresh backing list for each view creation; loads fill this instance.
        themes = new ArrayList();
        createDatabase();
    }

    /**
     * Touches outside the dialog do not dismiss it; the message comes from string resources.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));
    }

    /**
     * Runs its inserts only while the DEFAULT_THEMES_INSERTED flag is false, and sets that flag
     * afterwards. On a fresh table, AUTOINCREMENT gives ids 1 to 10 in insertion order, so "Color
     * sample 2" gets id 2 even though it is listed after sample 0.
     */
    private void insertSampleThemes() {
        if (!MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.DEFAULT_THEMES_INSERTED, context)) {
            // For a 1080 px wide screen, half is 540 and side is 340; side fills notchTop and
            // notchBottom, and half fills holeX.
            int half = screenWidth / 2;
            int side = half - 200;
            // Seed the sample themes once: colored gradient + shape combos
            String[] g0c = {identity("EB1111"), identity("1A11EB"), identity("EB11DA")};
            String[] g3c = {identity("ff1926"), identity("ff1926"), identity("ff1926")};
            String[] g4c = {identity("ff28af"), identity("ff28af"), identity("ff28af")};
            String[] g5c = {identity("ee0979"), identity("ff6a00"), identity("ee0979")};
            String[] g6c = {identity("ff6a00"), identity("ee0979"), identity("ff6a00")};
            String[] g7c = {identity("00fdff"), identity("00fdff"), identity("00fdff")};
            String[] g8c = {identity("b7f348"), identity("00fdff"), identity("00fdff")};
            String[] g9c = {identity("f9b642"), identity("f9b642"), identity("f9b642")};

            // Each VALUES list follows the table's column order: null id, title, speed 7, size 40,
            // both corners 50, six colors without '#', shape, checkBackground 0, colorBg, linkBg,
            // notch values (side, side, 150, 50, 50, check 0), hole values (half, 100, 60, 60, 50,
            // 'No'), then infility values (100, 50, 30, 30, 'No').
            database.insert("INSERT INTO Themes VALUES(null,'Color sample 0','7','40','50','50','"
                    + g0c[0] + "','" + g0c[1] + "','" + g0c[2] + "','"
                    + identity("11D6EB") + "','" + identity("EBDA11") + "','" + identity("11EB37") + "',"
                    + "'" + identity("line") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 2','7','40','50','50','"
                    + g3c[0] + "','" + g3c[1] + "','" + g3c[2] + "','"
                    + g4c[0] + "','" + g4c[1] + "','" + g4c[2] + "',"
                    + "'" + identity("dot") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 1','7','40','50','50','"
                    + g5c[0] + "','" + g5c[1] + "','" + g5c[2] + "','"
                    + g6c[0] + "','" + g6c[1] + "','" + g6c[2] + "',"
                    + "'" + identity("heart") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 3','7','40','50','50','"
                    + g7c[0] + "','" + g7c[1] + "','" + g7c[2] + "','"
                    + g8c[0] + "','" + g8c[1] + "','" + g8c[2] + "',"
                    + "'" + identity("sun") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 4','7','40','50','50','"
                    + g9c[0] + "','" + g9c[1] + "','" + g9c[2] + "','"
                    + identity("9c5c04") + "','" + identity("f9b642") + "','" + identity("f9b642") + "',"
                    + "'" + identity("moon") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 5','7','40','50','50','"
                    + identity("7303c0") + "','" + identity("ec38bc") + "','" + identity("fdeff9") + "','"
                    + identity("7303c0") + "','" + identity("ec38bc") + "','" + identity("fdeff9") + "',"
                    + "'" + identity("snow") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 6','7','40','50','50','"
                    + identity("1a2a6c") + "','" + identity("b21f1f") + "','" + identity("ec38bc") + "','"
                    + identity("1a2a6c") + "','" + identity("b21f1f") + "','" + identity("ec38bc") + "',"
                    + "'" + identity("line") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 7','7','40','50','50','"
                    + identity("40E0D0") + "','" + identity("FF8C00") + "','" + identity("FF0080") + "','"
                    + identity("40E0D0") + "','" + identity("FF8C00") + "','" + identity("FF0080") + "',"
                    + "'" + identity("heart") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 8','7','40','50','50','"
                    + identity("1E9600") + "','" + identity("FFF200") + "','" + identity("FF0080") + "','"
                    + identity("1E9600") + "','" + identity("FFF200") + "','" + identity("FF0080") + "',"
                    + "'" + identity("sun") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            database.insert("INSERT INTO Themes VALUES(null,'Color sample 9','7','40','50','50','"
                    + identity("12c2e9") + "','" + identity("c471ed") + "','" + identity("f64f59") + "','"
                    + identity("12c2e9") + "','" + identity("c471ed") + "','" + identity("f64f59") + "',"
                    + "'" + identity("snow") + "','0','" + identity("000000") + "','" + identity("link") + "',"
                    + "'" + side + "','" + side + "','150','50','50','0','" + half + "','100','60','60','50','" + identity("No") + "',"
                    + "'100','50','30','30','" + identity("No") + "')");

            // The flag is set only after all ten inserts, so an exception partway through leaves
            // it false, and the next run inserts again.
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.DEFAULT_THEMES_INSERTED, true, context);
        }
    }

    /**
     * Loads on a new GetDataFromDataBase after 300 ms; a fresh instance is needed because each one
     * shuts down its executor after a single load.
     */
    private void scheduleDataLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new GetDataFromDataBase(EdgeLightListFragment.this).loadThemesAsync("");
            }
        }, 300);
    }

    /**
     * Requires ShowDialog to have run first; otherwise loadingDialog is still null.
     */
    public void CloseDialog() {
        loadingDialog.dismiss();
    }

    /**
     * A non-cancelable dialog, so the user cannot dismiss it while the toggle-off task is running.
     */
    public void ShowDialog() {
        loadingDialog = new ProgressDialog(context, R.style.ProgressDialogStyle);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Applies a theme as the overlay. A null theme does nothing. Otherwise the app's own live
     * wallpaper is cleared so the two effects do not both run, the theme is written under the
     * OVERLAY keys, and the service is started or told to refresh. Finally the theme id is
     * recorded and the icon set to "on".
     */
    public void addEdgeOverlayApp(Theme theme) {
        if (theme != null) {
            if (isOwnWallpaperSet()) {
                try {
                    WallpaperManager.getInstance(context).clear();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
            // The settings are written before the service is started or notified, so the new
            // values are already in place when it acts.
            applyBorderOverlay(theme);
            if (!isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
                Intent intent = new Intent(context, MyWallpaperWindowEdgeService.class);
                intent.setAction("test.action.start");
                // Width and height come from stored preferences, not from screenWidth.
                intent.putExtra("width", MySharePreferencesEdge.getInt(MySharePreferencesEdge.SCREEN_WIDTH, context));
                intent.putExtra("height", MySharePreferencesEdge.getInt(MySharePreferencesEdge.SCREEN_HEIGHT, context));
                // From API 26, a service launched from the background must be started as a
                // foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, true, context);
            } else {
                // An already running service is not restarted; it gets a broadcast asking it to
                // update all windows.
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "All");
                context.sendBroadcast(intent);
            }
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, theme.getId(), context);
            binding.previewImage.setImageResource(R.drawable.ic_edge_on);
        }
    }

    /**
     * Copies each theme field into the WALLPAPER_* preference keys, mirroring applyBorderOverlay
     * key for key.
     */
    public void applyBorderLiveWallpaper(Theme theme) {
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_SIZE, theme.getSize(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_CORNER_TOP, theme.getCornerTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_CORNER_BOTTOM, theme.getCornerBottom(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_TOP, theme.getNotchTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_TOP, theme.getNotchRadiusTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_BOTTOM, theme.getNotchRadiusBottom(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_BOTTOM, theme.getNotchBottom(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_HEIGHT, theme.getNotchHeight(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_X, theme.getHoleX(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_Y, theme.getHoleY(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_X, theme.getHoleRadiusX(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_Y, theme.getHoleRadiusY(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_CORNER, theme.getHoleCorner(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_WIDTH, theme.getInfilityWidth(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_HEIGHT, theme.getInfilityHeight(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_TOP, theme.getInfilityRadiusTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_BOTTOM, theme.getInfilityRadiusBottom(), context);
        // Indexes 0 to 5 need an array of at least six colors; loadThemes builds seven, so the
        // seventh is never written here.
        int[] colors = theme.getColor();
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_1, toHexColor(colors[0]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_2, toHexColor(colors[1]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_3, toHexColor(colors[2]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_4, toHexColor(colors[3]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_5, toHexColor(colors[4]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_6, toHexColor(colors[5]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_HOLE_SHAPE, theme.getHoleShape());
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_INFILITY_SHAPE, theme.getInfilityShape());
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_SPEED, theme.getSpeed(), context);
        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.WALLPAPER_NOTCH_CHECK, theme.isNotchCheck(), context);
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_SHAPE, theme.getShape());
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_CHECK_BACKGROUND, theme.getCheckBackground(), context);
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_BG, theme.getColorBg());
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_LINK_BG, theme.getLinkBg());
    }

    /**
     * Copies each theme field into the OVERLAY_* preference keys. Colors are stored as "#RRGGBB"
     * through toHexColor, and shape and background strings are stored as they are.
     */
    public void applyBorderOverlay(Theme theme) {
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_SIZE, theme.getSize(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_CORNER_TOP, theme.getCornerTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_CORNER_BOTTOM, theme.getCornerBottom(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_TOP, theme.getNotchTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_TOP, theme.getNotchRadiusTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_BOTTOM, theme.getNotchRadiusBottom(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_BOTTOM, theme.getNotchBottom(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_HEIGHT, theme.getNotchHeight(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_X, theme.getHoleX(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_Y, theme.getHoleY(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_X, theme.getHoleRadiusX(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_Y, theme.getHoleRadiusY(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_CORNER, theme.getHoleCorner(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_WIDTH, theme.getInfilityWidth(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_HEIGHT, theme.getInfilityHeight(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_TOP, theme.getInfilityRadiusTop(), context);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_BOTTOM, theme.getInfilityRadiusBottom(), context);
        int[] colors = theme.getColor();
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_1, toHexColor(colors[0]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_2, toHexColor(colors[1]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_3, toHexColor(colors[2]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_4, toHexColor(colors[3]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_5, toHexColor(colors[4]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_6, toHexColor(colors[5]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_HOLE_SHAPE, theme.getHoleShape());
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_INFILITY_SHAPE, theme.getInfilityShape());
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_SPEED, theme.getSpeed(), context);
        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.OVERLAY_NOTCH_CHECK, theme.isNotchCheck(), context);
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_SHAPE, theme.getShape());
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_CHECK_BACKGROUND, theme.getCheckBackground(), context);
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_BG, theme.getColorBg());
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_LINK_BG, theme.getLinkBg());
    }

    /**
     * Returns true for a click less than 500 ms after the last accepted one, without updating the
     * timestamp. Clicks at 1000, 1300 and 1600 ms give false, true, false, since 1600 - 1000 =
     * 600. The preview toggle and theme opening share this timestamp.
     */
    public boolean doubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Loads the list only when AddNewEdgeFragment.firstLaunch is true. Otherwise the grid stays
     * empty until an enabled CreateOrUpdateEdgesLight event arrives.
     */
    public void firstLoadData() {
        LogUtils.log("ThemeFragment", "firstLoadData: " + AddNewEdgeFragment.firstLaunch);
        if (AddNewEdgeFragment.firstLaunch) {
            LogUtils.log("ThemeFragment", "firstLoadData: ");
            // The isAdded check prevents getActivity from being null when the fragment is
            // detached.
            if (isAdded()) {
                getActivity().runOnUiThread(() -> scheduleDataLoad());
            }
        }
    }

    /**
     * Compares class names against every running service reported by ActivityManager. Returns
     * false when the fragment has no activity, for example while it is detached.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        if (getActivity() != null) {
            for (ActivityManager.RunningServiceInfo info : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Request 200 reports the outcome of applying a live wallpaper; request 5469 resumes applying
     * the overlay after the overlay-permission screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Bails out before showing the toast or dialogs if the fragment or activity is going
            // away.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
            Toast.makeText(getActivity(), getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
            // The rate dialog is offered on every return from request 200, whatever the result,
            // until the "rate_app" flag is set.
            if (!SharePrefUtils.getBoolean("rate_app", false)) {
                new CustomRateDialog().showRateDialog(requireActivity(), null);
            }
            if(resultCode == Activity.RESULT_OK){
                binding.previewImage.setImageResource(R.drawable.ic_edge_on);
                CustomFirebaseEventUtils.logEvent(getActivity(), "EdgeWallpaper_use_success", "", "");
                if (selectedPosition != -1) {
                    MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, selectedPosition, context);
                }
            }else{
                // A cancelled or failed result clears the selected theme id back to -1.
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, -1, context);
            }
        } else if (requestCode == 5469 && Settings.canDrawOverlays(context)) {
            // pendingTheme may be null here; addEdgeOverlayApp then does nothing.
            addEdgeOverlayApp(pendingTheme);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach, so context is available to every later lifecycle callback.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Sticky delivery means an event posted while the fragment was stopped is delivered once it
     * registers in onStart.
     */
    @Subscribe(sticky = true)
    public void onCreateOrUpdate(CreateOrUpdateEdgesLight event) {
        // Events with enabled false are ignored and stay sticky, so they are delivered again at
        // the next registration.
        if (event.getEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new GetDataFromDataBase(EdgeLightListFragment.this).loadThemesAsync("");
                }
            }, 300);
            // Removing the handled event prevents it from triggering another reload at the next
            // onStart.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned root.
        binding = FragmentThemeEdgelightBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, because the wallpaper or service may have changed while the
        // user was away.
        refreshToggleIcon();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if an object is registered twice, so the checks here and in onStop keep
        // registration balanced between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up data first, then the click listener, the progress dialog, and finally the
        // optional first load.
        initScreenAndData();
        setupClickListener();
        initProgressDialog();
        firstLoadData();
    }

    /**
     * Marks the wallpaper inactive and clears it only if this app's live wallpaper is the current
     * one; errors are logged and otherwise ignored.
     */
    public void turnOffWallpaper() {
        wallpaperInactive = true;
        try {
            if (isOwnWallpaperSet()) {
                WallpaperManager.getInstance(context).clear();
            }
        } catch (Exception e) {
            LogUtils.logError("", "");
        }
    }

    /**
     * Turns edge lighting off. The dialog is shown before the background work and closed after it,
     * both on the main thread.
     */
    public class fileSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPostExecute(Void aVoid) {
            CloseDialog();
        }

        @Override
        public void onPreExecute() {
            ShowDialog();
        }
        @Override
        public Void doInBackground(Void... voids) {
            // Clearing the adapter's selection is posted to the UI thread, because doInBackground
            // runs on a worker thread.
            getActivity().runOnUiThread(()-> adapter.clearSelection());
            turnOffWallpaper();
            // The service is stopped and its enable flag cleared only when it is actually running.
            if (isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
                Intent intent1 = new Intent(context, MyWallpaperWindowEdgeService.class);
                intent1.setAction("test.action.stop");
                requireContext();
                context.stopService(intent1);
                MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, false, context);
            }

            // The selected theme id is reset to -1 even if nothing was running.
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, -1, context);
            return null;
        }
    }

    /**
     * Single-use loader: the executor is shut down right after its one task is queued, so a new
     * instance is created for each reload.
     */
    public class GetDataFromDataBase {
        private EdgeLightListFragment fragment;
        /**
         * A single thread runs the query, and its result is posted back to the main looper.
         */
        private ExecutorService executor = Executors.newSingleThreadExecutor();

        public GetDataFromDataBase(EdgeLightListFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Turns every row from getAll into a Theme, reading columns by their position in the
         * CREATE TABLE order. Stored colors have no '#', so one is added before parseColor and
         * before colorBg. The cursor is closed once every row has been read.
         */
        public List loadThemes(String... strings) {
            Cursor cursor = fragment.database.getAll();
            ArrayList arrayList = new ArrayList<Theme>();
            while (cursor.moveToNext()) {
                int[] colors = new int[7];
                colors[0] = Color.parseColor("#" + cursor.getString(6));
                colors[1] = Color.parseColor("#" + cursor.getString(7));
                colors[2] = Color.parseColor("#" + cursor.getString(8));
                colors[3] = Color.parseColor("#" + cursor.getString(9));
                colors[4] = Color.parseColor("#" + cursor.getString(10));
                colors[5] = Color.parseColor("#" + cursor.getString(11));
                // The seventh slot repeats color1 from column 6.
                colors[6] = Color.parseColor("#" + cursor.getString(6));
                // notchCheck is true only when the stored value is exactly 1.
                boolean notchCheck = cursor.getInt(21) == 1;
                int id = cursor.getInt(0);
                // With ads disabled, only ids 1 and 8 are locked; on freshly seeded data these are
                // "Color sample 0" and "Color sample 7".
                boolean isLocked = !AdsManager.isAdsEnabled() && (id == 1 || id == 8);
                arrayList.add(new Theme(id,
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        colors,
                        cursor.getString(12),
                        cursor.getInt(13),
                        "#" + cursor.getString(14),
                        cursor.getString(15),
                        cursor.getInt(16),
                        cursor.getInt(17),
                        cursor.getInt(18),
                        cursor.getInt(19),
                        cursor.getInt(20),
                        notchCheck,
                        cursor.getInt(22),
                        cursor.getInt(23),
                        cursor.getInt(24),
                        cursor.getInt(25),
                        cursor.getInt(26),
                        cursor.getString(27),
                        cursor.getInt(28),
                        cursor.getInt(29),
                        cursor.getInt(30),
                        cursor.getInt(31),
                        cursor.getString(32), isLocked));
            }
            cursor.close();
            return arrayList;
        }

        /**
         * The query runs on the executor thread, and showThemes is posted to the main looper. The
         * varargs are passed through, though loadThemes does not read them.
         */
        public void loadThemesAsync(String... strings) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    List themes = loadThemes(strings);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showThemes(themes);
                        }
                    });
                }
            });
            // shutdown still lets the queued task finish, but any later loadThemesAsync call on
            // this instance would be rejected.
            executor.shutdown();
        }

        /**
         * Rebuilds fragment.themes from the loaded list and binds a new adapter. A null or empty
         * list leaves the grid empty.
         */
        public void showThemes(List list) {
            if (!fragment.themes.isEmpty()) {
                fragment.themes.clear();
            }
            if (list != null && !list.isEmpty()) {
                // Placeholders are added only when ads are disabled and the native-ad placement is
                // enabled; otherwise the rows are copied in as they are.
                if (!AdsManager.isAdsEnabled() && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_EDGE_WALLPAPER_LIST)) {
                    // Insert a native ad placeholder at index 2 and then after every further two themes
                    int adInterval = 2;
                    for (int i = 0; i < list.size(); i++) {
                        // adInterval indexes the source list, so placeholders come before source
                        // items 2, 5, 8 and so on. With six themes the result is t0, t1, ad, t2,
                        // t3, t4, ad, t5, with ads at positions 2 and 6.
                        if (adInterval == i) {
                            fragment.themes.add(new Object());
                            adInterval += 3;
                        }
                        fragment.themes.add(list.get(i));
                    }
                } else {
                    fragment.themes.addAll(list);
                }
            }
            // Binding is skipped when the fragment is detached. This already runs on the main
            // thread, so runOnUiThread executes the block immediately.
            if (fragment.isAdded()) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 2);
                        // A new adapter is created for each load; clicks go through an
                        // interstitial ad before a theme opens, and the second callback does
                        // nothing.
                        fragment.adapter = new EdgeWallpaperAdapter(fragment.themes,
                                fragment.requireActivity(),
                                (position) -> showInterstitialThenOpen(position),
                                (position, name) -> {
                                },
                                false);
                        fragment.binding.themeList.setLayoutManager(layoutManager);
                        fragment.binding.themeList.setItemViewCacheSize(10);
                        fragment.binding.themeList.setHasFixedSize(true);
                        fragment.binding.themeList.setAdapter(fragment.adapter);
                        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                            fragment.progressDialog.dismiss();
                        }
                    }

                    // The theme chooser opens from the ad's completion callback.
                    private void showInterstitialThenOpen(int position) {
                        AdsManager.showInterstitialAd(fragment.requireActivity(), SetAdData.SHOW_INTER_EDGE_WALLPAPER_CLICK, () -> openThemeChooser(position));
                    }

                    // The position indexes fragment.themes, placeholders included, not the source
                    // list. The double-click guard stops the chooser from opening twice.
                    private void openThemeChooser(int position) {
                        if (!fragment.doubleClick()) {
                            fragment.startActivity(new Intent(fragment.getActivity(), ChooseTypeActivity.class)
                                    .putExtra("THEME", (Theme) fragment.themes.get(position))
                                    .putExtra("POSITION", position));
                        }
                    }
                });
            }
        }
    }
}
