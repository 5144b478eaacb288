/*
 * Hosts the main screen: a home tab and a settings tab whose fragments share one container and are
 * swapped by hiding and showing rather than replacing, so each keeps its state. currentFragment
 * tracks the visible tab and drives both the tab handlers and back handling. Back steps from
 * settings to home and otherwise needs two presses within 1500 ms to exit. On creation it may ask
 * for notification permission, logs a one-time permission event, requests a banner ad, stores the
 * night-mode bits and shows the consent form. Constants.isHomeResumed mirrors whether this
 * activity sits between onResume and onPause.
 */
package com.callerix.live.wallpaper.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivityHomeBinding;
import com.callerix.live.wallpaper.fragment.HomeFragment;
import com.callerix.live.wallpaper.fragment.SettingFragment;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.PermissionUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.CustomFirebaseUtils;

import java.util.List;

public class HomeActivity extends BaseActivity {


    ActivityHomeBinding binding;
    /**
     * Both fragments are created with the activity and reused for its whole life; switchFragment
     * adds each one at most once.
     */
    HomeFragment homeFragment = new HomeFragment();
    SettingFragment settingFragment = new SettingFragment();
    Fragment currentFragment;
    /**
     * backPressedOnce is true only during the 1500 ms after a first back press away from the
     * settings tab.
     */
    boolean backPressedOnce = false, launchedFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        launchedFromNotification = getIntent().getBooleanExtra(Constants.FROM_NOTIFICATION, false);
        if (launchedFromNotification) {
            // Asks only on Android 13 and later, where POST_NOTIFICATIONS is a runtime permission,
            // and only when it is not yet granted. 201 is the request code returned with the
            // result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!PermissionUtils.hasNotificationPermission(this)) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 201);
                }
            }
        }
        // The flag is written only once both overlay and phone-state permissions are held, so the
        // event is logged at most once while the stored flag stays set. If either permission is
        // missing, the check repeats on the next onCreate.
        if (!SharePrefUtils.getBoolean("IS_PERMISSION_EVENT_SET", false)) {
            if (Settings.canDrawOverlays(this)) {
                if (Constants.hasPhoneStatePermission(this)) {
                    SharePrefUtils.putBoolean("IS_PERMISSION_EVENT_SET", true);
                    CustomFirebaseUtils.logEvent(this, "permission_granted",
                            "msg", "Phone State And Overlay Permission Granted");
                }
            }
        }

       AdsManager.showBannerAd(this, binding.linearLayout, binding.shimmerBinding.shimmerLayout, SetAdData.SHOW_BANNER_HOME_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER, null);





        binding.animationView.setOnClickListener(this::onAnimationClick);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // From settings, back restores the home-tab colours and icons and returns to home
                // without exiting.
                if (currentFragment == settingFragment) {
                    binding.titleText.setTextColor(getColor(R.color.selected_tab_color));
                    binding.firstImage.setImageResource(R.drawable.ic_home_selected);

                    binding.subtitleText.setTextColor(getColor(R.color.unselected_tab_color));
                    binding.secondImage.setImageResource(R.drawable.ic_setting_unselected);
                    switchFragment(homeFragment);

                } else {
                    // Example: presses at 0 ms and 1000 ms exit the app. Presses at 0 ms and 2000
                    // ms show the toast twice, because the posted reset cleared the flag at 1500
                    // ms.
                    if (backPressedOnce) {
                        exitApp();
                        return;
                    }
                    backPressedOnce = true;
                    Toast.makeText(HomeActivity.this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> backPressedOnce = false, 1500);}
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);

        // Removes any fragments the manager restored after a recreation, so they do not sit in the
        // container beside the new instances held in the fields. This removal is committed before
        // the home fragment is added.
        clearFragments();
        switchFragment(homeFragment);

        binding.fourthLayout.setOnClickListener(this::onHomeTabClick);


        binding.fifthLayout.setOnClickListener(this::onSettingTabClick);
        // Store whether night mode is active
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The masked value keeps only the night-mode bits of uiMode.
        SharePrefUtils.putInt(Constants.themeChangeKey, uiMode);
        AppDataUtils.showConsentForm(this, getString(R.string.consent_id), false, new AppDataUtils.ConsentFormCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }
    private void onAnimationClick(View view) {
        Constants.startPurchaseActivity(this, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isHomeResumed = false;
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();

        // Refreshes four home sections when a dialog closes. onResume refreshes a different set,
        // which includes the edge wallpapers but not trending.
        homeFragment.updateLive();
        homeFragment.updateTrending();
        homeFragment.updateCategory();
        homeFragment.updateParallax();

    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        binding.footerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.isHomeResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.isHomeResumed = true;
        // Hides the footer and refreshes sections only while ads are enabled; otherwise footer
        // visibility is left as it was.
        if (AdsManager.isAdsEnabled()) {
            binding.footerLayout.setVisibility(View.GONE);
            homeFragment.updateLive();
            homeFragment.updateCategory();
            homeFragment.updateParallax();
            homeFragment.updateEdgeWall();
        }
    }

    private void exitApp() {
        // finishAffinity closes the activities of this task, and System.exit then ends the
        // process.
        finishAffinity();
        System.exit(0);
    }

    /**
     * Tab colours and icons are set even when the tab is already shown. The guard only skips a
     * redundant hide and show of the same fragment.
     */
    private void onHomeTabClick(View view) {
        binding.titleText.setTextColor(getColor(R.color.selected_tab_color));
        binding.firstImage.setImageResource(R.drawable.ic_home_selected);

        binding.subtitleText.setTextColor(getColor(R.color.unselected_tab_color));
        binding.secondImage.setImageResource(R.drawable.ic_setting_unselected);
        if (currentFragment != homeFragment) {
            switchFragment(homeFragment);
        }
    }

    private void onSettingTabClick(View view) {
        binding.subtitleText.setTextColor(getColor(R.color.selected_tab_color));
        binding.secondImage.setImageResource(R.drawable.ic_setting_selected);

        binding.titleText.setTextColor(getColor(R.color.unselected_tab_color));
        binding.firstImage.setImageResource(R.drawable.ic_home_unselected);
        if (currentFragment != settingFragment) {
            switchFragment(settingFragment);
        }
    }

    /**
     * Hides the visible fragment, then shows the target if it was added before, or adds it to
     * fragment_container the first time. Each step is its own commitAllowingStateLoss transaction,
     * so it does not throw if state was already saved. currentFragment is updated at once, even
     * though the transactions run later.
     */
    private void switchFragment(Fragment fragment) {
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    private void clearFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Null entries are skipped before removal.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


}
