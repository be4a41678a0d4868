/*
 * Stand-in for the unpublished com.lsjwzh loadingeverywhere library: wraps a view in a frame that
 * can lay a spinner over it.
 */
package com.lsjwzh.loadingeverywhere;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingLayout extends FrameLayout {
    private final ProgressBar mProgress;

    public LoadingLayout(Context context) {
        super(context);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Puts a LoadingLayout in the target's place in its parent, holding the target. */
    public static LoadingLayout wrap(View target) {
        LoadingLayout layout = new LoadingLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(layout, index, lp);
        }
        layout.addView(target, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void showLoading() {
        mProgress.setVisibility(VISIBLE);
        mProgress.bringToFront();
    }

    public void hideLoading() {
        mProgress.setVisibility(GONE);
    }
}
