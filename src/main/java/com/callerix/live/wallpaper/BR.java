package com.callerix.live.wallpaper;

/**
 * A generated class to help DataBinding generated classes identify member fields and methods.
 */
public class BR {
}
