/*
 * Chat action with code 8 whose payload reports playback state for other room members.
 */
package com.gallabex.me.dto.live;

/**
 * 播放状态同步
 */
public class ChatActionPlay extends ChatBaseActionBean {
    ChatBean d;

    public ChatActionPlay() {

    }

    /**
     * Replaces d on every call: type goes to t, page_no to pn, paused to s and progress to pr.
     */
    public void setData(int type, int page_no, int paused, long progress) {
        d = new ChatBean();
        d.t = type;
        d.pn = page_no;
        d.s = paused;
        d.pr = progress;
        act = 8;
    }

    public class ChatBean {
        public int t;
        public int pn;
        public int s;
        public long pr;
    }
}
