package com.callerix.live.wallpaper.imagepicker.ui.imagepicker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads image files into the picker's thumbnails.
 */
public class ImageLoader {

    public void loadImage(String path, ImageView imageView) {
        Glide.with(imageView).load(path).centerCrop().into(imageView);
    }
}
