/*
 * RecyclerView that drops its adapter whenever it leaves the window; swapAdapter with true removes
 * and recycles the current item views, so none stay bound to the old adapter.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
   public DetachingRecyclerView(Context context) {
      super(context);
   }

   public DetachingRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      swapAdapter(null, true);
   }
}
