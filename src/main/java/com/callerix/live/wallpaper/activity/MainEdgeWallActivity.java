package com.callerix.live.wallpaper.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import app.hd.wallpapers.jaeger.library.StatusBarUtil;

import com.callerix.live.wallpaper.Database.ThemeEdgeDataBase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivityMainEdgelightBinding;
import com.callerix.live.wallpaper.eventBus.CreateOrUpdateEdgesLight;
import com.callerix.live.wallpaper.imagepicker.model.Image;
import com.callerix.live.wallpaper.imagepicker.ui.imagepicker.ImagePicker;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.service.MyWallpaperWindowEdgeService;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.PermissionUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class MainEdgeWallActivity extends BaseActivity {
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * activity reaches STARTED. Its result is handled in onPermissionResult. Only the Android 14+
     * branch of checkPermissionStorage launches it; older versions use requestPermissions with
     * code 56789.
     */
    ActivityResultLauncher<String[]> permissionLauncher;


    /**
     * Opened in initDatabase and used only by insertTheme and updateTheme, so it must exist before
     * functionApply runs.
     */
    private ThemeEdgeDataBase database;
    private TextView closeAdButton;
    private TextView saveTitleButton;
    private TextView cancelTitleButton;

    /**
     * Working copies of the border settings. Each matching seek bar handler writes the field and
     * its preference key together. speed holds half the raw seek bar progress: r1 divides by two,
     * and settingSeekBar multiplies by two when restoring.
     */
    public int size, speed, cornerTop, cornerBottom;
    /**
     * checkBackground takes 0 after a colour pick or the reset click, 1 after O0 is tapped, and 2
     * after K is tapped or a crop is confirmed. getData shows binding.u only when the value is at
     * most 2 and colorBg differs from "#000000".
     */
    public int notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom, checkBackground;
    /**
     * Hole settings. Despite the notch prefix, they are stored under KEY_NOTCH_X, KEY_NOTCH_Y and
     * related keys, and written to the holeX, holeY, holeRadiusX, holeRadiusY and holeCorner
     * columns.
     */
    public int notchRadiusX, notchRadiusY, notchX, notchY, notchCorner;
    public int infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom;

    /**
     * shape must be one of the strings handled in highlightShape. colorBg always starts with '#',
     * because insertTheme and updateTheme drop its first character. notchShape is "No", "circle"
     * or "round". infilityShape is "No", "infilityU" or "infilityV". linkBg is a cached image
     * path, or "" after the reset click.
     */
    public String shape, colorBg, linkBg, notchShape, infilityShape;
    /**
     * Indexes 0 to 5 back the six colour swatches. pickColor also writes index 6 when the first
     * colour changes, so the array taken from the Theme must hold at least seven entries.
     */
    public int[] colorPicture;
    /**
     * Row key used in the WHERE clause of updateTheme. It is only set when the Intent carried a
     * bundle.
     */
    private int themeId;
    /**
     * Set from the "active" extra. Only the exact value "update" selects the update path in
     * showApplyDialog, onConfirmClicked and functionApply; any other non-null value means create.
     */
    public String mode = "";
    /**
     * Tag that tells the shared colour picker callback which target to change: "color1" to
     * "color6" or "colorBG". Set it before calling pickColor, because the callback reads it when
     * the user confirms.
     */
    public String type = "";
    /**
     * In update mode it starts as the theme's title, so saving without the title dialog keeps the
     * old name. In create mode the title dialog's save button fills it. It passes through
     * escapeSqlValue before reaching SQL.
     */
    public String title = "";
    boolean check = true;
    public boolean applyUpdate = false;
    /**
     * When true, onStop broadcasts the stop request for the demo live wallpaper. No code in this
     * class sets it to false.
     */
    public boolean onStop = true;
    /**
     * Set when dragging t1 forces notchBottom down. While it is set, s1 ignores its own progress
     * until that progress reaches the new notchBottom again, because t1 changes the value without
     * moving the s1 thumb.
     */
    public boolean notchTopPase = false;
    /**
     * Mirrors the x1 toggle. Saved as notchCheck '1' or '0' in the database.
     */
    public boolean notchSelect = false;
    /**
     * True only after O0 is tapped. checkPermissionStorage, onRequestPermissionsResult and
     * onResume then apply the current background straight to binding.B instead of opening the
     * image picker.
     */
    public boolean checkWallpaper = false;
    /**
     * Time of the last click accepted by doubleClick, in System.currentTimeMillis units. It starts
     * at 0, so the first click is always accepted.
     */
    private long mLastClickTime = 0;

    public ActivityMainEdgelightBinding binding;
    /**
     * Rebuilt on every pickColor call, so each dialog gets a fresh positive-button callback that
     * reads the current type.
     */
    private ColorPickerDialog.Builder builder;

    /**
     * Built once in showTitleDialog during onCreate and reused by onConfirmClicked. The listeners
     * in setupTitleDialogListeners dismiss it.
     */
    public Dialog titleTheme;
    public EditText titleTxt;
    public RelativeLayout dialogTitle;

    public MainEdgeWallActivity() {
        // Method reference to onPermissionResult, which receives the map of permission names to
        // grant results.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult);
    }
    private void getData() {
        Intent intent = getIntent();
        Theme model = null;
        // The Theme travels as a Serializable under "theme" inside a Bundle extra named "bundle".
        // The copying below reads from the model whether or not that bundle was present.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            model = (Theme) bundle.getSerializable("theme");
            mode = intent.getStringExtra("active");
            // Update mode keeps the stored title and sets the update label. Create mode leaves
            // title empty until the title dialog fills it.
            if (mode != null && mode.equals("update")) {
                binding.y1.setText(getResources().getString(R.string.y1));
                title = model.getTitle();
            } else {
                binding.y1.setText(getResources().getString(R.string.j1));
            }
            themeId = model.getId();
        }
        // Every theme value is copied into a field before anything else reads them. settingEdge,
        // the setting* methods and the later handlers all work from these fields, not from the
        // model.
        notchSelect = model.isNotchCheck();
        notchTop = model.getNotchTop();
        notchBottom = model.getNotchBottom();
        notchRadiusTop = model.getNotchRadiusTop();
        notchRadiusBottom = model.getNotchRadiusBottom();
        notchHeight = model.getNotchHeight();

        notchShape = model.getHoleShape();
        notchX = model.getHoleX();
        notchY = model.getHoleY();
        notchRadiusX = model.getHoleRadiusX();
        notchRadiusY = model.getHoleRadiusY();
        notchCorner = model.getHoleCorner();

        infilityShape = model.getInfilityShape();
        infilityWidth = model.getInfilityWidth();
        infilityHeight = model.getInfilityHeight();
        infilityRadiusTop = model.getInfilityRadiusTop();
        infilityRadiusBottom = model.getInfilityRadiusBottom();

        size = model.getSize();
        speed = model.getSpeed();
        cornerTop = model.getCornerTop();
        cornerBottom = model.getCornerBottom();
        // The six swatches and setColors read from this array. pickColor later changes its entries
        // in place.
        colorPicture = model.getColor();
        shape = model.getShape();
        checkBackground = model.getCheckBackground();
        colorBg = model.getColorBg();
        Log.e("colorBg", "getData: "+ colorBg );
        linkBg = model.getLinkBg();
        // Example: checkBackground 0 with colorBg "#000000" hides binding.u, while checkBackground
        // 2 with "#00000000" shows it. The click handler for binding.u resets the background to
        // plain black, so it only appears when there is something to reset.
        if(checkBackground <=2 && !Objects.equals(colorBg, "#000000")) {
            binding.u.setVisibility(View.VISIBLE);
        } else {
            binding.u.setVisibility(View.GONE);
        }

        // Order matters. settingEdge writes the fields into preferences first, so handlers that
        // read a preference back, such as t1 reading KEY_NOTCH_TOP, see the theme's values. The
        // remaining calls set view state and seek bar progress, and because onCreate attaches the
        // listeners only after getData, none of these setProgress or setChecked calls run a
        // handler.
        settingEdge();
        colorBorder();
        initType();
        settingNotch();
        settingHole();
        settingInfility();
        settingSeekBar();
    }

    private void initDatabase() {
        // Database name "ThemeDataBase", version 1, with no cursor factory.
        database = new ThemeEdgeDataBase(this, "ThemeDataBase", null, 1);
        String countKey = MySharePreferencesEdge.KEY_LAUNCH_THEME_COUNT;
        // Read-add-write on the launch counter. Each creation of this activity adds one to
        // KEY_LAUNCH_THEME_COUNT.
        MySharePreferencesEdge.putInt(countKey, MySharePreferencesEdge.getInt(countKey, this) + 1, this);
    }

    /**
     * Animates translationY of the given layout from one value to another over the duration in
     * milliseconds, once. onAdvancedChecked and onInterAdClose pair these calls to slide the two
     * panels apart and back together.
     */
    public void move(final LinearLayout view, float from, float to, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.setRepeatCount(0);
        animator.start();
    }


    /**
     * Handles the ImagePicker result. Request code 101 matches setRequestCode(101) in
     * openImagePicker. Only the first image is used, which fits the picker's limit of 1. A
     * cancelled pick or an empty list changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            if (images != null && !images.isEmpty()) {
                String path = images.get(0).getPath();
                LogUtils.log("", "onActivityResult: " + path);
                // Shows W0, where the image is loaded into J. F1 confirms the crop and D1 closes
                // it.
                binding.W0.setVisibility(View.VISIBLE);
                // Applied again because returning from the picker brings the system bars back.
                hideSystemUi();
                Glide.with(this)
                        .asBitmap()
                        .load(path)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                // Halves both sides before display to cut memory. Example: a
                                // 4000x3000 bitmap becomes 2000x1500, and getCroppedImage later
                                // works on that smaller copy.
                                binding.J.setImageBitmap(Bitmap.createScaledBitmap(resource, (int) (resource.getWidth() * 0.5), (int) (resource.getHeight() * 0.5), true));

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Installed before super.onCreate so that classes from secondary dex files are available
        // to the rest of the start-up code.
        MultiDex.install(this);
        hideSystemUi();
        super.onCreate(savedInstanceState);
        StatusBarUtil.b(this);
        // View binding must be inflated and set before getData, because getData writes to binding
        // views.
        binding = ActivityMainEdgelightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getData();
        // Runs after getData, so the launch counter is only increased once the theme has been
        // read.
        initDatabase();
        // On Android 13 (TIRAMISU) and above G1 is hidden; below it, G1 is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.G1.setVisibility(View.GONE);
        } else {
            binding.G1.setVisibility(View.VISIBLE);
        }

        // Back leaves without saving. Edits already written to preferences stay there, but no
        // database row is written.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        binding.B.setVisibility(View.VISIBLE);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // Resets the background to plain black: the image path is cleared, colorBg becomes
        // "#000000", checkWallpaper becomes false and checkBackground becomes 0. Only the fields
        // change; the background preference keys keep their earlier values.
        binding.u.setOnClickListener(view -> {
            binding.B.setVisibility(View.GONE);
            binding.u.setVisibility(View.GONE);
            linkBg = "";
            colorBg = "#000000";
            checkWallpaper = false;
            checkBackground = 0;

        });

        // Both dialogs are built once here. showApplyDialog reads mode, so it must run after
        // getData has set mode.
        showApplyDialog();
        showTitleDialog();
        // Listeners are attached only now, after getData has set every seek bar and toggle, so the
        // initial values do not trigger handlers, writes or broadcasts.
        setupTopListeners();
        setupNotchListeners();
        setupHoleListeners();
        setupInfilityListeners();
        setupBorderListeners();
        setupColorListeners();
        setupShapeListeners();
        setupBackgroundListeners();

    }

    private void hideSystemUi() {
        // Sticky immersive mode with the status and navigation bars hidden. A swipe shows the bars
        // only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void setupBackgroundListeners() {
        // The background colour goes through the shared picker with type "colorBG". The callback
        // then sets checkBackground to 0 and applies the chosen colour.
        binding.I.setOnClickListener(v -> {
            if (!doubleClick()) {
                type = "colorBG";
                pickColor();
            }
        });

        binding.O0.setOnClickListener(v -> {
            if (!doubleClick()) {
                // Picks background mode 1 with a fully transparent colour. Because checkWallpaper
                // is true, checkPermissionStorage applies the background directly once media
                // permission exists, instead of opening the picker.
                binding.B.setVisibility(View.VISIBLE);
                binding.u.setVisibility(View.VISIBLE);
                colorBg = "#00000000";
                checkBackground = 1;
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 1, this);
                checkWallpaper = true;
                checkPermissionStorage();
            }
        });

        // Mode 2 leaves checkWallpaper false, so a successful permission check ends in
        // openImagePicker and then the crop step.
        binding.K.setOnClickListener(v -> {
            if (!doubleClick()) {
                checkBackground = 2;
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 2, this);
                checkWallpaper = false;
                checkPermissionStorage();
            }
        });
    }

    private void setupTopListeners() {
        binding.y.setOnCheckedChangeListener(this::onAdvancedChecked);

        binding.Q0.setOnClickListener(v -> {
            if (!doubleClick()) {
                finish();
            }
        });

        // Closes the crop area without saving. The image already loaded in J stays there.
        binding.D1.setOnClickListener(v -> binding.W0.setVisibility(View.GONE));

        binding.F1.setOnClickListener(v -> {
            // Returns early when there is nothing to crop: a null bitmap or one with zero width or
            // height.
            Bitmap bitmap = binding.J.getCroppedImage();
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                return;
            }

            // Persists mode 2 and the saved file path. saveBitmapToLocal returns null when writing
            // fails, and that null becomes linkBg here.
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 2, this);
            checkBackground = 2;
            String path = saveBitmapToLocal(bitmap, this);
            MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_LINK_BACKGROUND, path);
            linkBg = path;
            // applyEdgeImage receives colorBg as it was before the next steps set it to
            // "#00000000", so the order of these statements affects what binding.B is given.
            binding.B.applyEdgeImage(2, colorBg, path);
            binding.W0.setVisibility(View.GONE);
            colorBg = "#00000000";
            binding.B.setVisibility(View.VISIBLE);
            binding.u.setVisibility(View.VISIBLE);
        });

        // Opens the save confirmation, ignoring repeat taps. FLAG_NOT_FOCUSABLE is set while
        // show() runs and cleared afterwards, a known way to stop a new dialog window from
        // dropping immersive mode.
        binding.P0.setOnClickListener(v -> {
            if (!doubleClick()) {
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    confirmDialog.show();
                    confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        });
    }

    // Slides the advanced and style panels apart and fades the menu when the toggle is on, and back when off
    private void onAdvancedChecked(CompoundButton compoundButton, boolean checked) {
        // A tap within 500 ms of the last accepted click undoes the toggle and does nothing else,
        // so the switch state keeps matching the panel positions.
        if (doubleClick()) {
            binding.y.setChecked(!checked);
            return;
        }
        // Heights are read at tap time. Example: menu 400, advanced panel 150 and style panel 120
        // move the first by 400/2 - 150 = 50 and the second by -200 + 120 = -80.
        int heightAdvanced = binding.a1.getHeight();
        int heightStyle = binding.R0.getHeight();
        int heightMenu = binding.S0.getHeight();
        if (checked) {
            move(binding.a1, 0, heightMenu / 2.0f - heightAdvanced, 500);
            move(binding.R0, 0, -heightMenu / 2.0f + heightStyle, 500);
            binding.S0.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // After the fade-out the menu becomes INVISIBLE rather than GONE, so it keeps
                    // its space and the heights read on the next toggle stay valid.
                    binding.S0.setVisibility(View.INVISIBLE);
                }
            });
            return;
        }
        // Closing runs the same offsets back to 0. This assumes the three heights have not changed
        // since the panels opened.
        move(binding.a1, heightMenu / 2.0f - heightAdvanced, 0, 500);
        move(binding.R0, -heightMenu / 2.0f + heightStyle, 0, 500);
        binding.S0.setVisibility(View.VISIBLE);
        // Clearing the listener drops the hide-on-end listener from the fade-out, so the menu is
        // not made invisible again when this fade-in ends.
        binding.S0.animate().alpha(1.0f).setDuration(500).setListener(null);
    }

    private void setupNotchListeners() {
        // Notch (x1), hole (v1) and infility (w1) are mutually exclusive. Turning one on turns the
        // other two off, writes "No" or false for them, and redraws them. Calling
        // setChecked(false) on another toggle also runs that toggle's own listener with false.
        binding.x1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (binding.v1.isChecked()) {
                    binding.v1.setChecked(false);
                    binding.T0.setVisibility(View.GONE);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                    notchShape = "No";
                    binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                }
                if (binding.w1.isChecked()) {
                    binding.U0.setVisibility(View.GONE);
                    binding.w1.setChecked(false);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "No");
                    infilityShape = "No";
                    binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                }
                binding.V0.setVisibility(View.VISIBLE);
            } else {
                binding.V0.setVisibility(View.GONE);
            }
            // Written whether the toggle went on or off. The "Notch" broadcast goes out only while
            // KEY_SERVICE_ENABLE is true.
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, b, this);
            notchSelect = b;
            binding.A.setNotch(b, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }

        });

        binding.t1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every notch seek bar first writes "No" to KEY_NOTCH_SHAPE. Moving a notch value
                // therefore clears the hole shape stored in preferences, though the notchShape
                // field keeps its value.
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                // The previous top is read from preferences before the new value is written below.
                // The shifts that keep the gaps depend on this old value.
                int notchTopTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_TOP, MainEdgeWallActivity.this);
                // Values under 50 are ignored, so the top never drops below 50 through this bar.
                if (progress >= 50) {
                    // A top that falls to or below the bottom pulls the bottom down to match.
                    // Example: bottom 150, top moved to 120, so the bottom becomes 120.
                    if (progress <= notchBottom) {
                        notchTopPase = true;
                        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_BOTTOM, progress, MainEdgeWallActivity.this);
                        notchBottom = progress;
                    } else {
                        // Otherwise the bottom moves by the same step as the top, keeping their
                        // gap. Example: old top 200, bottom 150, new top 220, so the bottom
                        // becomes 220 - (200 - 150) = 170.
                        if (progress - (notchTopTemp - notchBottom) >= 0) {
                            notchTopPase = true;
                            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_BOTTOM, progress - (notchTopTemp - notchBottom), MainEdgeWallActivity.this);
                            notchBottom = progress - (notchTopTemp - notchBottom);
                        }
                    }
                    // The bottom radius follows the same two rules against the top. When it is
                    // clamped, m1 is reset to 0, which in m1's own rule means radius = notchBottom
                    // - 0.
                    if (progress <= notchRadiusBottom) {
                        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, progress, MainEdgeWallActivity.this);
                        binding.m1.setProgress(0);
                        notchRadiusBottom = progress;
                    } else {
                        if (progress - (notchTopTemp - notchRadiusBottom) >= 0) {
                            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, progress - (notchTopTemp - notchRadiusBottom), MainEdgeWallActivity.this);
                            notchRadiusBottom = progress - (notchTopTemp - notchRadiusBottom);
                        }

                    }
                    MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_TOP, progress, MainEdgeWallActivity.this);
                    notchTop = progress;
                    // Only this accepted path redraws. Values below 50 change nothing except the
                    // KEY_NOTCH_SHAPE write above.
                    binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The window service is told only when the drag ends, not on every progress step.
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.s1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                // Clears the flag once the s1 thumb has caught up to the bottom value that t1
                // pushed.
                if (progress >= notchBottom) {
                    notchTopPase = false;
                }
                // Accepted only between 50 and the current top. Example: top 220, so progress 230
                // is ignored.
                if (!notchTopPase && progress >= 50 && progress <= notchTop) {
                    if (progress <= notchRadiusBottom) {
                        binding.m1.setProgress(0);
                        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, progress, MainEdgeWallActivity.this);
                        notchRadiusBottom = progress;
                    } else {
                        // Shifts the bottom radius with the bottom, keeping their gap. Example:
                        // bottom 150, radius 100, new bottom 160, so the radius becomes 160 - (150
                        // - 100) = 110.
                        if (progress - (notchBottom - notchRadiusBottom) >= 0) {
                            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, progress - (notchBottom - notchRadiusBottom), MainEdgeWallActivity.this);
                            notchRadiusBottom = progress - (notchBottom - notchRadiusBottom);
                        }
                    }

                    MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_BOTTOM, progress, MainEdgeWallActivity.this);
                    notchBottom = progress;
                    binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.e1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Height is set straight from progress. settingNotch caps this bar at 150.
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_HEIGHT, progress, MainEdgeWallActivity.this);
                notchHeight = progress;
                binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.n1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_TOP, progress, MainEdgeWallActivity.this);
                notchRadiusTop = progress;
                binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.m1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                // The bar is inverted: the stored radius is notchBottom minus the progress.
                // Example: bottom 150 and progress 30 give a radius of 120. Progress above
                // notchBottom is ignored.
                if (progress <= notchBottom) {
                    if ((notchBottom - progress) >= 0) {
                        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, notchBottom - progress, MainEdgeWallActivity.this);
                        notchRadiusBottom = notchBottom - progress;
                        binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void setupHoleListeners() {
        // Turning the hole on selects the circle shape by default: v checked, z unchecked, b1
        // hidden. Turning it off stores "No". Both cases redraw and broadcast "Notch".
        binding.v1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (binding.x1.isChecked()) {
                    binding.V0.setVisibility(View.GONE);
                    binding.x1.setChecked(false);
                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, false, this);
                    notchSelect = false;
                    binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                }
                if (binding.w1.isChecked()) {
                    binding.w1.setChecked(false);
                    binding.U0.setVisibility(View.GONE);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "No");
                    infilityShape = "No";
                    binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                }
                binding.T0.setVisibility(View.VISIBLE);
                if (binding.z.isChecked()) {
                    binding.z.setChecked(false);
                }
                binding.b1.setVisibility(View.GONE);
                binding.E1.setText(getResources().getString(R.string.f));
                binding.v.setChecked(true);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "circle");
                notchShape = "circle";
            } else {
                binding.T0.setVisibility(View.GONE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                notchShape = "No";
            }
            binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
            if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });

        // v and z work as a radio pair. A CompoundButton toggles itself before its click listener
        // runs, so an unchecked state here means the user tapped the already-checked option. It is
        // checked again, and the shape cannot be cleared this way.
        binding.v.setOnClickListener(view -> {
            if (!binding.v.isChecked()) {
                binding.v.setChecked(true);
            } else {
                if (binding.z.isChecked()) {
                    binding.z.setChecked(false);
                }
                binding.b1.setVisibility(View.GONE);
                binding.E1.setText(getResources().getString(R.string.f));
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "circle");
                notchShape = "circle";
                binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });


        // Choosing "round" also shows b1, z1 and f1. f1's handler sets notchCorner, which circle
        // does not use in this screen.
        binding.z.setOnClickListener(view -> {
            if (!binding.z.isChecked()) {
                binding.z.setChecked(true);
            } else {
                if (binding.v.isChecked()) {
                    binding.v.setChecked(false);
                }
                binding.b1.setVisibility(View.VISIBLE);
                binding.z1.setVisibility(View.VISIBLE);
                binding.f1.setVisibility(View.VISIBLE);
                binding.E1.setText(getResources().getString(R.string.g));
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "round");
                notchShape = "round";
                binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // settingHole sets this bar's maximum to the display width in pixels, so notchX can span
        // the full width.
        binding.c1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_X, progress, MainEdgeWallActivity.this);
                notchX = progress;
                binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // settingHole sets this bar's maximum to the display height in pixels.
        binding.d1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_Y, progress, MainEdgeWallActivity.this);
                notchY = progress;
                binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // Maximum 200, set in settingHole.
        binding.g1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_X, progress, MainEdgeWallActivity.this);
                notchRadiusX = progress;
                binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.h1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_Y, progress, MainEdgeWallActivity.this);
                notchRadiusY = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // Maximum 70, set in settingHole. Only shown for the "round" shape.
        binding.f1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_CORNER, progress, MainEdgeWallActivity.this);
                notchCorner = progress;
                binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });
    }
    private void setupInfilityListeners() {
        // Same exclusivity as the other two toggles. Turning infility on selects "infilityU", with
        // w checked and x unchecked.
        binding.w1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (binding.x1.isChecked()) {
                    binding.V0.setVisibility(View.GONE);
                    binding.x1.setChecked(false);
                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, false, this);
                    notchSelect = false;
                    binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);

                }
                if (binding.v1.isChecked()) {
                    binding.v1.setChecked(false);
                    binding.T0.setVisibility(View.GONE);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                    binding.T0.setVisibility(View.GONE);
                    notchShape = "No";
                    binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                }
                binding.U0.setVisibility(View.VISIBLE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "infilityU");
                binding.w.setChecked(true);
                binding.x.setChecked(false);
                infilityShape = "infilityU";
            } else {
                binding.U0.setVisibility(View.GONE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "No");
                infilityShape = "No";
            }
            binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });

        // Same radio behaviour as v and z. "infilityU" hides A1 and k1, the bar whose handler sets
        // infilityRadiusBottom.
        binding.w.setOnClickListener(view -> {
            if (!binding.w.isChecked()) {
                binding.w.setChecked(true);
            } else {
                if (binding.x.isChecked()) {
                    binding.x.setChecked(false);
                }
                binding.A1.setVisibility(View.GONE);
                binding.k1.setVisibility(View.GONE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "infilityU");
                infilityShape = "infilityU";
                binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // "infilityV" shows A1 and k1, so the bottom radius can be edited.
        binding.x.setOnClickListener(view -> {
            if (!binding.x.isChecked()) {
                binding.x.setChecked(true);
            } else {
                if (binding.w.isChecked()) {
                    binding.w.setChecked(false);
                }
                binding.A1.setVisibility(View.VISIBLE);
                binding.k1.setVisibility(View.VISIBLE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "infilityV");
                infilityShape = "infilityV";
                binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });


        // Width uses KEY_INFILITY_WITH. The maximum of 150 is set in settingInfility.
        binding.l1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_WITH, progress, MainEdgeWallActivity.this);
                infilityWidth = progress;
                binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // Height, top radius and bottom radius each have a maximum of 100, set in settingInfility.
        binding.i1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_HEIGHT, progress, MainEdgeWallActivity.this);
                infilityHeight = progress;
                binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.j1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_TOP, progress, MainEdgeWallActivity.this);
                infilityRadiusTop = progress;
                binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        binding.k1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_BOTTOM, progress, MainEdgeWallActivity.this);
                infilityRadiusBottom = progress;
                binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void setupBorderListeners() {
        // Integer halving. Example: progress 7 stores speed 3, and settingSeekBar restores the bar
        // to 6. Border bars broadcast "Border" rather than "Notch".
        binding.r1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int speedTemp = progress / 2;
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SPEED, speedTemp, MainEdgeWallActivity.this);
                speed = speedTemp;
                binding.A.setSpeed(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }
        });

        // settingSeekBar does not set this bar's maximum, so the range comes from the layout.
        binding.q1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SIZE, progress, MainEdgeWallActivity.this);
                size = progress;
                binding.A.setSize(size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }
        });

        // setCorner always gets both corners, so each corner bar passes the other's current field
        // along.
        binding.p1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CORNER_TOP, progress, MainEdgeWallActivity.this);
                cornerTop = progress;
                binding.A.setCorner(cornerTop, cornerBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }
        });

        binding.o1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CORNER_BOTTOM, progress, MainEdgeWallActivity.this);
                cornerBottom = progress;
                binding.A.setCorner(cornerTop, cornerBottom);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Border");
                    sendBroadcast(intent);
                }
            }
        });


    }
    private void setupColorListeners() {
        // Each swatch only sets the type tag and opens the picker. The colour changes only when
        // the positive button is pressed.
        binding.C.setOnClickListener(v -> {
            type = "color1";
            pickColor();
        });

        binding.D.setOnClickListener(v -> {
            type = "color2";
            pickColor();
        });

        binding.E.setOnClickListener(v -> {
            type = "color3";
            pickColor();
        });

        binding.F.setOnClickListener(v -> {
            type = "color4";
            pickColor();
        });

        binding.G.setOnClickListener(v -> {
            type = "color5";
            pickColor();
        });

        binding.H.setOnClickListener(v -> {
            type = "color6";
            pickColor();
        });
    }

    private void setupShapeListeners() {
        // Every shape button follows the same pattern: set the key, then initType. A new shape
        // needs a matching case in highlightShape, or no icon is highlighted.
        binding.N.setOnClickListener(view -> {
            shape = "line";
            initType();
        });

        binding.D0.setOnClickListener(view -> {
            shape = "flowerart";
            initType();
        });

        binding.E0.setOnClickListener(view -> {
            shape = "flowerart1";
            initType();
        });
        binding.F0.setOnClickListener(view -> {
            shape = "flowerart2";
            initType();
        });
        binding.V.setOnClickListener(view -> {
            shape = "bird";
            initType();
        });

        binding.A0.setOnClickListener(view -> {
            shape = "dolphin";
            initType();
        });

        binding.N0.setOnClickListener(view -> {
            shape = "tree";
            initType();
        });
        binding.C0.setOnClickListener(view -> {
            shape = "emoji";
            initType();
        });

        binding.Z.setOnClickListener(view -> {
            shape = "clouds";
            initType();
        });

        binding.I0.setOnClickListener(view -> {
            shape = "moon1";
            initType();
        });

        binding.Y.setOnClickListener(view -> {
            shape = "chrismistree";
            initType();
        });

        binding.J0.setOnClickListener(view -> {
            shape = "skull";
            initType();
        });

        binding.X.setOnClickListener(view -> {
            shape = "butterfly";
            initType();
        });

        binding.B0.setOnClickListener(view -> {
            shape = "dragon";
            initType();
        });

        binding.H0.setOnClickListener(view -> {
            shape = "hand";
            initType();
        });

        binding.G0.setOnClickListener(view -> {
            shape = "foot";
            initType();
        });

        binding.L0.setOnClickListener(view -> {
            shape = "spaceship";
            initType();
        });

        binding.M0.setOnClickListener(view -> {
            shape = "star";
            initType();
        });

        binding.W.setOnClickListener(view -> {
            shape = "blade";
            initType();
        });

        binding.R.setOnClickListener(view -> {
            shape = "art1";
            initType();
        });

        binding.S.setOnClickListener(view -> {
            shape = "art2";
            initType();
        });

        binding.T.setOnClickListener(view -> {
            shape = "art3";
            initType();
        });

        binding.U.setOnClickListener(view -> {
            shape = "art4";
            initType();
        });

        binding.K0.setOnClickListener(view -> {
            shape = "skull2";
            initType();
        });

        binding.M.setOnClickListener(view -> {
            shape = "heart";
            initType();
        });

        binding.L.setOnClickListener(view -> {
            shape = "dot";
            initType();
        });

        binding.Q.setOnClickListener(view -> {
            shape = "sun";
            initType();
        });

        binding.O.setOnClickListener(view -> {
            shape = "moon";
            initType();
        });

        binding.P.setOnClickListener(view -> {
            shape = "snow";
            initType();
        });
    }

    private void setupTitleDialogListeners() {
        // These listeners need showTitleDialog to have found the four views first, which is why
        // that method calls this one last.
        cancelTitleButton.setOnClickListener(v -> {
            if (titleTheme != null && titleTheme.isShowing()) {
                hideKeyboardFrom(this, v);
                titleTheme.dismiss();
            }
        });

        saveTitleButton.setOnClickListener(v -> {
            // Only a zero-length title is rejected. A title made only of spaces is accepted as it
            // is.
            title = titleTxt.getText().toString();
            if (title.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.e), Toast.LENGTH_SHORT).show();
                return;
            }

            if (titleTheme != null && titleTheme.isShowing()) {
                hideKeyboardFrom(this, v);
                titleTheme.dismiss();
            }

            // Saving the title leads directly to functionApply, which writes the row and finishes
            // the activity.
            functionApply();
        });

        dialogTitle.setOnClickListener(view -> {
            CommonUtils.hideKeyboard(this, view);
            titleTheme.dismiss();
        });
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Hides the soft keyboard using the window token of the given view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Dialog confirmDialog;
    private TextView deleteConfirm;
    private TextView titleDialogText;
    private TextView applyConfirm;

    private ImageView imgDialog;

    private void showApplyDialog() {


        confirmDialog = new Dialog(this);
        // Full-screen dialog with a transparent background. The same immersive flags are applied
        // to its decor view so the system bars stay hidden while it is shown.
        confirmDialog.setContentView(R.layout.a0);
        confirmDialog.getWindow().getAttributes().windowAnimations = R.style.c;
        confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        confirmDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);

        titleDialogText = confirmDialog.findViewById(R.id.W8);
        deleteConfirm = confirmDialog.findViewById(R.id.y8);
        closeAdButton = confirmDialog.findViewById(R.id.N8);
        imgDialog = confirmDialog.findViewById(R.id.n3);
        applyConfirm = confirmDialog.findViewById(R.id.Y8);

        RelativeLayout dialogLayout = confirmDialog.findViewById(R.id.D5);

        // The title, button text and image depend on mode, which getData must already have set.
        if (mode.equals("update")) {
            titleDialogText.setText(R.string.z1);
            applyConfirm.setText(R.string.y1);
            imgDialog.setVisibility(View.VISIBLE);
        } else {
            titleDialogText.setText(R.string.i1);
            applyConfirm.setText(R.string.j1);
            imgDialog.setImageResource(R.drawable.c0);
        }

        deleteConfirm.setOnClickListener(v -> confirmDialog.dismiss());
        // Closing the ad dismisses the dialog and opens the advanced panel in onInterAdClose
        // instead of saving.
        closeAdButton.setOnClickListener(view -> onInterAdClose());
        dialogLayout.setOnClickListener(view -> {
            CommonUtils.hideKeyboard(this, view);
            confirmDialog.dismiss();
        });

        if (mode.equals("update")) {
            // In update mode, apply runs functionApply straight away when AdsManager.isAdFree() is
            // true. Otherwise it runs functionApply as the callback passed to showInterstitial.
            applyConfirm.setOnClickListener(view -> {
                confirmDialog.dismiss();
                if (AdsManager.isAdFree()) {
                    if (mode.equals("update")) {
                        functionApply();
                    } else {
                        showTitleDialog();
                    }
                } else {
                    AdsManager.showInterstitial(MainEdgeWallActivity.this, SetAdData.SHOW_INTER_UPDATE_EDGE_WALLPAPER, () -> functionApply());
                }
            });
        } else {
            // In create mode, apply goes through onConfirmClicked so a title can be entered first.
            applyConfirm.setOnClickListener(this::onConfirmClicked);
        }
    }

    private void onConfirmClicked(View view) {
        // Dismissed first, so the title dialog or the finishing activity does not leave it
        // showing.
        confirmDialog.dismiss();
        if (mode.equals("update")) {
            functionApply();
        } else {
            if (titleTheme != null && !titleTheme.isShowing()) {
                // Same FLAG_NOT_FOCUSABLE wrap as the confirm dialog, to keep immersive mode while
                // the title sheet appears.
                titleTheme.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                titleTheme.show();
                titleTheme.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    private void showTitleDialog() {
        titleTheme = new Dialog(this);
        if (titleTheme.getWindow() != null) {
            Utils.makeWindowTransparent(titleTheme.getWindow());
        }
        // Inflated without a parent and then set as the content view. The layout-params cast below
        // relies on setContentView having assigned params, so these two calls must stay in this
        // order.
        View view = this.getLayoutInflater().inflate(R.layout.T, null);
        titleTheme.setContentView(view);
        titleTheme.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleTheme.setCancelable(true);
        titleTheme.setCanceledOnTouchOutside(true);

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Width is the screen width minus dpToPx of 0, so the sheet fills the screen's width. It
        // sits at the bottom because of the gravity set below.
        p.width = this.getResources().getDisplayMetrics().widthPixels - Utils.dpToPx(this, 0.0F);
        view.setLayoutParams(p);
        if (titleTheme.getWindow() != null) {
            titleTheme.getWindow().setGravity(Gravity.BOTTOM);
            titleTheme.getWindow().setWindowAnimations(R.style.a);
        }
        titleTxt = view.findViewById(R.id.P0);
        dialogTitle = view.findViewById(R.id.A5);
        cancelTitleButton = view.findViewById(R.id.J8);
        saveTitleButton = view.findViewById(R.id.Z8);
        setupTitleDialogListeners();
    }

    /**
     * Copies every field into the working preference keys so the rest of the app reads the theme
     * being edited. It then applies the background and, if the edge service is running, broadcasts
     * "All" so every group is redrawn. This check looks at the running service, not at
     * KEY_SERVICE_ENABLE.
     */
    private void settingEdge() {
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SIZE, size, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CORNER_TOP, cornerTop, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CORNER_BOTTOM, cornerBottom, this);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_TOP, notchTop, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_TOP, notchRadiusTop, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, notchRadiusBottom, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_BOTTOM, notchBottom, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_HEIGHT, notchHeight, this);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_X, notchX, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_Y, notchY, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_X, notchRadiusX, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_Y, notchRadiusY, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_CORNER, notchCorner, this);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_WITH, infilityWidth, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_HEIGHT, infilityHeight, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_TOP, infilityRadiusTop, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_BOTTOM, infilityRadiusBottom, this);

        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, notchShape);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, infilityShape);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SPEED, speed, this);

        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, notchSelect, this);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SHAPE, shape);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, checkBackground, this);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_BACKGROUND, colorBg);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_LINK_BACKGROUND, linkBg);
        binding.B.applyEdgeImage(checkBackground, colorBg, linkBg);
        if (isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
            Intent intent = new Intent(Const.changeWindowManagerAction);
            intent.putExtra("ControlWindow", "All");
            sendBroadcast(intent);
        }


    }

    private void settingNotch() {
        binding.x1.setChecked(notchSelect);
        binding.V0.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both top and bottom bars share this maximum. Example: a 1080-pixel-wide display gives
        // 1080 / 2 - 200 = 340, which is above the 50 floor the handlers apply.
        int notchTemp = displayMetrics.widthPixels / 2 - 200;
        // Each maximum is set before its progress, because SeekBar clamps progress to the current
        // maximum.
        binding.t1.setMax(notchTemp);
        binding.s1.setMax(notchTemp);
        binding.e1.setMax(150);

        binding.t1.setProgress(notchTop);
        binding.s1.setProgress(notchBottom);
        binding.n1.setProgress(notchRadiusTop);
        binding.m1.setProgress(notchRadiusBottom);
        binding.e1.setProgress(notchHeight);
        // Overrides the unconditional VISIBLE above, so the notch panel shows only when
        // notchSelect is true.
        binding.V0.setVisibility(notchSelect ? View.VISIBLE : View.GONE);
        binding.A.setNotch(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
    }

    private void settingHole() {

        // A null shape becomes "No" without changing any toggle, so the views keep their layout
        // defaults in that case.
        if (notchShape == null) {
            notchShape = "No";
        } else {
            // Any stored value other than "No", "circle" or "round" turns the hole toggle on and
            // shows T0, but selects neither sub-option.
            if (notchShape.equals("No")) {
                binding.v1.setChecked(false);
                binding.T0.setVisibility(View.GONE);
                if (binding.z.isChecked()) {
                    binding.z.setChecked(false);
                }
                binding.b1.setVisibility(View.GONE);
                binding.v.setChecked(true);
            } else {
                binding.v1.setChecked(true);
                binding.T0.setVisibility(View.VISIBLE);
                if (notchShape.equals("circle")) {
                    binding.E1.setText(getResources().getString(R.string.J1));
                    binding.v.setChecked(true);
                    binding.z.setChecked(false);
                    binding.b1.setVisibility(View.GONE);
                    binding.z1.setVisibility(View.GONE);
                    binding.f1.setVisibility(View.GONE);
                } else if (notchShape.equals("round")) {
                    binding.E1.setText(getResources().getString(R.string.R));
                    binding.b1.setVisibility(View.VISIBLE);
                    binding.z1.setVisibility(View.VISIBLE);
                    binding.f1.setVisibility(View.VISIBLE);
                    binding.v.setChecked(false);
                    binding.z.setChecked(true);
                }
            }
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Hole position ranges follow the display size in pixels. Radius bars cap at 200 and the
        // corner bar at 70.
        binding.c1.setMax(width);
        binding.c1.setProgress(notchX);
        binding.d1.setMax(height);
        binding.d1.setProgress(notchY);
        binding.g1.setMax(200);
        binding.h1.setMax(200);
        binding.h1.setProgress(notchRadiusY);
        binding.g1.setProgress(notchRadiusX);
        binding.f1.setMax(70);
        binding.f1.setProgress(notchCorner);
        binding.A.setHole(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
    }

    private void settingInfility() {
        // As with the hole, null becomes "No" without touching the toggles. Unknown non-"No"
        // values turn the toggle on and pick neither U nor V.
        if (infilityShape == null) {
            infilityShape = "No";
        } else {
            if (infilityShape.equals("No")) {
                binding.w1.setChecked(false);
                binding.U0.setVisibility(View.GONE);
                if (binding.x.isChecked()) {
                    binding.x.setChecked(false);
                }
                binding.w.setChecked(true);
            } else {
                binding.w1.setChecked(true);
                binding.U0.setVisibility(View.VISIBLE);
                if (infilityShape.equals("infilityU")) {
                    binding.A1.setVisibility(View.GONE);
                    binding.k1.setVisibility(View.GONE);
                    binding.w.setChecked(true);
                    binding.x.setChecked(false);
                } else if (infilityShape.equals("infilityV")) {
                    binding.w.setChecked(false);
                    binding.x.setChecked(true);
                    binding.A1.setVisibility(View.VISIBLE);
                    binding.k1.setVisibility(View.VISIBLE);
                }
            }
        }
        // Maximums are set before progress so the stored values are not clamped by a smaller
        // default maximum.
        binding.l1.setMax(150);
        binding.i1.setMax(100);
        binding.j1.setMax(100);
        binding.k1.setMax(100);
        binding.l1.setProgress(infilityWidth);
        binding.i1.setProgress(infilityHeight);
        binding.j1.setProgress(infilityRadiusTop);
        binding.k1.setProgress(infilityRadiusBottom);
        binding.A.setInfility(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
    }

    private void settingSeekBar() {
        binding.q1.setProgress(size);
        // Inverse of the r1 handler's halving. Example: stored speed 3 shows as progress 6.
        binding.r1.setProgress(speed * 2);
        binding.p1.setProgress(cornerTop);
        binding.o1.setProgress(cornerBottom);
        binding.A.setSize(size);
        binding.A.setSpeed(speed);
        binding.A.setCorner(cornerTop, cornerBottom);
    }

    private void colorBorder() {
        // Each colour is reduced to "#RRGGBB" with its alpha dropped, then parsed back, so the
        // swatches are always drawn fully opaque.
        binding.C.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[0])));
        binding.D.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[1])));
        binding.E.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[2])));
        binding.F.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[3])));
        binding.G.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[4])));
        binding.H.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[5])));


        // The six colours are saved as "#RRGGBB" strings. loadSavedSettings later copies these
        // keys into the KEY_SAVE_COLOR_* keys.
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_01, convertIntToHex(colorPicture[0]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_02, convertIntToHex(colorPicture[1]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_03, convertIntToHex(colorPicture[2]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_04, convertIntToHex(colorPicture[3]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_05, convertIntToHex(colorPicture[4]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_06, convertIntToHex(colorPicture[5]));
        binding.A.setColors(colorPicture);
    }

    public void initType() {
        // Applies the current shape in four steps: highlight its icon, pass it to binding.A,
        // persist it, and broadcast "Border" while KEY_SERVICE_ENABLE is true.
        highlightShape(shape);
        binding.A.setShape(shape);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SHAPE, shape);
        if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
            Intent intent = new Intent(Const.changeWindowManagerAction);
            intent.putExtra("ControlWindow", "Border");
            sendBroadcast(intent);
        }
    }

    private void highlightShape(String shape) {
        // Every icon is first reset to R.color.z, then only the selected one is tinted R.color.t.
        // shape must not be null, because a switch on a null String throws NullPointerException.
        binding.N.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.L.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.M.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.Q.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.O.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.P.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.D0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.V.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.I0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.E0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.F0.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.A0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.N0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.C0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.Z.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.Y.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.J0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.X.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.B0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.H0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.G0.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.L0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.M0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.W.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.R.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.S.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.T.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.U.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.K0.setColorFilter(ContextCompat.getColor(this, R.color.z));
        switch (shape) {
            case "line":
                binding.N.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "flowerart":
                binding.D0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "flowerart1":
                binding.E0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "flowerart2":
                binding.F0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "bird":
                binding.V.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "dolphin":
                binding.A0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "tree":
                binding.N0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "emoji":
                binding.C0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "clouds":
                binding.Z.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "moon1":
                binding.I0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "chrismistree":
                binding.Y.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "skull":
                binding.J0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "butterfly":
                binding.X.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "dragon":
                binding.B0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "hand":
                binding.H0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "foot":
                binding.G0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "spaceship":
                binding.L0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "star":
                binding.M0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "blade":
                binding.W.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "art1":
                binding.R.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "art2":
                binding.S.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "art3":
                binding.T.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "art4":
                binding.U.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "skull2":
                binding.K0.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "heart":
                binding.M.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "dot":
                binding.L.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "sun":
                binding.Q.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "moon":
                binding.O.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "snow":
                binding.P.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
        }
    }

    private String convertIntToHex(int n) {
        // The mask keeps only the low 24 bits, dropping alpha; %06X pads with zeros. Example:
        // 0xFFEB1111 gives "#EB1111", and 0x000000FF gives "#0000FF".
        String s = String.format("%06X", (0xFFFFFF & n));
        return "#" + s;
    }

    public boolean checkPermission(String permission) {
        // Wraps ContextCompat.checkSelfPermission as a simple granted-or-not check.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkPermissionStorage() {
        // Without media access, Android 13 requests READ_MEDIA_IMAGES and older versions request
        // WRITE_EXTERNAL_STORAGE, both with code 56789 handled in onRequestPermissionsResult.
        // Android 14+ uses the launcher only when neither full nor partial access is held.
        if (!PermissionUtils.hasMediaPermission(this)) {
            if (Build.VERSION.SDK_INT < 34) {
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 56789);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 56789);
                }
                return;
            }
            if (Build.VERSION.SDK_INT < 34) {
                return;
            }
            if (!checkPermission(Manifest.permission.READ_MEDIA_IMAGES) && !checkPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                permissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                return;
            }
        } else {
            // With access already held, mode 1 (checkWallpaper) applies the background at once and
            // never opens the picker.
            if (checkWallpaper) {
                binding.B.applyEdgeImage(checkBackground, colorBg, linkBg
                );
                return;
            }
        }
        // Reached when access is held outside mode 1, or on Android 14+ when either full or
        // partial image access is already granted.
        openImagePicker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 56789) {
            // Only the first result is checked, which matches the single permission requested with
            // code 56789.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkWallpaper) {
                    binding.B.applyEdgeImage(checkBackground, colorBg, linkBg);
                } else {
                    openImagePicker();
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                String permission = (Build.VERSION.SDK_INT >= 33) ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
                boolean showRationale = shouldShowRequestPermissionRationale(permission);
                // A denial with no rationale to show is treated as permanent. The user is then
                // offered the app settings dialog instead of a new request.
                if (!showRationale) {
                    showPermissionDeniedDialog();
                }
            }
        }
    }

    private void openImagePicker() {
        ArrayList<Image> selectedImages = new ArrayList<>();

        // Single-image picker. setLimit(1) and request code 101 tie it to onActivityResult, which
        // reads only the first returned image.
        ImagePicker.create(this)
                .setToolbarColor("#101216")
                .setStatusBarColor("#101216")
                .setToolbarTextColor("#FFFFFF")
                .setToolbarIconColor("#FFFFFF")
                .setSelectionColor("#40524c")
                .setBackgroundColor("#101216")
                .setShowCamera(false)
                .setShowFolderName(false)
                .setMultipleMode(true)
                .setShowGallery(false)
                .setTitle(getString(R.string.h0))
                .setDoneTitle(getString(R.string.M))
                .setCancelTitle(getString(R.string.z))
                .setLimitMessage(getString(R.string.X1))
                .setLimit(1)
                .setFolderTitle("")
                .setSelectedImages(selectedImages)
                .setAllowMultiple(true)
                .setRequestCode(101)
                .setShowNumbers(true)
                .start();
    }

    private void showPermissionDeniedDialog() {
        Dialog dialogPermission = new Dialog(this);

        dialogPermission.setContentView(R.layout.U);
        dialogPermission.getWindow().getAttributes().windowAnimations = R.style.c;
        dialogPermission.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogPermission.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        dialogPermission.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable by back. Only the cancel button, the confirm button or a tap on the root
        // layout closes it.
        dialogPermission.setCancelable(false);
        TextView cancel = dialogPermission.findViewById(R.id.Y7);
        TextView confirm = dialogPermission.findViewById(R.id.q8);
        TextView text = dialogPermission.findViewById(R.id.S7);
        text.setText(getString(R.string.f1));
        RelativeLayout layout = dialogPermission.findViewById(R.id.y5);
        layout.setOnClickListener(view -> {
            CommonUtils.hideKeyboard(this, view);
            dialogPermission.dismiss();
        });
        cancel.setOnClickListener(v -> {
            dialogPermission.dismiss();
        });
        confirm.setOnClickListener(view -> {
            dialogPermission.dismiss();
            // Sets Constants.serviceStartKey before leaving for the app details screen in system
            // settings.
            SharePrefUtils.putBoolean(Constants.serviceStartKey, true);
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });

        // Same FLAG_NOT_FOCUSABLE wrap around show() as the other dialogs, so immersive mode
        // holds.
        dialogPermission.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogPermission.show();
        dialogPermission.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * On return, for example from the settings screen opened by the denied dialog, mode 1
     * re-applies the background if media access is now held.
     */
    @Override
    public void onResume() {
        if (PermissionUtils.hasMediaPermission(this) && checkWallpaper) {
            binding.B.applyEdgeImage(checkBackground, colorBg, linkBg);
        }
        super.onResume();
    }

    /**
     * Tells MyWallpaperWindowEdgeService the app is in the foreground, but only if that service is
     * already running.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("TAG", "onStart: " + isMyServiceRunning(MyWallpaperWindowEdgeService.class));
        if (isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
            setServiceRunning(true);
        }


    }

    /**
     * Asks the demo live wallpaper to stop while onStop is true, then tells a running edge service
     * the app is no longer in the foreground. onStart sends the opposite.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (onStop) {
            Intent intent = new Intent(Const.demoLiveWallpaperAction);
            intent.putExtra(Const.stopLiveWallpaperAction, "run");
            sendBroadcast(intent);
        }
        if (isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
            setServiceRunning(false);
        }
    }

    public void pickColor() {

        // The chosen colour is routed by type. color1 also updates colorPicture[6]. colorBG
        // switches the background to mode 0 and applies it at once.
        builder = new ColorPickerDialog.Builder(this, 4)
                .setTitle(getString(R.string.s))
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton(getResources().getString(R.string.a), new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        if (type.equals("color1")) {
                            binding.C.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_01, "#" + envelope.getHexCode());
                            colorPicture[0] = envelope.getColor();
                            colorPicture[6] = envelope.getColor();
                        } else if (type.equals("color2")) {
                            binding.D.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_02, "#" + envelope.getHexCode());
                            colorPicture[1] = envelope.getColor();
                        } else if (type.equals("color3")) {
                            binding.E.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_03, "#" + envelope.getHexCode());
                            colorPicture[2] = envelope.getColor();
                        } else if (type.equals("color4")) {
                            binding.F.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_04, "#" + envelope.getHexCode());
                            colorPicture[3] = envelope.getColor();
                        } else if (type.equals("color5")) {
                            binding.G.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_05, "#" + envelope.getHexCode());
                            colorPicture[4] = envelope.getColor();
                        } else if (type.equals("color6")) {
                            binding.H.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_06, "#" + envelope.getHexCode());
                            colorPicture[5] = envelope.getColor();
                        } else if (type.equals("colorBG")) {
                            // Preference strings are built as "#" plus the envelope's hex code.
                            // Swatches and colorPicture take the integer colour.
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_BACKGROUND, "#" + envelope.getHexCode());

                            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 0, MainEdgeWallActivity.this);
                            checkBackground = 0;
                            colorBg = "#" + envelope.getHexCode();
                            binding.B.applyEdgeImage(checkBackground, colorBg, linkBg);

                        }
                        // Runs after any choice, including swatch colours, so binding.B and
                        // binding.u become visible. All colours are then pushed again and "Color"
                        // is broadcast while the service is enabled.
                        binding.B.setVisibility(View.VISIBLE);
                        binding.u.setVisibility(View.VISIBLE);
                        binding.A.setColors(colorPicture);
                        if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                            Intent intent = new Intent(Const.changeWindowManagerAction);
                            intent.putExtra("ControlWindow", "Color");
                            sendBroadcast(intent);
                        }
                    }
                }).i(getResources().getString(R.string.d), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).a(true).b(true);
        builder.show();
    }

    /**
     * Dismisses the confirm dialog if it is showing. It then sets the toggle and runs the same
     * opening slide and fade as onAdvancedChecked, with heights read at this moment.
     */
    private void onInterAdClose() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        int heightAdvanced = binding.a1.getHeight();
        int heightStyle = binding.R0.getHeight();
        int heightMenu = binding.S0.getHeight();
        binding.y.setChecked(true);
        move(binding.a1, 0, heightMenu / 2.0f - heightAdvanced, 500);
        move(binding.R0, 0, -heightMenu / 2.0f + heightStyle, 500);
        binding.S0.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                binding.S0.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Decides what happens after the Android 14+ multi-permission request. Partial access goes on
     * only if at least one image can be queried. Full access needs both permissions granted.
     * Anything else may show the settings dialog, and then stops.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        boolean selectedOn;
        if (Build.VERSION.SDK_INT >= 34
                && !checkPermission(Manifest.permission.READ_MEDIA_IMAGES)
                && checkPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            // Only a partial selection was granted; continue only if some image is reachable
            if (queryFirstImageUri() == null) {
                return;
            }
            selectedOn = true;
        } else {
            // Reached when partial-only access was not the case. Going on requires Android 14+
            // with both READ_MEDIA_IMAGES and READ_MEDIA_VISUAL_USER_SELECTED granted.
            if (Build.VERSION.SDK_INT < 34
                    || !checkPermission(Manifest.permission.READ_MEDIA_IMAGES)
                    || !checkPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                // The rationale check picks the permission by version. When no rationale should be
                // shown, the denial is treated as permanent and the settings dialog opens.
                if (Build.VERSION.SDK_INT >= 33 ? !shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES) : !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDeniedDialog();
                }
                return;
            }
            selectedOn = false;
        }

        // Records in SharePrefUtils whether the picker runs on a partial selection, just before it
        // opens.
        SharePrefUtils.putBoolean("selectedOn", selectedOn);
        openImagePicker();
    }

    private Uri queryFirstImageUri() {
        // Only the "_id" column is queried, and only the first row is turned into a content URI.
        // An empty result, a null cursor or any exception gives null; exceptions are also logged.
        String[] projection = {"_id"};
        Uri uri = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor cursor = contentResolver.query(collection, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                }
            }
        } catch (Exception e) {
            Log.e("Error retrieving image", " Details: selectImageFromMedia: " + e.getMessage());
        }
        return uri;
    }

    public String saveBitmapToLocal(Bitmap bitmap, Context context) {
        try {
            // File names come from the current time in milliseconds, so each crop gets a new JPEG
            // in the cache directory and earlier ones stay there.
            File cacheDirectory = context.getCacheDir();
            File cacheFile = new File(cacheDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
            // JPEG at quality 100. Any exception along the way makes the method return null
            // instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.fillInStackTrace();
            return null;
        }
    }

    public boolean doubleClick() {
        long currentTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted one are rejected without moving the
        // window. Example: accepted at 1000, a tap at 1300 is rejected, and a tap at 1550 is
        // accepted.
        if (currentTime - mLastClickTime < 500) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running services for an exact class-name match. Integer.MAX_VALUE puts no cap on
        // how many entries are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void functionApply() {
        // Saves the edited theme. The two preference copy steps run first, then the row is
        // inserted or updated depending on mode. Both branches write the row; they differ only in
        // the toast, shown when the current live wallpaper belongs to this package or the edge
        // service is running.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
        boolean isServiceWallpaper = isMyServiceRunning(MyWallpaperWindowEdgeService.class);
        saveWallpaperPrefs();
        loadSavedSettings();

        // && binds tighter than ||, so the condition reads as (wallpaperInfo is non-null and from
        // this package) or the service is running.
        if (wallpaperInfo != null && wallpaperInfo.getPackageName().equals(getPackageName()) || isServiceWallpaper) {
            applyUpdate = true;
            if (mode.equals("update")) {
                updateTheme();
                Toast.makeText(this, getResources().getString(R.string.i), Toast.LENGTH_SHORT).show();
            } else {
                insertTheme();
                Toast.makeText(this, getResources().getString(R.string.b), Toast.LENGTH_SHORT).show();
            }
        } else {
            applyUpdate = true;
            if (mode.equals("update")) {
                updateTheme();
            } else {
                insertTheme();
            }
        }
        // After the database write, the EventBus event and the "edge_update" local broadcast tell
        // other components to reload before the activity finishes.
        EventBus.getDefault().post(new CreateOrUpdateEdgesLight(true));
        Intent intent = new Intent("edge_update");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    private void setServiceRunning(boolean value) {
        // Sends the app-running flag to the service as an Intent with action "app_running" and a
        // boolean extra. If the service is not already running, startService starts it.
        Intent service = new Intent(this, MyWallpaperWindowEdgeService.class);
        service.setAction("app_running");
        service.putExtra("value_app_running", value);
        startService(service);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSqlValue(String value) {
        // Example: "it's" becomes "it''s". A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    private void insertTheme() {
        // Colours are stored without '#', as six hex digits. colorBg must be non-null and start
        // with '#', because its first character is dropped.
        String color1 = convertIntToHex(colorPicture[0]).substring(1);
        String color2 = convertIntToHex(colorPicture[1]).substring(1);
        String color3 = convertIntToHex(colorPicture[2]).substring(1);
        String color4 = convertIntToHex(colorPicture[3]).substring(1);
        String color5 = convertIntToHex(colorPicture[4]).substring(1);
        String color6 = convertIntToHex(colorPicture[5]).substring(1);
        String colorBGI = colorBg.substring(1);
        String safeTitle = escapeSqlValue(title);
        if (notchSelect) {
            // Values are positional and must match the Themes column order: the leading null is
            // the Id, and notchRadiusBottom comes before notchRadiusTop. The two statements differ
            // only in the literal '1' or '0' written for notchCheck.
            database.insert("INSERT INTO Themes VALUES(null,'" + safeTitle + "','" + speed + "','" + size + "','" + cornerTop + "','" + cornerBottom + "','" + color1 + "','" + color2 + "','" + color3 + "','" + color4 + "','" + color5 + "','" + color6 + "','" + shape + "','" + checkBackground + "','" + colorBGI + "','" + linkBg + "','" + notchTop + "','" + notchBottom + "','" + notchHeight + "','" + notchRadiusBottom + "','" + notchRadiusTop + "','1','" + notchX + "','" + notchY + "','" + notchRadiusX + "','" + notchRadiusY + "','" + notchCorner + "','" + notchShape + "','" + infilityWidth + "','" + infilityHeight + "','" + infilityRadiusTop + "','" + infilityRadiusBottom + "','" + infilityShape + "')");
        } else {
            database.insert("INSERT INTO Themes VALUES(null,'" + safeTitle + "','" + speed + "','" + size + "','" + cornerTop + "','" + cornerBottom + "','" + color1 + "','" + color2 + "','" + color3 + "','" + color4 + "','" + color5 + "','" + color6 + "','" + shape + "','" + checkBackground + "','" + colorBGI + "','" + linkBg + "','" + notchTop + "','" + notchBottom + "','" + notchHeight + "','" + notchRadiusBottom + "','" + notchRadiusTop + "','0','" + notchX + "','" + notchY + "','" + notchRadiusX + "','" + notchRadiusY + "','" + notchCorner + "','" + notchShape + "','" + infilityWidth + "','" + infilityHeight + "','" + infilityRadiusTop + "','" + infilityRadiusBottom + "','" + infilityShape + "')");

        }
    }

    private void updateTheme() {
        // Builds the same values as insertTheme but targets the row whose Id equals themeId, which
        // getData only sets when the Intent carried a bundle.
        String color1 = convertIntToHex(colorPicture[0]).substring(1);
        String color2 = convertIntToHex(colorPicture[1]).substring(1);
        String color3 = convertIntToHex(colorPicture[2]).substring(1);
        String color4 = convertIntToHex(colorPicture[3]).substring(1);
        String color5 = convertIntToHex(colorPicture[4]).substring(1);
        String color6 = convertIntToHex(colorPicture[5]).substring(1);
        String colorBGI = colorBg.substring(1);
        String safeTitle = escapeSqlValue(title);
        if (notchSelect) {
            database.insert("UPDATE Themes SET title ='" + safeTitle + "',speed ='" + speed + "',size ='" + size + "',cornerTop ='" + cornerTop + "',cornerBottom ='" + cornerBottom + "',color1 ='" + color1 + "',color2 ='" + color2 + "',color3 ='" + color3 + "',color4 ='" + color4 + "',color5 ='" + color5 + "',color6 ='" + color6 + "',shape ='" + shape + "',checkBackground ='" + checkBackground + "',colorBg ='" + colorBGI + "',linkBg ='" + linkBg + "',notchTop ='" + notchTop + "',notchBottom ='" + notchBottom + "',notchHeight ='" + notchHeight + "',notchRadiusBottom ='" + notchRadiusBottom + "',notchRadiusTop ='" + notchRadiusTop + "',notchCheck ='1',holeX ='" + notchX + "',holeY ='" + notchY + "',holeRadiusX ='" + notchRadiusX + "',holeRadiusY ='" + notchRadiusY + "',holeCorner ='" + notchCorner + "',holeShape ='" + notchShape + "',infilityWidth ='" + infilityWidth + "',infilityHeight ='" + infilityHeight + "',infilityRadiusTop ='" + infilityRadiusTop + "',infilityRadiusBottom ='" + infilityRadiusBottom + "',infilityShape ='" + infilityShape + "' WHERE Id ='" + themeId + "'");
        } else {
            database.insert("UPDATE Themes SET title ='" + safeTitle + "',speed ='" + speed + "',size ='" + size + "',cornerTop ='" + cornerTop + "',cornerBottom ='" + cornerBottom + "',color1 ='" + color1 + "',color2 ='" + color2 + "',color3 ='" + color3 + "',color4 ='" + color4 + "',color5 ='" + color5 + "',color6 ='" + color6 + "',shape ='" + shape + "',checkBackground ='" + checkBackground + "',colorBg ='" + colorBGI + "',linkBg ='" + linkBg + "',notchTop ='" + notchTop + "',notchBottom ='" + notchBottom + "',notchHeight ='" + notchHeight + "',notchRadiusBottom ='" + notchRadiusBottom + "',notchRadiusTop ='" + notchRadiusTop + "',notchCheck ='0',holeX ='" + notchX + "',holeY ='" + notchY + "',holeRadiusX ='" + notchRadiusX + "',holeRadiusY ='" + notchRadiusY + "',holeCorner ='" + notchCorner + "',holeShape ='" + notchShape + "',infilityWidth ='" + infilityWidth + "',infilityHeight ='" + infilityHeight + "',infilityRadiusTop ='" + infilityRadiusTop + "',infilityRadiusBottom ='" + infilityRadiusBottom + "',infilityShape ='" + infilityShape + "' WHERE Id ='" + themeId + "'");
        }
    }

    private void saveWallpaperPrefs() {
        // Copies the working background settings and shape from preferences into the KEY_SAVE_*
        // and KEY_SHAPE_BACKGROUND keys. It reads preferences, not fields, so it copies whatever
        // the handlers last wrote.
        int checkBackgroundTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, this);
        String colorBgTemp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_BACKGROUND, this);
        String linkBgTemp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_LINK_BACKGROUND, this);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SHAPE_BACKGROUND, MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_SHAPE, this));
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_CHECK_BACKGROUND, checkBackgroundTemp, this);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_COLOR_BACKGROUND, colorBgTemp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_LINK_BACKGROUND, linkBgTemp);
    }

    private void loadSavedSettings() {
        // Snapshots every working preference into its KEY_SAVE_* twin. Missing colours fall back
        // to fixed defaults, and a missing hole shape becomes "No". The infility shape is copied
        // as read, even when null.
        String color1Temp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_01, this);
        String color2Temp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_02, this);
        String color3Temp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_03, this);
        String color4Temp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_04, this);
        String color5Temp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_05, this);
        String color6Temp = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_COLOR_06, this);

        // These fallbacks apply only when a colour key has never been written. colorBorder, which
        // runs in getData, normally writes all six first.
        if (color1Temp == null) {
            color1Temp = "#EB1111";
        }
        if (color2Temp == null) {
            color2Temp = "#1A11EB";
        }
        if (color3Temp == null) {
            color3Temp = "#EB11DA";
        }
        if (color4Temp == null) {
            color4Temp = "#11D6EB";
        }
        if (color5Temp == null) {
            color5Temp = "#EBDA11";
        }
        if (color6Temp == null) {
            color6Temp = "#11EB37";
        }

        int speedTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_SPEED, this);
        int sizeTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_SIZE, this);
        int cornerTopTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_CORNER_TOP, this);
        int cornerBottomTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_CORNER_BOTTOM, this);
        boolean notchCheckTemp = MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, this);
        int notchTopTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_TOP, this);
        int notchRadiusTopTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_TOP, this);
        int notchRadiusBottomTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM, this);
        int notchBottomTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_BOTTOM, this);
        int notchHeightTemp = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_HEIGHT, this);

        String shapeT = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_NOTCH_SHAPE, this);
        String holeShapeTemp = shapeT == null ? "No" : shapeT;
        int notchXT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_X, this);
        int notchYT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_Y, this);
        int notchRadiusXT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_X, this);
        int notchRadiusYT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_Y, this);
        int notchCornerT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_NOTCH_CORNER, this);

        String infilityShapeT = MySharePreferencesEdge.getString(MySharePreferencesEdge.KEY_INFILITYTY, this);
        int infilityWidthT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_INFILITY_WITH, this);
        int infilityHeightT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_INFILITY_HEIGHT, this);
        int infilityRadiusTopT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_TOP, this);
        int infilityRadiusBottomT = MySharePreferencesEdge.getInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_BOTTOM, this);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_SIZE, sizeTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_CORNER_TOP, cornerTopTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_CORNER_BOTTOM, cornerBottomTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_NOTCH_TOP, notchTopTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_NOTCH_RADIUS_TOP, notchRadiusTopTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_NOTCH_RADIUS_BOTTOM, notchRadiusBottomTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_NOTCH_BOTTOM, notchBottomTemp, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_NOTCH_HEIGHT, notchHeightTemp, this);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_HOLE_X, notchXT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_HOLE_Y, notchYT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_HOLE_RADIUS_X, notchRadiusXT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_HOLE_RADIUS_Y, notchRadiusYT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_HOLE_CORNER, notchCornerT, this);

        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_INFILITY_WITH, infilityWidthT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_INFILITY_HEIGHT, infilityHeightT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_INFILITY_RADIUS_TOP, infilityRadiusTopT, this);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_INFILITY_RADIUS_BOTTOM, infilityRadiusBottomT, this);

        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_COLOR_01, color1Temp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_Save_COLOR_02, color2Temp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_COLOR_03, color3Temp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_COLOR_04, color4Temp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_COLOR_05, color5Temp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_COLOR_06, color6Temp);

        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_HOLE_SHAPE, holeShapeTemp);
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_SAVE_INFILITYTY, infilityShapeT);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SAVE_SPEED, speedTemp, this);
        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SAVE_NOTCH_CHECK, notchCheckTemp, this);
    }

}
