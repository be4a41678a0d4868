/*
 * Extracts a file name from a web address and returns other strings unchanged.
 */
package com.gallabex.me.util;

public class StringUtils {

    public static String url2BaseName(String url) {
        if (url.contains("http") || url.contains("https")) { //网络地址
            String[] strs = url.split("/");
            return strs[strs.length - 1];
        } else {
            return url;
        }
    }

}
