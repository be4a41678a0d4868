package com.gallabex.me.util;

import android.support.v7.app.ActionBar;

/**
 * Action bar helpers.
 */
public class ActionBarUtils {

    /**
     * Makes show() and hide() take effect at once, without the slide animation.
     */
    public static void disableABCShowHideAnimation(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
        }
    }
}
