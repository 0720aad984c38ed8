/*
 * Reads two display values from resources: the use_adaptive_columns boolean, which resource
 * qualifiers can vary by configuration, and the current width in physical pixels, not dp.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
