package com.callerix.live.wallpaper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final Boolean DEBUG = Boolean.FALSE;
}
