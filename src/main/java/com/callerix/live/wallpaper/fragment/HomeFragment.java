/*
 * Runs the app's home screen. It fetches category, trending, parallax and live wallpaper lists
 * from the configured domain and shows each one in a horizontal RecyclerView. It also seeds and
 * reads a local table of edge-lighting themes. Parallax clicks flow through onImageClick, then
 * getCurrentParallaxWallpaper, then either the cached layer folder or DownloadService with
 * DownloadReceiver, and finally the system live-wallpaper chooser through wallpaperLauncher. Many
 * fields are written by one callback and read by a later one (folderName, baseUrl, imageUrl,
 * liveModel, the pending values), so the order of calls matters. hostActivity is set in
 * onCreateView, and every helper assumes it is set.
 */
package com.callerix.live.wallpaper.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.Database.ThemeEdgeDataBase;
import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.AutoWallChangeActivity;
import com.callerix.live.wallpaper.activity.ChooseTypeActivity;
import com.callerix.live.wallpaper.activity.DoubleWallpaperActivity;
import com.callerix.live.wallpaper.activity.FavouriteActivity;
import com.callerix.live.wallpaper.activity.LiveWallPreviewActivity;
import com.callerix.live.wallpaper.activity.SeeAllParallaxActivity;
import com.callerix.live.wallpaper.activity.SimpleWallpaperViewActivity;
import com.callerix.live.wallpaper.activity.WallpaperCategoryActivity;
import com.callerix.live.wallpaper.adapters.EdgeWallpaperAdapter;
import com.callerix.live.wallpaper.adapters.LiveWallpaperListAdapter;
import com.callerix.live.wallpaper.adapters.ParallaxWallpaperListAdapter;
import com.callerix.live.wallpaper.adapters.WallpaperAdapter;
import com.callerix.live.wallpaper.adapters.WallpaperCategoryAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.FragmentHomeBinding;
import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import com.callerix.live.wallpaper.model.LiveWallpaperModel;
import com.callerix.live.wallpaper.model.ParallaxWallpaperListModel;
import com.callerix.live.wallpaper.model.ParallaxWallpaperModel;
import com.callerix.live.wallpaper.model.SimpleWallpaperCategory;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.model.TrendingWallpaper;
import com.callerix.live.wallpaper.model.Wallpaper;
import com.callerix.live.wallpaper.parallax.service.DownloadService;
import com.callerix.live.wallpaper.parallax.service.WallPaperService;
import com.callerix.live.wallpaper.service.MyWallpaperWindowEdgeService;
import com.callerix.live.wallpaper.service.VideoLiveWallpaper;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.OnListFragmentInteractionListener;
import com.callerix.live.wallpaper.utils.OnWallpaperClick;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.callerix.live.wallpaper.utils.VolleyService;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Adapters and dialogs call back into the fragment through the listener interfaces it implements:
 * category clicks, parallax image clicks, live video clicks, searched-wallpaper clicks, and the
 * DownloadListener callbacks onDownloadComplete and onError.
 */
@SuppressLint({})
public class HomeFragment extends Fragment implements OnListFragmentInteractionListener, ParallaxWallpaperListAdapter.OnImageItemClickListener, LiveWallpaperListAdapter.OnVideoItemClickListener, OnWallpaperClick, DownloadListener {
    private FragmentHomeBinding binding;
    private WallpaperCategoryAdapter categoryAdapter;
    // Raw list that holds SimpleWallpaperCategory entries mixed with plain Object placeholders,
    // which getCategoryList inserts between every six categories when native list ads are enabled.
    private final List categoryItems = new ArrayList<>();
    // Stays null until loadLiveWallpapers receives a non-empty list. While it is null, updateLive
    // triggers a fresh fetch instead of a refresh.
    LiveWallpaperListAdapter liveAdapter;
    private WallpaperAdapter trendingAdapter;

    // The adapter is given this same list, so it is cleared and refilled in place instead of
    // replaced. A later notifyDataSetChanged then sees the new contents.
    ArrayList liveItems = new ArrayList<>();
    ArrayList parallaxItems = new ArrayList<>();
    // Created with the no-argument constructor, so it posts to the looper of the thread that
    // constructs the fragment. loadLocalThemesDelayed uses it for its 300 ms delay.
    private final Handler handler = new Handler();
    // Set by initScreenMetrics and read by insertSampleThemes to position the default notch and
    // hole. It stays 0 if themes are seeded before the metrics are read.
    private int screenWidth = 0;
    public  EdgeWallpaperAdapter edgeAdapter;


    // Created in initScreenMetrics and refilled in place by GetDataFromDataBase.updateThemeList.
    // The edge adapter receives this same list, and openThemeChooser indexes into it by adapter
    // position.
    public List themeList;


    // Timestamp of the last accepted showWallpaperSetDialog call, used for its 1000 ms debounce.
    private long lastClickTime = 0;
    // Only accepted clicks move this timestamp forward (see doubleClick), so a burst of rejected
    // taps does not extend the 500 ms window.
    private long lastDoubleClickTime = 0; // Track the last time the method was triggered

    ParallaxWallpaperListAdapter parallaxAdapter;
    Dialog progressDialog;
    Dialog loadingDialog;
    LinearLayout adContainer;
    ShimmerFrameLayout adShimmer;
    // Counts parallax layers whose download reported 100 percent. onImageClick resets it, and
    // every DownloadReceiver of the current batch increments it, so all receivers share one count.
    int completedCount = 0;
    // Domain with any trailing slash removed, set when the parallax layer list arrives. It
    // prefixes each layer path and forms the fallback image URL in the static-wallpaper dialogs.
    String baseUrl;
    // Image URL of the last clicked parallax item. The fallback dialogs append it to baseUrl.
    String imageUrl;
    // Decimal string of the clicked parallax id. It names the cache subfolder whose existence
    // decides between applying at once and downloading first.
    String folderName;
    // Set by onVideoClick and read by openLivePreview, so a click must store it before any preview
    // is opened.
    LiveWallpaperModel liveModel;
    // Static location passed to wallDatabase.insertLiveWallpaper in onDownloadComplete, together
    // with downloadName and appFolder.
    public static String downloadFolder;
    public static String appFolder = "WallpaperApp";
    String downloadName;
    Boolean isLoading = false;
    // Kept so that, on return from the store page with PARALLAX_REQUEST_CODE, onActivityResult can
    // reapply the same parallax wallpaper.
    int currentParallaxId = 0;
    // Set by onListFragmentInteraction before the interstitial, then read by openSearchForCategory
    // once the ad flow finishes.
    SimpleWallpaperCategory selectedCategory;
    // Created in createThemeTable. Both the seeding inserts and readThemesFromCursor go through
    // it.
    public  ThemeEdgeDataBase themeDatabase;
    WDatabase wallDatabase;
    private final List trendingItems = new ArrayList<>();
    private List trendingWallpapers = new ArrayList<>();
    FragmentActivity hostActivity;
    ProgressBar progressBar;
    TextView progressTitle;
    TextView progressPercent;
    // Request codes passed to toGooglePlay. onActivityResult matches them to decide what runs
    // after the user comes back from the store page.
    public static int PARALLAX_REQUEST_CODE = 7878;
    public static int LIVE_REQUEST_CODE = 787879;
    static int PREVIEW_REQUEST_CODE = 78;

