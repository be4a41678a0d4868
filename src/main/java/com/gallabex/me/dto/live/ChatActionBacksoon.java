/*
 * Chat action with no payload; setData only sets the action code to 10.
 */
package com.gallabex.me.dto.live;

/**
 * 即将回来
 */
public class ChatActionBacksoon extends ChatBaseActionBean {

    public ChatActionBacksoon() {

    }

    public void setData() {
        act = 10;
    }
}
