package com.github.amlcurran.showcaseview;

import android.graphics.Rect;

/**
 * Stand-in for ShowcaseView (com.github.amlcurran.showcaseview) ShowcaseAreaCalculator: the
 * rectangle the showcase covers, which the text keeps clear of.
 */
public class ShowcaseAreaCalculator {

    private final Rect showcaseRect = new Rect();

    public void calculateShowcaseRect(float x, float y, StandardShowcaseDrawer drawer) {
        int halfWidth = drawer.getShowcaseWidth() / 2;
        int halfHeight = drawer.getShowcaseHeight() / 2;
        showcaseRect.set((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
    }

    public Rect getShowcaseRect() {
        return showcaseRect;
    }
}
