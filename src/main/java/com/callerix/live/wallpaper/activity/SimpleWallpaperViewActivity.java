/*
 * Shows one remote wallpaper image full-screen and lets the user set it as wallpaper, share it,
 * download it to the gallery or mark it as a favorite. onCreate reads the URL from the launching
 * intent, checks it against the stored favorites, starts a Glide load into the zoomable view and
 * derives fileName from the URL's last path segment. Setting the wallpaper goes through an options
 * dialog. Each of its three choices shows a blocking progress dialog, loads an interstitial ad and
 * then passes a type code to setWallpaperForType. Sharing and downloading run network or disk work
 * on a one-off single-thread executor, then return to the UI thread with runOnUiThread to update
 * views. Gallery downloads go through MediaStore under DCIM/Wallpaper, while getFileName builds
 * file paths under DCIM/4K Wallpaper.
 */
package com.callerix.live.wallpaper.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;

import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.FavModel;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.PermissionUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.callerix.live.wallpaper.utils.WallpaperUtils;
import com.callerix.live.wallpaper.wallpaperdownload.DownloadFile;
import com.callerix.live.wallpaper.wallpaperdownload.WallpaperHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Besides its own buttons, the activity acts as a DownloadFile.Listener. Only onSuccess of that
 * listener does work: it passes the saved path to onFileSaved, which applies the wallpaper using
 * lastOption.
 */
@SuppressLint({"LongLogTag", "InlinedApi"})
public class SimpleWallpaperViewActivity extends BaseActivity implements DownloadFile.Listener {

    PhotoView photoView;
    LinearLayout downloadButton;
    LinearLayout shareButton;
    ImageView backButton;
    LinearLayout favoriteButton;
    ImageView favoriteIcon;
    LinearLayout applyButton;
    private LinearLayout loadingLayout;
    String imageUrl;
    String fileName;
    ProgressBar progressBar;
    Dialog progressDialog;
    Dialog optionsDialog;
    AppCompatCheckBox checkBox;
    RelativeLayout overlayLayout;
    LinearLayout bannerContainer;
    View extraView;
    // Holds the type code of the last choice in the options dialog (2, 1 or 3 for the first,
    // second and third option). It is -1 until a choice is made, and onFileSaved passes it to
    // applyWallpaper.
    private int lastOption = -1;
    ShimmerFrameLayout shimmerLayout;
    // Kept in step with loadingLayout's visibility by setLoadingVisible.
    private boolean loadingVisible = false;

    public boolean unusedPublicFlag = false;
    // Set to 0, 1 or 2 by the first, second and third option handlers.
    private int wallpaperOption;
    // Becomes true only in Glide's onResourceReady. Together with imageFailed, it decides which
    // branch the checkbox listener takes.
    private boolean imageLoaded = false;
    private boolean imageFailed = false;
    int shareMode;

    private Intent shareIntent;
    Uri shareUri;
    // elapsedRealtime of the last share tap that was accepted, used for the 1500 ms debounce in
    // onShareClick.
    private long lastShareTime = 0;
    // True while imageUrl is not stored as a favorite. toggleFavorite uses it to choose between
    // insert and delete.
    boolean notLiked = true;
   WDatabase database;
   // URL strings read from the favorites table. toggleFavorite appends to it again without
   // clearing, so it can hold repeats; contains is unaffected by them.
   ArrayList favoriteUrls;
    private boolean unusedFlag = false;
    // Persisted under Constants.countFlagKey. It grows by one each time the checkbox listener
    // takes its else branch.
    long countFlag = 0;
    // The most recent PNG written to the external cache directory by getBitmapFromDrawable for
    // sharing.
    private File cacheFile;
    // True while a share is being prepared on the background thread. onShareClickStart clears it
    // on the UI thread.
    private boolean sharing = false;
    // Full-screen toggle of the controls, driven by SimpleWallpaperViewActivityClosure3.
    CompoundButton toggleSwitch;
    View bottomLabel;
    View topControls;
    View topToolbar;
    private View bottomControls;
    // These three flags are private, so the static accessors below are how package code reads and
    // writes them.
    private boolean toggleAllowed = true;
    private boolean controlsVisible = true;
    private boolean controlsToggled;

    // Static accessors that read or write the private toggle fields of the given activity
    // directly, with no other side effects.
    static boolean isToggleAllowed(SimpleWallpaperViewActivity activity) {
        return activity.toggleAllowed;
    }

