/*
 * Keeps one ProgressBar centered above whatever the frame holds; it stays hidden until showLoading
 * and is hidden again by hideLoading.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame around a player surface that can lay a spinner over it while the media loads.
 */
public class CustomLoadingLayout extends FrameLayout {
    private final ProgressBar mProgress;

    public CustomLoadingLayout(Context context) {
        this(context, null);
    }

    public CustomLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner is added in the constructor, before any children declared in XML are added,
        // so those children draw above it; showLoading brings it to the front for that reason.
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        mProgress.setVisibility(VISIBLE);
        mProgress.bringToFront();
    }

    public void hideLoading() {
        mProgress.setVisibility(GONE);
    }
}
