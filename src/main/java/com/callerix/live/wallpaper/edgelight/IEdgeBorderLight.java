/*
 * Marker interface with no members, implemented by the animated border light.
 */
package com.callerix.live.wallpaper.edgelight;

public interface IEdgeBorderLight {
}
