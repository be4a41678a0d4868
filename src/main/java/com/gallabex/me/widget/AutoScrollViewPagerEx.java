/*
 * A ViewPager that auto-scrolls and lets a listener post-process each touch event; the superclass
 * handles the touch first, then the listener may replace its result.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.gallabex.me.util.LogUtil;

public class AutoScrollViewPagerEx extends AutoScrollViewPager {
  public AfterTouchEventListener mAfterTouchEventListener;

  public AutoScrollViewPagerEx(Context paramContext) {
    super(paramContext);
  }

  public AutoScrollViewPagerEx(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public AfterTouchEventListener getAfterTouchEventListener() {
    return mAfterTouchEventListener;
  }

  public void setAfterTouchEventListener(AfterTouchEventListener afterTouchEventListener) {
    mAfterTouchEventListener = afterTouchEventListener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    LogUtil.eWhenDebug(this, "before call supper onTouchEvent");
    // The superclass runs first so scrolling and auto-scroll handling happen before the listener
    // sees the event.
    boolean result = super.onTouchEvent(event);
    if (mAfterTouchEventListener != null) {
      LogUtil.eWhenDebug(this, "before call AfterTouchEvent");
      // The listener receives the superclass's handled flag, and its return value replaces that
      // flag as the final result.
      return mAfterTouchEventListener.AfterTouchEvent(event, result);
    }
    return result;
  }

  public static interface AfterTouchEventListener{
    public boolean AfterTouchEvent(MotionEvent event,boolean handled);
  }
}
