/*
 * Feeds a RecyclerView of trending wallpapers. Each non-null list entry is drawn as an image tile,
 * and each null entry gets a native-ad row. onCreateViewHolder picks the holder from the type that
 * getItemViewType returns, and onBindViewHolder fills only image tiles. It loads each picture
 * through Glide from imageBaseUrl plus the entry's image name, and hides the tile's progress bar
 * once the load ends, whether it succeeds or fails. Tapping a tile hands the whole list and the
 * tapped image to TrendingWallActivity through shared preferences, then starts that activity.
 */
package com.callerix.live.wallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.TrendingWallActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.model.TrendingWallpaper;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.util.List;

public class TrendingWallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of TrendingWallpaper objects and nulls, where a null marks an ad slot; the click
     * handler reads it again at tap time, not only at bind time.
     */
    List wallpapers;
    Context context;
    /**
     * Prefix joined directly to each entry's image name to form the load URL; no separator is
     * added between them.
     */
    String imageBaseUrl;

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * Type 0 for a wallpaper and 2 for a null slot; onCreateViewHolder treats every type other
     * than 0 as an ad.
     */
    @Override
    public int getItemViewType(int position) {
        if (wallpapers.get(position) != null) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        int viewType = getItemViewType(i);

        // Rows of type 2 get an AdViewHolder but are not bound here, so the ad frame keeps
        // whatever its inflated layout holds.
        if (viewType == 0) {
            final ViewHolder vh = ((ViewHolder) holder);
            final TrendingWallpaper wallpaper = (TrendingWallpaper) this.wallpapers.get(i);

            // The title is hidden when AdsManager.isAdsEnabled() returns true; nothing in this
            // method makes it visible again.
            if (AdsManager.isAdsEnabled()) {
                vh.title.setVisibility(View.GONE);
            }
            // The memory cache is skipped but the disk cache keeps all data, so a rebound tile is
            // decoded from disk instead of being fetched again.
            Glide.with(context.getApplicationContext())
                    .load(imageBaseUrl + wallpaper.getTrending_wallpaper_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            vh.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still run its own failure handling on the
                            // target; the listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            vh.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide place the drawable into the thumbnail
                            // itself.
                            return false;
                        }

                    })
                    .into(vh.thumbnail);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras, so the whole list, the tapped image and the flag
                    // reach TrendingWallActivity only through these preferences.
                    SharePrefUtils.putString("trending_wallpaper_data", new Gson().toJson(wallpapers));
                    // The image name is read at tap time using the bind-time position i; for
                    // example, tapping the tile bound at position 4 stores the image of
                    // wallpapers.get(4).
                    SharePrefUtils.putString("trending_id", ((TrendingWallpaper) wallpapers.get(i)).trending_wallpaper_image);
                    SharePrefUtils.putBoolean("get_category_wallpaper", true);
                    Intent intent = new Intent(context, TrendingWallActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView badge;
        ImageView thumbnail;
        View root;
        ProgressBar progressBar;
        AppCompatTextView title;

        /**
         * Looks up the tile's views once; the title text is cleared and the badge hidden only at
         * creation, not on each bind.
         */
        public ViewHolder(View view) {
            super(view);
            root = view;
            thumbnail = (ImageView) itemView.findViewById(R.id.trending_image);
            badge = (ImageView) itemView.findViewById(R.id.overlay_view);
            progressBar = itemView.findViewById(R.id.progress_bar);
            title = (AppCompatTextView) itemView.findViewById(R.id.title_text);

            title.setText("");
            badge.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            //Inflating recycle view item layout
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_category, viewGroup, false);
            return new ViewHolder(itemView);
        } else {
            // Every non-zero type, which here means 2 for null entries, gets the native-ad layout.
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_native_ad, viewGroup, false));
        }
    }


    /**
     * Holds only the ad frame; this adapter never fills it.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (ViewGroup) view.findViewById(R.id.ad_frame);
        }
    }
}
