package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMConversation (not available here): nothing can be sent or
 * fetched without the IM service, so both report onError (see TIMManager).
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        msg.sendFailed(this);
        TIMManager.fail(cb);
    }

    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.fail(cb);
    }
}
