/*
 * Lays month pages out in a horizontal list that snaps one page at a time, and keeps a linked
 * MonthSwitchTextView header in step with it. The header gets the page position when scrolling
 * comes to rest and when scrollToPosition jumps directly. The header in turn calls
 * smoothScrollToPosition on this view, so once both setters are called the two views refer to each
 * other.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Months side by side, one page per month. The month header follows the page in view.
 */
public class MonthRecyclerView extends RecyclerView {
    private MonthSwitchTextView mSwitchTextView;
    private final LinearLayoutManager mLayoutManager;

    public MonthRecyclerView(Context context) {
        this(context, null);
    }

    public MonthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal and not reversed, so position 0 is the leftmost month; the PagerSnapHelper
        // below then settles each fling on a single page.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setMonthSwitchTextView(MonthSwitchTextView switchTextView) {
        mSwitchTextView = switchTextView;
    }

    /** The month page in view. */
    public int getCurrentPosition() {
        // findFirstCompletelyVisibleItemPosition returns NO_POSITION (-1) while no page is fully
        // on screen, for example mid-scroll or with no items; max clamps that to 0.
        return Math.max(0, mLayoutManager.findFirstCompletelyVisibleItemPosition());
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so the header changes once per settled page rather than on
        // every scroll frame.
        if (state == SCROLL_STATE_IDLE && mSwitchTextView != null) {
            mSwitchTextView.setPosition(getCurrentPosition());
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // The header gets the requested position directly, without waiting for the page to be laid
        // out.
        if (mSwitchTextView != null) {
            mSwitchTextView.setPosition(position);
        }
    }
}
