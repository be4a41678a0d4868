package com.xiaomi.market.sdk;

/**
 * Stand-in for the Xiaomi market update info (not available here).
 */
public class UpdateResponse {
    public String versionName;
    public String updateLog;
}
