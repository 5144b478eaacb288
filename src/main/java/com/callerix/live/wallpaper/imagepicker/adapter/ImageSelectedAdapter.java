/*
 * Adapter for a strip of images that have already been chosen. Glide loads each image path into a
 * thumbnail, and a tap hands that Image to the optional click listener. Unlike the picker
 * adapters, it keeps the caller's list itself rather than a copy, so setImages swaps the reference
 * and redraws every row.
 */
package com.callerix.live.wallpaper.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.imagepicker.model.Image;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageSelectedAdapter extends RecyclerView.Adapter<ImageSelectedAdapter.ViewHolder> {

    /**
     * Held by reference and must not be null, because getItemCount calls size() on it. Changes the
     * caller makes to this list only appear after a notify call.
     */
    private List images;

    private Context context;
    public OnImageSelectedClickListener clickListener;

    public interface OnImageSelectedClickListener {
        void onImageSelected(Image image);
    }

    public ImageSelectedAdapter(Context context, List images, OnImageSelectedClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Image image = (Image) images.get(position);
        Glide.with(context).load(image.getPath()).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on a thumbnail do nothing.
                if (clickListener != null) {
                    clickListener.onImageSelected(image);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.x0, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public void setImages(List images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.t1);
        }
    }

}
