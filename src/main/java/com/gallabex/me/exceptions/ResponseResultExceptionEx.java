/*
 * Extends ResponseResultException with a public numeric errorCode so handlers can branch on server
 * codes; only the message-and-code constructor sets it, so every other constructor leaves
 * errorCode at 0.
 */
package com.gallabex.me.exceptions;

import com.telrotro.net.ResponseResultException;

public class ResponseResultExceptionEx extends ResponseResultException {

    public int errorCode;

    public ResponseResultExceptionEx() {
    }

    public ResponseResultExceptionEx(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ResponseResultExceptionEx(String detailMessage) {
        super(detailMessage);
    }

    public ResponseResultExceptionEx(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ResponseResultExceptionEx(Throwable throwable) {
        super(throwable);
    }
}
