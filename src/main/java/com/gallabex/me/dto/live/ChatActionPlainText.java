/*
 * Chat action with code 1 whose payload d holds one text string, rebuilt on each setData call.
 */
package com.gallabex.me.dto.live;

public class ChatActionPlainText extends ChatBaseActionBean {

    ChatBean d;

    public ChatActionPlainText() {

    }

    public void setData(String msg) {
        d = new ChatBean();
        d.txt = msg;
        act = 1;
    }

    public class ChatBean {
        public String txt;
    }
}
