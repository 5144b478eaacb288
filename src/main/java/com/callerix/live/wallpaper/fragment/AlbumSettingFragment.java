/*
 * Settings screen for the automatic album-wallpaper changer: it reads flags from two preference
 * stores (SharePrefUtils and Utils with Constants keys), shows them in switches, radios, seek
 * bars, spinners and a number field, and writes every user change back. onCreateView loads the
 * album folder list, then bindViews restores each control's state before setListeners attaches
 * handlers, so restoring does not fire the handlers. Tapping the album row launches the system
 * live-wallpaper picker for MyWallpaperService, and a RESULT_OK answer turns the
 * "auto_change_wallpaper" flag on. updateAutoChangeViews keeps the active key, the master switch
 * and the options panel in line with that flag.
 */
package com.callerix.live.wallpaper.fragment;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.AlbumHomeActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.service.LiveWallpaperInstances;
import com.callerix.live.wallpaper.service.MyWallpaperService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.callerix.live.wallpaper.wallpaperdownload.WallpaperHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * One fragment acts as listener for seek bars, spinners, check changes, clicks, shared-preference
 * changes and text edits, so each shared callback tells its sources apart by view id.
 */
@SuppressLint({})
public class AlbumSettingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener, TextWatcher {
    // Static, so the album name given to the latest newInstance call is shared by every instance;
    // requestLiveWallpaper passes it to the static-wallpaper dialog.
    static String albumName;
    // Time from SystemClock.elapsedRealtime of the last accepted album-row tap, used to drop taps
    // that arrive within 1000 ms of it.
    private long mLastClickTime = 0;
    // Launches the live-wallpaper picker; the answer comes back in onWallpaperResult.
    private final ActivityResultLauncher<Intent> activityLauncher;
    private Switch blurWallpaperSwitch;
    private SeekBar blurProgressBar;
    private SeekBar darkProgressBar;
    ImageView backButton;
    ConstraintLayout clickableLayout;
    private Switch autoChangeSwitch;
    private Spinner albumSpinner;
    private ImageView albumThumbnail;
    private EditText timerValueEdit;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private TextView albumNameText;
    private TextView statusText;
    private RelativeLayout autoChangeLayout;
    // Raw list of album folder entries, each a File; stays null when the external files directory
    // is unavailable.
    private ArrayList albumFiles;
    private Spinner timerSpinner;
    private Switch timerSwitch;
    private Switch lockScreenSwitch;
    private Switch homeScreenSwitch;
    private Switch thirdOptionSwitch;
    private Switch darkWallpaperSwitch;
    private Context context;
    private Snackbar snackbar;
    private Constants keys;
    TextView hintText;
    ImageView chevronImage;
    LinearLayout adContainer;
    ShimmerFrameLayout shimmerLayout;
    // The spinner position chosen here is stored as "timer_type", so the order of these labels is
    // part of the saved data; position 0 is the header and cannot be picked.
    String[] timerUnits = {"Timer Off", "Seconds", "Minutes", "Hour", "Day", "Week"};

