package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/**
 * Stand-in for HMS JOS AppParams (not available here): the app's init parameters, which have no
 * HMS Core to go to.
 */
public class AppParams {

    public AppParams(AccountAuthParams authParams) {
    }
}
