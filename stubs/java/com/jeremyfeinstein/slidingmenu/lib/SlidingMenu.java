package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): only its base, used by the
 * in-tree com.midetia.widget.SlidingMenuExtend, which nothing in the app creates; it holds its
 * children like a FrameLayout.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
