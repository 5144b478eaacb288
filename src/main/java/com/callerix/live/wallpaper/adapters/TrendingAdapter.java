/*
 * Feeds a card slider with trending wallpapers. TrendingWallpaper entries get an image card with a
 * progress bar, and any other entry gets the trending ad layout. bindVH builds each image URL,
 * loads it with Glide and hides the progress bar when loading succeeds or fails. Ad cards are only
 * inflated, because bindVH sets nothing for type 1.
 */
package com.callerix.live.wallpaper.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.model.TrendingWallpaper;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderAdapter;

import java.util.ArrayList;

public class TrendingAdapter extends CardSliderAdapter<RecyclerView.ViewHolder> {

    ArrayList items;
    Context context;
    String baseUrl;

    public TrendingAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "") + "storage/";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an image card and type 1 an ad card, and onCreateViewHolder picks the layout
        // from these values.
        if (items.get(position) instanceof TrendingWallpaper) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public void bindVH(RecyclerView.ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == 0) {
            TrendingWallpaper viewpagerModel = (TrendingWallpaper) items.get(position);
            String thumbnailImage = viewpagerModel.getTrending_wallpaper_image();
            if (thumbnailImage.contains("https://"))
                thumbnailImage = viewpagerModel.getTrending_wallpaper_image();
            else
                thumbnailImage = baseUrl + viewpagerModel.getTrending_wallpaper_image();


            // sizeMultiplier(0.95f) loads at 95% of the target's size, followed by a 100 ms
            // cross-fade and full disk caching.
            RequestBuilder<Drawable> into = Glide.with(context.getApplicationContext()).load(thumbnailImage).sizeMultiplier(0.95f)
                    .transition(DrawableTransitionOptions.withCrossFade(100)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy
                            .ALL)).listener(new RequestListener<Drawable>() {
                // The spinner is hidden on failure too, so it does not keep spinning. Returning
                // false lets Glide still update the target.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ((MovieViewHolder) viewHolder).progressBar.setVisibility(View.INVISIBLE);

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                    ((MovieViewHolder) viewHolder).progressBar.setVisibility(View.INVISIBLE);
                    return false;
                }
            });
            into.into(((MovieViewHolder) viewHolder).thumbnail);


        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only type 0 gets the image layout; every other type gets the ad layout.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trending, viewGroup, false);
            return new MovieViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trending_ad, viewGroup, false);
            return new ADViewHolder(inflate);
        }

    }

    static class MovieViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView thumbnail;
        ProgressBar progressBar;

        public MovieViewHolder(View inflate) {
            super(inflate);
            thumbnail = inflate.findViewById(R.id.iv_trending);
            progressBar = inflate.findViewById(R.id.progress_trending);
        }
    }

    /**
     * These views belong to the ad card; bindVH does not touch them.
     */
    static class ADViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;
        ShimmerFrameLayout shimmerLayout;
        RelativeLayout adRoot;

        public ADViewHolder(View inflate) {
            super(inflate);
            adContainer = inflate.findViewById(R.id.fl_trending_ad);
            shimmerLayout = inflate.findViewById(R.id.shimmer_trending_ad);
            adRoot = inflate.findViewById(R.id.rl_trending_ad);
        }
    }
}
