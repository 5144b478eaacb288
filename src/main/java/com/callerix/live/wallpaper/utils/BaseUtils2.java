/*
 * Empty abstract class that declares no fields or methods of its own.
 */
package com.callerix.live.wallpaper.utils;

public abstract class BaseUtils2 {
}
