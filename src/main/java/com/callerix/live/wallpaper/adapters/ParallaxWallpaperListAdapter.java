/*
 * Binds a mixed list to a RecyclerView: ParallaxWallpaperListModel entries become thumbnail cells
 * and any other entry becomes an ad cell. It follows the same flow as the live wallpaper list: the
 * view type chooses the layout, and binding loads a thumbnail from the stored domain plus the
 * model's thumbnail path. Preview mode shows three rows, and the third opens
 * SeeAllParallaxActivity with the list serialized by Gson. Taps on wallpaper cells are throttled
 * through one shared timestamp before the OnImageItemClickListener receives the wallpaper's id,
 * premium flag and thumbnail path.
 */
package com.callerix.live.wallpaper.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.SeeAllParallaxActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.ParallaxWallpaperListModel;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ParallaxWallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList items;
    /**
     * This is kept as an Activity because it both starts SeeAllParallaxActivity and is passed to
     * AdsManager.
     */
    Activity context;
    OnImageItemClickListener clickListener;
    boolean preview;
    String baseUrl;
    /**
     * This holds the time of the last accepted tap and is shared by all rows. A tap on any cell
     * within 2500 ms of it is dropped.
     */
    private long lastClickTime = 0;

    public ParallaxWallpaperListAdapter(Activity context, ArrayList items, OnImageItemClickListener clickListener, boolean preview) {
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
        if (preview) {
            // Preview mode always reports three rows, so the list needs at least three entries;
            // otherwise every entry is shown.
            return 3;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a wallpaper cell and 2 is an ad cell, and onCreateViewHolder tests for the
        // same 1.
        if (items.get(position) instanceof ParallaxWallpaperListModel) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ParallaxWallpaperListModel wallhaven = (ParallaxWallpaperListModel) items.get(position);
            // The overlay and button are reset to GONE on the non-third preview cells, because
            // recycled holders may keep VISIBLE from position 2.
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
                        // The whole list, ad entries included, goes into the parallaxList extra as
                        // JSON.
                        String list = new Gson().toJson(items);
                        Intent intent = new Intent(context, SeeAllParallaxActivity.class);
                        intent.putExtra("parallaxList", list);
                        context.startActivity(intent);
                    }
                });
            }
            // The badge is visible only when AdsManager.isAdsEnabled() is false and getPremium()
            // is nonzero.
            if (AdsManager.isAdsEnabled() || wallhaven.getPremium() == 0)
                viewHolder.premiumBadge.setVisibility(View.GONE);
            else viewHolder.premiumBadge.setVisibility(View.VISIBLE);

            // Glide first shows a copy at 5% of the full size, then cross-fades to the full image.
            // Results are cached on disk, and unlike the live list the memory cache is not
            // skipped.
            Glide.with(context.getApplicationContext())
                    .load(baseUrl + wallhaven.getThumbnailImage())
                    .apply(new RequestOptions().placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor()))).centerCrop())
                    .thumbnail(0.05f)
                    .transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks leaves Glide to set the target
                        // itself.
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

            viewHolder.rootView.setOnClickListener(view -> onItemClick(position, viewHolder, wallhaven, view));

        } else {
            // Each ad-row bind is logged at error level with its position.
            Log.e("parallax", "onAdFailedToLoad 11: "+position);
            // If AdsManager.isAdsEnabled() returns false, a native ad is requested for this
            // position. Otherwise the container and shimmer are hidden.
            if (!AdsManager.isAdsEnabled()) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                AdsManager.showNativeAdWithList(context, adViewHolder.adContainer, adViewHolder.shimmerLayout,
                        SetAdData.SHOW_NATIVE_PARALLAX_WALLPAPER_LIST, R.layout.native_ad_list, items, position, null);
            } else {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.adContainer.setVisibility(View.GONE);
                adViewHolder.shimmerLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * This is a 2500 ms debounce. For example, after a tap accepted at 10000 ms, a tap at 11200
     * gives a difference of 1200, which is below 2500, so it is ignored. A tap at 12600 passes and
     * resets lastClickTime. The listener gets the thumbnail path exactly as the model holds it,
     * without baseUrl in front.
     */
    private void onItemClick(int position, ViewHolder viewHolder, ParallaxWallpaperListModel vimeo, View view) {
        if (preview) {
            // A tap on the See All cell neither fires the listener nor resets the timer.
            if (position == 2) {
            } else if (System.currentTimeMillis() - lastClickTime < 2500) {
                return;
            } else {
                lastClickTime = System.currentTimeMillis();
                clickListener.onImageClick(viewHolder.rootView, vimeo.getId(), vimeo.getPremium(), vimeo.getThumbnailImage());
            }
        } else if (System.currentTimeMillis() - lastClickTime < 2500) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
            clickListener.onImageClick(viewHolder.rootView, vimeo.getId(), vimeo.getPremium(), vimeo.getThumbnailImage());
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The preview layout is shared with the live wallpaper list, so it must provide the same
        // view ids.
        if (viewType == 1) {
            View view;
            if (preview) {
                view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_preview, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_parallax_wallpaper, parent, false);
            }
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;


        } else {

            AdViewHolder adViewHolder = new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_parallax_wallpaper_ad, parent, false));
            return adViewHolder;
        }

    }


    public interface OnImageItemClickListener {
        /**
         * The image parameter carries the wallpaper's id from getId(), and imageUrl carries its
         * unprefixed thumbnail path.
         */
        void onImageClick(View v, int image, int isPremium, String imageUrl);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnail, premiumBadge;
        LinearLayout seeAllButton;
        View seeAllOverlay;
        ShimmerFrameLayout shimmerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            premiumBadge = itemView.findViewById(R.id.iv_premium);
            seeAllButton = itemView.findViewById(R.id.ll_see_all);
            seeAllOverlay = itemView.findViewById(R.id.view_see_all_overlay);
            // The thumbnail shimmer is looked up here, but nothing shown in this adapter's binding
            // sets it.
            shimmerLayout = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_thumbnail);

        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        ShimmerFrameLayout shimmerLayout;
        CardView cardView;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (LinearLayout) view.findViewById(R.id.fl_adplaceholder);
            shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerLayout);
            cardView = (CardView) view.findViewById(R.id.card_ad);
        }
    }
}
