package com.midetia.utils;

import android.os.StatFs;

import java.io.File;

/**
 * Free space and access checks of a storage path.
 */
public class StorageUtil {

    /**
     * Megabytes available to the app on the volume holding path; 0 when it cannot be read.
     */
    public static long readAnyPathByMb(String path) {
        try {
            File dir = new File(path);
            while (dir != null && !dir.exists()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                return 0;
            }
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isReadable(String path) {
        File file = new File(path);
        return file.exists() && file.canRead();
    }
}
