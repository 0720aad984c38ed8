/*
 * Grid layout manager that, once attached to a RecyclerView, may raise its span count so each
 * column's width comes close to a width derived from the screen. setSpanCount records each count
 * in columnCount, and both attach and the deferred layout listener pass that value to
 * calculateSpanCount as the default. When the view has no width yet, a one-shot global layout
 * listener repeats the calculation after layout.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{

   protected int columnCount;
   /**
    * Weak so the manager does not keep a detached view alive; it is cleared on detach, after which
    * calculateSpanCount returns its default unchanged.
    */
   protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

   public ColumnGridLayoutManager(Context context, int spanCount) {
      super(context, spanCount);
   }

   @Override
   public void setSpanCount(int spanCount) {
      super.setSpanCount(spanCount);
      this.columnCount = spanCount;
   }

   @Override
   public void onAttachedToWindow(RecyclerView view) {
      super.onAttachedToWindow(view);
      this.recyclerViewRef = new WeakReference<>(view);
      // Recomputed here because the view, and so its width, is known only from attach onward.
      this.setSpanCount(this.calculateSpanCount(this.columnCount));
   }

   @Override
   public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
      super.onDetachedFromWindow(view, recycler);
      this.recyclerViewRef = new WeakReference<>(null);
   }

   protected final int calculateSpanCount(int defaultColumns) {
      RecyclerView view = this.recyclerViewRef.get();
      if(view == null) {
         return defaultColumns;
      }
      if(view.getWidth() == 0) {
         // Not laid out yet; recalculate once the width is known.
         view.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnGridLayoutManager.GlobalLayoutListener(view));
         return defaultColumns;
      }
      Context context = view.getContext();
      if(DisplayUtils.useAdaptiveColumns(context)) {
         int width = view.getWidth();
         // Example: a default of 2 on a 1080 px screen gives a target of 540. A 1600 px view
         // yields diffs of 260, 7 and 140 for 2, 3 and 4 columns, so 3 is returned as soon as the
         // diff rises.
         int targetColumnWidth = DisplayUtils.getScreenWidth(context) / defaultColumns;
         int bestDiff = Integer.MAX_VALUE;
         int bestColumns = defaultColumns;
         int previousDiff = Integer.MAX_VALUE;

         // Try up to nine more columns and keep the count whose width is closest to the target.
         for(int step = 0; step < 9; ++step) {
            int columns = defaultColumns + step;
            int diff = Math.abs(width / columns - targetColumnWidth);
            if(diff < bestDiff) {
               bestColumns = columns;
               bestDiff = diff;
            } else if(diff > previousDiff) {
               return bestColumns;
            }
            previousDiff = diff;
         }
         return bestColumns;
      }
      return defaultColumns;
   }

   protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

      private RecyclerView recyclerView;


      public GlobalLayoutListener(RecyclerView recyclerView) {
         this.recyclerView = recyclerView;
      }

      @Override
      public final void onGlobalLayout() {
         // Removes itself first so the recalculation runs only once; below Jelly Bean the older
         // method name is required.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
         } else {
            this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }

         ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.columnCount));
      }
   }
}
