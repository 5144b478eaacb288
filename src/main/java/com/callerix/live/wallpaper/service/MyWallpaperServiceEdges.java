/*
 * Runs edge lighting as a live wallpaper and provides the theme-loading routine that the overlay
 * service also uses. Each engine registers for the demo and set broadcasts, builds a fresh
 * animator whenever the surface gets a size, and redraws through a main-thread handler loop in
 * which drawFrame schedules the next frame. The loop runs only while the engine is visible, not
 * stopped by a broadcast and holding an animator. scheduleFrame cancels the pending frame before
 * posting, so at most one frame is queued. applyTheme reads one theme from a key array by fixed
 * positions.
 */
package com.callerix.live.wallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.callerix.live.wallpaper.asynctask.DecodeEdgeResource;
import com.callerix.live.wallpaper.asynctask.GetEdgeBitMap;
import com.callerix.live.wallpaper.edgelight.EdgeBorderBorderLightAnimate;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;

/**
 * Edge lighting as a live wallpaper: draws the theme that ChooseTypeActivity stores under the
 * WALLPAPER_* keys, over its background, about every 30 ms while visible. A broadcast of
 * Const.demoLiveWallpaperAction or Const.setLiveWallpaperAction with Const.stopLiveWallpaperAction
 * "stop" pauses it; "run" reloads the theme and resumes.
 */
public class MyWallpaperServiceEdges extends WallpaperService {

    /** The keys of one stored theme, in the order applyTheme reads them. */
    static final String[] WALLPAPER_KEYS = {
            MySharePreferencesEdge.WALLPAPER_SIZE, MySharePreferencesEdge.WALLPAPER_SPEED,
            MySharePreferencesEdge.WALLPAPER_CORNER_TOP, MySharePreferencesEdge.WALLPAPER_CORNER_BOTTOM,
            MySharePreferencesEdge.WALLPAPER_COLOR_1, MySharePreferencesEdge.WALLPAPER_COLOR_2,
            MySharePreferencesEdge.WALLPAPER_COLOR_3, MySharePreferencesEdge.WALLPAPER_COLOR_4,
            MySharePreferencesEdge.WALLPAPER_COLOR_5, MySharePreferencesEdge.WALLPAPER_COLOR_6,
            MySharePreferencesEdge.WALLPAPER_SHAPE, MySharePreferencesEdge.WALLPAPER_CHECK_BACKGROUND,
            MySharePreferencesEdge.WALLPAPER_COLOR_BG, MySharePreferencesEdge.WALLPAPER_LINK_BG,
            MySharePreferencesEdge.WALLPAPER_NOTCH_CHECK, MySharePreferencesEdge.WALLPAPER_NOTCH_TOP,
            MySharePreferencesEdge.WALLPAPER_NOTCH_BOTTOM, MySharePreferencesEdge.WALLPAPER_NOTCH_HEIGHT,
            MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_TOP, MySharePreferencesEdge.WALLPAPER_NOTCH_RADIUS_BOTTOM,
            MySharePreferencesEdge.WALLPAPER_HOLE_SHAPE, MySharePreferencesEdge.WALLPAPER_HOLE_X,
            MySharePreferencesEdge.WALLPAPER_HOLE_Y, MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_X,
            MySharePreferencesEdge.WALLPAPER_HOLE_RADIUS_Y, MySharePreferencesEdge.WALLPAPER_HOLE_CORNER,
            MySharePreferencesEdge.WALLPAPER_INFILITY_SHAPE, MySharePreferencesEdge.WALLPAPER_INFILITY_WIDTH,
            MySharePreferencesEdge.WALLPAPER_INFILITY_HEIGHT, MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_TOP,
            MySharePreferencesEdge.WALLPAPER_INFILITY_RADIUS_BOTTOM};

