/*
 * Sends debug log lines only while Config.sIsDebug is set.
 */
package com.telrotro.net;

import android.util.Log;

class LogUtil {
    static void d(String tag, String s){
        if(Config.sIsDebug){
            Log.d(tag, s);
        }
    }
}
