/*
 * Device checks and an intent: whether the wallpaper can be set, and a chooser for sharing the
 * app's name.
 */
package com.mivorio.dev637672.app742438;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * True when this device or its policy doesn't let the app set a wallpaper.
     */
    public static boolean isRestricted() {
        // Older releases lack isSetWallpaperAllowed, so they always count as unrestricted.
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        // Relies on MivorioApplication.onCreate having stored the instance.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    public static boolean isWallpaperUnsupported() {
        return isRestricted();
    }

    /**
     * A chooser for sharing a text that names the app.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        // The chooser makes the user pick the target app each time.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
