/*
 * Binds a mixed list of Theme entries and non-Theme ad slots to a RecyclerView. Each theme is
 * drawn as an edge-light preview, and its buttons pass through a rate dialog, a reward ad or an
 * interstitial. After that gate the code either opens MainEdgeWallActivity for editing or reports
 * the chosen position to GetPostionInterface. In compact mode only three rows are shown, and the
 * third becomes a tile that opens SeeEdgeWallActivity. Click handlers store the chosen theme in
 * currentTheme and, for "use", its index in selectedPosition. runAfterAd, the reward callbacks and
 * onReturnedFromPlayStore read these fields later, so they must be set before any ad or dialog
 * starts.
 */
package com.callerix.live.wallpaper.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.MainEdgeWallActivity;
import com.callerix.live.wallpaper.activity.SeeEdgeWallActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.listener.GetPostionInterface;
import com.callerix.live.wallpaper.listener.PlayStoreRedirect;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.views.EdgeBorderLightView;
import com.callerix.live.wallpaper.views.RadioImageEdgeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.List;

/**
 * getItemViewType returns 1 for a Theme, which builds a GetViewHolder; every other type builds an
 * AdViewHolder.
 */
public class EdgeWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public GetPostionInterface positionCallback;
    /**
     * When true, getItemCount is fixed at 3, theme rows use layout v0, and position 2 becomes the
     * see-all tile whose action taps are ignored.
     */
    boolean compactMode;

    /**
     * Raw list holding Theme objects and ad placeholders; the same list and position are also
     * handed to AdsManager.showNativeAdWithList.
     */
    private List themes;

    /**
     * Index picked by onApplyClicked, read once the rate dialog, ad or Play Store return finishes,
     * to report the "use" result.
     */
    int selectedPosition;
    /**
     * Reassigned on every bind and again by each click handler just before an ad flow, so the
     * "edit" paths serialize the theme that was tapped.
     */
    Theme currentTheme;
    public Activity activity;

    /**
     * Theme id whose action label shows string K1; -1 means no theme is selected.
     */
    private int selectedId = -1;
    /**
     * Time of the last accepted tap in showRewardDialog, used for its 1000 ms guard.
     */
    private long lastClickTime = 0;

    public EdgeWallpaperAdapter(List themes, Activity activity, GetPostionInterface wallpaperAdapter, PlayStoreRedirect playStoreCallback, boolean compactMode) {
        this.themes = themes;
        this.positionCallback = wallpaperAdapter;
        this.activity = activity;
        this.playStoreCallback = playStoreCallback;
        this.compactMode = compactMode;
    }

    /**
     * Resets selectedId to -1 and redraws only the rows whose Theme id matched the old value, so
     * their labels switch back. The instanceof test skips ad rows. The scan runs over getItemCount
     * rows, so in compact mode it covers only positions 0 to 2.
     */
    public void clearSelection() {
        int previousId = selectedId;
        selectedId = -1;  // Clear the selected ID
        for (int i = 0; i < getItemCount(); i++) {
            if (themes.get(i) instanceof Theme && ((Theme) themes.get(i)).getId() == previousId) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // In compact mode the count is 3 whatever the list length, so the list must hold at least
        // three entries for every bind to find one.
        return compactMode ? 3 : themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A Theme row gets the compact or the full layout; every other type gets the ad row layout
        // q0.
        if (viewType == 1) {
            View view;
            if (compactMode) {
                view = LayoutInflater.from(activity).inflate(R.layout.v0, parent, false);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.B0, parent, false);
            }
            return new GetViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q0, parent, false);
            return new AdViewHolder(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Theme entries are type 1; any other object in the list counts as an ad slot, type 2.
        if (themes.get(position) instanceof Theme) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            // Theme holders are marked non-recyclable, so RecyclerView creates fresh ones rather
            // than rebinding a holder whose border view was set up for another theme.
            holder.setIsRecyclable(false);
            bindThemeHolder(holder, position);
        } else if (getItemViewType(position) == 2) {
            // When AdsManager.isAdsEnabled() returns true, the ad container and shimmer are
            // hidden. Otherwise showNativeAdWithList fills them, given the whole list and this
            // position.
            if (AdsManager.isAdsEnabled()) {
                ((AdViewHolder) holder).adContainer.setVisibility(View.GONE);
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            } else {
                AdsManager.showNativeAdWithList(activity, ((AdViewHolder) holder).adContainer, (((AdViewHolder) holder).shimmerLayout), SetAdData.SHOW_NATIVE_EDGE_WALLPAPER_LIST, R.layout.G, themes, position, null);
            }
        }
    }

    private void bindThemeHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            GetViewHolder themeHolder = (GetViewHolder) holder;
            currentTheme = (Theme) themes.get(position);

            // The preview gets the theme's stored values scaled down. Size, corner, light and
            // notch values are halved, and hole position and radii are divided by 3. For example,
            // a hole X of 300 is passed as 100 and a size of 40 as 20.
            themeHolder.borderLightView.setupWithImage(currentTheme.getSpeed(),currentTheme.getSize() / 2,currentTheme.getCornerTop() ,currentTheme.getColor() ,currentTheme.getShape());
            themeHolder.borderLightView.configureBorder(currentTheme.getHoleShape(),currentTheme.getHoleX() / 3,currentTheme.getHoleY() / 3,currentTheme.getHoleRadiusX() / 3,currentTheme.getHoleRadiusY()/ 3,currentTheme.getHoleCorner() / 2);
            themeHolder.borderLightView.configureLight(currentTheme.getInfilityShape(),currentTheme.getInfilityWidth() / 2, currentTheme.getInfilityHeight()/ 2,currentTheme.getInfilityRadiusTop()/ 2,currentTheme.getInfilityRadiusBottom()/ 2);
            themeHolder.borderLightView.configureAnimation(currentTheme.isNotchCheck(), currentTheme.getNotchTop()/ 2,currentTheme.getNotchBottom()/ 2,currentTheme.getNotchHeight()/ 2,currentTheme.getNotchRadiusTop()/ 2,currentTheme.getNotchRadiusBottom()/ 2);

            // The premium icon's visibility is set only when isAdsEnabled() is false. The click
            // handlers later read this visibility, not Theme.isPremium(), to choose between the
            // reward and the interstitial route.
            if (!AdsManager.isAdsEnabled()) {
                if (currentTheme.isPremium()) {
                    themeHolder.premiumIcon.setVisibility(View.VISIBLE);
                } else {
                    themeHolder.premiumIcon.setVisibility(View.GONE);
                }
            }

            // Only compact mode touches the see-all views: position 2 shows them and the other
            // rows hide them. In full mode they keep the layout's own visibility.
            if (compactMode && position == 2) {
                themeHolder.seeAllLayout.setVisibility(View.VISIBLE);
                themeHolder.seeAllIcon.setVisibility(View.VISIBLE);
            } else if (compactMode) {
                themeHolder.seeAllLayout.setVisibility(View.GONE);
                themeHolder.seeAllIcon.setVisibility(View.GONE);
            }

            if (compactMode) {
                // Every compact row gets this listener, but the see-all layout is visible only on
                // position 2.
                themeHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SeeEdgeWallActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }

            themeHolder.radioImage.loadEdgeBitmap(currentTheme.getCheckBackground(),currentTheme.getColorBg(),currentTheme.getLinkBg());

            // The theme whose id equals selectedId shows string K1; every other theme shows O1.
            if (((Theme) themes.get(position)).getId() == selectedId) {
                themeHolder.actionText.setText(R.string.K1);
            } else {
                themeHolder.actionText.setText(R.string.O1);
            }
            themeHolder.actionText.setBackgroundResource(R.drawable.o0);
            // Taps on the preview and on the premium icon lead to the "edit" flow, and the action
            // label leads to "use". Each lambda captures this bind's position and passes it twice.
            themeHolder.previewImage.setOnClickListener(v -> onPreviewClicked(position, themeHolder, position, v));
            themeHolder.premiumIcon.setOnClickListener(v -> onEditClicked(position, themeHolder, position, v));
            themeHolder.actionText.setOnClickListener(v -> onApplyClicked(position, themeHolder, position, v));
        }
    }

    /**
     * Gate for the "use" action, which the see-all tile ignores. For a row with a visible premium
     * icon, when Constants.shouldShowRateDialog() is true, the rate dialog takes the ad's place.
     * Source 5 hands off to playStoreCallback, and any other shown result reports the position at
     * once. Otherwise a premium row goes to showRewardDialog and a free row to showInterstitialAd.
     */
    private void onApplyClicked(int position, GetViewHolder themeHolder, int finalPosition1, View v) {
        if (compactMode && position == 2) return;

        if (Constants.shouldShowRateDialog() && themeHolder.premiumIcon.getVisibility() == View.VISIBLE) {
            // Stored before the dialog opens so its callback reads this row.
            selectedPosition = finalPosition1;
            new CustomRateDialog().showRateDialog(activity, (isShown, source) -> {
                if (isShown && source == 5) {
                    playStoreCallback.onRedirect(selectedPosition, "use");
                } else if (isShown) {
                    currentTheme = (Theme) themes.get(selectedPosition);
                    positionCallback.onPositionSelected(selectedPosition);
                }
            });
        }else {
            int state = themeHolder.premiumIcon.getVisibility();
            // Both fields are set before the ad starts because runAfterAd and the reward callbacks
            // read them when the ad ends.
            selectedPosition = finalPosition1;
            currentTheme = (Theme) themes.get(finalPosition1);
            if (state == View.VISIBLE) {
                showRewardDialog("use");
            } else {
                showInterstitialAd("use");
            }
        }
    }

    /**
     * Same gating as onApplyClicked but for "edit". A shown rate dialog opens the editor directly,
     * and the ad branches rely only on currentTheme, leaving selectedPosition as it was.
     */
    private void onEditClicked(int position, GetViewHolder themeHolder, int finalPosition1, View v) {
        if (compactMode && position == 2) return;

        if (Constants.shouldShowRateDialog() && themeHolder.premiumIcon.getVisibility() == View.VISIBLE) {
            new CustomRateDialog().showRateDialog(activity, (isShown, source) -> {
                if (isShown && source == 5) {
                    playStoreCallback.onRedirect(finalPosition1, "edit");
                } else if (isShown) {
                    currentTheme = (Theme) themes.get(finalPosition1);
                    // The editor receives the Theme serialized under "theme" inside a Bundle
                    // stored as the "bundle" extra, plus "active" set to "update". KEY_EDIT_OPENED
                    // is then saved as true.
                    Intent intent = new Intent(activity, MainEdgeWallActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("theme", currentTheme);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("active", "update");
                    activity.startActivity(intent);
                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_EDIT_OPENED, true, activity);
                }
            });
        } else {
            int state = themeHolder.premiumIcon.getVisibility();
            currentTheme = (Theme) themes.get(finalPosition1);
            if (state == View.VISIBLE) {
                showRewardDialog("edit");
            } else {
                showInterstitialAd("edit");
            }
        }
    }

    /**
     * Takes the same route as onEditClicked, including the "edit" type passed to
     * playStoreCallback.
     */
    private void onPreviewClicked(int position, GetViewHolder themeHolder, int finalPosition1, View v) {
        if (compactMode && position == 2) return;

        if (Constants.shouldShowRateDialog() && themeHolder.premiumIcon.getVisibility() == View.VISIBLE) {
            new CustomRateDialog().showRateDialog(activity, (isShown, source) -> {
                if (isShown && source == 5) {
                    playStoreCallback.onRedirect(finalPosition1, "edit");
                } else if (isShown) {
                    currentTheme = (Theme) themes.get(finalPosition1);
                    Intent intent = new Intent(activity, MainEdgeWallActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("theme", currentTheme);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("active", "update");
                    activity.startActivity(intent);
                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_EDIT_OPENED, true, activity);
                }
            });
        } else {
            int state = themeHolder.premiumIcon.getVisibility();
            currentTheme = (Theme) themes.get(finalPosition1);
            if (state == View.VISIBLE) {
                showRewardDialog("edit");
            } else {
                showInterstitialAd("edit");
            }
        }
    }

    /**
     * Looks up the theme row's views once per holder; bindThemeHolder reads them on each bind.
     */
    public static class GetViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        ImageView premiumIcon,seeAllIcon;
        public TextView actionText;
        public RadioImageEdgeView radioImage;
        LinearLayout seeAllLayout;
        public EdgeBorderLightView borderLightView;

        public GetViewHolder(View itemView) {
            super(itemView);
            borderLightView = itemView.findViewById(R.id.O2);
            actionText = itemView.findViewById(R.id.H8);
            radioImage = itemView.findViewById(R.id.H1);
            previewImage = itemView.findViewById(R.id.T1);
            seeAllLayout = itemView.findViewById(R.id.J);
            seeAllIcon = itemView.findViewById(R.id.v1);
            premiumIcon = itemView.findViewById(R.id.r3);
        }
    }

    /**
     * Holds the container and the shimmer layout that AdsManager.showNativeAdWithList receives for
     * an ad row.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        ShimmerFrameLayout shimmerLayout;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.D3);
            shimmerLayout = view.findViewById(R.id.w6);
        }
    }

    /**
     * Receives the position and "edit" or "use" when the rate dialog reports source 5.
     */
    public PlayStoreRedirect playStoreCallback;

    /**
     * Resumes an action with the same position and type strings that were passed to
     * playStoreCallback.onRedirect. "edit" opens the editor for the theme at that position, and
     * any other type reports the position to positionCallback. The log line reads currentTheme
     * before it is reassigned, so a theme must already have been bound or tapped.
     */
    public void onReturnedFromPlayStore(int position, String type) {
        Log.e("TAG", "onReturnedFromPlayStore:position "+position+"IFF"+selectedPosition);
        Log.e("TAG", "onReturnedFromPlayStore:type "+type);
        Log.e("TAG", "onReturnedFromPlayStore:theme "+currentTheme.getShape());
        currentTheme = (Theme) themes.get(position);
        if (type.equals("edit")) {
            Intent intent = new Intent(activity, MainEdgeWallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("theme", currentTheme);
            intent.putExtra("bundle", bundle);
            intent.putExtra("active", "update");
            activity.startActivity(intent);
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_EDIT_OPENED, true, activity);
        } else {
            positionCallback.onPositionSelected(position);
        }
    }

    /**
     * runAfterAd is passed as AdsManager's completion callback, so the action runs after the
     * interstitial step ends.
     */
    private void showInterstitialAd(String type) {
        AdsManager.showInterstitialAd(activity, SetAdData.SHOW_INTER_EDGE_WALLPAPER_CLICK, () -> runAfterAd(type));
    }

    /**
     * Uses currentTheme for "edit" and selectedPosition for "use", so the caller must have set the
     * matching field first.
     */
    private void runAfterAd(String type) {
        if (type.equals("edit")) {
            Intent intent = new Intent(activity, MainEdgeWallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("theme", currentTheme);
            intent.putExtra("bundle", bundle);
            intent.putExtra("active", "update");
            activity.startActivity(intent);
            MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_EDIT_OPENED, true, activity);
        } else {
            positionCallback.onPositionSelected(selectedPosition);
        }
    }

    /**
     * Shows a confirm dialog for premium rows. Confirming covers the screen and then tries a
     * reward ad, then an interstitial, then a plain toast before the action. Cancelling opens the
     * purchase screen.
     */
    private void showRewardDialog(String type) {
        // Drops taps that come within 1000 ms of the last accepted one. A tap at 5000 ms is
        // accepted; one at 5600 ms returns, since 600 < 1000.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        String title = activity.getResources().getString(R.string.U1);
        String yes = activity.getResources().getString(R.string.v0);
        String message = activity.getResources().getString(R.string.N);
        String no = activity.getResources().getString(R.string.t0);
        DialogUtils.showDialog(activity, title,message, yes, no, true, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                // Full-screen dialog with setCancelable(false), so the back key cannot close it;
                // only the branches below dismiss it.
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                dialog.setContentView(R.layout.X);
                dialog.setCancelable(false);
                dialog.show();
                if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_EDGE_WALLPAPER_SET)) {
                    AdsManager.showRewardAd(activity, SetAdData.SHOW_REWARD_EDGE_WALLPAPER_SET, new AppDataUtils.RewardAdCallback() {
                        @Override
                        public void onAdLoaded() {
                            // Dismisses only while the activity is alive, because dismissing a
                            // dialog whose window is gone can throw.
                            if (!activity.isFinishing() && !activity.isFinishing() && !activity.isDestroyed())
                                dialog.dismiss();

                        }

                        @Override
                        public void onAdFailed() {
                            if (!activity.isFinishing() && !activity.isDestroyed()) dialog.dismiss();
                            // A failed reward ad falls back to an interstitial, which still runs
                            // the action afterwards.
                            showInterstitialAd(type);
                        }

                        @Override
                        public void onRewardResult(boolean rewardEarned) {
                            // The action runs only when the reward is earned; the cover dialog is
                            // dismissed either way.
                            if (rewardEarned) {
                                if (type.equals("edit")) {
                                    Intent intent = new Intent(activity, MainEdgeWallActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("theme", currentTheme);
                                    intent.putExtra("bundle", bundle);
                                    intent.putExtra("active", "update");
                                    activity.startActivity(intent);
                                    MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_EDIT_OPENED, true, activity);
                                } else {
                                    positionCallback.onPositionSelected(selectedPosition);
                                }
                            }
                            if (!activity.isFinishing() && !activity.isFinishing() && !activity.isDestroyed())
                                dialog.dismiss();
                        }
                    });
                } else if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_EDGE_WALLPAPER_CLICK)) {
                    // With the reward placement off but the interstitial placement on, the
                    // interstitial gates the action instead.
                    if (!activity.isFinishing() && !activity.isDestroyed()) dialog.dismiss();
                    showInterstitialAd(type);
                } else {
                    // With both placements off, the action runs straight after the toast.
                    if (!activity.isFinishing() && !activity.isDestroyed()) dialog.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.A1), Toast.LENGTH_SHORT).show();
                    if (type.equals("edit")) {
                        Intent intent = new Intent(activity, MainEdgeWallActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("theme", currentTheme);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("active", "update");
                        activity.startActivity(intent);
                        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_EDIT_OPENED, true, activity);
                    } else {
                        positionCallback.onPositionSelected(selectedPosition);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Declining opens the purchase screen, passing null as the second argument.
                Constants.startPurchaseActivity(activity,null);
            }
        });
    }

}
