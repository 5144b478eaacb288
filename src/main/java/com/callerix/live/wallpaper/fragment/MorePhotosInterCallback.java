/*
 * Handles the fallback interstitial after a rewarded ad fails. On completion it adds the photos to
 * the album through the dialog callback's fragment, photos and album name, with no earned check.
 */
package com.callerix.live.wallpaper.fragment;

import com.jaltanix.customadstimer.AppDataUtils;

class MorePhotosInterCallback implements AppDataUtils.InterstitialAdCallback {private final MorePhotosRewardCallback rewardCallback;MorePhotosInterCallback(MorePhotosRewardCallback rewardCallback) {
            this.rewardCallback = rewardCallback;
        }

        @Override
        public void onComplete() {
            this.rewardCallback.dialogCallback.fragment.updateAlbum(this.rewardCallback.dialogCallback.photos, this.rewardCallback.dialogCallback.albumName);
        }
    }
