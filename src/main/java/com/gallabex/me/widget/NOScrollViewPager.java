/*
 * Turns off finger paging by refusing every touch. It never intercepts touches from its children
 * and never handles touches itself.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes; pages change only through setCurrentItem.
 */
public class NOScrollViewPager extends ViewPager {
    public NOScrollViewPager(Context context) {
        super(context);
    }

    public NOScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means child views still receive their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unhandled touches return to the parent views.
        return false;
    }
}
