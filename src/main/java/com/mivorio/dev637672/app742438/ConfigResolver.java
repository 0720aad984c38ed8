/*
 * Home, the action bar's Up arrow, finishes the given activity and returns true; every other item
 * returns false, so the caller handles it itself.
 */
package com.mivorio.dev637672.app742438;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu items that every screen handles alike: Home closes the screen.
 */
public final class ConfigResolver {

    private ConfigResolver() {
    }

    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
