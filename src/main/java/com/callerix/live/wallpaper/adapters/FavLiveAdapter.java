/*
 * Shows favourite live wallpapers as thumbnails. Each entry is cast to FavModel, its image URL is
 * prefixed with the domain string stored under Constants.appDomainKey, and Glide loads the result.
 * A tap on the thumbnail goes to an optional OnItemClickListener with the row view and the
 * position.
 */
package com.callerix.live.wallpaper.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.model.FavModel;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class FavLiveAdapter extends RecyclerView.Adapter<FavLiveAdapter.MyClass> {

    /**
     * Raw list; every entry must be a FavModel, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    ArrayList items;
    Context context;
    OnItemClickListener itemClickListener;

    /**
     * Receives the tapped row's itemView and the position captured at bind time.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    @Override
    public void onBindViewHolder(MyClass holder, final int position) {
        final FavModel item = (FavModel) items.get(position);

        Log.e("ttt", "onBindViewHolder: "+item.getImageUrl());
        // Loads through the application context, so the request is not tied to a screen's
        // lifecycle. The placeholder colour comes from Utils, and DiskCacheStrategy.ALL caches
        // both the original and the transformed image.
        Glide.with(context.getApplicationContext())
                .load(SharePrefUtils.getString(Constants.appDomainKey, "") + item.getImageUrl())
                .placeholder(new ColorDrawable(Color.parseColor(Utils.getPlaceholderColor())))
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still puts the image or the error into
                    // the view itself.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.imageView);


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps taps harmless until setOnItemClickListener is called.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });


    }

    @Override
    public MyClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.X0, parent, false);
        return new MyClass(view);
    }

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener1) {
        itemClickListener = itemClickListener1;
    }

    public FavLiveAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MyClass extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;

        public MyClass(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.Y0);
            progressBar = itemView.findViewById(R.id.Z0);
        }
    }
}
