package com.gallabex.me.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * For full-screen or translucent-status screens, where adjustResize does nothing: shrinks the
 * content to the part of the window above the soft keyboard while it is open.
 */
public class AndroidBug5497Workaround {
    private final View mChild;
    private final boolean mDrawsUnderStatusBar;
    private int mUsableHeightPrevious;

    /** @param drawsUnderStatusBar the content starts at the top of the screen, behind the status bar */
    public static void assistActivity(Activity activity, boolean drawsUnderStatusBar) {
        new AndroidBug5497Workaround(activity, drawsUnderStatusBar);
    }

    private AndroidBug5497Workaround(Activity activity, boolean drawsUnderStatusBar) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mDrawsUnderStatusBar = drawsUnderStatusBar;
        if (mChild == null) {
            return;
        }
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeight = mDrawsUnderStatusBar ? r.bottom : r.bottom - r.top;
        if (usableHeight == mUsableHeightPrevious || usableHeight <= 0) {
            return;
        }
        int fullHeight = mChild.getRootView().getHeight();
        int keyboard = fullHeight - r.bottom;
        ViewGroup.LayoutParams lp = mChild.getLayoutParams();
        lp.height = keyboard > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
