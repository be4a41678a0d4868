/*
 * Chat action with code 5 whose payload d, created fresh by setData, holds a hand-up status t and
 * a student id sid.
 */
package com.gallabex.me.dto.live;

public class ChatActionHandup extends ChatBaseActionBean {

    ChatBean d;

    public void setData(int handup_status, String student) {
        d = new ChatBean();
        d.t = handup_status;
        d.sid = student;
        act = 5;
    }

    public class ChatBean {
        public int t;
        public String sid;
    }
}
