/*
 * Checks, through the application's package manager, which wallpaper routes this device offers: an
 * app taking images through the set-as chooser, or the system picker. Both need
 * MivorioApplication.onCreate to have run.
 */
package com.mivorio.dev637672.app742438;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when an app takes an image through the "set as" (ACTION_ATTACH_DATA) chooser.
     */
    public static boolean isChooserSupported() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean supportsStreamWallpaper() {
        return isChooserSupported();
    }

    /**
     * The fallback is the system's wallpaper picker, when an activity handles it.
     */
    public static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Call this only after hasFallback returns true: startActivity throws
     * ActivityNotFoundException when no activity handles the intent.
     */
    public static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
