package com.tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMConversation (not available here): a group conversation
 * whose messages the IM service keeps (see TIMManager). Only text and custom elements can be
 * sent; other conversations and elements report onError.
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

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        JSONArray elems = msg.toJson();
        if (type != TIMConversationType.Group || elems == null) {
            msg.sendFailed(this);
            TIMManager.fail(cb);
            return;
        }
        final TIMConversation conversation = this;
        TIMManager.request("im/send", new TIMManager.Reply<TIMMessage>() {
            @Override
            TIMMessage parse(JSONObject o) throws JSONException {
                msg.sent(conversation, o.getString("sender"), o.getLong("time"));
                return msg;
            }
        }, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                msg.sendFailed(conversation);
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage m) {
                cb.onSuccess(m);
            }
        }, "group_id", peer, "elems", elems.toString());
    }

    /** The latest count messages of the group, newest first; lastMsg is not used. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        final TIMConversation conversation = this;
        TIMManager.request("im/messages", new TIMManager.Reply<List<TIMMessage>>() {
            @Override
            List<TIMMessage> parse(JSONObject o) throws JSONException {
                List<TIMMessage> l = new ArrayList<TIMMessage>();
                JSONArray a = o.getJSONArray("list");
                for (int i = a.length() - 1; i >= 0; i--) {
                    l.add(new TIMMessage(conversation, a.getJSONObject(i), TIMManager.self()));
                }
                return l;
            }
        }, cb, "group_id", peer, "count", String.valueOf(count));
    }
}
