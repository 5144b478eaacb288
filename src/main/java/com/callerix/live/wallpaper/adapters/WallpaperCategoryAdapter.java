/*
 * Lists wallpaper categories and native-ad slots in a RecyclerView, choosing each row's kind from
 * its entry's class. Compact category entries get a title and a Glide-loaded thumbnail built from
 * the stored app domain. Tapping one forwards the category to the
 * OnListFragmentInteractionListener and logs an analytics event. Entries that are neither category
 * type are bound as ads through AdsManager. The activity is kept in a static field that the bind
 * code, the Glide loads and every ViewHolder constructor read, so an adapter must be constructed
 * before any holder. When the adapter is hosted in HomeActivity, only the first three entries are
 * shown.
 */
package com.callerix.live.wallpaper.adapters;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.HomeActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.Category;
import com.callerix.live.wallpaper.model.SimpleWallpaperCategory;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.OnListFragmentInteractionListener;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one value is shared by every instance; each new adapter replaces the activity
     * that older adapters' holders and loads use.
     */
    static Activity activity;
    /**
     * Shared across rows, so after a bind it reflects only the most recently bound compact row.
     */
    boolean placeholderShown = false;

    /**
     * Chooses the compact or full tile layout for both category types.
     */
    boolean compactLayout;

    private final List categories;

    private final OnListFragmentInteractionListener listener;

    private final int ITEM_TYPE_IMAGE = 1;
    private final int ITEM_TYPE_IMAGE_COMPACT = 2;
    private final int ITEM_TYPE_AD = 3;

    public WallpaperCategoryAdapter(Activity activity, List items, boolean compactLayout, OnListFragmentInteractionListener listener) {
        WallpaperCategoryAdapter.activity = activity;
        this.categories = items;
        this.listener = listener;
        this.compactLayout = compactLayout;
    }

    @Override
    public int getItemCount() {
        // HomeActivity shows a fixed three-row preview; for example, 12 categories still give
        // three rows. Fewer than three entries would make getItemViewType read past the list.
        if (activity instanceof HomeActivity)
            return 3;
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that are neither Category nor SimpleWallpaperCategory, including null, become ad
        // slots.
        if (categories.get(position) instanceof Category) {
            return ITEM_TYPE_IMAGE;
        } else if (categories.get(position) instanceof SimpleWallpaperCategory) {
            return ITEM_TYPE_IMAGE_COMPACT;
        } else {
            return ITEM_TYPE_AD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        int viewType = getItemViewType(i);
        // Only compact entries and ad slots are bound. ITEM_TYPE_IMAGE rows get a ViewHolder whose
        // views stay as inflated.
        if (viewType == ITEM_TYPE_IMAGE_COMPACT) {
            final ViewHolder vh = (ViewHolder) holder;

            //Get category object by getting the index from the list
            vh.category = (SimpleWallpaperCategory) categories.get(i);

            // The title stays hidden and without a background until an image is ready; the load
            // listener then restores both.
            vh.title.setVisibility(View.GONE);
            vh.title.setText(vh.category.getName());
            String imageBaseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");

            // Only one trailing slash is removed; for example, "abc//" becomes "abc/". The
            // thumbnail path is then appended unchanged.
            if(imageBaseUrl.endsWith("/")) { // if last char is "/" then remove "/"
                imageBaseUrl = imageBaseUrl.substring(0, imageBaseUrl.length() - 1);
            }

            // One load of this row's image is issued per list entry, but each load into the same
            // view cancels the earlier ones, so the badge is hidden on the first ready callback
            // for this row.
            AtomicInteger count = new AtomicInteger(1);

            vh.title.setBackground(null);
            for (int j = 0; j < categories.size(); j++) {
                // Each request decodes at 300 by 200 pixels and first shows a preview at a tenth
                // of that size, then cross-fades to the full image.
                Glide.with(activity.getApplicationContext())
                        .load(imageBaseUrl + vh.category.getThumbnailImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(300, 200)
                        .thumbnail(0.1f)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                // The title background is restored before returning false, which
                                // lets Glide set the drawable into the thumbnail itself.
                                vh.title.setBackground(ContextCompat.getDrawable(activity, R.drawable.title_background));
                                vh.title.setVisibility(View.VISIBLE);

                                // count starts at 1, so the first ready callback takes it to 0.
                                // Later callbacks push it below zero and never hit this branch
                                // again.
                                if (count.decrementAndGet() == 0) {
                                    vh.badge.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .into(vh.thumbnail);
            }

            // Reads the drawable the thumbnail holds right after the requests are issued; true
            // means it is a plain colour drawable.
            if (vh.thumbnail.getDrawable() instanceof ColorDrawable) {
                placeholderShown = true;
            } else {
                placeholderShown = false;
            }

            // The holder, not the position, is passed, so a tap reads the category stored in vh at
            // its latest bind.
            vh.itemView.setOnClickListener(view -> onCategoryClicked(vh, view));
        } else if (getItemViewType(i) == ITEM_TYPE_AD) {
            // Unlike WallpaperAdapter, this adapter makes no isAdsEnabled check; the ad is
            // requested on every bind with the full list and the position.
            AdsManager.showNativeAdWithList(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_WALLPAPER_LIST, R.layout.native_ad_category_list, categories, i, null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both category types share one ViewHolder; compactLayout, not the view type, decides
        // which layout is inflated.
        if (viewType == ITEM_TYPE_IMAGE || viewType == ITEM_TYPE_IMAGE_COMPACT) {
            //Inflating recycle view item layout
            View itemView;
            if (compactLayout) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_compact, viewGroup, false);
            } else {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
            }
            return new ViewHolder(itemView);
        } else {
            return new AdViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_category_native_ad, viewGroup, false));
        }
    }


    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        ShimmerFrameLayout shimmerLayout;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (LinearLayout) view.findViewById(R.id.ad_container);
            // The shimmer lookup uses the category-specific id in item_category_native_ad.
            shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.category_shimmer_container);

        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView badge;
        public final View root;
        /**
         * Set on each compact bind and read by onCategoryClicked.
         */
        SimpleWallpaperCategory category;
        public final AppCompatTextView title;

        public ViewHolder(View view) {
            super(view);
            root = view;
            thumbnail = view.findViewById(R.id.category_image);
            badge = view.findViewById(R.id.overlay_view);
            title = (AppCompatTextView) view.findViewById(R.id.title_text);
            // Uses the static activity to pick a random placeholder colour, shown behind the
            // thumbnail until an image loads; placeholder_colors must not be empty.
            int[] androidColors = activity.getResources().getIntArray(R.array.placeholder_colors);

            Random rnd = new Random();

            int randomAndroidColor = androidColors[rnd.nextInt(androidColors.length)];
            thumbnail.setBackgroundColor(randomAndroidColor);

        }

    }

    /**
     * Notifies the listener first, then logs a Category event whose only parameter is the fixed
     * value category_click, so every category tap logs the same event.
     */
    private void onCategoryClicked(ViewHolder vh, View view) {
        listener.onListFragmentInteraction(vh.category);

        Bundle params = new Bundle();
        params.putString("Category", "category_click");
        FirebaseAnalytics.getInstance(activity).logEvent("Category", params);
    }
}
