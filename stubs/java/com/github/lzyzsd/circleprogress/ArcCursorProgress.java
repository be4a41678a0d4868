package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Stand-in for the ArcCursorProgress of the circleprogress fork: an ArcProgress with a dot at
 * the end of the finished part and the band's two terminal values written under the arc's ends
 * instead of the centre number.
 */
public class ArcCursorProgress extends ArcProgress {

    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint terminalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int terminalLeft;
    private int terminalRight;

    public ArcCursorProgress(Context context) {
        this(context, null);
    }

    public ArcCursorProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcCursorProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cursorPaint.setColor(finishedPaint.getColor());
        terminalPaint.set(textPaint);
        terminalPaint.setTextSize(textPaint.getTextSize() / 2);
    }

    public void setTerminalLeft(int terminalLeft) {
        this.terminalLeft = terminalLeft;
        invalidate();
    }

    public void setTerminalRight(int terminalRight) {
        this.terminalRight = terminalRight;
        invalidate();
    }

    @Override
    protected void drawCentreText(Canvas canvas) {
        float r = oval.width() / 2;
        double start = Math.toRadians(START_ANGLE);
        double end = Math.toRadians(START_ANGLE + ARC_ANGLE);
        float below = terminalPaint.getTextSize() * 1.5f;
        canvas.drawText(String.valueOf(terminalLeft), oval.centerX() + (float) (r * Math.cos(start)),
                oval.centerY() + (float) (r * Math.sin(start)) + below, terminalPaint);
        canvas.drawText(String.valueOf(terminalRight), oval.centerX() + (float) (r * Math.cos(end)),
                oval.centerY() + (float) (r * Math.sin(end)) + below, terminalPaint);
        double a = Math.toRadians(progressAngle());
        cursorPaint.setColor(finishedPaint.getColor());
        canvas.drawCircle(oval.centerX() + (float) (r * Math.cos(a)), oval.centerY() + (float) (r * Math.sin(a)),
                finishedPaint.getStrokeWidth() * 1.5f, cursorPaint);
    }
}
