/*
 * Handles the lifecycle of a rewarded video ad. Loads, shows, clicks and closes are reported as
 * analytics events. A failed load retries through up to three ad slots, using the shared
 * AdClassTopOn.unusedAdId counter, and reports failure only after the third slot fails.
 * AdClassTopOn.rewardShowing is set while the ad plays. AdClassTopOn.rewardEarned carries a reward
 * from onReward to onRewardedVideoAdClosed, and the callback receives the result there. The
 * creator assigns all fields after construction.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;
import com.torvolia.rewardvideo.api.TURewardVideoExListener;

class AdClassTopOnClosure19 implements TURewardVideoExListener {
        /**
         * Serves as the context for every event and as the argument for a retried load.
         */
        Activity activity;
        /**
         * These are kept so a failed load can be retried with the same unit, tag and scene. adId
         * appears only in log messages.
         */
        String adUnitId, adTag, adScene;
        String adId;
        /**
         * Can be null, and each use checks for that.
         */
        AppDataUtils.RewardAdCallback callback;

        AdClassTopOnClosure19() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {
            LogUtils.log("CustomRewardAd","RewardAd is loaded." + " Ad id - " + adId + " Ad number - " + AdClassTopOn.unusedAdId.name());
            AdClassTopOn.sendSimpleEvent(activity, "reward_load");
            if (callback != null)
                callback.onAdLoaded();

            // The log above prints the counter's value before this reset. Resetting makes a later
            // chain of failures count from FIRST again.
            AdClassTopOn.unusedAdId = AdClassTopOn.AD_ID.FIRST;
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            LogUtils.log("CustomRewardAd","RewardAd is failed to load. Error - " + adError + " Ad id - " + adId + " Ad number - " + AdClassTopOn.unusedAdId.name());

            AdClassTopOn.sendSimpleEvent(activity, "reward_fail");

            // Try the next ad unit; after the third one fails, report the failure
            switch (AdClassTopOn.unusedAdId) {
                // Example: starting at FIRST, a first failure moves the counter to SECOND and
                // reloads, and a second moves it to THIRD and reloads. A third failure resets it
                // to FIRST and calls onAdFailed once, without a reload.
                case FIRST:
                    AdClassTopOn.unusedAdId = AdClassTopOn.AD_ID.SECOND;
                    break;
                case SECOND:
                    AdClassTopOn.unusedAdId = AdClassTopOn.AD_ID.THIRD;
                    break;
                case THIRD:
                    AdClassTopOn.unusedAdId = AdClassTopOn.AD_ID.FIRST;

                    if (callback != null)
                        callback.onAdFailed();
                    return;
                default:
                    return;
            }
            // This line is reached only after a FIRST or SECOND failure. It reloads with the same
            // unit, tag, scene and callback after unusedAdId has been advanced.
            AdClassTopOn.loadRewardAd(activity, adUnitId, adTag, adScene, callback);
        }

        @Override
        public void onRewardedVideoAdPlayStart(TUAdInfo adInfo) {
            // onRewardedVideoAdClosed sets this back to false.
            AdClassTopOn.rewardShowing = true;
            LogUtils.log("CustomRewardAd","RewardAd is show." + " Ad id - " + adId + " Ad number - " + AdClassTopOn.unusedAdId.name());

            AdClassTopOn.sendAdImpressionEvent(activity,adInfo);
            AdClassTopOn.sendAdEvent(activity,"reward_show",adInfo);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(TUAdInfo adInfo) {}

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, TUAdInfo adInfo) {}

        @Override
        public void onRewardedVideoAdClosed(TUAdInfo adInfo) {
            AdClassTopOn.sendSimpleEvent(activity, "reward_close");
            AdClassTopOn.rewardShowing = false;
            // onReward sets rewardEarned and this method consumes it. The callback gets true, and
            // the flag is cleared so that a later close without a reward reports false.
            if (AdClassTopOn.rewardEarned) {
                if (callback != null)
                    callback.onRewardResult(true);

                AdClassTopOn.rewardEarned = false;
            } else {
                if (callback != null)
                    callback.onRewardResult(false);
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(TUAdInfo adInfo) {
            AdClassTopOn.sendClickEvent(activity);
            AdClassTopOn.sendSimpleEvent(activity, "reward_click");
        }

        @Override
        public void onReward(TUAdInfo adInfo) {
            // This only records the reward. The result reaches the callback when the ad closes.
            AdClassTopOn.rewardEarned = true;
        }

        @Override
        public void onRewardFailed(TUAdInfo adInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayStart(TUAdInfo adInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayEnd(TUAdInfo adInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError adError, TUAdInfo adInfo) {}

        @Override
        public void onRewardedVideoAdAgainPlayClicked(TUAdInfo adInfo) {}

        @Override
        public void onAgainReward(TUAdInfo adInfo) {}


        @Override
        public void onAgainRewardFailed(TUAdInfo adInfo) {}

        @Override
        public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo confirmInfo) {}

        @Override
        public void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess) {}
    }
