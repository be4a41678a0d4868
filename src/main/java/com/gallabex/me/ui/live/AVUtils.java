/*
 * Holds a publicly writable static path used as the YUV output file location.
 */
package com.gallabex.me.ui.live;

public class AVUtils {

    private static final String TAG = "AVUtils";

    public static String outputYuvFilePath = "/sdcard/123";

}
