/*
 * Stand-in for the ad service: the app has no ad network ("none"), so no ad is loaded or shown
 * and each call hides the container that it is given.
 */
package com.mivorio.dev637672.app742438;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void initialize() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSettings.Placement.CONTENT);
    }

    public static void showBannerAd(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout);
    }
}
