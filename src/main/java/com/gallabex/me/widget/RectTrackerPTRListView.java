package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the stretching-header pull-to-refresh list; the view itself is
 * com.midetia.widget.RectTrackerPTRListView.
 */
public class RectTrackerPTRListView extends com.midetia.widget.RectTrackerPTRListView {
    public RectTrackerPTRListView(Context context) {
        super(context);
    }

    public RectTrackerPTRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
