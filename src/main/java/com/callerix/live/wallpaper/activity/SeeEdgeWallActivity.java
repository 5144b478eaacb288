/*
 * Lists edge-lighting themes from a local SQLite table in a two-column grid, and either switches
 * the edge effect off or applies a chosen theme through an overlay service, keeping theme settings
 * in shared preferences. onCreate must run setupScreenMetrics before firstLoadData, because that
 * step records the screen width, allocates the theme list and opens the table, seeding ten sample
 * rows whose geometry depends on that width. GetDataFromDataBase reads every row on a background
 * thread, builds Theme objects by column index and rebuilds the adapter on the main thread,
 * optionally inserting an ad placeholder. A local edge_update broadcast triggers a reload.
 * onActivityResult finishes the results for request code 200, for the overlay-permission check and
 * for the store page.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.callerix.live.wallpaper.Database.ThemeEdgeDataBase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.EdgeWallpaperAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivitySeeEdgeWallBinding;
import com.callerix.live.wallpaper.fragment.AddNewEdgeFragment;
import com.callerix.live.wallpaper.fragment.HomeFragment;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.service.MyWallpaperWindowEdgeService;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the grid state that the inner loader and task share: edgeThemes backs the adapter,
 * database is the open table, and the selection fields carry data from a click to the matching
 * onActivityResult branch.
 */
public class SeeEdgeWallActivity extends BaseActivity {
    ActivitySeeEdgeWallBinding binding;
    public ThemeEdgeDataBase database;
    /**
     * Width in pixels, 0 until setupScreenMetrics runs; the new-theme template and the seeded rows
     * derive their notch and hole positions from it.
     */
    private int screenWidth = 0;
    ProgressDialog loadingDialog;
    /**
     * Created while the activity is constructed on the main thread, so runnables that reloadThemes
     * posts here run on the UI thread.
     */
    private Handler handler = new Handler();
    public EdgeWallpaperAdapter wallpaperAdapter;
    public Context context;
    /**
     * Time of the last click that doubleClick accepted; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;
    /**
     * Theme that addEdgeOverlayApp applies when request code 5469 returns with overlay drawing
     * allowed; if it is null, that call returns at once.
     */
    public Theme selectedTheme;
    /**
     * Row position and value saved by the store callback, then handed back to the adapter when the
     * LIVE_REQUEST_CODE result arrives.
     */
    private int selectedPosition = 0;
    private String selectedValue = "0";
    public ProgressDialog progressDialog;
    /**
     * Raw list shared with the adapter: Theme objects plus, when the native ad slot is on, one
     * plain Object placeholder, so any cast to Theme must skip that entry.
     */
    public List edgeThemes;
    public boolean isWallpaperOff = true;
    /**
     * Saved as the selected theme id only after a successful request-code-200 result; -1 means no
     * id is pending.
     */
    public int pendingThemeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySeeEdgeWallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Utils.prepareActivity(this);
        binding.titleText.setText(getString(R.string.edge_wallpaper));


