/*
 * Lets one listener see every touch event before the pull-to-refresh scroll view does; a true
 * answer consumes the event, and a false answer or no listener leaves normal dispatch unchanged.
 */
package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * A pull-to-refresh ScrollView whose touches are first offered to a listener; events the listener
 * takes (returns true) go no further.
 */
public class PullToRefreshScrollViewExtend extends PullToRefreshScrollView {

    public interface OnDispatchTouchEventListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public PullToRefreshScrollViewExtend(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null removes it.
     */
    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mOnDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On true the event is reported as handled, and neither the scroll view nor its refresh
        // handling ever receives it.
        if (mOnDispatchTouchEventListener != null && mOnDispatchTouchEventListener.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
