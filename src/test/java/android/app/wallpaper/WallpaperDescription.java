package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * one of its methods, and the SDK 35 jar lacks it, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
