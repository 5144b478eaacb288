/*
 * Formats a width and height as text joined by x, for example 1080 and 1920 giving "1080x1920".
 */
package com.callerix.live.wallpaper.photopicker;

public class ImageSize {
    private int width;
    private int height;

    @Override
    public String toString() {
        StringBuilder newColor = new StringBuilder(9);
        newColor.append(this.width);
        newColor.append("x");
        newColor.append(this.height);
        return newColor.toString();
    }
}
