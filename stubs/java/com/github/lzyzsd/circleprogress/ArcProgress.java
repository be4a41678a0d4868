/*
 * Draws the whole arc in the unfinished paint, then the finished part over it, in an oval sized to
 * the view's smaller side and inset by the stroke width.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for circleprogress (com.github.lzyzsd) ArcProgress: a 270 degree arc open at the
 * bottom, filled clockwise to progress / max, with the progress number in the middle.
 */
public class ArcProgress extends View {

    protected static final float START_ANGLE = 135f;
    protected static final float ARC_ANGLE = 270f;

    protected final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF oval = new RectF();
    private int progress;
    private int max = 100;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(4 * density);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setColor(Color.WHITE);
        unfinishedPaint.set(finishedPaint);
        unfinishedPaint.setColor(Color.rgb(72, 106, 176));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
    }

    /**
     * Also the "Progress" property of ObjectAnimator.ofInt.
     */
    public void setProgress(int progress) {
        // Negative values become 0 and values above max draw a full arc, whereas the library wraps
        // a value above max with progress % max.
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    /**
     * Angle in degrees, clockwise from 3 o'clock, where the finished part ends.
     */
    protected float progressAngle() {
        return START_ANGLE + ARC_ANGLE * Math.min(progress, max) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = finishedPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, START_ANGLE, ARC_ANGLE, false, unfinishedPaint);
        canvas.drawArc(oval, START_ANGLE, progressAngle() - START_ANGLE, false, finishedPaint);
        drawCentreText(canvas);
    }

    protected void drawCentreText(Canvas canvas) {
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), oval.centerX(), y, textPaint);
    }
}
