/*
 * A ViewPager plus the public activeView field, which it never reads itself; both constructors
 * defer to ViewPager, so it works from code or from a layout.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; activeView is the page view in use, cleared when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
