/*
 * Builds in code a row of three equal-width ViewPagerTabItem tabs titled from string resources,
 * with the first tab checked at start. A tap checks that tab, unchecks the others, then passes its
 * index (0, 1 or 2) to the Event if one is set. select is private, so only a tap can change the
 * selection.
 */
package com.gallabex.me.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallabex.me.R;

/**
 * Three tabs over the discovery list: featured, co-dubbing, teacher's picks. Tapping one selects
 * it and reports its position (0-2) through the Event.
 */
public class Switch3Tab extends LinearLayout {

    public interface Event {
        void switchTab(int position);
    }

    private static final int[] TITLES = {R.string.switch3_tab_top, R.string.switch3_tab_cooperation,
            R.string.switch3_tab_recommend};
    /**
     * One item per title, so the number of tabs follows TITLES.
     */
    private final ViewPagerTabItem[] mItems = new ViewPagerTabItem[TITLES.length];
    private Event mEvent;

    public Switch3Tab(Context context) {
        this(context, null);
    }

    public Switch3Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied to a final local so each listener keeps its own index rather than the loop
            // counter.
            final int position = i;
            mItems[i] = new ViewPagerTabItem(context);
            mItems[i].setText(context.getString(TITLES[i]));
            mItems[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks change before the Event fires, so the listener sees the new tab
                    // already checked.
                    select(position);
                    if (mEvent != null) {
                        mEvent.switchTab(position);
                    }
                }
            });
            addView(mItems[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Tab 0 starts checked, but the Event is not called for it.
        select(0);
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    private void select(int position) {
        for (int i = 0; i < mItems.length; i++) {
            // Exactly one item is checked for a position from 0 to 2; any other value unchecks all
            // of them.
            mItems[i].setChecked(i == position);
        }
    }
}
