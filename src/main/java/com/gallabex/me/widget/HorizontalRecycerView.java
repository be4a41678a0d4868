package com.gallabex.me.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView for horizontal rows inside scrolling parents: once touched it keeps the gesture,
 * so sideways drags scroll the row instead of the parent.
 */
public class HorizontalRecycerView extends RecyclerView {
    public HorizontalRecycerView(Context context) {
        super(context);
    }

    public HorizontalRecycerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
