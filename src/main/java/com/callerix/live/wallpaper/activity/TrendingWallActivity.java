/*
 * Shows a swipeable pager of trending wallpapers read from a JSON list kept in shared preferences,
 * with buttons to save, share, favorite and apply the current one. Each page change runs
 * loadWallpaperAt, which sets the shared state the buttons rely on: currentWallpaper,
 * currentImageUrl, imageFileName and the favorite icon. Network and disk work runs on
 * single-thread executors, and results come back to the UI through runOnUiThread or a main-looper
 * Handler. Saving and applying first need media permission, so onClick asks for it with request
 * codes 301 and 302, and onRequestPermissionsResult resumes the matching flow. Applying picks
 * home, lock or both screens from an options dialog, and may show a rate prompt one second after
 * success.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.TrendingAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.TrendingWallpaper;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.PermissionUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.WallpaperUtils;
import com.callerix.live.wallpaper.wallpaperdownload.WallpaperHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderViewPager;
import com.github.islamkhsh.viewpager2.ViewPager2;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles clicks itself for the back, favorite, save, share and apply buttons, telling them apart
 * by view id in onClick.
 */
public class TrendingWallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time in milliseconds since boot of the last accepted share click, read by the 1500 ms
     * debounce in onClick.
     */
    private long lastClickTime = 0L;
    private CardSliderViewPager wallpaperPager;
    private ImageView downloadButton;
    private ImageView saveButton;
    private ImageView favoriteButton;
    private ImageView backButton;
    private ImageView applyButton;
    private ProgressBar progressBar;
    LinearLayout bottomLayout;
    String categoryName;

    /**
     * A raw list, so it may hold items that are not TrendingWallpaper; every read checks or casts
     * the type before using wallpaper fields.
     */
    ArrayList wallpapers = new ArrayList<>();
    /**
     * Set by loadWallpaperAt; stays null until a page has been loaded, and the save and favorite
     * branches do nothing while it is null.
     */
    private TrendingWallpaper currentWallpaper = null;
    /**
     * Guards ensureLoaded so the first explicit load of the current page runs once; later loads
     * come from onPageSelected.
     */
    public boolean hasLoadedCurrent = false;
    Dialog optionsDialog;
    ShimmerFrameLayout shimmerLayout;
    LinearLayout adContainer;
    Toolbar toolbar;
    /**
     * Wall target passed to applyWallpaper after a silent download; it starts at -1 and nothing in
     * this class assigns another value.
     */
    private int pendingSetTarget = -1;
    /**
     * Copied from the argument of downloadCurrentWallpaper; DownloadTask receives its own copy of
     * the flag, so this field is only a record.
     */
    public boolean silentDownload = false;
    AppCompatCheckBox fullscreenCheckBox;
    ImageView previewImage;
    TextView titleText;
    /**
     * True while a share download is running; set in onClick and cleared in shareWallpaper, so a
     * second share tap is ignored until the first finishes.
     */
    private boolean downloadInProgress = false;
    /**
     * Rebuilt from the current item before each use, with a "storage/" segment on the download,
     * save and set paths but a "/" separator in loadWallpaperAt; favorite lookups rebuild the
     * loadWallpaperAt form first.
     */
    String currentImageUrl;
    WDatabase wallpaperDb;
    /**
     * Last PNG written to the external cache for sharing; each share writes a new file with a
     * timestamped name.
     */
    private File cacheImageFile;
    Dialog applyDialog;
    /**
     * Last path segment of the current wallpaper's image path, set in loadWallpaperAt and used by
     * getFileName as the saved file name.
     */
    String imageFileName;
    /**
     * Content Uri of the cached share image; cleared before each share download, so it stays null
     * when the share download throws.
     */
    Uri shareUri;

    /**
     * Shows the rate dialog only while the "rate_app" preference is false and the activity is not
     * finishing; any exception is swallowed.
     */
    private void showRateDialog() {
        try {
            if (!SharePrefUtils.getBoolean("rate_app", false)) {
                if (!isFinishing()) {
                    CustomRateDialog customRateDialog = new CustomRateDialog();
                    customRateDialog.showRateDialog(this, null);
                }
            }
        } catch (Exception ignored) {
            LogUtils.logError("", "");
        }
    }

    /**
     * Runs on the UI thread after downloadForShare and always resets the progress bar, button and
     * busy flag before sharing, so the button comes back even when no Uri was made.
     */
    private void shareWallpaper(View view) {

            progressBar.setVisibility(View.GONE);
            view.setEnabled(true);
            downloadInProgress = false;
            // A null Uri means the bitmap could not be loaded or written, and then no chooser is opened.
            if (shareUri != null) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.m));
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // The share text is two string resources joined by a space, followed directly by
                // this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.X0) + " " + getResources().getString(R.string.q0) + getPackageName());

                // Wraps the send intent in a chooser so the user picks the target app every time.
                startActivity(Intent.createChooser(intent, "4K Wallpaper"));
            }
        }

    /**
     * Runs on a background thread, because Glide's submit().get() blocks until the bitmap is
     * decoded.
     */
    private void downloadForShare(View view) {
        shareUri = null;
        try {
            // Requests the bitmap at the full screen size in pixels, then writes it to a cache PNG
            // and turns it into a FileProvider Uri.
            shareUri = getBitmapFromDrawable(
                    Glide.with(this).asBitmap().load(currentImageUrl)
                            .submit(Resources.getSystem().getDisplayMetrics().widthPixels,
                                    Resources.getSystem().getDisplayMetrics().heightPixels).get()); // Load Bitmap

        } catch (ExecutionException | InterruptedException e) {
            e.fillInStackTrace();
        }

        // Hands back to the UI thread whether or not the load succeeded, so the busy state is
        // always cleared.
        runOnUiThread(() -> shareWallpaper(view));
    }

    /**
     * Finds the first TrendingWallpaper whose image path equals imageUrl and jumps to it without
     * animation; when nothing matches, the pager and the progress bar stay as they are.
     */
    private void scrollToImage(String imageUrl) {
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i) instanceof TrendingWallpaper) {
                TrendingWallpaper wallpaper = (TrendingWallpaper) wallpapers.get(i);
                // Objects.equals makes a null image path or a null argument safe to compare.
                if (Objects.equals(wallpaper.trending_wallpaper_image, imageUrl)) {
                    wallpaperPager.setCurrentItem(i, false);
                    progressBar.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Close handler for the permission dialog; dismiss is wrapped because the dialog may already
     * be gone.
     */
    private void dismissSetDialog(View view) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Consumes taps on the dialog's outer layout so they do nothing.
     */
    private static void noOpClick(View view) {
        // block outside touches
    }

    private void dismissCancelDialog(View view) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Bound to the view with id a0 in the permission dialog: it starts a visible (non-silent)
     * download of the current wallpaper and then closes the dialog.
     */
    private void downloadThenDismiss(View view) {
        downloadCurrentWallpaper(false);
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    private void dismissApplyDialog(View view) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    private static void noOpClickAlt(View view) {
        // block outside touches
    }

    /**
     * Skips showing the apply dialog when the activity is finishing, so no dialog is attached to a
     * dying window.
     */
    private void showApplyDialogIfActive() {
        if (!isFinishing()) {
            applyDialog.show();
        }
    }

    /**
     * Counts the action, then sets the lock-screen wallpaper. With no stored count the default is
     * 1, so the first call stores 2.
     */
    private void recordLockScreenSet() {
        SharePrefUtils.putInt(Constants.favClickCountKey, SharePrefUtils.getInt(Constants.favClickCountKey, 1) + 1);
        setWallpaper(WallpaperManager.FLAG_LOCK);
    }

    /**
     * Lock-screen choice: closes the options dialog, shows the apply dialog, then loads an
     * interstitial ad whose callback records the count and sets the lock wallpaper.
     */
    private void onInterstitialSet(View unused) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Posted to the UI thread so the apply dialog shows after the options dialog's dismissal
        // has been handled.
        runOnUiThread(this::showApplyDialogIfActive);
        // The lock-screen set happens only inside this callback, so it runs when AdsManager
        // invokes it.
        AdsManager.loadInterstitialAd(this, SetAdData.SHOW_INTER_TRENDING_WALLPAPER_SET, () -> recordLockScreenSet());
    }

    private void showApplyDialog() {
        applyDialog.show();
    }

    /**
     * Home-screen choice: closes the options dialog, shows the apply dialog, and sets only the
     * system wallpaper.
     */
    private void onHomeScreenSet(View view) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        runOnUiThread(this::showApplyDialog);
        // The click counter is bumped here only when ads are disabled; the lock-screen path bumps
        // it inside the ad callback instead.
        if (!AdsManager.isAdsEnabled()) {
            SharePrefUtils.putInt(Constants.favClickCountKey, SharePrefUtils.getInt(Constants.favClickCountKey, 1) + 1);
        }
        setWallpaper(WallpaperManager.FLAG_SYSTEM);
    }

    private void showApplyDialogLater() {
        applyDialog.show();
    }

    /**
     * Both-screens choice: like the home path, but it also writes false to the "edgeSet"
     * preference and passes both wallpaper flags.
     */
    private void onBothScreensSet(View view) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        runOnUiThread(this::showApplyDialogLater);
        // Written before the wallpaper is set, so the preference is already updated when
        // WallpaperUtils runs.
        SharePrefUtils.putBoolean("edgeSet", false);
        if (!AdsManager.isAdsEnabled()) {
            SharePrefUtils.putInt(Constants.favClickCountKey, SharePrefUtils.getInt(Constants.favClickCountKey, 1) + 1);
        }
        // Combines the two flags with a bitwise OR so a single call sets the home and lock
        // wallpaper together.
        setWallpaper(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    /**
     * Runs on the UI thread after a DownloadTask bitmap is written. A visible download logs
     * success and shows a toast; a silent one goes on to apply the file as wallpaper.
     */
    private void onImageSaved(File imageFile, Bitmap loadedBitmap, boolean silentDownload) {
        scanMediaFile(TrendingWallActivity.this, Uri.fromFile(imageFile));
        LogUtils.log("filePath ", "filePath :" + imageFile);
        // Drops the first 19 characters of the absolute path for the toast text; a path shorter
        // than that would throw StringIndexOutOfBoundsException.
        String result = imageFile.getAbsolutePath().substring(19);
        LogUtils.log("filePath ", "result :" + loadedBitmap);
        if (!silentDownload) {
            CustomFirebaseEventUtils.logEvent(TrendingWallActivity.this, "wallpaper_download_success", "", "");
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.R1) + " " + result, Toast.LENGTH_LONG).show();
        } else {
            applyWallpaperFile(imageFile.getAbsolutePath());
        }
    }

    /**
     * Runs on an executor thread. It writes the bitmap to the DCIM path from getFileName and
     * reports back on the UI thread only when the write did not throw.
     */
    private void saveBitmapToFile(Bitmap loadedBitmap, boolean silentDownload) {
        File imageFile = getFileName();
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 does not change the output.
            loadedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // Skipped on IOException, so a failed write shows no toast and applies nothing.
            runOnUiThread(() -> onImageSaved(imageFile, loadedBitmap, silentDownload));
        } catch (IOException e) {
            LogUtils.log("FileOutputStream ", e.toString()); // handle exception
        }
    }

    /**
     * Replaces any visible options dialog with a full-screen, transparent, immersive dialog that
     * shows the given title and description.
     */
    private void showPermissionDialog(String title, String description) {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }

        optionsDialog = new Dialog(this);
        // The animation style is set both before and after setContentView, so it is still in place
        // after the content is attached.
        optionsDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        optionsDialog.setContentView(R.layout.H0);
        optionsDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Hides the status and navigation bars inside the dialog; with immersive sticky, a swipe
        // shows them briefly and they hide again.
        optionsDialog.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        optionsDialog.setCancelable(true);
        optionsDialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) optionsDialog.findViewById(R.id.w);
        titleView.setText(title);

        LinearLayout cancel_btn = (LinearLayout) optionsDialog.findViewById(R.id.a0);

        LinearLayout go_settings = (LinearLayout) optionsDialog.findViewById(R.id.Y);
        TextView desc = (TextView) optionsDialog.findViewById(R.id.l8);
        desc.setText(description);

        RelativeLayout close = (RelativeLayout) optionsDialog.findViewById(R.id.A5);
        LinearLayout outside = (LinearLayout) optionsDialog.findViewById(R.id.G3);
        
        close.setOnClickListener(v -> dismissSetDialog(v));

        // The outer layout swallows its own clicks, so only the close, settings and a0 views
        // change anything.
        outside.setOnClickListener(v -> noOpClick(v));


        go_settings.setOnClickListener(v -> dismissCancelDialog(v));

        // The a0 view is the only control in this dialog that starts a download.
        cancel_btn.setOnClickListener(v -> downloadThenDismiss(v));

        // Dialog.show would fail on a finishing activity's window, so the dialog is shown only
        // while the activity is alive.
        if (!isFinishing()) {
            optionsDialog.show();
            optionsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Builds the wallpaper target dialog with three choices, lock (m6), home (l6) and both (k6),
     * after closing any dialog that is still open.
     */
    private void showSetWallpaperOptions() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }

        optionsDialog = new Dialog(this);
        optionsDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        optionsDialog.setContentView(R.layout.I0);
        optionsDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        optionsDialog.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        optionsDialog.setCancelable(true);
        optionsDialog.setCanceledOnTouchOutside(true);

        // The three choices are TextViews looked up by id in layout I0; the m6 and k6 choices are
        // made visible explicitly below.
        TextView editManually = (TextView) optionsDialog.findViewById(R.id.m6);
        TextView selfManagement = (TextView) optionsDialog.findViewById(R.id.l6);
        TextView remoteManagement = (TextView) optionsDialog.findViewById(R.id.k6);

        RelativeLayout close_dialog = (RelativeLayout) optionsDialog.findViewById(R.id.A5);
        LinearLayout outside_sheet = optionsDialog.findViewById(R.id.G3);
        
        close_dialog.setOnClickListener(this::dismissApplyDialog);


        outside_sheet.setOnClickListener(v -> noOpClickAlt(v));

        editManually.setVisibility(View.VISIBLE);
        remoteManagement.setVisibility(View.VISIBLE);

        // The m6 choice goes through the interstitial flow before setting the lock screen.
        editManually.setOnClickListener(view -> onInterstitialSet(view));


        // The l6 choice sets the home screen at once.
        selfManagement.setOnClickListener(view -> onHomeScreenSet(view));


        // The k6 choice sets the home and lock screens together.
        remoteManagement.setOnClickListener(view -> onBothScreensSet(view));

        if (!isFinishing()) {
            optionsDialog.show();
            optionsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * A null bitmap is ignored, so nothing is written and no callback runs.
     */
    private void saveBitmapAsync(Bitmap loadedBitmap, boolean silentDownload) {
        if (loadedBitmap != null) {
            // Each call makes a new single-thread executor, so the file write never blocks the UI
            // thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> saveBitmapToFile(loadedBitmap, silentDownload));
            executor.shutdown();
        }
    }

    /**
     * Sends a media-scanner broadcast for the file so it gets indexed and shows up in gallery
     * apps.
     */
    static void scanMediaFile(Context mContext, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    /**
     * Indexes the saved file, then applies it using the stored pendingSetTarget.
     */
    private void applyWallpaperFile(String imagePath) {
        scanMediaFile(TrendingWallActivity.this, Uri.fromFile(new File(imagePath)));
        applyWallpaper(pendingSetTarget);
    }

    /**
     * Static accessors let code in this package that holds the activity reach its private views.
     */
    static ImageView getApplyButton(TrendingWallActivity activity) {
        return activity.applyButton;
    }

    static ImageView getSaveButton(TrendingWallActivity activity) {
        return activity.saveButton;
    }

    static ImageView getFavoriteButton(TrendingWallActivity activity) {
        return activity.favoriteButton;
    }

    static ImageView getDownloadButton(TrendingWallActivity activity) {
        return activity.downloadButton;
    }

    static CardSliderViewPager getWallpaperPager(TrendingWallActivity activity) {
        return activity.wallpaperPager;
    }


    /**
     * Forwards a page selection from outside the class to loadWallpaperAt so the shared
     * current-item state is refreshed.
     */
    static void onPageSelectedInternal(TrendingWallActivity activity, int position) {
        activity.loadWallpaperAt(position);
    }


    /**
     * Lets outside code hand a bitmap to the same async save path that DownloadTask uses.
     */
    static void saveBitmapFromTask(TrendingWallActivity activity, Bitmap bitmap, boolean silent) {
        activity.saveBitmapAsync(bitmap, silent);
    }

    /**
     * Downloads one image over HttpURLConnection on its own executor and returns the decoded
     * bitmap to the main thread for saving. The silent flag hides the progress view and makes a
     * successful save apply the wallpaper instead of showing a toast.
     */
    public class DownloadTask {
        private boolean silent;
        private View progressView;
        private ExecutorService executor;

        /**
         * Each task owns a new single-thread executor, so overlapping downloads run on separate
         * threads.
         */
        public DownloadTask(boolean silent, View progressView) {
            this.executor = Executors.newSingleThreadExecutor();
            this.silent = silent;
            this.progressView = progressView;
        }

        /**
         * Must be called on the UI thread because it may change progressView's visibility before
         * handing off the work.
         */
        public void startDownload(URL imageUrl) {
            if (!silent) {
                progressView.setVisibility(View.VISIBLE);
            }
            // The network read and decode run on the executor; only the result is posted back.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    // Posts to the main looper because hiding the progress view, the toast and
                    // starting the save all touch the UI.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setVisibility(View.GONE);
                            if (bitmap != null) {
                                // A successful decode goes through saveBitmapAsync, which adds one
                                // more executor hop for the file write.
                                saveBitmapAsync(bitmap, silent);
                            } else {
                                LogUtils.log("DownloadTask", "Failed to download the image");
                                Toast.makeText(progressView.getContext(), "Image download failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Returns the decoded bitmap, or null on IOException. BitmapFactory also returns null for
         * bytes it cannot decode, and both cases lead to the failure toast.
         */
        private Bitmap downloadBitmap(URL url) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                return BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
            } catch (IOException e) {
                Log.e("DownloadTask", "Error downloading image: " + e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Reached only after an IOException; the finally block has already disconnected.
            return null;
        }
    }

    /**
     * Shows a confirmation dialog whose onConfirm callback starts the download to file on a
     * background executor, as in SimpleWallpaperViewActivity; onCancel does nothing.
     */
    private void downloadAndSaveWithDialog(File file, String imageUrl) {
        DialogUtils.showDialog(TrendingWallActivity.this,
                getResources().getString(R.string.B),
                getResources().getString(R.string.q),
                getResources().getString(R.string.S0),
                getResources().getString(R.string.B),
                true,
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The blocking Glide download must not run on the UI thread, so it goes to
                        // a new executor.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(() -> downloadToFile(imageUrl, file));
                        executor.shutdown();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * Loads the bitmap at its original size through Glide and writes it as PNG to the given file.
     * Exceptions are logged and a partly written file is deleted; notifySaved runs only on success.
     */
    private void downloadToFile(String imageUrl, File file) {
        try {
            // submit() with no size asks for the original dimensions; get() blocks this executor
            // thread until the load finishes or fails.
            Bitmap bitmap = Glide.with(TrendingWallActivity.this)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Runs only after the file was written, so the success event and toast follow a
            // real save.
            runOnUiThread(() -> notifySaved(file));
        } catch (ExecutionException | InterruptedException | IOException e) {
            file.delete();
            LogUtils.logError("", "");
        } catch (Exception e) {
            file.delete();
            LogUtils.log("ttt", "onPositiveButtonClick: " + e);
        }
    }

    /**
     * Logs the download event, asks the media scanner to index the file, and shows its path in a
     * short toast.
     */
    private void notifySaved(File file) {
        CustomFirebaseEventUtils.logEvent(TrendingWallActivity.this, "wallpaper_download_success",  "Wallpaper Download Successfully", "");

        scanMediaFile(TrendingWallActivity.this, Uri.fromFile(file));
        // Drops the first 19 characters of the absolute path, the same trimming onImageSaved uses.
        String displayPath = file.getAbsolutePath().substring(19);
        Toast.makeText(TrendingWallActivity.this, getResources().getString(R.string.R1) + " " + displayPath, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the full URL of the current page's image and starts a DownloadTask with the progress
     * bar; a bad URL or a non-wallpaper item is caught and printed.
     */
    private void downloadCurrentWallpaper(boolean silentDownload) {
        this.silentDownload = silentDownload;
        try {
            currentImageUrl = "";
            currentImageUrl = ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image
                    .contains("https://") ? ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image :
                    SharePrefUtils.getString(Constants.appDomainKey, "") + "storage/" +
                    ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image;

            // The task gets the same silent flag, which decides between a toast and applying the
            // wallpaper after the save.
            DownloadTask downloadTask = new DownloadTask(silentDownload, progressBar);
            downloadTask.startDownload(new URL(currentImageUrl));
        } catch (Exception e) {
            System.out.println("FileOutputStream " + e);
        }
    }

    /**
     * Shown when media permission is refused with "don't ask again": a full-screen dialog with the
     * given message and a button that opens the app's settings page.
     */
    private void showStoragePermissionDenied(String message_storage) {

        Dialog denied_dialog = new Dialog(this);
        denied_dialog.setContentView(R.layout.U);
        denied_dialog.getWindow().getAttributes().windowAnimations = R.style.c;
        denied_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        denied_dialog.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        denied_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        denied_dialog.setCancelable(true);
        denied_dialog.setCanceledOnTouchOutside(true);

        TextView cancel_btn = (TextView) denied_dialog.findViewById(R.id.Y7);

        TextView go_settings = (TextView) denied_dialog.findViewById(R.id.q8);
        RelativeLayout outside_dialog = denied_dialog.findViewById(R.id.y5);
        TextView dec = (TextView) denied_dialog.findViewById(R.id.S7);

        // Tapping outside the card hides the keyboard and closes the dialog.
        outside_dialog.setOnClickListener(v -> {
            CommonUtils.hideKeyboard(TrendingWallActivity.this, v);
            denied_dialog.dismiss();
        });
        dec.setText(message_storage);

        cancel_btn.setOnClickListener(
                v -> dismissDialogView(denied_dialog, v)
        );

        // The settings button closes the dialog and opens this app's details page in system
        // settings.
        go_settings.setOnClickListener(v -> openAppSettings(denied_dialog, v));

        denied_dialog.show();

    }

    private static void dismissDialogView(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Writes true to the serviceStartKey preference before leaving, so code reading it later can
     * tell settings were opened from here.
     */
    private void openAppSettings(Dialog denied_dialog, View v) {
        denied_dialog.dismiss();
        // Written before startActivity, so the value is already stored when this activity pauses.
        SharePrefUtils.putBoolean(Constants.serviceStartKey, true);
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Applies the saved DCIM file through WallpaperHelper for the given target flag, after closing
     * the apply dialog and only while the activity is not finishing.
     */
    private void applyWallpaper(int targetLocation) {
        if (applyDialog != null) {
            applyDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, getString(R.string.r), Toast.LENGTH_LONG).show();
        
        // The rate prompt waits one second so it appears after the success toast.
        new Handler().postDelayed(this::showRateDialog, 1000);

        // Uses getFileName, so imageFileName must already point to the file saved for the current
        // wallpaper.
        WallpaperHelper.getInstance(getApplicationContext()).drawBitmap(getFileName().getAbsolutePath(), targetLocation);


        // The analytics label is "Homescreen" for FLAG_SYSTEM, "Lockscreen" for FLAG_LOCK, and
        // "Both" for any other value.
        CustomFirebaseEventUtils.logEvent(TrendingWallActivity.this, "wallpaper_apply_success", targetLocation == WallpaperManager.FLAG_SYSTEM
                ? "Homescreen" : targetLocation == WallpaperManager.FLAG_LOCK
                ? "Lockscreen" : "Both", "");


    }

    /**
     * Offset from the current page, e.g. current 4 with delta -1 gives 3; the result is passed to
     * setCurrentItem without range checks.
     */
    private int getRelativePosition(int delta) {
        return wallpaperPager.getCurrentItem() + delta;
    }

    /**
     * The image URL as a page shows it and favorites key it: full https paths are used as they
     * are; otherwise the stored domain and a "/" separator are put in front.
     */
    private static String pageImageUrl(TrendingWallpaper wallpaper) {
        String image = wallpaper.getTrending_wallpaper_image();
        return image.contains("https://") ? image : SharePrefUtils.getString(Constants.appDomainKey, "") + "/" + image;
    }

    /**
     * Refreshes the current-item state for a position: the wallpaper, its URL, the full-screen
     * preview image, the favorite icon and the file name used for saving. Items that are not
     * TrendingWallpaper leave the state unchanged.
     */
    private void loadWallpaperAt(int position) {
        if (wallpapers.get(position) instanceof TrendingWallpaper) {
            TrendingWallpaper trendingWallpaper = (TrendingWallpaper) wallpapers.get(position);
            currentWallpaper = trendingWallpaper;
            currentImageUrl = pageImageUrl(trendingWallpaper);

            // Loads into previewImage at 95% of the target size with a 100 ms cross-fade, using
            // disk cache strategy a; both listener methods return false, so Glide handles success
            // and failure itself.
            Glide.with(getApplicationContext())
                    .load(currentImageUrl)
                    .sizeMultiplier(0.95f)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(previewImage); 
            // The favorite icon depends on whether this exact URL string is stored in the
            // database.
            if (wallpaperDb.hasFavoriteUrl(currentImageUrl)) {
                favoriteButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.Y));
            } else {
                favoriteButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.d0));
            }
            // Takes the last "/" segment of the raw image path as the file name, e.g.
            // "x/y/pic.jpg" gives "pic.jpg".
            String[] split = currentWallpaper.getTrending_wallpaper_image().split("/");
            imageFileName = split[split.length - 1];

            imageFileName = Utils.trimAfterExtension(imageFileName);
        }
    }

    /**
     * Builds the current page's URL the same way downloadCurrentWallpaper does and hands it to
     * WallpaperUtils with the target flags; the callback reports the result on this activity.
     */
    void setWallpaper(final int targetLocation) {
        currentImageUrl = ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image
                .contains("https://") ? ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image :
                SharePrefUtils.getString(Constants.appDomainKey, "") + "storage/" +
                        ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image;

        // onSuccess dismisses applyDialog, so every caller must have created it first, as the
        // apply branch of onClick does.
        WallpaperUtils.setWallpaper(this, currentImageUrl, targetLocation, new WallpaperUtils.SetWallpaperCallback() {
            @Override
            public void onSuccess() {
                applyDialog.dismiss();
                
                // Waits one second before offering the rate dialog, which appears only while
                // "rate_app" is still false.
                new Handler().postDelayed(this::maybeShowRateDialog, 1000);

                Toast.makeText(TrendingWallActivity.this, getResources().getString(R.string.r), Toast.LENGTH_SHORT).show();
            }

            private void maybeShowRateDialog() {
                try {
                    if (!SharePrefUtils.getBoolean("rate_app", false)) {
                        CustomRateDialog customRateDialog = new CustomRateDialog();
                        customRateDialog.showRateDialog(TrendingWallActivity.this, null);
                    }
                } catch (Exception ignored) {
                    LogUtils.logError("", "");
                }
            }

            @Override
            public void onFailure() {
                // Failure shows only a toast; the apply dialog is left as it is.
                Toast.makeText(TrendingWallActivity.this, getResources().getString(R.string.V0), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Used by the save and apply clicks so imageFileName and currentWallpaper are set even if no
     * page-change callback has run yet.
     */
    void ensureLoaded() {
        if (!hasLoadedCurrent) {
            hasLoadedCurrent = true;
            loadWallpaperAt(wallpaperPager.getCurrentItem());
        }
    }

    /**
     * Writes the bitmap to a new PNG in the external cache directory and returns a FileProvider
     * content Uri for it, or null when writing throws IOException.
     */
    public Uri getBitmapFromDrawable(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name gives each share its own file, so an earlier
            // shared Uri is not overwritten.
            cacheImageFile = new File(getExternalCacheDir(), "images" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(cacheImageFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The authority is the package name plus ".provider", which must match the
            // FileProvider declared for this app.
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cacheImageFile);
        } catch (IOException e) {
            e.fillInStackTrace();
        }
        return bmpUri;
    }

    /**
     * Returns the target file "4K Wallpaper/<imageFileName>" under the public DCIM folder,
     * creating the folder if needed; the file itself is not created here.
     */
    public File getFileName() {
        File pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File wallpaperDirectory = new File(pictureFile.getPath() + "/4K Wallpaper/");
        if (!wallpaperDirectory.exists()) {
            // The mkdirs result is only logged, so a folder that cannot be made shows up later as
            // a failed write.
            if (wallpaperDirectory.mkdirs()) Log.d("", "");
        }
        // A null imageFileName makes this the folder path itself, so loadWallpaperAt must have run
        // first.
        File mediaFile = new File(wallpaperDirectory, imageFileName);
        return mediaFile;
    }

    /**
     * Dispatches by view id: K4 and T4 move one page forward and back, y finishes, B saves, D
     * toggles favorite, x applies and M shares.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.K4) {
            wallpaperPager.setCurrentItem(getRelativePosition(1), true);
        } else if (v.getId() == R.id.T4) {
            wallpaperPager.setCurrentItem(getRelativePosition(-1), true);
        } else if (v.getId() == R.id.y) {
            finish();
        } else if (v.getId() == R.id.B) {
            // Make sure the current page's state is loaded before checking currentWallpaper.
            ensureLoaded();
            if (currentWallpaper != null) {
                // Android 13 (API 33) and later ask for READ_MEDIA_IMAGES and earlier versions for
                // WRITE_EXTERNAL_STORAGE; request code 301 resumes the save flow.
                if (!PermissionUtils.hasMediaPermission(this)) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 301);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 301);
                    }
                    // Returns here, so the save continues only from onRequestPermissionsResult
                    // once permission is granted.
                    return;
                }

                currentImageUrl = "";
                currentImageUrl = ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image
                        .contains("https://") ? ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image :
                        SharePrefUtils.getString(Constants.appDomainKey, "") + "storage/" +
                                ((TrendingWallpaper) wallpapers.get(wallpaperPager.getCurrentItem())).trending_wallpaper_image;
                File filePath = getFileName();

                String fileName = currentImageUrl.substring(currentImageUrl.lastIndexOf('/') + 1);

                // The existence check uses the path from getFileName, so a file with the same name
                // already in the folder counts as saved.
                File imageFile = new File(filePath.getPath());

                // A missing file starts the dialog-gated download; an existing one only shows a
                // toast.
                if (!imageFile.exists()) {
                    downloadAndSaveWithDialog(imageFile, currentImageUrl);
                } else {
                    Toast.makeText(TrendingWallActivity.this, getResources().getString(R.string.l), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.D) {
            if (currentWallpaper != null) {
                // Favorites are keyed by the URL in the form loadWallpaperAt builds, so it is
                // rebuilt here in case a save or apply left the "storage/" form.
                currentImageUrl = pageImageUrl(currentWallpaper);
                if (wallpaperDb.hasFavoriteUrl(currentImageUrl)) {

                    favoriteButton.setImageDrawable(AppCompatResources.getDrawable(this,
                            R.drawable.d0));
                    wallpaperDb.deleteFavorite(currentImageUrl);
                } else {
                    // Stores the URL with id 0 and the category name from the launching intent;
                    // the two other fields are empty strings.
                    wallpaperDb.insertFavorite(0, currentImageUrl, categoryName, "", "");
                    favoriteButton.setImageDrawable(AppCompatResources.getDrawable(this,
                            R.drawable.Y));
                }
            }
        } else if (v.getId() == R.id.x) {
            // The apply path uses request code 302, so a later grant goes on to the target
            // options.
            ensureLoaded();
            if (!PermissionUtils.hasMediaPermission(this)) {
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 302);
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 302);
                }
                return;
            }
            // Created here but not shown yet; the option handlers show it and setWallpaper's
            // onSuccess dismisses it.
            applyDialog = new Dialog(this);
            applyDialog.setContentView(R.layout.M0);
            applyDialog.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Not cancelable, so Back cannot close it while a wallpaper is being set.
            applyDialog.setCancelable(false);
            applyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            applyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            CustomFirebaseEventUtils.logEvent(TrendingWallActivity.this, "wallpaper_apply_success",  "Tap Wallpaper Apply Successfully", "");
            // Only versions above N (API 24) offer the three-target dialog; older versions set the
            // home screen directly.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
                
                showSetWallpaperOptions();
            } else {
                 setWallpaper(WallpaperManager.FLAG_SYSTEM);
            }

        }else if (v.getId() == R.id.M) {

            // Accepts a share tap only when no share is running and at least 1500 ms have passed
            // since the last accepted one, e.g. a tap at 2000 ms after one at 1000 ms is ignored.
            if (!downloadInProgress && SystemClock.elapsedRealtime() - lastClickTime >= 1500) {
                downloadInProgress = true;
                lastClickTime = SystemClock.elapsedRealtime();
                v.setEnabled(false);

                progressBar.setVisibility(View.VISIBLE);

                // The blocking Glide load in downloadForShare needs a worker thread; a new
                // single-thread executor is made per share.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> downloadForShare(v));
                executor.shutdown();
            }
        }
      }

    /**
     * Binds views, reads the category name from the intent, loads the trending list from
     * preferences into the pager, wires the page-change and full-screen listeners, then restores
     * the last viewed wallpaper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.A);

        wallpaperPager = findViewById(R.id.j9);
        downloadButton = findViewById(R.id.M);
        saveButton = findViewById(R.id.B);
        favoriteButton = findViewById(R.id.D);
        backButton = findViewById(R.id.y);
        applyButton = findViewById(R.id.x);
        titleText = findViewById(R.id.h7);
        progressBar = findViewById(R.id.R4);
        fullscreenCheckBox = findViewById(R.id.g0);
        previewImage = findViewById(R.id.U4);
        bottomLayout = findViewById(R.id.u);
        toolbar = findViewById(R.id.l7);
        shimmerLayout = findViewById(R.id.o6);
        adContainer = findViewById(R.id.D3);

        // The title comes from the "cateName" extra and may be null when the extra is absent.
        if (getIntent() != null) {
            categoryName = getIntent().getStringExtra("cateName");
        }
        titleText.setText(categoryName);
        wallpaperDb = new WDatabase(this);


        AdsManager.showBannerAd(TrendingWallActivity.this, adContainer, shimmerLayout, SetAdData.SHOW_BANNER_TRENDING_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER, null);

        // The list must already be stored as JSON under "trending_wallpaper_data"; the parsed
        // result is passed to addAll without a null check.
        String wallpaper = SharePrefUtils.getString("trending_wallpaper_data", "");
        Type type = new TypeToken<List<TrendingWallpaper>>() {
        }.getType();
        List<TrendingWallpaper> trendingWallpapers = new Gson().fromJson(wallpaper, type);
        // Fills the raw list shared with the adapter before the adapter is attached.
        wallpapers.addAll(trendingWallpapers);

        TrendingAdapter adapter = new TrendingAdapter(TrendingWallActivity.this, wallpapers);
        wallpaperPager.setAdapter(adapter);


        // Page changes drive loadWallpaperAt and button visibility; only onPageSelected does work.
        wallpaperPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Bounds and type are checked because the list may hold items that are not
                // wallpapers; for those the action buttons are hidden instead of removed, so the
                // layout does not shift.
                if (position >= 0 && position < wallpapers.size() && wallpapers.get(position) instanceof TrendingWallpaper) {
                    downloadButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    favoriteButton.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);

                    loadWallpaperAt(position);
                    // Remembers the selected image path under "trending_id" so the next launch can
                    // scroll back to it.
                    SharePrefUtils.putString("trending_id", ((TrendingWallpaper) wallpapers.get(position)).trending_wallpaper_image);

                } else {

                    downloadButton.setVisibility(View.INVISIBLE);
                    saveButton.setVisibility(View.INVISIBLE);
                    favoriteButton.setVisibility(View.INVISIBLE);
                    applyButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Checked shows only the full-screen preview image and hides the pager, toolbar and bottom
        // bar; unchecked restores them.
        fullscreenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    previewImage.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    wallpaperPager.setVisibility(View.GONE);
                } else {
                    previewImage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    wallpaperPager.setVisibility(View.VISIBLE);
                }
            }
        });

        // The share, save, favorite, back and apply views all go to this activity's onClick.
        backButton.setOnClickListener((View.OnClickListener) this);
        favoriteButton.setOnClickListener((View.OnClickListener) this);
        saveButton.setOnClickListener((View.OnClickListener) this);
        downloadButton.setOnClickListener((View.OnClickListener) this);
        applyButton.setOnClickListener((View.OnClickListener) this);

        // Read before posting, so the scroll uses the value stored by earlier visits.
        String trendingId = SharePrefUtils.getString("trending_id", "");
        // A zero delay still defers the scroll until after onCreate returns, once the adapter has
        // been attached.
        new Handler().postDelayed(() -> {
            scrollToImage(trendingId);
        }, 0);



    }



    /**
     * Resumes the flow that asked for media permission: 301 for save, 302 for apply. An empty
     * result (request cancelled) does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(getString(R.string.T0), getString(R.string.B));
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, shouldShowRequestPermissionRationale returning false means the
                // user chose not to be asked again, so only the settings page can grant it.
                boolean deniedForever = !(Build.VERSION.SDK_INT >= 33
                        ? shouldShowRequestPermissionRationale(android.Manifest.permission.READ_MEDIA_IMAGES)
                        : shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // An ordinary denial shows nothing; only a permanent one leads to the settings
                // dialog.
                if (deniedForever) {

                    showStoragePermissionDenied(getString(R.string.N0));
                }
            }
        } else if (requestCode == 302) {
            // Rebuilds the non-cancelable apply dialog just as the onClick apply branch does,
            // since that branch returned early before creating it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyDialog = new Dialog(this);
                applyDialog.setContentView(R.layout.M0);
                applyDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                applyDialog.setCancelable(false);
                applyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                applyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                
                // Shows the target options directly, without the API-level check onClick makes.
                showSetWallpaperOptions();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                boolean deniedForever = !(Build.VERSION.SDK_INT >= 33
                        ? shouldShowRequestPermissionRationale(android.Manifest.permission.READ_MEDIA_IMAGES)
                        : shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
                if (deniedForever) {

                    showStoragePermissionDenied(getString(R.string.O0));
                }
            }
        }
    }

    /**
     * Only calls super, so the pager position is not saved here; onCreate restores it from the
     * "trending_id" preference instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
