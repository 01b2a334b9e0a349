package android.app.wallpaper;

/**
 * For the host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which SDK 35 lacks, so WallpaperManager could not load under SDK 35 without it.
 */
public final class WallpaperDescription {
}
