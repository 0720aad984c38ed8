/*
 * Reads colorPrimary from the context's theme, following references through to the colour
 * resource, and returns the ARGB int from TypedValue.data.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The primary colour of the context's theme.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