    static boolean areControlsVisible(SimpleWallpaperViewActivity activity) {
        return activity.controlsVisible;
    }

    static void setControlsToggled(SimpleWallpaperViewActivity activity, boolean toggled) {
        activity.controlsToggled = toggled;
    }

    static void setControlsVisible(SimpleWallpaperViewActivity activity, boolean visible) {
        activity.controlsVisible = visible;
    }

    static View getBottomControls(SimpleWallpaperViewActivity activity) {
        return activity.bottomControls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, or every lookup returns null.
        setContentView(com.callerix.live.wallpaper.R.layout.y);

        loadingLayout = findViewById(com.callerix.live.wallpaper.R.id.v);
        photoView = findViewById(com.callerix.live.wallpaper.R.id.L2);
        backButton = findViewById(com.callerix.live.wallpaper.R.id.y);
        downloadButton = findViewById(com.callerix.live.wallpaper.R.id.I3);
        applyButton = findViewById(com.callerix.live.wallpaper.R.id.F3);
        favoriteButton = findViewById(com.callerix.live.wallpaper.R.id.J3);
        shareButton = findViewById(com.callerix.live.wallpaper.R.id.R3);
        favoriteIcon = findViewById(com.callerix.live.wallpaper.R.id.X0);
        progressBar = findViewById(com.callerix.live.wallpaper.R.id.R4);
        checkBox = findViewById(com.callerix.live.wallpaper.R.id.g0);
        overlayLayout = findViewById(com.callerix.live.wallpaper.R.id.u5);
        extraView = findViewById(com.callerix.live.wallpaper.R.id.m7);
        shimmerLayout = findViewById(com.callerix.live.wallpaper.R.id.o6);
        bannerContainer = findViewById(com.callerix.live.wallpaper.R.id.D3);

        // The toolbar back icon and the system back gesture both just finish the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        // Because the callback is registered with this activity as its LifecycleOwner, it is
        // removed automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);






        // Loads a banner ad into bannerContainer, with shimmerLayout as the loading placeholder.
        AdsManager.showBannerAd(this, bannerContainer, shimmerLayout,SetAdData.SHOW_BANNER_FULL_PREVIEW_4K_WALLPAPER, AppDataUtils.CustomBannerAdSize.BANNER,null);


        favoriteUrls = new ArrayList<String>();
        // The intent must carry this extra. The later split on imageUrl, and the Glide load, both
        // depend on a non-null URL.
        imageUrl = getIntent().getStringExtra(Constants.WALLPAPER_URL);
        database = new WDatabase(this);
        Cursor cursor = database.getAllFavorites();

        while (cursor.moveToNext()) {
            FavModel model = new FavModel();
            // Reads the URL column of each favorite row. If that column is null, the path column
            // is read instead. So a row saved with only a local path adds its path to
            // favoriteUrls, and it can never equal a remote imageUrl.
            model.setUrl(cursor.getString(cursor.getColumnIndex(cursor.getString(cursor.getColumnIndex(database.urlColumn)) == null ? database.pathColumn : database.urlColumn)));
            favoriteUrls.add(model.getUrl());
        }
        cursor.close();

        // A match uses String.equals, so a URL that differs only in its query string counts as not
        // liked.
        if (favoriteUrls.contains(imageUrl)) {
            favoriteIcon.setImageResource(com.callerix.live.wallpaper.R.drawable.Y);
            notLiked = false;
        } else {
            favoriteIcon.setImageResource(com.callerix.live.wallpaper.R.drawable.d0);
            notLiked = true;
        }

        // The loading layout stays on screen until the checkbox is checked after a successful
        // image load.
        setLoadingVisible(true);
        countFlag = SharePrefUtils.getLong(Constants.countFlagKey, 0L);
        // When the checkbox is checked after a successful load, the loading layout is hidden. In
        // every other case, including unchecking it or a checked box after a failed load, the
        // counter is bumped and saved, the overlay is shown and extraView is hidden.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && imageLoaded && !imageFailed) {
                   setLoadingVisible(false);
                    unusedPublicFlag = false;
                } else {
                    imageFailed = false;
                    countFlag += 1;
                    SharePrefUtils.putLong(Constants.countFlagKey, countFlag);
                    overlayLayout.setVisibility(View.VISIBLE);
                    extraView.setVisibility(View.GONE);
                    unusedPublicFlag = true;
                }
            }
        });
        // The checkbox stays disabled until Glide reports either result, so its listener cannot
        // run before imageLoaded is settled.
        checkBox.setEnabled(false);


        // Both listener methods return false, so Glide still applies its own handling to photoView
        // after the callbacks run.
        Glide.with(SimpleWallpaperViewActivity.this).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // imageLoaded stays false on failure, so checking the box afterwards takes the
                // overlay branch of the checkbox listener.
                Toast.makeText(SimpleWallpaperViewActivity.this, getString(com.callerix.live.wallpaper.R.string.J), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                checkBox.setEnabled(true);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageLoaded = true;
                progressBar.setVisibility(View.GONE);
                checkBox.setEnabled(true);
                return false;
            }
        }).apply(new RequestOptions().centerCrop()).into(photoView);

        String[] strArry = imageUrl.split("/");
        fileName = strArry[strArry.length - 1];
        // Keeps the name up to the first "?", which drops a query string. For "photo.jpg?w=1" the
        // result is "photo.jpg".
        fileName = fileName.contains("?") ? fileName.substring(0, fileName.indexOf("?")) : fileName;

        applyButton.setOnClickListener(this::onApplyClick);
        shareButton.setOnClickListener(this::onShareClick);
        downloadButton.setOnClickListener(this::onDownloadClick);
        favoriteButton.setOnClickListener(this::onFavoriteClick);
    }

    // Prepares the progress dialog without showing it, then opens the options dialog. The chosen
    // option shows the progress dialog later.
    private void onApplyClick(final View view) {
      showProgressDialog(view);
    }

    // Does nothing once the "rate_app" preference is true. Any exception from the dialog is only
    // logged.
    private void showRateIfNeeded() {
        try {
            if (!SharePrefUtils.getBoolean("rate_app", false)) {
                if (!isFinishing())
                    new CustomRateDialog().showRateDialog(SimpleWallpaperViewActivity.this, null);
            }
        } catch (Exception e1) {
            LogUtils.logError("", "");
        }
    }

    // The progress dialog cannot be cancelled, so it stays up until setWallpaperForType's
    // callbacks or applyWallpaper dismiss it.
    private void showProgressDialog(View view) {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(com.callerix.live.wallpaper.R.layout.M0);
        progressDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        progressDialog.getWindow().setBackgroundDrawableResource(17170445);
        showOptionsDialog();
    }

    // Runs on the UI thread after prepareShareFile. It clears the sharing flag even when shareUri
    // is null, so a later tap can try again once the debounce window has passed.
    private void onShareClickStart() {
        progressBar.setVisibility(View.GONE);
        sharing = false;
        if (shareUri != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, shareUri);
            share.putExtra(Intent.EXTRA_SUBJECT, getString(com.callerix.live.wallpaper.R.string.m));
            share.putExtra(Intent.EXTRA_TEXT,
                    getResources().getString(com.callerix.live.wallpaper.R.string.X0) + " " +
                            getResources().getString(com.callerix.live.wallpaper.R.string.q0) + getPackageName());
            startActivity(Intent.createChooser(share, "4K Wallpaper"));
        }
    }

    // Runs on the background executor. Glide's submit().get() blocks until the bitmap is decoded
    // at the system display size, so it must not run on the main thread. If get throws, shareUri
    // keeps its previous value. getBitmapFromDrawable can also set it to null.
    private void prepareShareFile() {
        try {
            shareUri = getBitmapFromDrawable(Glide.with(this).asBitmap().load(imageUrl).submit(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels).get());
        } catch (ExecutionException | InterruptedException e) {
            e.fillInStackTrace();
        }
        runOnUiThread(this::onShareClickStart);
    }

    // The event is logged on every tap, but work starts only when no share is in flight and at
    // least 1500 ms have passed. For example, taps at 10000 ms and 11000 ms: the second is ignored
    // because 1000 < 1500.
    private void onShareClick(final View view) {
        shareMode = 1;
        CustomFirebaseEventUtils.logEvent(SimpleWallpaperViewActivity.this, "wallpaper_share", "", "");
        if (!sharing && SystemClock.elapsedRealtime() - lastShareTime >= 1500) {
            sharing = true;
            lastShareTime = SystemClock.elapsedRealtime();
            progressBar.setVisibility(View.VISIBLE);
            // A new executor is created for each accepted tap. shutdown still lets the submitted
            // task run to completion before its thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(this::prepareShareFile);
            executor.shutdown();
        }
    }

    // On API 29 and above, or with media permission already granted, the confirm dialog opens at
    // once. Below 29 without permission, WRITE_EXTERNAL_STORAGE is requested under code 301, which
    // onRequestPermissionsResult handles.
    private void onDownloadClick(final View view) {
        if (!PermissionUtils.hasMediaPermission(this)) {
            if (Build.VERSION.SDK_INT >= 29) {
                showDownloadConfirmDialog();
            } else {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 301);
            }
        } else {
            showDownloadConfirmDialog();
        }
    }

    private void onFavoriteClick(final View view) {
        toggleFavorite();
    }

    // The first option uses type code 2. The progress dialog is shown before the interstitial
    // loads, and applyFirstOption runs as the ad callback. The dismiss is wrapped in try because
    // optionsDialog may already be gone.
    private void onFirstOptionClick(final View view) {
        wallpaperOption = 0;
        lastOption = 2;
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        runOnUiThread(this::showFirstProgress);
        AdsManager.loadInterstitialAd(SimpleWallpaperViewActivity.this, SetAdData.SHOW_INTER_TRENDING_WALLPAPER_SET, this::applyFirstOption);
    }

    // The isFinishing check keeps the dialog from being shown over an activity that is closing.
    private void showFirstProgress() {
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    // The stored count defaults to 1, so the first wallpaper set stores 2, the next one 3, and so
    // on.
    private void applyFirstOption() {
        SharePrefUtils.putInt(Constants.SET_WALLPAPER_COUNT,
                SharePrefUtils.getInt(Constants.SET_WALLPAPER_COUNT, 1) + 1);
        setWallpaperForType(2);
    }

    // The second option uses type code 1. Its flow is the same as the first option's, but its
    // progress step shows the dialog without the isFinishing check.
    private void onSecondOptionClick(final View view) {
        wallpaperOption = 1;
        lastOption = 1;
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        runOnUiThread(this::showSecondProgress);
        AdsManager.loadInterstitialAd(SimpleWallpaperViewActivity.this, SetAdData.SHOW_INTER_TRENDING_WALLPAPER_SET, this::applySecondOption);
    }

    private void showSecondProgress() {
        progressDialog.show();
    }

    private void applySecondOption() {
        SharePrefUtils.putInt(Constants.SET_WALLPAPER_COUNT,
                SharePrefUtils.getInt(Constants.SET_WALLPAPER_COUNT, 1) + 1);
        setWallpaperForType(1);
    }

    // The third option uses type code 3 and also resets the "edgeSet" preference to false before
    // the ad flow starts.
    private void onThirdOptionClick(final View view) {
        SharePrefUtils.putBoolean("edgeSet", false);
        wallpaperOption = 2;
        lastOption = 3;
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        runOnUiThread(this::showThirdProgress);
        AdsManager.loadInterstitialAd(SimpleWallpaperViewActivity.this, SetAdData.SHOW_INTER_TRENDING_WALLPAPER_SET, this::applyThirdOption);
    }

    private void showThirdProgress() {
        progressDialog.show();
    }

    private void applyThirdOption() {
        SharePrefUtils.putInt(Constants.SET_WALLPAPER_COUNT,
                SharePrefUtils.getInt(Constants.SET_WALLPAPER_COUNT, 1) + 1);
        setWallpaperForType(3);
    }

    // Giving the inner content a click listener makes it consume taps, so they don't reach the
    // outer layout, which dismisses the dialog.
    private static void onEmptyClick(final View view) {

    }

    // Taps on the outer area dismiss the options dialog. The try guards against a dialog that was
    // never attached or is already dismissed.
    private void onDismissOptionsClick(final View view) {
        try {
            optionsDialog.dismiss();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    // Any options dialog still showing is dismissed first, and a fresh one is built on every call,
    // so only one is on screen at a time.
    private void showOptionsDialog() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }

        optionsDialog = new Dialog(this);
        optionsDialog.getWindow().getAttributes().windowAnimations = com.callerix.live.wallpaper.R.style.c;
        optionsDialog.setContentView(com.callerix.live.wallpaper.R.layout.I0);
        optionsDialog.getWindow().getAttributes().windowAnimations = com.callerix.live.wallpaper.R.style.c;
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        optionsDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        optionsDialog.getWindow().setBackgroundDrawableResource(17170445);
        optionsDialog.setCancelable(true);
        optionsDialog.setCanceledOnTouchOutside(true);

        TextView firstOption = optionsDialog.findViewById(com.callerix.live.wallpaper.R.id.m6);
        TextView secondOption = optionsDialog.findViewById(com.callerix.live.wallpaper.R.id.l6);
        TextView thirdOption = optionsDialog.findViewById(com.callerix.live.wallpaper.R.id.k6);
        RelativeLayout relativeLayout = optionsDialog.findViewById(com.callerix.live.wallpaper.R.id.A5);
        LinearLayout linearLayout = optionsDialog.findViewById(com.callerix.live.wallpaper.R.id.G3);

        relativeLayout.setOnClickListener(this::onDismissOptionsClick);
        linearLayout.setOnClickListener(SimpleWallpaperViewActivity::onEmptyClick);

        firstOption.setVisibility(View.VISIBLE);
        thirdOption.setVisibility(View.VISIBLE);

        // The first and third options are made visible explicitly. Each option only stores its
        // code and defers the real work to the ad callback.
        firstOption.setOnClickListener(this::onFirstOptionClick);
        secondOption.setOnClickListener(this::onSecondOptionClick);
        thirdOption.setOnClickListener(this::onThirdOptionClick);

        if (!isFinishing()) {
            optionsDialog.show();
            optionsDialog.getWindow().clearFlags(8);
        }
    }

    // Always passes true, so once the bitmap is written the flow continues to onFileSaved and
    // applies the wallpaper with lastOption.
    static void setWallpaperFromBitmap(SimpleWallpaperViewActivity activity, Bitmap bitmap, String fileName) {
        activity.saveBitmapAsync(bitmap, true);
    }

    // A null bitmap is ignored with no message. Otherwise the write happens on a single background
    // thread.
    private void saveBitmapAsync(Bitmap bitmap, boolean addToPreferences) {
        if (bitmap != null) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> saveBitmapToFile(bitmap, addToPreferences));
            executor.shutdown();
        }
    }

    // Runs on the background thread and writes to DCIM/4K Wallpaper/<fileName>. PNG is lossless,
    // so the quality value 90 has no effect. On IOException the error is only logged and the UI
    // step never runs.
    private void saveBitmapToFile(Bitmap bitmap, boolean addToPreferences) {
        File fileName = getFileName();
        try {
            FileOutputStream fos = new FileOutputStream(fileName);

            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            runOnUiThread(() -> onImageSaved(fileName, bitmap, addToPreferences));
        } catch (IOException e) {
            LogUtils.log("FileOutputStream ", e.toString());
        }
    }

    // Runs on the UI thread after the file is written and asks the media scanner to index it. With
    // addToPreferences false it shows the download toast. With true it goes on to apply the
    // wallpaper.
    private void onImageSaved(File fileName, Bitmap bitmap, boolean addToPreferences) {
        scanMediaFile(this, Uri.fromFile(fileName));
        LogUtils.log("filePath ", "filePath :" + fileName);
        final String path = fileName.getAbsolutePath().substring(19);
        LogUtils.log("filePath ", "result :" + bitmap);

        if (!addToPreferences) {
            CustomFirebaseEventUtils.logEvent(SimpleWallpaperViewActivity.this, "wallpaper_download_success","","");
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(com.callerix.live.wallpaper.R.string.R1) + " " + path, Toast.LENGTH_LONG).show();
        } else {
            onFileSaved(fileName.getAbsolutePath());
        }
    }

    // Sends a media-scanner broadcast for the given URI so that gallery apps can pick the file up.
    static void scanMediaFile(Context context, Uri contentUri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    // Reached from onImageSaved and from the DownloadFile listener's onSuccess. applyWallpaper
    // then reads the file from getFileName, not from filePath.
    private void onFileSaved(String filePath) {
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        scanMediaFile(this, contentUri);
        applyWallpaper(lastOption);
    }


    // The confirm action shows the progress bar and runs downloadAndSaveImage on a new
    // single-thread executor. The cancel action does nothing.
    private void showDownloadConfirmDialog() {
        // Show the dialog
        DialogUtils.showBottomDialog(this,
                getResources().getString(com.callerix.live.wallpaper.R.string.B),
                getResources().getString(com.callerix.live.wallpaper.R.string.q),
                getResources().getString(com.callerix.live.wallpaper.R.string.S0),
                getResources().getString(com.callerix.live.wallpaper.R.string.B),
                true,
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        progressBar.setVisibility(View.VISIBLE);
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(this::downloadImage);
                        executor.shutdown();
                    }

                    @Override
                    public void onCancel() {
                    }

                    // Inside the anonymous callback, this refers to the callback, so
                    // this::downloadImage names this helper. The helper passes the activity as the
                    // context.
                    private void downloadImage() {
                        downloadAndSaveImage(SimpleWallpaperViewActivity.this, imageUrl);
                    }
                });
    }

    // Keeps loadingVisible in step with the layout's visibility.
    private void setLoadingVisible(boolean visible) {
        loadingVisible = visible;
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void toggleFavorite() {
        // A WDatabase is created here only when none was opened in onCreate.
        if (database == null) database = new WDatabase(this);

        // Liking inserts the URL with placeholder empty strings for the other columns and flips
        // notLiked, without reading the table first.
        if (notLiked) {
            CustomFirebaseEventUtils.logEvent(SimpleWallpaperViewActivity.this, "wallpaper_like","","");

            favoriteIcon.setImageResource(com.callerix.live.wallpaper.R.drawable.Y);
            database.insertFavorite(0, imageUrl, "", "", "");
            notLiked = false;
        } else {
            // Unliking reloads every row's URL column into favoriteUrls and deletes the row only
            // if imageUrl is found there. notLiked becomes true either way.
            Cursor cursor = database.getAllFavorites();

            while (cursor.moveToNext()) {
                FavModel model = new FavModel();
                model.setUrl(cursor.getString(cursor.getColumnIndex(database.urlColumn)));
                favoriteUrls.add(model.getUrl());
            }
            cursor.close();

            if (favoriteUrls.contains(imageUrl)) {
                database.deleteFavorite(imageUrl);
                favoriteIcon.setImageResource(com.callerix.live.wallpaper.R.drawable.d0);
            }
            notLiked = true;
        }
    }


    // Builds a full-screen dialog that shows message in the waitRate view. The background, the
    // close icon and setNow each dismiss it, and the rateUs view opens this app's settings page.
    private void showPermissionDeniedDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(com.callerix.live.wallpaper.R.layout.U);

        dialog.getWindow().getAttributes().windowAnimations = com.callerix.live.wallpaper.R.style.c;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView setNow = dialog.findViewById(com.callerix.live.wallpaper.R.id.Y7);
        TextView rateUs = dialog.findViewById(com.callerix.live.wallpaper.R.id.q8);
        TextView waitRate = dialog.findViewById(com.callerix.live.wallpaper.R.id.S7);

        ImageView close = dialog.findViewById(com.callerix.live.wallpaper.R.id.J1);
        RelativeLayout main = dialog.findViewById(com.callerix.live.wallpaper.R.id.y5);

        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the tapped view before the dialog closes.
                CommonUtils.hideKeyboard(SimpleWallpaperViewActivity.this, v);
                dialog.dismiss();
            }
        });
        close.setOnClickListener(v -> dismissDialogOnClick(dialog, v));

        waitRate.setText(message);
        setNow.setOnClickListener(v -> dismissDialog(dialog, v));
        rateUs.setOnClickListener(v -> onSettingsClick(dialog, v));
        dialog.show();
    }

    private static void dismissDialogOnClick(Dialog dialog, final View view) {
        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, final View view) {
        dialog.dismiss();
    }

    // Sets the serviceStartKey preference, then opens the system app-details screen for this
    // package through a "package:" URI.
    private void onSettingsClick(Dialog dialog, final View view) {
        dialog.dismiss();
        SharePrefUtils.putBoolean(Constants.serviceStartKey, true);
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    // Only request code 301 is handled here. An empty grantResults array, as happens when the
    // request is interrupted, leads to no action.
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 301) {
            Log.e("TAG", "onRequestPermissionsResult: " + new Gson().toJson(grantResults));


            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The path matches the folder and name that saveImageToMediaStore uses before API
                // 29, both derived from imageUrl by getImageFileName.
                File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Wallpaper"), getImageFileName(imageUrl));

                // Checks the DCIM/Wallpaper path that the download saves to. If a file is already
                // there, a toast is shown instead of the download prompt.
                if (!new File(file.getPath()).exists()) {
                    showDownloadConfirmDialog();
                } else {
                    Toast.makeText(this, getResources().getString(com.callerix.live.wallpaper.R.string.l), Toast.LENGTH_SHORT).show();
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, shouldShowRequestPermissionRationale returns false when the user
                // has chosen not to be asked again. In that case the dialog points to app settings
                // instead of asking again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDeniedDialog(getString(com.callerix.live.wallpaper.R.string.N0));
                }
            }

        }
    }

    // A null bitmap means the download could not be decoded and is reported as a failure.
    // Otherwise the image is saved as JPEG under the name taken from the URL.
    private void saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            showDownloadFailed();
            return;
        }
        String fileName = getImageFileName(imageUrl);
        saveImageToMediaStore(context, bitmap, fileName, "image/jpeg");
    }

    // Touches views, so it must run on the UI thread. The background callers reach it through
    // runOnUiThread.
    private void showDownloadFailed() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(com.callerix.live.wallpaper.R.string.a1), Toast.LENGTH_SHORT).show();
    }

    // Passes the remote URL and the type code to WallpaperUtils. Both callbacks dismiss the
    // progress dialog only while the activity is still alive.
    void setWallpaperForType(int lockType) {
        WallpaperUtils.setWallpaper(SimpleWallpaperViewActivity.this, imageUrl, lockType, new WallpaperUtils.SetWallpaperCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (progressDialog != null && !isFinishing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }

                // Rate dialog logic with delay
                new Handler().postDelayed(() -> {
                    try {
                        if (!SharePrefUtils.getBoolean("rate_app", false)) {
                            new CustomRateDialog().showRateDialog(SimpleWallpaperViewActivity.this, null);
                        }
                    } catch (Exception e1) {
                        LogUtils.logError("", "");
                    }
                }, 3000);

                // Show success Toast
                Toast.makeText(SimpleWallpaperViewActivity.this, getResources().getString(com.callerix.live.wallpaper.R.string.r), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                if (progressDialog != null && !isFinishing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                // Show failure Toast
                Toast.makeText(SimpleWallpaperViewActivity.this, getResources().getString(com.callerix.live.wallpaper.R.string.V0), Toast.LENGTH_SHORT).show();
            }
        });

    }

    // The progress dialog is dismissed before the finishing check, so it closes even if the
    // activity is going away. The file read here is the one saveBitmapToFile writes under the
    // current fileName.
    private void applyWallpaper(int lockType) {
        progressDialog.dismiss();
        if (isFinishing()) {
            return;
        }


        File file = getFileName();
        WallpaperHelper.getInstance(this).drawBitmap(file.getAbsolutePath(), lockType);
        // Type code 1 is logged as "Homescreen" and 2 as "Lockscreen"; every other code, such as
        // 3, is logged as "Both".
        CustomFirebaseEventUtils.logEvent(SimpleWallpaperViewActivity.this, "wallpaper_apply_success", lockType == 1 ? "Homescreen" : lockType == 2 ? "Lockscreen" : "Both","");

        if (!SharePrefUtils.getBoolean("rate_app", false)) {
            if (!isFinishing()) {
                new CustomRateDialog().showRateDialog(this, null);
            }
        }
    }

    // Returns the default display's width in pixels, read through the WindowManager system service
    // of the given context.
    public static int getWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.widthPixels;
    }

    // Does nothing until prepareShareIntent has built shareIntent.
    public void attachShareIntentAction() {
        if (shareIntent != null)
            startActivity(shareIntent);
    }

    // Takes a Bitmap, writes it as a full-quality PNG with a timestamped name in the external
    // cache directory, and returns a FileProvider content URI. The authority is the package name
    // plus ".provider", which must match a provider declared for the app. Returns null on
    // IOException.
    public Uri getBitmapFromDrawable(Bitmap myUri) {
        Uri bmpUri = null;
        try {
            cacheFile = new File(getExternalCacheDir(), "images" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(cacheFile);
            myUri.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cacheFile);
        } catch (IOException e) {
            e.fillInStackTrace();
        }
        return bmpUri;
    }

    // Does network I/O, so it must run off the main thread, as the confirm dialog's executor does.
    // The try-with-resources block closes the stream before finally disconnects. The decoded
    // bitmap is null if the response is not an image.
    public void downloadAndSaveImage(Context context, String imageUrl) {
        Log.e("TAG", "downloadAndSaveImage: " + imageUrl);
        try {
            // Download image
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            Bitmap bitmap;
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

            // Run on UI thread
            runOnUiThread(() -> saveBitmapToGallery(context, bitmap));
        } catch (IOException e) {
            Log.e("ImageDownload", "Error downloading image: " + e.getMessage());
            runOnUiThread(this::showDownloadFailed);
        }
    }

    public String getImageFileName(String imageUrl) {
        String fileName;
        if (imageUrl.contains("?")) {
            // Extract the part of the filename up to the "?" character
            fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.indexOf("?"));
        } else {
            // If there's no query string, just return the last path segment
            fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    // The extension is stripped and a prefix LIKE match is used. "pic.png" becomes "pic%", so any
    // image whose display name starts with "pic", such as "pic (1).jpg", counts as found.
    public boolean isImageDownloaded(Context context, String fileName) {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        fileName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
        String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
        String[] selectionArgs = {fileName + "%"};

        Cursor cursor = context.getContentResolver().query(collection, null, selection, selectionArgs, null);
        boolean exists = cursor != null && cursor.getCount() > 0;

        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }


    // From Android Q on, the system places the file under DCIM/Wallpaper through RELATIVE_PATH.
    // Before Q, the folder is created by hand and its absolute path is put in DATA. The result is
    // always posted back to the UI thread.
    public void saveImageToMediaStore(Context context, Bitmap bitmap, String fileName, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Wallpaper");
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Wallpaper");

            if (!directory.exists()) {
                directory.mkdirs();
            }

            File imageFile = new File(directory, fileName);
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        }

        // If insert returns null, nothing is written and the result check below reports a
        // failure.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        boolean saved = false;
        if (uri != null) {
            // saved is true only when compress reports success. The stream is flushed here and
            // closed by the try-with-resources block.
            try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                Log.e("ImageSave", "Error saving image: " + e.getMessage());
            }
        }

        Uri savedUri = saved ? uri : null;
        runOnUiThread(() -> showSaveResult(fileName, savedUri));
    }


    // Creates the DCIM/4K Wallpaper folder if it is missing, but not the file itself. It depends
    // on fileName having been set in onCreate. A failed mkdirs is not reported.
    public File getFileName() {

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(dcim.getPath() + "/4K Wallpaper/");
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                Log.d("", "");
            }
        }
        File path = new File(dir, fileName);
        return path;
    }

    // Either way the progress bar is hidden. The success toast includes the path that Utils
    // resolves from the content URI.
    private void showSaveResult(String fileName, Uri uri) {

        // Success needs a written URI and a matching MediaStore name lookup.
        if (uri != null && isImageDownloaded(this, fileName)) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(com.callerix.live.wallpaper.R.string.R1) + Utils.getPathFromUri(SimpleWallpaperViewActivity.this, uri), Toast.LENGTH_SHORT).show();
            CustomFirebaseEventUtils.logEvent(SimpleWallpaperViewActivity.this, "wallpaper_download_success","Wallpaper Download Successfully", "");
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(com.callerix.live.wallpaper.R.string.a1), Toast.LENGTH_SHORT).show();
        }
    }

    // Of the DownloadFile.Listener callbacks, only onSuccess does work. Failures and progress
    // updates are ignored.
    public void onFailure(Exception e) {

    }

    public void onSuccess(String url, String pathToFile, boolean isStaticWallpaper) {
        onFileSaved(pathToFile);
    }

    public void onProgressUpdate(int progress, int listSize) {
    }

    // Posts attachShareIntentAction to run 200 ms later on the looper of the calling thread.
    public void performOnClick() {
        new Handler().postDelayed(this::attachShareIntentAction, 200);
    }

    // Builds the share intent but does not start it; attachShareIntentAction does. EXTRA_STREAM is
    // null if writing the cache file failed.
    public void prepareShareIntent(Bitmap bitDrawable) {
        Uri bmpUri = getBitmapFromDrawable(bitDrawable);
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(com.callerix.live.wallpaper.R.string.X0) + " " +
                        getResources().getString(com.callerix.live.wallpaper.R.string.q0) + getPackageName());
    }

    // Inner helper bound to this activity. Its static methods expose the private downloadBitmap
    // and read the view and the activity's fileName.
    public class DownloadTask {
        private boolean enabled;
        private View view;
        final SimpleWallpaperViewActivity activity = SimpleWallpaperViewActivity.this;

        static Bitmap downloadBitmap(DownloadTask task, URL url) {
            return task.downloadBitmap(url);
        }

        static View getImageView(DownloadTask task) {
            return task.view;
        }

        static String getFileName(DownloadTask task) {
            return task.activity.fileName;
        }

        /**
         * Returns the decoded bitmap, or null on IOException or when the response cannot be
         * decoded. The connection is always disconnected in finally.
         */
        private Bitmap downloadBitmap(URL url) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                Bitmap fragment = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                return fragment;
            } catch (IOException e) {
                Log.e("DownloadTask", "Error downloading image: " + e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    }

    // The action-bar home button finishes the activity, and the item is still passed to the
    // superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
