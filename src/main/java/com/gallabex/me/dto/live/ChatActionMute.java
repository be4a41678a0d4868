/*
 * Chat action whose payload d carries a list of student ids in q; setData picks code 7 when
 * permission is 0 and code 6 for any other value.
 */
package com.gallabex.me.dto.live;

import java.util.List;

public class ChatActionMute extends ChatBaseActionBean {
    ChatBean d;

    public void setData(List<String> student, int permission) {
        d = new ChatBean();
        d.q = student;
        if (permission == 0) {
            act = 7;
        } else {
            act = 6;
        }
    }

    public class ChatBean {
        public List<String> q;
    }
}