    // Registered for the local "edge_update" action in onCreateView and unregistered in
    // onDestroyView. A broadcast waits 300 ms here, and edgeLoadData then adds another 300 ms, so
    // themes are reread about 600 ms after the broadcast.
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so this Handler posts back to the
            // main looper.
            new Handler().postDelayed(() -> reloadEdgeData(), 300);
        }

        private void reloadEdgeData() {
            edgeLoadData();
        }
    };

    // registerForActivityResult must be called before the fragment reaches CREATED, so the
    // constructor registers this launcher. onWallpaperResult handles the chooser's result.
    private final ActivityResultLauncher<Intent> wallpaperLauncher;

    // getWallpaperInfo returns null when the current wallpaper is a static image. So this is true
    // only when a live wallpaper from this app's own package is active.
    private boolean isDefaultWallpaper() {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(hostActivity).getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(hostActivity.getPackageName());
    }

    // Does nothing for a null theme. First, if this app's live wallpaper is active, it is cleared
    // to the system default. The theme is then written to the OVERLAY_* preferences. The overlay
    // service is started with the saved screen size, or, if it is already running, told to refresh
    // through a broadcast. The chosen theme id is stored last.
    public void addEdgeOverlayApp(Theme theme) {

        if(theme != null) {
            if (isDefaultWallpaper()) {

                try {
                    WallpaperManager.getInstance(hostActivity).clear();
                } catch (Exception e) {
                    // fillInStackTrace only refreshes the exception's trace. A failed clear is
                    // otherwise ignored, and the overlay is still applied.
                    e.fillInStackTrace();
                }
            }
            // Preferences are written before the service is started or signalled, so whichever
            // path follows reads the new theme values.
            applyBorderOverlay(theme);

            // Starting the service twice is avoided: a running instance gets the
            // changeWindowManagerAction broadcast instead of a second start intent.
            if(!isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
                Intent intent = new Intent(hostActivity, MyWallpaperWindowEdgeService.class);
                intent.setAction("test.action.start");
                intent.putExtra("width", MySharePreferencesEdge.getInt(MySharePreferencesEdge.SCREEN_WIDTH, hostActivity));
                intent.putExtra("height", MySharePreferencesEdge.getInt(MySharePreferencesEdge.SCREEN_HEIGHT, hostActivity));

                // From API 26 a service started from the background must be started as a
                // foreground service, and it must then call startForeground itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(hostActivity, intent);
                } else {
                    hostActivity.startService(intent);
                }
                MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, true, hostActivity);
            }else {
                // The "ControlWindow" extra set to "All" is what the running service receives for
                // this refresh.
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "All");
                hostActivity.sendBroadcast(intent);
            }
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, theme.getId(), hostActivity);
        }
    }

    // Keeps only the low 24 bits, dropping alpha, and formats them as six uppercase hex digits.
    // For example, 0xFF1A11EB masked to 0x1A11EB gives "#1A11EB". The parsed database colors come
    // back out in the "#RRGGBB" form.
    private String toHexColor(int color) {
        return "#" + String.format("%06X", (0xFFFFFF & color));
    }
    // Opens the database at version 1. Because of CREATE TABLE IF NOT EXISTS, repeated calls on
    // each view creation leave an existing table and its rows untouched. The column order is a
    // contract: insertSampleThemes inserts positional VALUES and readThemesFromCursor reads by
    // index 0 to 32, so adding or moving a column means updating both.
    private void createThemeTable() {
        themeDatabase = new ThemeEdgeDataBase(hostActivity, "ThemeDataBase", null, 1);
        themeDatabase.insert("CREATE TABLE IF NOT EXISTS " +
                "Themes(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT, " +
                "speed INTEGER, " +
                "size INTEGER,"+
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
        // Seeding runs right after the table exists and uses screenWidth, so initScreenMetrics
        // must set the width before this call.
        insertSampleThemes();
    }

    // Requests the live wallpaper list from the configured domain, parses it as a JSON array of
    // LiveWallpaperModel, and rebuilds the horizontal list. A failure only reaches the base
    // callback, so the loading bar stays visible.
    private void loadLiveWallpapers() {

        VolleyService.getInstance(hostActivity).sendRequest(hostActivity, 1, SharePrefUtils.getString(Constants.appDomainKey, ""), "api/live-wallpaper/list", null, new VolleyService.VolleyResponse() {
            @Override
            public void onFailure(String response, String message) {
                super.onFailure(response, message);
            }

            @Override
            public void onSuccess(String response, String message) {
                super.onSuccess(response, message);
                // Arrays.asList returns a fixed-size view, so its elements are copied into the
                // mutable liveItems.
                List items = Arrays.asList(new Gson().fromJson(response, LiveWallpaperModel[].class));
                liveItems.clear();
                liveItems.addAll(items);

                // An empty response returns before any adapter is made. loadingBar4 then stays
                // visible and liveAdapter keeps its previous value.
                if (liveItems.isEmpty()){
                    return;
                }
                // A new adapter is built on each success. The last argument is passed as true
                // here, as in the other home lists.
                liveAdapter = new LiveWallpaperListAdapter(hostActivity, liveItems, HomeFragment.this, true);
                binding.liveList.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
                binding.liveList.setAdapter(liveAdapter);
                binding.loadingBar4.setVisibility(View.GONE);
                liveAdapter.notifyDataSetChanged();
            }
        });
    }

    // Same request pattern as loadLiveWallpapers, but loadingBar1 is hidden before the empty
    // check. An empty parallax list therefore clears the spinner and leaves no adapter.
    private void loadParallaxWallpapers() {

        VolleyService.getInstance(hostActivity).sendRequest(hostActivity, 1, SharePrefUtils.getString(Constants.appDomainKey, ""), "api/parallax-wallpaper/list", null, new VolleyService.VolleyResponse() {
            @Override
            public void onFailure(String response, String message) {
                super.onFailure(response, message);
            }

            @Override
            public void onSuccess(String response, String message) {
                super.onSuccess(response, message);
                List items = Arrays.asList(new Gson().fromJson(response, ParallaxWallpaperListModel[].class));
                parallaxItems.clear();
                if (!items.isEmpty()){
                    parallaxItems.addAll(items);
                }

                binding.loadingBar1.setVisibility(View.GONE);
                if (parallaxItems.isEmpty()){
                    return;
                }

                binding.bannerList.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
                parallaxAdapter = new ParallaxWallpaperListAdapter(hostActivity, parallaxItems, HomeFragment.this, true);
                binding.bannerList.setAdapter(parallaxAdapter);
            }
        });
    }

    // Returns its argument unchanged. The sample-theme strings go into the SQL text exactly as
    // written in insertSampleThemes.
    private String sanitizeColor(String color) {
        return color;
    }
    // Clearing focus first stops the SearchView from taking the keyboard back after CommonUtils
    // hides it.
    private void hideKeyboard(){
        binding.searchView.clearFocus();
        CommonUtils.hideKeyboard(hostActivity, binding.getRoot());
    }
    // Reads the physical display width through the default display metrics, then creates themeList
    // and the theme table. onCreateView calls this before edgeLoadData, which needs both to exist.
    private void initScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        themeList = new ArrayList<>();
        createThemeTable();

    }

    // Seeds ten sample themes once, guarded by the DEFAULT_THEMES_INSERTED preference. On an empty
    // table, AUTOINCREMENT numbers the rows 1 to 10 in insertion order. So id 1 is "Color sample
    // 0" and id 8 is "Color sample 7", the two ids that readThemesFromCursor marks premium.
    private void insertSampleThemes() {
        if (!MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.DEFAULT_THEMES_INSERTED, hostActivity)) {

            // With screenWidth 1080, centerX is 540 and defaultNotchX is 340. Each row then stores
            // 340 as notchTop and notchBottom, and 540 as holeX.
            int centerX = screenWidth / 2;
            // Positional order after the null id and the title: speed 7, size 40, both corners 50,
            // six colors, shape, checkBackground 0, colorBg, linkBg, notchTop, notchBottom,
            // notchHeight 150, both notch radii 50, notchCheck 0, holeX, holeY 100, hole radii 60,
            // holeCorner 50, holeShape, infility width 100, height 50, both radii 30, and
            // infilityShape.
            int defaultNotchX = centerX - 200;

            // Theme 0
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 0','" +
                    "7','40','50','50','" + sanitizeColor("EB1111") + "','" +
                    sanitizeColor("1A11EB") + "','" + sanitizeColor("EB11DA") + "','" +
                    sanitizeColor("11D6EB") + "','" + sanitizeColor("EBDA11") + "','" +
                    sanitizeColor("11EB37") + "','" + sanitizeColor("line") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 2
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 2','" +
                    "7','40','50','50','" + sanitizeColor("ff1926") + "','" +
                    sanitizeColor("ff1926") + "','" + sanitizeColor("ff1926") + "','" +
                    sanitizeColor("ff28af") + "','" + sanitizeColor("ff28af") + "','" +
                    sanitizeColor("ff28af") + "','" + sanitizeColor("dot") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 1
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 1','" +
                    "7','40','50','50','" + sanitizeColor("ee0979") + "','" +
                    sanitizeColor("ff6a00") + "','" + sanitizeColor("ee0979") + "','" +
                    sanitizeColor("ff6a00") + "','" + sanitizeColor("ee0979") + "','" +
                    sanitizeColor("ff6a00") + "','" + sanitizeColor("heart") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 3
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 3','" +
                    "7','40','50','50','" + sanitizeColor("00fdff") + "','" +
                    sanitizeColor("00fdff") + "','" + sanitizeColor("00fdff") + "','" +
                    sanitizeColor("b7f348") + "','" + sanitizeColor("00fdff") + "','" +
                    sanitizeColor("00fdff") + "','" + sanitizeColor("sun") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 4
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 4','" +
                    "7','40','50','50','" + sanitizeColor("f9b642") + "','" +
                    sanitizeColor("f9b642") + "','" + sanitizeColor("f9b642") + "','" +
                    sanitizeColor("9c5c04") + "','" + sanitizeColor("f9b642") + "','" +
                    sanitizeColor("f9b642") + "','" + sanitizeColor("moon") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 5
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 5','" +
                    "7','40','50','50','" + sanitizeColor("7303c0") + "','" +
                    sanitizeColor("ec38bc") + "','" + sanitizeColor("fdeff9") + "','" +
                    sanitizeColor("7303c0") + "','" + sanitizeColor("ec38bc") + "','" +
                    sanitizeColor("fdeff9") + "','" + sanitizeColor("snow") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 6
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 6','" +
                    "7','40','50','50','" + sanitizeColor("1a2a6c") + "','" +
                    sanitizeColor("b21f1f") + "','" + sanitizeColor("ec38bc") + "','" +
                    sanitizeColor("1a2a6c") + "','" + sanitizeColor("b21f1f") + "','" +
                    sanitizeColor("ec38bc") + "','" + sanitizeColor("line") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 7
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 7','" +
                    "7','40','50','50','" + sanitizeColor("40E0D0") + "','" +
                    sanitizeColor("FF8C00") + "','" + sanitizeColor("FF0080") + "','" +
                    sanitizeColor("40E0D0") + "','" + sanitizeColor("FF8C00") + "','" +
                    sanitizeColor("FF0080") + "','" + sanitizeColor("heart") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 8
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 8','" +
                    "7','40','50','50','" + sanitizeColor("1E9600") + "','" +
                    sanitizeColor("FFF200") + "','" + sanitizeColor("FF0080") + "','" +
                    sanitizeColor("1E9600") + "','" + sanitizeColor("FFF200") + "','" +
                    sanitizeColor("FF0080") + "','" + sanitizeColor("sun") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // Theme 9
            themeDatabase.insert("INSERT INTO Themes VALUES(null,'Color sample 9','" +
                    "7','40','50','50','" + sanitizeColor("12c2e9") + "','" +
                    sanitizeColor("c471ed") + "','" + sanitizeColor("f64f59") + "','" +
                    sanitizeColor("12c2e9") + "','" + sanitizeColor("c471ed") + "','" +
                    sanitizeColor("f64f59") + "','" + sanitizeColor("snow") + "','0','" +
                    sanitizeColor("000000") + "','" + sanitizeColor("link") + "','" +
                    defaultNotchX + "','" + defaultNotchX + "','150','50','50','0','" +
                    centerX + "','100','60','60','50','" + sanitizeColor("No") +
                    "','100','50','30','30','" + sanitizeColor("No") + "')");

            // The flag is set only after every insert. If the method leaves early, the flag stays
            // unset and the next call inserts the whole set again.
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.DEFAULT_THEMES_INSERTED, true, hostActivity);
        }
    }


    // Skipped once the fragment is detached. Otherwise it schedules loadLocalThemesDelayed on the
    // UI thread, which waits 300 ms and then reads the themes off the main thread.
    public void edgeLoadData() {
        if (isAdded()) {
            hostActivity.runOnUiThread(() -> loadLocalThemesDelayed());
        }
    }
    private void loadThemesFromDatabase() {
        // A fresh GetDataFromDataBase is needed for each load, because loadThemes shuts its
        // executor down after a single task.
        new GetDataFromDataBase().loadThemes("");
    }
    private void loadLocalThemesDelayed() {
        handler.postDelayed(() -> loadThemesFromDatabase(), 300);
    }
    // Loads the edge themes in a single pass: the database is read on a one-thread executor, the
    // list is posted to the main looper, the shared themeList is replaced in place, and the edge
    // adapter is rebuilt. The adapter's two callbacks lead back here to open the chooser screen or
    // go to the store page.
    public class GetDataFromDataBase {

        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void loadThemes(String... query) {
            executor.execute(this::loadThemesInBackground);
            // shutdown lets the queued task finish and the thread end. Any later loadThemes call
            // on the same instance is rejected by the executor.
            executor.shutdown();
        }

        private void loadThemesInBackground() {
            List themes = readThemesFromCursor();
            // themeList and the views may only be touched on the main thread, so the result is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> deliverThemes(themes));
        }

        private void deliverThemes(List themes) {
            updateThemeList(themes);
        }

        /**
         * Clears and refills the shared list rather than assigning a new one. A null or empty
         * result leaves the list empty, and the adapter is still rebuilt, showing no themes.
         */
        public void updateThemeList(List themes) {
            if (!themeList.isEmpty()) {
                themeList.clear();
            }

            if (themes != null && !themes.isEmpty()) {
                themeList.addAll(themes);
            }

            if (isAdded()) {
                // Called from the main looper already, so runOnUiThread runs setupEdgeAdapter
                // right away instead of queueing it.
                hostActivity.runOnUiThread(this::setupEdgeAdapter);
            }
        }

        /**
         * Builds a new adapter on every load, bound to themeList, with openThemeChooser for item
         * clicks and onEdgeThemeApplied for the apply action. Afterwards it dismisses
         * progressDialog, the same field that downloadParallaxImages uses for its download dialog.
         */
        private void setupEdgeAdapter() {
            edgeAdapter = new EdgeWallpaperAdapter(
                    themeList,
                    hostActivity,
                    this::openThemeChooser,
                    this::onEdgeThemeApplied,
                    true
            );

            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    hostActivity, RecyclerView.HORIZONTAL, false
            );

            binding.themeList.setLayoutManager(layoutManager);
            binding.themeList.setItemViewCacheSize(10);
            binding.themeList.setHasFixedSize(true);
            binding.themeList.setAdapter(edgeAdapter);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * doubleClick rejects taps within 500 ms of the last accepted one. The selected Theme and
         * its position go to ChooseTypeActivity as extras.
         */
        private void openThemeChooser(int position) {
            Log.e("GetDataFromDataBase", "onPostExecute: 1");
            if (!doubleClick()) {
                startActivity(
                        new Intent(hostActivity, ChooseTypeActivity.class)
                                .putExtra("THEME", (Theme) themeList.get(position))
                                .putExtra("POSITION", position)
                );
            }
        }

        /**
         * Stores the position and value before leaving for the store page. onActivityResult hands
         * them to edgeAdapter.onReturnedFromPlayStore when LIVE_REQUEST_CODE comes back. If no
         * store activity resolves, nothing launches and the pending values simply wait.
         */
        private void onEdgeThemeApplied(int position, String value) {
            pendingPosition = position;
            pendingValue = value;
            Log.e("GetDataFromDataBase", "onPostExecute: 2");
            toGooglePlay(hostActivity, LIVE_REQUEST_CODE);
        }

        /**
         * Runs on the executor thread. Each row becomes a Theme by column index: color text gets a
         * "#" prefix and is parsed with Color.parseColor, which throws on text that is not valid
         * hex. The cursor is closed after the loop.
         */
        public List readThemesFromCursor() {
            Cursor cursor = themeDatabase.getAll();
            ArrayList themes = new ArrayList<>();

            while (cursor.moveToNext()) {

                // Slot 6 repeats column 6, color1, so the seven-entry array begins and ends with
                // the same color.
                int[] colors = new int[7];
                colors[0] = Color.parseColor("#" + cursor.getString(6));
                colors[1] = Color.parseColor("#" + cursor.getString(7));
                colors[2] = Color.parseColor("#" + cursor.getString(8));
                colors[3] = Color.parseColor("#" + cursor.getString(9));

                String color5 = cursor.getString(10);

                colors[4] = Color.parseColor("#" + color5);
                colors[5] = Color.parseColor("#" + cursor.getString(11));
                colors[6] = Color.parseColor("#" + cursor.getString(6));

                // notchCheck is stored as an integer, and only the value 1 maps to true.
                boolean notchCheckValue = cursor.getInt(21) == 1;

                int id = cursor.getInt(0);
                // Themes 1 and 8 are locked for users without premium
                boolean isPremiumTheme = !AdsManager.isAdsEnabled() && (id == 1 || id == 8);

                // Arguments follow the column order 1 to 32. Columns 6 to 11 are replaced by the
                // colors array, colorBg gains a "#" prefix, and notchCheck is passed as the
                // boolean computed above.
                Theme theme = new Theme(
                        id,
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
                        notchCheckValue,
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
                        cursor.getString(32),
                        isPremiumTheme
                );

                themes.add(theme);
            }
            cursor.close();

            return themes;
        }
    }

    // The view starts out unfocusable, so it does not take focus while the screen is first laid
    // out. Its searchable info points at SearchImageActivity. On submit, the listener clears the
    // text and focus, and it returns false, so the event is not consumed here.
    private void setupSearchView() {
        binding.searchView.setFocusable(false);

        // Get the SearchManager from the system service
        SearchManager searchManager = (SearchManager) hostActivity.getSystemService(Context.SEARCH_SERVICE);

        // Set up the SearchView to not be iconified by default
        binding.searchView.setIconifiedByDefault(false);

        // Searches are handled by SearchImageActivity
        binding.searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(hostActivity, SearchImageActivity.class)));

        // Set up a listener to handle the query text events
        binding.searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                binding.searchView.setQuery("", false);
                binding.searchView.setFocusable(false);
                binding.searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    // Marks the app as left and disables the app-open ad before the system chooser takes over,
    // with WallPaperService preselected. A device with no chooser activity throws
    // ActivityNotFoundException, which leads to the static-wallpaper dialog with baseUrl plus
    // imageUrl.
    private void applyLiveWallpaper() {
        try {
            if (hostActivity != null) {
                SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                AppDataUtils.disableAppOpenAd = true;

                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(hostActivity, WallPaperService.class));

                wallpaperLauncher.launch(intent);
            }
        } catch (ActivityNotFoundException e) {
            DialogUtils.showStaticWallpaperDialog(hostActivity, baseUrl + imageUrl, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Runs on the worker thread started by applyParallaxWallpaper, because clear() does disk and
    // binder work. The chooser is then launched back on the UI thread. A failed clear is ignored.
    private void clearAndApplyWallpaper(WallpaperManager wallpaperManager) {
        try {
            wallpaperManager.clear();
        } catch (IOException e) {
            e.fillInStackTrace();
        }
        hostActivity.runOnUiThread(() -> applyLiveWallpaper());
    }
    // Checks the folderName cache folder, not id. id is used only to start a download when that
    // folder is missing. When the folder exists, the current wallpaper is cleared on this thread
    // and the chooser is launched.
    private void applyDownloadedParallax(String imageUrl, int id) {
        isLoading = false;
        File file = new File(String.valueOf(hostActivity.getCacheDir()) + "/" + folderName);

        try {
            if (file.exists()) {
                WallpaperManager.getInstance(hostActivity).clear();
            }
        } catch (IOException e) {
            e.fillInStackTrace();
        }

        if (file.exists()) {
            if (loadingDialog != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                loadingDialog.dismiss();
            }
            try {
                SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                AppDataUtils.disableAppOpenAd = true;

                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(hostActivity, WallPaperService.class));

                wallpaperLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showStaticWallpaperDialog(hostActivity, baseUrl + imageUrl, false);
            } catch (Exception e) {
                LogUtils.logError("noSet", e + "");
                if (hostActivity != null) {
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            downloadParallaxImages(id);
        }
    }

    // Confirming shows a blocking wait dialog, then tries a reward ad, then an interstitial, then
    // opens the preview directly, depending on which ad placements are enabled. Cancelling opens
    // the purchase screen with IS_FROM_HOME set. The rewarded path opens the preview only when the
    // reward is granted.
    private void showPremiumDialog() {
        String title = hostActivity.getResources().getString(R.string.premium_dialog_title);
        String premiumText = hostActivity.getResources().getString(R.string.premium_dialog_premium);
        String noText = hostActivity.getResources().getString(R.string.premium_dialog_no);
        String yesText = hostActivity.getResources().getString(R.string.premium_dialog_yes);

        DialogUtils.showDialog(hostActivity, title, noText, premiumText, yesText, true, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                final Dialog waitDialog = new Dialog(hostActivity, android.R.style.Theme_Black_NoTitleBar);
                waitDialog.setContentView(R.layout.dialog_ad_loading);
                waitDialog.setCancelable(false);
                waitDialog.show();

                if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_SET_LIVE_WALLPAPER)) {
                    AdsManager.showRewardAd(hostActivity, SetAdData.SHOW_REWARD_SET_LIVE_WALLPAPER, new AppDataUtils.RewardAdCallback() {
                        @Override
                        public void onRewardResult(boolean isRewarded) {
                            if (hostActivity.isFinishing()) {
                                waitDialog.dismiss();
                            }
                            if (isRewarded) {
                                openLivePreview();
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            if (isAdded() && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK, () -> openLivePreview());
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            if (isAdded() && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                            }
                        }
                    });
                } else if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK)) {
                    if (isAdded() && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK, () -> openLivePreview());
                    }
                } else {
                    if (isAdded() && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        openLivePreview();
                    }
                }
            }

            @Override
            public void onCancel() {
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constants.IS_FROM_HOME, true);
                Constants.startPurchaseActivity(hostActivity, bundle);
            }
        });
    }

    // Code 5 from the rate dialog sends the user to the store page with PREVIEW_REQUEST_CODE, and
    // onActivityResult opens the preview on return. For example, (true, 5) goes to the store,
    // (true, 3) opens the preview at once, and (false, 5) does nothing.
    private void handleRewardResult(boolean isRewarded, int requestCode) {
        if (isRewarded && requestCode == 5) {
            toGooglePlay(hostActivity, PREVIEW_REQUEST_CODE);
        } else if (isRewarded) {
            openLivePreview();
        }
    }

    // Dismisses any loading dialog first, then ignores calls within 1000 ms of the last accepted
    // one. On confirm, a granted reward applies the downloaded or cached layers. A failed reward
    // ad falls back to an interstitial or applies directly. Cancel opens the purchase screen.
    private void showWallpaperSetDialog(int id, String imageUrl) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Prevent rapid multiple clicks (minimum interval: 1000ms)
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        String title = hostActivity.getResources().getString(R.string.premium_dialog_title);
        String premiumText = hostActivity.getResources().getString(R.string.premium_dialog_premium);
        String noText = hostActivity.getResources().getString(R.string.premium_dialog_no);
        String yesText = hostActivity.getResources().getString(R.string.premium_dialog_yes);

        DialogUtils.showDialog(hostActivity, title, noText, premiumText, yesText, true, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                // This local dialog shadows the loadingDialog field, so the field-based dismiss
                // calls in the apply methods do not close it. Only the callbacks below close it.
                Dialog loadingDialog = new Dialog(hostActivity, android.R.style.Theme_Black_NoTitleBar);
                loadingDialog.setContentView(R.layout.dialog_ad_loading);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD)) {
                    AdsManager.showRewardAd(hostActivity, SetAdData.SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD, new AppDataUtils.RewardAdCallback() {
                        @Override
                        public void onRewardResult(boolean isRewarded) {
                            if (isRewarded) {
                                applyDownloadedParallax(imageUrl, id);
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            loadingDialog.dismiss();
                            if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK)) {
                                showInter(id, imageUrl);
                            } else {
                                applyParallaxWallpaper(id);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    applyParallaxWallpaper(id);
                }
            }

            @Override
            public void onCancel() {
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constants.IS_FROM_HOME, true);
                Constants.startPurchaseActivity(hostActivity, bundle);
            }
        });
    }
    // Same cache check as applyDownloadedParallax, but the wallpaper is cleared on a new thread
    // through clearAndApplyWallpaper, so the UI thread does not wait on it.
    private void applyParallaxWallpaper(int id) {
        isLoading = false;
        String folderPath = hostActivity.getCacheDir().toString() + "/" + folderName;
        File file = new File(folderPath);

        if (file.exists()) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(hostActivity);
            if (loadingDialog != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                loadingDialog.dismiss();
            }
            new Thread(() -> clearAndApplyWallpaper(wallpaperManager)).start();
        } else {
            downloadParallaxImages(id);
        }
    }

    // Static package-level accessors that let code in the same package use the private launcher
    // and download step.
    static ActivityResultLauncher<Intent> getWallpaperLauncher(HomeFragment fragment) {
        return fragment.wallpaperLauncher;
    }

    static void downloadParallaxImagesFor(HomeFragment fragment, int id) {
        fragment.downloadParallaxImages(id);
    }

    // Shows a full-screen, non-cancelable progress dialog with a native ad, then starts
    // DownloadService once for each entry in SeeAllParallaxActivity.parallaxModels. That static
    // list is filled by getCurrentParallaxWallpaper, which must run first. Each layer carries its
    // index and the parallax id as the folder extra.
    private void downloadParallaxImages(int id) {
        if (hostActivity != null && !hostActivity.isFinishing()) {

            progressDialog = new Dialog(hostActivity, R.style.FullScreenDialog);
            progressDialog.setContentView(R.layout.dialog_download_progress);
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            progressDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);

            Utils.setupFullScreenDialog(progressDialog);
            progressDialog.setCancelable(false);

            progressTitle = progressDialog.findViewById(R.id.download_title);
            progressPercent = progressDialog.findViewById(R.id.download_percent);
            progressBar = progressDialog.findViewById(R.id.download_progress);
            adContainer = progressDialog.findViewById(R.id.native_ad_container);
            adShimmer = progressDialog.findViewById(R.id.native_ad_shimmer);

            AdsManager.showNativeAd(hostActivity, adContainer, adShimmer, SetAdData.SHOW_NATIVE_DOWNLOAD_PROGRESS_DIALOG, R.layout.native_ad_small, null);

            // One download per parallax layer
            for (int i = 0; i < SeeAllParallaxActivity.parallaxModels.size(); i++) {
                String url = baseUrl + ((ParallaxWallpaperModel) SeeAllParallaxActivity.parallaxModels.get(i)).getImages();
                Intent intent = new Intent(hostActivity, DownloadService.class);
                intent.putExtra("url", url);
                intent.putExtra("pos", i);
                intent.putExtra("folderName", id);
                // The Handler is created on the main thread, so each receiver's onReceiveResult
                // runs there and can touch the progress views directly.
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                if (hostActivity != null) {
                    hostActivity.startService(intent);
                }
            }

            if (isAdded() && hostActivity != null && !hostActivity.isFinishing()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    );
                    progressDialog.show();
                    progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                // No longer attached: dismiss the dialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }


    // Replaces the loadingDialog field with a full-screen, transparent, non-cancelable dialog.
    // Only the apply, download-complete and error paths close it, through that field.
    private void showLoadingDialog() {
        loadingDialog = new Dialog(hostActivity);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
    }

    // Combines per-layer progress reports into one percentage for the dialog. After the last layer
    // reports 100, the current wallpaper is cleared on a worker thread and the live-wallpaper
    // chooser is launched.
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only results carrying code 8344 are processed, and all others are ignored.
            if (resultCode == 8344) {
                int progress = resultData.getInt("progress");
                int totalFiles = SeeAllParallaxActivity.parallaxModels.size();
                // Integer division throughout. With 3 layers, fileProgress is 33. Layer two at 50
                // percent gives 33 + 50/3 = 49%, and the last layer at 100 shows 66 + 33 = 99%.
                int fileProgress = 100 / totalFiles;
                int baseProgress = completedCount * fileProgress;

                // Check if the activity is valid before updating UI
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    // With no finished layers, baseProgress is 0, so this branch shows the same
                    // value as the general formula.
                    if (completedCount == 0) {
                        progressBar.setProgress(progress / totalFiles);
                        progressPercent.setText((progress / totalFiles) + "%");
                    } else {
                        int calculatedProgress = baseProgress + (progress / totalFiles);
                        progressBar.setProgress(calculatedProgress);
                        progressPercent.setText(calculatedProgress + "%");
                    }
                }

                // Every report of exactly 100 counts as one finished layer in the count shared
                // across this batch's receivers.
                if (progress == 100) {
                    completedCount++;
                    LogUtils.log("Download Progress", "onReceiveResult: " + completedCount);
                }

                // When all files are downloaded, dismiss the progress dialog and proceed
                if (completedCount == totalFiles) {
                    if (progressDialog != null && hostActivity != null && !hostActivity.isFinishing()) {
                        progressDialog.dismiss();
                    }

                    // Apply wallpaper settings asynchronously
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(hostActivity);
                        new Thread(() -> clearWallpaperThenApply(wallpaperManager)).start();
                    }
                }
            }
        }

        /**
         * Runs on a worker thread because clear() blocks. The chooser launch is sent back to the
         * UI thread whether or not clearing succeeded.
         */
        private void clearWallpaperThenApply(WallpaperManager wallpaperManager) {
            try {
                // Clear wallpaper on a background thread
                wallpaperManager.clear();
                LogUtils.log("Wallpaper", "Wallpaper cleared successfully.");

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Update UI and apply live wallpaper on the main thread
            hostActivity.runOnUiThread(() -> applyLiveWallpaperFromReceiver());
        }

        /**
         * Same launch as applyLiveWallpaper, but a general failure also shows the failure toast
         * while the activity is alive.
         */
        private void applyLiveWallpaperFromReceiver() {
            try {
                // Ensure hostActivity is not null
                if (hostActivity != null) {
                    SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                    AppDataUtils.disableAppOpenAd = true;

                    // Setup the live wallpaper intent
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(hostActivity, WallPaperService.class));

                    // Launch the wallpaper selection intent
                    wallpaperLauncher.launch(intent);
                }
            } catch (ActivityNotFoundException e) {
                DialogUtils.showStaticWallpaperDialog(hostActivity, baseUrl + imageUrl, false);
            } catch (Exception e) {
                LogUtils.logError("Error", "Exception occurred while changing wallpaper.");
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    // Needs liveModel to be set by onVideoClick. The image URL is sent under both
    // "backgroundImage" and "image", and "fromFav" is false because the call comes from the home
    // screen.
    void openLivePreview(){
        Intent intent = new Intent(hostActivity, LiveWallPreviewActivity.class);
        intent.putExtra("backgroundImage", liveModel.getImage());
        intent.putExtra("fromFav", false);
        intent.putExtra("video", liveModel.getVideo());
        intent.putExtra("premium", liveModel.getPremium());
        intent.putExtra("image", liveModel.getImage());
        startActivity(intent);
    }

    // With no selected category, the search still opens with only the ACTION_SEARCH action and
    // "is_fmc", without query, key or id extras.
    void openSearchForCategory() {
        Intent intent = new Intent(hostActivity, SearchImageActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        if (selectedCategory != null){
            intent.putExtra("query", selectedCategory.getName());
            intent.putExtra("search_key", selectedCategory.getSearchKey());
            intent.putExtra("categorylist_id", selectedCategory.getOrgCategoryId());
        }
        intent.putExtra("is_fmc", true);
        startActivity(intent);
    }
    public HomeFragment() {
        wallpaperLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onWallpaperResult
        );
    }
    // Only RESULT_OK reacts. It shows a success toast, logs a "Parallax_apply_success" event
    // through CustomFirebaseEventUtils, and offers the rate dialog 3 seconds later through a
    // main-thread Handler. Any other result does nothing.
    private void onWallpaperResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Toast.makeText(hostActivity, getString(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();
            if(hostActivity != null) {
                new Handler().postDelayed(() -> showRateDialog(), 3000);
            }
            CustomFirebaseEventUtils.logEvent(hostActivity, "Parallax_apply_success", "", "");
        }
    }

    // Shown only while the "rate_app" preference is false. Any exception from the dialog is caught
    // and only logged.
    private void showRateDialog() {
        try{
            if (!SharePrefUtils.getBoolean("rate_app",false)){
                new CustomRateDialog().showRateDialog(hostActivity,null);
            }
        }catch (Exception e){
            LogUtils.logError("","");
        }
    }

    private void openTrendingWallpaper(ArrayList trendingWallpapers,Wallpaper wallpaper) {
        SharePrefUtils.putString("trending_wallpaper_data", new Gson().toJson(trendingWallpapers));

        String imageUrl;
        if ((wallpaper.getImage()).contains("https://")) {
            imageUrl = wallpaper.getImage();
        } else {
            String baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
            if (baseUrl.endsWith("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            imageUrl = baseUrl + "/" + wallpaper.getImage();
        }
        SharePrefUtils.putString("trending_id",imageUrl);
        SharePrefUtils.putBoolean("get_category_wallpaper",false);
        Intent intent = new Intent(hostActivity, SimpleWallpaperViewActivity.class);
        intent.putExtra(Constants.WALLPAPER_URL, imageUrl);
        hostActivity.startActivity(intent);

    }
    // Requests the layer list for parallax id, stores it in the static parallaxModels, and saves
    // the layer count as "layerSize". It then picks a path: apply cached or download when
    // AdsManager.isAdsEnabled() is true, otherwise the rate dialog or the set dialog for redirect
    // id 1, and an interstitial then apply for any other redirect id.
    public void getCurrentParallaxWallpaper(int id, int imageRedirectId, String imageUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("parallax_id", String.valueOf(id));
        this.currentParallaxId = id;

        VolleyService.getInstance(hostActivity).sendRequest(hostActivity, 1,
                SharePrefUtils.getString(Constants.appDomainKey, ""),
                "api/parallax-gallery/list", params,
                new VolleyService.VolleyResponse() {
                    @Override
                    public void onFailure(String response, String message) {
                        super.onFailure(response, message);
                    }

                    @Override
                    public void onSuccess(String response, String message) {
                        super.onSuccess(response, message);

                        SeeAllParallaxActivity.parallaxModels = Arrays.asList(
                                new Gson().fromJson(response, ParallaxWallpaperModel[].class));

                        // The domain is normalised here because downloadParallaxImages builds each
                        // layer URL as baseUrl plus the layer's image path.
                        baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
                        if (baseUrl.endsWith("/")) {
                            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                        }

                        SharePrefUtils.putInt("layerSize", SeeAllParallaxActivity.parallaxModels.size());

                        // Premium users apply directly, others go through rating, dialog or ad
                        if (AdsManager.isAdsEnabled()) {
                            applyCachedWallpaper(id, imageUrl);
                        } else if (Constants.shouldShowRateDialog() && imageRedirectId == 1) {
                            showRateDialogAndApply(id);
                        } else if (imageRedirectId == 1) {
                            showWallpaperSetDialog(id, imageUrl);
                        } else {
                            AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK, () -> applyParallaxWallpaper(id));
                        }
                    }
                });
    }

    // The position parameter carries the parallax id passed by getCurrentParallaxWallpaper and is
    // used only if the cache folder is missing. Unlike applyParallaxWallpaper, the wallpaper is
    // cleared on the calling thread.
    private void applyCachedWallpaper(int position, String imageUrl) {
        isLoading = false;

        String folderPath = hostActivity.getCacheDir() + "/" + folderName;
        File cachedFile = new File(folderPath);

        if (cachedFile.exists()) {
            // Dismiss loading dialog safely
            if (loadingDialog != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                loadingDialog.dismiss();
            }

            // Clear the existing wallpaper
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(hostActivity);
            try {
                wallpaperManager.clear();
            } catch (IOException e) {
                e.fillInStackTrace();
            }

            try {
                SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                AppDataUtils.disableAppOpenAd = true;

                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(hostActivity, WallPaperService.class));

                wallpaperLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showStaticWallpaperDialog(hostActivity, imageUrl, false);
            } catch (Exception e) {
                LogUtils.logError("", "");
                if (hostActivity != null) {
                    Toast.makeText(hostActivity,
                            hostActivity.getResources().getString(R.string.wallpaper_set_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            downloadParallaxImages(position);
        }
    }

    // Code 5 leaves for the store page with PARALLAX_REQUEST_CODE, and onActivityResult then
    // reapplies currentParallaxId. Any other rewarded result applies the wallpaper at once, and a
    // non-rewarded one does nothing.
    private void showRateDialogAndApply(int position) {
        new CustomRateDialog().showRateDialog(hostActivity, (isRewarded, requestCode) -> {
            if (isRewarded && requestCode == 5) {
                toGooglePlay(hostActivity, PARALLAX_REQUEST_CODE);
            } else if (isRewarded) {
                applyParallaxWallpaper(position);
            }
        });
    }

    // Returns at once when detached. Otherwise it posts the saved language name, defaulting to
    // "English", and rebuilds the category list on success. Failure only reaches the base
    // callback, leaving loadingBar2 visible.
    public void getCategoryList() {
        if (!isAdded() || hostActivity == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("language_name", SharePrefUtils.getString(Constants.languageNameKey, "English"));

        VolleyService.getInstance(hostActivity).sendRequest(hostActivity, 1,
                SharePrefUtils.getString(Constants.appDomainKey, ""),
                "api/4k-category/list", params,
                new VolleyService.VolleyResponse() {
                    @Override
                    public void onFailure(String response, String message) {
                        super.onFailure(response, message);
                    }

                    @Override
                    public void onSuccess(String response, String message) {
                        super.onSuccess(response, message);

                        binding.loadingBar2.setVisibility(View.GONE);

                        List items = Arrays.asList(
                                new Gson().fromJson(response, SimpleWallpaperCategory[].class));

                        categoryItems.clear();

                        // Handle special categories
                        List<SimpleWallpaperCategory> selectedList = (List<SimpleWallpaperCategory>) items.stream()
                                .filter(category -> ((SimpleWallpaperCategory) category).getId() == 1250)
                                .collect(Collectors.toList());

                        if (!selectedList.isEmpty()) {
                            String selectedJson = new Gson().toJson(selectedList);
                            SharePrefUtils.putString(Constants.SPECIAL_CATEGORY_LIST, selectedJson);
                        }

                        if (items.isEmpty()) {
                            return;
                        }

                        // Handle category click
                        binding.labelText2.setOnClickListener(v -> openCategoryList(items, v));

                        // Add items with ad integration
                        if (!AdsManager.isAdsEnabled() && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_WALLPAPER_LIST)) {
                            for (int i = 0; i < items.size(); i++) {
                                // Places a placeholder before indexes 6, 12, 18 and so on. For
                                // example, 14 categories become 16 entries, with placeholders
                                // before categories 6 and 12.
                                if (i != 0 && i % 6 == 0) {
                                    categoryItems.add(new Object());
                                }
                                categoryItems.add(items.get(i));
                            }
                        } else {
                            categoryItems.addAll(items);
                        }

                        if (categoryItems.isEmpty()) {
                            return;
                        }

                        categoryAdapter = new WallpaperCategoryAdapter(hostActivity, categoryItems, true, HomeFragment.this);
                        binding.categoryList.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
                        binding.categoryList.setAdapter(categoryAdapter);
                    }
                });
    }

    // Serialises the full category list to JSON and passes it to WallpaperCategoryActivity as one
    // string extra.
    private void openCategoryList(List categoryItems, View view) {
        hideKeyboard();

        String data = new Gson().toJson(categoryItems);
        Intent intent = new Intent(hostActivity, WallpaperCategoryActivity.class);
        intent.putExtra("categoryList", data);
        startActivity(intent);
    }

    private void openDoubleWallpaper(View view) {
        hideKeyboard();
        startActivity(new Intent(hostActivity, DoubleWallpaperActivity.class));
    }

    private void openAutoWallChange(View view) {
        hideKeyboard();
        startActivity(new Intent(hostActivity, AutoWallChangeActivity.class));
    }

    private void openFavourites(View view) {
        hideKeyboard();
        startActivity(new Intent(hostActivity, FavouriteActivity.class));
    }

    // Builds a one-item TrendingWallpaper list using the same absolute-URL rule as
    // openTrendingWallpaper, then opens the viewer after the searched-wallpaper interstitial flow.
    @Override
    public void getWallpaperItem(Wallpaper wallpaper) {
        ArrayList trendingWallpapers = new ArrayList<>();
        TrendingWallpaper trendingWallpaper = new TrendingWallpaper();
        String imageUrl;

        if (wallpaper.getImage() != null && wallpaper.getImage().contains("https://")) {
            imageUrl = wallpaper.getImage();
        } else {
            String baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
            if (baseUrl.endsWith("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            imageUrl = baseUrl + "/" + wallpaper.getImage();
        }

        trendingWallpaper.setTrending_wallpaper_image(imageUrl);
        trendingWallpapers.add(trendingWallpaper);
        AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_SEARCHED_WALLPAPER_CLICK, () -> openTrendingWallpaper(trendingWallpapers, wallpaper));
    }

    // Fetches one page of 30 search results with caching requested. Failure hides the spinner and
    // shows labelText3. Success shows labelText3 only for an empty result and rebuilds the
    // trending adapter when there are items.
    public void getTrendingList(int page, String search) {
        Map<String, String> params = new HashMap<>();
        params.put("search", search);
        params.put("page", String.valueOf(page));
        params.put("per_page", "30");
        params.put("is_cache_enable", String.valueOf(1));

        Log.e("ddd", "getTrendingList: " + SharePrefUtils.getString(Constants.appDomainKey, ""));

        VolleyService.getInstance(hostActivity).sendRequest(hostActivity, 1,
                SharePrefUtils.getString(Constants.appDomainKey, ""),
                "api/search-4k-wallpapers", params,
                new VolleyService.VolleyResponse() {
                    @Override
                    public void onFailure(String response, String message) {
                        super.onFailure(response, message);

                        binding.loadingBar3.setVisibility(View.GONE);
                        binding.labelText3.setVisibility(View.VISIBLE);
                        Log.e("TAGss", "onVolleyFailed: ");
                    }

                    @Override
                    public void onSuccess(String response, String message) {
                        super.onSuccess(response, message);

                        binding.loadingBar3.setVisibility(View.GONE);
                        binding.trendingList.setVisibility(View.VISIBLE);
                        Log.e("wallT", "onVolleySuccess: " + response);

                        Wallpaper[] items = new Gson().fromJson(response, Wallpaper[].class);
                        // The fixed-size list replaces the field, and its items are copied into
                        // trendingItems, the list the adapter holds.
                        trendingWallpapers = Arrays.asList(items);
                        trendingItems.clear();

                        if (trendingWallpapers.isEmpty()) {
                            binding.labelText3.setVisibility(View.VISIBLE);
                        } else {
                            binding.labelText3.setVisibility(View.GONE);
                        }

                        if (!trendingWallpapers.isEmpty()) {
                            trendingItems.addAll(trendingWallpapers);
                        }

                        if (trendingItems.isEmpty()) {
                            return;
                        }

                        trendingAdapter = new WallpaperAdapter(hostActivity, trendingItems, hostActivity.getString(R.string.trending), true, binding.searchView, HomeFragment.this);
                        binding.trendingList.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
                        binding.trendingList.setAdapter(trendingAdapter);
                    }
                });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // hostActivity is captured here and every later helper relies on it. Views are bound
        // before the network requests start, because their callbacks write into binding.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        hostActivity = getActivity();

        Context context = hostActivity;
        Utils.prepareActivity(context);

        // Set click listeners
        binding.labelText1.setOnClickListener(this::openDoubleWallpaper);
        binding.labelText4.setOnClickListener(this::openAutoWallChange);
        binding.labelText5.setOnClickListener(this::openFavourites);

        wallDatabase = new WDatabase(hostActivity);
        // Setup search view
        setupSearchView();

        // Setup scroll listener for keyboard hiding
        binding.scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollHideKeyboard(v, scrollX, scrollY, oldScrollX, oldScrollY));

        // Load data
        getCategoryList();
        getTrendingList(1, "Trending Wallpaper");

        loadParallaxWallpapers();
        loadLiveWallpapers();
        // Must precede edgeLoadData, since it creates themeList and the theme table that the
        // delayed load reads.
        initScreenMetrics();
        // Registered here and unregistered in onDestroyView, so edge updates only reload themes
        // while this view exists.
        LocalBroadcastManager.getInstance(hostActivity)
                .registerReceiver(updateReceiver,
                        new IntentFilter("edge_update"));
        edgeLoadData();

        AdsManager.showNativeAd(hostActivity, binding.footerLayout, binding.shimmerBinding.shimmerLayout, SetAdData.SHOW_NATIVE_HOME_FRAGMENT, R.layout.native_ad_home, null);
        return binding.getRoot();
    }

    // Every scroll change clears the search focus and hides the soft keyboard for the scrolled
    // view's window.
    private void onScrollHideKeyboard(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        binding.searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    // Refreshes the existing adapter if one exists, and otherwise refetches, because an empty or
    // failed first load leaves the adapter null. updateParallax, updateCategory and updateTrending
    // follow the same rule.
    public void updateLive(){
        if(liveAdapter != null){
            liveAdapter.notifyDataSetChanged();
        }else {
            loadLiveWallpapers();
        }
    }

    public void updateParallax(){
        if(parallaxAdapter != null){
            parallaxAdapter.notifyDataSetChanged();
        }else {
            loadParallaxWallpapers();
        }
    }

    @SuppressLint({})
    public void updateCategory(){
        if(categoryAdapter != null){
            categoryAdapter.notifyDataSetChanged();
        }else {
            getCategoryList();
        }
    }
    // Unlike the other update methods, this one has no fetch fallback. A null adapter means
    // nothing happens until the next edgeLoadData.
    public void updateEdgeWall(){
        if (edgeAdapter !=null) {
            edgeAdapter.notifyDataSetChanged();
        }

    }
    public void updateTrending(){
        if (trendingAdapter !=null) {
            trendingAdapter.notifyDataSetChanged();
        }else {
            getTrendingList(1, "Trending Wallpaper");
        }
    }

    // Undoes the registration from onCreateView and closes any open download dialog along with the
    // view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(updateReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This only ever hides emptyLayout, and nothing here shows it again when the user is not
        // premium.
        if (AppDataUtils.isPremiumUser()) {
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    // The selection is stored before the interstitial so that openSearchForCategory can read it
    // when the ad flow calls back.
    @Override
    public void onListFragmentInteraction(SimpleWallpaperCategory item) {
        selectedCategory = item;
        hideKeyboard();
        AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_WALLPAPER_CATEGORY_CLICK, () -> openSearchForCategory());
    }

    // Opens the search right away with no ad. Unlike openSearchForCategory, it sends the name as
    // the search key and getId rather than the org category id.
    public void onSimpleWallpaperCategoryListFragmentInteraction(SimpleWallpaperCategory item) {
        hideKeyboard();
        Intent intent = new Intent(hostActivity, SearchImageActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra("query", item.getName());
        intent.putExtra("search_key", item.getName());
        intent.putExtra("categorylist_id", item.getId());
        intent.putExtra("is_fmc", true);
        startActivity(intent);
    }

    // The loading dialog shows only for a cached folder with a redirect id other than 1, because
    // that path applies without the set dialog. The folder name is also saved in the "folderName"
    // preference, and completedCount is reset for the new batch.
    @Override
    public void onImageClick(View view, int id, int imageRedirectId, String imageUrl) {
        this.imageUrl = imageUrl;
        hideKeyboard();
        folderName = String.valueOf(id);
        if (new File(hostActivity.getCacheDir() + "/" + folderName).exists() && imageRedirectId != 1) {
            hostActivity.runOnUiThread(this::showLoadingDialog);
        }
        getCurrentParallaxWallpaper(id, imageRedirectId, imageUrl);
        this.completedCount = 0;
        SharePrefUtils.putString("folderName", folderName = String.valueOf(id));
    }

    // Premium items (getPremium() == 1) get the rate dialog when shouldShowRateDialog allows it.
    // Otherwise, with AdsManager.isAdsEnabled() false, they get the premium dialog. All other
    // items open the preview after the interstitial flow.
    @Override
    public void onVideoClick(View view, LiveWallpaperModel home) {
        liveModel = home;
        if (Constants.shouldShowRateDialog() && home.getPremium() == 1) {
            new CustomRateDialog().showRateDialog(hostActivity, (isRewarded, requestCode) -> handleRewardResult(isRewarded, requestCode));
        } else if (!AdsManager.isAdsEnabled() && home.getPremium() == 1) {
            showPremiumDialog();
        } else {
            AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK, () -> openLivePreview());
        }

    }

    // Used when the reward ad fails: the interstitial flow runs first, then the cached or
    // downloaded layers are applied.
    public void showInter(int id, String imageUrl){
        AdsManager.showInterstitialAd(hostActivity, SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK, () -> applyDownloadedParallax(imageUrl, id));
    }

    // Records the finished download in the live wallpaper table using the static folder fields,
    // then hands the video to VideoLiveWallpaper to set.
    @Override
    public void onDownloadComplete() {
        if (loadingDialog != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            loadingDialog.dismiss();
        }
        wallDatabase.insertLiveWallpaper(downloadFolder, downloadName, appFolder);
        VideoLiveWallpaper.setToWallPaper(hostActivity);
    }

    @Override
    public void onError(ANError error) {
        if (loadingDialog != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            loadingDialog.dismiss();
        }
        Toast.makeText(hostActivity, hostActivity.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
    }

    // Builds a market details URI for this app's own package. It is launched only if some activity
    // can handle it, through the fragment's startActivityForResult, so the result returns to
    // onActivityResult with request_code. Otherwise nothing happens.
    public void toGooglePlay(Activity context, int request_code) {
        if (context != null) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
                startActivityForResult(intent, request_code);
            }
        }
    }

    // Written by onEdgeThemeApplied and read back when LIVE_REQUEST_CODE returns.
    private int pendingPosition = 0;
    private String pendingValue = "0";
    // Code 200 with RESULT_OK handles an edge wallpaper success and returns early. Code 5469
    // applies pendingTheme once overlay permission is granted. The three store codes then continue
    // their stored action whatever the result code, so returning from the store in any way
    // continues the flow.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle edge wallpaper activity result
        if (requestCode == 200) {
            if (hostActivity != null && !hostActivity.isFinishing() && resultCode == Activity.RESULT_OK) {
                SharePrefUtils.putBoolean("edgeSet", true);
                CustomFirebaseEventUtils.logEvent(hostActivity, "EdgeWallpaper_use_success", "", "");
                Toast.makeText(hostActivity, getString(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();

                if (!SharePrefUtils.getBoolean("rate_app", false)) {
                    new CustomRateDialog().showRateDialog(hostActivity, null);
                }
                return;
            }
        } else if (requestCode == 5469) {
            if (Settings.canDrawOverlays(hostActivity)) {
                 addEdgeOverlayApp(pendingTheme);
            }
        }

        Log.e("TAG", "onActivityResult: " + requestCode);
        if (requestCode == PREVIEW_REQUEST_CODE) {
            openLivePreview();
        }
        if (requestCode == PARALLAX_REQUEST_CODE) {
            applyParallaxWallpaper(currentParallaxId);
        }
        if (requestCode == LIVE_REQUEST_CODE) {
            // edgeAdapter is created by setupEdgeAdapter, and this request code is only started
            // from that adapter's apply callback.
            edgeAdapter.onReturnedFromPlayStore(pendingPosition, pendingValue);
        }

    }

    // True for a tap within 500 ms of the last accepted one, and rejected taps leave the timestamp
    // unchanged. For taps at 0, 300 and 600 ms, the first is accepted, the second rejected, and
    // the third accepted, since 600 minus 0 is at least 500.
    public boolean doubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastDoubleClickTime < 500) {
            return true;
        }
        lastDoubleClickTime = currentTime;
        return false;
    }

    // Compares fully qualified class names across getRunningServices. From API 26 that call lists
    // only the caller's own services, which is enough to check a service of this app. It returns
    // false when hostActivity is null.
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        if(  hostActivity != null) {
            ActivityManager manager = (ActivityManager)  hostActivity.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                String className = service.service.getClassName();
                if (serviceClass.getName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Read when the overlay-permission result (request code 5469) returns, and passed to
    // addEdgeOverlayApp.
    public Theme pendingTheme;

    // Writes the theme to the WALLPAPER_* preference keys only while the activity is alive, and
    // starts no service. Only the first six colors are stored, because slot 6 repeats color1.
    // colorBg is saved as it is, already carrying "#".
    public void applyBorderLiveWallpaper(Theme theme){
        if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_SIZE, theme.getSize(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_CORNER_TOP, theme.getCornerTop(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_CORNER_BOTTOM, theme.getCornerBottom(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_TOP, theme.getNotchTop(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_TOP, theme.getNotchRadiusTop(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_BOTTOM, theme.getNotchRadiusBottom(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_BOTTOM, theme.getNotchBottom(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_NOTCH_HEIGHT, theme.getNotchHeight(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_X, theme.getHoleX(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_Y, theme.getHoleY(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_X, theme.getHoleRadiusX(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_Y, theme.getHoleRadiusY(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_HOLE_CORNER, theme.getHoleCorner(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_WIDTH, theme.getInfilityWidth(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_HEIGHT, theme.getInfilityHeight(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_TOP, theme.getInfilityRadiusTop(), hostActivity);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_BOTTOM, theme.getInfilityRadiusBottom(), hostActivity);

            int[] colorList = theme.getColor();
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_1, toHexColor(colorList[0]));
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_2, toHexColor(colorList[1]));
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_3, toHexColor(colorList[2]));
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_4, toHexColor(colorList[3]));
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_5, toHexColor(colorList[4]));
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_6, toHexColor(colorList[5]));

            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_HOLE_SHAPE, theme.getHoleShape());
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_INFILITY_SHAPE, theme.getInfilityShape());
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_SPEED, theme.getSpeed(), hostActivity);
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.WALLPAPER_NOTCH_CHECK, theme.isNotchCheck(), hostActivity);
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_SHAPE, theme.getShape());
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.WALLPAPER_CHECK_BACKGROUND, theme.getCheckBackground(), hostActivity);
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_COLOR_BG, theme.getColorBg());
            MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.WALLPAPER_LINK_BG, theme.getLinkBg());
        }
    }

    // Writes the same theme fields as applyBorderLiveWallpaper, but to the OVERLAY_* keys and
    // without the activity-state check. The theme's color array needs at least six entries.
    public void applyBorderOverlay(Theme theme) {
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_SIZE, theme.getSize(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_CORNER_TOP, theme.getCornerTop(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_CORNER_BOTTOM, theme.getCornerBottom(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_TOP, theme.getNotchTop(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_TOP, theme.getNotchRadiusTop(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_BOTTOM, theme.getNotchRadiusBottom(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_BOTTOM, theme.getNotchBottom(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_NOTCH_HEIGHT, theme.getNotchHeight(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_X, theme.getHoleX(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_Y, theme.getHoleY(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_X, theme.getHoleRadiusX(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_Y, theme.getHoleRadiusY(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_HOLE_CORNER, theme.getHoleCorner(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_WIDTH, theme.getInfilityWidth(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_HEIGHT, theme.getInfilityHeight(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_TOP, theme.getInfilityRadiusTop(), hostActivity);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_BOTTOM, theme.getInfilityRadiusBottom(), hostActivity);

        int[] colorList = theme.getColor();
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_1, toHexColor(colorList[0]));
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_2, toHexColor(colorList[1]));
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_3, toHexColor(colorList[2]));
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_4, toHexColor(colorList[3]));
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_5, toHexColor(colorList[4]));
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_6, toHexColor(colorList[5]));

        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_HOLE_SHAPE, theme.getHoleShape());
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_INFILITY_SHAPE, theme.getInfilityShape());
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_SPEED, theme.getSpeed(), hostActivity);
        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.OVERLAY_NOTCH_CHECK, theme.isNotchCheck(), hostActivity);
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_SHAPE, theme.getShape());
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.OVERLAY_CHECK_BACKGROUND, theme.getCheckBackground(), hostActivity);
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_COLOR_BG, theme.getColorBg());
        MySharePreferencesEdge.putString(hostActivity, MySharePreferencesEdge.OVERLAY_LINK_BG, theme.getLinkBg());
    }
}
