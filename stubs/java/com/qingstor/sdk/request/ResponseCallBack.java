package com.qingstor.sdk.request;

import com.qingstor.sdk.exception.QSException;

/**
 * Stand-in for the old QingStor SDK's response callback (not available here).
 */
public interface ResponseCallBack<O> {
    void onAPIResponse(O output) throws QSException;
}
