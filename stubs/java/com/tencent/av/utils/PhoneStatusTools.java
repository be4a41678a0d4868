package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the Tencent AV SDK's device helper (not available here).
 */
public class PhoneStatusTools {

    /**
     * True for a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
