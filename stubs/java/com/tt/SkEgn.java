/*
 * Stand-in for the SkEgn speech-scoring native engine (com.tt, JNI library not available). There is
 * no engine here: every call reports failure, so no device id, no engine instance and no score.
 */
package com.tt;

public class SkEgn {
    /** Fills nothing; returns -1 (no device id). */
    public static int skegn_get_device_id(byte[] buffer, Object context) {
        return -1;
    }

    /** Returns -1: the option call is not available. */
    public static int skegn_opt(long engine, int opt, byte[] data, int size) {
        return -1;
    }

    /** Returns 0: no engine instance could be created. */
    public static long skegn_new(String cfg, Object context) {
        return 0;
    }
}
