/*
 * Shows a menu screen with two entries, one leading to the favourite simple-wallpaper list and one
 * to the favourite live-wallpaper list. Each entry goes through AdsManager.showInterstitialAd with
 * its own placement key and a lambda that starts the matching activity, so the launch itself sits
 * inside the callback. The on-screen back button and the system back action both just finish this
 * activity. A native ad is requested into the ad container on creation.
 */
package com.callerix.live.wallpaper.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.facebook.shimmer.ShimmerFrameLayout;

public class FavouriteActivity extends BaseActivity {



    ImageView backButton;
    LinearLayout simpleWallButton, liveWallButton, adContainer;
    ShimmerFrameLayout shimmerLayout;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the list unconditionally; in this class it is reached only through the interstitial
     * callback in onSimpleWallClick.
     */
    private void openSimpleWallpapers() {
        startActivity(new Intent(this, FSimpleWallpapersActivity.class));

    }

    private void onSimpleWallClick(View view) {
        AdsManager.showInterstitialAd(this, SetAdData.SHOW_INTER_FAV_SIMPLE_WALLPAPER_BUTTON_CLICK, () -> openSimpleWallpapers());
    }

    private void openLiveWallpapers() {
        startActivity(new Intent(this, FLiveWallpapersActivity.class));
    }

    private void onLiveWallClick(View view) {
        // Uses a placement key distinct from the simple-wallpaper button's key, with the same
        // callback pattern.
        AdsManager.showInterstitialAd(this, SetAdData.SHOW_INTER_FAV_LIVE_WALLPAPER_BUTTON_CLICK, () -> openLiveWallpapers());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // Let the content extend into the display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        simpleWallButton = findViewById(R.id.simple_wall_button);
        liveWallButton = findViewById(R.id.live_wall_button);
        adContainer = findViewById(R.id.native_ad_container);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        backButton = findViewById(R.id.back_button);


        // Enabled from construction and registered with this activity as lifecycle owner, so it
        // takes over the system back action and the dispatcher drops it when the activity is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        AdsManager.showNativeAd(this, adContainer, shimmerLayout, SetAdData.SHOW_NATIVE_FAVOURITE_WALLPAPER_SCREEN, R.layout.layout_native_ad, null);

        backButton.setOnClickListener(view -> onBackClick(view));

        simpleWallButton.setOnClickListener(this::onSimpleWallClick);

        liveWallButton.setOnClickListener(this::onLiveWallClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
