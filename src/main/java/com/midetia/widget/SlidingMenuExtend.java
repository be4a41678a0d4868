/*
 * SlidingMenu subclass that lets one optional listener see each touch event before normal dispatch
 * and stop it there by returning true.
 */
package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingMenuExtend extends SlidingMenu
{

    /**
     * 增加接口
     */
    public interface OnTouchDispatchListener
    {
        /**
         * @return 是否消费该Touch事件，为true时不再继续分发
         */
        boolean onTouchDispatch(MotionEvent ev);
    }

    /**
     * Null means no pre-dispatch hook; only one listener is held, so each set call replaces the
     * previous one.
     */
    private OnTouchDispatchListener onTouchDispatchListener;

    public OnTouchDispatchListener getOnTouchDispatchListener()
    {
        return onTouchDispatchListener;
    }

    public void setOnTouchDispatchListener(OnTouchDispatchListener mOnTouchDispatchListener)
    {
        onTouchDispatchListener = mOnTouchDispatchListener;
    }

    public SlidingMenuExtend(Context context)
    {
        super(context);
    }

    public SlidingMenuExtend(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The listener runs first and, when it returns true, the || short-circuits, so
        // super.dispatchTouchEvent is skipped and the menu never receives that event.
        return (getOnTouchDispatchListener() != null && getOnTouchDispatchListener().onTouchDispatch(ev)) || super.dispatchTouchEvent(ev);
    }
}
