package com.telrotro.net;

/**
 * Settings of the network layer.
 */
public class Config {
    /**
     * Logs every request and its response body when true. Set by the application for debug
     * channels only.
     */
    public static boolean sIsDebug = false;
}
