package com.huawei.hms.support.api.hwid;

/**
 * Stand-in for the HMS 2.x sign-out result (not available here).
 */
public class SignOutResult {
}
