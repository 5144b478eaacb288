/*
 * Runs a three-page onboarding pager with a single button. The button moves to the next page, and
 * on the last page it shows an interstitial ad before marking onboarding as seen and opening the
 * premium screen. A page-scroll callback switches the button's label and background between the
 * last page and the others. Back press also marks onboarding as seen and opens the premium screen,
 * but without the ad. A native ad is requested into the indicator layout.
 */
package com.callerix.live.wallpaper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivityOnBoardingBinding;
import com.callerix.live.wallpaper.fragment.OnBoardingFragment;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class OnBoardingActivity extends BaseActivity {

    private ActivityOnBoardingBinding binding;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Last position reported by onPageScrolled; it is used only to choose the button style.
     */
    private int currentPage = 0;
    private final Handler handler = new Handler();

    /**
     * Leaves each tab blank, so the tab layout works only as a page indicator.
     */
    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    /**
     * Writes the seen flag before opening the premium screen, so the flag is already stored when
     * the next screen starts.
     */
    private void finishOnboarding() {
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Constants.showPremiumScreen(OnBoardingActivity.this);
    }

    private void onNextClicked(View v) {
        int pagerCurrentPosition = binding.viewPager.getCurrentItem();
        // Index 2 is the last of the three pages counted by getItemCount.
        if (pagerCurrentPosition == 2) {

            // finishOnboarding runs from the ad callback, so the premium screen opens only after
            // the ad step reports back.
            AdsManager.showInterstitialAd(OnBoardingActivity.this, SetAdData.SHOW_INTER_SKIP_AND_NEXT_ON_BOARDING, () -> {
            finishOnboarding();
        });


        } else {
            binding.viewPager.setCurrentItem(pagerCurrentPosition + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOnBoardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SharePrefUtils.putBoolean("show_on_boarding_screen", true);
                Constants.showPremiumScreen(OnBoardingActivity.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(OnBoardingActivity.this, callback);


        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // onPageScrolled reports the leftmost visible page, so during a swipe from page 1
                // to page 2 the position stays 1, and the last-page style appears only once page 2
                // fills the view.
                currentPage = position;
                if (currentPage == 2) {
                    binding.skipText.setBackgroundDrawable(getDrawable(R.drawable.o0));
                    binding.skipText.setText(getString(R.string.Z0));
                } else {
                    binding.skipText.setBackgroundDrawable(getDrawable(R.drawable.E0));
                    binding.skipText.setText(getString(R.string.i0));
                }
            }
        });

        // The adapter must be set before attach, because TabLayoutMediator.attach throws when the
        // pager has no adapter.
        pagerAdapter = new ViewPagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(
                binding.tabLayout, binding.viewPager, OnBoardingActivity::configureTab
        ).attach();

        binding.viewPager.setCurrentItem(0);


        binding.skipText.setOnClickListener(this::onNextClicked);

        AdsManager.showNativeAd(this, binding.indicatorLayout,binding.shimmerLayout.shimmerLayout, SetAdData.SHOW_NATIVE_ON_BOARDING_SCREEN, R.layout.F, null);
    }

    class ViewPagerAdapter extends FragmentStateAdapter {

        public ViewPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            return OnBoardingFragment.newInstance(position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

}
