package com.callerix.live.wallpaper.liveexpermental;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.callerix.live.wallpaper.MainApp;

import java.io.IOException;

/**
 * The video live wallpaper: loops the file of a WallpaperCard, without sound, on the wallpaper's
 * surface. The card being chosen (MainApp's selected card) comes first, since the system creates
 * the wallpaper before the chooser returns and the card is saved; otherwise the saved card plays.
 */
public class GLWallpaperService extends WallpaperService {

    private static final String TAG = GLWallpaperService.class.getSimpleName();

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            WallpaperCard card = MainApp.getSelectedWallpaperCard();
            if (card == null) {
                card = MainApp.getCurrentWallpaperCard(GLWallpaperService.this);
            }
            if (card == null) {
                return;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(card.getPath());
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "onSurfaceCreated: " + e.getMessage());
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer != null) {
                if (visible) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        private void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
