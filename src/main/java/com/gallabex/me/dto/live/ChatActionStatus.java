/*
 * Chat action describing room status in payload d: a page number plus an optional mute list, audio
 * and video states, and hand-up details. setData(boolean, int) is the base step: it creates a new
 * d and sets code 3 for a request or 4 otherwise. The other setData overloads call it with false
 * and then fill one part, and setMedia, setMute and setHandup add their part to the existing d.
 */
package com.gallabex.me.dto.live;

import java.util.List;

public class ChatActionStatus extends ChatBaseActionBean {


    ChatBean d;

    public void setData(boolean request, int page_no) {
        d = new ChatBean();
        d.pn = page_no;
        if (request) {
            act = 3;
        } else {
            act = 4;
        }
    }

    public void setData(int page_no, Audio audio, Video video) {
        setData(false, page_no);
        d.audio = audio;
        d.video = video;
    }
    /**
     * Writes into the d created by an earlier setData call, so one of those must run first; the
     * same holds for setMute and setHandup.
     */
    public void setMedia(Audio audio, Video video) {
        d.audio = audio;
        d.video = video;
    }

    public void setData(List<String> mute, int page_no) {
        setData(false,page_no);
        d.mute = mute;
    }
    public void setMute(List<String>mute){
        d.mute = mute;
    }
    public void setData(int handup_status, String student, List<String> handup, int page_no) {
        setData(false,page_no);
        d.s = handup_status;
        d.handup =student;
        d.q = handup;
    }
    public void setHandup(int handup_status, String student, List<String> handup) {
        d.s = handup_status;
        d.handup =student;
        d.q = handup;
    }
    public static class Video{
        public int s;
        public long pr;
    }
    public static class Audio{
        public int s;
        public long pr;
    }

    /**
     * Fields are package-private, so only code in this package sets them directly; the setters
     * above fill them.
     */
    public class ChatBean {
        int pn;
        List<String> mute;
        Audio audio;
        Video video;
        int s;
        String handup;
        List<String> q;
    }


}
