package com.tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent IM SDK's TIMMessage (not available here): a message built on this
 * device (it belongs to an Invalid conversation until a send is tried) or one the IM service
 * kept. Text and custom elements travel as JSON ({"type", "text" or "desc"}).
 */
public class TIMMessage {
    private final ArrayList<TIMElem> elems = new ArrayList<TIMElem>();
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMConversation conversation = new TIMConversation(TIMConversationType.Invalid, "");
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private String sender = "";
    private boolean self = true;

    public TIMMessage() {
    }

    TIMMessage(TIMConversation conversation, JSONObject o, String me) throws JSONException {
        JSONArray a = o.getJSONArray("elems");
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.getJSONObject(i);
            if ("Text".equals(e.getString("type"))) {
                TIMTextElem t = new TIMTextElem();
                t.setText(e.getString("text"));
                elems.add(t);
            } else {
                TIMCustomElem c = new TIMCustomElem();
                c.setDesc(e.getString("desc"));
                elems.add(c);
            }
        }
        this.conversation = conversation;
        sender = o.getString("sender");
        self = sender.equals(me);
        timestamp = o.getLong("time");
        status = TIMMessageStatus.SendSucc;
    }

    /**
     * Returns 0 once the element is added, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /** The elements as the IM service keeps them, or null when one can't be sent. */
    JSONArray toJson() {
        JSONArray a = new JSONArray();
        try {
            for (TIMElem e : elems) {
                if (e instanceof TIMTextElem) {
                    a.put(new JSONObject().put("type", "Text").put("text", ((TIMTextElem) e).getText()));
                } else if (e instanceof TIMCustomElem) {
                    a.put(new JSONObject().put("type", "Custom").put("desc", ((TIMCustomElem) e).getDesc()));
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return a;
    }

    void sendFailed(TIMConversation conversation) {
        this.conversation = conversation;
        status = TIMMessageStatus.SendFail;
    }

    void sent(TIMConversation conversation, String sender, long time) {
        this.conversation = conversation;
        this.sender = sender;
        timestamp = time;
        status = TIMMessageStatus.SendSucc;
    }
}