    public AlbumSettingFragment() {
        // Registration has to happen before the fragment is created, which is why it sits in the
        // constructor rather than in onCreateView.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onWallpaperResult
        );
    }

    public static AlbumSettingFragment newInstance(boolean isOpenWallPaper, String albumName) {
        // Set before the fragment exists, so a later newInstance call overwrites the name for any
        // fragment already shown.
        AlbumSettingFragment.albumName = albumName;
        AlbumSettingFragment fragment = new AlbumSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_open_service", isOpenWallPaper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field counts as 0, so clearing the box stores 0 instead of failing to parse.
        // For example, "12" stores 12. "99999999999" overflows int, so the catch puts back the
        // stored value (default 5); that replace fires this method again, and the number it puts
        // back parses.
        String editable = s.toString();
        String timerValue = editable.isEmpty() ? "0" : editable;
        try {
            SharePrefUtils.putInt("timer_value", Integer.parseInt(timerValue));
        } catch (Exception e) {
            e.getLocalizedMessage();
            s.replace(0, s.length(), String.valueOf(SharePrefUtils.getInt("timer_value", 5)));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Only the master switch and the two radios still reach this method, because setListeners
    // later gives the other switches their own handlers; the id branches for those switches are
    // not reached through the listeners set up here. The two radios act as a mutual-exclusion
    // pair: checking one clears the other and its pref.
    private void handleCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.j5) {
            firstRadio.setChecked(isChecked);
            Utils.setBooleanPref(getContext(), keys.getDoubleTapKey(), isChecked);
            if (isChecked) {
                secondRadio.setChecked(false);
                Utils.setBooleanPref(getContext(), keys.getShakeKey(), false);
                return;
            }
        } else {
            if (buttonView.getId() != R.id.k5) {
                if (buttonView.getId() == R.id.O6) {

                    // Turning the master switch off also unchecks every option through
                    // setOptionsEnabled, and those setChecked calls fire the option handlers,
                    // which clear their own prefs and seek-bar progress.
                    setOptionsEnabled(isChecked);
                    if (!isChecked) {
                        SharePrefUtils.putBoolean("dark_wallpaper", false);
                        SharePrefUtils.putBoolean("blur_wallpaper", false);
                        autoChangeSwitch.setChecked(false);
                    }
                    SharePrefUtils.putBoolean("auto_change_wallpaper", isChecked);
                    statusText.setText(getActivity().getResources().getText(isChecked
                            ? R.string.F1 : R.string.E1));
                    Utils.setBooleanPref(getContext(), keys.getActiveKey(), isChecked);
                    if (isChecked) {
                        // Enabling with no album saved leaves the changer without a source, so the
                        // snackbar asks the user to pick one.
                        if (TextUtils.isEmpty(Utils.getStringPref(getContext(), keys.getAlbumKey()))) {
                            showSnackbar();
                        }
                    } else {
                        // When switching off, the current wallpaper file is drawn again through
                        // WallpaperHelper, and any album snackbar still on screen is closed.
                        WallpaperHelper.getInstance(getActivity().getApplicationContext())
                                .drawBitmap(LiveWallpaperInstances.getFileName(getContext()), 1);
                        // Dismiss Snackbar if it's showing
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                    // Syncs the active key, the options panel and the hint from the flag just
                    // written.
                    updateAutoChangeViews();
                    return;
                }
                if (buttonView.getId() == R.id.T6) {
                    Utils.setBooleanPref(getContext(), keys.getScreenKey(), isChecked);
                    return;
                }
                if (buttonView.getId() == R.id.V6) {
                    Utils.setBooleanPref(getContext(), keys.getVibrateKey(), isChecked);
                    return;
                }
                if (buttonView.getId() == R.id.S6) {
                    Utils.setBooleanPref(getContext(), keys.getRandomKey(), isChecked);
                    return;
                }
                if (buttonView.getId() == R.id.R6) {
                    Utils.setBooleanPref(getContext(), keys.getDarkenLiveWallpaperKey(), isChecked);
                    return;
                }
                if (buttonView.getId() == R.id.Q6) {
                    Utils.setBooleanPref(getContext(), keys.getBlurLiveWallpaperKey(), isChecked);
                    return;
                } else if (buttonView.getId() == R.id.U6) {
                    Utils.setBooleanPref(getContext(), keys.getTimerKey(), isChecked);
                    return;
                } else {
                    return;
                }
            }
            // Mirror of the first-radio branch: checking the second radio clears the first radio
            // and the double-tap pref, so at most one of the pair stays set.
            secondRadio.setChecked(isChecked);
            Utils.setBooleanPref(getContext(), keys.getShakeKey(), isChecked);
            if (isChecked) {
                firstRadio.setChecked(false);
                Utils.setBooleanPref(getContext(), keys.getDoubleTapKey(), false);
                return;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        handleCheckChanged(buttonView, isChecked);
    }


    // Attached as the touch listener of secondRadio: when the touched radio is already checked it
    // clears firstRadio and returns true, which consumes the touch so the checked radio is not
    // toggled again.
    private boolean onFirstRadioTouched(View v, MotionEvent n) {
        if (((RadioButton) v).isChecked()) {
            secondRadio.setChecked(false);
            return true;
        }
        return false;
    }

    // Attached to firstRadio: same rule as above with the roles swapped.
    private boolean onSecondRadioTouched(View v, MotionEvent n) {
        if (((RadioButton) v).isChecked()) {
            firstRadio.setChecked(false);
            return true;
        }
        return false;
    }

    // The timer spinner and value field are editable only while the timer switch is on; the pref
    // follows the switch.
    private void onTimerSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            timerSpinner.setEnabled(true);
            timerValueEdit.setEnabled(true);
        } else {
            timerSpinner.setEnabled(false);
            timerValueEdit.setEnabled(false);
        }
        Utils.setBooleanPref(getContext(), keys.getTimerKey(), isChecked);
    }

    // Turning blur off also resets the seek bar and the stored progress to 0, so switching it on
    // again starts from no blur.
    private void onBlurWallpaperChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            blurProgressBar.setEnabled(true);
            SharePrefUtils.putBoolean("blur_wallpaper", true);
            Utils.setBooleanPref(getContext(), keys.getBlurLiveWallpaperKey(), true);
        } else {
            blurProgressBar.setEnabled(false);
            blurProgressBar.setProgress(0);
            SharePrefUtils.putBoolean("blur_wallpaper", false);
            SharePrefUtils.putInt("blur_wallpaper_progress", 0);
            Utils.setBooleanPref(getContext(), keys.getBlurLiveWallpaperKey(), false);
        }
    }

    // Handlers for the third option, lock-screen and home-screen switches each store one boolean
    // under a Constants key; the key names used here are not the switch names (the lock-screen
    // switch writes the vibrate key).
    private void onThirdOptionChanged(CompoundButton buttonView, boolean isChecked) {
        Utils.setBooleanPref(getContext(), keys.getRandomKey(), isChecked);
    }

    private void onLockScreenChanged(CompoundButton buttonView, boolean isChecked) {
        Utils.setBooleanPref(getContext(), keys.getVibrateKey(), isChecked);
    }

    private void onHomeScreenChanged(CompoundButton buttonView, boolean isChecked) {
        Utils.setBooleanPref(getContext(), keys.getScreenKey(), isChecked);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the album row is handled here; the back button has its own listener.
        if (v.getId() == R.id.r0) {
            // Debounce: with a tap accepted at 5000 ms, a second tap at 5600 ms is ignored, and
            // one at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The picker is only opened when album folders exist and one is saved; otherwise a
            // toast tells the user which of the two is missing.
            if (albumFiles != null && !albumFiles.isEmpty()) {
                String selectedAlbum = Utils.getStringPref(getContext(), keys.getAlbumKey());
                if (!TextUtils.isEmpty(selectedAlbum)) {
                    // Sets a flag in the ad library before leaving for the system picker.
                    AppDataUtils.disableAppOpenAd = true;
                    requestLiveWallpaper();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.t1), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.s1), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Same pattern as the blur handler: turning dark off disables the seek bar and resets progress
    // and the stored value to 0.
    private void onDarkWallpaperChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            darkProgressBar.setEnabled(true);
            SharePrefUtils.putBoolean("dark_wallpaper", true);
            Utils.setBooleanPref(getContext(), keys.getDarkenLiveWallpaperKey(), true);
        } else {
            darkProgressBar.setEnabled(false);
            darkProgressBar.setProgress(0);
            SharePrefUtils.putBoolean("dark_wallpaper", false);
            SharePrefUtils.putInt("dark_wallpaper_progress", 0);
            Utils.setBooleanPref(getContext(), keys.getDarkenLiveWallpaperKey(), false);
        }
    }


    // Only RESULT_OK counts as the wallpaper being set. The analytics event is still logged when
    // the activity is gone, but the toast, flag and views are only updated while attached.
    private void onWallpaperResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.r), Toast.LENGTH_SHORT).show();
                // Setting the flag and then calling updateAutoChangeViews checks the master
                // switch, which fires handleCheckChanged to enable the options and show the
                // snackbar if no album is saved.
                SharePrefUtils.putBoolean("auto_change_wallpaper", true);
                updateAutoChangeViews();
                // The rate dialog is posted one second (1000 ms) later, after the confirmation
                // toast.
                new Handler().postDelayed(this::showRateDialog, (long) 1000);
            }
            CustomFirebaseEventUtils.logEvent(getActivity(), "AlbumWallpaper_used", "", "");
        }
    }

    // Shown only while "rate_app" is false; any exception from the dialog is caught and logged so
    // it cannot crash the screen.
    private void showRateDialog() {
        try {
            if (!SharePrefUtils.getBoolean("rate_app", false)) {
                new CustomRateDialog().showRateDialog(getActivity(), null);
            }
        } catch (Exception e) {
            LogUtils.log("", "");
        }
    }

    // Returns early while the master switch is in the activated view state, which is separate from
    // its checked state.
    private void requestLiveWallpaper() {
        if (autoChangeSwitch.isActivated()) {
            return;
        }
        try {
            // The out-of-app flag is written before the picker opens, so it is already set when
            // the app goes to the background.
            SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName componentChooseWallpaper = new ComponentName(context, MyWallpaperService.class);
            // Passing the service component makes the system open the preview for this wallpaper
            // instead of the generic chooser.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentChooseWallpaper);
            activityLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            // Devices with no live-wallpaper picker get the static wallpaper dialog instead;
            // context is the host activity here, which makes the cast valid.
            DialogUtils.showStaticWallpaperDialog((Activity) context, albumName, null);
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.a1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: context must be set before updateAlbumList reads the external files dir,
        // and albumFiles must be loaded before bindViews, whose updateSpinners builds the album
        // spinner from it.
        View rootView = inflater.inflate(R.layout.c0, container, false);
        Toolbar toolBar = rootView.findViewById(R.id.l7);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
        keys = Constants.getInstance();
        shimmerLayout = rootView.findViewById(R.id.o6);
        adContainer = rootView.findViewById(R.id.D3);
        context = getActivity();
        AdsManager.showBannerAd(requireActivity(),adContainer, shimmerLayout, SetAdData.SHOW_BANNER_AUTO_CHANGE_WALLPAPER_SETTING_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER, null);
        updateAlbumList();
        // Paired with the unregister in onDestroyView, so each created view registers once.
        Utils.getPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
        bindViews(rootView);
        // Both branches enable or disable the options from the stored auto-change flag. This runs
        // after setListeners, so disabling here fires the option handlers.
        if (Utils.getBooleanPref(getContext(), keys.getActiveKey())) {
            setOptionsEnabled(SharePrefUtils.getBoolean("auto_change_wallpaper", false));
        } else {
            setOptionsEnabled(SharePrefUtils.getBoolean("auto_change_wallpaper", false));
            if (Utils.getBooleanPref(getContext(), keys.getActiveKey())
                    && TextUtils.isEmpty(Utils.getStringPref(getContext(), keys.getAlbumKey()))) {
                showSnackbar();
            }
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        clickableLayout = rootView.findViewById(R.id.r0);
        autoChangeSwitch = rootView.findViewById(R.id.O6);
        autoChangeLayout = rootView.findViewById(R.id.E5);
        statusText = rootView.findViewById(R.id.P6);
        lockScreenSwitch = rootView.findViewById(R.id.V6);
        homeScreenSwitch = rootView.findViewById(R.id.T6);
        thirdOptionSwitch = rootView.findViewById(R.id.S6);
        darkWallpaperSwitch = rootView.findViewById(R.id.R6);
        blurWallpaperSwitch = rootView.findViewById(R.id.Q6);
        timerSwitch = rootView.findViewById(R.id.U6);
        secondRadio = rootView.findViewById(R.id.k5);
        firstRadio = rootView.findViewById(R.id.j5);
        darkProgressBar = rootView.findViewById(R.id.g6);
        blurProgressBar = rootView.findViewById(R.id.f6);
        chevronImage = rootView.findViewById(R.id.q3);
        hintText = rootView.findViewById(R.id.U7);
        backButton = rootView.findViewById(R.id.p3);

        backButton.setOnClickListener(v -> onBackClicked(v));

        albumNameText = rootView.findViewById(R.id.Y6);
        timerValueEdit = rootView.findViewById(R.id.T0);
        albumThumbnail = rootView.findViewById(R.id.n1);
        albumSpinner = rootView.findViewById(R.id.E6);
        timerSpinner = rootView.findViewById(R.id.F6);

        // The field is set twice; the value kept is the "timer_value" from SharePrefUtils (default
        // 5), because the second setText overwrites the first.
        timerValueEdit.setText("" + Utils.getIntPref(getContext(), keys.getTimerValueKey()));
        int timerValue = SharePrefUtils.getInt("timer_value", 5);
        timerValueEdit.setText(String.valueOf(timerValue));
        blurProgressBar.setProgress(SharePrefUtils.getInt("blur_wallpaper_progress", 0));
        darkProgressBar.setProgress(SharePrefUtils.getInt("dark_wallpaper_progress", 0));
        lockScreenSwitch.setChecked(Utils.getBooleanPref(getContext(), keys.getVibrateKey()));
        autoChangeSwitch.setChecked(SharePrefUtils.getBoolean("auto_change_wallpaper", false));
        thirdOptionSwitch.setChecked(Utils.getBooleanPref(getContext(), keys.getRandomKey()));
        homeScreenSwitch.setChecked(Utils.getBooleanPref(getContext(), keys.getScreenKey()));
        secondRadio.setChecked(Utils.getBooleanPref(getContext(), keys.getShakeKey()));
        firstRadio.setChecked(Utils.getBooleanPref(getContext(), keys.getDoubleTapKey()));
        darkWallpaperSwitch.setChecked(Utils.getBooleanPref(getContext(), keys.getDarkenLiveWallpaperKey()));
        darkWallpaperSwitch.setChecked(SharePrefUtils.getBoolean("dark_wallpaper", false));
        blurWallpaperSwitch.setChecked(SharePrefUtils.getBoolean("blur_wallpaper", false));
        timerSwitch.setChecked(Utils.getBooleanPref(getContext(), keys.getTimerKey()));
        // Each dependent control is enabled to match its restored switch, and the pref is written
        // back so both stores agree. For example, dark restored as true enables the dark seek bar
        // and stores true under the darken key.
        if (timerSwitch.isChecked()) {
            timerSpinner.setEnabled(true);
            timerValueEdit.setEnabled(true);
            Utils.setBooleanPref(getContext(), keys.getTimerKey(), true);
        } else {
            timerSpinner.setEnabled(false);
            timerValueEdit.setEnabled(false);
            Utils.setBooleanPref(getContext(), keys.getTimerKey(), false);
        }
        if (darkWallpaperSwitch.isChecked()) {
            darkProgressBar.setEnabled(true);
            darkProgressBar.setEnabled(darkWallpaperSwitch.isChecked());
            SharePrefUtils.putBoolean("dark_wallpaper", darkWallpaperSwitch.isChecked());
            Utils.setBooleanPref(getContext(), keys.getDarkenLiveWallpaperKey(), true);
        } else {
            darkProgressBar.setEnabled(false);
            Utils.setBooleanPref(getContext(), keys.getDarkenLiveWallpaperKey(), false);
        }
        if (blurWallpaperSwitch.isChecked()) {
            blurProgressBar.setEnabled(true);
            blurProgressBar.setEnabled(blurWallpaperSwitch.isChecked());
            SharePrefUtils.putBoolean("blur_wallpaper", blurWallpaperSwitch.isChecked());
            Utils.setBooleanPref(getContext(), keys.getBlurLiveWallpaperKey(), true);
        } else {
            blurProgressBar.setEnabled(false);
            Utils.setBooleanPref(getContext(), keys.getBlurLiveWallpaperKey(), false);
        }
        // Numeric input type is set on focus, so the keyboard that comes up shows digits.
        timerValueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Code to show keyboard on focus of the EditText
                    timerValueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(timerValueEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Listeners are attached after every control holds its restored value, so restoring does
        // not write prefs back through the handlers.
        updateSpinners();
        setListeners();
        updateAutoChangeViews();
    }


    // A CompoundButton keeps only one check listener, so the method-reference calls below replace
    // the earlier this registrations for the dark, blur, timer, third-option, home and lock
    // switches; only the master switch and the two radios keep this.
    private void setListeners() {
        autoChangeSwitch.setOnCheckedChangeListener(this);
        lockScreenSwitch.setOnCheckedChangeListener(this);
        homeScreenSwitch.setOnCheckedChangeListener(this);
        thirdOptionSwitch.setOnCheckedChangeListener(this);
        darkWallpaperSwitch.setOnCheckedChangeListener(this);
        blurWallpaperSwitch.setOnCheckedChangeListener(this);
        timerSwitch.setOnCheckedChangeListener(this);
        clickableLayout.setOnClickListener(this);

        darkWallpaperSwitch.setOnCheckedChangeListener(this::onDarkWallpaperChanged);
        blurWallpaperSwitch.setOnCheckedChangeListener(this::onBlurWallpaperChanged);
        timerSwitch.setOnCheckedChangeListener(this::onTimerSwitchChanged);

        // The touch listeners are crossed on purpose: each radio's touch clears the other radio.
        secondRadio.setOnCheckedChangeListener(this);
        secondRadio.setOnTouchListener(this::onFirstRadioTouched);

        firstRadio.setOnCheckedChangeListener(this);
        firstRadio.setOnTouchListener(this::onSecondRadioTouched);

        thirdOptionSwitch.setOnCheckedChangeListener(this::onThirdOptionChanged);
        homeScreenSwitch.setOnCheckedChangeListener(this::onHomeScreenChanged);
        lockScreenSwitch.setOnCheckedChangeListener(this::onLockScreenChanged);

        darkProgressBar.setOnSeekBarChangeListener(this);
        blurProgressBar.setOnSeekBarChangeListener(this);
        albumSpinner.setOnItemSelectedListener(this);
        timerSpinner.setOnItemSelectedListener(this);
        timerValueEdit.addTextChangedListener(this);
    }


    // Single place that maps the "auto_change_wallpaper" flag to the active key, the options
    // panel, the hint and the master switch; setChecked fires handleCheckChanged only when the
    // switch state actually changes.
    private void updateAutoChangeViews() {
        if (!SharePrefUtils.getBoolean("auto_change_wallpaper", false)) {
            Utils.setBooleanPref(getContext(), keys.getActiveKey(), false);
            autoChangeLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            chevronImage.setVisibility(View.VISIBLE);
            autoChangeSwitch.setChecked(false);
        } else {
            Utils.setBooleanPref(getContext(), keys.getActiveKey(), true);
            autoChangeLayout.setVisibility(View.VISIBLE);
            autoChangeSwitch.setChecked(true);
            hintText.setVisibility(View.GONE);
            chevronImage.setVisibility(View.GONE);
        }
    }

    // Disabling also unchecks every option before greying it out; enabling leaves the checked
    // states as they are.
    private void setOptionsEnabled(boolean isEnabled) {
        lockScreenSwitch.setEnabled(isEnabled);
        homeScreenSwitch.setEnabled(isEnabled);
        secondRadio.setEnabled(isEnabled);
        firstRadio.setEnabled(isEnabled);
        if (!isEnabled) {
            darkWallpaperSwitch.setChecked(isEnabled);
            timerSwitch.setChecked(isEnabled);
            blurWallpaperSwitch.setChecked(isEnabled);
            lockScreenSwitch.setChecked(isEnabled);
            homeScreenSwitch.setChecked(isEnabled);
            thirdOptionSwitch.setChecked(isEnabled);
            secondRadio.setChecked(isEnabled);
            firstRadio.setChecked(isEnabled);
        }
        thirdOptionSwitch.setEnabled(isEnabled);
        timerSwitch.setEnabled(isEnabled);
        darkWallpaperSwitch.setEnabled(isEnabled);
        blurWallpaperSwitch.setEnabled(isEnabled);
        secondRadio.setEnabled(isEnabled);
        firstRadio.setEnabled(isEnabled);
    }


    // Three cases set the album label: no folders (string s1, color z), a saved album (its name,
    // color r, drawable X, then return), or folders with none saved (string t1, color z). Both
    // paths then build the same album and timer spinners.
    private void updateSpinners() {
        if (albumFiles == null || albumFiles.isEmpty()) {
            albumNameText.setText(getActivity().getResources().getString(R.string.s1));
            albumNameText.setTextColor(getActivity().getResources().getColor(R.color.z, null));
        } else if (!TextUtils.isEmpty(Utils.getStringPref(getContext(), keys.getAlbumKey()))) {
            albumNameText.setText(Utils.getStringPref(getContext(), keys.getAlbumKey()));
            albumNameText.setTextColor(getActivity().getResources().getColor(R.color.r, null));
            albumThumbnail.setImageResource(R.drawable.X);
            albumThumbnail.setColorFilter(getActivity().getResources().getColor(R.color.r, null), PorterDuff.Mode.MULTIPLY);
            ArrayAdapter finalAdapter = createAdapter(buildAlbumNames());
            finalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            albumSpinner.setAdapter(finalAdapter);
            // The selection is posted so it runs after the adapter has been attached. The
            // setSelection call can reach onItemSelected, which stores the album name again.
            albumSpinner.post(new Runnable() {
                public void run() {
                    albumSpinner.setSelection(findSelectedAlbumIndex());
                }
            });
            ArrayAdapter timerAdapter = createAdapter(Arrays.asList(timerUnits));
            timerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            timerSpinner.setAdapter(timerAdapter);
            timerSpinner.post(new Runnable() {
                public void run() {
                    // Restores the saved timer unit index, default 0, which leaves the header
                    // shown.
                    timerSpinner.setSelection(SharePrefUtils.getInt("timer_type", 0));
                }
            });
            return;
        } else {
            albumNameText.setText(getActivity().getResources().getString(R.string.t1));
            albumNameText.setTextColor(getActivity().getResources().getColor(R.color.z, null));
        }
        albumThumbnail.setImageResource(R.drawable.a0);
        albumThumbnail.setColorFilter(getActivity().getResources().getColor(R.color.z, null), PorterDuff.Mode.MULTIPLY);
        ArrayAdapter finalAdapter = createAdapter(buildAlbumNames());
        finalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        albumSpinner.setAdapter(finalAdapter);
        albumSpinner.post(new Runnable() {
            public void run() {
                albumSpinner.setSelection(findSelectedAlbumIndex());
            }
        });
        ArrayAdapter timerAdapter = createAdapter(Arrays.asList(timerUnits));
        timerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timerSpinner.setAdapter(timerAdapter);
        timerSpinner.post(new Runnable() {
            public void run() {
                timerSpinner.setSelection(SharePrefUtils.getInt("timer_type", 0));
            }
        });
    }

    // Position 0 of the spinner is the header item, so album positions start at 1.
    private int findSelectedAlbumIndex() {
        if (albumFiles == null || albumFiles.isEmpty()) {
            return 0;
        }
        // Counts entries from 1 to match the header offset. For example, with albums [a, b, c] and
        // "b" saved, the loop returns 2; a saved name not in the list gives 0, the header.
        int index = 0;
        for (Iterator<File> iterator = albumFiles.iterator(); iterator.hasNext(); ) {
            boolean matches = iterator.next().getName().equals(Utils.getStringPref(getContext(), keys.getAlbumKey()));
            index++;
            if (matches)
                return index;
        }
        return 0;
    }

    // Header string first, then each folder name in list order, so positions line up with
    // findSelectedAlbumIndex.
    private ArrayList buildAlbumNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(getActivity().getResources().getString(R.string.n1));
        if (albumFiles != null && !albumFiles.isEmpty()) {
            for (File file : (ArrayList<File>) albumFiles) {
                arrayList.add(file.getName());
            }
        }
        return arrayList;
    }

    // Position 0 is grey in the dropdown and disabled, so the user can never pick the header; this
    // applies to both spinners.
    private ArrayAdapter<String> createAdapter(List<String> items) {
        return new ArrayAdapter<String>(context, R.layout.b0, items) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Child 0 is the collapsed spinner view; it is restyled on every selection because the
        // adapter layout does not carry these colors.
        Spinner spinner = (Spinner) parent;
        TextView textView = (TextView) parent.getChildAt(0);
        if (textView != null) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.z, null));
            textView.setBackgroundColor(getActivity().getResources().getColor(R.color.y, null));
            textView.setGravity(Gravity.CENTER);
        }

        // Header picks (position 0) are ignored for both spinners. An album pick stores the name,
        // sets AlbumHomeActivity.albumsChanged and closes the missing-album snackbar.
        if (spinner.getId() == R.id.E6 && position > 0) {
            Utils.setStringPref(getContext(), keys.getAlbumKey(), spinner.getSelectedItem().toString());
            albumNameText.setText(Utils.getStringPref(getContext(), keys.getAlbumKey()));
            albumNameText.setTextColor(getActivity().getResources().getColor(R.color.r, null));
            albumThumbnail.setImageResource(R.drawable.X);
            AlbumHomeActivity.albumsChanged = true;
            albumThumbnail.setColorFilter(getResources().getColor(R.color.r, null), PorterDuff.Mode.MULTIPLY);
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
        } else {
            if (spinner.getId() != R.id.F6 || position <= 0) {
                return;
            }
            // Stores the unit's index in timerUnits; for example "Minutes" stores 2. An empty
            // value field is filled with "0", which runs afterTextChanged and stores 0.
            SharePrefUtils.putInt("timer_type", position);
            if (timerValueEdit.getText().toString().isEmpty()) {
                timerValueEdit.setText("0");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // Progress is saved only when the user lets go of the bar, so values passed while dragging are
    // not stored.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        saveProgress(seekBar);
    }

    private void saveProgress(SeekBar b) {
        if (b.getId() == R.id.g6) {
            SharePrefUtils.putInt("dark_wallpaper_progress", b.getProgress());
        } else if (b.getId() == R.id.f6) {
            SharePrefUtils.putInt("blur_wallpaper_progress", b.getProgress());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Rebuilds the list only when the stored album differs from what the spinner shows, so a
        // change this screen made itself does not trigger a reload.
        if (key.equals(keys.getAlbumKey()) && albumSpinner != null
                && !((String) albumSpinner.getSelectedItem()).equals(Utils.getStringPref(getContext(), keys.getAlbumKey()))) {
            updateAlbumSpinner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up an album changed while the screen was paused, then re-syncs the auto-change
        // views, for example after coming back from the wallpaper picker.
        if (albumSpinner != null && !((String) albumSpinner.getSelectedItem())
                .equals(Utils.getStringPref(getContext(), keys.getAlbumKey()))) {
            albumSpinner.setSelection(findSelectedAlbumIndex());
        }
        updateAutoChangeViews();
    }

    @Override
    public void onDestroyView() {
        Utils.getPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    // Reads the album folder under the app's external files dir; when that dir is unavailable,
    // albumFiles keeps its previous value, which may be null.
    public void updateAlbumList() {
        File directory = context.getExternalFilesDir(null);
        if (directory != null) {
            albumFiles = Utils.getFileList(directory.toString() + keys.getAlbumFolder());
        }
    }

    // Reload the folder list before rebuilding the spinners, which read albumFiles.
    public void updateAlbumSpinner() {
        updateAlbumList();
        updateSpinners();
    }

    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // Action for the snackbar's button; it closes the snackbar held in the field.
    class SnackbarDismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            snackbar.dismiss();
        }
    }

    // Indefinite, so it stays until the action is tapped, an album is picked or auto-change is
    // turned off. With no folders the message gets the s1 line above the t1 text.
    private void showSnackbar() {
        String errorMessage = "";
        if (albumFiles == null || albumFiles.isEmpty()) {
            errorMessage += getActivity().getResources().getString(R.string.s1) + "\n";
        }
        snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), errorMessage + getActivity().getResources().getString(R.string.t1), Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.p, null));
        snackbar.setAction(getActivity().getResources().getString(R.string.W1), new AlbumSettingFragment.SnackbarDismissListener());
        snackbar.show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
