/*
 * Abstract class with no members; it cannot be instantiated on its own.
 */
package com.callerix.live.wallpaper.photopicker;

public abstract class ImagePickerBase {
}
