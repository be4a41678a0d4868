package com.telrotro.net;

import java.io.IOException;

/**
 * Thrown by the before-request hooks to stop a request before it is sent. Extends IOException so
 * it passes through get and post.
 */
public class IllegalRequestException extends IOException {
    public IllegalRequestException() {
        super();
    }

    public IllegalRequestException(String detailMessage) {
        super(detailMessage);
    }
}
