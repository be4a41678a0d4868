package com.gallabex.me.ui.home;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

/**
 * Meizu SmartBar settings. Only Flyme's ActionBar has these methods; on any other ActionBar (or
 * none) the calls do nothing.
 */
public class SmartBarUtils {

    public static void setActionBarTabsShowAtBottom(ActionBar actionBar, boolean showAtBottom) {
        invoke(actionBar, "setTabsShowAtBottom", boolean.class, showAtBottom);
    }

    public static void setActionModeHeaderHidden(ActionBar actionBar, boolean hidden) {
        invoke(actionBar, "setActionModeHeaderHidden", boolean.class, hidden);
    }

    public static void setBackIcon(ActionBar actionBar, Drawable backIcon) {
        invoke(actionBar, "setBackButtonDrawable", Drawable.class, backIcon);
    }

    private static void invoke(ActionBar actionBar, String name, Class<?> type, Object arg) {
        if (actionBar == null) {
            return;
        }
        try {
            Method method = actionBar.getClass().getMethod(name, type);
            method.invoke(actionBar, arg);
        } catch (Exception e) {
            // Not a SmartBar ActionBar.
        }
    }
}
