/*
 * Empty interface with no methods to implement.
 */
package com.callerix.live.wallpaper.photopicker.myinterface;

public interface IHandler {
}
