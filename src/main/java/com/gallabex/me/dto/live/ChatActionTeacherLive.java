/*
 * Chat action with code 11 whose payload carries the online count ol given to setData.
 */
package com.gallabex.me.dto.live;

/**
 * 老师端人数实时更新
 */
public class ChatActionTeacherLive extends ChatBaseActionBean {
    ChatBean d;

    public void setData(int total_online){
        act = 11;
        d = new ChatBean();
        d.ol = total_online;
    }

    public class ChatBean{
        public int ol;
    }
}
