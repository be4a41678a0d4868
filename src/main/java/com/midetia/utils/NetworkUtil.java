package com.midetia.utils;

/**
 * The network state checks of the app's own util.NetworkUtil.
 */
public class NetworkUtil {
    public static boolean isNetConnecting() {
        return com.gallabex.me.util.NetworkUtil.isNetConnecting();
    }
}
