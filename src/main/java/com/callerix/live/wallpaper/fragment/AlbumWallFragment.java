/*
 * Shows either a two-column grid of wallpaper albums, each album being a folder under the app's
 * external files directory, or a three-column grid of one album's photos that ends with an
 * add-photo tile. Album folders and photo files are read on single-thread executors, and the
 * results are posted to the main looper, where they replace the contents of albumList or photoList
 * before the adapters refresh. Adding photos goes through permission checks and ad gates to
 * PickImageActivity. Its result either fills an existing album or opens a naming dialog that
 * creates a folder; the files are then decoded, re-oriented and written, and the album list is
 * reloaded. A cropped photo is copied back over its original file. Both inner adapters share the
 * fragment's lists and call back into it.
 */
package com.callerix.live.wallpaper.fragment;

import android.view.WindowManager;
import android.content.pm.PackageManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.AlbumHomeActivity;
import com.callerix.live.wallpaper.activity.AlbumSettingActivity;
import com.callerix.live.wallpaper.activity.AlbumUpdateActivity;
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
import com.callerix.live.wallpaper.utils.OnAlbumListClick;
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
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the click listener for the add button, as the album-tap listener for the album grid and
 * as the add-tile listener for the photo grid.
 */
@SuppressLint({})
public class AlbumWallFragment
        extends Fragment
        implements View.OnClickListener, OnAlbum, OnListAlbum, OnAlbumListClick {

    // Rebuilt by every showPhotosInAlbum call; null until an album's photos have been shown once.
    ListPhotoAdapter photoAdapter;
    // Rebuilt by setupAlbumAdapter and refreshGridViewAlbum, always around albumList itself, so
    // the adapter and the fragment share one list object.
    ListAlbumAdapter albumAdapter;
    // Holds ImageModel entries, one per non-empty album folder. It is cleared and refilled only
    // inside the block that loadAlbumsFromStorage posts to the main thread. onCreateView replaces
    // the whole object with the list passed in the arguments.
    ArrayList albumList = new ArrayList<>();

    // Shared by showSavingDialog and showLoadingDialog, each of which overwrites it with a new
    // dialog; onSaveFinished and onLoadingDone dismiss whichever dialog is current.
    Dialog loadingDialog;
    // Set to the host activity in onCreateView and null before that, so the loaders and adapters
    // must not run earlier.
    private Context hostContext;
    RecyclerView albumRecycler;
    RecyclerView photoRecycler;
    /**
     * Nhận diện các ký tự cấm khi đặt tên
     */
    private String[] illegalChars = {",",
            ";",
            "?",
            ":",
            "/",
            "\\",
            "!",
            "§",
            "%",
            "*",
            "µ",
            "$",
            "£",
            "€",
            "=",
            "+",
            "}",
            ")",
            "°",
            "]",
            "(",
            "'",
            "\"",
            "&",
            "~",
            "#",
            "{",
            "[",
            "|",
            "`",
            "\\",
            "^",
            "@",
            "]",
            "}",
            "²"};
    private FloatingActionButton fabAdd;
    // In photo mode this holds the album's photos, oldest first, followed by one ImageModel with
    // null fields that the photo adapter draws as the add tile. launchImagePicker and updateAlbum
    // drop that last entry before handing the list on.
    public ArrayList photoList = new ArrayList<>();
    ConstraintLayout constraintLayout;
    // Launched from the add-tile path (getAlbumItem); its result goes to onMediaPermissionResult.
    private ActivityResultLauncher mediaPermissionLauncher;
    private Constants constants;
    View rootView;
    // Launched from the create-album path (requestPhotoPermission); its result goes to
    // onPermissionResult.
    private ActivityResultLauncher permissionLauncher;
    // -1 means album-grid mode. Any other value indexes the album in albumList that this fragment
    // was opened for, and picker requests then run in update mode.
    int selectedPosition = -1;
    // Time of the last accepted showRewardAdDialog call, used to ignore repeat taps that come
    // within 1000 ms.
    private long lastDialogTime = 0;
    private WallpaperManager wallpaperManager;
    // True while the photo grid is visible; onClick and onConfigurationChanged read it to decide
    // which grid they act on.
    private boolean showingPhotos;

    // These static accessors let the inner adapters and listeners reach private members of a given
    // fragment instance.
    static DisplayMetrics getDisplayMetricsOf(AlbumWallFragment albumWallFragment, Activity activity) {
        return albumWallFragment.readDisplayMetrics(activity);
    }

    static boolean hasIllegalChars(AlbumWallFragment albumWallFragment, String s) {
        return albumWallFragment.containsIllegalChar(s);
    }

    static Constants getConstants(AlbumWallFragment albumWallFragment) {
        return albumWallFragment.constants;
    }

    static Context getHostContext(AlbumWallFragment albumWallFragment) {
        return albumWallFragment.hostContext;
    }

    static void launchImagePickerFor(AlbumWallFragment albumWallFragment) {
        albumWallFragment.launchImagePicker();
    }

    private static void onDialogDismiss(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // Runs on the main thread after a crop copy. It only rebinds the grid and does not reload
    // photoList, so the rows are redrawn from the same paths.
    private void onSaveFinished() {
        loadingDialog.dismiss();
        photoAdapter.notifyDataSetChanged();
    }

    // Entry point for creating an album. Without media access, API levels below 33 request storage
    // write access and level 33 requests image access, both with code 101; level 34 and up
    // launches permissionLauncher for full and user-selected image access. With access, a list of
    // 0 or 1 albums goes through an interstitial before the picker, and 2 or more albums with ads
    // disabled goes to the reward dialog instead.
    private void requestPhotoPermission() {
        if (!PermissionUtils.hasMediaPermission(getActivity())) {
            if (Build.VERSION.SDK_INT < 34) {
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 101);
                    return;
                } else {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                    return;
                }
            }
            if (Build.VERSION.SDK_INT < 34) {
                return;
            }
            // Reached on API 34 and up only. If either of the two image permissions is already
            // granted, control drops to launchImagePicker at the end.
            if (!checkPermission("android.permission.READ_MEDIA_IMAGES") && !checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                permissionLauncher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
                return;
            }
        } else {
            // For example, with one album the interstitial runs and its completion callback opens
            // the picker; with three albums and ads enabled, the picker opens directly below.
            if (albumList.size() < 2) {
                AdsManager.showInterstitialAd(requireActivity(), SetAdData.SHOW_INTER_CREATE_ALBUM, () -> launchImagePicker());
                return;
            }

            if (!AdsManager.isAdsEnabled()) {
                showRewardAdDialog();
                return;
            }
        }
        launchImagePicker();
    }

    // Removes the last entry of photoList in place, which is the add tile in photo mode; in grid
    // mode the list is normally empty and nothing is removed. The picker is told to accept 3 to 6
    // images and whether it is updating an album. Its result returns to onActivityResult under
    // request code 1001.
    private void launchImagePicker() {
        if (!photoList.isEmpty()) {
            photoList.remove(photoList.size() - 1);
        }
        try {
            Intent photoPickerIntent = new Intent(hostContext,PickImageActivity.class);
            // The same list goes both to DataHolder.items and into the intent extra.
            DataHolder.items = photoList;
            photoPickerIntent.putExtra("KEY_LIMIT_MAX_IMAGE", 6);
            photoPickerIntent.putExtra("KEY_LIMIT_MIN_IMAGE", 3);
            photoPickerIntent.putExtra("KEY_IS_UPDATE_ALBUM", selectedPosition > -1);
            photoPickerIntent.putExtra("KEY_LIST_PHOTO", photoList);
            if (selectedPosition > -1) {
                photoPickerIntent.putExtra("KEY_ALBUM_NAME", ((ImageModel) albumList.get(selectedPosition)).getTitle());
            }

            startActivityForResult(photoPickerIntent, 1001);
        } catch (Exception e2) {
            // Any exception from building or starting the intent stops here, and the picker simply
            // does not open.
            e2.fillInStackTrace();
        }
    }

    // Full-screen dialog shown when the permission was denied and no rationale applies; its
    // settings button leaves for the system app-details screen.
    private void showPermissionSettingsDialog() { //SHOW DIALOG HƯỚNG DẪN TỪ CHỐI QUYỀN
        Dialog permissionDialog = new Dialog(requireContext());
        permissionDialog.setContentView(R.layout.U);
        Window window = permissionDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.c;
        permissionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        permissionDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(true);
        TextView mCancel = (TextView) permissionDialog.findViewById(R.id.Y7);
        TextView mSetting = (TextView) permissionDialog.findViewById(R.id.q8);
        ImageView mClose = (ImageView) permissionDialog.findViewById(R.id.J1);
        TextView txtCancel = (TextView) permissionDialog.findViewById(R.id.S7);
        txtCancel.setText(getString(R.string.M0));
        mCancel.setOnClickListener(view -> onDialogCancel(permissionDialog, view));
        mClose.setOnClickListener(view -> onDialogDismiss(permissionDialog, view));
        mSetting.setOnClickListener(view -> openAppSettings(permissionDialog, view));
        // The window flag is set just before show() and cleared right after it, so it applies only
        // while the dialog is being shown.
        permissionDialog.getWindow().setFlags(8, 8);
        permissionDialog.show();
        permissionDialog.getWindow().clearFlags(8);
    }

    private static void onDialogCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // Stores serviceStartKey as true before leaving, then opens this package's details page
    // through a "package:" URI.
    private void openAppSettings(Dialog dialog, View view) {
        dialog.dismiss();
        SharePrefUtils.putBoolean(Constants.serviceStartKey, true);
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", requireContext().getPackageName(), (String) null));
        startActivity(intent);
    }

    // Only widthPixels is read, by both adapters, to size thumbnails.
    private DisplayMetrics readDisplayMetrics(Activity activity) {                  //display height width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    // Null or empty input returns false, because the dialog rejects empty names in its own check.
    // For any other input it reports whether any listed character occurs anywhere, for example
    // "Beach#1" returns true because of "#".
    private boolean containsIllegalChar(String str) {                   //check ký tự cấm
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (String str2 : illegalChars) {
            if (str.contains(str2)) {
                return true;
            }
        }
        return false;
    }

    // Removes the first entry equal to str and returns true, or returns false with the list
    // unchanged. For example, if an album holds a.jpg and b.jpg and the picker returns
    // [album/a.jpg, /DCIM/c.jpg], then a.jpg is matched and dropped from the list to save, b.jpg
    // gets no match and is deleted, and only c.jpg is written.
    private boolean removeFromList(String str, ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (TextUtils.equals((CharSequence) arrayList.get(i), str)) {
                arrayList.remove(i);
                return true;
            }
        }
        return false;
    }

    // The photo adapter treats the last position as the add tile whatever it holds, so this entry
    // must stay last.
    private void addPlaceholderPhoto() {             //append the add-photo placeholder
        photoList.add(photoList.size(), new ImageModel(null, null, null, 0, 0L));
        photoAdapter.notifyDataSetChanged();
    }

    // Runs on the main thread after savePhotoFiles. Reloading the albums also re-shows the open
    // album's photos, through showPhotosOfAlbum.
    private void onLoadingDone() {                  //hide dialog load when done
        loadingDialog.dismiss();
        GetAlbumTask();
    }

    // Does nothing while albumList is empty. Otherwise it reopens the selected album's photos or
    // rebuilds the album grid.
    private void showPhotosOfAlbum() {
        if (albumList != null && !albumList.isEmpty()) {
            try {
                if (selectedPosition > -1) {
                    showPhotosInAlbum(((ImageModel) albumList.get(selectedPosition)).getBucket(), ((ImageModel) albumList.get(selectedPosition)).getTitle());
                } else {
                    setupAlbumAdapter();
                }
            } catch (IndexOutOfBoundsException e) {
                LogUtils.log("album", "" + e);
            }
        }
    }

    // Runs on a worker thread. For each folder under the album root it takes the first entry from
    // listFiles as the cover, the folder name as the title, the folder path as the bucket and the
    // entry count as the fourth argument. Empty or unreadable folders are skipped, so a folder
    // created without files does not show up.
    private void loadAlbumsFromStorage(Handler handler) {
        ArrayList loaded = new ArrayList<>();
        File externalFilesDir = hostContext.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            ArrayList folders = Utils.getDirectories(externalFilesDir.toString() + constants.getAlbumFolder());
            if (!folders.isEmpty()) {
                Iterator photos = folders.iterator();
                while (photos.hasNext()) {
                    File[] file = ((File) photos.next()).listFiles();
                    if (file != null && file.length > 0) {
                        File file2 = file[0];
                        if (file2.getParentFile() != null) {
                            loaded.add(new ImageModel(file2.getParentFile().getName(), file2.getPath(), file2.getParent(), file.length, file2.lastModified()));
                        }
                    }
                }
            }
        }
        // The list is swapped on the main thread in one step, so an adapter bound to albumList
        // never sees it half filled.
        handler.post(() -> {
            albumList.clear();
            albumList.addAll(loaded);
            showPhotosOfAlbum();
        });
    }

    // Passes the whole album list and the tapped position; the result comes back under request
    // code 2001, which triggers a reload.
    private void openAlbumUpdate(int position) {
        Intent intent = new Intent(getContext(), AlbumUpdateActivity.class);
        intent.putExtra("albumList", albumList);
        intent.putExtra("position", position);
        intent.putExtra("albumName", ((ImageModel) albumList.get(position)).getTitle());
        startActivityForResult(intent, 2001);
    }

    // Runs on the worker created by getListAlbum and shuts that executor down in finally. A path
    // that is not a directory yields an empty list, so the grid shows only the add tile.
    private void loadPhotosFromDir(String dirPath, Handler handler, ExecutorService executor) {
        try {
            ArrayList<ImageModel> loaded = new ArrayList<>();
            File file = new File(dirPath);
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    if (file2.exists()) {
                        loaded.add(new ImageModel(file2.getName(),
                                file2.getAbsolutePath(),
                                file2.getAbsolutePath(),
                                0, file2.lastModified()));
                    }
                }
            }
            // Sorted by date ascending: files with times 300, 100 and 200 end up in the order 100,
            // 200, 300.
            loaded.sort(Comparator.comparingLong(ImageModel::getDateAdded));
            handler.post(() -> {
                photoList.clear();
                photoList.addAll(loaded);
                // The add tile is appended only after the real photos, which keeps it in the last
                // position.
                addPlaceholderPhoto();
            });
        } finally {
            executor.shutdown();
        }
    }

    ////////// LAUNCHER PERMISSION
    private void onPermissionResult(Map permissions) {
        //KET QUA QUYEN IMAGE + ALBUM
        if (Build.VERSION.SDK_INT >= 34 && !checkPermission("android.permission.READ_MEDIA_IMAGES") && checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            // API 34 and up with only user-selected access: this is recorded, and the picker opens
            // only if MediaStore exposes at least one image.
            SharePrefUtils.putBoolean("selectedOn", true);
            if (queryFirstImageUri() == null) {
                return;
            }
        } else if (Build.VERSION.SDK_INT < 34 || !checkPermission("android.permission.READ_MEDIA_IMAGES") || !checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            // Any other case without full access ends here. If the system would still show a
            // rationale, nothing happens; otherwise the settings dialog appears.
            boolean shouldShowRequestPermissionRationale = Build.VERSION.SDK_INT >= 33 ? shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") : shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            if (shouldShowRequestPermissionRationale) {                 //KHI NHAN DEN REQUEST PERMISSION
                return;
            } else {                                                                                              //KHI NHAN DEN PERMISSION GO TO SETTING
                showPermissionSettingsDialog();
            }
            return;
        } else {
            // Both permissions are granted on API 34 and up, so partial access is recorded as off.
            SharePrefUtils.putBoolean("selectedOn", false);
        }
        launchImagePicker();
    }

    //KET QUA QUYEN ALBUM
    private void onMediaPermissionResult(Map permissions) {
        // Mirrors onPermissionResult, but the partial-access branch continues even when the
        // MediaStore query finds no image.
        boolean selectedOn = true;

        if (Build.VERSION.SDK_INT >= 34 && !checkPermission("android.permission.READ_MEDIA_IMAGES") && checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            queryFirstImageUri();
            selectedOn = true;
        } else if (Build.VERSION.SDK_INT < 34 || !checkPermission("android.permission.READ_MEDIA_IMAGES") || !checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            boolean shouldShowRequestPermissionRationale = Build.VERSION.SDK_INT >= 33 ? shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") : shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            if (shouldShowRequestPermissionRationale) {
                return;
            } else {
                showPermissionSettingsDialog();
            }
            return;
        } else {
            selectedOn = false;
        }
        SharePrefUtils.putBoolean("selectedOn", selectedOn);
        // Expects photoAdapter to exist, which holds only after showPhotosInAlbum has run.
        addPhotoToContinue(photoList, photoAdapter.albumName);
    }
    //////////////

    private void openAlbumSettings(View view) {
        // Reached by tapping constraintLayout. It relies on selectedPosition being a valid index
        // into albumList and passes that album's cover path.
        Intent intent = new Intent(requireActivity(), AlbumSettingActivity.class);
        intent.putExtra("FIRST_IMAGE", ((ImageModel) albumList.get(selectedPosition)).getPath());
        startActivity(intent);
    }

    // The dialog is 90% of the screen width with wrapped height, for example 972 px on a 1080 px
    // screen. It cannot be cancelled and is closed only by onSaveFinished.
    private void showSavingDialog() {
        loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.M0);
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        loadingDialog.setCancelable(false);
        Dialog dialog = loadingDialog;
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), -2);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
    }

    // Runs on the worker started by replacePhotos and copies the crop output over the original
    // URI. The executor is shut down in finally, and onSaveFinished is posted even when the copy
    // throws an IOException.
    private void copyPhotos(Uri uri,Uri uri1,ExecutorService executor,Handler handler) {
        try {
            Utils.copyFile(uri, uri1);
        } catch (IOException e) {
            e.fillInStackTrace();
        } finally {
            executor.shutdown();
        }
        handler.post(() ->  {    onSaveFinished();  });            //hide dialog load when done
    }

    // A full-screen dialog that cannot be cancelled; onLoadingDone closes it after savePhotoFiles
    // finishes.
    private void showLoadingDialog() {
        loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.M0);
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();
    }

    // Runs on a worker thread and writes each chosen path into the album folder under its own file
    // name. In update mode it first reconciles the folder with the selection: files still selected
    // are kept and taken out of arrayList so they are not written again, and all other files are
    // deleted.
    private void savePhotoFiles(boolean status, String albumName, ArrayList arrayList, Handler handler) {
        if (wallpaperManager == null) {
            wallpaperManager = WallpaperManager.getInstance(hostContext);
        }
        //Update album
        if (status) {
            // Lists the album folder's current files, which are compared against the selection
            // below.
            ArrayList s = Utils.getFileList(getActivity().getExternalFilesDir(null) + constants.getAlbumFolder() + albumName);
            Iterator it = s.iterator();
            while (it.hasNext()) {
                File old = (File) it.next();
                if (!removeFromList(old.getAbsolutePath(), arrayList)) {
                    old.delete();
                }
            }
        }

        boolean saveFailed = false;
        Iterator iterator2 = arrayList.iterator();
        while (iterator2.hasNext()) {
            String path = (String) iterator2.next();
            // The bitmap is decoded at a size based on wallpaperManager. If fixOrientation throws,
            // the decoded bitmap is kept unrotated.
            Bitmap bitmap = Utils.decodeBitmapForWallpaper(path, wallpaperManager);
            try {
                bitmap = Utils.fixOrientation(bitmap, path);
            } catch (Exception unused) {
            }
            try {
                // The target name is everything from the last "/" of the source path, so
                // "/DCIM/IMG_1.jpg" becomes album folder + album name + "/IMG_1.jpg". A failure on
                // one photo only sets saveFailed, and the loop goes on.
                Utils.saveBitmap(bitmap, new File(getActivity().getExternalFilesDir(null), constants.getAlbumFolder() + albumName + path.substring(path.lastIndexOf("/"))));
            } catch (Exception e) {
                Log.e("AlbumFragment", "savePhotos: " + e);
                saveFailed = true;
            }
        }

        if (saveFailed) {
            handler.post(() -> Toast.makeText(hostContext, "Some photos could not be saved", Toast.LENGTH_SHORT).show());
        }
        // Posted in every case, so the loading dialog is always closed and the albums are
        // reloaded, even after failures.
        handler.post(() -> onLoadingDone());
    }

    // The reward ad is offered in place of opening the picker. Confirming shows a blocking screen
    // while the ad loads: an earned reward opens the picker, a failed ad falls back to an
    // interstitial that then opens the picker, and an ad that loads only closes the screen.
    // Declining opens the purchase screen.
    private void showRewardAdDialog() {
        if (System.currentTimeMillis() - lastDialogTime < 1000) return;
        lastDialogTime = System.currentTimeMillis();

        final String title = requireActivity().getString(R.string.T1);
        final String description = requireActivity().getString(R.string.M1);

        DialogUtils.showImageDialog(requireActivity(), title, description, R.drawable.W,
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Dialog loadingDialog = new Dialog(requireActivity(),android.R.style.Theme_Black_NoTitleBar);
                        loadingDialog.setContentView(R.layout.X);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        AdsManager.showRewardAd(requireActivity(), SetAdData.SHOW_REWARD_CREATE_MORE_ALBUM, new AppDataUtils.RewardAdCallback() {
                            @Override
                            public void onRewardResult(boolean rewardEarned) {
                                if (rewardEarned) {
                                    launchImagePicker();
                                }
                                // Closes the blocking screen only while the activity is not
                                // finishing.
                                if (!requireActivity().isFinishing()){
                                    loadingDialog.dismiss();
                                }
                            }
                            @Override
                            public void onAdFailed() {
                                loadingDialog.dismiss();
                                AdsManager.showInterstitialAd(requireActivity(), SetAdData.SHOW_INTER_CREATE_ALBUM, new AppDataUtils.InterstitialAdCallback() {
                                    @Override
                                    public void onComplete() {
                                        launchImagePicker();
                                    }
                                });
                            }
                            @Override
                            public void onAdLoaded() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                    @Override
                    public void onCancel() {
                        Constants.startPurchaseActivity(requireActivity(), null);
                    }
                });
    }

    // Returns the content URI of the first row MediaStore lists for external images, or null if
    // there are no rows or the query fails. It is used as a check that partial access exposes at
    // least one image. The cursor is closed on both the normal and the throwing path.
    private Uri queryFirstImageUri() {
        String[] projection = {"_id"};
        Uri queryUri = null;
        try {
            Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getActivity().getContentResolver().query(externalContentUri, projection, (String) null, (String[]) null, (String) null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        queryUri = ContentUris.withAppendedId(externalContentUri, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("Error retrieving image", " Details: selectImageFromMedia: " + e.getMessage());
        }
        return queryUri;
    }

    // A two-column grid over albumList itself; the fragment receives album taps through
    // OnItemAlbumClick.
    private void setupAlbumAdapter() {
        try {
            albumAdapter = new ListAlbumAdapter(hostContext,albumList);
            albumRecycler.setLayoutManager(new GridLayoutManager(hostContext, 2));
            albumAdapter.setListener(this);
            albumRecycler.setAdapter(albumAdapter);
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
    }

    // Bottom dialog for naming a new album; needName pre-fills the field with albumName. The name
    // is checked in order: empty, then containing a listed character, then an existing folder.
    // Each failure puts an error on the field and leaves the dialog open.
    private void showCreateAlbumDialog(boolean needName, String albumName, ArrayList photos) {
        Dialog dialog = new Dialog(getActivity());
        if (dialog.getWindow() != null) {
            Utils.makeWindowTransparent(dialog.getWindow());
        }
        View decorView = getActivity().getLayoutInflater().inflate(R.layout.N, (ViewGroup) null);
        dialog.setContentView(decorView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) decorView.getLayoutParams();
        params.width = getActivity().getResources().getDisplayMetrics().widthPixels - Utils.dpToPx(getActivity() ,0.0f);
        decorView.setLayoutParams(params);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(80);
            dialog.getWindow().setWindowAnimations(R.style.a);
        }
        dialog.show();

        View mCreate = (LinearLayout) decorView.findViewById(R.id.X);
        View mCanel = (LinearLayout) decorView.findViewById(R.id.Y);
        View mHideLay = (RelativeLayout) decorView.findViewById(R.id.z4);

        final EditText nameInput = (EditText) decorView.findViewById(R.id.h9);
        if (needName) {
            nameInput.setText(albumName);
        }
        nameInput.requestFocus();

        mCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameInput.setFocusable(true);
                    nameInput.setError(getResources().getString(R.string.l1));
                } else if (AlbumWallFragment.hasIllegalChars(AlbumWallFragment.this, nameInput.getText().toString())) {
                    nameInput.setFocusable(true);
                    nameInput.setError(getResources().getString(R.string.D1));
                    return;
                } else {
                    // The flag is set once the name passes the character checks, even if the
                    // folder then turns out to exist.
                    AlbumHomeActivity.wallsChanged = true;
                    // The album folder is the external files directory plus getAlbumFolder() plus
                    // the typed name.
                    File file = new File(getActivity().getExternalFilesDir(null), getConstants(AlbumWallFragment.this).getAlbumFolder() + nameInput.getText().toString());
                    if (file.exists()) {
                        nameInput.setFocusable(true);
                        nameInput.setError(getResources().getString(R.string.C1));
                    } else {
                        file.mkdir();
                        hideKeyboardFrom(getContext(), v);
                        // Creation mode (false), so savePhotoFiles deletes nothing and writes
                        // every selected photo.
                        savePhotos(false, nameInput.getText().toString(), photos);
                        CustomFirebaseEventUtils.logEvent(getActivity(), "Album_created", "", "");
                        dialog.dismiss();
                    }
                }
            }
        });

        mCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e2) {
                    e2.fillInStackTrace();
                }
            }
        });
        mHideLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(getActivity(), v);
                dialog.dismiss();
            }
        });
    }

    // Switches to photo mode for the folder at dirPath. photoList is cleared and bound to a new
    // three-column adapter at once, so the grid shows nothing until getListAlbum posts the files
    // and the add tile.
    void showPhotosInAlbum(String dirPath, String albumName) {
        try {
            photoList.clear();
            photoRecycler.setLayoutManager(new GridLayoutManager(hostContext, 3));
            photoAdapter = new ListPhotoAdapter(hostContext,photoList,albumName,this);
            photoAdapter.prepareAdapter();
            photoAdapter.setLauncher(ListPhotoAdapter.getLauncher(photoAdapter));
            photoAdapter.setAlbumListener(this);
            photoAdapter.notifyDataSetChanged();
            photoRecycler.setAdapter(photoAdapter);
            albumRecycler.setVisibility(View.GONE);
            photoRecycler.setVisibility(View.VISIBLE);
            showingPhotos = true;
            getListAlbum(dirPath);
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
    }

    // Reloads the album list from storage.
    public void updateAlbum() {
        GetAlbumTask();
    }

    // Opens the picker in update mode for the given album. It works on a copy of the list without
    // its last entry, the add tile, so the caller's list keeps it. The list must hold at least one
    // entry, because remove(-1) on an empty copy throws.
    public void updateAlbum(ArrayList<ImageModel> list, String albumName) {
        ArrayList activityList = new ArrayList(list);
        activityList.remove(list.size() - 1);
        Intent photoPickerIntent = new Intent(hostContext, PickImageActivity.class);
        DataHolder.items = activityList;
        photoPickerIntent.putExtra("KEY_LIMIT_MAX_IMAGE", 6);
        photoPickerIntent.putExtra("KEY_LIMIT_MIN_IMAGE", 3);
        photoPickerIntent.putExtra("KEY_IS_UPDATE_ALBUM", true);
        photoPickerIntent.putExtra("KEY_LIST_PHOTO", activityList);
        photoPickerIntent.putExtra("KEY_ALBUM_NAME", albumName);
        startActivityForResult(photoPickerIntent, 1001);
    }

    public static void hideKeyboardFrom(Context context, View view) {                   //hide keyboard
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Uses a new executor per call. Calling shutdown right after execute still lets the queued
    // load run and only stops new tasks.
    public void GetAlbumTask() {
        ExecutorService executor = Executors.newSingleThreadExecutor();                         //update view album
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> loadAlbumsFromStorage(handler));
        executor.shutdown();
    }

    @Override
    public void OnItemAlbumClick(int position) {                                            //open the album
        // An interstitial runs first, and the album opens from its completion callback.
        AdsManager.showInterstitialAd(requireActivity(), SetAdData.SHOW_INTER_ALBUM_CLICK, () -> openAlbumUpdate(position));
    }

    @Override
    public void OnItemListAlbumClick(ImageModel imageModelX) {
    }

    // createdCount leaves out the add tile. With ads disabled and a count of 5, 10, 15 and so on,
    // a dialog built from the count is shown; for example 6 entries give 5 and show the dialog,
    // while 7 entries give 6 and go straight to the picker.
    public void addPhotoToContinue(ArrayList<ImageModel> arrayList, String str) {
        int createdCount = arrayList.size() - 1;
        if (!AdsManager.isAdsEnabled() && createdCount >= 5 && createdCount % 5 == 0) {
            String mes1 = getResources().getString(R.string.S1);
            String title = getResources().getString(R.string.p);

            DialogUtils.showImageDialog(requireActivity(),
                    String.format(mes1,createdCount),
                    title,
                    R.drawable.Z,
                    new MorePhotosDialogCallback(this, arrayList, str));
        } else {
            updateAlbum(arrayList, str);
        }
    }

    public boolean checkPermission(String permission) {                                             //check permission
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(getActivity(), permission) == 0;
    }

    // Called when the add tile is tapped. It uses the same permission ladder as
    // requestPhotoPermission, but with request code 201 and mediaPermissionLauncher, and it then
    // continues to addPhotoToContinue.
    @Override
    public void getAlbumItem(ArrayList<ImageModel> arrayList, String str) {

        //CHECK PERMISSION
        if (!PermissionUtils.hasMediaPermission(getActivity())) {
            if (Build.VERSION.SDK_INT < 34) {
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 201);
                    return;
                } else {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 201);
                    return;
                }
            }
            if (Build.VERSION.SDK_INT < 34) {
                return;
            }
            if (!checkPermission("android.permission.READ_MEDIA_IMAGES") && !checkPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                mediaPermissionLauncher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"});
                return;
            }
        }
        addPhotoToContinue(arrayList, str);
    }

    // The executor is not shut down here; loadPhotosFromDir does that in its finally block.
    public void getListAlbum(String dirPath) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> loadPhotosFromDir(dirPath,handler,executor));
    }

    @SuppressLint({})
    @Override                                                                        //KQ ACTIVITY PICK_IMAGE
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1001) {
                    // The update flag comes back from the picker's result rather than from
                    // selectedPosition.
                    boolean isUpdate = data.getExtras().getBoolean("KEY_IS_UPDATE_ALBUM");
                    String albumName = data.getExtras().getString("KEY_ALBUM_NAME");
                    ArrayList<String> arrayList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    // An empty or missing selection changes nothing.
                    if (arrayList != null && !arrayList.isEmpty()) {
                        //update album
                        if (isUpdate) {
                            savePhotos(true, albumName, arrayList);
                        } else {
                            //CREATE ALBUM
                            showCreateAlbumDialog(false, albumName, arrayList);
                        }
                    }
                } else if (requestCode == 203) {
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (result != null && result.getUri() != null && result.getOriginalUri() != null) {
                        // Proceeds only when both the cropped URI and the original URI are
                        // present, since the copy writes one over the other.
                        replacePhotos(result.getUri(), result.getOriginalUri());
                    }
                } else if (requestCode == 2001) {
                    GetAlbumTask();
                }
            }
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Both launchers are registered here, during fragment setup, because activity-result
        // registration has to happen before the fragment is created, not later in a click handler.
        super.onAttach(context);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> onPermissionResult(permissions));
        mediaPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> onMediaPermissionResult(permissions));
    }

    @SuppressLint({})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.W0) {
            if (showingPhotos) {
                showingPhotos = false;
                fabAdd.setImageResource(R.drawable.V);
                albumRecycler.setVisibility(View.VISIBLE);
                photoRecycler.setVisibility(View.GONE);
                return;
            }
            requestPhotoPermission();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            if (showingPhotos) {
                photoAdapter.notifyDataSetChanged();
            } else {
                albumAdapter.notifyDataSetChanged();
            }
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.i0, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.l7);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        fabAdd = (FloatingActionButton) rootView.findViewById(R.id.W0);
        fabAdd.setOnClickListener(this);

        albumRecycler = (RecyclerView) rootView.findViewById(R.id.q5);
        photoRecycler = (RecyclerView) rootView.findViewById(R.id.t5);
        constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.r0);
        constants = Constants.getInstance();
        // Must be set before GetAlbumTask or showPhotosInAlbum below, since both read hostContext.
        hostContext = getActivity();

        Bundle bundle = getArguments();

        constraintLayout.setOnClickListener(view -> openAlbumSettings(view));

        String name = "";
        if (bundle != null) {
            selectedPosition = bundle.getInt("albumPosition", -1);
            // The argument list replaces the field, so the selected index refers to this list.
            albumList = bundle.getParcelableArrayList("albumList");
            name = ((ImageModel) albumList.get(selectedPosition)).getTitle();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            selectedPosition = -1;
            name = getActivity().getString(R.string.h0);
        }
        if (supportActionBar != null) {
            supportActionBar.setTitle(name);
        }
        if (selectedPosition < 0) {
            GetAlbumTask();
        } else {
            fabAdd.hide();
            showPhotosInAlbum(((ImageModel) albumList.get(selectedPosition)).getBucket(), ((ImageModel) albumList.get(selectedPosition)).getTitle());
            Log.e("AlbumFragment", "onCreateView: " + ((ImageModel) albumList.get(selectedPosition)).getBucket() + " " + ((ImageModel) albumList.get(selectedPosition)).getTitle());
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //PERSMISSION ALBUM
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPhotoPermission();
                return;
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !(Build.VERSION.SDK_INT >= 33 ? shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") : shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                showPermissionSettingsDialog();
                return;
            }
            return;
        }
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("", "");
                addPhotoToContinue(photoList, photoAdapter.albumName);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !(Build.VERSION.SDK_INT >= 33 ? shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") : shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                showPermissionSettingsDialog();
            }
        }
    }

    @SuppressLint({})
    public void refreshGridViewAlbum() {
        try {
            System.gc();
            albumAdapter = new ListAlbumAdapter(hostContext,albumList);
            albumAdapter.setListener(this);
            albumAdapter.notifyDataSetChanged();
            albumRecycler.setAdapter(albumAdapter);
            albumRecycler.setVisibility(View.GONE);
            albumRecycler.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.fillInStackTrace();
        }
    }

    // The saving dialog is posted before the worker starts, so it is queued on the main thread
    // ahead of the onSaveFinished that copyPhotos posts later.
    public void replacePhotos(Uri uri,Uri uri2) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showSavingDialog());
        executor.execute(() -> copyPhotos(uri,uri2,executor,handler));             //update album while copying photos
    }

    // Like replacePhotos, the loading dialog is queued first, so loadingDialog points at it before
    // onLoadingDone dismisses it.
    public void savePhotos(boolean isUpdate, String albumName, ArrayList<String> arrayList) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showLoadingDialog());
        executor.execute(() -> savePhotoFiles(isUpdate, albumName, arrayList,handler));             //update album while saving photos
        executor.shutdown();
    }

    // Shows a tap target on the add button, if one exists. The sp_add_album_hint preference is
    // turned off only when the target itself is tapped, because the hint cannot be cancelled
    // otherwise.
    public void showAddAlbumHint() {
        FloatingActionButton floatingActionButton = this.fabAdd;
        if (floatingActionButton != null) {
            TapTargetView.showFor(getActivity(), TapTarget.forView(floatingActionButton, getString(R.string.Q), getString(R.string.P)).cancelable(false).outerCircleColor(R.color.k).targetCircleColor(R.color.l).titleTextColor(R.color.n).descriptionTextColor(R.color.m).textTypeface(Typeface.createFromAsset(floatingActionButton.getContext().getAssets(), "fonts/poppins_regular.ttf")).transparentTarget(false).icon(getResources().getDrawable(R.drawable.V, null)).targetRadius(60), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView tapTargetView) {
                    super.onTargetClick(tapTargetView);
                    Utils.getPreferences(AlbumWallFragment.this.getContext()).edit().putBoolean("sp_add_album_hint", false).apply();
                }
            });
        }
    }

    // An inner class so its row actions can call fragment methods. The albums field is the list
    // passed in, which is albumList at both call sites, so removals here change the fragment's
    // list.
    public class ListAlbumAdapter extends RecyclerView.Adapter<ListAlbumAdapter.MyClass> {
        int thumbSize = 0;
        OnAlbum listener;
        Context context;
        ArrayList albums;

        /**
         * Confirmation dialog for deleting an album; it is shown only while the activity is alive
         * and not finishing.
         */
        private void showAlbumOptionsDialog(int position, String albumPath, String albumName) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.Q);
            dialog.getWindow().getAttributes().windowAnimations = R.style.c;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView mCancel = (TextView) dialog.findViewById(R.id.V);
            TextView mDelete = (TextView) dialog.findViewById(R.id.W);
            ImageView mClose = (ImageView) dialog.findViewById(R.id.J1);
            RelativeLayout mHideLay = (RelativeLayout) dialog.findViewById(R.id.y5);

            mCancel.setOnClickListener(view -> dismissOptions(dialog,view));
            mHideLay.setOnClickListener(view -> hideKeyboardAndDismiss(dialog,view));
            mClose.setOnClickListener(view -> dismissDialogOnly(dialog,view));
            mDelete.setOnClickListener(view -> deleteAlbum(dialog,albumPath,albumName,position,view));

            if (AlbumWallFragment.this.getActivity() != null && !AlbumWallFragment.this.getActivity().isFinishing()) {
                dialog.getWindow().setFlags(8, 8);
                dialog.show();
                dialog.getWindow().clearFlags(8);
            }
        }

        private static void dismissOptions(Dialog dialog, View view) {
            dialog.dismiss();
        }

        private void hideKeyboardAndDismiss(Dialog dialog, View view) {
            CommonUtils.hideKeyboard(AlbumWallFragment.this.getActivity(), view);
            dialog.dismiss();
        }

        private static void dismissDialogOnly(Dialog dialog, View view) {
            dialog.dismiss();
        }

        /**
         * Deletes the folder and, if it was the stored current album, resets that preference to
         * "". It then removes the row at the position captured when the row was bound and rebuilds
         * the whole adapter.
         */
        private void deleteAlbum(Dialog dialog, String albumPath, String albumName, int position, View view) {
            dialog.dismiss();
            AlbumHomeActivity.wallsChanged = true;
            Utils.deleteFolder(albumPath);
            if (TextUtils.equals(albumName, Utils.getStringPref(AlbumWallFragment.this.getContext(), AlbumWallFragment.getConstants(AlbumWallFragment.this).getAlbumKey()))) {
                Utils.setStringPref(AlbumWallFragment.this.getContext(), AlbumWallFragment.getConstants(AlbumWallFragment.this).getAlbumKey(), "");
            }
            Toast.makeText(AlbumWallFragment.getHostContext(AlbumWallFragment.this), AlbumWallFragment.this.getResources().getString(R.string.k1), Toast.LENGTH_SHORT).show();
            albums.remove(position);
            AlbumWallFragment.this.refreshGridViewAlbum();
        }

        private void onAlbumThumbClick(int position,ImageModel imageModel,View view) {              //AlbumItem.xml MENU DELETE
            showAlbumOptionsDialog(position,imageModel.getBucket(),imageModel.getTitle());
        }

        /**
         * Stores the title as the current album. Rebinding every row then checks only the matching
         * radio button and hides that row's delete menu.
         */
        private void setAsCurrentAlbum(ImageModel imageModel,View view) {
            try {
                Utils.setStringPref(AlbumWallFragment.this.getContext(), AlbumWallFragment.getConstants(AlbumWallFragment.this).getAlbumKey(), imageModel.getTitle());
                notifyDataSetChanged();
            } catch (Exception e2) {
                e2.fillInStackTrace();
            }
        }

        /**
         * Forwards to the fragment, which shows an interstitial before opening the album.
         */
        private void onAlbumItemClick(int position,View view) {
            OnAlbum onAlbum = this.listener;
            if (onAlbum != null) {
                onAlbum.OnItemAlbumClick(position);
            }
        }

        //BIND DATA
        @Override
        public void onBindViewHolder(MyClass myClass,int i) {
            thumbSize = AlbumWallFragment.getDisplayMetricsOf(AlbumWallFragment.this,(Activity) context).widthPixels / 2;

            ImageModel imageModel = (ImageModel) this.albums.get(i);

            // Loads the cover path at 500×500, caching on disk, and shows the error drawable if
            // loading fails. Both listener methods return false, so Glide still delivers the image
            // or the error drawable to the view.
            Glide.with(context).load(imageModel.getPath())
                    .error(R.drawable.p0).sizeMultiplier(0.95f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .override(500,500))
                    .addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean z) {
                    return false;
                }
                    }).into(myClass.coverView);

            myClass.titleView.setText(imageModel.getTitle());
            // The number shown is the ImageModel's id followed by a label string.
            myClass.countView.setText(imageModel.getId() + " " + AlbumWallFragment.this.getResources().getString(R.string.u1));

            // The album matching the stored current-album title has no menu button, so it cannot
            // be deleted from this list.
            if (Utils.getStringPref(AlbumWallFragment.this.getContext(), AlbumWallFragment.getConstants(AlbumWallFragment.this).getAlbumKey()).equals(imageModel.getTitle())) {        //SETTING ISCHECK
                myClass.selectRadio.setChecked(true);
                myClass.moreButton.setVisibility(View.GONE);
            } else {
                myClass.selectRadio.setChecked(false);
                myClass.moreButton.setVisibility(View.VISIBLE);
            }

            // Each lambda captures i, the position at bind time.
            myClass.moreButton.setOnClickListener(view -> onAlbumThumbClick( i, imageModel, view));

            myClass.selectRadio.setOnClickListener(view -> setAsCurrentAlbum(imageModel, view));

            myClass.coverView.setOnClickListener(view -> onAlbumItemClick(i, view));

        }

        @Override
        public MyClass onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.I, parent, false);
            return new MyClass(view);
        }

        void setListener(OnAlbum onAlbum) {
            this.listener = onAlbum;
        }

        /**
         * The context is cast to Activity, so it must be one or the cast throws.
         */
        public ListAlbumAdapter(Context context, ArrayList arrayList) {
            this.context = context;
            this.albums = arrayList;
            thumbSize = AlbumWallFragment.getDisplayMetricsOf(AlbumWallFragment.this, (Activity) context).widthPixels / 2;
        }

        @Override
        public int getItemCount() {
            return this.albums.size();
        }

        /**
         * Holds the title, cover, count, menu button and selection radio of one album row.
         */
        public class MyClass extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView coverView;
            TextView countView;
            ImageView moreButton;
            RadioButton selectRadio;

            public MyClass(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.o);
                coverView= (ImageView) view.findViewById(R.id.n);
                countView = (TextView) view.findViewById(R.id.C0);
                moreButton = (ImageView) view.findViewById(R.id.Q);
                selectRadio = (RadioButton) view.findViewById(R.id.d5);
            }
        }
    }

    //PHOTO ADAPTER
    public class ListPhotoAdapter extends RecyclerView.Adapter<ListPhotoAdapter.MyClass> {
        /**
         * Recomputed on every bind as a third of the screen width minus 26 px, for example 1080 /
         * 3 − 26 = 334 px.
         */
        int thumbSize = 0;
        Context context;
        ArrayList photos;
        /**
         * Receives add-tile taps; this is the fragment, through getAlbumItem.
         */
        OnAlbumListClick albumListClick;
        private ActivityResultLauncher launcher;
        String albumName;
        /**
         * Set to the fragment by setAlbumListener.
         */
        OnListAlbum listener;

        static ActivityResultLauncher getLauncher(ListPhotoAdapter adapter) {
            return adapter.launcher;
        }

        /**
         * Starts the crop screen for the photo's file URI, with the fragment as the result target,
         * so the output arrives in the fragment's onActivityResult.
         */
        private void openCropper(ImageModel imageModel) {
            CropImage.activity(Uri.fromFile(new File(imageModel.getPath())))
                    .start(getHostContext(AlbumWallFragment.this), AlbumWallFragment.this);
        }

        /**
         * An interstitial runs first, and the crop screen opens from its completion callback.
         */
        private void onPhotoClick(ImageModel imageModel,View view) {
            AdsManager.showInterstitialAd(AlbumWallFragment.this.requireActivity(), SetAdData.SHOW_INTER_ALBUM_WAllPAPER_CLICK, () -> openCropper(imageModel));
        }

        /**
         * Passes the whole list, add tile included; addPhotoToContinue and updateAlbum discount
         * that last entry.
         */
        private void onAddClick(View view) {
            albumListClick.getAlbumItem(photos, albumName);
        }

        private void showAddPhotoHint(int i, MyClass myClass) {
            // Runs only for the last position, the add tile, and only while the sp_add_photo_hint
            // preference is still true (it defaults to true).
            if (i >= photos.size() - 1 && SharePrefUtils.getBoolean("sp_add_photo_hint", true)) {
                showPhotoHint(myClass.thumbView, photos);
            }
        }

        private void showPhotoHint(View view, ArrayList list) {

        }

        @Override
        public void onBindViewHolder(MyClass myClass,int i) {
            thumbSize = AlbumWallFragment.getDisplayMetricsOf(AlbumWallFragment.this, (Activity) context).widthPixels / 3 - 26;
            // Every position before the last is a real photo. For example, with 4 entries
            // positions 0 to 2 draw photos and position 3 draws the add tile.
            if (i < photos.size() - 1) {               //ANH BINH THUONG
                myClass.cardView.getLayoutParams().width = thumbSize;
                myClass.cardView.getLayoutParams().height = thumbSize;
                myClass.thumbView.getLayoutParams().width = thumbSize;
                myClass.thumbView.getLayoutParams().height = thumbSize;
                myClass.cardView.setTag(myClass);

                ImageModel imageModel = (ImageModel) photos.get(i);
                // Draws the photo with 10 px rounded corners, bypassing Glide's memory cache.
                Glide.with(context).load(imageModel.getPath())
                        .transform(new RoundedCorners(10))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean z) {
                        return false;
                    }
                }).into(myClass.thumbView);

                myClass.cardView.setOnClickListener(view -> onPhotoClick(imageModel, view));

            } else {                //ANH MAC DINH (ADD)
                // The add tile keeps the square size but sets its card elevation to zero and uses
                // a plain background color.
                myClass.cardView.getLayoutParams().width = thumbSize;
                myClass.cardView.getLayoutParams().height = thumbSize;
                myClass.cardView.setCardElevation(0.0f);
                myClass.cardView.setCardBackgroundColor(getResources().getColor(R.color.a, null));

                //BACKGROUND ADD
                if (getActivity() != null) {
                    Drawable icon = AppCompatResources.getDrawable(getActivity(), R.drawable.m0);
                    if (icon != null) {
                        // The vector icon is turned into a bitmap so Glide can load it with the
                        // application context.
                        Glide.with(context.getApplicationContext()).load(CommonUtils.drawableToBitmap(icon, -1))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(true)
                                .sizeMultiplier(0.95f)
                                .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean z) {
                                return false;
                            }
                        }).into(myClass.thumbView);
                    }
                }

                myClass.cardView.setOnClickListener(view -> onAddClick(view));

                // The hint check runs 200 ms later on the looper of the binding thread, which is
                // the main thread.
                new Handler().postDelayed(() -> showAddPhotoHint(i, myClass),200);
            }
        }

        @Override
        public MyClass onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.J, parent, false);
            return new MyClass(view);
        }

        public void prepareAdapter() {
        }

        public void setAlbumListener(AlbumWallFragment onListAlbum) {
            this.listener = onListAlbum;
        }

        public void setLauncher(ActivityResultLauncher activityResultLauncher) {
            this.launcher = activityResultLauncher;
        }

        /**
         * photos is the list the caller passes in, which is photoList in showPhotosInAlbum, so
         * loader updates appear here once notified.
         */
        public ListPhotoAdapter(Context context, ArrayList arrayList, String albumName,OnAlbumListClick onAlbumClick) {
            this.context = context;
            this.photos = arrayList;
            this.albumName = albumName;
            this.albumListClick = onAlbumClick;
        }

        @Override
        public int getItemCount() {
            return this.photos.size();
        }

        /**
         * Holds the thumbnail image and its card; the same layout serves both photos and the add
         * tile.
         */
        public class MyClass extends RecyclerView.ViewHolder {
            ImageView thumbView;
            CardView cardView;

            public MyClass(View view) {
                super(view);
                thumbView = (ImageView) view.findViewById(R.id.x1);
                cardView = (CardView) view.findViewById(R.id.A3);
            }
        }
    }
}
