package com.testin.agent;

import android.content.Context;

/**
 * Stand-in for the Testin crash/usage agent (not available here): nothing to report to, so both
 * calls are no-ops.
 */
public class TestinAgent {

    public static void onStart(Context context) {
    }

    public static void onStop(Context context) {
    }
}
