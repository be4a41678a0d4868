/*
 * Gates the pager's touch handling on one flag. While mCanScroll is false, both touch methods
 * return false: the pager neither takes touches from its cards nor reacts to swipes, but code can
 * still move it.
 */
package com.gallabex.me.ui.learningcontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Card pager whose swiping can be turned off; with setCanScroll(false) the cards move only
 * through scrollToPosition / smoothScrollToPosition.
 */
public class RecyclerViewPagerNew extends RecyclerViewPager {
    private boolean mCanScroll = true;

    public RecyclerViewPagerNew(Context context) {
        super(context);
    }

    public RecyclerViewPagerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPagerNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting leaves each touch to the card under it, so taps inside cards still work
        // while swiping is off.
        return mCanScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mCanScroll && super.onTouchEvent(e);
    }
}
