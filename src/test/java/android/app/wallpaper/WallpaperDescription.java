/*
 * Test host shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, and Android 15 (SDK 35, the tests' SDK) lacks it, so WallpaperManager can't
 * load without it. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * The class must keep this exact package and name, because class loading matches the fully
 * qualified name.
 */
public final class WallpaperDescription {
}
