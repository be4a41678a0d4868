package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

/**
 * Stand-in for ShowcaseView (com.github.amlcurran.showcaseview) Target: the point, in screen
 * coordinates, that the showcase circles.
 */
public interface Target {
    Point getPoint();
}
