/*
 * Lists the favourites whose stored type is 0 in a three-column grid and opens a tapped one in
 * SimpleWallpaperViewActivity. GetData runs on every onResume, so each time the screen comes back
 * into view it rereads the database and builds a fresh adapter. A tap records its position in
 * selectedPosition and hands onInterAdClose to the interstitial ad call. That callback then reads
 * the same position from the current wallpapers list to choose the address it passes on.
 */
package com.callerix.live.wallpaper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.FavSimpleWallAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.FavModel;
import com.callerix.live.wallpaper.utils.Constants;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

@SuppressLint("all")
public class FSimpleWallpapersActivity extends BaseActivity {

    FavSimpleWallAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds only FavModel items and is rebuilt by each GetData call, so a position in
     * selectedPosition refers to the list from the latest resume.
     */
    ArrayList wallpapers;
    ImageView backButton;
    TextView emptyView;
    int selectedPosition;
    /**
     * Created lazily on the first GetData call and reused on later resumes.
     */
    WDatabase database;
    LinearLayout adContainer;
    ShimmerFrameLayout shimmerLayout;


    private void onFavItemClick(View view, int position) {
        selectedPosition = position;
        AdsManager.showInterstitialAd(this, SetAdData.SHOW_INTER_FAV_WALLPAPER_CLICK, this::onInterAdClose);
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Needs recyclerView and emptyView, which onCreate assigns before the first onResume calls
     * this. Rows of any other type are skipped, so the grid and empty view can show nothing even
     * when the favourites table has rows.
     */
    @SuppressLint("all")
    public void GetData() {
        wallpapers = new ArrayList<>();
        if (database == null) {
            database = new WDatabase(this);
        }
        // The cursor is walked to the end and closed before any view is touched.
        Cursor cursor = database.getAllFavorites();
        while (cursor.moveToNext()) {
            FavModel fav = new FavModel();
            int fav_column_index = cursor.getColumnIndex(database.wallTypeColumn);
            // Type 0 entries are simple (non-live) wallpapers
            if (cursor.getInt(fav_column_index) == 0) {


                int image_column_index = cursor.getColumnIndex(database.pathColumn);
                fav.setPath(cursor.getString(image_column_index));

                int url_column_index = cursor.getColumnIndex(database.urlColumn);
                fav.setUrl(cursor.getString(url_column_index));

                int name_column_index = cursor.getColumnIndex(database.nameColumn);
                fav.setName(cursor.getString(name_column_index));

                wallpapers.add(fav);
            }
        }
        cursor.close();

        // A new adapter replaces the old one on each call. For example, with 5 matching rows the
        // 3-column grid shows one row of 3 and one row of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FavSimpleWallAdapter(wallpapers, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (wallpapers.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The click listener has to be set again here because the adapter is a new instance on
        // every call.
        adapter.setOnItemClickListener((view, position) -> onFavItemClick(view, position));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsimple_wallpapers);
        // Let the content extend into the display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_button);
        adContainer = findViewById(R.id.native_ad_container);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        AdsManager.showNativeAd(this, adContainer, shimmerLayout, SetAdData.SHOW_NATIVE_FAVOURITE_LIST_SCREEN, R.layout.layout_native_ad, null);

        backButton.setOnClickListener(view -> onBackClick(view));

    }


    /**
     * Prefers the url: when getUrl is null the stored path is used instead, and when both are null
     * no screen is opened. The name travels along under the "fName" extra.
     */
    void onInterAdClose() {
        String path;
        if (((FavModel) wallpapers.get(selectedPosition)).getUrl() == null) {
            path = ((FavModel) wallpapers.get(selectedPosition)).getPath();
        } else {
            path = ((FavModel) wallpapers.get(selectedPosition)).getUrl();
        }

        if (path != null) {
            Intent intent = new Intent(this, SimpleWallpaperViewActivity.class);
            intent.putExtra(Constants.WALLPAPER_URL, path);
            intent.putExtra("fName", ((FavModel) wallpapers.get(selectedPosition)).getName());
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        GetData();

    }

}
