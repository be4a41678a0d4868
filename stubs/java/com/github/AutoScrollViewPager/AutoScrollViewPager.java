package com.github.AutoScrollViewPager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the AutoScrollViewPager copied into com.github.AutoScrollViewPager: the same
 * auto-advancing ViewPager as the cn.trinea stand-in.
 */
public class AutoScrollViewPager extends cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager {

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
