/*
 * A plain ScrollView subclass with no behaviour of its own; both constructors only pass their
 * arguments up to ScrollView.
 */
package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroller of the star-voice page.
 */
public class ScrollViewExtend extends ScrollView {
    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
