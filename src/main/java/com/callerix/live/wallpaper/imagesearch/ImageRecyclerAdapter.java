/*
 * Binds a mixed search-result list to a RecyclerView. Each entry is either a web image result, a
 * wallpaper gallery entry or a native ad slot. The view type is chosen from the runtime class of
 * each entry, and it decides both the layout inflated in onCreateViewHolder and the binding branch
 * in onBindViewHolder. Image rows load thumbnails through Glide. Tapping a gallery row collects
 * every gallery entry in the list, shows an interstitial ad, stores the list in shared preferences
 * and then opens TrendingWallActivity. Ad rows are filled by AdsManager.
 */
package com.callerix.live.wallpaper.imagesearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.TrendingWallActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.SimpleWallpaperGalleryList;
import com.callerix.live.wallpaper.model.TrendingWallpaper;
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
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the Glide context, the inflater source, the host for ads and the starter of the next
     * screen.
     */
    Activity activity;
    /**
     * Untyped list that mixes ImageModel, SimpleWallpaperGalleryList and ad placeholder entries;
     * the view type decides how each entry is cast.
     */
    List items;
    OnItemClickListener onItemClickListener;
    /**
     * Sent to the next screen as the "cateName" extra.
     */
    String categoryName;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an entry's id changes whenever entries are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An entry of any other class, including null, is treated as an ad slot, type 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ImageModel)
            return 1;
        else if (items.get(position) instanceof SimpleWallpaperGalleryList)
            return 2;
        else
            return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch calls getItemViewType again, so the entry's class decides which cast
        // follows.
        if (getItemViewType(position) == 1) {
            try {
                final ImageModel item = (ImageModel) items.get(position);
                final ViewHolder viewHolder = (ViewHolder) holder;
                // Keeps the RecyclerView from recycling this holder, so the Glide load and click
                // listener stay bound to the row they were set on.
                viewHolder.setIsRecyclable(false);
                String url = item.getTu();
                Glide.with(activity.getApplicationContext())
                        .load(url)
                        .placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor())))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .into(viewHolder.imageView);

                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reports the position captured at bind time, not a position
                        // read again when the tap happens.
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });
            } catch (Exception e) {
                // Any exception raised while binding, such as a cast failure or an unparseable
                // placeholder color, is caught and dropped. The row keeps whatever was set before
                // the failure.
                e.fillInStackTrace();
            }
        } else if (getItemViewType(position) == 2) {
            try {
                final SimpleWallpaperGalleryList item = (SimpleWallpaperGalleryList) items.get(position);
                final ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.setIsRecyclable(false);
                // Gallery entries hold relative paths, so the stored app domain is put in front of
                // the thumbnail path to form the URL.
                String base_url = SharePrefUtils.getString(Constants.appDomainKey, "");
                String url = base_url + item.getThumbnail_image();
                Glide.with(activity.getApplicationContext())
                        .load(url)
                        .placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor())))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .into(viewHolder.imageView);

                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click listener is only checked for null here and is not called; the
                        // tap opens the trending screen directly.
                        if (onItemClickListener != null) {
                            String base_url = SharePrefUtils.getString(Constants.appDomainKey, "");
                            ArrayList<TrendingWallpaper> wallpaper_list = new ArrayList();
                            // Builds the full-size list from every gallery entry, not only the
                            // tapped one; image results and ad slots are skipped. Each wallpaper
                            // gets the domain-prefixed full image path and the entry's third-party
                            // image id.
                            for (Object obj : items) {
                                if (obj instanceof SimpleWallpaperGalleryList) {
                                    SimpleWallpaperGalleryList wallpaperGalleryList = (SimpleWallpaperGalleryList) obj;
                                    TrendingWallpaper trendingWallpaper = new TrendingWallpaper();
                                    trendingWallpaper.setTrending_wallpaper_image(base_url + wallpaperGalleryList.getImage());
                                    trendingWallpaper.setId(wallpaperGalleryList.getThird_party_image_id());
                                    wallpaper_list.add(trendingWallpaper);
                                }
                            }
                            // Navigation runs in the ad callback, so the next screen opens only
                            // after AdsManager finishes the interstitial step.
                            AdsManager.showInterstitialAd(activity, SetAdData.SHOW_INTER_SEARCHED_WALLPAPER_CLICK, () -> {
                                openTrending(wallpaper_list, item);
                            });
                        }
                    }

                    // Writes the wallpaper list as JSON and the tapped item's full image URL to
                    // shared preferences before starting the activity, so the values are stored
                    // when the new screen starts. The category flag is set to false.
                    private void openTrending(ArrayList wallpaper_list, SimpleWallpaperGalleryList item) {
                        SharePrefUtils.putString("trending_wallpaper_data", new Gson().toJson(wallpaper_list));
                        SharePrefUtils.putString("trending_id", SharePrefUtils.getString(Constants.appDomainKey, "") + item.getImage());
                        SharePrefUtils.putBoolean("get_category_wallpaper", false);

                        Intent intent = new Intent(activity, TrendingWallActivity.class);
                        intent.putExtra("cateName", categoryName);
                        activity.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else if (getItemViewType(position) == 3) {
            // Hands the ad container, shimmer view, the whole list and this position to
            // AdsManager, which fills the slot with a native ad.
            AdsManager.showNativeAdWithList(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, SetAdData.SHOW_NATIVE_SEARCH_WALLPAPER_LIST, R.layout.native_ad_layout, items, position, null);
        }
    }

    /**
     * Types 1 and 2 share the image grid layout and ViewHolder, and every other type gets an
     * AdViewHolder. The casts in onBindViewHolder depend on this pairing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        if (viewType == 1 || viewType == 2) {
            v1 = LayoutInflater.from(activity).inflate(R.layout.item_image_grid, parent, false);
            viewHolder = new ViewHolder(v1);
        } else {
            v1 = LayoutInflater.from(activity).inflate(R.layout.item_native_ad, parent, false);
            viewHolder = new AdViewHolder(v1);
        }
        return viewHolder;
    }

    /**
     * Callback for item taps, taking the tapped row view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the image view and progress bar of a grid cell so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        ProgressBar progressBar;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = itemView.findViewById(R.id.image_view);
            progressBar = itemView.findViewById(R.id.image_progress);
        }
    }

    /**
     * Caches the ad container and its shimmer placeholder from the native ad layout.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        ShimmerFrameLayout shimmerLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            shimmerLayout = itemView.findViewById(R.id.shimmer_container);
        }
    }
}
