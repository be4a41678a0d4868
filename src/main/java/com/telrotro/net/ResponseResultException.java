/*
 * IOException subtype for the after-response hooks, so callers of get and post catch it with their
 * existing IOException handling.
 */
package com.telrotro.net;

import java.io.IOException;

public class ResponseResultException extends IOException {
    public ResponseResultException() {
        super();
    }

    public ResponseResultException(String detailMessage) {
        super(detailMessage);
    }

    public ResponseResultException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResponseResultException(Throwable cause) {
        super(cause);
    }
}
