/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class,
 * which the SDK 35 android-all jar lacks, so WallpaperManager can't load without it. Nothing
 * makes one: the shadow only declares fields and methods of this type.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
