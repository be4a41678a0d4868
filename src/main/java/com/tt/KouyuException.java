/*
 * A checked exception with an optional message and cause; it adds no fields or behavior.
 */
package com.tt;

public class KouyuException extends Exception {

    public KouyuException() {
    }

    public KouyuException(String message) {
        super(message);
    }

    public KouyuException(String message, Throwable cause) {
        super(message, cause);
    }
}
