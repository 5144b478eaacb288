/*
 * Lets the user tick photos from the device's image folders and returns the ticked paths to the
 * caller. onCreate reads the limits and any existing album and wires two adapters over lists it
 * shares with them. It then queries MediaStore on one background thread and posts the folders back
 * to the main thread, where showFound turns each folder into one album row. Tapping a row fills
 * the photo grid with that folder, and tapping a photo toggles it in the selection list that the
 * grid adapter also reads. The done button checks the count before returning the result.
 */
package com.callerix.live.wallpaper.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.BaseActivity;
import com.callerix.live.wallpaper.photopicker.adapter.AlbumAdapter;
import com.callerix.live.wallpaper.photopicker.adapter.ListAlbumAdapter;
import com.callerix.live.wallpaper.photopicker.myinterface.OnAlbum;
import com.callerix.live.wallpaper.photopicker.myinterface.OnListAlbum;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.jaltanix.customadstimer.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks photos for an album from the device's images, grouped by folder. Started for request 1001
 * with KEY_LIMIT_MAX_IMAGE (most photos the album may hold), KEY_LIMIT_MIN_IMAGE (fewest photos the album may
 * hold), KEY_IS_UPDATE_ALBUM and KEY_ALBUM_NAME; when updating, KEY_LIST_PHOTO holds the album's
 * photos, which start selected in a folder under the album's name, so that they can be unticked.
 * Returns RESULT_OK with KEY_DATA_RESULT (the selected paths: the whole new album) and the two
 * album extras as given. Picking more than the minimum asks a user who is not premium
 * to watch an ad or go premium first (PickImageActivity$2).
 */
public class PickImageActivity extends BaseActivity implements OnAlbum, OnListAlbum {
    /**
     * Upper bound on the selection, 6 when the extra is absent; OnItemListAlbumClick refuses to
     * add past it.
     */
    private int maxImages;
    /**
     * Lower bound, 3 when absent; onDone refuses to finish below it, and a count above it leads to
     * the premium check.
     */
    private int minImages;
    private boolean isUpdate;
    private String albumName;
    /**
     * Folder name to its photos. LinkedHashMap keeps insertion order, so an album being updated,
     * put first in onCreate, stays the first row, and device folders follow in the order of their
     * newest photo.
     */
    private final Map<String, ArrayList<ImageModel>> photosByAlbum = new LinkedHashMap<>();
    /**
     * One summary ImageModel per folder, built in showFound, with the folder name as title and
     * bucket and the photo count as the fourth argument.
     */
    private final ArrayList<ImageModel> albums = new ArrayList<>();
    /**
     * Photos of the folder open in the grid; the list object is shared with photoAdapter, so it is
     * refilled in place rather than replaced.
     */
    private final ArrayList<ImageModel> albumPhotos = new ArrayList<>();
    /**
     * Ticked photos in tap order, shared with photoAdapter so it can mark them; this order becomes
     * the order of KEY_DATA_RESULT.
     */
    private final ArrayList<ImageModel> selected = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private ListAlbumAdapter photoAdapter;
    private ListView albumList;
    private GridView photoGrid;
    private TextView titleText;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        Intent intent = getIntent();
        maxImages = intent.getIntExtra("KEY_LIMIT_MAX_IMAGE", 6);
        minImages = intent.getIntExtra("KEY_LIMIT_MIN_IMAGE", 3);
        isUpdate = intent.getBooleanExtra("KEY_IS_UPDATE_ALBUM", false);
        albumName = intent.getStringExtra("KEY_ALBUM_NAME");
        // Read as an untyped list and each element cast to ImageModel; a null extra or a new album
        // leaves the selection empty.
        ArrayList<?> albumPhotoList = (ArrayList<?>) intent.getSerializableExtra("KEY_LIST_PHOTO");
        if (isUpdate && albumPhotoList != null) {
            for (Object photo : albumPhotoList) {
                selected.add((ImageModel) photo);
            }
            // A copy, so unticking a photo from selected does not remove it from this folder's
            // grid.
            photosByAlbum.put(albumName, new ArrayList<>(selected));
        }

