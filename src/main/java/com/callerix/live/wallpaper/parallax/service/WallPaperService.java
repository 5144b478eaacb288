package com.callerix.live.wallpaper.parallax.service;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.callerix.live.wallpaper.parallax.core.Test3dParallax;
import com.callerix.live.wallpaper.parallax.orientation.orientationProvider.OrientationProvider;
import com.callerix.live.wallpaper.utils.SharePrefUtils;

/**
 * The parallax live wallpaper: libGDX runs Test3dParallax on the layers that DownloadService saved
 * in cacheDir/<folderName>, tilted by the device's orientation. The sensors run while the wallpaper
 * shows, and each time it shows again the layers ease in.
 */
public class WallPaperService extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        final OrientationProvider orientationProvider = new OrientationProvider(this);
        Test3dParallax parallax = new Test3dParallax(getCacheDir() + "/" + SharePrefUtils.getString("folderName", "")) {
            @Override
            public void resume() {
                super.resume();
                orientationProvider.start();
                startTransition(0, false);
            }

            @Override
            public void pause() {
                super.pause();
                orientationProvider.stop();
            }
        };
        parallax.setOrientationProvider(orientationProvider);
        parallax.setDebugVisible(false);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(parallax, config);
    }
}
