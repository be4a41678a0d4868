package com.github.amlcurran.showcaseview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Stand-in for ShowcaseView (com.github.amlcurran.showcaseview) StandardShowcaseDrawer: fills
 * the buffer with the dim background colour and cuts a clear circle at the showcase point.
 * eraserPaint replaces the pixels it covers (SRC mode), so its colour and alpha become the hole's.
 */
public class StandardShowcaseDrawer {

    protected final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int backgroundColour = Color.argb(178, 0, 0, 0);
    private final float radius;

    public StandardShowcaseDrawer(Resources resources) {
        radius = 48 * resources.getDisplayMetrics().density;
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void setShowcaseColour(int showcaseColour) {
    }

    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        new Canvas(buffer).drawCircle(x, y, radius * scaleMultiplier, eraserPaint);
    }

    public int getShowcaseWidth() {
        return (int) (radius * 2);
    }

    public int getShowcaseHeight() {
        return (int) (radius * 2);
    }

    public float getBlockedRadius() {
        return radius;
    }

    public void setBackgroundColour(int backgroundColor) {
        this.backgroundColour = backgroundColor;
    }

    public void erase(Bitmap buffer) {
        buffer.eraseColor(backgroundColour);
    }
}
