/*
 * Shows a three-column grid of live wallpapers parsed from a JSON array in the launching intent,
 * and sends each tap through a rate dialog, a premium dialog with a reward ad, or an interstitial
 * ad before opening the preview screen. loadWallpapers builds the shared item list, and a span
 * lookup lets full-width rows take the whole grid width. The tapped item is kept in selectedModel,
 * which survives recreation as JSON in the saved state, and onInterAdClose reads it to fill the
 * preview intent. A local "premium_purchase" broadcast, registered in onCreate and unregistered in
 * onDestroy, redraws the grid and hides the banner views.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.adapters.LiveWallpaperListAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivitySeeAllLiveWallpaperBinding;
import com.callerix.live.wallpaper.model.LiveWallpaperModel;
import com.callerix.live.wallpaper.service.VideoLiveWallpaper;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeeAllLiveWallpaperActivity extends BaseActivity implements LiveWallpaperListAdapter.OnVideoItemClickListener, DownloadListener {
    ActivitySeeAllLiveWallpaperBinding binding;
    String liveWallJson;
    /**
     * Raw list mixing plain Object placeholders with LiveWallpaperModel entries; this same
     * instance is passed to the adapter, so loadWallpapers refills it in place.
     */
    ArrayList wallpaperItems  = new ArrayList();

    LiveWallpaperModel selectedModel;
    LiveWallpaperListAdapter adapter;
    /**
     * Read with filePath and albumName to build the database record when a download completes.
     */
    public static  String downloadUrl;
    public static String albumName = "WallpaperApp";
    String filePath;
    WDatabase database;


    /**
     * On a purchase broadcast, every row is rebound and both banner views are hidden; the adapter
     * check covers a broadcast that arrives before loadWallpapers has created it.
     */
    BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
            binding.linearLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Any of the three early returns leaves the previous list and adapter unchanged, including for
     * a JSON "[]", because clearing only happens after parsing succeeds.
     */
    private void loadWallpapers() {
        if (liveWallJson == null || liveWallJson.isEmpty()) {
            LogUtils.log("LiveWallpaper", "liveWallJson is null or empty");
            return;
        }

        LiveWallpaperModel[] parsedModel = new Gson().fromJson(liveWallJson, LiveWallpaperModel[].class);
        if (parsedModel == null) {
            LogUtils.log("LiveWallpaper", "Parsed liveWallpaperModel is null");
            return;
        }

        List<LiveWallpaperModel> liveWallpaperModelList1 = Arrays.asList(parsedModel);
        if (liveWallpaperModelList1 == null || liveWallpaperModelList1.isEmpty()) {
            LogUtils.log("LiveWallpaper", "liveWallpaperModelList1 is empty");
            return;
        }


        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        wallpaperItems.clear();

        // Example: with four models and this condition true, the list becomes [placeholder, m0,
        // m1, m2, m3], five entries; otherwise it holds just the four models.
        if (!AdsManager.isAdsEnabled() && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_LIVE_WALLPAPER_LIST)) {
            for (int i = 0; i < liveWallpaperModelList1.size(); i++) {
                if(i == 0) {
                    // placeholder item for the native ad row
                    wallpaperItems.add(new Object());

                }

                wallpaperItems.add(liveWallpaperModelList1.get(i));
            }
        } else {

            wallpaperItems.addAll(liveWallpaperModelList1);
        }

        // The list is already rebuilt at this point, so only the grid wiring is skipped when the
        // view is missing.
        if (binding == null || binding.recyclerView == null) {
            LogUtils.log("LiveWallpaper", "Binding or RecyclerView is null");
            return;
        }
        // The lookup returns 3 for any position the adapter reports as view type 2, so that item
        // fills a whole row, and 1 otherwise, so ordinary items sit three per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new LiveWallpaperListAdapter(this, wallpaperItems, this , false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int viewType = adapter.getItemViewType(position);
                    // view type 2 spans the whole row
                    if (viewType == 2) {
                        return 3;
                    }
                }

                return 1;
            }
        });

        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 56777 is the request code toGooglePlay uses, so returning from the store opens the
        // preview for selectedModel.
        if (requestCode == 56777) {
            onInterAdClose();
        }
    }
    /**
     * A reward with a count of exactly 5 opens the store page; any other rewarded count opens the
     * preview directly; a result without a reward does nothing.
     */
    private void handleRewardResult(boolean isRewarded, int count) {
        if (isRewarded && count == 5) {
            toGooglePlay(SeeAllLiveWallpaperActivity.this);

        } else if (isRewarded) {
            onInterAdClose();
        }
    }

    /**
     * Builds a market URI from this app's package name and starts it only if at least one activity
     * can handle it, so nothing happens when no store is installed; the result always comes back
     * to this activity, whatever activity is passed in.
     */
    public void toGooglePlay(Activity activity) {
        if (activity != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            if (activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
                startActivityForResult(i, 56777);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tapped item so onInterAdClose still has a model after the activity is
        // recreated.
        if (savedInstanceState != null && savedInstanceState.getString("selectedModel") != null) {
            selectedModel = new Gson().fromJson(savedInstanceState.getString("selectedModel"), LiveWallpaperModel.class);
        }
        binding = ActivitySeeAllLiveWallpaperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered on the application context's local manager; onDestroy must unregister from
        // the same instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(purchaseReceiver,
                new IntentFilter("premium_purchase"));
        database=new WDatabase(this);
        // The banner callbacks only toggle the shimmer placeholder: visible once an ad loads, gone
        // on failure.
        AdsManager.showBannerAd(
                SeeAllLiveWallpaperActivity.this,
                binding.linearLayout,
                binding.shimmerLayout.shimmerLayout,
                SetAdData.SHOW_BANNER_LIVE_WALLPAPER_LIST_SCREEN,
                AppDataUtils.CustomBannerAdSize.BANNER,
                new AppDataUtils.BannerAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        binding.shimmerLayout.shimmerLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed() {
                        binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);

                    }
                }
        );
        binding.titleText.setText(getString(R.string.live_wallpaper_title));
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            // Expects the extra to hold a JSON array of LiveWallpaperModel; a missing extra leaves
            // liveWallJson null and loadWallpapers returns early.
            liveWallJson = getIntent().getStringExtra("liveWallpaperList");
            loadWallpapers();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedModel != null) {
            // Saved as a JSON string because onCreate parses the same key back with Gson.
            outState.putString("selectedModel", new Gson().toJson(selectedModel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister the receiver
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(purchaseReceiver);
    }
    /**
     * Confirm shows a non-cancelable loading dialog, then tries a reward ad if that placement is
     * enabled, else an interstitial; both lead to the preview. Cancel opens the purchase screen
     * instead.
     */
    private void showPremiumDialog() {
        String title = this.getResources().getString(R.string.premium_title);
        String description = this.getResources().getString(R.string.premium_description);
        String ok = this.getResources().getString(R.string.ok);
        String unlockPremium = this.getResources().getString(R.string.unlock_premium);

        DialogUtils.showDialog(this, title, ok, description, unlockPremium, true, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                Dialog dialog = new Dialog(SeeAllLiveWallpaperActivity.this, android.R.style.Theme_Black_NoTitleBar);
                dialog.setContentView(R.layout.dialog_loading);
                dialog.setCancelable(false);
                dialog.show();

                if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_SET_LIVE_WALLPAPER)) {
                    AdsManager.showRewardAd(SeeAllLiveWallpaperActivity.this, SetAdData.SHOW_REWARD_SET_LIVE_WALLPAPER, new AppDataUtils.RewardAdCallback() {
                        @Override
                        public void onRewardResult(boolean reward) {
                            // In this callback the loading dialog is dismissed only when the
                            // activity is finishing; a reward then opens the preview.
                            if (isFinishing()) {
                                dialog.dismiss();
                            }
                            if (reward) {
                                onInterAdClose();
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // When the reward ad fails, an interstitial is shown as a fallback and
                            // closing it still opens the preview.
                            AdsManager.showInterstitialAd(SeeAllLiveWallpaperActivity.this, SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK, () -> onInterAdClose());
                        }

                        @Override
                        public void onAdLoaded() {
                            // The loading dialog is closed once the reward ad loads, but only
                            // while the activity is alive and the dialog is still up.
                            if (!isFinishing() && !isDestroyed() && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                    AdsManager.showInterstitialAd(SeeAllLiveWallpaperActivity.this, SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK, () -> onInterAdClose());
                }
            }

            @Override
            public void onCancel() {
                Constants.startPurchaseActivity(SeeAllLiveWallpaperActivity.this, null);
            }
        });
    }

    @Override
    public void onDownloadComplete() {
        // Stores the download in the database before applying the video wallpaper service.
        database.insertLiveWallpaper(downloadUrl,filePath,albumName);
        VideoLiveWallpaper.setToWallPaper(this);
    }

    @Override
    public void onError(ANError anError) {
        // A failed download shows a short toast and nothing else.
        Toast.makeText(this,getString(R.string.download_failed),Toast.LENGTH_SHORT).show();

    }

    /**
     * Order matters: a premium item goes to the rate dialog first when shouldShowRateDialog is
     * true, then to the premium dialog when ads are off; every non-premium item takes the
     * interstitial path.
     */
    @Override
    public void onVideoClick(View view, LiveWallpaperModel liveWallpaperItem) {
        selectedModel = liveWallpaperItem;

        if (Constants.shouldShowRateDialog() && liveWallpaperItem.getPremium() == 1) {
            new CustomRateDialog().showRateDialog(
                    SeeAllLiveWallpaperActivity.this,
                    (isRewarded, count) -> handleRewardResult(isRewarded, count)
            );
        } else if (!AdsManager.isAdsEnabled() && liveWallpaperItem.getPremium() == 1) {
            showPremiumDialog();
        } else {
            AdsManager.showInterstitialAd(SeeAllLiveWallpaperActivity.this, SetAdData.SHOW_INTER_LIVE_WALLPAPER_CLICK, () -> {
                onInterAdClose();
            });
        }
    }
    /**
     * Requires selectedModel to be set, either by onVideoClick or by restored state; the image
     * goes out under both "backgroundImage" and "image", and "fromFav" is always false here.
     */
    void onInterAdClose() {
        Intent intent = new Intent(this, LiveWallPreviewActivity.class);
        intent.putExtra("backgroundImage", selectedModel.getImage());
        intent.putExtra("fromFav", false);
        intent.putExtra("video", selectedModel.getVideo());
        intent.putExtra("premium", selectedModel.getPremium());
        intent.putExtra("image", selectedModel.getImage());
        startActivity(intent);
    }
}
