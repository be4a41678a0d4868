package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * For screens drawn behind a translucent status bar on devices with an on-screen navigation bar:
 * keeps the content's height to the part of the window that is not covered, so the navigation bar
 * hides nothing.
 */
public class AndroidBug54971Workaround {
    private final View mContent;
    private int mUsableHeightPrevious;

    /** @param content the activity's android.R.id.content view */
    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private AndroidBug54971Workaround(View content) {
        mContent = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        mContent.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight != mUsableHeightPrevious && usableHeight > 0) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            lp.height = usableHeight;
            mContent.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }

    /** Whether the device shows a software navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
