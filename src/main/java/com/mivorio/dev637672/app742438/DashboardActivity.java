/*
 * Abstract base for dashboard screens. On create it either hides the action bar or, when
 * activityIndex is still -1, finds this class among getActivityClasses to set it; it then shows a
 * banner ad if requested and initializes AdHelper. The options menu adds an always-visible share
 * item after the inflated menu. Selecting share starts the share intent, and other items go first
 * to ConfigResolver, then to the superclass.
 */
package com.mivorio.dev637672.app742438;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

   private ImageView imageView;

   protected abstract boolean shouldHideActionBar();

   protected abstract boolean shouldShowAd();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if(this.shouldHideActionBar()) {
         ActionBar actionBar = this.getSupportActionBar();
         if(actionBar != null) {
            actionBar.hide();
         }
      } else if(this.activityIndex == -1) {
         // Find this activity's position among the app's activity class names.
         String[] classNames = this.getActivityClasses();
         String name = this.getClass().getName();
         String prefix = this.getPackageName() + ".";
         int count = classNames.length;

         // Entries are names relative to the package: with package com.a and class com.a.Home, the
         // entry Home matches. The index equals count when nothing matched, and that maps to -1.
         int index;
         for(index = 0; index < count; ++index) {
            if(name.equals(prefix + classNames[index])) {
               break;
            }
         }

         if(index == count) {
            index = -1;
         }
         this.activityIndex = index;
      }

      if(this.shouldShowAd()) {
         AdHelper.showBannerAd(this, this.findViewById(R.id.contentAdLayout));
      }

      // Runs whether or not a banner was requested.
      AdHelper.initialize();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Drops the image and background drawables so they are not held after the activity is
      // destroyed.
      if(this.imageView != null) {
         this.imageView.setImageDrawable(null);
         this.imageView.setBackgroundDrawable(null);
         this.imageView = null;
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      if(inflater != null) {
         inflater.inflate(R.menu.dashboard_options_menu, menu);
      }

      // The share item is added after the inflated menu.
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if(shareItem != null) {
         shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() != R.id.share) {
         // ConfigResolver gets the item first; the superclass sees it only when that call returns
         // false.
         return ConfigResolver.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
      } else {
         this.startActivity(DeviceCapabilities.createShareIntent(this));
         return true;
      }
   }
}
