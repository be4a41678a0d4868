/*
 * Registers one-shot global-layout listeners, each of which unregisters itself the first time the
 * view tree lays out and then calls the caller's listener.
 */
package com.midetia.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers.
 */
public class ViewUtil {

    /** Runs the listener on the view's next global layout only. */
    public static void onGlobalLayoutOnce(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the wrapper first means later layouts, including one the caller's
                // listener triggers, do not call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onGlobalLayout();
            }
        });
    }

    /** Same as onGlobalLayoutOnce. */
    public static void addGlobalLayoutListenerOnce(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        onGlobalLayoutOnce(view, listener);
    }
}
