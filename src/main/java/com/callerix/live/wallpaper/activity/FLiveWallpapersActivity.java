/*
 * Lists the user's favourite live wallpapers from the local database in a three-column grid and
 * opens the preview for a tapped item after an interstitial ad. onResume rebuilds the whole list
 * on every return, so favourites changed elsewhere show up. A tap stores its position in
 * clickedPosition, and the ad's close callback reads that entry to launch LiveWallPreviewActivity
 * with the video and image extras.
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
import com.callerix.live.wallpaper.adapters.FavLiveAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.FavModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

@SuppressLint("")
public class FLiveWallpapersActivity extends BaseActivity {
    RecyclerView recyclerView;
    FavLiveAdapter adapter;
    TextView emptyTextView;
    ArrayList favorites;
    WDatabase database;
    ImageView backButton;
    int clickedPosition;
    LinearLayout nativeAdContainer;
    ShimmerFrameLayout nativeAdShimmer;
    @SuppressLint("")
    public void GetData(){
        favorites = new ArrayList<>();
        // The database helper is created on the first call and reused on every later onResume.
        if (database == null) {
            database = new WDatabase(this);
        }
        Cursor cursor = database.getAllFavorites();
        while (cursor.moveToNext()){
            FavModel favModel = new FavModel();
            int pos = cursor.getInt(cursor.getColumnIndex(database.wallTypeColumn));
            if(pos == 1){
                favModel.setUrl(cursor.getString(cursor.getColumnIndex(database.urlColumn)));
                favModel.setImageUrl(cursor.getString(cursor.getColumnIndex(database.imagePathColumn)));
                favorites.add(favModel);
            }
        }
        // The cursor is closed once all rows have been read, before the adapter is built.
        cursor.close();
        recyclerView.setLayoutManager(new GridLayoutManager(FLiveWallpapersActivity.this, 3));
        adapter = new FavLiveAdapter(favorites, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        emptyTextView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        // The position is saved before the ad is shown, because the close callback has no other
        // way to know which item was tapped.
        adapter.setOnItemClickListener((v, position) -> {
            clickedPosition = position;
            AdsManager.showInterstitialAd(this,SetAdData.SHOW_INTER_FAV_WALLPAPER_CLICK,this::onInterAdClose);
        });
    }

    @Override
    protected void onResume() {
        // Views from onCreate already exist here, since onResume always follows onCreate.
        GetData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);
        // From Android P on, content may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        emptyTextView = findViewById(R.id.L4);
        recyclerView = findViewById(R.id.a1);
        nativeAdContainer = findViewById(R.id.E3);
        nativeAdShimmer = findViewById(R.id.v6);

        AdsManager.showNativeAd(this, nativeAdContainer, nativeAdShimmer, SetAdData.SHOW_NATIVE_FAVOURITE_LIST_SCREEN,R.layout.E,null);

        backButton = findViewById(R.id.p3);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void onInterAdClose(){
        // Reads the entry saved at click time; nothing is opened when its video URL is null, and
        // "fromFav" tells the preview that it was started from favourites.
        String video = ((FavModel)favorites.get(clickedPosition)).getUrl();
        String videoImage = ((FavModel)favorites.get(clickedPosition)).getImageUrl();

        if (video != null) {
            Intent intent = new Intent(this, LiveWallPreviewActivity.class);
            intent.putExtra("fromFav", true);
            intent.putExtra("video", video);
            intent.putExtra("image", videoImage);
            startActivity(intent);
        }
    }
}
