package com.midetia.utils;

/**
 * Base64 with the flags of android.util.Base64, which does the work.
 */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
