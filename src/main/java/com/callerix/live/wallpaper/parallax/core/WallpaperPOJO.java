/*
 * An empty class with no fields or methods.
 */
package com.callerix.live.wallpaper.parallax.core;

public class WallpaperPOJO {
}
