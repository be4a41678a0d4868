/*
 * Chat action with no payload; setData only sets the action code to 9.
 */
package com.gallabex.me.dto.live;

/**
 * 直播间开始结束
 */
public class ChatActionExit extends ChatBaseActionBean {

    public ChatActionExit() {

    }

    public void setData() {
        act = 9;
    }
}
