/*
 * Chat action with code 12 whose payload carries the online count ol given to setData.
 */
package com.gallabex.me.dto.live;

/**
 * 学生端人数实时更新
 */
public class ChatActionStuLive extends ChatBaseActionBean {
    ChatBean d;

    public void setData(int total_online) {
        act = 12;
        d = new ChatBean();
        d.ol = total_online;
    }

    public class ChatBean {
        public int ol;
    }
}
