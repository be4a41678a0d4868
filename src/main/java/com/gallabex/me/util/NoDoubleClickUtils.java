/*
 * Suppresses repeated taps app-wide with one shared timestamp: isDoubleClick reports whether the
 * previous call was at most 500 ms earlier.
 */
package com.gallabex.me.util;

public class NoDoubleClickUtils {

    /**
     * 屏蔽连续点击的间隔
     */
    private final static int SPACE_TIME = 500;
    private static long lastClickTime;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }
    /**
     * 是否为双击
     *
     * @return
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        // Every call updates the time, so taps at 1000, 1400 and 1800 ms return false, true and
        // true. After initLastClickTime, the next call returns false.
        isClick2 = currentTime - lastClickTime <= SPACE_TIME;
        lastClickTime = currentTime;
        return isClick2;
    }
}
