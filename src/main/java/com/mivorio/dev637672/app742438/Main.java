/*
 * Configures the dashboard for the launcher screen: the action bar stays, ads follow
 * shouldShowAds, the title is the app name, and the listed screens come from the
 * activity_000_classes array.
 */
package com.mivorio.dev637672.app742438;

/**
 * The launcher: the dashboard of the app's screens.
 */
public class Main extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return shouldShowAds();
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
