package com.tencent;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent IM SDK's TIMMessage (not available here): a message built on this
 * device. It belongs to an Invalid conversation until a send is tried, and a send always fails.
 */
public class TIMMessage {
    private final ArrayList<TIMElem> elems = new ArrayList<TIMElem>();
    private final long timestamp = System.currentTimeMillis() / 1000;
    private TIMConversation conversation = new TIMConversation(TIMConversationType.Invalid, "");
    private TIMMessageStatus status = TIMMessageStatus.Sending;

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
        return true;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return "";
    }

    void sendFailed(TIMConversation conversation) {
        this.conversation = conversation;
        status = TIMMessageStatus.SendFail;
    }
}
