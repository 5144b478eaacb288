/*
 * Immutable EventBus message carrying one boolean flag, read through getEnabled.
 */
package com.callerix.live.wallpaper.eventBus;

public class CreateOrUpdateEdgesLight {

    public boolean getEnabled() { return enabled; }

    private final boolean enabled;

    public CreateOrUpdateEdgesLight(boolean enabled) {
        this.enabled = enabled;
    }
}
