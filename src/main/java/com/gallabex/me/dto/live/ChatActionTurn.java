/*
 * Chat action with code 2 whose payload holds only the page number pn passed to setData.
 */
package com.gallabex.me.dto.live;

/**
 * 翻页消息
 */
public class ChatActionTurn extends ChatBaseActionBean {
    ChatBean d;

    public ChatActionTurn() {

    }

    public void setData(int pageNum) {
        d = new ChatBean();
        d.pn = pageNum;
        act = 2;
    }

    public class ChatBean {
        public int pn;
    }

}
