/*
 * Downloads a live-wallpaper video named by intent extras into the app's private files, plays it
 * looped on a SurfaceView as a preview, and lets the user favourite, share or apply it through the
 * system live-wallpaper chooser. onCreate wires views, reads the extras, then opens a blocking
 * progress dialog that either reuses a path recorded in WDatabase or starts an AndroidNetworking
 * download whose callbacks close the dialog. The static savedVideoPath holds the local file path
 * and uses "4kWallpaper" to mean no video yet. When the chooser returns RESULT_OK, a launcher
 * registered in the constructor shows a confirmation dialog, promotes the selected card in MainApp
 * and, after delays, logs an event and may offer a rating dialog.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;

import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.MainApp;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.listener.VideoWallpaperChooseListener;
import com.callerix.live.wallpaper.liveexpermental.GLWallpaperService;
import com.callerix.live.wallpaper.liveexpermental.WallpaperCard;
import com.callerix.live.wallpaper.utils.CancelDialog;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Acts as its own download listener, surface callback and MediaPlayer error and prepared listener,
 * so all playback and download events arrive on this instance.
 */
@Keep
public class LiveWallPreviewActivity extends BaseActivity implements DownloadListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    // for preview live wallpaper
    private static final  String TAG = "WALLPAPER_PREVIEW";
    /**
     * Static so it is shared with SetVideoWallpaperChooseListener and survives instance changes;
     * "4kWallpaper" is the sentinel that makes surfaceCreated and onStart skip playback.
     */
    static String savedVideoPath = "4kWallpaper";
    /**
     * Lets onDestroy tell whether it belongs to the latest instance, so an older instance being
     * destroyed does not reset the path a newer one is using.
     */
    private static LiveWallPreviewActivity activeInstance;
    /**
     * Static, so a registered listener outlives this activity.
     */
    public static VideoWallpaperChooseListener videoWallpaperChooseListener;
    ShimmerFrameLayout shimmer_300;
    TextView txtPercentage;
    TextView txtPleaseWait;
    LinearLayout  linearAdContainerNativeAd;
    ImageView imgClose, imgBack, btnFavourite, btnShare, imgPreview, iv_premium;
    TextView btnSetWallpaper, titleText;
    VideoView mVideoView;
    ProgressBar progressBar;
    /**
     * videoLink ends up as the full encoded URL, while fileName is derived from its last path
     * segment in showLoadingDialog.
     */
    String videoLink, imageLink, fileName, backgroundImageLink, parentFile;
    /**
     * isFromResume is set when the chooser is launched and cleared in onResume.
     */
    boolean isFavorite, isFromFav, isFromResume;
    WDatabase wDatabase;
    Dialog loadingDialog;
    SurfaceView surfaceView;
    CancelDialog cancelDialog;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    SurfaceHolder viewHolder;
    private static final int PREVIEW_REQUEST_CODE = 7;
    int is_premium = 0;
    /**
     * Activity result launchers must be registered before the activity reaches STARTED, which is
     * why this is done in the constructor and the field is final.
     */
    private final ActivityResultLauncher<Intent> startActivityForResult;
    /**
     * Timestamp from elapsedRealtime used to debounce the share button.
     */
    private long mLastClickTime = 0;
    LinearLayout linearAdContainer;
    ShimmerFrameLayout shimmerBanner;
    View dialogBg;

    public LiveWallPreviewActivity() {
        // The callback only reacts to RESULT_OK, meaning the user applied the wallpaper in the
        // system chooser; any other result leaves the selected card in MainApp untouched.
        startActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.M0);
                dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Showing a dialog on a finishing activity can fail because its window is going
                // away, so the show is skipped in that case.
                if (!isFinishing()) {
                    dialog.show();
                }
                // Promotes the card that enableAutoStart stored as selected to the current
                // wallpaper card.
                MainApp.setCurrentWallpaperCard(LiveWallPreviewActivity.this, MainApp.getSelectedWallpaperCard());

                // The confirmation dialog stays up for 3000 ms before the success toast and event.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!isFinishing()){
                        runOnUiThread(new Runnable() {
                            private void showRateDialog() {
                                try {
                                    if (!SharePrefUtils.getBoolean("rate_app", false)) {
                                        CustomRateDialog customRateDialog = new CustomRateDialog();
                                        customRateDialog.showRateDialog(LiveWallPreviewActivity.this, null);
                                    }
                                } catch (Exception e) {
                                    LogUtils.verbose("", "");
                                }
                            }

                            @Override
                            public void run() {
                                // The dialog may not be showing if the activity was finishing when
                                // the result arrived, so dismissal and hiding the dim background
                                // depend on isShowing.
                                if (dialog.isShowing()) {
                                    dialogBg.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                                final String str = "LiveWallpaper_apply_success";
                                CustomFirebaseEventUtils.logEvent(LiveWallPreviewActivity.this, str, "", "");
                                Toast.makeText(LiveWallPreviewActivity.this, LiveWallPreviewActivity.this.getResources().getString(R.string.r), Toast.LENGTH_SHORT).show();
                                Handler rateDialogDelay = new Handler();
                                // The rating prompt comes one second after the toast, about four
                                // seconds after the result, and only while the "rate_app"
                                // preference is false.
                                rateDialogDelay.postDelayed(() -> showRateDialog(), 1000);
                            }
                        });
                    }
                }, 3000);
                // Cleared right after promotion so a later result does not reapply the same card.
                MainApp.setSelectedWallpaperCard(null);
            }
        });
    }

    /**
     * Registering a listener immediately reports the current path, which is "4kWallpaper" if no
     * video has been loaded.
     */
    public static void SetVideoWallpaperChooseListener(VideoWallpaperChooseListener ch) {
        videoWallpaperChooseListener = ch;
        videoWallpaperChooseListener.onVideoWallpaperChosen(savedVideoPath);
    }

    /**
     * parentFile is set whether or not mkdirs succeeds; it is the download folder used by
     * downloadingVideo and the base of savedVideoPath.
     */
    private void createParentFile() {
        parentFile = getFilesDir() + File.separator + ".LiveWallpapers";
        File file = new File(getFilesDir(), ".LiveWallpapers");
        if (!file.exists()) {
            if (file.mkdirs()) {
               LogUtils.verbose("", "");
            }
        }
    }

   /**
    * Order matters: findViews must run before getIntentValue, which sets the favourite icon,
    * wDatabase must exist before getIntentValue queries it, and getIntentValue must build
    * videoLink before initView derives fileName from it.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;
        setContentView(R.layout.p);
        findViews();
        titleText.setText(getResources().getString(R.string.d0));
        AdsManager.showBannerAd(this, linearAdContainer,
                shimmerBanner, SetAdData.SHOW_BANNER_LIVE_WALLPAPER_VIEW_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER,
                null);

        // Routes system back through handleBackPress so a running download asks for confirmation
        // instead of closing the screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) { // true to enable the callback
            @Override
            public void handleOnBackPressed()
            {
                handleBackPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        wDatabase = new WDatabase(this);
        createParentFile();
        getIntentValue();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running download by the tag set in downloadingVideo; a cancelled request
        // reports through onError.
        AndroidNetworking.cancel("downloadingVideo");
        // Only the latest instance resets the shared path, so a replaced instance cannot clear a
        // newer instance's video.
        if (activeInstance == this) {
            activeInstance = null;
            savedVideoPath = "4kWallpaper";
        }
        LogUtils.log(TAG, "onDestroy: btnYes");
    }

    private void findViews() {
        mVideoView = findViewById(R.id.g9);
        btnSetWallpaper = findViewById(R.id.K);
        btnFavourite = findViewById(R.id.D);
        imgBack = findViewById(R.id.G1);
        progressBar = findViewById(R.id.W4);
        btnShare = findViewById(R.id.M);
        imgPreview = findViewById(R.id.Z1);
        iv_premium = findViewById(R.id.r3);
        titleText = findViewById(R.id.j7);
        surfaceView = findViewById(R.id.I6);
        dialogBg = findViewById(R.id.N0);
        shimmerBanner = findViewById(R.id.o6);
        linearAdContainer = findViewById(R.id.D3);
    }

    /**
     * surfaceHolder must be set before showLoadingDialog, because its cached-file branch adds this
     * activity as the surface callback.
     */
    private void initView() {
        surfaceHolder = surfaceView.getHolder();
        cancelDialog = new CancelDialog(LiveWallPreviewActivity.this);
        showLoadingDialog();

        btnSetWallpaper.setOnClickListener(view -> setWallpaper());

        btnShare.setOnClickListener(view -> {
            // Taps less than 1000 ms after the last accepted tap are ignored, so a double tap
            // opens only one share chooser.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            shareVideo(savedVideoPath);
        });

        // Toggles the favourite row keyed by the encoded videoLink; the stored path is whatever
        // savedVideoPath holds at tap time.
        btnFavourite.setOnClickListener(v -> {
            if (isFavorite) {
                btnFavourite.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.d0));
                wDatabase.deleteFavorite(videoLink);
                isFavorite = false;

            } else {
                btnFavourite.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.Y));
                Log.e(TAG, "initView: " + imageLink);

                wDatabase.insertFavorite(1, videoLink, fileName, savedVideoPath, imageLink);
                isFavorite = true;
            }
        });

        imgBack.setOnClickListener(view -> handleBackPress());


    }

    /**
     * The MIME type comes from the file extension, for example "LiveWallpaper_clip.mp4" gives
     * "mp4" and then "video/mp4"; a name with no dot uses the whole name as extension, so the type
     * may be null. Any failure, including FileProvider rejecting the file, is logged and nothing
     * is shared.
     */
    private void shareVideo(String videoPath) {
        try {
            File videoFile = new File(videoPath);
            String extension = videoFile.getName().substring(videoFile.getName().lastIndexOf(".") + 1);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.X0) + "\n" + "\n" + "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch below handles it.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.callerix.live.wallpaper.provider", videoFile));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.m));
            startActivity(Intent.createChooser(shareIntent, "Share Via"));
        } catch (Exception e) {
            LogUtils.logError("notShare", "shareImageAndText error = " + e);
        }
    }

    /**
     * The download writes to parentFile/fileName; the tag allows onDestroy to cancel it, and
     * completion or failure arrives in onDownloadComplete or onError.
     */
    private void downloadingVideo() {
        AndroidNetworking.download(videoLink, parentFile, fileName).setTag("downloadingVideo")
                .setPriority(Priority.MEDIUM).build().setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    // The path is set on each progress event, so it already points at the target
                    // file before the download completes.
                    savedVideoPath = parentFile + File.separator + fileName;

                    txtPercentage.setVisibility(View.VISIBLE);
                    txtPleaseWait.setText(R.string.s0);
                    if (bytesDownloaded == 0L) {
                        txtPercentage.setText("0%");
                    } else {

                        try {
                            // Long arithmetic, e.g. 2,500,000 of 10,000,000 bytes gives
                            // 250,000,000 / 10,000,000 = 25%; if totalBytes is zero the division
                            // throws and the label keeps its previous text.
                            txtPercentage.setText(((bytesDownloaded * 100) / totalBytes) + "%");
                        } catch (ArithmeticException e) {
                            e.getLocalizedMessage();
                        }
                    }

                }).startDownload(this);
    }

    /**
     * The link as received, before the domain prefix; it is what onDownloadComplete records with
     * the saved file.
     */
    String originalVideoLink;
    /**
     * Builds full URLs from the extras, then sets the favourite icon and flag from the database.
     */
    private void getIntentValue() {
        Bundle bundle = getIntent().getExtras();


        if (bundle != null) {
            videoLink = bundle.getString("video");
            imageLink = bundle.getString("image");
            backgroundImageLink = bundle.getString("backgroundImage");
            isFromFav = bundle.getBoolean("fromFav", false);
            is_premium = bundle.getInt("premium", 0);

            originalVideoLink = videoLink;
            // Links from favourites are used as they are, while others are relative and get the
            // stored domain prepended; a base ending in "/" loses that slash, so base "x/" and
            // link "/v/a b.mp4" give "x/v/a b.mp4" rather than a double slash.
            if (!isFromFav) {
                String baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
                if (baseUrl.endsWith("/")) {
                    baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                }
                videoLink  = baseUrl + videoLink;
            }

            String encodedURL = videoLink;
            try {
                // Spaces become %20 and the result is parsed as a URI, e.g. ".../a b.mp4" becomes
                // ".../a%20b.mp4"; if parsing fails the unencoded link is kept.
                encodedURL = new URI(videoLink.replace(" ", "%20")).toString();
            } catch (URISyntaxException e) {
                e.fillInStackTrace();
            }
            videoLink = encodedURL;

            // Unlike the video link, the background link always gets the domain prefix, even when
            // opened from favourites.
            if (backgroundImageLink != null) {
                String baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
                if (baseUrl.endsWith("/")) {
                    baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                }
                backgroundImageLink = baseUrl + backgroundImageLink;
                String backgroundEncodedURL = backgroundImageLink;
                try {
                    backgroundEncodedURL = new URI(backgroundImageLink.replace(" ", "%20")).toString();
                } catch (URISyntaxException e) {
                    e.fillInStackTrace();
                }
                this.backgroundImageLink = backgroundEncodedURL;
            }
        }
        // The lookup uses the final encoded link, the same value the favourite toggle inserts and
        // deletes.
        if (wDatabase.hasFavoriteUrl(videoLink)) {
            btnFavourite.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.Y));
            isFavorite = true;
        } else {
            btnFavourite.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.d0));
            isFavorite = false;
        }
    }

    /**
     * While the loading dialog is up, back only opens the cancel confirmation; otherwise playback
     * is reset and the shared path returned to the sentinel before finishing.
     */
    public void handleBackPress() {
        if (loadingDialog.isShowing()) {
            cancelDialog.showDialog();
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        savedVideoPath = "4kWallpaper";
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When a video is already known, the surface callback is registered so a newly created
        // surface restarts playback through surfaceCreated.
        if (!savedVideoPath.equals("4kWallpaper")) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            surfaceHolder.addCallback(this);
        }
    }


    /**
     * Closes the progress dialog; a detail of "requestCancelledError" picks the cancellation
     * message, and any other failure picks the generic error message.
     */
    @Override
    public void onError(ANError error) {
        dialogBg.setVisibility(View.GONE);
        loadingDialog.dismiss();
        LogUtils.log(TAG, "onError:Downloading " + error.getLocalizedMessage() + " And  \n" + error.getErrorBody() + " And \n" + error.getErrorDetail());
        Toast.makeText(this, error.getErrorDetail().equals("requestCancelledError") ? R.string.C : R.string.D, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadComplete() {
        dialogBg.setVisibility(View.GONE);
        loadingDialog.dismiss();
        // Records the file under fileName with the original link, so the next open of this
        // wallpaper finds it in showLoadingDialog and skips the download.
        wDatabase.insertLiveWallpaper(fileName, originalVideoLink, savedVideoPath);

        Handler surfaceCreatedHandler = new Handler(Looper.getMainLooper());
        // In the download path the surface callback was never added and the surface may already
        // exist, so surfaceCreated is called directly 300 ms later with the current holder to
        // start playback.
        surfaceCreatedHandler.postDelayed(() -> {
            try {
                surfaceCreated(surfaceView.getHolder());
            } catch (Exception e) {
                e.getLocalizedMessage();
                e.fillInStackTrace();
            }
        }, 300);
        // Glide is given the local video path and loads an image from it into the preview.
        Glide.with(LiveWallPreviewActivity.this).load(savedVideoPath).into(imgPreview);
    }


    /**
     * Builds the full-screen progress dialog with a native ad, then decides between the cached
     * file and a new download.
     */
    private void showLoadingDialog() {
        dialogBg.setVisibility(View.VISIBLE);
        loadingDialog = new Dialog(this, R.style.b);
        loadingDialog.setContentView(R.layout.S);

        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        DialogUtils.applyDialogStyle(loadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        imgClose = loadingDialog.findViewById(R.id.J1);
        txtPercentage = loadingDialog.findViewById(R.id.L8);
        txtPleaseWait = loadingDialog.findViewById(R.id.M8);
        linearAdContainerNativeAd = loadingDialog.findViewById(R.id.E3);
        shimmer_300 = loadingDialog.findViewById(R.id.v6);

        AdsManager.showNativeAd(LiveWallPreviewActivity.this,
                linearAdContainerNativeAd, shimmer_300,
                SetAdData.SHOW_NATIVE_DOWNLOAD_PROGRESS_DIALOG, R.layout.E,null);

        txtPleaseWait.setText(R.string.r0);
        txtPercentage.setVisibility(View.GONE);

        // The dialog is only shown when the activity is not finishing, but the rest of the setup,
        // including starting the download, runs either way.
        if (!isFinishing()) {
            loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            loadingDialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.u, null));
            loadingDialog.show();
        }

        // The close icon does not dismiss the progress dialog; it opens the cancel confirmation.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBg.setVisibility(View.GONE);
                cancelDialog.showDialog();
            }
        });

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogBg.setVisibility(View.GONE);
                // Any dismissal, whether on completion, error or cached hit, also closes the
                // cancel confirmation.
                cancelDialog.dismissDialog();
            }
        });

        // fileName is "LiveWallpaper_" plus the last URL segment, so ".../v/clip.mp4" gives
        // "LiveWallpaper_clip.mp4"; two wallpapers with the same last segment share one cache
        // entry.
        String[] splitUrl = videoLink.split("/");
        fileName = "LiveWallpaper_" + splitUrl[splitUrl.length - 1];

        // A recorded file that still exists is reused: playback is tied to the surface and the
        // dialog closed without downloading. A recorded but missing file has its row deleted and
        // is downloaded again.
        if (wDatabase.hasLiveWallpaper(fileName)) {
            savedVideoPath = wDatabase.getLiveWallpaperPath(fileName);
            File file = new File(savedVideoPath);
            if (file.exists()) {
                surfaceHolder.addCallback(this);
                dialogBg.setVisibility(View.GONE);
                loadingDialog.dismiss();
                Glide.with(this).load(savedVideoPath).into(imgPreview);
                return;
            } else {
                wDatabase.deleteLiveWallpaper(fileName);
                txtPleaseWait.setText(R.string.s0);
            }
        }
        downloadingVideo();
    }

    /**
     * Only logs; returning false tells MediaPlayer the error was not handled, so its completion
     * listener is called if one is set.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.log(TAG, "onError: " + mp + "  AND  " + what + "  AND  " + extra);
        return false;
    }

    /**
     * Skips playback while the path is the sentinel; otherwise it saves the path under
     * "LiveWallpaperPath", which setWallpaper reads back, and replaces any earlier player with a
     * new one bound to this holder.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        viewHolder = holder;
        if (savedVideoPath.equals("4kWallpaper")) {
            return;
        }
        SharePrefUtils.putString("LiveWallpaperPath", savedVideoPath);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            // If setting the source fails, prepareAsync below is called in a state it rejects, and
            // its IllegalStateException is caught there.
            mediaPlayer.setDataSource(savedVideoPath);
        } catch (IOException e) {
            e.fillInStackTrace();
        } catch (Exception e) {
            LogUtils.verbose("", "");
        }
        mediaPlayer.setDisplay(holder);
        // Looping keeps the preview running until the player is reset or released.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);

        try {
            // Preparation runs asynchronously, and playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log(TAG, "surfaceChanged: ");

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mp.start();
        } catch (Exception e) {
            LogUtils.verbose("", "");
        }
    }

    /**
     * Requires the file to exist; it then stops the preview (a null mediaPlayer is absorbed by the
     * catch) and reloads the path saved by surfaceCreated, falling back to the sentinel, before
     * launching the chooser.
     */
    public void setWallpaper() {
        File file = new File(savedVideoPath);
        if (!file.exists()) {
            Toast.makeText(this, getString(R.string.L1), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mVideoView.pause();
            mVideoView.stopPlayback();
            mediaPlayer.reset();
        } catch (Exception e) {
            LogUtils.verbose("", "");
        }
        if (!isFinishing()) {
            savedVideoPath = SharePrefUtils.getString("LiveWallpaperPath", "4kWallpaper");
            enableAutoStart();
        }
    }

    /**
     * Stores a WallpaperCard for the local file as the selected card, which the result callback
     * promotes on RESULT_OK, then opens the system chooser preselecting GLWallpaperService with
     * the app-open ad disabled.
     */
    private void enableAutoStart() {
        SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
        isFromResume = true;
        final WallpaperCard card = new WallpaperCard(fileName, savedVideoPath, Uri.fromFile(new File(savedVideoPath)), WallpaperCard.Type.EXTERNAL);
        MainApp.setSelectedWallpaperCard(card);

        try {
            AppDataUtils.disableAppOpenAd = true;
            final Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, GLWallpaperService.class));
            startActivityForResult.launch(intent);
        } catch (final ActivityNotFoundException ignored) {
            Log.d(TAG, "enableAutoStart: " + SharePrefUtils.getString(Constants.appDomainKey, "") + imageLink);
            DialogUtils.showStaticWallpaperDialog(this, SharePrefUtils.getString(Constants.appDomainKey, "") + imageLink, true);
        } catch (final Exception ex) {
            Log.d(TAG, "enableAutoStart: " + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag set by enableAutoStart once the activity comes back to the foreground.
        if (isFromResume) {
            isFromResume = false;
        }
    }


}
