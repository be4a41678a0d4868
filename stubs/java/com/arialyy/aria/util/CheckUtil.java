package com.arialyy.aria.util;

import android.text.TextUtils;

/**
 * Stand-in for Aria (com.arialyy.aria) CheckUtil.
 */
public class CheckUtil {

    /**
     * Throws IllegalArgumentException unless the url is an http(s) or ftp address.
     */
    public static void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("ftp://")) {
            throw new IllegalArgumentException("bad url: " + url);
        }
    }
}
