/*
 * Builds a full-width, wrap-height row holding one small ProgressBar centered in it.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Footer row of paged lists: a small spinner shown while more items load.
 */
public class ListFooter extends LinearLayout {
    public ListFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 8dp converted to pixels. On a density-2 screen this gives 16, and the cast drops any
        // fraction.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
    }
}
