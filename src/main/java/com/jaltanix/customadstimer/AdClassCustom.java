/*
 * Picks one house-ad record at random from the JSON list in the config and renders it in one of
 * three ways: a full-screen dialog for interstitial and app-open slots, a built-in banner or
 * medium rectangle, or the app's own native layout. Every show method starts with pickCustomAd and
 * reports back through its callback, failing at once when there is no record. interstitialShowing
 * and appOpenShowing are package-wide flags that stay true while their dialog is up. Taps on ad
 * content all end in openNativeAdLink, which starts a VIEW intent on the record's redirect link.
 */
package com.jaltanix.customadstimer;

import androidx.appcompat.content.res.AppCompatResources;
import android.widget.VideoView;
import android.view.MotionEvent;
import android.view.GestureDetector;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.models.CustomAdModel;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.Random;

/**
 * House ads: one of the app's own ad records from the config
 * (custom_ad_data_of_interstitial_native_and_banner), shown as an interstitial or app-open dialog,
 * a banner or a native view. A tap on the ad opens the record's click_link.
 */
class AdClassCustom {

    /**
     * Set true before the interstitial, including the loader wait, and cleared in the dismiss
     * callback just before the caller's callback runs.
     */
    static boolean interstitialShowing = false;
    static boolean appOpenShowing = false;
    /**
     * Only cleared in this class, by VideoAdTapListener on a tap.
     */
    static boolean videoPlaying = false;

    interface CustomAdCallback {
        void onAdLoaded();

        void onAdFailed();
    }

    /**
     * A record picked at random, or null when the config holds none.
     */
    static CustomAdModel pickCustomAd() {
        String adData = AdManager.getCustomAdDataOfInterstitialNativeAndBanner();
        if (adData == null || adData.isEmpty()) {
            return null;
        }
        // Malformed JSON makes Gson throw, and the exception propagates out of whichever show
        // method called this. A JSON null gives a null array, which the next check handles.
        CustomAdModel[] customAds = new Gson().fromJson(adData, CustomAdModel[].class);
        if (customAds == null || customAds.length == 0) {
            return null;
        }
        // Builds a fresh Random on each call. With three records, nextInt(3) gives 0, 1 or 2 with
        // equal chance, so repeated calls can show the same record.
        return customAds[new Random().nextInt(customAds.length)];
    }

