package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerViewEx;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for recyclerviewpager (com.lsjwzh) RecyclerViewPager: a horizontal RecyclerViewEx
 * that comes to rest with one page centred. A fling moves one page; a slow drag or a smooth
 * scroll settles on the page nearest the centre. The display padding leaves room on both sides
 * where the neighbouring pages show.
 */
public class RecyclerViewPager extends RecyclerViewEx {

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipToPadding(false);
    }

    public void setDisplayPadding(int displayPadding) {
        setPadding(displayPadding, getPaddingTop(), displayPadding, getPaddingBottom());
    }

    /**
     * Adapter position of the page nearest the centre, or NO_POSITION when nothing is laid out.
     */
    public int getCenterXChildPosition() {
        View child = getCenterXChild();
        if (child == null) {
            return NO_POSITION;
        }
        // while an adapter change waits for the next layout, the page's laid-out position stands
        int position = getChildAdapterPosition(child);
        return position != NO_POSITION ? position : getChildLayoutPosition(child);
    }

    public boolean isChildInCenterX(View view) {
        int centerX = getWidth() / 2;
        return view.getLeft() <= centerX && view.getRight() >= centerX;
    }

    private View getCenterXChild() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(offsetToCenter(child));
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private int offsetToCenter(View child) {
        return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
    }

    private boolean isHorizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        View child = getCenterXChild();
        if (!isHorizontal() || child == null || velocityX == 0) {
            return super.fling(velocityX, velocityY);
        }
        int position = getChildAdapterPosition(child);
        int offset = offsetToCenter(child);
        if (velocityX > 0 && offset < 0) {
            position++;
        } else if (velocityX < 0 && offset > 0) {
            position--;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        smoothScrollToPosition(Math.max(0, Math.min(count - 1, position)));
        return true;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == position && isHorizontal()) {
                smoothScrollBy(offsetToCenter(child), 0);
                return;
            }
        }
        super.smoothScrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View child = getCenterXChild();
        if (state == SCROLL_STATE_IDLE && isHorizontal() && child != null && offsetToCenter(child) != 0) {
            smoothScrollBy(offsetToCenter(child), 0);
        }
    }
}
