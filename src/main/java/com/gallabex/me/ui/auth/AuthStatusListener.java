/*
 * Callbacks for auth outcomes: cancel, complete, restart, an error code, or a code with a message.
 */
package com.gallabex.me.ui.auth;

public interface AuthStatusListener {
    void onAuthCancel();

    void onAuthComplete();

    void onAuthRestart();

    void onAuthError(int code);

    void onAuthDataGot(int code, String msg);
}
