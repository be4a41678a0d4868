package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator) ScrollIndicatorView: a
 * horizontally scrolling row of tab views, filled and driven by IndicatorViewPager.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    final LinearLayout tabs;
    private Indicator.OnTransitionListener onTransitionListener;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setOnTransitionListener(Indicator.OnTransitionListener listener) {
        onTransitionListener = listener;
    }

    /**
     * Tells every tab how far it is selected while the pager is at position + offset.
     */
    void onPageScrolled(int position, float offset) {
        if (onTransitionListener == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            float percent = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            onTransitionListener.onTransition(tabs.getChildAt(i), i, percent);
        }
    }

    void scrollToTab(int position) {
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
