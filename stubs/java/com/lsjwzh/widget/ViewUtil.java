/*
 * Stand-in for the unpublished com.lsjwzh widget utilities: a global-layout listener that runs once.
 */
package com.lsjwzh.widget;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtil {
    public static void addGlobalLayoutListenerOnce(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onGlobalLayout();
            }
        });
    }
}
