package com.tencent;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent IM SDK's TIMManager (not available here): there is no IM service, so
 * login fails with code 6013 (SDK not available), as does every call that needs a logged-in
 * session. Results arrive on the main thread; no message or status event is ever delivered.
 */
public class TIMManager {
    static final int ERR_SDK_NOT_AVAILABLE = 6013;
    static final String ERR_DESC = "IM SDK not available";

    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        fail(cb);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
    }

    public void removeMessageListener(TIMMessageListener listener) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    public void setConnectionListener(TIMConnListener listener) {
    }

    static void fail(final TIMCallBack cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(ERR_SDK_NOT_AVAILABLE, ERR_DESC);
            }
        });
    }

    static void fail(final TIMValueCallBack<?> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(ERR_SDK_NOT_AVAILABLE, ERR_DESC);
            }
        });
    }
}
