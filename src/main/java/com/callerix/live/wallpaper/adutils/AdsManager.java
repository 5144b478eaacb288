/*
 * Thin static facade over AppDataUtils. Each method passes its arguments unchanged to a single
 * library call and returns nothing, so loading, display, shimmer handling and callback timing all
 * happen inside AppDataUtils. The class keeps no state of its own, and nothing here requires calls
 * in any particular order.
 */
package com.callerix.live.wallpaper.adutils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.customadstimer.AppDataUtils;

import java.util.List;

public class AdsManager {

    /**
     * Returns AppDataUtils.isPremiumUser() as is, with no other condition consulted.
     */
    public static boolean isAdsEnabled() {
        return AppDataUtils.isPremiumUser();
    }

    public static void showBannerAd(
            Activity activity,
            ViewGroup adContainer,
            View shimmerView,
            String adUnitId,
            AppDataUtils.CustomBannerAdSize adSize,
            AppDataUtils.BannerAdCallback callback
    ) {
        AppDataUtils.showBanner(activity,adContainer,shimmerView,adUnitId
                , adSize,callback);
    }

    /**
     * Reaches AppDataUtils.showInterstitialAdWithLoader, while showInterstitialAd below reaches
     * AppDataUtils.showInterstitialAd; the library call is the only difference between the two
     * methods.
     */
    public static void loadInterstitialAd(
            Activity activity,
            String adUnitId,
            AppDataUtils.InterstitialAdCallback callback
    ) {
        AppDataUtils.showInterstitialAdWithLoader(activity,adUnitId,callback);
    }

    public static void showInterstitialAd(
            Activity activity,
            String adUnitId,
            AppDataUtils.InterstitialAdCallback callback
    ) {
        AppDataUtils.showInterstitialAd(activity,adUnitId,callback);
    }

    public static void showNativeAd(
            Activity activity,
            ViewGroup adContainer,
            View shimmerView,
            String adUnitId,
            int layoutId,
            AppDataUtils.NativeAdCallback callback
    ) {
        AppDataUtils.showNativeAd(activity,adContainer,shimmerView,adUnitId,layoutId,callback);
    }

    /**
     * Works like showNativeAd but goes to showNativeAdRecyclerView, which also receives the item
     * list and adPosition; AppDataUtils decides how those two are used.
     */
    public static void showNativeAdWithList(
            Activity activity,
            ViewGroup adContainer,
            View shimmerView,
            String adUnitId,
            int layoutId,
            List<?> list,
            int adPosition,
            AppDataUtils.NativeAdCallback callback
    ) {
        AppDataUtils.showNativeAdRecyclerView(activity,adContainer,shimmerView,adUnitId,layoutId,list,adPosition,callback);
    }

    public static void showRewardAd(
            Activity activity,
            String adUnitId,
            AppDataUtils.RewardAdCallback callback
    ) {
        AppDataUtils.showRewardAd(activity,adUnitId,callback);
    }
}
