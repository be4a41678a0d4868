/*
 * VitamioException variant whose no-argument constructor sets both error codes to zero.
 */
package com.gallabex.me.media.vitamio;

public class MustSetDisplayBeforePrepareException extends VitamioException {
    public MustSetDisplayBeforePrepareException() {
        super(0, 0);
    }

    public MustSetDisplayBeforePrepareException(int what, int extra) {
        super(what, extra);
    }
}
