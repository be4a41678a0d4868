/*
 * Lays out the title and text with StaticLayout across the width between the margins. The setters
 * only store values, so calculateTextPosition must run before draw.
 */
package com.github.amlcurran.showcaseview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Stand-in for ShowcaseView (com.github.amlcurran.showcaseview) TextDrawer: draws the title and
 * the text at getBestTextPosition(), {left, top, width}; by default that is above or below the
 * showcase, whichever side has more room.
 */
public class TextDrawer {

    private final TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final ShowcaseAreaCalculator calculator;
    private final float margin;
    private float[] bestTextPosition = new float[3];
    private CharSequence title;
    private CharSequence text;
    private boolean centre;

    public TextDrawer(Resources resources, ShowcaseAreaCalculator calculator, Context context) {
        this.calculator = calculator;
        float scaled = resources.getDisplayMetrics().scaledDensity;
        margin = 16 * resources.getDisplayMetrics().density;
        titlePaint.setTextSize(22 * scaled);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(16 * scaled);
        setTextColour(Color.WHITE);
    }

    public void setContentTitle(CharSequence title) {
        this.title = title;
    }

    public void setContentText(CharSequence text) {
        this.text = text;
    }

    public void setTextColour(int colour) {
        titlePaint.setColor(colour);
        textPaint.setColor(colour);
    }

    public void calculateTextPosition(int canvasW, int canvasH, float x, float y,
                                      StandardShowcaseDrawer drawer, boolean shouldCentreText) {
        calculator.calculateShowcaseRect(x, y, drawer);
        Rect showcase = calculator.getShowcaseRect();
        centre = shouldCentreText;
        // Only the space above or below is weighed here, while the library also weighs the space
        // left and right of the showcase.
        boolean below = canvasH - showcase.bottom > showcase.top;
        bestTextPosition = new float[]{margin, below ? showcase.bottom + margin : margin, canvasW - 2 * margin};
    }

    public float[] getBestTextPosition() {
        return bestTextPosition;
    }

    public void draw(Canvas canvas) {
        float[] position = getBestTextPosition();
        int width = (int) Math.max(1, position[2]);
        Layout.Alignment alignment = centre ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL;
        canvas.save();
        canvas.translate(position[0], position[1]);
        if (!TextUtils.isEmpty(title)) {
            StaticLayout layout = new StaticLayout(title, titlePaint, width, alignment, 1f, 0f, true);
            layout.draw(canvas);
            canvas.translate(0, layout.getHeight());
        }
        if (!TextUtils.isEmpty(text)) {
            new StaticLayout(text, textPaint, width, alignment, 1.2f, 0f, true).draw(canvas);
        }
        canvas.restore();
    }
}
