/*
 * Lets the user keep albums of photos as folders under the app's external files directory, choose
 * one album as the active set, and create, edit, crop or delete albums and their photos. On start,
 * album folders are scanned on a background executor, each one is reduced to an ImageModel built
 * from its oldest file, and the result is handed to the main thread to fill a two-column grid. The
 * add button, or the trailing tile of an album's photo grid, goes through a media-permission check
 * and possibly an ad before it launches the image picker with request code 1001. onActivityResult
 * sends picker results to savePhotos, crop results (203) to replacePhotos and update-screen
 * results (2001) to a reload. The active album is stored as a title string preference, which the
 * album adapter reads on every bind.
 */
package com.callerix.live.wallpaper.activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.photocrop.CropImage;
import com.callerix.live.wallpaper.photocrop.CropImageView;
import com.callerix.live.wallpaper.photopicker.ImageModel;
import com.callerix.live.wallpaper.photopicker.PickImageActivity;
import com.callerix.live.wallpaper.photopicker.myinterface.OnAlbum;
import com.callerix.live.wallpaper.photopicker.myinterface.OnListAlbum;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.DataHolder;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.PermissionUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One activity hosts both grids, the album grid and the photo grid of one album, and switches
 * between them by visibility. inPhotoMode records which grid is showing.
 */
public class AutoWallChangeActivity extends BaseActivity implements View.OnClickListener, OnAlbum, OnListAlbum {
    /**
     * Set to this activity in onCreate. The adapters, the background tasks and the Toast calls use
     * it as their Context.
     */
    private Context context;
    /**
     * True while the photo grid of one album is visible. The add button uses it to return to the
     * album grid instead of picking images, and onConfigurationChanged uses it to choose which
     * adapter to refresh.
     */
    private boolean inPhotoMode;
    /**
     * Shared by showFullScreenLoading and showCopyingDialog. Each of them replaces the field, so
     * dismissLoadingAndReload and hideCopyingDialogAndRefresh dismiss whichever dialog was created
     * last.
     */
    Dialog loadingDialog;

    ListAlbumAdapter albumAdapter;
    RecyclerView photoRecycler, albumRecycler;
    ListPhotoAdapter photoAdapter;

    /**
     * Raw list of ImageModel, one per album folder. It is only cleared and refilled in place on
     * the main thread, so adapters that hold this same instance see updates after a notify.
     * Positions in it are the positions passed to the album adapter and to openAlbumUpdate.
     */
    ArrayList albumList = new ArrayList();
    /**
     * If a proposed album name contains any of these substrings, containsInvalidChar rejects it.
     * Repeated entries do not change the result.
     */
    private String[] invalidNameChars = new String[]{",", ";", "?", ":", "/", "\\", "!", "§", "%", "*", "µ", "$", "£", "€", "=", "+", "}", ")", "°", "]", "(", "'", "\"", "&", "~", "#", "{", "[", "|", "`", "\\", "^", "@", "]", "}", "²"};
    /**
     * Photos of the album being shown, followed by one placeholder ImageModel with null fields
     * that getListAlbum appends last. ListPhotoAdapter draws that last entry as the add tile.
     */
    public ArrayList selectedPhotos = new ArrayList();
    /**
     * A value of -1 means no album is opened directly. onCreate and loadSelectedAlbum open the
     * album at this index in photo mode only when the value is 0 or more.
     */
    int savedAlbumIndex = -1;
    /**
     * Timestamp for the one-second debounce in checkPermissionAndPickImage.
     * onRequestPermissionsResult resets it to 0 after a grant so that the automatic retry is not
     * swallowed.
     */
    private long lastClickTime = 0;
    /**
     * Position of the album whose title matches the stored album preference. It is updated while
     * rows are bound and when a radio button is tapped, and the settings row reads it to pick
     * which album's cover path to send.
     */
    int selectedAlbumIndex=0;

    ConstraintLayout settingsLayout;
    private FloatingActionButton addButton;

    /**
     * Created lazily on the background save thread and passed to Utils.decodeBitmapForWallpaper
     * for every photo.
     */
    private WallpaperManager wallpaperManager;
    TextView titleText,autoChangeStatus;
    private Constants constants;
    ImageView backButton;
    LinearLayout adContainer;
    ShimmerFrameLayout adShimmer;

