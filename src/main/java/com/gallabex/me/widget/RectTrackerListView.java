/*
 * A ListView whose tracked header view stretches as the user drags down and springs back when the
 * finger lifts. dispatchTouchEvent records the header's geometry on touch-down, turns vertical
 * drag into a new header height on move, and on release starts a Scroller back to the height
 * captured at touch-down. computeScroll then applies each animation frame to the header. A
 * listener hears when stretching starts and ends. Tracking is skipped while an animation runs or
 * before a header is added through addRectTrackerHeadView, but every touch still reaches the list.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

public class RectTrackerListView extends ListView {

    /**
     * scroller默认滚动时间
     */
    static final int len = 200;

    /**
     * 控件布局相关参数变量
     */
    int rootH, bgViewH;
    private Context mContext;
    float currentY, currentX;
    int left;
    /**
     * Holds the header's bottom at touch-down, which is the base height the drag adds to.
     */
    int top;
    int iv1W;
    int rootW;

    View rectTrackerHeadView;

    float startX;
    float startY;

    private Scroller mScroller;

    /**
     * 屏幕滑动事件监听接口
     */
    private OnTrackListener onTrackListener;
    boolean isStartTrack = false;

    public RectTrackerListView(Context context) {
        super(context);
        mContext = context;
        mScroller = new Scroller(mContext);
    }

    public RectTrackerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScroller = new Scroller(mContext);
    }

    public RectTrackerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mScroller = new Scroller(mContext);
    }


    /**
     * Copies width and height into AbsListView.LayoutParams, the params type a ListView child
     * uses; a view without params is added as it is.
     */
    public void addRectTrackerHeadView(View view) {
        if (view.getLayoutParams() != null) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
            view.setLayoutParams(params);
        }
        addHeaderView(view);
        this.rectTrackerHeadView = view;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        final int action = ev.getAction();
        // While a spring-back is running, a new touch cannot start tracking; the event still goes
        // to the list.
        if (mScroller.isFinished() && rectTrackerHeadView != null) {
            currentX = ev.getX();
            currentY = ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    left = rectTrackerHeadView.getLeft();
                    top = rectTrackerHeadView.getBottom();
                    rootW = getWidth();
                    rootH = getHeight();
                    bgViewH = rectTrackerHeadView.getHeight();
                    startX = currentX;
                    startY = currentY;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (rectTrackerHeadView.isShown()) {
                        // Stretching only happens while the header's top is not scrolled above the
                        // list.
                        if (rectTrackerHeadView.getTop() >= 0) {
                            //修正触摸点
                            int t = getScrollY(currentY - startY);
                            // Heights below the start height, or more than 200 px past the current
                            // bottom, are ignored, so upward drags never shrink the header; e.g.
                            // start height 300 and a 250 px drag give 300 + 100 = 400.
                            if (t >= top && t <= (rectTrackerHeadView.getBottom() + len)) {
                                AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, t);
                                rectTrackerHeadView.setLayoutParams(params);
                                // The start callback fires once per gesture, on the first accepted
                                // stretch.
                                if (!isStartTrack) {
                                    if (onTrackListener != null) {
                                        onTrackListener.onTrackStart();
                                    }
                                    isStartTrack = true;
                                }
                            }
                            scrollerType = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scrollerType = true;
                    // Animates from the current bottom back to bgViewH, the height at touch-down,
                    // over 200 ms; e.g. bottom 400 and bgViewH 300 give a y delta of -100, and the
                    // x delta brings the left edge to 0.
                    mScroller.startScroll(rectTrackerHeadView.getLeft(), rectTrackerHeadView.getBottom(), 0 - rectTrackerHeadView.getLeft(), bgViewH - rectTrackerHeadView.getBottom(), len);
                    invalidate();
                    // The end callback fires only if this gesture actually stretched the header.
                    if (isStartTrack) {
                        if (onTrackListener != null) {
                            onTrackListener.onTrackEnd();
                        }
                        isStartTrack = false;
                    }
                    break;
                default:
                    break;
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    /**
     * 将手指的纵向位移按阻尼换算为头部的高度
     */
    private int getScrollY(float dy) {
        // A 50 px drag adds 20 px, since each pixel of growth needs 2.5 px of finger travel.
        int yy = (int) (top + dy / 2.5f);
        return yy;
    }

    /**
     * 手指抬起后的滑动方式
     */
    boolean scrollerType;

    /**
     *	scroller的computeScrollOffset()方法在返回false之前, 每次刷新都会进入这里,
     *	根据当前的滚动位置重新布局头部, 直到滚动结束.
     */
    @Override
    public void computeScroll() {
        //Call this when you want to know the new location. If it returns true, the animation is not yet finished. loc will be altered to provide the new location.
        if (mScroller == null) {
            mScroller = new Scroller(mContext);
        }

        if (mScroller.computeScrollOffset()) {

            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            // Each frame lays the head out from the list's top edge with bottom y; the width term
            // adds x, which reaches 0 when the animation ends.
            rectTrackerHeadView.layout(0, 0, rectTrackerHeadView.getWidth() + x, y);
            invalidate();

            //手指离开屏幕后的回弹过程中, 同步更新头部的高度
            if (scrollerType) {
                // Layout params follow the animation while y is above 200 px and always on the
                // last frame; otherwise only layout() moves the head.
                if (y > len || mScroller.isFinished()) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, y);
                    rectTrackerHeadView.setLayoutParams(params);
                }
            }
        }
    }

    public OnTrackListener getOnTrackListener() {
        return onTrackListener;
    }

    public void setOnTrackListener(OnTrackListener onTrackListener) {
        this.onTrackListener = onTrackListener;
    }

    /**
     * 屏幕滑动事件监听接口
     */
    public interface OnTrackListener {
        void onTrackStart();

        void onTrackEnd();
    }
}