        // The banner goes into actionsLayout with the shimmer layout as its placeholder; the
        // callbacks only toggle the shimmer view's visibility.
        AdsManager.showBannerAd(this,
                binding.actionsLayout,
                binding.shimmerLayout.shimmerLayout,
                SetAdData.SHOW_BANNER_EDGE_WALLPAPER_LIST_SCREEN,
                AppDataUtils.CustomBannerAdSize.BANNER,
                new AppDataUtils.BannerAdCallback() {
                    @Override
                    public void onAdFailed() {

                        // Hides the placeholder when no banner could be shown.
                        binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {

                        binding.shimmerLayout.shimmerLayout.setVisibility(View.VISIBLE);
                    }
                });

        // Tapping the thumbnail closes this screen.
        binding.thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be set before setupScreenMetrics, because createTable, the seeding code and the
        // preference helpers all read this field.
        context = SeeEdgeWallActivity.this;

        // edgeSet picks the initial toggle icon; it becomes true after a successful
        // request-code-200 result and false when the user turns the effect off here.
        if (SharePrefUtils.getBoolean("edgeSet", false)) {
            binding.overlayImage.setImageResource(R.drawable.ic_edge_on);
        } else {

            binding.overlayImage.setImageResource(R.drawable.ic_edge_off);
        }
        // Builds a default theme and opens the editor with it. Geometry depends on screenWidth:
        // for 1080 px, marginSensei is 540 - 200 = 340 for both notch offsets, and side is 540 for
        // the hole's x position.
        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int marginSensei = screenWidth / 2 - 200;
                int side = screenWidth / 2;
                int speedAnim = 5;
                int size = 20;
                int radius = 0;
                int radiusBottom = 0;
                int heightNotch = 150;
                int isBackgroundSelection = 0;
                boolean alphaNotch = false;
                String linkBg = "";
                String shapeUFO = "line";
                String holeShape = "No";

                // Seven colors fill the theme's color array; the seventh repeats edge_color_1,
                // just as queryThemes repeats the first stored color in slot seven.
                int hexcolor1 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_1);
                int hexcolor2 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_2);
                int hexcolor3 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_3);
                int hexcolor4 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_4);
                int hexcolor5 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_5);
                int hexcolor6 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_6);
                int hexcolor7 = ContextCompat.getColor(SeeEdgeWallActivity.this, R.color.edge_color_1);
                int[] hexcolors = {hexcolor1, hexcolor2, hexcolor3, hexcolor4, hexcolor5, hexcolor6, hexcolor7};

                // Id 0 cannot clash with table rows, whose AUTOINCREMENT ids start at 1. Arguments
                // follow the order queryThemes uses: speed 5, size 20, corners 0, line shape, no
                // background, black background color, then notch, hole and the 100x50 shape with
                // radius 30, and false for the flag queryThemes computes as isAdActive.
                Theme theme = new Theme(0, getResources().getString(R.string.new_theme), speedAnim, size, radius, radiusBottom, hexcolors, shapeUFO, isBackgroundSelection, "#000000", linkBg, marginSensei, marginSensei, heightNotch,
                        50, 50, alphaNotch, side, 100, 60, 60, 50, holeShape, 100, 50, 30, 30, "No", false);


                // The theme travels as a Serializable inside a nested Bundle under "theme", with
                // the extra active set to create.
                Intent intent = new Intent(SeeEdgeWallActivity.this, MainEdgeWallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("theme", theme);
                intent.putExtra("bundle", bundle);
                intent.putExtra("active", "create");
                startActivity(intent);
            }
        });

        // Order matters: setupScreenMetrics sets screenWidth, allocates edgeThemes and opens or
        // seeds the table before firstLoadData can fill the grid, and the dialog exists before a
        // load tries to dismiss it.
        setupScreenMetrics();
        // Listens for local edge_update broadcasts while the activity lives; onDestroy removes the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("edge_update"));
        setupEdgeButton();
        initProgressDialog();
        firstLoadData();
    }

    /**
     * Masks off the alpha byte and pads to six hex digits: an opaque color with RGB EB1111 becomes
     * "#EB1111", 0x0000FF becomes "#0000FF", and a translucent color formats the same as its
     * opaque form.
     */
    private String intToHex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * True only when the current wallpaper is a live wallpaper from this package; getWallpaperInfo
     * gives null for a static wallpaper, which yields false.
     */
    private boolean isOwnWallpaperActive() {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName());
    }

    /**
     * Opens database version 1 named ThemeDataBase and creates the Themes table only if it is
     * missing, so rows survive later launches.
     */
    private void createTable() {
        database = new ThemeEdgeDataBase(context, "ThemeDataBase", null, 1);
        // Column order is a contract: the seed INSERTs supply values by position and queryThemes
        // reads columns by index 0 to 32, so adding or moving a column means changing all three.
        database.insert("CREATE TABLE IF NOT EXISTS Themes(Id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, speed INTEGER, size INTEGER,cornerTop INTEGER, cornerBottom INTEGER, color1 TEXT, color2 TEXT, color3 TEXT, color4 TEXT, color5 TEXT, color6 TEXT, shape TEXT, checkBackground INTEGER, colorBg TEXT, linkBg TEXT, notchTop INTEGER, notchBottom INTEGER, notchHeight INTEGER, notchRadiusBottom INTEGER, notchRadiusTop INTEGER, notchCheck INTEGER, holeX INTEGER, holeY INTEGER, holeRadiusX INTEGER, holeRadiusY INTEGER, holeCorner INTEGER, holeShape TEXT, infilityWidth INTEGER, infilityHeight INTEGER, infilityRadiusTop INTEGER, infilityRadiusBottom INTEGER, infilityShape TEXT)");
        // Seeding reads screenWidth, so setupScreenMetrics must assign it before calling this
        // method.
        insertDefaultThemes();
    }

    /**
     * This toggle only turns the effect off; applying a theme happens from other flows.
     */
    private void setupEdgeButton() {
        binding.overlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted tap are ignored.
                if (doubleClick()) return;
                
                WallpaperInfo currentWallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
                boolean isEdgeServiceRunning = isMyServiceRunning(MyWallpaperWindowEdgeService.class);
                
                Log.e("ThemeFragment", "onClick: isMyServiceRunning" + isEdgeServiceRunning);

                // The effect counts as on if this package's live wallpaper is current or the
                // overlay service is running; if neither holds, only a toast appears and no state
                // changes.
                boolean isWallpaperActive = currentWallpaperInfo != null && 
                                          currentWallpaperInfo.getPackageName().equals(context.getPackageName());
                                          
                if (!isWallpaperActive && !isEdgeServiceRunning) {
                    Toast.makeText(context, context.getString(R.string.edge_not_applied), Toast.LENGTH_SHORT).show();
                } else {
                    
                    // Preference and icon flip at once; the task then clears the wallpaper, stops
                    // the service and resets the selected theme id.
                    SharePrefUtils.putBoolean("edgeSet", false);
                    binding.overlayImage.setImageResource(R.drawable.ic_edge_off);
                    new fileSaveTask().execute();
                }
            }
        });
    }

    /**
     * Returns its argument unchanged, so each seed value below is stored exactly as written.
     */
    private String normalizeValue(String value) {
        return value;
    }

    /**
     * Shared dialog created without being shown and not closable by an outside tap; showThemes
     * dismisses it if it is showing when a load finishes.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
    }

    // Seeds the database with the sample themes only once
    private void insertDefaultThemes() {
        // DEFAULT_THEMES_INSERTED is written only after all ten INSERTs, so the block runs again
        // on a later launch if the flag was never set.
        if (!MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.DEFAULT_THEMES_INSERTED, context)) {
            String shapeLine   = normalizeValue("line");
            String shapeDot    = normalizeValue("dot");
            String shapeHeart  = normalizeValue("heart");
            String shapeSun    = normalizeValue("sun");
            String shapeMoon   = normalizeValue("moon");
            String shapeSnow   = normalizeValue("snow");

            // Colors are stored as six hex digits without '#'; queryThemes adds the prefix before
            // parsing.
            String colorBlack  = normalizeValue("000000");
            String linkBg      = normalizeValue("link");

            String noVal       = normalizeValue("No");

            String c1a = normalizeValue("EB1111");
            String c1b = normalizeValue("1A11EB");
            String c1c = normalizeValue("EB11DA");
            String c1d = normalizeValue("11D6EB");
            String c1e = normalizeValue("EBDA11");
            String c1f = normalizeValue("11EB37");

            String c2   = normalizeValue("ff1926");
            String c2b  = normalizeValue("ff28af");
            String c3a  = normalizeValue("ee0979");
            String c3b  = normalizeValue("ff6a00");
            String c4   = normalizeValue("00fdff");
            String c4b  = normalizeValue("b7f348");
            String c5a  = normalizeValue("f9b642");
            String c5b  = normalizeValue("9c5c04");
            String c6a  = normalizeValue("7303c0");
            String c6b  = normalizeValue("ec38bc");
            String c6c  = normalizeValue("fdeff9");
            String c7a  = normalizeValue("1a2a6c");
            String c7b  = normalizeValue("b21f1f");
            String c7c  = normalizeValue("ec38bc");

            String c8a = "40E0D0", c8b = "FF8C00", c8c = "FF0080";
            String c8as = normalizeValue(c8a);
            String c8bs = normalizeValue(c8b);
            String c8cs = normalizeValue(c8c);

            String c9a = "1E9600", c9b = "FFF200", c9c = "FF0080";
            String c9as = normalizeValue(c9a);
            String c9bs = normalizeValue(c9b);
            String c9cs = normalizeValue(c9c);

            String c10a = "12c2e9", c10b = "c471ed", c10c = "f64f59";
            String c10as = normalizeValue(c10a);
            String c10bs = normalizeValue(c10b);
            String c10cs = normalizeValue(c10c);

            // Geometry comes from the width at seeding time: with screenWidth 1080, mid is 540 and
            // left is 340, and those numbers stay in the rows even if the width later changes.
            int w   = screenWidth;
            int mid = w / 2;
            int left = mid - 200;

            // Position in the INSERT decides the column: spd goes to speed, w1 (40) to size, h
            // (50) to cornerTop, r1 (50) to cornerBottom and notchRadiusBottom, r2 (50) to
            // notchRadiusTop.
            int spd  = 7;
            int w1   = 40;
            int h    = 50;
            int r1   = 50;
            int r2   = 50;

            // bgFlag fills checkBackground and ln1Flag fills notchCheck; a 0 there reads back as
            // false in queryThemes.
            int bgFlag   = 0;
            int ln1Flag  = 0;

            // notchH fills notchHeight, holeH fills holeY, innerH fills both hole radii, radius1
            // fills holeCorner, and the inf values fill the four infility width, height and radius
            // columns.
            int notchH    = 150;
            int holeH     = 100;
            int innerH    = 60;
            int radius1   = 50;
            int infWidth  = 100;
            int infHeight = 50;
            int infRadius = 30;
            
            // Numbers are concatenated as quoted text; SQLite's INTEGER column affinity stores '7'
            // as 7, so getInt reads them back. The leading null lets AUTOINCREMENT assign Id,
            // which is 1 for this row on an empty table.
            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 0',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c1a + "','"
                    + c1b + "','"
                    + c1c + "','"
                    + c1d + "','"
                    + c1e + "','"
                    + c1f + "','"
                    + shapeLine + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            // On an empty table this row gets Id 2 though its title says sample 2 and the next
            // says sample 1; queryThemes checks the id, not the title.
            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 2',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c2 + "','"
                    + c2 + "','"
                    + c2 + "','"
                    + c2b + "','"
                    + c2b + "','"
                    + c2b + "','"
                    + shapeDot + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 1',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c3a + "','"
                    + c3b + "','"
                    + c3a + "','"
                    + c3b + "','"
                    + c3a + "','"
                    + c3b + "','"
                    + shapeHeart + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            // Each row still supplies six colors, one per color column, even where most of them
            // repeat.
            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 3',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c4 + "','"
                    + c4 + "','"
                    + c4 + "','"
                    + c4b + "','"
                    + c4 + "','"
                    + c4 + "','"
                    + shapeSun + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 4',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c5a + "','"
                    + c5a + "','"
                    + c5a + "','"
                    + c5b + "','"
                    + c5a + "','"
                    + c5a + "','"
                    + shapeMoon + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 5',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c6a + "','"
                    + c6b + "','"
                    + c6c + "','"
                    + c6a + "','"
                    + c6b + "','"
                    + c6c + "','"
                    + shapeSnow + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 6',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c7a + "','"
                    + c7b + "','"
                    + c7c + "','"
                    + c7a + "','"
                    + c7b + "','"
                    + c7c + "','"
                    + shapeLine + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            // Eighth row inserted, so on an empty table it gets Id 8, one of the two ids
            // queryThemes flags.
            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 7',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c8as + "','"
                    + c8bs + "','"
                    + c8cs + "','"
                    + c8as + "','"
                    + c8bs + "','"
                    + c8cs + "','"
                    + shapeHeart + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 8',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c9as + "','"
                    + c9bs + "','"
                    + c9cs + "','"
                    + c9as + "','"
                    + c9bs + "','"
                    + c9cs + "','"
                    + shapeSun + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            // Tenth and last default row; the flag below is written after it.
            database.insert("INSERT INTO Themes VALUES("
                    + "null,"
                    + "'Color sample 9',"
                    + "'" + spd + "','"
                    + w1 + "','"
                    + h + "','"
                    + r1 + "','"
                    + c10as + "','"
                    + c10bs + "','"
                    + c10cs + "','"
                    + c10as + "','"
                    + c10bs + "','"
                    + c10cs + "','"
                    + shapeSnow + "','" + bgFlag + "','"
                    + colorBlack + "','"
                    + linkBg + "','"
                    + left + "','"
                    + left + "','"
                    + notchH + "','" + r1 + "','"
                    + r2 + "','"
                    + ln1Flag + "','"
                    + mid + "','"
                    + holeH + "','"
                    + innerH + "','"
                    + innerH + "','"
                    + radius1 + "','"
                    + noVal + "','"
                    + infWidth + "','"
                    + infHeight + "','"
                    + infRadius + "','"
                    + infRadius + "','"
                    + noVal + "')"
            );

            // Marks seeding done; later calls skip the whole block while the flag stays true.
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.DEFAULT_THEMES_INSERTED, true, context);
        }
    }
    /**
     * Defers the reload by 300 ms on the main-thread handler; the posted runnable is built with
     * this activity.
     */
    private void reloadThemes() {
        handler.postDelayed(new SeeEdgeWallActivityClosure5(this), 300L);
    }

    /**
     * Reads the default display's width in pixels for the current orientation, then allocates
     * edgeThemes before createTable so the list exists before any load.
     */
    private void setupScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        edgeThemes = new ArrayList<>();
        createTable();
    }

    /**
     * Receives the local edge_update broadcast registered in onCreate.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 300 ms before reloading; the Handler binds to the thread calling onReceive,
            // which for local broadcasts is the main thread.
            new Handler().postDelayed(this::reloadData, 300);
        }

        private void reloadData() {
            // Goes through the same firstLaunch check as onCreate, so the broadcast has no effect
            // while that flag is false.
            firstLoadData();
        }
    };

    /**
     * Turns the edge effect off: shows a blocking dialog, clears the selection, the live
     * wallpaper, the overlay service and the saved theme id, then closes the dialog.
     */
    public class fileSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            ShowDialog();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Clearing the adapter selection touches views, so it is posted to the UI thread
            // rather than run on this background thread.
            runOnUiThread(this::refreshAdapter);
            
            // Both steps run whichever effect was on: the live wallpaper is cleared only if it
            // belongs to this package, and the service is stopped only if it is running.
            turnOffWallpaper();
            
            if (isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
                Intent intent = new Intent(context, MyWallpaperWindowEdgeService.class);
                intent.setAction("test.action.stop");
                context.stopService(intent);
                // KEY_SERVICE_ENABLE is cleared only when a running service was found and stopped.
                MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, false, context);
            }
            
            // -1 records that no theme is selected, the same value a cancelled request-code-200
            // result writes.
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, -1, context);
            return null;
        }

        private void refreshAdapter() {
            wallpaperAdapter.clearSelection();
        }

        @Override
        public void onPostExecute(Void result) {
            // Closes the dialog opened in onPreExecute once the background work has returned.
            CloseDialog();
        }
    }

    /**
     * loadingDialog is assigned only in ShowDialog, so this must follow a ShowDialog call.
     */
    public void CloseDialog() {
        loadingDialog.dismiss();
    }

    /**
     * Each call builds a new dialog that cannot be cancelled and replaces the reference, so
     * CloseDialog can close only the latest one.
     */
    public void ShowDialog() {
        loadingDialog = new ProgressDialog(context, R.style.ProgressDialogTheme);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Applies a theme as the window overlay: stores its values, starts or signals the service,
     * then saves the theme id and shows the on icon.
     */
    public void addEdgeOverlayApp(Theme theme) {
        if (theme == null) {
            return;
        }

        // A live wallpaper from this package is removed before the overlay is applied; an
        // exception from clear is caught and the theme is applied anyway.
        if (isOwnWallpaperActive()) {
            try {
                WallpaperManager.getInstance(context).clear();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        // Theme values go into the OVERLAY_* preferences before the service is started or
        // signalled.
        applyBorderOverlay(theme);

        // If not running, the service starts with the stored screen width and height, as a
        // foreground service from API 26 on; otherwise Const.changeWindowManagerAction is
        // broadcast with ControlWindow set to All.
        if (!isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
            Intent intent = new Intent(context, MyWallpaperWindowEdgeService.class);
            intent.setAction("test.action.start");
            intent.putExtra("width", MySharePreferencesEdge.getInt(MySharePreferencesEdge.SCREEN_WIDTH, context));
            intent.putExtra("height", MySharePreferencesEdge.getInt(MySharePreferencesEdge.SCREEN_HEIGHT, context));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, true, context);
        } else {
            Intent intent = new Intent(Const.changeWindowManagerAction);
            intent.putExtra("ControlWindow", "All");
            context.sendBroadcast(intent);
        }
        
        // The selected id and icon update in both branches.
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, theme.getId(), context);
        binding.overlayImage.setImageResource(R.drawable.ic_edge_on);
    }
    /**
     * Copies every theme field into the WALLPAPER_* keys, mirroring applyBorderOverlay, which
     * writes the same fields to OVERLAY_* keys; add any new field to both.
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

        // Only the first six colors are stored, so the array needs at least six entries; the
        // seventh, a copy of the first, is not saved. Each is written as #RRGGBB via intToHex.
        int[] color = theme.getColor();
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_1, intToHex(color[0]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_2, intToHex(color[1]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_3, intToHex(color[2]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_4, intToHex(color[3]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_5, intToHex(color[4]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.WALLPAPER_COLOR_6, intToHex(color[5]));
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
     * Same field-by-field copy as applyBorderLiveWallpaper, but into the OVERLAY_* keys used when
     * addEdgeOverlayApp starts or signals the service.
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

        // Same six-color rule: at least six entries, each stored as #RRGGBB with the alpha
        // dropped.
        int[] color = theme.getColor();
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_1, intToHex(color[0]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_2, intToHex(color[1]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_3, intToHex(color[2]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_4, intToHex(color[3]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_5, intToHex(color[4]));
        MySharePreferencesEdge.putString(context, MySharePreferencesEdge.OVERLAY_COLOR_6, intToHex(color[5]));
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
     * Rejects a click within 500 ms of the last accepted one, measured from accepted clicks only:
     * clicks at 1000, 1300 and 1600 ms give accept, reject (300 ms), accept (600 ms after 1000).
     */
    public boolean doubleClick() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    /**
     * Loads themes off the main thread and rebuilds the grid; it works on the activity passed in
     * rather than its own state.
     */
    public class GetDataFromDataBase {
        private SeeEdgeWallActivity activity;
        /**
         * loadThemesAsync shuts this executor down right after submitting, so each instance serves
         * one load; a second call on the same instance throws RejectedExecutionException.
         */
        private ExecutorService executor = Executors.newSingleThreadExecutor();
        public GetDataFromDataBase(SeeEdgeWallActivity activity) {
            this.activity = activity;
        }
        /**
         * Reads every row returned by getAll on the calling thread and closes the cursor after the
         * loop.
         */
        public List queryThemes(String... query) {
            Cursor cursor = activity.database.getAll();
            ArrayList<Theme> themesFromDatabase = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Seven colors per theme: the six stored hex strings with '#' added, and the first
                // repeated in slot seven; "EB1111" parses to the opaque 0xFFEB1111. A stored value
                // that is not valid hex makes parseColor throw.
                int[] colors = new int[]{Color.parseColor("#" + cursor.getString(6)), Color.parseColor("#" + cursor.getString(7)), Color.parseColor("#" + cursor.getString(8)), Color.parseColor("#" + cursor.getString(9)), Color.parseColor("#" + cursor.getString(10)), Color.parseColor("#" + cursor.getString(11)), Color.parseColor("#" + cursor.getString(6))};
                // Only 1 reads as true; any other stored value reads as false.
                boolean isNotchChecked = cursor.getInt(21) == 1;
                int themeId = cursor.getInt(0);
                // Themes 1 and 8 stay locked unless the user is premium
                boolean isAdActive = !AdsManager.isAdsEnabled() && (themeId == 1 || themeId == 8);
                // Arguments follow column order, except that colorBg gets a '#' prefix and
                // notchCheck arrives as a boolean.
                themesFromDatabase.add(new Theme(themeId, cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), colors, cursor.getString(12), cursor.getInt(13), "#" + cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getInt(17), cursor.getInt(18), cursor.getInt(19), cursor.getInt(20), isNotchChecked, cursor.getInt(22), cursor.getInt(23), cursor.getInt(24), cursor.getInt(25), cursor.getInt(26), cursor.getString(27), cursor.getInt(28), cursor.getInt(29), cursor.getInt(30), cursor.getInt(31), cursor.getString(32), isAdActive));
            }
            cursor.close();
            return themesFromDatabase;
        }
        /**
         * Queries on the executor thread, then hands the list to showThemes on the main looper.
         */
        public void loadThemesAsync(String... query) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    List themesList = queryThemes(query);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showThemes(themesList);
                        }
                    });
                }
            });
            executor.shutdown();
        }
        /**
         * Rebuilds edgeThemes from the loaded themes and installs a new layout manager and adapter
         * on the grid.
         */
        public void showThemes(List themes) {
            // Clearing first keeps repeated loads from appending duplicates; a null or empty
            // result leaves an empty grid.
            if (!activity.edgeThemes.isEmpty()) {
                activity.edgeThemes.clear();
            }
            if (themes != null && !themes.isEmpty()) {
                if (!AdsManager.isAdsEnabled()
                        && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_EDGE_WALLPAPER_LIST)) {

                    // Placeholder item for the native ad at position 2
                    for (int i = 0; i < themes.size(); i++) {
                        // Themes A, B, C, D become A, B, placeholder, C, D; with fewer than three
                        // themes no placeholder is added.
                        if (2 == i) activity.edgeThemes.add(new java.lang.Object());
                        activity.edgeThemes.add(themes.get(i));
                    }
                } else {
                    activity.edgeThemes.addAll(themes);
                }
            }

            // Already on the main thread when called from loadThemesAsync, so this runs at once;
            // every load replaces the layout manager and adapter.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Two columns; positions the adapter reports as view type 2 take the full row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Read at layout time, when activity.wallpaperAdapter already holds
                            // the adapter created below.
                            if (activity.wallpaperAdapter.getItemViewType(position) == 2) {
                                return 2;
                            } else {
                                return 1;

                            }
                        }
                    });

                    // Theme clicks open ChooseTypeActivity, and the store callback opens this
                    // app's store page through toGooglePlay.
                    activity.wallpaperAdapter = new EdgeWallpaperAdapter(
                            activity.edgeThemes,
                            activity,
                            position -> openChooseType(position),
                            (position, value) -> openPlayStore(position, value),
                            false
                    );


                    activity.binding.recyclerView.setLayoutManager(gridLayoutManager);
                    activity.binding.recyclerView.setItemViewCacheSize(10);
                    activity.binding.recyclerView.setHasFixedSize(true);
                    activity.binding.recyclerView.setAdapter(activity.wallpaperAdapter);
                    // Dismisses the shared dialog once the grid is set up.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                }

                // Saves the row and value so onActivityResult can hand them back to the adapter
                // after the store page returns.
                private void openPlayStore(int position, String liveVideoPackageName) {
                    selectedPosition = position;
                    selectedValue = liveVideoPackageName;
                    toGooglePlay(SeeEdgeWallActivity.this, HomeFragment.LIVE_REQUEST_CODE);
                }

                private void openChooseType(int position) {
                    // Uses the activity's 500 ms guard against repeat taps.
                    if (activity.doubleClick()) return;
                    Intent intent = new Intent(
                            SeeEdgeWallActivity.this,
                            ChooseTypeActivity.class
                    );

                    // position must point at a Theme, since the placeholder Object cannot be cast;
                    // the theme goes as a Serializable extra with its list position.
                    intent.putExtra("THEME", (Theme) edgeThemes.get(position));
                    intent.putExtra("POSITION", position);
                    SeeEdgeWallActivity.this.startActivity(intent);

                }


            });
        }


    }

    /**
     * Reloads only while AddNewEdgeFragment.firstLaunch is true; on the main thread runOnUiThread
     * runs reloadThemes at once, from other threads it posts it.
     */
    public void firstLoadData() {
        LogUtils.log("ThemeFragment", "firstLoadData: " + AddNewEdgeFragment.firstLaunch);
        if (AddNewEdgeFragment.firstLaunch) {
            LogUtils.log("ThemeFragment", "firstLoadData: ");
            runOnUiThread(this::reloadThemes);
        }
    }


    /**
     * Clears the live wallpaper only when it belongs to this package; the overlay service is left
     * to the caller.
     */
    public void turnOffWallpaper() {
        isWallpaperOff = true;
        try {
            if (isOwnWallpaperActive()) {
                WallpaperManager.getInstance(context).clear();
            }

        } catch (Exception e) {
            // Any exception from clearing is caught, so the rest of the turn-off work in
            // fileSaveTask still runs.
            LogUtils.logError("", "");

        }
    }

    /**
     * Matches running services by fully qualified class name and returns on the first match.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String serviceName = service.service.getClassName();
            if (serviceClass.getName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Handles request code 200, request code 5469 and the store page; only the success case for
     * 200 returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Request 200 is handled only while the activity is not finishing.
            if (!isFinishing()) {
                if (resultCode == RESULT_OK) {
                    SharePrefUtils.putBoolean("edgeSet", true);
                    binding.overlayImage.setImageResource(R.drawable.ic_edge_on);
                    CustomFirebaseEventUtils.logEvent(SeeEdgeWallActivity.this, "EdgeWallpaper_use_success", "", "");
                    Toast.makeText(SeeEdgeWallActivity.this, getString(R.string.edge_applied), Toast.LENGTH_SHORT).show();
                    // The rate dialog appears after each success until rate_app is true.
                    if (!SharePrefUtils.getBoolean("rate_app", false)) {
                        new CustomRateDialog().showRateDialog(SeeEdgeWallActivity.this, null);
                    }
                    // Save theme ID after wallpaper is successfully set
                    if (pendingThemeId != -1) {
                        // Saved only if a theme id was recorded beforehand; otherwise the stored
                        // id is left as it was.
                        MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, pendingThemeId, context);
                    }
                    return;
                }
                // User cancelled or failed
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, -1, context);
            }
        } else if (requestCode == 5469 && Settings.canDrawOverlays(context)) {
            // Reached only when request code 5469 returns and overlay drawing is allowed; without
            // the permission nothing is applied.
            addEdgeOverlayApp(selectedTheme);
        }
        
        // Handling for Play Store return
        if (requestCode == HomeFragment.LIVE_REQUEST_CODE) {
            // Hands the saved row and value back to the adapter, which a load must have created by
            // then.
            wallpaperAdapter.onReturnedFromPlayStore(selectedPosition, selectedValue);
        }
    }

    /**
     * Opens this app's own store listing for a result; the result arrives in this activity's
     * onActivityResult whatever activity is passed.
     */
    public void toGooglePlay(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" +
                    activity.getPackageName()));
            PackageManager packageManager = activity.getPackageManager();
            List resolveInfo = packageManager.queryIntentActivities(intent, 65536);
            // Launches only if at least one activity resolves the market link; with none, nothing
            // opens and no result comes back.
            if (resolveInfo.size() >= 1) {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows on every resume once a load has created the adapter; before that it is
        // null.
        if(wallpaperAdapter!=null){
            wallpaperAdapter.notifyDataSetChanged();
        }
        // When AdsManager.isAdsEnabled() is true, the banner container and its shimmer are hidden.
        if (AdsManager.isAdsEnabled()) {
            binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
            binding.actionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }


}
