/*
 * A PullToRefreshListView whose touch dispatch can be intercepted by an optional listener. The
 * listener sees each event first and, by returning true, keeps it from the list. An
 * IllegalArgumentException thrown while the list dispatches is swallowed, and the event is
 * reported as handled.
 */
package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListViewExtend extends PullToRefreshListView {
    private OnDispatchTouchEventListener onDispatchTouchEventListener;
    public PullToRefreshListViewExtend(Context context) {
        super(context);
    }

    public PullToRefreshListViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListViewExtend(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListViewExtend(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {

            if(getOnDispatchTouchEventListener() != null){
                // A true result consumes the event; the pull-to-refresh handling in super never
                // sees it.
                if(getOnDispatchTouchEventListener().dispatchTouchEvent(event))
                    return true;
            }

            return super.dispatchTouchEvent(event);
        }catch (IllegalArgumentException e)
        {
            // Reporting the event as handled keeps the exception from reaching the caller of
            // dispatchTouchEvent.
            return true;
        }
    }

    public OnDispatchTouchEventListener getOnDispatchTouchEventListener() {
        return onDispatchTouchEventListener;
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        // Passing null removes the interception, so every event goes straight to super.
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    public interface OnDispatchTouchEventListener{

        /**
         *
         * 此函数如果处理，返回true。不处理 返回false
         *
         * */
        public boolean dispatchTouchEvent(MotionEvent event);
    }
}
