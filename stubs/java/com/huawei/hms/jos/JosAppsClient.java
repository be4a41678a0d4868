package com.huawei.hms.jos;

/**
 * Stand-in for HMS JosAppsClient (not available here): there is no HMS Core to initialise with,
 * so init is a no-op.
 */
public class JosAppsClient {

    public void init(AppParams params) {
    }
}
