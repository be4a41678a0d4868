package com.lsjwzh.media.audiofactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings of the audio factory: the folder its recorders and mixers write to, the debug flag and
 * the worker pool they run on.
 */
public class Config {
    private static String sRootPath = "";
    private static boolean sDebug;
    private static ExecutorService sThreadPool;

    public static String getRootPath() {
        return sRootPath;
    }

    public static void setRootPath(String rootPath) {
        sRootPath = rootPath;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static synchronized ExecutorService threadPool() {
        if (sThreadPool == null) {
            sThreadPool = Executors.newCachedThreadPool();
        }
        return sThreadPool;
    }
}
