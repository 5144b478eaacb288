/*
 * Draws a live wallpaper from image files that LiveWallpaperInstances picks. The engine decodes
 * the file, fits and crops it to the screen, can darken and blur it, and draws it onto the
 * wallpaper surface. Two runnables in static fields drive every redraw. refreshTask runs on
 * instanceHandler, loads the next file and moves the rotation on. surfaceTask runs on
 * engineHandler and redraws the current file without moving it on. Screen-on broadcasts, shakes,
 * double taps, preference edits, surface changes, visibility changes and an optional timer post
 * these tasks, and they always reach whichever engine last stored its own tasks in those fields.
 */
package com.callerix.live.wallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.callerix.live.wallpaper.utils.BlurUtils;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.DarkUtils;
import com.callerix.live.wallpaper.utils.ShakeDetector;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;

import java.util.concurrent.TimeUnit;

public class MyWallpaperService extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The first engine constructed creates this handler lazily, and every engine shares it after
     * that because the field is static.
     */
    private static Handler engineHandler;
    private Constants constants;

    private BroadcastReceiver screenReceiver;
    /**
     * Holds the path of the file decoded last. Engine creation resets it to empty, and surfaceTask
     * fetches a new path only when it is empty.
     */
    private static String imagePath;
    private Sensor accelerometer;
    /**
     * These fallback sizes apply only until loadWallpaper or surfaceTask reads the real display
     * size.
     */
    private int screenHeight = 1920;
    private int screenWidth = 1080;
    private static SensorManager sensorManager;
    private static ShakeDetector shakeDetector;
    /**
     * These point at the tasks of the engine constructed most recently or made visible most
     * recently. Static callers post to them, so they only reach that engine.
     */
    private static Runnable refreshTask;
    private static Runnable surfaceTask;
    /**
     * The working bitmap is replaced at each step of drawWallpaper and recycled after drawing, so
     * every redraw must decode the file again.
     */
    private static Bitmap wallpaperBitmap;
    private static SharedPreferences prefs;

    /**
     * Comes from LiveWallpaperInstances in onCreateEngine, and refreshTask is always posted here
     * rather than on engineHandler.
     */
    private static Handler instanceHandler;

    /**
     * Any earlier receiver is dropped first, so repeated calls from onCreateEngine and from
     * preference changes never leave two receivers registered.
     */
    private void registerScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The filter includes SCREEN_OFF, but only SCREEN_ON leads to work here: it loads
                // the next image 150 ms later.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if(instanceHandler != null){
                        if(refreshTask != null){
                            instanceHandler.postDelayed(refreshTask, 150);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        registerReceiver(screenReceiver, filter);
    }

    /**
     * The shake listener is attached once per service here, and the engines pause and resume it as
     * they become hidden or visible.
     */
    public void onCreate() {
        super.onCreate();
        this.constants = Constants.getInstance();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        SensorManager sensorManager2 = sensorManager;
        if (sensorManager2 != null) {
            // Sensor type 1 is the accelerometer, and the delay value 2 used below is the UI
            // sampling rate.
            this.accelerometer = sensorManager2.getDefaultSensor(1);
        }
        shakeDetector = new ShakeDetector();
        sensorManager.registerListener(shakeDetector, this.accelerometer, 2);
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            public void onShake(int count) {
                // A shake acts only when the shake preference is on. Removing the pending refresh
                // before posting it means several shakes within 150 ms cause a single load.
                if (Utils.getBooleanPref(MyWallpaperService.this.getApplicationContext(), MyWallpaperService.this.constants.getShakeKey())) {
                    if(instanceHandler != null){
                        if(refreshTask != null){
                            instanceHandler.removeCallbacks(refreshTask);
                            instanceHandler.postDelayed(refreshTask, 150);
                        }
                    }

                }
            }
        });
    }

    /**
     * The preferences and instanceHandler are set here before the engine is built, because the
     * engine's onCreate and its tasks read both fields.
     */
    public WallpaperService.Engine onCreateEngine() {
        prefs = Utils.getPreferences(this.getApplicationContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The screen-on receiver is registered only when the screen preference is true, and it
        // defaults to false.
        if (prefs.getBoolean(constants.getScreenKey(), false)) {
            try {
                registerScreenReceiver();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        instanceHandler = LiveWallpaperInstances.getHandler();

        return new MyWallpaperEngine();
    }

    /**
     * prefs is assigned only in onCreateEngine, so if no engine was ever created the unregister
     * call throws and the catch absorbs it.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * A change to the screen key registers or removes the receiver. A change to the album key
     * clears the image list. A change to any key in the preserved list redraws the current image
     * after 150 ms, so a burst of edits collapses into one redraw.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals(constants.getScreenKey())) {
            try {
                if (sharedPreferences.getBoolean(s, false)) {
                    registerScreenReceiver();
                } else if (screenReceiver != null) {
                    unregisterReceiver(screenReceiver);
                    screenReceiver = null;
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else {
            if(s.equals(constants.getAlbumKey())){
                LiveWallpaperInstances.clearList();
            }
            if (Constants.preservedPrefKeyList.contains(s)) {
                if(engineHandler != null){
                    if (surfaceTask != null) {
                        engineHandler.removeCallbacks(surfaceTask);
                        engineHandler.postDelayed(surfaceTask, 150);
                    }
                }

            }
        }
    }

    private class MyWallpaperEngine extends WallpaperService.Engine {
        final MyWallpaperService service;
        private final String tag = MyWallpaperEngine.class.getSimpleName();
        private final Handler handler = new Handler();
        Canvas c;
        private Paint paint = new Paint();
        private SurfaceHolder surfaceHolder;
        private boolean visible = true;
        private int surfaceWidth;
        int surfaceHeight;
        private final Runnable emptyTask = new Runnable() {
            public void run() {
            }
        };
        private GestureDetector gestureDetector;
        private Runnable ownRefreshTask;
        private Runnable ownSurfaceTask;

        /**
         * These static helpers let the anonymous runnables call the private draw methods.
         */
        static void loadWallpaperFor(MyWallpaperEngine myWallpaperEngine) {
            myWallpaperEngine.loadWallpaper();
        }

        static void drawWallpaperFor(MyWallpaperEngine myWallpaperEngine, Boolean bool) {
            myWallpaperEngine.drawWallpaper(bool);
        }

        /**
         * When no images exist, a message is drawn and a retry is queued 100 ms later, but the
         * method still goes on to decode whatever getFileName returns.
         */
        private void loadWallpaper() {
            if (!LiveWallpaperInstances.hasImages(service)) {
                c = this.surfaceHolder.lockCanvas();
                if (c != null) {
                    c.save();
                    Paint paint = new Paint();
                    paint.setARGB(200, 254, 254, 254);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(35);
                    c.drawText("Nothing Available in", c.getWidth() / 2.0f, c.getHeight() / 2.0f, paint);
                    c.restore();
                    this.surfaceHolder.unlockCanvasAndPost(c);
                    c = null;
                }
                instanceHandler.removeCallbacks(refreshTask);
                instanceHandler.postDelayed(refreshTask, 100);


            }
            WindowManager wm = (WindowManager) service.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else {
                screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            }
            int bitmapWidth;
            int bitmapHeight;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image bounds. A sample size is then chosen only when
            // the image is larger than the screen on both axes, using the smaller integer ratio.
            // For a 4320x7680 file on a 1080x1920 screen, min(4, 4) = 4, so it decodes at
            // 1080x1920. For a 4000x3000 file, min(3, 1) = 1, so it decodes at full size.
            options.inJustDecodeBounds = true;
            imagePath = LiveWallpaperInstances.getFileName(service);
            Log.e(tag, "drawBitmap: " + imagePath);

             BitmapFactory.decodeFile(imagePath, options);
            bitmapWidth = options.outWidth;
            bitmapHeight = options.outHeight;
            options.inJustDecodeBounds = false;
            if (bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
                options.inSampleSize = Math.min(bitmapWidth / screenWidth, bitmapHeight / screenHeight);
            }
            wallpaperBitmap = BitmapFactory.decodeFile(imagePath, options);

            // The rotation moves on only outside preview, so the preview screen does not use up
            // images. The path read above is the one drawn now.
            if (!this.isPreview()) {
                LiveWallpaperInstances.nextWallpaper(service);
            }
            if (wallpaperBitmap != null) {

                drawWallpaper(true);

            } else {
                // A null result means the file was missing or could not be decoded, so the load is
                // tried again after 100 ms.
                instanceHandler.removeCallbacks(refreshTask);
                instanceHandler.postDelayed(refreshTask, 100);
            }

        }

        public MyWallpaperEngine() {
            super();
            this.service = MyWallpaperService.this;


            // Each new engine overwrites the shared static tasks with its own. The own* fields
            // keep this engine's references so it can cancel only its own work later.
            refreshTask = ownRefreshTask = new Runnable() {
                public void run() {
                    MyWallpaperEngine.loadWallpaperFor(MyWallpaperEngine.this);
                }
            };
            if (engineHandler == null) {
                engineHandler = new Handler();
            }
            // Redraws the current path at the current display size without moving the rotation on.
            // Passing false skips the timestamps, the vibration and cancelling the refresh.
            surfaceTask = ownSurfaceTask = new Runnable() {
                public void run() {
                    int bitmapWidth;
                    int bitmapHeight;
                    WindowManager wm = (WindowManager) service.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    if (wm != null) {
                        Display display = wm.getDefaultDisplay();
                        Point point = new Point();
                        display.getRealSize(point);
                        screenWidth = point.x;
                        screenHeight = point.y;
                    } else {
                        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    if (imagePath == null || imagePath.equals("")) {
                        imagePath = LiveWallpaperInstances.getFileName(service);
                    }

                    BitmapFactory.decodeFile(imagePath, options);
                    bitmapWidth = options.outWidth;
                    bitmapHeight = options.outHeight;
                    options.inJustDecodeBounds = false;
                    if (bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
                        options.inSampleSize = Math.min(bitmapWidth / screenWidth, bitmapHeight / screenHeight);
                    }
                    wallpaperBitmap = BitmapFactory.decodeFile(imagePath, options);

                    if (wallpaperBitmap != null) {
                        drawWallpaperFor(MyWallpaperEngine.this, false);
                    }
                }
            };
            // When the double-tap preference is on, a double tap cancels any pending refresh and
            // loads the next image at once. The listener returns true either way, so the gesture
            // is consumed.
            this.gestureDetector = new GestureDetector(MyWallpaperService.this.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent e) {
                    if (MyWallpaperService.prefs.getBoolean(constants.getDoubleTapKey(), false)) {
                        instanceHandler.removeCallbacks(refreshTask);
                        instanceHandler.post(refreshTask);
                    }
                    return true;
                }
            });
        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Resetting the path and the instance list makes each new engine start its rotation
            // again.
            imagePath = "";


            LiveWallpaperInstances.clearList();
            this.surfaceHolder = surfaceHolder;
            // The unlock-change preference defaults to true, so unless it is turned off a new
            // engine loads an image straight away.
            if (prefs.getBoolean("LIVECHANGEONPHONEUNLOCK", true)) {

                if(instanceHandler != null){
                    instanceHandler.removeCallbacks(refreshTask);
                    instanceHandler.post(refreshTask);
                }
            }
        }

        /**
         * Only this engine's own tasks are cancelled, so pending work queued for another engine
         * survives.
         */
        public void onDestroy() {
            super.onDestroy();
            instanceHandler.removeCallbacks(ownRefreshTask);
            engineHandler.removeCallbacks(ownSurfaceTask);

        }

        /**
         * Gets a canvas, fits the bitmap to the screen, applies the optional effects, then draws
         * it at the top-left corner. If the canvas cannot be locked, c is null, c.save() throws,
         * and the catch queues a retry.
         */
        private void drawWallpaper(Boolean bool) {
            try {
                c = this.surfaceHolder.lockCanvas();
                c.save();
                int canvasWidth,canvasHeight;
                // The bitmap is copied to ARGB_8888 only when its config differs.
                wallpaperBitmap = wallpaperBitmap.getConfig() == Bitmap.Config.ARGB_8888 ? wallpaperBitmap : wallpaperBitmap.copy(Bitmap.Config.ARGB_8888, true);

                // A landscape image is cut to a centered square as wide as it is tall, then scaled
                // to the screen height. For 3000x2000 on a 1080x1920 screen, the crop starts at
                // x=500 and is 2000x2000. It scales to 1920x1920, and the later crop trims 420 px
                // from each side to reach 1080x1920.
                if (wallpaperBitmap.getWidth() > wallpaperBitmap.getHeight()) {
                    wallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap, (wallpaperBitmap.getWidth() / 2) - (wallpaperBitmap.getHeight() / 2), 0, wallpaperBitmap.getHeight(), wallpaperBitmap.getHeight());
                    float calculatedHeight = (float) wallpaperBitmap.getHeight() / ((float) MyWallpaperService.this.screenHeight);
                    canvasWidth = (int) (((float) wallpaperBitmap.getWidth()) / calculatedHeight);
                    canvasHeight = MyWallpaperService.this.screenHeight;
                } else if (wallpaperBitmap.getHeight() > wallpaperBitmap.getWidth()) {
                    int i4;
                    int height = (int) (((float) wallpaperBitmap.getHeight()) / ((float) ((float) wallpaperBitmap.getWidth() / MyWallpaperService.this.screenWidth)));
                    i4 = MyWallpaperService.this.screenWidth;
                    if (height < MyWallpaperService.this.screenHeight) {
                        i4 = (int) (((float) i4) / ((float) height / MyWallpaperService.this.screenHeight));
                        canvasHeight = MyWallpaperService.this.screenHeight;
                        canvasWidth = i4;
                    } else {
                        canvasWidth = i4;
                        canvasHeight = height;
                    }
                } else {
                    // A square image is stretched to exactly the screen size, even though this
                    // changes its aspect ratio.
                    canvasHeight = MyWallpaperService.this.screenHeight;
                    canvasWidth = MyWallpaperService.this.screenWidth;
                }
                c.scale(1.0f, 1.0f);

                wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, canvasWidth, canvasHeight, false);
                // If the center crop throws, the error is logged and the uncropped scaled bitmap
                // is drawn.
                if (canvasWidth > MyWallpaperService.this.screenWidth && canvasWidth - MyWallpaperService.this.screenWidth > 0) {
                    try {
                        wallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap, (canvasWidth - MyWallpaperService.this.screenWidth) / 2, 0, MyWallpaperService.this.screenWidth, MyWallpaperService.this.screenHeight);
                    } catch (Exception ex) {
                        Log.e("UHDLOG0", ex.getMessage() + "");
                    }
                }


                // Darkness and blur come from SharePrefUtils, not prefs, and blur runs only when
                // its progress is above zero.
                if (SharePrefUtils.getBoolean("dark_wallpaper", false)) {
                    wallpaperBitmap = DarkUtils.create(getApplicationContext())
                            .setBitmap(MyWallpaperService.wallpaperBitmap)
                            .setDarkness(SharePrefUtils.getInt("dark_wallpaper_progress", -1))
                            .build();
                }

                if (SharePrefUtils.getInt("blur_wallpaper_progress", 0) > 0) {
                    wallpaperBitmap = BlurUtils.create(getApplicationContext())
                            .setSource(MyWallpaperService.wallpaperBitmap)
                            .setRadius(SharePrefUtils.getInt("blur_wallpaper_progress", 0))
                            .setScale(1.0f)
                            .blur();
                }


                // The blur-change flag is cleared on every draw, whether or not this draw is a
                // full load.
                SharedPreferences.Editor prefEditor = MyWallpaperService.prefs.edit();
                prefEditor.putBoolean("blur_setting_change_live_wallpaper", false);
                prefEditor.apply();

                c.drawBitmap(wallpaperBitmap, 0.0f, 0.0f, (Paint) null);
                wallpaperBitmap.recycle();
                wallpaperBitmap = null;
                c.restore();

                this.surfaceHolder.unlockCanvasAndPost(c);
                c = null;

                // The true flag comes only from loadWallpaper. Outside preview, this branch stores
                // the next-change time, one minute ahead, and the last-change time as millisecond
                // strings. If vibration is enabled, it also vibrates for 50 ms.
                if (bool) {
                    instanceHandler.removeCallbacks(refreshTask);

                    if (!this.isPreview()) {


                        prefEditor.putString("to_change_wallPaper_on", String.valueOf(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1)));
                        prefEditor.apply();
                        prefEditor.putString("last_change_wallpaper_on", String.valueOf(System.currentTimeMillis()));
                        prefEditor.apply();
                        if (MyWallpaperService.prefs.getBoolean(constants.getVibrateKey(), false)) {
                            Vibrator vibrator = (Vibrator) service.getSystemService(VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(50);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // After a failure, a canvas that is still locked is posted back so the surface is
                // not left locked, and a new load is queued after 1 s.
                if (c != null) {
                    try {
                        this.surfaceHolder.unlockCanvasAndPost(c);
                    } catch (Exception ignored) {
                    }
                    c = null;
                }
                if(instanceHandler != null){
                    if(refreshTask != null){
                        instanceHandler.postDelayed(refreshTask, 1000);
                    }
                }
                ex.getMessage();
            } finally {

                // The timer chain is set up again after every draw, including surfaceTask redraws
                // and failed draws. It runs only while the engine is visible, outside preview,
                // with the timer preference on, and it uses the interval from CommonUtils.
                if (!isPreview() && visible && Utils.getBooleanPref(service.getApplicationContext(), constants.getTimerKey())) {
                    instanceHandler.postDelayed(refreshTask, CommonUtils.getChangeInterval(service.getApplicationContext()));
                }
            }

        }

        /**
         * A redraw is queued 150 ms after a size change only while the engine is visible. Hidden
         * engines redraw when they become visible again.
         */
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i1, int i2, int i3) {
            this.surfaceWidth = i2;
            this.surfaceHeight = i3;

            super.onSurfaceChanged(surfaceHolder, i1, i2, i3);
            if (isVisible()) {
                MyWallpaperService.engineHandler.postDelayed(ownSurfaceTask, 150);


            }
        }

        public void onTouchEvent(MotionEvent motionEvent) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }

        /**
         * On becoming visible, this engine takes back the shared tasks so that every trigger
         * reaches it. It then resumes shake detection and redraws after 250 ms. On becoming
         * hidden, it stops the sensor and cancels its own pending tasks, which also stops the
         * timer chain.
         */
        public void onVisibilityChanged(boolean isVisible) {
            this.visible = isVisible;
            if (isVisible) {
                refreshTask = ownRefreshTask;
                surfaceTask = ownSurfaceTask;
                sensorManager.registerListener(shakeDetector, accelerometer, 2);
                engineHandler.postDelayed(surfaceTask, 250);

            } else {
                sensorManager.unregisterListener(shakeDetector);
                engineHandler.removeCallbacks(ownSurfaceTask);
                instanceHandler.removeCallbacks(ownRefreshTask);
            }
        }
    }
}
