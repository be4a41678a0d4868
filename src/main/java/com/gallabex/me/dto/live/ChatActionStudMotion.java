/*
 * Chat action with no payload; setData(true) sets code 13 and setData(false) sets code 14.
 */
package com.gallabex.me.dto.live;

/**
 * 学生的进出
 */
public class ChatActionStudMotion extends ChatBaseActionBean {

    public ChatActionStudMotion() {

    }

    public void setData(boolean in) {
        if (in) {
            act = 13;
        } else {
            act = 14;
        }
    }
}
