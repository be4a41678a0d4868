/*
 * Splits touches on a text view by their x position. A touch inside the strip taken by the right
 * compound drawable goes to a listener, and any other touch goes to the normal TextView handling.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose right compound drawable (e.g. the VIP mark after a user name) takes its own
 * taps.
 */
public class DrawableTextView extends TextView {

    public interface DrawableRightClickListener {
        void onDrawableRightClickListener(View v);
    }

    private DrawableRightClickListener mDrawableRightClickListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightClick(DrawableRightClickListener listener) {
        mDrawableRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
        // drawable.
        Drawable right = getCompoundDrawables()[2];
        // The hit strip is measured in from the right edge. With width 300, right padding 10 and a
        // 40-pixel-wide drawable, any x from 250 up counts. Without a listener or a drawable,
        // every touch falls through to super.
        if (mDrawableRightClickListener != null && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mDrawableRightClickListener.onDrawableRightClickListener(this);
            }
            // Every event in the strip, DOWN included, is consumed so that the UP arrives here.
            // The listener fires only on UP.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
