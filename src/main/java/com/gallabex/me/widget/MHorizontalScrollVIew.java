/*
 * Adds no behavior to HorizontalScrollView. Both constructors pass straight through, so it acts
 * like the platform view.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of the level cards.
 */
public class MHorizontalScrollVIew extends HorizontalScrollView {
    public MHorizontalScrollVIew(Context context) {
        super(context);
    }

    public MHorizontalScrollVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