        titleText = findViewById(R.id.pick_image_title);
        countText = findViewById(R.id.pick_image_count);
        albumList = findViewById(R.id.pick_image_albums);
        photoGrid = findViewById(R.id.pick_image_photos);
        albumAdapter = new AlbumAdapter(this, R.layout.item_pick_album, albums);
        albumAdapter.setListener(this);
        albumList.setAdapter(albumAdapter);
        photoAdapter = new ListAlbumAdapter(this, R.layout.item_pick_photo, albumPhotos, selected);
        photoAdapter.setListener(this);
        photoGrid.setAdapter(photoAdapter);
        // The on-screen back button goes through the dispatcher, so it follows the same callback
        // as system back.
        findViewById(R.id.pick_image_back).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        findViewById(R.id.pick_image_done).setOnClickListener(v -> onDone());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first leaves an open folder for the album list, and only closes the screen
                // from the list.
                if (photoGrid.getVisibility() == View.VISIBLE) {
                    showAlbums();
                } else {
                    finish();
                }
            }
        });
        showAlbums();
        // Shows 0/max, or the existing album's count when updating, before any query result
        // arrives.
        updateCount();

        // The query runs off the main thread; its result is posted back because the adapters'
        // lists are only changed on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Map<String, ArrayList<ImageModel>> found = queryImages();
            mainHandler.post(() -> showFound(found));
        });
        // shutdown lets the one queued task finish and then releases the thread.
        executor.shutdown();
    }

    /** The device's images, newest first, by folder. */
    private Map<String, ArrayList<ImageModel>> queryImages() {
        Map<String, ArrayList<ImageModel>> found = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor gives an empty map.
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by projection index: 0 id, 1 file path, 2 folder name, 3 date
                // added.
                String path = cursor.getString(1);
                String bucket = cursor.getString(2);
                ImageModel image = new ImageModel(new File(path).getName(), path, bucket, cursor.getInt(0), cursor.getLong(3));
                // Rows arrive newest first, so each folder's list is newest first and index 0 is
                // its newest photo.
                found.computeIfAbsent(bucket, key -> new ArrayList<>()).add(image);
            }
        }
        return found;
    }

    private void showFound(Map<String, ArrayList<ImageModel>> found) {
        // putIfAbsent keeps the updated album's own entry when a device folder has the same name,
        // so its photos are not replaced by that folder's contents.
        found.forEach(photosByAlbum::putIfAbsent);
        for (Map.Entry<String, ArrayList<ImageModel>> entry : photosByAlbum.entrySet()) {
            // The first photo of each list, the newest for device folders, becomes the row's
            // cover.
            ImageModel newest = entry.getValue().get(0);
            albums.add(new ImageModel(entry.getKey(), newest.getPath(), entry.getKey(), entry.getValue().size(), newest.getDateAdded()));
        }
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemAlbumClick(int position) {
        ImageModel album = albums.get(position);
        albumPhotos.clear();
        // Looked up by bucket, which showFound set to the map key.
        albumPhotos.addAll(photosByAlbum.get(album.getBucket()));
        photoAdapter.notifyDataSetChanged();
        titleText.setText(album.getTitle());
        albumList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
    }

    private void showAlbums() {
        titleText.setText(R.string.pick_image_title);
        photoGrid.setVisibility(View.GONE);
        albumList.setVisibility(View.VISIBLE);
    }

    /** Selects the photo, or unselects it when it is selected already. */
    @Override
    public void OnItemListAlbumClick(ImageModel image) {
        // Matched by path rather than by object, because photos from KEY_LIST_PHOTO and from the
        // query are different objects for the same file.
        int index = -1;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(image.getPath())) {
                index = i;
                break;
            }
        }
        // With max 6 and 6 ticked, tapping a ticked photo removes it and tapping an unticked one
        // only shows the limit toast.
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() < maxImages) {
            selected.add(image);
        } else {
            Toast.makeText(this, getString(R.string.pick_image_max, maxImages), Toast.LENGTH_SHORT).show();
        }
        // Redraws the grid in every case so the tick marks match selected.
        photoAdapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        countText.setText(selected.size() + "/" + maxImages);
    }

    private void onDone() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageModel image : selected) {
            paths.add(image.getPath());
        }
        // Example with min 3: 2 ticked shows the minimum toast, 3 returns at once, and 4 opens the
        // dialog for a user who is not premium; a premium user returns at once.
        if (paths.size() < minImages) {
            Toast.makeText(this, getString(R.string.pick_image_min, minImages), Toast.LENGTH_SHORT).show();
        } else if (!AppDataUtils.isPremiumUser() && selected.size() > minImages) {
            // The listener object is given this activity and the collected paths.
            DialogUtils.showImageDialog(this, String.format(getString(R.string.S1), selected.size()),
                    getString(R.string.p), R.drawable.Z, new PickImageActivity$2(this, paths));
        } else {
            proceedWithImages(this, paths);
        }
    }

    /** Returns the photos to the caller. */
    static void proceedWithImages(PickImageActivity activity, ArrayList images) {
        // The caller gets back the same update flag and album name it sent, next to the paths.
        Intent data = new Intent();
        data.putStringArrayListExtra("KEY_DATA_RESULT", images);
        data.putExtra("KEY_IS_UPDATE_ALBUM", activity.isUpdate);
        data.putExtra("KEY_ALBUM_NAME", activity.albumName);
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }
}
