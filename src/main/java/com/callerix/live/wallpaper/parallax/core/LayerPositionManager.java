/*
 * Declares an empty class that has no fields or methods.
 */
package com.callerix.live.wallpaper.parallax.core;

public class LayerPositionManager {}
