/*
 * An ImageSpan that puts its drawable on the vertical centre of the text line. getSize widens the
 * line metrics around the font's centre so a tall drawable fits, and draw places the drawable
 * midway between the line's top and bottom.
 */
package com.gallabex.me.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan centred on the text line instead of sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawable's bounds must already be set, because both height and width are taken from
        // them.
        Rect rect = getDrawable().getBounds();
        // fm is null when only the width is wanted; then the line metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.bottom - fontMetrics.top;
            int drawableHeight = rect.bottom - rect.top;
            // Example: font top -20 and bottom 6 give height 26 and centre -7; a 30 px drawable
            // makes ascent -22 and descent 8, centred on -7.
            int centerY = fontMetrics.top + fontHeight / 2;
            fm.ascent = centerY - drawableHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawableHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span's width is the right edge of the bounds, which is the drawable's width when its
        // bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        // Example: a line from top 0 to bottom 40 and a drawable 30 tall gives an offset of 5,
        // leaving 5 px above and below.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
