/*
 * Draws a microphone whose body fills with green from the bottom in proportion to a level between
 * 0 and MAX_LEVEL. setLevel clamps the level and asks for a redraw; onDraw lays out every shape as
 * fractions of the view's size, so it scales with whatever size the view is given.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The microphone shown while recording; its body fills from the bottom with the input level
 * (recorder amplitude, full at MAX_LEVEL).
 */
public class AudioRecordMicView extends View {
    /**
     * The level at which the body is shown completely full.
     */
    public static final int MAX_LEVEL = 13000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mLevel;

    public AudioRecordMicView(Context context) {
        this(context, null);
    }

    public AudioRecordMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level) {
        // Values outside the range are clamped, e.g. 20000 becomes 13000 and -5 becomes 0.
        mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 96 dp each way; resolveSize still follows an exact or at-most size from the
        // parent.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float bodyW = w * 0.3f;
        // The body is 30% of the width, centred, and runs from 10% to 65% of the height.
        mRect.set((w - bodyW) / 2, h * 0.1f, (w + bodyW) / 2, h * 0.65f);
        float radius = bodyW / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x99, 0, 0, 0));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The fill's top edge moves up with the level, e.g. 6500 of 13000 fills the lower half of
        // the body.
        float fillTop = mRect.bottom - mRect.height() * mLevel / MAX_LEVEL;
        canvas.save();
        // Clipping to the part below fillTop keeps the green the same rounded shape as the body
        // while showing only the filled part.
        canvas.clipRect(mRect.left, fillTop, mRect.right, mRect.bottom);
        mPaint.setColor(Color.parseColor("#4CD864"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(w * 0.03f);
        mPaint.setColor(Color.WHITE);
        // The white arc is the lower half of an oval under the body, as sweeping 0 to 180 degrees
        // goes clockwise from the right through the bottom.
        canvas.drawArc(new RectF(w * 0.25f, h * 0.3f, w * 0.75f, h * 0.78f), 0, 180, false, mPaint);
        // The stand below the arc, from 78% to 90% of the height.
        canvas.drawLine(w / 2, h * 0.78f, w / 2, h * 0.9f, mPaint);
    }
}
