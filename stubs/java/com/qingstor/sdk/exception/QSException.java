package com.qingstor.sdk.exception;

/**
 * Stand-in for the old QingStor SDK's exception (not available here).
 */
public class QSException extends Exception {

    public QSException(String message) {
        super(message);
    }
}
