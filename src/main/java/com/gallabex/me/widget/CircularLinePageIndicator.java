/*
 * Draws one short line per distinct banner page with the current one highlighted, and follows page
 * changes by becoming the ViewPager's page listener. Because it takes that listener slot, any
 * other listener is set through this view and is forwarded every callback. The page count comes
 * from getRealCount for a BaseViewPagerAdapter, and the pager position is reduced modulo that
 * count before drawing.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.midetia.widget.BaseViewPagerAdapter;

/**
 * A row of short lines under a looping banner, one per distinct page, the current one
 * highlighted. Pager positions are taken modulo the number of distinct pages.
 */
public class CircularLinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by setViewPager, which must come before setCurrentItem and before any page can be
     * counted.
     */
    private ViewPager mViewPager;
    /**
     * The caller's own page listener, which receives every callback after this view's handling.
     */
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The raw pager position, which for a looping banner can run past the count; onDraw reduces
     * it.
     */
    private int mCurrentPage;

    public CircularLinePageIndicator(Context context) {
        this(context, null);
    }

    public CircularLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // This replaces any listener already set on the pager, so others should be passed to
        // setOnPageChangeListener here.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * The pager is moved first, then the indicator records the same position and redraws.
     */
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        // A BaseViewPagerAdapter reports its distinct pages through getRealCount; any other
        // adapter uses getCount, and no adapter counts as zero.
        if (adapter instanceof BaseViewPagerAdapter) {
            return ((BaseViewPagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        // Width takes whatever the parent offers; height is 12 dp unless the parent fixes it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // Zero or one page draws nothing, which also keeps the modulo below from dividing by zero.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float lineWidth = 12 * density;
        float gap = 4 * density;
        float total = count * lineWidth + (count - 1) * gap;
        float left = (getWidth() - total) / 2;
        float y = getHeight() / 2f;
        int current = mCurrentPage % count;
        for (int i = 0; i < count; i++) {
            // The current page is yellow and the others grey.
            mPaint.setColor(i == current ? Color.parseColor("#ffd302") : Color.parseColor("#bcbcbc"));
            float x = left + i * (lineWidth + gap);
            canvas.drawLine(x, y, x + lineWidth, y, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling does not move the highlight; only the callback is passed on.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is recorded before the caller's listener runs, so the highlight updates
        // even if that listener throws.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
