/*
 * Declares an abstract class with no members, so it cannot be instantiated directly.
 */
package com.callerix.live.wallpaper.utils;

public abstract class BaseUtils {
}
