package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for ShareSDK's resource helper R (not available here): the share cache directory.
 */
public class R {

    /**
     * The app's cache directory (external when mounted), or its sub-directory, ending in a
     * separator; created if missing.
     */
    public static String getCachePath(Context context, String category) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "ShareSDK");
        if (category != null) {
            dir = new File(dir, category);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