    static void openNativeAdLink(Context context, CustomAdModel adModel) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getRedirectLink()));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.log("CustomAd", "No app opens " + adModel.getRedirectLink());
        }
    }

    /**
     * Shows the house interstitial, after the loader dialog for loadingTime ms when asked; the
     * callback runs once it is closed, or at once when there is no record.
     */
    static void showInterstitialAd(Activity activity, boolean showLoader, int loadingTime, int loaderLayout,
                                   AppDataUtils.InterstitialAdCallback callback) {
        CustomAdModel adModel = pickCustomAd();
        if (adModel == null) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd(Custom) not show. No custom ad data");
            callback.onComplete();
            return;
        }
        // Raised before the loader appears, so the flag covers the whole wait and not only the ad
        // dialog.
        interstitialShowing = true;
        Runnable show = () -> showFullScreenAd(activity, adModel, () -> {
            interstitialShowing = false;
            callback.onComplete();
        });
        if (showLoader) {
            // The back key cannot cancel the loader, so the delayed post below is what closes it.
            // With loadingTime 2000 it stays up two seconds before the ad dialog opens.
            Dialog loader = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
            loader.setContentView(loaderLayout);
            loader.setCancelable(false);
            loader.show();
            // Posted to the main looper, so the dismiss and the ad dialog run on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                loader.dismiss();
                show.run();
            }, loadingTime);
        } else {
            show.run();
        }
    }

    static void showAppOpenAd(Activity activity, AppDataUtils.AppOpenAdCallback callback) {
        CustomAdModel adModel = pickCustomAd();
        if (adModel == null) {
            LogUtils.log("CustomAppOpenAd", "AppOpenAd(Custom) not show. No custom ad data");
            // The app-open callback may be null, unlike the others, so both exit paths check it
            // first.
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        }
        appOpenShowing = true;
        showFullScreenAd(activity, adModel, () -> {
            appOpenShowing = false;
            if (callback != null) {
                callback.onAdClosed();
            }
        });
    }

    /**
     * A banner shows the icon, title and button; a medium rectangle also the image and text.
     */
    static void showBannerAd(Activity activity, ViewGroup adContainer, AppDataUtils.CustomBannerAdSize size,
                             CustomAdCallback callback) {
        CustomAdModel adModel = pickCustomAd();
        if (adModel == null) {
            LogUtils.log("CustomBannerAd", "BannerAd(Custom) not show. No custom ad data");
            callback.onAdFailed();
            return;
        }
        // Clears the container first, so a repeated call replaces the old ad instead of stacking a
        // second one beside it.
        adContainer.removeAllViews();
        adContainer.addView(buildAdView(activity, adModel, size == AppDataUtils.CustomBannerAdSize.MEDIUM_RECTANGLE));
        adContainer.setVisibility(View.VISIBLE);
        callback.onAdLoaded();
    }

    /**
     * Fills the app's native ad layout, the same views a network's native ad fills.
     */
    static void showNativeAd(Activity activity, int layoutId, ViewGroup adContainer, CustomAdCallback callback) {
        CustomAdModel adModel = pickCustomAd();
        if (adModel == null) {
            LogUtils.log("CustomNativeAd", "NativeAd(Custom) not show. No custom ad data");
            callback.onAdFailed();
            return;
        }
        // Inflated with the container as parent so it gets the right layout params, but not
        // attached. It is added only after the old views are removed.
        View adView = LayoutInflater.from(activity).inflate(layoutId, adContainer, false);
        View.OnClickListener openLink = view -> openNativeAdLink(activity, adModel);
        // Each id is optional: bindText and bindImage skip any view the layout lacks, so a layout
        // without, say, native_ad_media still works.
        bindText(adView, R.id.native_ad_title, adModel.getAdTitle(), openLink);
        bindText(adView, R.id.native_ad_desc, adModel.getAdDescription(), openLink);
        bindText(adView, R.id.native_ad_cta, adModel.getButtonText(), openLink);
        bindImage(activity, adView, R.id.native_ad_icon, adModel.getIconURL(), openLink);
        bindImage(activity, adView, R.id.native_ad_media, adModel.getMediaURL(), openLink);
        adView.setOnClickListener(openLink);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        callback.onAdLoaded();
    }

    private static void bindText(View adView, int id, String text, View.OnClickListener openLink) {
        TextView textView = adView.findViewById(id);
        if (textView != null) {
            textView.setText(text);
            textView.setOnClickListener(openLink);
        }
    }

    private static void bindImage(Activity activity, View adView, int id, String url, View.OnClickListener openLink) {
        // The image slot must be a FrameLayout, or the lookup throws ClassCastException. Each call
        // places a fresh ImageView inside it, replacing whatever the frame held.
        FrameLayout frame = adView.findViewById(id);
        if (frame != null) {
            ImageView imageView = new ImageView(activity);
            // Glide loads in the background and ties the request to the activity's lifecycle. The
            // image therefore appears after the view is shown, and the request stops when the
            // activity is destroyed.
            Glide.with(activity).load(url).into(imageView);
            imageView.setOnClickListener(openLink);
            frame.removeAllViews();
            frame.addView(imageView);
        }
    }

    private static View buildAdView(Context context, CustomAdModel adModel, boolean withMedia) {
        View.OnClickListener openLink = view -> openNativeAdLink(context, adModel);
        LinearLayout adView = new LinearLayout(context);
        // With withMedia true, icon, media, title, text and button stack vertically. With false,
        // icon, title and button sit in one row.
        adView.setOrientation(withMedia ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(openLink);

        // Converts 48 dp to pixels. With density 3.0 the icon is 144 px square; the cast
        // truncates, so density 1.33 gives 63.84, cut to 63.
        int iconSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        Glide.with(context).load(adModel.getIconURL()).into(icon);
        adView.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        if (withMedia) {
            ImageView media = new ImageView(context);
            media.setAdjustViewBounds(true);
            Glide.with(context).load(adModel.getMediaURL()).into(media);
            adView.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView title = new TextView(context);
        title.setText(adModel.getAdTitle());
        adView.addView(title);
        if (withMedia) {
            TextView description = new TextView(context);
            description.setText(adModel.getAdDescription());
            adView.addView(description);
        }
        Button button = new Button(context);
        button.setText(adModel.getButtonText());
        button.setOnClickListener(openLink);
        adView.addView(button);
        return adView;
    }

    /**
     * A full-screen dialog with the ad and a close mark; onClose runs when it is closed.
     */
    private static void showFullScreenAd(Activity activity, CustomAdModel adModel, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // built from the dialog's dark theme, so that the text is light on its black
        Context context = dialog.getContext();
        FrameLayout root = new FrameLayout(context);
        root.addView(buildAdView(context, adModel, true));
        TextView close = new TextView(context);
        // U+00D7 is the multiplication sign, used as the close mark. The padding is in raw pixels
        // and enlarges its tap area.
        close.setText("\u00D7");
        close.setTextSize(32);
        close.setPadding(32, 16, 32, 16);
        // The close mark only dismisses the dialog. The dismiss listener then runs onClose, so the
        // callback fires once per dialog whichever way it is dismissed.
        close.setOnClickListener(view -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // Back and outside taps do not close the dialog. Among the views built here only the close
        // mark does; tapping the ad opens the link while the dialog stays up.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }

    /**
     * On a tap, pauses the video ad, shows its end card and opens the ad's link.
     */
    static class VideoAdTapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * These fields are filled in by whoever creates the listener. Every one that onSingleTapUp
         * uses must be set before a tap arrives, or the tap throws NullPointerException.
         */
        VideoView videoView;
        ImageView playIcon, endCardBadge;
        CustomAdModel adModel;
        LinearLayout controlsLayout;
        Context context;
        ImageView endCardView;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Pauses the video and shows the play icon, swaps the video for the end card and
            // badge, hides the controls, and only then opens the link. When the user comes back,
            // the end card is showing.
            AdClassCustom.videoPlaying=false;
            videoView.pause();
            playIcon.setImageDrawable(AppCompatResources.getDrawable(context,  R.drawable.ic_play));
            endCardView.setVisibility(View.VISIBLE);
            endCardBadge.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            AdClassCustom.openNativeAdLink(context,adModel);
            // The superclass returns false, so the tap is reported as not consumed.
            return super.onSingleTapUp(e);
        }
    }

    /**
     * On a tap, opens the ad's link.
     */
    static class AdTapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both fields must be set before a tap reaches onSingleTapUp.
         */
        Context context;
        CustomAdModel adModel;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AdClassCustom.openNativeAdLink(context,adModel);
            return super.onSingleTapUp(e);
        }
    }
}
