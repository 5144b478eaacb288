/*
 * Declares a class with no fields or methods.
 */
package com.callerix.live.wallpaper.utils;

public class ImageUtils {
}
