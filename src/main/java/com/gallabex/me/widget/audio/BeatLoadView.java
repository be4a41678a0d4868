/*
 * Draws four bars whose heights come from a sine of the time since the last state change. While
 * running, onDraw schedules its own next redraw 60 ms later, which keeps the animation going. When
 * stopped, each bar draws at the resting 20% height and no further frame is scheduled.
 */
package com.gallabex.me.widget.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "now playing" indicator: a few vertical bars that bounce while audio plays and rest low
 * when it stops.
 */
public class BeatLoadView extends View {
    private static final int BARS = 4;
    private static final long FRAME_MS = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private long mStartTime;

    public BeatLoadView(Context context) {
        this(context, null);
    }

    public BeatLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setDrawRunning(boolean running) {
        // Repeated calls with the same state are ignored, so a running animation's phase is not
        // reset.
        if (mRunning == running) {
            return;
        }
        mRunning = running;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Four bars with equal gaps between them need seven slots; e.g. 21 px of width gives 3 px
        // slots, with bars starting at 0, 6, 12 and 18.
        float slot = w / (BARS * 2 - 1);
        long t = System.currentTimeMillis() - mStartTime;
        for (int i = 0; i < BARS; i++) {
            // Each level ranges from 0.2 to 1 of the height. The 1.3 rad offset per bar keeps the
            // bars out of step, and one bounce, half a sine period, takes about 565 ms.
            float level = mRunning ? 0.2f + 0.8f * (float) Math.abs(Math.sin(t / 180.0 + i * 1.3)) : 0.2f;
            float left = getPaddingLeft() + i * 2 * slot;
            float bottom = getPaddingTop() + h;
            canvas.drawRect(left, bottom - h * level, left + slot, bottom, mPaint);
        }
        if (mRunning) {
            // Scheduled only while running, so the loop ends at the first draw after
            // setDrawRunning(false).
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
