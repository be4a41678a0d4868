package com.shizhefei.view.indicator;

import android.view.View;

/**
 * Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator) Indicator: holds the tab
 * transition callback.
 */
public interface Indicator {

    /**
     * selectPercent runs from 0 (not selected) to 1 (selected) while the pager moves between
     * pages.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
