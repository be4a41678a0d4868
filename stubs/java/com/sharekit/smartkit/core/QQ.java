package com.sharekit.smartkit.core;

import com.sharekit.smartkit.params.QQParams;

/**
 * Stand-in for the smartkit QQ share handle (not available here): no QQ SDK or client, so every
 * share reports onCancel.
 */
public class QQ {

    public void shareQQ(QQParams params, int type, BaseIUListener listener) {
        BaseIUListener.postCancel(listener);
    }

    public void shareQQZone(QQParams params, int type, BaseIUListener listener) {
        BaseIUListener.postCancel(listener);
    }
}
