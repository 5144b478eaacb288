/*
 * Shows a mixed list of wallpapers and ad slots in a RecyclerView, with an optional spinner row
 * and a three-row search preview mode. getItemViewType sorts each position into one of three
 * types: progress while loading at the last index, wallpaper for Wallpaper objects, and ad for
 * anything else. onCreateViewHolder inflates the matching layout, and onBindViewHolder either
 * loads a thumbnail with Glide or requests a native ad for the slot. Taps on a thumbnail go
 * through handleItemClick to the OnWallpaperClick callback. In search mode the third row instead
 * opens SearchImageActivity. showLoading and hideLoading only flip the flag that getItemViewType
 * reads.
 */
package com.callerix.live.wallpaper.adapters;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ProgressItemLayoutBinding;
import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import com.callerix.live.wallpaper.model.Wallpaper;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomSearchView;
import com.callerix.live.wallpaper.utils.OnWallpaperClick;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;
import java.util.Random;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Wallpaper objects mixed with ad placeholders; any entry that is not a Wallpaper is
     * bound as an ad row.
     */
    private List items;
    private final int ITEM_TYPE_AD = 3;
    private final int ITEM_TYPE_WALLPAPER = 1;
    private final int ITEM_TYPE_PROGRESS = 2;
    /**
     * Read only by getItemViewType. Toggling it does not notify the adapter, so the spinner row
     * shows or goes away only when the last position is next bound.
     */
    private boolean loading;
    private Activity activity;

    /**
     * Reset from preferences on every bind whose thumbnail is not an https URL, just before it is
     * used.
     */
    String imageBaseUrl;

    OnWallpaperClick clickListener;

    boolean searchMode;

    CustomSearchView searchView;

    String searchQuery;

    public void showLoading() {
        this.loading = true;
    }

    public void hideLoading() {
        this.loading = false;
    }

    /**
     * searchView must be non-null in every mode, because handleItemClick clears its focus on each
     * tap. In search mode, items needs at least three entries, since getItemCount then reports
     * three.
     */
    public WallpaperAdapter(Activity activity, List items, String searchQuery, boolean searchMode, CustomSearchView sv, OnWallpaperClick clickListener) {
        this.activity = activity;
        this.items = items;
        this.searchMode = searchMode;
        this.searchQuery = searchQuery;
        this.searchView = sv;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Search mode shows a fixed preview of positions 0 to 2; for example, a list of 20
        // wallpapers still gives three rows. A list shorter than three would make getItemViewType
        // read past its end.
        if (searchMode) {
            return 3;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While loading is set, the spinner replaces whatever entry sits at the last index. With
        // an empty list, size() - 1 is -1, so no position matches.
        if ((position == items.size() - 1) && (loading == true)) {
            return ITEM_TYPE_PROGRESS;
        } else if ((items.get(position)) instanceof Wallpaper) {
            return ITEM_TYPE_WALLPAPER;
        } else {
            return ITEM_TYPE_AD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        final int index = position;
        if (viewType == ITEM_TYPE_WALLPAPER) {
            Wallpaper wallpaper = (Wallpaper) this.items.get(position);
            final WallpaperViewHolder mholder = ((WallpaperViewHolder) holder);

            // The holder is kept out of the recycle pool, so the per-position visibility and
            // listeners set below cannot carry over into another position's row.
            mholder.setIsRecyclable(false);

            // The premium badge is updated only when AdsManager.isAdsEnabled() returns false;
            // otherwise it keeps the layout's default visibility.
            if (!AdsManager.isAdsEnabled()) {
                if (wallpaper.isPremium()) {
                    mholder.badge.setVisibility(View.VISIBLE);
                } else {
                    mholder.badge.setVisibility(View.GONE);
                }
            }

            // In search mode, position 2 is the entry point to the full search. It shows the
            // search container and overlay, and handleItemClick ignores thumbnail taps there.
            if (searchMode && position == 2) {
                mholder.searchContainer.setVisibility(View.VISIBLE);
                mholder.searchHint.setVisibility(View.VISIBLE);
            } else if (searchMode) {
                mholder.searchContainer.setVisibility(View.GONE);
                mholder.searchHint.setVisibility(View.GONE);
            }

            if (searchMode) {
                // Attached to every search-mode row, but the container is visible only at position
                // 2. It opens SearchImageActivity as a search intent with a fixed query and the
                // is_fmc extra.
                mholder.searchContainer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        searchView.clearFocus();
                        CommonUtils.hideKeyboard(activity, holder.itemView);
                        Intent intent = new Intent(activity, SearchImageActivity.class);
                        intent.setAction(Intent.ACTION_SEARCH);
                        intent.putExtra(SearchManager.QUERY, "Trending Wallpaper");
                        intent.putExtra("is_fmc", true);
                        activity.startActivity(intent);
                    }
                });
            }


            String imageUrl;
            if (wallpaper.getThumbnail_image() != null && wallpaper.getThumbnail_image().contains("https://")) {
                imageUrl = wallpaper.getThumbnail_image();

            } else {
                imageBaseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
                imageUrl = imageBaseUrl + wallpaper.getThumbnail_image();
            }
            Glide.with(activity.getApplicationContext())
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide handles failure and success
                        // itself; the holder's progress bar is not touched here.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(mholder.thumbnail);


            // index is the bind-time position, which handleItemClick uses to skip the search entry
            // row.
            mholder.thumbnail.setOnClickListener(view -> handleItemClick(holder, index, wallpaper, view));


        } else if (getItemViewType(position) == ITEM_TYPE_AD) {

            // The native ad is requested only when AdsManager.isAdsEnabled() returns false. The
            // container and shimmer are made visible first, and the list and position are passed
            // with the ad layout to showNativeAdWithList.
            if (!AdsManager.isAdsEnabled()){
                ((AdViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.VISIBLE);
                AdsManager.showNativeAdWithList(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_SEARCH_WALLPAPER_LIST, R.layout.native_ad_wallpaper_list, items, position, null);

            } else {
                ((AdViewHolder) holder).adContainer.setVisibility(View.GONE);
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // This inflater, taken from the parent's context, is used only for the progress row; the
        // other layouts inflate from the activity.
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        if (i == ITEM_TYPE_WALLPAPER) {
            //Inflating recycle view item layout

            View itemView;
            // Search mode uses a separate tile layout that holds the search container and overlay
            // looked up by WallpaperViewHolder.
            if (searchMode) {
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_wallpaper_search, viewGroup, false);
            } else {
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_wallpaper, viewGroup, false);
            }
            return new WallpaperViewHolder(itemView);
        }

        else if (i == ITEM_TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_native_ad, viewGroup, false));
        } else {
            // Any type other than wallpaper or ad, that is ITEM_TYPE_PROGRESS, gets the
            // data-binding spinner row.
            ProgressItemLayoutBinding binding = ProgressItemLayoutBinding.inflate(layoutInflater, viewGroup, false);
            return new ProgressViewHolder(binding);
        }
    }

    /**
     * Focus and keyboard are dropped on every tap, including the ignored one at search-mode
     * position 2. Only after that does the callback receive the tapped Wallpaper.
     */
    private void handleItemClick(RecyclerView.ViewHolder holder, int index, Wallpaper wallpaper, View view) {
        searchView.clearFocus();
        CommonUtils.hideKeyboard(activity, holder.itemView);
        if (searchMode && index == 2) {
            return;
        }
        clickListener.getWallpaperItem(wallpaper);
    }

    private Activity getActivity() {
        return activity;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressItemLayoutBinding binding;

        ProgressViewHolder(ProgressItemLayoutBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }


    /**
     * Non-static so that its constructor can reach the adapter's activity for the placeholder
     * colour array.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView badge;
        LinearLayout searchContainer;
        View searchHint;
        ProgressBar progressBar;

        public WallpaperViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.wallpaper_image);
            badge = view.findViewById(R.id.premium_badge);
            searchContainer = view.findViewById(R.id.search_container);
            searchHint = view.findViewById(R.id.overlay_view);
            progressBar = view.findViewById(R.id.image_progress);
            // A random colour from placeholder_colors fills the thumbnail background until Glide
            // draws the image. The array must not be empty, since nextInt(0) throws.
            int[] androidColors = getActivity().getResources().getIntArray(R.array.placeholder_colors);

            Random rnd = new Random();

            int randomAndroidColor = androidColors[rnd.nextInt(androidColors.length)];
            thumbnail.setBackgroundColor(randomAndroidColor);
        }
    }


    /**
     * Container and shimmer that onBindViewHolder shows or hides together and passes to
     * AdsManager.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        ShimmerFrameLayout shimmerLayout;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (LinearLayout) view.findViewById(R.id.ad_container);
            shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_container);
        }
    }
}
