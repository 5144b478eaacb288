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
     * after K is tapped or a crop is confirmed. getData shows binding.thumbnailImage only when the value is at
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
     * onResume then apply the current background straight to binding.customEdgeImage instead of opening the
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
                binding.textLabel1.setText(getResources().getString(R.string.y1));
                title = model.getTitle();
            } else {
                binding.textLabel1.setText(getResources().getString(R.string.j1));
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
        // Example: checkBackground 0 with colorBg "#000000" hides binding.thumbnailImage, while checkBackground
        // 2 with "#00000000" shows it. The click handler for binding.thumbnailImage resets the background to
        // plain black, so it only appears when there is something to reset.
        if(checkBackground <=2 && !Objects.equals(colorBg, "#000000")) {
            binding.thumbnailImage.setVisibility(View.VISIBLE);
        } else {
            binding.thumbnailImage.setVisibility(View.GONE);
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
                binding.panelLayout8.setVisibility(View.VISIBLE);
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
                                binding.cropImageView.setImageBitmap(Bitmap.createScaledBitmap(resource, (int) (resource.getWidth() * 0.5), (int) (resource.getHeight() * 0.5), true));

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
        StatusBarUtil.setTransparent(this);
        // View binding must be inflated and set before getData, because getData writes to binding
        // views.
        binding = ActivityMainEdgelightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getData();
        // Runs after getData, so the launch counter is only increased once the theme has been
        // read.
        initDatabase();
        // The system wallpaper option is offered below Android 13 (TIRAMISU) only: from 13 on,
        // reading the wallpaper needs a permission that apps cannot hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.imageButton31.setVisibility(View.GONE);
        } else {
            binding.imageButton31.setVisibility(View.VISIBLE);
        }

        // Back leaves without saving. Edits already written to preferences stay there, but no
        // database row is written.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        binding.customEdgeImage.setVisibility(View.VISIBLE);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // Resets the background to plain black: the image path is cleared, colorBg becomes
        // "#000000", checkWallpaper becomes false and checkBackground becomes 0. Only the fields
        // change; the background preference keys keep their earlier values.
        binding.thumbnailImage.setOnClickListener(view -> {
            binding.customEdgeImage.setVisibility(View.GONE);
            binding.thumbnailImage.setVisibility(View.GONE);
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
        binding.overlayImage.setOnClickListener(v -> {
            if (!doubleClick()) {
                type = "colorBG";
                pickColor();
            }
        });

        binding.imageButton31.setOnClickListener(v -> {
            if (!doubleClick()) {
                // Picks background mode 1 with a fully transparent colour. Because checkWallpaper
                // is true, checkPermissionStorage applies the background directly once media
                // permission exists, instead of opening the picker.
                binding.customEdgeImage.setVisibility(View.VISIBLE);
                binding.thumbnailImage.setVisibility(View.VISIBLE);
                colorBg = "#00000000";
                checkBackground = 1;
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 1, this);
                checkWallpaper = true;
                checkPermissionStorage();
            }
        });

        // Mode 2 leaves checkWallpaper false, so a successful permission check ends in
        // openImagePicker and then the crop step.
        binding.imageButton1.setOnClickListener(v -> {
            if (!doubleClick()) {
                checkBackground = 2;
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 2, this);
                checkWallpaper = false;
                checkPermissionStorage();
            }
        });
    }

    private void setupTopListeners() {
        binding.edgeCheckBox4.setOnCheckedChangeListener(this::onAdvancedChecked);

        binding.panelLayout2.setOnClickListener(v -> {
            if (!doubleClick()) {
                finish();
            }
        });

        // Closes the crop area without saving. The image already loaded in J stays there.
        binding.textLabel6.setOnClickListener(v -> binding.panelLayout8.setVisibility(View.GONE));

        binding.panelLayout14.setOnClickListener(v -> {
            // Returns early when there is nothing to crop: a null bitmap or one with zero width or
            // height.
            Bitmap bitmap = binding.cropImageView.getCroppedImage();
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                return;
            }

            // Persists mode 2 and the saved file path. saveBitmapToLocal returns null when writing
            // fails, and then neither is stored.
            String path = saveBitmapToLocal(bitmap, this);
            if (path == null) {
                return;
            }
            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 2, this);
            checkBackground = 2;
            MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_LINK_BACKGROUND, path);
            linkBg = path;
            // applyEdgeImage receives colorBg as it was before the next steps set it to
            // "#00000000", so the order of these statements affects what binding.customEdgeImage is given.
            binding.customEdgeImage.setEdgeSource(2, colorBg, path);
            binding.panelLayout8.setVisibility(View.GONE);
            colorBg = "#00000000";
            binding.customEdgeImage.setVisibility(View.VISIBLE);
            binding.thumbnailImage.setVisibility(View.VISIBLE);
        });

        // Opens the save confirmation, ignoring repeat taps. FLAG_NOT_FOCUSABLE is set while
        // show() runs and cleared afterwards, a known way to stop a new dialog window from
        // dropping immersive mode.
        binding.panelLayout1.setOnClickListener(v -> {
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
            binding.edgeCheckBox4.setChecked(!checked);
            return;
        }
        // Heights are read at tap time. Example: menu 400, advanced panel 150 and style panel 120
        // move the first by 400/2 - 150 = 50 and the second by -200 + 120 = -80.
        int heightAdvanced = binding.panelLayout12.getHeight();
        int heightStyle = binding.panelLayout3.getHeight();
        int heightMenu = binding.panelLayout4.getHeight();
        if (checked) {
            move(binding.panelLayout12, 0, heightMenu / 2.0f - heightAdvanced, 500);
            move(binding.panelLayout3, 0, -heightMenu / 2.0f + heightStyle, 500);
            binding.panelLayout4.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // After the fade-out the menu becomes INVISIBLE rather than GONE, so it keeps
                    // its space and the heights read on the next toggle stay valid.
                    binding.panelLayout4.setVisibility(View.INVISIBLE);
                }
            });
            return;
        }
        // Closing runs the same offsets back to 0. This assumes the three heights have not changed
        // since the panels opened.
        move(binding.panelLayout12, heightMenu / 2.0f - heightAdvanced, 0, 500);
        move(binding.panelLayout3, -heightMenu / 2.0f + heightStyle, 0, 500);
        binding.panelLayout4.setVisibility(View.VISIBLE);
        // Clearing the listener drops the hide-on-end listener from the fade-out, so the menu is
        // not made invisible again when this fade-in ends.
        binding.panelLayout4.animate().alpha(1.0f).setDuration(500).setListener(null);
    }

    private void setupNotchListeners() {
        // Notch (x1), hole (v1) and infility (w1) are mutually exclusive. Turning one on turns the
        // other two off, writes "No" or false for them, and redraws them. Calling
        // setChecked(false) on another toggle also runs that toggle's own listener with false.
        binding.switch3.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (binding.switch1.isChecked()) {
                    binding.switch1.setChecked(false);
                    binding.panelLayout5.setVisibility(View.GONE);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                    notchShape = "No";
                    binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                }
                if (binding.switch2.isChecked()) {
                    binding.panelLayout6.setVisibility(View.GONE);
                    binding.switch2.setChecked(false);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "No");
                    infilityShape = "No";
                    binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                }
                binding.panelLayout7.setVisibility(View.VISIBLE);
            } else {
                binding.panelLayout7.setVisibility(View.GONE);
            }
            // Written whether the toggle went on or off. The "Notch" broadcast goes out only while
            // KEY_SERVICE_ENABLE is true.
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, b, this);
            notchSelect = b;
            binding.edgeBorderLightView.configureAnimation(b, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
            if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }

        });

        binding.seekBar18.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                        binding.seekBar11.setProgress(0);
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
                    binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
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

        binding.seekBar17.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                        binding.seekBar11.setProgress(0);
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
                    binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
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

        binding.seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Height is set straight from progress. settingNotch caps this bar at 150.
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_HEIGHT, progress, MainEdgeWallActivity.this);
                notchHeight = progress;
                binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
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

        binding.seekBar12.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_TOP, progress, MainEdgeWallActivity.this);
                notchRadiusTop = progress;
                binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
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

        binding.seekBar11.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                        binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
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
        binding.switch1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (binding.switch3.isChecked()) {
                    binding.panelLayout7.setVisibility(View.GONE);
                    binding.switch3.setChecked(false);
                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, false, this);
                    notchSelect = false;
                    binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
                }
                if (binding.switch2.isChecked()) {
                    binding.switch2.setChecked(false);
                    binding.panelLayout6.setVisibility(View.GONE);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "No");
                    infilityShape = "No";
                    binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                }
                binding.panelLayout5.setVisibility(View.VISIBLE);
                if (binding.edgeCheckBox5.isChecked()) {
                    binding.edgeCheckBox5.setChecked(false);
                }
                binding.panelLayout13.setVisibility(View.GONE);
                binding.textLabel7.setText(getResources().getString(R.string.f));
                binding.edgeCheckBox1.setChecked(true);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "circle");
                notchShape = "circle";
            } else {
                binding.panelLayout5.setVisibility(View.GONE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                notchShape = "No";
            }
            binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
            if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });

        // v and z work as a radio pair. A CompoundButton toggles itself before its click listener
        // runs, so an unchecked state here means the user tapped the already-checked option. It is
        // checked again, and the shape cannot be cleared this way.
        binding.edgeCheckBox1.setOnClickListener(view -> {
            if (!binding.edgeCheckBox1.isChecked()) {
                binding.edgeCheckBox1.setChecked(true);
            } else {
                if (binding.edgeCheckBox5.isChecked()) {
                    binding.edgeCheckBox5.setChecked(false);
                }
                binding.panelLayout13.setVisibility(View.GONE);
                binding.textLabel7.setText(getResources().getString(R.string.f));
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "circle");
                notchShape = "circle";
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });


        // Choosing "round" also shows b1, z1 and f1. f1's handler sets notchCorner, which circle
        // does not use in this screen.
        binding.edgeCheckBox5.setOnClickListener(view -> {
            if (!binding.edgeCheckBox5.isChecked()) {
                binding.edgeCheckBox5.setChecked(true);
            } else {
                if (binding.edgeCheckBox1.isChecked()) {
                    binding.edgeCheckBox1.setChecked(false);
                }
                binding.panelLayout13.setVisibility(View.VISIBLE);
                binding.textLabel2.setVisibility(View.VISIBLE);
                binding.seekBar4.setVisibility(View.VISIBLE);
                binding.textLabel7.setText(getResources().getString(R.string.g));
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "round");
                notchShape = "round";
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // settingHole sets this bar's maximum to the display width in pixels, so notchX can span
        // the full width.
        binding.seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_X, progress, MainEdgeWallActivity.this);
                notchX = progress;
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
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
        binding.seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_Y, progress, MainEdgeWallActivity.this);
                notchY = progress;
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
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
        binding.seekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_X, progress, MainEdgeWallActivity.this);
                notchRadiusX = progress;
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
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

        binding.seekBar6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_RADIUS_Y, progress, MainEdgeWallActivity.this);
                notchRadiusY = progress;
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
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
        binding.seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_NOTCH_CORNER, progress, MainEdgeWallActivity.this);
                notchCorner = progress;
                binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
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
        binding.switch2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (binding.switch3.isChecked()) {
                    binding.panelLayout7.setVisibility(View.GONE);
                    binding.switch3.setChecked(false);
                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_NOTCH_CHECK, false, this);
                    notchSelect = false;
                    binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);

                }
                if (binding.switch1.isChecked()) {
                    binding.switch1.setChecked(false);
                    binding.panelLayout5.setVisibility(View.GONE);
                    MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_NOTCH_SHAPE, "No");
                    binding.panelLayout5.setVisibility(View.GONE);
                    notchShape = "No";
                    binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
                }
                binding.panelLayout6.setVisibility(View.VISIBLE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "infilityU");
                binding.edgeCheckBox2.setChecked(true);
                binding.edgeCheckBox3.setChecked(false);
                infilityShape = "infilityU";
            } else {
                binding.panelLayout6.setVisibility(View.GONE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "No");
                infilityShape = "No";
            }
            binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
            if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                Intent intent = new Intent(Const.changeWindowManagerAction);
                intent.putExtra("ControlWindow", "Notch");
                sendBroadcast(intent);
            }
        });

        // Same radio behaviour as v and z. "infilityU" hides A1 and k1, the bar whose handler sets
        // infilityRadiusBottom.
        binding.edgeCheckBox2.setOnClickListener(view -> {
            if (!binding.edgeCheckBox2.isChecked()) {
                binding.edgeCheckBox2.setChecked(true);
            } else {
                if (binding.edgeCheckBox3.isChecked()) {
                    binding.edgeCheckBox3.setChecked(false);
                }
                binding.textLabel3.setVisibility(View.GONE);
                binding.seekBar9.setVisibility(View.GONE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "infilityU");
                infilityShape = "infilityU";
                binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });

        // "infilityV" shows A1 and k1, so the bottom radius can be edited.
        binding.edgeCheckBox3.setOnClickListener(view -> {
            if (!binding.edgeCheckBox3.isChecked()) {
                binding.edgeCheckBox3.setChecked(true);
            } else {
                if (binding.edgeCheckBox2.isChecked()) {
                    binding.edgeCheckBox2.setChecked(false);
                }
                binding.textLabel3.setVisibility(View.VISIBLE);
                binding.seekBar9.setVisibility(View.VISIBLE);
                MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_INFILITYTY, "infilityV");
                infilityShape = "infilityV";
                binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
                if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, this)) {
                    Intent intent = new Intent(Const.changeWindowManagerAction);
                    intent.putExtra("ControlWindow", "Notch");
                    sendBroadcast(intent);
                }
            }
        });


        // Width uses KEY_INFILITY_WITH. The maximum of 150 is set in settingInfility.
        binding.seekBar10.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_WITH, progress, MainEdgeWallActivity.this);
                infilityWidth = progress;
                binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);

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
        binding.seekBar7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_HEIGHT, progress, MainEdgeWallActivity.this);
                infilityHeight = progress;
                binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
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

        binding.seekBar8.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_TOP, progress, MainEdgeWallActivity.this);
                infilityRadiusTop = progress;
                binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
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

        binding.seekBar9.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_INFILITY_RADIUS_BOTTOM, progress, MainEdgeWallActivity.this);
                infilityRadiusBottom = progress;
                binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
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
        binding.seekBar16.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int speedTemp = progress / 2;
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SPEED, speedTemp, MainEdgeWallActivity.this);
                speed = speedTemp;
                binding.edgeBorderLightView.setSpeed(speed);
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
        binding.seekBar15.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_SIZE, progress, MainEdgeWallActivity.this);
                size = progress;
                binding.edgeBorderLightView.setLightWidth(size);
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
        binding.seekBar14.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CORNER_TOP, progress, MainEdgeWallActivity.this);
                cornerTop = progress;
                binding.edgeBorderLightView.setAnimateSize(cornerTop, cornerBottom);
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

        binding.seekBar13.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CORNER_BOTTOM, progress, MainEdgeWallActivity.this);
                cornerBottom = progress;
                binding.edgeBorderLightView.setAnimateSize(cornerTop, cornerBottom);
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
        binding.squareEdgeImage1.setOnClickListener(v -> {
            type = "color1";
            pickColor();
        });

        binding.squareEdgeImage2.setOnClickListener(v -> {
            type = "color2";
            pickColor();
        });

        binding.squareEdgeImage3.setOnClickListener(v -> {
            type = "color3";
            pickColor();
        });

        binding.squareEdgeImage4.setOnClickListener(v -> {
            type = "color4";
            pickColor();
        });

        binding.squareEdgeImage5.setOnClickListener(v -> {
            type = "color5";
            pickColor();
        });

        binding.squareEdgeImage6.setOnClickListener(v -> {
            type = "color6";
            pickColor();
        });
    }

    private void setupShapeListeners() {
        // Every shape button follows the same pattern: set the key, then initType. A new shape
        // needs a matching case in highlightShape, or no icon is highlighted.
        binding.imageButton4.setOnClickListener(view -> {
            shape = "line";
            initType();
        });

        binding.imageButton20.setOnClickListener(view -> {
            shape = "flowerart";
            initType();
        });

        binding.imageButton21.setOnClickListener(view -> {
            shape = "flowerart1";
            initType();
        });
        binding.imageButton22.setOnClickListener(view -> {
            shape = "flowerart2";
            initType();
        });
        binding.imageButton12.setOnClickListener(view -> {
            shape = "bird";
            initType();
        });

        binding.imageButton17.setOnClickListener(view -> {
            shape = "dolphin";
            initType();
        });

        binding.imageButton30.setOnClickListener(view -> {
            shape = "tree";
            initType();
        });
        binding.imageButton19.setOnClickListener(view -> {
            shape = "emoji";
            initType();
        });

        binding.imageButton16.setOnClickListener(view -> {
            shape = "clouds";
            initType();
        });

        binding.imageButton25.setOnClickListener(view -> {
            shape = "moon1";
            initType();
        });

        binding.imageButton15.setOnClickListener(view -> {
            shape = "chrismistree";
            initType();
        });

        binding.imageButton26.setOnClickListener(view -> {
            shape = "skull";
            initType();
        });

        binding.imageButton14.setOnClickListener(view -> {
            shape = "butterfly";
            initType();
        });

        binding.imageButton18.setOnClickListener(view -> {
            shape = "dragon";
            initType();
        });

        binding.imageButton24.setOnClickListener(view -> {
            shape = "hand";
            initType();
        });

        binding.imageButton23.setOnClickListener(view -> {
            shape = "foot";
            initType();
        });

        binding.imageButton28.setOnClickListener(view -> {
            shape = "spaceship";
            initType();
        });

        binding.imageButton29.setOnClickListener(view -> {
            shape = "star";
            initType();
        });

        binding.imageButton13.setOnClickListener(view -> {
            shape = "blade";
            initType();
        });

        binding.imageButton8.setOnClickListener(view -> {
            shape = "art1";
            initType();
        });

        binding.imageButton9.setOnClickListener(view -> {
            shape = "art2";
            initType();
        });

        binding.imageButton10.setOnClickListener(view -> {
            shape = "art3";
            initType();
        });

        binding.imageButton11.setOnClickListener(view -> {
            shape = "art4";
            initType();
        });

        binding.imageButton27.setOnClickListener(view -> {
            shape = "skull2";
            initType();
        });

        binding.imageButton3.setOnClickListener(view -> {
            shape = "heart";
            initType();
        });

        binding.imageButton2.setOnClickListener(view -> {
            shape = "dot";
            initType();
        });

        binding.imageButton7.setOnClickListener(view -> {
            shape = "sun";
            initType();
        });

        binding.imageButton5.setOnClickListener(view -> {
            shape = "moon";
            initType();
        });

        binding.imageButton6.setOnClickListener(view -> {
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
            // In update mode, apply runs functionApply straight away when AdsManager.isAdsEnabled() is
            // true. Otherwise it runs functionApply as the callback passed to showInterstitial.
            applyConfirm.setOnClickListener(view -> {
                confirmDialog.dismiss();
                if (AdsManager.isAdsEnabled()) {
                    if (mode.equals("update")) {
                        functionApply();
                    } else {
                        showTitleDialog();
                    }
                } else {
                    AdsManager.showInterstitialAd(MainEdgeWallActivity.this, SetAdData.SHOW_INTER_UPDATE_EDGE_WALLPAPER, () -> functionApply());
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
        binding.customEdgeImage.setEdgeSource(checkBackground, colorBg, linkBg);
        if (isMyServiceRunning(MyWallpaperWindowEdgeService.class)) {
            Intent intent = new Intent(Const.changeWindowManagerAction);
            intent.putExtra("ControlWindow", "All");
            sendBroadcast(intent);
        }


    }

    private void settingNotch() {
        binding.switch3.setChecked(notchSelect);
        binding.panelLayout7.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both top and bottom bars share this maximum. Example: a 1080-pixel-wide display gives
        // 1080 / 2 - 200 = 340, which is above the 50 floor the handlers apply.
        int notchTemp = displayMetrics.widthPixels / 2 - 200;
        // Each maximum is set before its progress, because SeekBar clamps progress to the current
        // maximum.
        binding.seekBar18.setMax(notchTemp);
        binding.seekBar17.setMax(notchTemp);
        binding.seekBar3.setMax(150);

        binding.seekBar18.setProgress(notchTop);
        binding.seekBar17.setProgress(notchBottom);
        binding.seekBar12.setProgress(notchRadiusTop);
        binding.seekBar11.setProgress(notchBottom - notchRadiusBottom);
        binding.seekBar3.setProgress(notchHeight);
        // Overrides the unconditional VISIBLE above, so the notch panel shows only when
        // notchSelect is true.
        binding.panelLayout7.setVisibility(notchSelect ? View.VISIBLE : View.GONE);
        binding.edgeBorderLightView.configureAnimation(notchSelect, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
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
                binding.switch1.setChecked(false);
                binding.panelLayout5.setVisibility(View.GONE);
                if (binding.edgeCheckBox5.isChecked()) {
                    binding.edgeCheckBox5.setChecked(false);
                }
                binding.panelLayout13.setVisibility(View.GONE);
                binding.edgeCheckBox1.setChecked(true);
            } else {
                binding.switch1.setChecked(true);
                binding.panelLayout5.setVisibility(View.VISIBLE);
                if (notchShape.equals("circle")) {
                    binding.textLabel7.setText(getResources().getString(R.string.J1));
                    binding.edgeCheckBox1.setChecked(true);
                    binding.edgeCheckBox5.setChecked(false);
                    binding.panelLayout13.setVisibility(View.GONE);
                    binding.textLabel2.setVisibility(View.GONE);
                    binding.seekBar4.setVisibility(View.GONE);
                } else if (notchShape.equals("round")) {
                    binding.textLabel7.setText(getResources().getString(R.string.R));
                    binding.panelLayout13.setVisibility(View.VISIBLE);
                    binding.textLabel2.setVisibility(View.VISIBLE);
                    binding.seekBar4.setVisibility(View.VISIBLE);
                    binding.edgeCheckBox1.setChecked(false);
                    binding.edgeCheckBox5.setChecked(true);
                }
            }
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Hole position ranges follow the display size in pixels. Radius bars cap at 200 and the
        // corner bar at 70.
        binding.seekBar1.setMax(width);
        binding.seekBar1.setProgress(notchX);
        binding.seekBar2.setMax(height);
        binding.seekBar2.setProgress(notchY);
        binding.seekBar5.setMax(200);
        binding.seekBar6.setMax(200);
        binding.seekBar6.setProgress(notchRadiusY);
        binding.seekBar5.setProgress(notchRadiusX);
        binding.seekBar4.setMax(70);
        binding.seekBar4.setProgress(notchCorner);
        binding.edgeBorderLightView.configureBorder(notchShape, notchX, notchY, notchRadiusX, notchRadiusY, notchCorner);
    }

    private void settingInfility() {
        // As with the hole, null becomes "No" without touching the toggles. Unknown non-"No"
        // values turn the toggle on and pick neither U nor V.
        if (infilityShape == null) {
            infilityShape = "No";
        } else {
            if (infilityShape.equals("No")) {
                binding.switch2.setChecked(false);
                binding.panelLayout6.setVisibility(View.GONE);
                if (binding.edgeCheckBox3.isChecked()) {
                    binding.edgeCheckBox3.setChecked(false);
                }
                binding.edgeCheckBox2.setChecked(true);
            } else {
                binding.switch2.setChecked(true);
                binding.panelLayout6.setVisibility(View.VISIBLE);
                if (infilityShape.equals("infilityU")) {
                    binding.textLabel3.setVisibility(View.GONE);
                    binding.seekBar9.setVisibility(View.GONE);
                    binding.edgeCheckBox2.setChecked(true);
                    binding.edgeCheckBox3.setChecked(false);
                } else if (infilityShape.equals("infilityV")) {
                    binding.edgeCheckBox2.setChecked(false);
                    binding.edgeCheckBox3.setChecked(true);
                    binding.textLabel3.setVisibility(View.VISIBLE);
                    binding.seekBar9.setVisibility(View.VISIBLE);
                }
            }
        }
        // Maximums are set before progress so the stored values are not clamped by a smaller
        // default maximum.
        binding.seekBar10.setMax(150);
        binding.seekBar7.setMax(100);
        binding.seekBar8.setMax(100);
        binding.seekBar9.setMax(100);
        binding.seekBar10.setProgress(infilityWidth);
        binding.seekBar7.setProgress(infilityHeight);
        binding.seekBar8.setProgress(infilityRadiusTop);
        binding.seekBar9.setProgress(infilityRadiusBottom);
        binding.edgeBorderLightView.configureLight(infilityShape, infilityWidth, infilityHeight, infilityRadiusTop, infilityRadiusBottom);
    }

    private void settingSeekBar() {
        binding.seekBar15.setProgress(size);
        // Inverse of the r1 handler's halving. Example: stored speed 3 shows as progress 6.
        binding.seekBar16.setProgress(speed * 2);
        binding.seekBar14.setProgress(cornerTop);
        binding.seekBar13.setProgress(cornerBottom);
        binding.edgeBorderLightView.setLightWidth(size);
        binding.edgeBorderLightView.setSpeed(speed);
        binding.edgeBorderLightView.setAnimateSize(cornerTop, cornerBottom);
    }

    private void colorBorder() {
        // Each colour is reduced to "#RRGGBB" with its alpha dropped, then parsed back, so the
        // swatches are always drawn fully opaque.
        binding.squareEdgeImage1.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[0])));
        binding.squareEdgeImage2.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[1])));
        binding.squareEdgeImage3.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[2])));
        binding.squareEdgeImage4.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[3])));
        binding.squareEdgeImage5.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[4])));
        binding.squareEdgeImage6.setBackgroundColor(Color.parseColor(convertIntToHex(colorPicture[5])));


        // The six colours are saved as "#RRGGBB" strings. loadSavedSettings later copies these
        // keys into the KEY_SAVE_COLOR_* keys.
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_01, convertIntToHex(colorPicture[0]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_02, convertIntToHex(colorPicture[1]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_03, convertIntToHex(colorPicture[2]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_04, convertIntToHex(colorPicture[3]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_05, convertIntToHex(colorPicture[4]));
        MySharePreferencesEdge.putString(this, MySharePreferencesEdge.KEY_COLOR_06, convertIntToHex(colorPicture[5]));
        binding.edgeBorderLightView.setColors(colorPicture);
    }

    public void initType() {
        // Applies the current shape in four steps: highlight its icon, pass it to binding.edgeBorderLightView,
        // persist it, and broadcast "Border" while KEY_SERVICE_ENABLE is true.
        highlightShape(shape);
        binding.edgeBorderLightView.setShape(shape);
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
        binding.imageButton4.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton2.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton3.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton7.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton5.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton6.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.imageButton20.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton12.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton25.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton21.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton22.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.imageButton17.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton30.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton19.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton16.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton15.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton26.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton14.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton18.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton24.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton23.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.imageButton28.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton29.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton13.setColorFilter(ContextCompat.getColor(this, R.color.z));

        binding.imageButton8.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton9.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton10.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton11.setColorFilter(ContextCompat.getColor(this, R.color.z));
        binding.imageButton27.setColorFilter(ContextCompat.getColor(this, R.color.z));
        switch (shape) {
            case "line":
                binding.imageButton4.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "flowerart":
                binding.imageButton20.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "flowerart1":
                binding.imageButton21.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "flowerart2":
                binding.imageButton22.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "bird":
                binding.imageButton12.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "dolphin":
                binding.imageButton17.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "tree":
                binding.imageButton30.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "emoji":
                binding.imageButton19.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "clouds":
                binding.imageButton16.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "moon1":
                binding.imageButton25.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "chrismistree":
                binding.imageButton15.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "skull":
                binding.imageButton26.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "butterfly":
                binding.imageButton14.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "dragon":
                binding.imageButton18.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "hand":
                binding.imageButton24.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "foot":
                binding.imageButton23.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "spaceship":
                binding.imageButton28.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "star":
                binding.imageButton29.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "blade":
                binding.imageButton13.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "art1":
                binding.imageButton8.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "art2":
                binding.imageButton9.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "art3":
                binding.imageButton10.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "art4":
                binding.imageButton11.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "skull2":
                binding.imageButton27.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;

            case "heart":
                binding.imageButton3.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "dot":
                binding.imageButton2.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "sun":
                binding.imageButton7.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "moon":
                binding.imageButton5.setColorFilter(ContextCompat.getColor(this, R.color.t));
                break;
            case "snow":
                binding.imageButton6.setColorFilter(ContextCompat.getColor(this, R.color.t));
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
                binding.customEdgeImage.setEdgeSource(checkBackground, colorBg, linkBg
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
                    binding.customEdgeImage.setEdgeSource(checkBackground, colorBg, linkBg);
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
            binding.customEdgeImage.setEdgeSource(checkBackground, colorBg, linkBg);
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
                            binding.squareEdgeImage1.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_01, "#" + envelope.getHexCode());
                            colorPicture[0] = envelope.getColor();
                            colorPicture[6] = envelope.getColor();
                        } else if (type.equals("color2")) {
                            binding.squareEdgeImage2.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_02, "#" + envelope.getHexCode());
                            colorPicture[1] = envelope.getColor();
                        } else if (type.equals("color3")) {
                            binding.squareEdgeImage3.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_03, "#" + envelope.getHexCode());
                            colorPicture[2] = envelope.getColor();
                        } else if (type.equals("color4")) {
                            binding.squareEdgeImage4.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_04, "#" + envelope.getHexCode());
                            colorPicture[3] = envelope.getColor();
                        } else if (type.equals("color5")) {
                            binding.squareEdgeImage5.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_05, "#" + envelope.getHexCode());
                            colorPicture[4] = envelope.getColor();
                        } else if (type.equals("color6")) {
                            binding.squareEdgeImage6.setBackgroundColor(envelope.getColor());
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_06, "#" + envelope.getHexCode());
                            colorPicture[5] = envelope.getColor();
                        } else if (type.equals("colorBG")) {
                            // Preference strings are built as "#" plus the envelope's hex code.
                            // Swatches and colorPicture take the integer colour.
                            MySharePreferencesEdge.putString(MainEdgeWallActivity.this, MySharePreferencesEdge.KEY_COLOR_BACKGROUND, "#" + envelope.getHexCode());

                            MySharePreferencesEdge.putInt(MySharePreferencesEdge.KEY_CHECK_BACKGROUND, 0, MainEdgeWallActivity.this);
                            checkBackground = 0;
                            colorBg = "#" + envelope.getHexCode();
                            binding.customEdgeImage.setEdgeSource(checkBackground, colorBg, linkBg);

                        }
                        // Runs after any choice, including swatch colours, so binding.customEdgeImage and
                        // binding.thumbnailImage become visible. All colours are then pushed again and "Color"
                        // is broadcast while the service is enabled.
                        binding.customEdgeImage.setVisibility(View.VISIBLE);
                        binding.thumbnailImage.setVisibility(View.VISIBLE);
                        binding.edgeBorderLightView.setColors(colorPicture);
                        if (MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, MainEdgeWallActivity.this)) {
                            Intent intent = new Intent(Const.changeWindowManagerAction);
                            intent.putExtra("ControlWindow", "Color");
                            sendBroadcast(intent);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.d), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).attachAlphaSlideBar(true).attachBrightnessSlideBar(true);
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
        int heightAdvanced = binding.panelLayout12.getHeight();
        int heightStyle = binding.panelLayout3.getHeight();
        int heightMenu = binding.panelLayout4.getHeight();
        binding.edgeCheckBox4.setChecked(true);
        move(binding.panelLayout12, 0, heightMenu / 2.0f - heightAdvanced, 500);
        move(binding.panelLayout3, 0, -heightMenu / 2.0f + heightStyle, 500);
        binding.panelLayout4.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                binding.panelLayout4.setVisibility(View.INVISIBLE);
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
