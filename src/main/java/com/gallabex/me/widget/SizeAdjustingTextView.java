/*
 * Treats the text size set at construction as the largest allowed. After each layout it lays the
 * current text out at decreasing sizes until it fits the available height, then applies that size.
 * A text change requests a new layout, which runs the search again, and because each search starts
 * from the maximum, shorter text can grow back.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, down to a minimum, until the text fits its height.
 */
public class SizeAdjustingTextView extends TextView {
    private static final float MIN_TEXT_SIZE_SP = 10;
    private float mMaxTextSize;

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once, from XML or the default; later setTextSize calls, including the ones
        // fitText makes, do not change this ceiling.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
    }

    private void fitText(int width, int height) {
        if (width <= 0 || height <= 0 || mMaxTextSize <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // A copy of the view's paint is used for trial sizes, so measuring never alters the paint
        // the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        // Steps down 1 px at a time and stops at the first size whose layout is no taller than the
        // height, or when the size passes the 10 sp floor.
        while (size > minSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1;
        }
        // A size is applied only when it differs, because setTextSize leads to another layout and
        // another fitText call. Math.max lifts an overshoot to the floor: with a maximum of 30 px
        // and a floor of 27.5 px, the loop ends at 27 and 27.5 is applied.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
        }
    }
}
