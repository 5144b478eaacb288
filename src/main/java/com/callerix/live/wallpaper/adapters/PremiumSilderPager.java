/*
 * Feeds a card slider with InAppPurchaseViewpagerModel slides, each showing an icon and two text
 * lines. Every position reports view type 0 and is inflated from item_premium_slider. bindVH can
 * therefore cast each holder to ItemViewHolder and each entry to the model. The icon is loaded
 * with Glide from the model's getIconResId value.
 */
package com.callerix.live.wallpaper.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.InAppPurchaseViewpagerModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.islamkhsh.CardSliderAdapter;

import java.util.ArrayList;

public class PremiumSilderPager extends CardSliderAdapter<RecyclerView.ViewHolder> {

    ArrayList items;
    Context context;

    public PremiumSilderPager(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is always 0, so the check in bindVH always passes and every entry must be an
        // InAppPurchaseViewpagerModel for the cast to succeed.
        return 0;
    }


    @Override
    public void bindVH(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            InAppPurchaseViewpagerModel viewpagerModel = (InAppPurchaseViewpagerModel) items.get(position);
            // The request uses the application context and caches on disk while skipping the
            // memory cache. Both listener callbacks return false, so Glide still draws into the
            // image view.
            RequestBuilder<Drawable> into = Glide.with(context.getApplicationContext()).load(viewpagerModel.getIconResId()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource,
                                               Object model,
                                               Target<Drawable> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {

                    return false;
                }
            });
            ItemViewHolder movieViewHolder = (ItemViewHolder) viewHolder;
            into.into(movieViewHolder.image);
            // The title view is filled from the model's description, and the subtitle view from
            // its title.
            movieViewHolder.title.setText(viewpagerModel.getDescription());
            movieViewHolder.subtitle.setText(viewpagerModel.getTitle());
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view is inflated with the parent's context rather than the stored one, and viewType
        // is not consulted.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_premium_slider, viewGroup, false);
        return new ItemViewHolder(inflate);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;

        public ItemViewHolder(View inflate) {
            super(inflate);
            image = inflate.findViewById(R.id.iv_slider_image);
            title = inflate.findViewById(R.id.tv_slider_title);
            subtitle = inflate.findViewById(R.id.tv_slider_subtitle);
        }
    }
}
