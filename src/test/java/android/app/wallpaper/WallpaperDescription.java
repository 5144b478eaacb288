package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * fields and methods, and android-all 15 (SDK 35) lacks it, so without it WallpaperManager cannot
 * even load under the tests. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
