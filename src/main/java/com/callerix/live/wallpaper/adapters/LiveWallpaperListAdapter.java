/*
 * Binds a mixed list to a RecyclerView: LiveWallpaperModel entries become thumbnail cells and
 * every other entry becomes an ad cell. getItemViewType picks the cell kind for each position, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then loads the thumbnail
 * through Glide from the stored app domain plus the model's image path. In preview mode the
 * adapter reports three rows, and the third one carries a See All button that serializes the whole
 * list with Gson and opens SeeAllLiveWallpaperActivity. Taps on the other wallpaper cells go to
 * the OnVideoItemClickListener.
 */
package com.callerix.live.wallpaper.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.SeeAllLiveWallpaperActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.LiveWallpaperModel;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LiveWallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a raw list of wallpaper models mixed with other objects, and each non-model entry is
     * drawn as an ad row. The constructor stores the caller's reference, and the same list is
     * handed to AdsManager and serialized by See All.
     */
    ArrayList items;
    Context context;
    OnVideoItemClickListener clickListener;
    /**
     * When true, the adapter uses a fixed three-row count, the preview layout and a See All cell
     * at position 2.
     */
    boolean preview;
    String baseUrl;

    public LiveWallpaperListAdapter(Activity context, ArrayList items, OnVideoItemClickListener clickListener, boolean preview) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.preview = preview;
        baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }


    }

    @Override
    public int getItemCount() {
        // In preview mode the count is three whatever the list size, so the list must hold at
        // least three entries. Outside preview, every entry is shown, ad entries included.
        if (preview) {
            return 3;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a wallpaper cell and 2 is an ad cell; onCreateViewHolder and onBindViewHolder
        // branch on these same values.
        if (items.get(position) instanceof LiveWallpaperModel) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            LiveWallpaperModel wallhaven = (LiveWallpaperModel) items.get(position);
            // Only the third preview cell shows the See All button and overlay. The other preview
            // cells are set back to GONE because a recycled holder may still be VISIBLE from
            // position 2. Outside preview, visibility is left as the layout defines it.
            if (preview && position == 2) {
                viewHolder.seeAllButton.setVisibility(View.VISIBLE);
                viewHolder.seeAllOverlay.setVisibility(View.VISIBLE);
            } else if (preview) {
                viewHolder.seeAllButton.setVisibility(View.GONE);
                viewHolder.seeAllOverlay.setVisibility(View.GONE);
            }
            if (preview) {
                viewHolder.seeAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entire list, ad entries included, is sent as JSON in the
                        // liveWallpaperList extra.
                        String list = new Gson().toJson(items);
                        Intent intent = new Intent(context, SeeAllLiveWallpaperActivity.class);
                        intent.putExtra("liveWallpaperList", list);
                        context.startActivity(intent);
                    }
                });
            }
            // The badge is shown only when AdsManager.isAdsEnabled() returns false and the premium
            // value is nonzero.
            if (AdsManager.isAdsEnabled() || wallhaven.getPremium() == 0)
                viewHolder.premiumBadge.setVisibility(View.GONE);
            else viewHolder.premiumBadge.setVisibility(View.VISIBLE);

            // The request is bound to the application context, not the activity. The image is
            // cached on disk but skipped in the memory cache, with a solid placeholder color from
            // Utils until it loads.
            Glide.with(context.getApplicationContext())
                    .load(baseUrl + wallhaven.getImage())
                    .placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor())))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still updates the target itself.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(viewHolder.thumbnail);

            // The lambda captures the position at bind time, which onItemClick uses to ignore taps
            // on the See All cell.
            viewHolder.rootView.setOnClickListener(view -> onItemClick(position, viewHolder, wallhaven, view));

        } else {
            // When AdsManager.isAdsEnabled() returns false, a native ad is requested for this
            // position of the shared list. Otherwise the ad row is collapsed by hiding both its
            // container and its shimmer.
            if (!AdsManager.isAdsEnabled()) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                AdsManager.showNativeAdWithList((Activity) context, adViewHolder.adContainer, adViewHolder.shimmerLayout,
                        SetAdData.SHOW_NATIVE_LIVE_WALLPAPER_LIST, R.layout.native_ad_list, items, position, null);
            } else {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.adContainer.setVisibility(View.GONE);
                adViewHolder.shimmerLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * In preview mode a tap on position 2 does nothing, because that cell's button handles
     * navigation. Every other tap passes the cell's root view and its model to the listener.
     */
    private void onItemClick(int position, ViewHolder viewHolder, LiveWallpaperModel vimeo, View view) {
        if (preview) {
            if (position == 2) {
            } else {
                clickListener.onVideoClick(viewHolder.rootView, vimeo);
            }
        } else {
            clickListener.onVideoClick(viewHolder.rootView, vimeo);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Preview and full mode inflate different layouts, and both must contain the ids that
        // ViewHolder looks up.
        if (viewType == 0) {
            View view;
            if (preview) {
                view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_preview, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_live_wallpaper, parent, false);
            }

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;


        } else {
            AdViewHolder adViewHolder = new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_wallpaper_ad, parent, false));
            return adViewHolder;
        }

    }



    public interface OnVideoItemClickListener {
        void onVideoClick(View v, LiveWallpaperModel vimeo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        ImageView thumbnail, premiumBadge;
        LinearLayout seeAllButton;
        View seeAllOverlay;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            premiumBadge = itemView.findViewById(R.id.iv_premium);
            seeAllButton = itemView.findViewById(R.id.ll_see_all);
            seeAllOverlay = itemView.findViewById(R.id.view_see_all_overlay);
        }


    }


    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        ShimmerFrameLayout shimmerLayout;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (LinearLayout) view.findViewById(R.id.fl_adplaceholder);
            shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerLayout);
        }
    }
}
