package com.callerix.live.wallpaper.imagepicker.helper;

import com.callerix.live.wallpaper.imagepicker.model.Image;

public class ImageHelper {

    /**
     * True for animated GIFs, which the grid marks with a badge.
     */
    public static boolean hasTypeBadge(Image image) {
        return image.getPath() != null && image.getPath().toLowerCase().endsWith(".gif");
    }
}
