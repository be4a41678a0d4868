/*
 * Callback set of three no-argument actions, for delete, start and set-top, that a caller
 * implements.
 */
package com.gallabex.me.util;

public interface ShowCallBackEventListener {
    void OnDeleteMyWork();
    void OnActionStart();
    void OnSetTop();
}
