/*
 * Base activity whose onCreate fixes the setup order for every screen. Subclasses supply the
 * layout, title and class list, and switch main-screen, content-screen and ad behaviour by
 * overriding small hooks. Ads stay off unless a subclass makes isConfigured return true, and
 * loadAds does nothing here.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the theme from getThemeResId(), then the content from
 * setContentLayout(), the title from getActivityTitle() and Up on every screen but the main one.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an ad network is in use; "none" means there is none.
     */
    public static class AdConfig {

        public boolean isEnabled(Context context, String network) {
            // null and "none" give false; any other name gives true.
            return network != null && !"none".equals(network);
        }

        public boolean matches(Context context, String network) {
            return isEnabled(context, network);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, or the window and the support action bar
        // are built from the default one.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentLayout();
        // This runs after the content is set, so getSupportActionBar sees the bar that the theme
        // provides.
        initializeActivity();
    }

    /**
     * The theme that the manifest gives this activity, or else the application's.
     */
    public int getThemeResId() {
        try {
            // getThemeResource falls back to the application theme when the activity has none of
            // its own.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void applyTheme() {
        setTheme(getThemeResId());
    }

    protected void initializeActivity() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isMainActivity());
        }
    }

    protected boolean isMainActivity() {
        return false;
    }

    protected boolean isContentScreen() {
        return false;
    }

    protected String getActivityType() {
        // Screens default to "Index"; content screens override isContentScreen to get "Content".
        return isContentScreen() ? "Content" : "Index";
    }

    protected String getContentType() {
        return getActivityType();
    }

    protected boolean isConfigured() {
        return false;
    }

    protected boolean shouldShowAds() {
        return isConfigured();
    }

    public void loadAds() {
    }

    public void refreshAds() {
        loadAds();
    }
}