    /**
     * Registered in onCreate for the local "premium_purchase" broadcast and unregistered in
     * onDestroy. On receipt it hides the banner container and its shimmer.
     */
    BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hide the ad views once premium is purchased
            if (adShimmer!=null)
            adShimmer.setVisibility(View.GONE);
            if (adContainer!=null)
            adContainer.setVisibility(View.GONE);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.e);
        context = this;
        // Registered and unregistered through the same application-context LocalBroadcastManager,
        // so the unregister in onDestroy finds this receiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(premiumReceiver, new IntentFilter("premium_purchase"));

        addButton = findViewById(R.id.W0);
        addButton.setOnClickListener(this);

        albumRecycler = findViewById(R.id.q5);
        photoRecycler = findViewById(R.id.t5);

        settingsLayout = findViewById(R.id.r0);

        titleText = findViewById(R.id.h7);
        backButton = findViewById(R.id.y);

        adContainer = findViewById(R.id.D3);
        adShimmer = findViewById(R.id.o6);
        autoChangeStatus=findViewById(R.id.U7);

        constants = Constants.getInstance();

        titleText.setText(getString(R.string.n));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the album settings screen with the cover image path of the album at
        // selectedAlbumIndex.
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Guards against a stale or default index, for example 0 while albumList is
                    // still empty because loading has not finished. Without it the get below would
                    // throw IndexOutOfBoundsException.
                    if (selectedAlbumIndex >= albumList.size()) {
                        return;
                    }
                    Log.e("AlbumFragment", "onClick: "+((ImageModel)albumList.get(selectedAlbumIndex)).getPath() );
                    Intent intent=new Intent(AutoWallChangeActivity.this, AlbumSettingActivity.class);
                    intent.putExtra("FIRST_IMAGE",((ImageModel)albumList.get(selectedAlbumIndex)).getPath());
                    startActivity(intent);
            }
        });

        // The shimmer is hidden when the banner fails and shown when it loads. premiumReceiver can
        // later hide both views.
        AdsManager.showBannerAd(this, adContainer, adShimmer, SetAdData.SHOW_BANNER_AUTO_CHANGE_WALLPAPER_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER, new AppDataUtils.BannerAdCallback() {
            @Override
            public void onAdFailed() {
                adShimmer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adShimmer.setVisibility(View.VISIBLE);
            }
        });

        // With the default index of -1, albums are loaded in the background and the grid is built
        // once they arrive. Otherwise the add button is hidden and the photos of the saved album
        // open at once, which requires albumList to already hold that index.
        if (savedAlbumIndex < 0) {
            GetAlbumTask();
        } else {
            addButton.hide();
            showAlbumPhotos(((ImageModel)albumList.get(savedAlbumIndex)).getBucket(), ((ImageModel)albumList.get(savedAlbumIndex)).getTitle());
            Log.e("AlbumFragment", "onCreateView: "+((ImageModel)albumList.get(savedAlbumIndex)).getBucket()+" "+((ImageModel)albumList.get(savedAlbumIndex)).getTitle() );
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(premiumReceiver);
    }



    /**
     * Runs on the main thread after every album scan. An empty list does nothing here. Any
     * existing adapter still holds the same list object, so the clear and notify in
     * loadAlbumsInBackground already show it as empty.
     */
    private void loadSelectedAlbum() {
        if (this.albumList != null && !this.albumList.isEmpty()) {
            try {
                if (this.savedAlbumIndex > -1) {
                    this.showAlbumPhotos(((ImageModel) this.albumList.get(this.savedAlbumIndex)).getBucket(), ((ImageModel) this.albumList.get(this.savedAlbumIndex)).getTitle());
                } else {
                    this.setupAlbumAdapter();
                }
            } catch (IndexOutOfBoundsException e) {
                LogUtils.log("album", "" + e);
            }
        }

    }

    /**
     * A new adapter is built on every call, laid out two per row, and shares albumList by
     * reference. Later clear, addAll and notify calls on that list reach this adapter.
     */
    private void setupAlbumAdapter() {
        try {
            albumAdapter = new ListAlbumAdapter(context, albumList);
            albumRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            albumAdapter.setOnAlbumClickListener(this);
            albumRecycler.setAdapter(albumAdapter);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Each call makes its own single-thread executor. shutdown right after execute still lets the
     * queued scan finish, and then the thread exits. The scan reports back through a Handler on
     * the main looper.
     */
    public void GetAlbumTask() {
        ExecutorService executor = Executors.newSingleThreadExecutor(); // Background thread
        Handler mainHandler = new Handler(Looper.getMainLooper()); // Main thread

        executor.execute(() ->  loadAlbumsInBackground(mainHandler));
        executor.shutdown();
    }

    /**
     * Builds a new list off the main thread and leaves albumList untouched until the result is
     * posted back. Every subdirectory of the album folder that holds at least one file becomes one
     * album.
     */
    private void loadAlbumsInBackground(Handler mainHandler) {
        ArrayList loadedAlbums = new ArrayList();

        // getExternalFilesDir can return null when external storage is unavailable. In that case
        // the scan is skipped and an empty list is posted.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            ArrayList<File> directories = Utils.getDirectories(externalDir.toString() + constants.getAlbumFolder());
            Log.e("AlbumFragment", "GetAlbumTask: " + new Gson().toJson(directories));

            if (!directories.isEmpty()) {
                for (File dir : directories) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        // Sorts oldest first, so files[0] is the earliest-modified file. For files
                        // modified at 300, 100 and 200, the order becomes 100, 200, 300 and the
                        // file at 100 is the album cover.
                        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                    }

                    if (files != null && files.length > 0) {
                        File first = files[0];
                        Log.e("AlbumFragment", "GetAlbumTaskssss: " + first.getPath());
                        if (first.getParentFile() != null) {
                            // Title is the folder name, path is the cover file, bucket is the
                            // folder path, then the number of files in the folder and the cover's
                            // modification time.
                            loadedAlbums.add(new ImageModel(
                                    first.getParentFile().getName(),
                                    first.getPath(),
                                    first.getParent(),
                                    files.length,first.lastModified()
                            ));

                            new AutoWallChangeActivityClosure2(this);
                        }
                    }
                }
            }
        }

        // albumList is changed only here, on the main thread, so adapters never bind a half-built
        // list. Clearing and refilling in place keeps the instance the adapters hold.
        mainHandler.post(() -> {
            albumList.clear();
            albumList.addAll(loadedAlbums);
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
            loadSelectedAlbum();
        });
    }


    /**
     * Asks for a new album name. On valid input it creates the folder and hands the picked photo
     * paths to savePhotos with isUpdate false.
     */
    private void showNewAlbumDialog(final boolean isUpdate, final String albumName, final ArrayList photos) {
        Dialog dialog = new Dialog(this);

        if(dialog.getWindow() != null)
        {
            Utils.makeWindowTransparent(dialog.getWindow());
        }
        View dialogView = getLayoutInflater().inflate(R.layout.N, null);

        dialog.setContentView(dialogView);
        // The Dialog's default window background would show behind the transparent layout, so it
        // is replaced with transparent.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // setContentView has already attached dialogView to the dialog's content frame and given
        // it that frame's layout params, which extend MarginLayoutParams. Reading them before
        // setContentView would return null for a view inflated with a null parent.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels - Utils.dpToPx(this, 0);
        dialogView.setLayoutParams(layoutParams);

        if (dialog.getWindow() != null) {
            // The dialog sits at the bottom of the screen and uses a custom animation style.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.a);
        }

        dialog.show();
        final LinearLayout confirmLayout = dialogView.findViewById(R.id.X);
        final LinearLayout cancelLayout = dialogView.findViewById(R.id.Y);
        final RelativeLayout keyboardLayout = dialogView.findViewById(R.id.z4);
        final EditText nameInput = dialogView.findViewById(R.id.h9);
        if (isUpdate) {
            nameInput.setText(albumName);
        }
        // Focus moves to the name field so typing can start at once.
        nameInput.requestFocus();

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in this order: empty name, invalid character, then existing folder.
                // Each failure sets an error on the field and returns before the dismiss at the
                // end, so the dialog stays open.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameInput.setFocusable(true);
                    nameInput.setError(getResources().getString(R.string.l1));
                    return;
                } else if (!containsInvalidChar(nameInput.getText().toString())) {
                    AlbumHomeActivity.wallsChanged = true;
                    // The folder path is the external files directory plus the album folder plus
                    // the typed name. Because '/' and '\\' are rejected above, the name always
                    // adds exactly one path level.
                    File albumDir = new File(getExternalFilesDir(null), constants.getAlbumFolder() + nameInput.getText().toString());

                    if (albumDir.exists()) {
                        nameInput.setFocusable(true);
                        nameInput.setError(AutoWallChangeActivity.this.getResources().getString(R.string.C1));
                        return;
                    } else {
                        // The folder is created before savePhotos starts writing files into it on
                        // its background thread.
                        albumDir.mkdir();
                        hideKeyboardFrom(AutoWallChangeActivity.this, v);
                        savePhotos(false, nameInput.getText().toString(), photos);
                        CustomFirebaseEventUtils.logEvent(AutoWallChangeActivity.this, "Album_created", "", "");
                    }
                } else {
                    nameInput.setFocusable(true);
                    nameInput.setError(AutoWallChangeActivity.this.getResources().getString(R.string.D1));
                    return;
                }
                dialog.dismiss();
            }
        });


        // dismiss is wrapped in a try so a failure while closing is ignored.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        });

        // A tap on this area closes the keyboard first, then dismisses the dialog.
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonUtils.hideKeyboard(AutoWallChangeActivity.this, v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the window token of the given view, so the view must be attached to a window for the
     * keyboard to close.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Handles three request codes: 1001 from the image picker, 203 from the crop screen and 2001
     * from the album update screen. Results other than RESULT_OK are ignored. The whole body sits
     * in a try, so null data or missing extras are swallowed.
     */
    @Override
    @SuppressLint({"InvalidWakeLockTag"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {
                // KEY_IS_UPDATE_ALBUM is true when the picker was opened from a photo grid's add
                // tile, and then photos are saved straight into that album. Otherwise the name
                // dialog is shown first. A null or empty photo list does nothing.
                if (requestCode == 1001) {
                    boolean isUpdate = data.getExtras().getBoolean("KEY_IS_UPDATE_ALBUM");
                    String albumName = data.getExtras().getString("KEY_ALBUM_NAME");
                    ArrayList<String> resultPhotos = data.getExtras().getStringArrayList("KEY_DATA_RESULT");

                    if (resultPhotos != null && !resultPhotos.isEmpty()) {
                        if (isUpdate) {
                            savePhotos(true, albumName, resultPhotos);
                        } else {
                            showNewAlbumDialog(false, albumName, resultPhotos);
                        }
                    }
                } else if (requestCode == 203) {
                    // Acts only when the crop result carries both the cropped URI and the URI of
                    // the original file.
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (result != null && result.getOriginalUri() != null && result.getUri() != null) {
                        replacePhotos(result.getUri(), result.getOriginalUri());
                    }
                } else if (requestCode == 2001) {
                    // The update screen may have changed album folders, so the whole list is
                    // scanned again.
                    GetAlbumTask();
                }
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap empties Constants.pendingItems. In photo mode the button returns to the album
        // grid and restores its icon. Otherwise it starts the pick flow.
        if (v.getId() == R.id.W0) {
            Constants.pendingItems.clear();
            if (inPhotoMode) {
                inPhotoMode = false;
                addButton.setImageResource(R.drawable.V);
                albumRecycler.setVisibility(View.VISIBLE);
                photoRecycler.setVisibility(View.GONE);
            } else {
                checkPermissionAndPickImage();
            }
        }
    }

    private void checkPermissionAndPickImage() {
        // Ignores taps less than one second after the last accepted one. For example, with an
        // accepted tap at 1000 ms, a tap at 1500 ms is dropped and a tap at 2100 ms goes through.
        if (System.currentTimeMillis() - lastClickTime < 1000L) return;
        lastClickTime = System.currentTimeMillis();

        if (!PermissionUtils.hasMediaPermission(AutoWallChangeActivity.this)) {
            // Below API 34 one permission is requested with code 101: READ_MEDIA_IMAGES on 33,
            // WRITE_EXTERNAL_STORAGE below that. onRequestPermissionsResult retries this method
            // after a grant.
            if (Build.VERSION.SDK_INT < 34) {
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 101);
                } else {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                }
            } else if (Build.VERSION.SDK_INT >= 34) {
                // On API 34 and up, either full image access or user-selected access is enough to
                // continue. If neither is granted, both are requested through permissionLauncher,
                // whose result goes to onPermissionResult.
                if ((checkPermission("android.permission.READ_MEDIA_IMAGES") || checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))) {
                    // With fewer than 2 albums, an interstitial runs and then the picker opens.
                    // With 2 or more, the picker opens directly when AdsManager.isAdsEnabled() is
                    // true, and otherwise showCreateAlbumDialog runs. For example, 1 album gives
                    // interstitial then picker, and 3 albums with isAdsEnabled false gives the
                    // dialog.
                    if (AutoWallChangeActivity.this.albumList.size() >= 2) {
                        if (AdsManager.isAdsEnabled()) {
                            openPickImage();
                        } else {
                            showCreateAlbumDialog();
                        }
                    } else {
                        AdsManager.showInterstitialAd(AutoWallChangeActivity.this, SetAdData.SHOW_INTER_CREATE_ALBUM, () -> openPickImage());
                    }
                } else {
                    permissionLauncher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
                }
            }
        } else {
            // Same album-count gate as the branch above, taken when the media permission is
            // already held.
            if (AutoWallChangeActivity.this.albumList.size() >= 2) {
                if (AdsManager.isAdsEnabled()) {
                    openPickImage();
                } else {
                    showCreateAlbumDialog();
                }
            } else {
                AdsManager.showInterstitialAd(AutoWallChangeActivity.this, SetAdData.SHOW_INTER_CREATE_ALBUM, () -> openPickImage());
            }
        }
    }

    /**
     * Checks a single runtime permission against this activity.
     */
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Confirming starts the ad path that ends in openPickImage. Cancelling opens the purchase
     * screen.
     */
    private void showCreateAlbumDialog() {
        DialogUtils.showImageDialog(AutoWallChangeActivity.this,
                getResources().getString(R.string.T1),
                getResources().getString(R.string.M1),
                R.drawable.W,
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Full-screen, non-cancelable waiting dialog that covers the screen while
                        // an ad is loading.
                        final Dialog dialog = new Dialog(AutoWallChangeActivity.this, android.R.style.Theme_Black_NoTitleBar);
                        dialog.setContentView(R.layout.X);
                        dialog.setCancelable(false);
                        dialog.show();

                        // When the reward placement is enabled, the picker opens only if the
                        // reward is earned. If the reward ad fails, an interstitial is tried and
                        // the picker opens when it completes. onAdLoaded dismisses the waiting
                        // dialog so the ad can be seen.
                        if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_CREATE_MORE_ALBUM)) {
                            AdsManager.showRewardAd(AutoWallChangeActivity.this, SetAdData.SHOW_REWARD_CREATE_MORE_ALBUM, new AppDataUtils.RewardAdCallback() {
                                @Override
                                public void onRewardResult(boolean isUserEarnedReward) {
                                    if (isUserEarnedReward) {
                                        openPickImage();
                                    }
                                    // The waiting dialog is dismissed only while the activity is
                                    // not finishing.
                                    if (!AutoWallChangeActivity.this.isFinishing()) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onAdFailed() {
                                    dialog.dismiss();
                                    AdsManager.showInterstitialAd(AutoWallChangeActivity.this, SetAdData.SHOW_INTER_CREATE_ALBUM, new AppDataUtils.InterstitialAdCallback() {
                                        @Override
                                        public void onComplete() {
                                            openPickImage();
                                        }
                                    });
                                }

                                @Override
                                public void onAdLoaded() {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Without a reward placement, the interstitial placement decides the
                            // path. If it is disabled, a toast is shown and the picker opens
                            // directly.
                            boolean hasInterstitial = AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_CREATE_ALBUM);
                            dialog.dismiss();
                            if (hasInterstitial) {
                                AdsManager.showInterstitialAd(AutoWallChangeActivity.this, SetAdData.SHOW_INTER_CREATE_ALBUM, new AppDataUtils.InterstitialAdCallback() {
                                    @Override
                                    public void onComplete() {
                                        openPickImage();
                                    }
                                });
                            } else {
                                Toast.makeText(context, R.string.A1, Toast.LENGTH_SHORT).show();
                                openPickImage();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        Constants.startPurchaseActivity(AutoWallChangeActivity.this, null);
                    }
                });
    }

    /**
     * The picker is limited to between 3 and 6 images. Its result comes back to onActivityResult
     * under 1001 with no update flag, which leads to the new-album name dialog.
     */
    private void openPickImage() {
        try {
            Intent intent = new Intent(context, PickImageActivity.class);
            intent.putExtra("KEY_LIMIT_MAX_IMAGE", 6);
            intent.putExtra("KEY_LIMIT_MIN_IMAGE", 3);
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.fillInStackTrace();
        }


    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts. registerForActivityResult requires that.
     */
    ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionResult
    );

    /**
     * Ignores the result map and checks current permission state again. If only user-selected
     * access is held on API 34 and up, it sets selectedOn true and continues only when at least
     * one image is visible. If access is missing, it returns, first showing the rationale dialog
     * when the system would not show one. With full access, it sets selectedOn false. Each path
     * that continues opens the picker.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        if (Build.VERSION.SDK_INT >= 34 && !checkPermission("android.permission.READ_MEDIA_IMAGES") && checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            Uri imageUri = getFirstImageUri();
            SharePrefUtils.putBoolean("selectedOn", true);
            if (imageUri == null) {
                return;
            }
        } else if (Build.VERSION.SDK_INT < 34 || !checkPermission("android.permission.READ_MEDIA_IMAGES") || !checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            // shouldShowRequestPermissionRationale returns false when the user has chosen not to
            // be asked again. In that case the dialog is the only way to point the user to app
            // settings.
            if (!(Build.VERSION.SDK_INT >= 33 ? AutoWallChangeActivity.this.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") : AutoWallChangeActivity.this.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                showPermissionRationaleDialog();
            }
            return;
        } else {
            SharePrefUtils.putBoolean("selectedOn", false);
        }
        openPickImage();
    }

    /**
     * Queries only the image _ID column and builds a content URI from the first row. It returns
     * null when there are no rows, the cursor is null, or the query throws. Try-with-resources
     * closes the cursor on every path.
     */
    private Uri getFirstImageUri() {
        String[] projection = {MediaStore.Images.Media._ID};
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                @SuppressLint("Range") long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(contentUri, id);
            }
        } catch (Exception e) {
            Log.e("Error retrieving image", " Details: " + ("selectImageFromMedia: " + e.getMessage()));
        }
        return null;
    }

    /**
     * Bottom-aligned, full-width dialog that explains the media permission and offers a shortcut
     * to the app's system settings page.
     */
    private void showPermissionRationaleDialog() {
        Dialog dialog = new Dialog(AutoWallChangeActivity.this);
        dialog.setContentView(R.layout.U);
        dialog.getWindow().getAttributes().windowAnimations = R.style.c;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView allowButton = dialog.findViewById(R.id.Y7);
        TextView settingsButton = dialog.findViewById(R.id.q8);
        ImageView cancelIcon = dialog.findViewById(R.id.J1);

        TextView messageText = dialog.findViewById(R.id.S7);
        messageText.setText(getString(R.string.f1));


        // The allow button and the cancel icon only close the dialog. Only the settings button
        // leaves the app.
        allowButton.setOnClickListener(v -> closeDialogOnClick(dialog, v));


        cancelIcon.setOnClickListener(v -> closeDialogOnCancel(dialog, v));

        settingsButton.setOnClickListener(v -> openAppSettings(dialog, v));

        dialog.getWindow().setFlags(8, 8);
        dialog.show();
        dialog.getWindow().clearFlags(8);
    }

    private static void closeDialogOnCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Sets the serviceStartKey preference to true before opening this app's details page in system
     * settings, identified by a package-scheme URI.
     */
    private void openAppSettings(Dialog dialog, View view) {
        dialog.dismiss();
        SharePrefUtils.putBoolean(Constants.serviceStartKey, true);
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(settingsIntent);
    }

    private static void closeDialogOnClick(Dialog dialog, View view) {
        dialog.dismiss();
    }



    /**
     * Null or empty input returns false, so the dialog checks for an empty name before calling
     * this. Matching is by substring, so "My/Album" contains "/" and returns true.
     */
    private boolean containsInvalidChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (String invalidChar : invalidNameChars) {
            if (str.contains(invalidChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebinding the visible grid makes the adapters recompute item sizes from the current display
     * width. The try also covers the case where that adapter has not been created yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (inPhotoMode) {
                photoAdapter.notifyDataSetChanged();
            } else {
                albumAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Binds each album to a card. The radio button chooses the active album by title, the more
     * button opens the delete dialog, and a thumbnail tap goes to the OnAlbum listener.
     */
    public class ListAlbumAdapter extends RecyclerView.Adapter<ListAlbumAdapter.MyClass> {
        ArrayList albums;
        Context context;
        /**
         * Half the display width in pixels, recomputed on every bind.
         */
        int itemWidth = 0;
        OnAlbum listener;
        /**
         * One timestamp shared by the more button's one-second guard and isDoubleClick's 500 ms
         * guard.
         */
        private long lastClickTime = 0;

        public ListAlbumAdapter(Context context, ArrayList albums) {
            this.context = context;
            this.albums = albums;
            // Requires the context to be an Activity, because getDisplayInfo reads its window.
            this.itemWidth = AutoWallChangeActivity.this.getDisplayInfo((Activity) context).widthPixels / 2;
        }

        @Override
        public ListAlbumAdapter.MyClass onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.I, parent, false);
            return new MyClass(view);

        }

        @Override
        public void onBindViewHolder(ListAlbumAdapter.MyClass holder, int position) {
            itemWidth = AutoWallChangeActivity.this.getDisplayInfo((Activity) context).widthPixels / 2;
            ImageModel album = (ImageModel) albums.get(position);
            // Loads the cover path downsized to 500 by 500, with a colored placeholder and a
            // crossfade. Both listener methods return false, so Glide still sets the image or
            // error on the target itself.
            Glide.with(context)
                    .load(album.getPath())
                    .placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor())))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .override(500, 500)
                    )
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.thumbnail);

            holder.nameText.setText(album.getTitle());

            // Shows the album's stored count followed by a localized label.
            holder.countText.setText(album.getId() + " " + getResources().getString(R.string.u1));

            // When there is only one album, its title is written to the preference before the
            // comparison below, so it always binds as the selected album.
            if (albums.size() == 1) {
                Utils.setStringPref(AutoWallChangeActivity.this, constants.getAlbumKey(), ((ImageModel)albums.get(0)).getTitle());
            }
            // The active album is matched by title. Its row hides the more button, so the active
            // album cannot be deleted from this grid.
            if(Utils.getStringPref(AutoWallChangeActivity.this, constants.getAlbumKey()).equals(album.getTitle()))
            {
                // Binding records the position of the matched album as a side effect, and the
                // settings row uses it.
                selectedAlbumIndex=position;
                holder.selectRadio.setChecked(true);
                holder.moreButton.setVisibility(View.GONE);
            }
            else {
                    holder.selectRadio.setChecked(false);

                holder.moreButton.setVisibility(View.VISIBLE);

            }
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores more-button taps within one second of the previous accepted one.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    showDeleteAlbumDialog(position, album.getBucket(),album.getTitle());
                }
            });
            // Stores the tapped album's title and rebinds every row, so only that row's radio
            // stays checked.
            holder.selectRadio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        selectedAlbumIndex=position;
                        Utils.setStringPref(AutoWallChangeActivity.this, constants.getAlbumKey(), album.getTitle());
                notifyDataSetChanged();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A thumbnail tap within 500 ms of the last accepted one is dropped. Otherwise
                    // the bound position goes to the activity's OnItemAlbumClick.
                    if (!isDoubleClick()) {
                        if (listener != null) {
                            listener.OnItemAlbumClick(position);
                        }
                    }
                }
            });
        }

        /**
         * Only an accepted click updates lastClickTime. With an accepted click at 1000 ms, a click
         * at 1300 ms returns true and leaves the timestamp unchanged, and a click at 1600 ms
         * returns false.
         */
        public boolean isDoubleClick() {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 500) {
                return true;
            } else {
                lastClickTime = currentClickTime;
                return false;
            }
        }


        @Override
        public int getItemCount() {
            return albums.size();
        }

        void setOnAlbumClickListener(OnAlbum listener) {
            this.listener = listener;
        }

        /**
         * Holds the name, count, thumbnail, more button and radio views of one album card.
         */
        public class MyClass extends RecyclerView.ViewHolder {
            TextView countText, nameText;

            ImageView thumbnail, moreButton;
            RadioButton selectRadio;

            public MyClass(View itemView) {
                super(itemView);
                this.nameText = (TextView) itemView.findViewById(R.id.o);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.n);
                this.countText = (TextView) itemView.findViewById(R.id.C0);
                this.moreButton = (ImageView) itemView.findViewById(R.id.Q);
                selectRadio = itemView.findViewById(R.id.d5);
            }
        }

        /**
         * folderPath is the album's bucket and name is its title. Confirming deletes the folder,
         * clears the active-album preference if this album was active, and removes the row.
         */
        private void showDeleteAlbumDialog(int itemPosition, String folderPath,String name) {
            final Dialog dialog = new Dialog(AutoWallChangeActivity.this);
            dialog.setContentView(R.layout.Q);
            dialog.getWindow().getAttributes().windowAnimations = R.style.c;
            // -1 for both sizes makes the dialog window fill the screen in both directions.
            dialog.getWindow().setLayout(-1,-1);
            dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView txt_cancel = dialog.findViewById(R.id.V);
            TextView txt_delete = dialog.findViewById(R.id.W);
            ImageView img_cancel = dialog.findViewById(R.id.J1);
            RelativeLayout keyboardLayout=dialog.findViewById(R.id.y5);
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            keyboardLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtils.hideKeyboard(AutoWallChangeActivity.this, v);
                    dialog.dismiss();
                }
            });
            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AlbumHomeActivity.wallsChanged = true;
                    Utils.deleteFolder(folderPath);
                    // The preference is reset to an empty string only when the deleted album is
                    // the active one.
                    if (TextUtils.equals(name, Utils.getStringPref(AutoWallChangeActivity.this, constants.getAlbumKey()))) {
                        Utils.setStringPref(AutoWallChangeActivity.this, constants.getAlbumKey(), "");
                    }
                    Toast.makeText(AutoWallChangeActivity.this.context, AutoWallChangeActivity.this.getResources().getString(R.string.k1), Toast.LENGTH_SHORT).show();

                    // albums is the activity's albumList instance, so this also shrinks the
                    // activity's list. itemPosition is the position captured when the row was
                    // bound.
                    albums.remove(itemPosition);
                    refreshGridViewAlbum();
                }
            });
            // The dialog is not shown once the activity is finishing.
            if (!AutoWallChangeActivity.this.isFinishing()) {
                dialog.getWindow().setFlags(8, 8);
                dialog.show();
                dialog.getWindow().clearFlags(8);
            }
        }
    }

    /**
     * str is the album folder path and str2 its title. The photo list is cleared and a
     * three-column adapter is attached before the visible grid is swapped. Files are then listed
     * in the background and the grid refreshes when they arrive.
     */
    void showAlbumPhotos(String str, String str2) {
        try {
            this.selectedPhotos.clear();
            this.photoRecycler.setLayoutManager(new GridLayoutManager(this.context, 3));
            AutoWallChangeActivity.ListPhotoAdapter listPhotoAdapter = new AutoWallChangeActivity.ListPhotoAdapter(this.context, this.selectedPhotos, str2);
            this.photoAdapter = listPhotoAdapter;
            listPhotoAdapter.setOnListAlbumClickListener(this);
            this.photoAdapter.notifyDataSetChanged();
            this.photoRecycler.setAdapter(this.photoAdapter);
            this.albumRecycler.setVisibility(View.GONE);
            this.photoRecycler.setVisibility(View.VISIBLE);
            this.inPhotoMode = true;
            getListAlbum(str);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Every entry except the last is a photo, and the last entry is the add tile. A photo tap
     * shows an interstitial and then opens the crop screen. An add-tile tap checks permission and
     * then calls pickPhotos.
     */
    public class ListPhotoAdapter extends RecyclerView.Adapter<AutoWallChangeActivity.ListPhotoAdapter.MyClass> {
        String albumName;
        Context context;
        final AutoWallChangeActivity activity = AutoWallChangeActivity.this;
        private long lastClickTime = 0;
        OnListAlbum listener;
        ArrayList photos;
        int itemSize = 0;
        /**
         * Results of this launcher go to the adapter's own onPermissionResult, which ends in
         * pickPhotos instead of the activity's openPickImage.
         */
        ActivityResultLauncher permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult
        );

        /**
         * Makes the same three-way decision as the activity's onPermissionResult, but continues to
         * pickPhotos with the current photo list.
         */
        private void onPermissionResult(Map<String, Boolean> result) {
            if (Build.VERSION.SDK_INT >= 34 && !hasPermission("android.permission.READ_MEDIA_IMAGES") && hasPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                Uri imageUri = getFirstImageUri();
                SharePrefUtils.putBoolean("selectedOn", true);
                if (imageUri == null) {
                    return;
                }
            } else if (Build.VERSION.SDK_INT < 34 || !hasPermission("android.permission.READ_MEDIA_IMAGES") || !hasPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                if (!(Build.VERSION.SDK_INT >= 33 ? AutoWallChangeActivity.this.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") : AutoWallChangeActivity.this.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                    AutoWallChangeActivity.this.showPermissionRationaleDialog();
                }
                return;
            } else {
                SharePrefUtils.putBoolean("selectedOn", false);
            }
            pickPhotos(photos);
        }

        /**
         * Acts only for the last position, the add tile, while the sp_add_photo_hint preference is
         * still true. That preference defaults to true.
         */
        private void maybeShowAddPhotoHint(int position, MyClass holder) {
            if (position >= photos.size() - 1 && SharePrefUtils.getBoolean("sp_add_photo_hint", true)) {
                showAddPhotoHint(holder.photoView, photos);
            }
        }

        public ListPhotoAdapter(Context context, ArrayList photos, String albumName) {
            this.context = context;
            this.photos = photos;
            this.albumName = albumName;
        }

        @Override
        public MyClass onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.J, parent, false);
            return new MyClass(inflate);
        }

        @Override
        public void onBindViewHolder(MyClass holder, int position) {
            // One third of the display width minus 26 pixels, used for square cells. For example,
            // 1080 px gives 360 − 26 = 334 px.
            this.itemSize = (AutoWallChangeActivity.this.getDisplayInfo((Activity) this.context).widthPixels / 3) - 26;
            // Positions before the last entry are photos. The last position, which holds the
            // placeholder, is drawn as the add tile.
            if (position < this.photos.size() - 1) {
                holder.cardView.getLayoutParams().width = this.itemSize;
                holder.cardView.getLayoutParams().height = this.itemSize;
                holder.photoView.getLayoutParams().width = this.itemSize;
                holder.photoView.getLayoutParams().height = this.itemSize;
                holder.cardView.setTag(holder);
                ImageModel photo = (ImageModel) this.photos.get(position);
                // Rounded corners of 10. The memory cache is skipped, so each bind reads the file
                // again.
                Glide.with(this.context)
                        .load(photo.getPath())
                        .transform(new RoundedCorners(10))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                                return false;
                            }
                        })
                        .into(holder.photoView);
                // The crop screen is started from the activity, so its result arrives in
                // onActivityResult under 203.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    private void openCrop(ImageModel photoModel) {
                        CropImage.activity(Uri.fromFile(new File(photoModel.getPath()))).start(AutoWallChangeActivity.this);
                    }
                    public void onClick(View view) {
                        AdsManager.showInterstitialAd(AutoWallChangeActivity.this, SetAdData.SHOW_INTER_ALBUM_WAllPAPER_CLICK, () -> {
                            openCrop(photo);
                        });
                    }
                });


            } else {
                // The add tile uses the same cell size, no elevation and a solid background. Its
                // icon is turned into a bitmap and loaded through Glide at 0.95 of its size.
                holder.cardView.getLayoutParams().width = this.itemSize;
                holder.cardView.getLayoutParams().height = this.itemSize;
                holder.cardView.setCardElevation(0.0f);
                holder.cardView.setCardBackgroundColor(AutoWallChangeActivity.this.getResources().getColor(R.color.a, null));
                Drawable resolve = AppCompatResources.getDrawable(AutoWallChangeActivity.this, R.drawable.m0);

                if (resolve != null) {


                    Glide.with(context.getApplicationContext())
                            .load(CommonUtils.drawableToBitmap(resolve, -1))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true)
                            .sizeMultiplier(0.95f)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                                    return false;
                                }
                            })
                            .into(holder.photoView);

                }
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps within 500 ms of the last accepted one are dropped.
                        if (!isDoubleClick()) {

                            if (!PermissionUtils.hasMediaPermission(AutoWallChangeActivity.this)) {
                                // Below API 34 the request uses code 201 and returns without
                                // picking. onRequestPermissionsResult only logs a 201 grant, so
                                // the user must tap the tile again.
                                if (Build.VERSION.SDK_INT < 34) {
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        AutoWallChangeActivity.this.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 201);
                                    } else {
                                        AutoWallChangeActivity.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 201);
                                    }
                                    return;
                                } else {
                                    // On API 34 and up, either full or user-selected access lets
                                    // the flow continue to pickPhotos.
                                    if (!hasPermission("android.permission.READ_MEDIA_IMAGES") && !hasPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                        permissionLauncher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
                                        return;
                                    }
                                }
                            }
                            pickPhotos(photos);
                        }
                    }
                });
                // The hint check is deferred by 200 ms instead of running during the bind.
                new Handler().postDelayed(() -> maybeShowAddPhotoHint(position, holder), 200);
            }
        }

        private void showAddPhotoHint(View view, ArrayList photos) {
        }

        /**
         * Same check as the activity's checkPermission, always run against the activity.
         */
        public boolean hasPermission(String permission) {
            return ContextCompat.checkSelfPermission(AutoWallChangeActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * lastIndex is the number of real photos, because the add tile is excluded. When
         * isAdsEnabled is false and that number is a positive multiple of 5, a dialog showing the
         * count comes first. For example, 6 entries give 5 and show the dialog, while 7 entries
         * give 6 and go straight to the picker.
         */
        public void pickPhotos(ArrayList photos) {
            int lastIndex = photos.size() - 1;
            if (!AdsManager.isAdsEnabled() && lastIndex >= 5 && lastIndex % 5 == 0) {
                String format = String.format(getResources().getString(R.string.S1), new Object[]{Integer.valueOf(lastIndex)});
                String wallPaper = context.getResources().getString(R.string.p);
                DialogUtils.showImageDialog(AutoWallChangeActivity.this, format, wallPaper, R.drawable.Z, new AutoWallChangeActivityListPhotoAdapterClosure5(this, photos));
            } else {
                openPickImageForUpdate(photos, albumName);
            }
        }

        public void openPickImageForUpdate(ArrayList photos, String albumName) {
            // DataHolder.items and the intent extra both hold this copy. Removing the trailing
            // placeholder from it therefore affects both, while the adapter's own list keeps its
            // add tile.
            ArrayList arrayList2 = new ArrayList(photos);
            DataHolder.items = arrayList2;
            arrayList2.remove(photos.size() - 1);
            Intent intent = new Intent(AutoWallChangeActivity.this.context, PickImageActivity.class);
            intent.putExtra("KEY_LIMIT_MAX_IMAGE", 6);
            intent.putExtra("KEY_LIMIT_MIN_IMAGE", 3);
            // The update flag and album name come back in the result, so onActivityResult saves
            // straight into this album.
            intent.putExtra("KEY_IS_UPDATE_ALBUM", true);
            intent.putExtra("KEY_LIST_PHOTO", arrayList2);
            intent.putExtra("KEY_ALBUM_NAME", albumName);
            AutoWallChangeActivity.this.startActivityForResult(intent, 1001);
        }

        /**
         * Separate from the album adapter's guard. It has the same 500 ms window, but the
         * timestamp belongs to this adapter.
         */
        public boolean isDoubleClick() {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 500) {
                return true;
            } else {
                lastClickTime = currentClickTime;
                return false;
            }
        }

        @Override
        public int getItemCount() {
            return this.photos.size();
        }

        /**
         * Takes the activity itself as the OnListAlbum listener.
         */
        public void setOnListAlbumClickListener(AutoWallChangeActivity listener) {
            this.listener = listener;
        }

        /**
         * Holds the card and image views of one photo cell or of the add tile.
         */
        public class MyClass extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView photoView;

            public MyClass(View view) {
                super(view);
                this.photoView = view.findViewById(R.id.x1);
                this.cardView = (CardView) view.findViewById(R.id.A3);
            }
        }
    }

    /**
     * Reads fresh metrics from the activity window's default display on each call, so sizes follow
     * rotation.
     */
    private DisplayMetrics getDisplayInfo(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Lists the given folder on a background thread and adds one ImageModel per entry, in
     * listFiles order. Its file name is the title and its absolute path is both the path and the
     * bucket. The placeholder is then added and the grid refreshed on the main thread. The
     * executor is shut down in finally even if listing throws.
     */
    public void getListAlbum(String folderPath) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler mainHandler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared again here because the same list may still hold entries from an
                    // earlier load.
                    selectedPhotos.clear();
                    File folder = new File(folderPath);

                    if (folder.isDirectory()) {
                        for (File file : folder.listFiles()) {
                            if (file.exists()) {
                                selectedPhotos.add(new ImageModel(
                                        file.getName(),
                                        file.getAbsolutePath(),
                                        file.getAbsolutePath(),
                                              0,file.lastModified()
                                ));
                            }
                        }
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The null placeholder is added at the end so ListPhotoAdapter's rule
                            // holds: the last entry is the add tile.
                            selectedPhotos.add(selectedPhotos.size(), new ImageModel(null, null, null, 0,0L));
                            photoAdapter.notifyDataSetChanged();
                        }
                    });

                } finally {
                    executor.shutdown();
                }
            }
        });
    }


    /**
     * Posts the loading dialog to the main thread, then decodes and writes the photos on a new
     * single-thread executor. shutdown lets the queued task finish.
     */
    public void savePhotos(boolean isUpdate, String albumName, ArrayList<String> photos) {

        ExecutorService executor = Executors.newSingleThreadExecutor(); // Background thread
        Handler mainHandler = new Handler(Looper.getMainLooper()); // Main thread

        // Show loading dialog
        mainHandler.post(this::showFullScreenLoading);

        executor.execute(() -> savePhotosInBackground(isUpdate, albumName, photos, mainHandler));
        executor.shutdown();


    }

    /**
     * Full-screen, non-cancelable dialog that stays up until dismissLoadingAndReload runs.
     */
    private void showFullScreenLoading() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.M0);
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
    }

    /**
     * For an update, each existing file whose path is in photos is kept and struck from the list,
     * and every other file in the album folder is deleted. Each remaining path is then decoded for
     * the wallpaper size and written into the album. For example, an album with a.jpg and b.jpg
     * plus a picker result of album/a.jpg and /DCIM/c.jpg keeps a, deletes b and writes
     * album/c.jpg.
     */
    private void savePhotosInBackground(boolean isUpdate, String albumName, ArrayList<String> photos, Handler mainHandler) {
        if (this.wallpaperManager == null) {
            this.wallpaperManager = WallpaperManager.getInstance(this.context);
        }

        if (isUpdate) {
            Log.e("AlbumFragment", "savePhotos: " + Utils.getFileList(String.valueOf(getExternalFilesDir(null))));
            Log.e("AlbumFragment", "savePhotos: " + constants.getAlbumFolder() + albumName);

            for (File file : Utils.getFileList(getExternalFilesDir(null) + constants.getAlbumFolder() + albumName)) {
                if (!removeFromList(file.getAbsolutePath(), photos)) {
                    file.delete();
                }
            }
        }

        boolean saveFailed = false;
        for (String photo : photos) {
            // If orientation fixing throws, the bitmap as decoded is saved.
            Bitmap photoBitmap = Utils.decodeBitmapForWallpaper(photo, wallpaperManager);
            try {
                photoBitmap = Utils.fixOrientation(photoBitmap, photo);
            } catch (Exception ignored) {
            }

            try {
                // The substring keeps the leading '/', which separates the file name from
                // albumName. A path without any '/' makes substring(-1) throw, and that is counted
                // as a failed save.
                Utils.saveBitmap(photoBitmap, new File(getExternalFilesDir(null),
                        constants.getAlbumFolder() + albumName + photo.substring(photo.lastIndexOf("/"))));
            } catch (Exception e) {
                Log.e("AlbumFragment", "savePhotos: " + e);
                saveFailed = true;
            }
        }

        // Several failures still produce only one toast.
        if (saveFailed) {
            mainHandler.post(() -> Toast.makeText(context, "Some photos could not be saved", Toast.LENGTH_SHORT).show());
        }

        // Dismiss loading and refresh album on the main thread
        mainHandler.post(this::dismissLoadingAndReload);
    }

    /**
     * Removes only the first entry equal to str and reports whether one was found. For example,
     * [x, y, x] with str x becomes [y, x] and returns true.
     */
    private boolean removeFromList(String str, ArrayList<String> list) {
        for (int index = 0; index < list.size(); index++) {
            if (TextUtils.equals(list.get(index), str)) {
                list.remove(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Both this and showFullScreenLoading are posted to the same main looper, and the show was
     * queued first. loadingDialog is therefore set before this dismiss runs.
     */
    private void dismissLoadingAndReload() {
        loadingDialog.dismiss();
        GetAlbumTask();
    }

    /**
     * Rebinding the photo grid makes cells reload from disk after a file was replaced.
     */
    private void hideCopyingDialogAndRefresh() {
        loadingDialog.dismiss();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Called with the cropped result as fromUri and the original file as toUri, and both go to
     * Utils.copyFile. The background task shuts down its own executor.
     */
    public void replacePhotos(Uri fromUri, Uri toUri) {
        ExecutorService executor = Executors.newSingleThreadExecutor(); // Background thread
        Handler mainHandler = new Handler(Looper.getMainLooper()); // UI thread

        // Show loading dialog
        mainHandler.post(AutoWallChangeActivity.this::showCopyingDialog);

        // Run copy process in background
        executor.execute(() -> copyImageInBackground(fromUri, toUri, executor, mainHandler));


    }

    private void showCopyingDialog() {
        loadingDialog = new Dialog(AutoWallChangeActivity.this);
        loadingDialog.setContentView(R.layout.M0);
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        loadingDialog.setCancelable(false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The copying dialog is 90 percent of the screen width and as tall as its content. For
        // example, 1080 px gives 972 px.
        loadingDialog.getWindow().setLayout((int) (metrics.widthPixels * 0.9), -2);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
    }

    /**
     * An IOException from the copy is swallowed. The dialog is dismissed and the grid refreshed in
     * either case.
     */
    private void copyImageInBackground(Uri fromUri, Uri toUri, ExecutorService executor, Handler mainHandler) {
        try {
            Utils.copyFile(fromUri, toUri);
        } catch (IOException e) {
            e.fillInStackTrace();
        } finally {
            executor.shutdown();
        }

        // Dismiss loading and refresh adapter
        mainHandler.post(AutoWallChangeActivity.this::hideCopyingDialogAndRefresh);
    }

    /**
     * Builds a fresh adapter over the same albumList. Toggling visibility forces the grid to lay
     * out again.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public void refreshGridViewAlbum() {
        try {
            System.gc();
            albumAdapter = new ListAlbumAdapter(context, albumList);
            albumAdapter.setOnAlbumClickListener(this);
            albumAdapter.notifyDataSetChanged();
            albumRecycler.setAdapter(albumAdapter);
            albumRecycler.setVisibility(View.GONE);
            albumRecycler.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Rebinds the album rows, which re-reads the active-album preference.
     */
    public void updateAuto() {
        if (albumAdapter!=null)
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Rescans the album folders.
     */
    public void updateAlbum() {
        GetAlbumTask();
    }

    /**
     * Shows a non-cancelable spotlight on the add button using a font from assets. Tapping the
     * target sets sp_add_album_hint to false.
     */
    public void showAddAlbumHint() {
        View targetView = addButton;
        if (targetView != null) {
            TapTargetView.showFor(this, TapTarget.forView(targetView, getString(R.string.Q), getString(R.string.P)).cancelable(false).outerCircleColor(R.color.k).targetCircleColor(R.color.l).titleTextColor(R.color.n).descriptionTextColor(R.color.m).textTypeface(Typeface.createFromAsset(targetView.getContext().getAssets(), "fonts/poppins_regular.ttf")).transparentTarget(false).icon(getResources().getDrawable(R.drawable.V, null)).targetRadius(60), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView tapTargetView) {
                    super.onTargetClick(tapTargetView);
                    Utils.getPreferences(AutoWallChangeActivity.this).edit().putBoolean("sp_add_album_hint", false).apply();
                }
            });
        }
    }

    /**
     * An interstitial runs first, and the update screen for this position opens when it completes.
     */
    @Override
    public void OnItemAlbumClick(int position) {
        AdsManager.showInterstitialAd(AutoWallChangeActivity.this, SetAdData.SHOW_INTER_ALBUM_CLICK, () -> {
            openAlbumUpdate(position);
        });
    }

    /**
     * Photo taps do not reach this callback, because ListPhotoAdapter handles them itself.
     */
    @Override
    public void OnItemListAlbumClick(ImageModel model) {

    }

    /**
     * Stores the position in the oldPosition preference and passes the whole album list, the
     * position, the title and the cover path. The result comes back under 2001 and triggers a
     * rescan.
     */
    private void openAlbumUpdate(int position) {
        SharePrefUtils.putInt("oldPosition", position);
        Intent intent = new Intent(this, AlbumUpdateActivity.class);
        intent.putExtra("albumList", albumList);
        intent.putExtra("position", position);
        intent.putExtra("albumName", ((ImageModel) albumList.get(position)).getTitle());
        intent.putExtra("FIRST_IMAGE", ((ImageModel) albumList.get(position)).getPath());

        startActivityForResult(intent,2001);
    }

    /**
     * For code 101, a grant clears the debounce and runs the pick flow again. For code 201, a
     * grant only logs. For either code, a denial for which the system would not show a rationale,
     * meaning the user chose not to be asked again, falls through to the rationale dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lastClickTime = 0;
                checkPermissionAndPickImage();
                return;
            }
            // Returns unless the first result is a denial (-1, PERMISSION_DENIED) and no system
            // rationale would be shown. An empty result array also returns.
            if (grantResults.length <= 0 || grantResults[0] != -1 || (Build.VERSION.SDK_INT >= 33
                    ? shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES")
                    : shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                return;
            }
        } else {
            if (requestCode != 201) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("", "");
                return;
            }
            if (grantResults.length <= 0 || grantResults[0] != -1 || (Build.VERSION.SDK_INT >= 33
                    ? shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES")
                    : shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                return;
            }
        }
        showPermissionRationaleDialog();
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AlbumFragment", "onResume: " );
        // Re-read on every resume, so the status label matches the auto_change_wallpaper
        // preference, which defaults to false.
        if (!SharePrefUtils.getBoolean("auto_change_wallpaper",false))
        {
            autoChangeStatus.setText(getResources().getString(R.string.Q1));
        }
        else {
            autoChangeStatus.setText(getResources().getString(R.string.o));

        }

    }



}