    /**
     * Gives the animator the theme stored under the keys (ordered as WALLPAPER_KEYS), as the
     * editor does on its preview. The shape's texture is decoded in the background. With no theme
     * stored yet the animator keeps its default look.
     */
    static void applyTheme(Context context, String[] keys, final EdgeBorderBorderLightAnimate animate) {
        // Color 1 stands for the whole theme: when it is missing, nothing is read or changed.
        if (MySharePreferencesEdge.getString(keys[4], context) == null) return;
        int[] colors = new int[7];
        // Positions 4 to 9 hold the six colors as strings that Color.parseColor turns into ints.
        for (int i = 0; i < 6; i++) {
            colors[i] = Color.parseColor(MySharePreferencesEdge.getString(keys[4 + i], context));
        }
        // The seventh entry repeats the first, so the array handed to the animator starts and ends
        // on the same color.
        colors[6] = colors[0];
        animate.setColors(colors);
        // Position 1 is the speed and 0 the stroke width; positions 2 and 3, the top and bottom
        // corner values, become the inset.
        animate.setSpeed(MySharePreferencesEdge.getInt(keys[1], context));
        animate.setStrokeWidth(MySharePreferencesEdge.getInt(keys[0], context));
        animate.setInset(MySharePreferencesEdge.getInt(keys[2], context), MySharePreferencesEdge.getInt(keys[3], context));
        // Positions 14 to 19: notch flag, then top, bottom, height, and top and bottom radii, in
        // key order.
        animate.setCorner(MySharePreferencesEdge.getBoolean(keys[14], context),
                MySharePreferencesEdge.getInt(keys[15], context), MySharePreferencesEdge.getInt(keys[16], context),
                MySharePreferencesEdge.getInt(keys[17], context), MySharePreferencesEdge.getInt(keys[18], context),
                MySharePreferencesEdge.getInt(keys[19], context));
        // Positions 20 to 25: hole shape, x, y, the two radii and the corner.
        animate.setShape(MySharePreferencesEdge.getString(keys[20], context),
                MySharePreferencesEdge.getInt(keys[21], context), MySharePreferencesEdge.getInt(keys[22], context),
                MySharePreferencesEdge.getInt(keys[23], context), MySharePreferencesEdge.getInt(keys[24], context),
                MySharePreferencesEdge.getInt(keys[25], context));
        // Positions 26 to 30 feed the pattern; positions 11 to 13, the background, are not read
        // here.
        animate.setPattern(MySharePreferencesEdge.getString(keys[26], context),
                MySharePreferencesEdge.getInt(keys[27], context), MySharePreferencesEdge.getInt(keys[28], context),
                MySharePreferencesEdge.getInt(keys[29], context), MySharePreferencesEdge.getInt(keys[30], context));
        final String shape = MySharePreferencesEdge.getString(keys[10], context);
        // The texture arrives asynchronously, so the animator draws without it until
        // onBitmapReady; the shape name travels with the bitmap to pair them.
        new DecodeEdgeResource(context, shape, new DecodeEdgeResource.CallBack() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                animate.setBitmapStroke(shape, bitmap);
            }
        }).execute();
    }

    @Override
    public Engine onCreateEngine() {
        // Each call returns a separate engine with its own receiver, animator and frame loop.
        return new EdgeEngine();
    }

    class EdgeEngine extends Engine {
        /**
         * Main-looper handler, so frames, broadcasts and lifecycle callbacks all touch the
         * engine's fields on one thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One Runnable instance, so removeCallbacks can cancel the pending frame.
         */
        private final Runnable drawRunnable = this::drawFrame;
        private EdgeBorderBorderLightAnimate animate;
        private boolean visible;
        /**
         * Set by a "stop" broadcast; any other command, including one without the extra, clears
         * it.
         */
        private boolean stopped;
        private int width;
        private int height;
        private SurfaceHolder surfaceHolder;

        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String command = intent.getStringExtra(Const.stopLiveWallpaperAction);
                stopped = "stop".equals(command);
                // "run" also rebuilds the animator from the theme stored now.
                if ("run".equals(command)) {
                    loadTheme();
                }
                // Restarts or halts the loop according to the new flag.
                scheduleFrame();
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            IntentFilter filter = new IntentFilter(Const.demoLiveWallpaperAction);
            filter.addAction(Const.setLiveWallpaperAction);
            // From API 33 a receiver for non-system broadcasts needs an export flag; NOT_EXPORTED
            // limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The size is kept because loadTheme returns early until both values are positive.
            surfaceHolder = holder;
            this.width = width;
            this.height = height;
            // Every size change rebuilds the animator at the new size.
            loadTheme();
            scheduleFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            scheduleFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing visible keeps scheduleFrame from posting frames against the destroyed
            // surface.
            visible = false;
            handler.removeCallbacks(drawRunnable);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawRunnable);
            // Pairs with the registration in onCreate.
            unregisterReceiver(receiver);
            super.onDestroy();
        }

        /**
         * A new animator at the surface size with the stored theme. The background is built at
         * half size, so the preview size keys let the animator scale it back to the surface.
         */
        private void loadTheme() {
            // Before the first onSurfaceChanged the size is 0, so the call does nothing.
            if (width <= 0 || height <= 0) return;
            Context context = MyWallpaperServiceEdges.this;
            // Assigned to animate only after its size and theme are set.
            final EdgeBorderBorderLightAnimate newAnimate = new EdgeBorderBorderLightAnimate(context);
            newAnimate.setSize(width, height);
            applyTheme(context, WALLPAPER_KEYS, newAnimate);
            // Written at each reload, so the surface that last changed size sets these keys.
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_WIDTH_PREVIEW, width, context);
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_HEIGHT_PREVIEW, height, context);
            // The background comes from the wallpaper's background keys, read by name rather than
            // through the key array, and arrives later through the callback.
            new GetEdgeBitMap(context, width, height,
                    MySharePreferencesEdge.getInt(MySharePreferencesEdge.WALLPAPER_CHECK_BACKGROUND, context),
                    MySharePreferencesEdge.getString(MySharePreferencesEdge.WALLPAPER_COLOR_BG, context),
                    MySharePreferencesEdge.getString(MySharePreferencesEdge.WALLPAPER_LINK_BG, context),
                    new GetEdgeBitMap.CallBack() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            newAnimate.setBackground(bitmap);
                        }
                    }).execute();
            // Replaces the old animator; a texture or background callback still pending for the
            // old one lands on that old object.
            animate = newAnimate;
        }

        private void scheduleFrame() {
            // Cancels first, so repeated calls leave one pending frame.
            handler.removeCallbacks(drawRunnable);
            if (visible && !stopped && animate != null) {
                // A 30 ms delay gives at most about 33 frames a second, fewer when drawing takes
                // time.
                handler.postDelayed(drawRunnable, 30);
            }
        }

        void drawFrame() {
            SurfaceHolder holder = surfaceHolder;
            // lockCanvas can return null; then nothing is drawn, but the loop still continues.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // Black first, so the previous frame does not show through where the animator
                    // draws nothing.
                    canvas.drawColor(Color.BLACK);
                    animate.draw(canvas);
                } finally {
                    // Posted in finally even if draw throws, so the surface is not left locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Posts the next frame only while the loop conditions still hold.
            scheduleFrame();
        }
    }
}
