/*
 * Represents one chat line and defines the codes of the in-class action messages. The string keys
 * name fields of an action payload. The int constants give the values of the action type, media,
 * hand-up, permission and platform fields. The instance fields hold a message from the IM SDK with
 * who sent it and when. Some constants alias others, and numbers repeat across groups.
 */
package com.gallabex.me.dto.live;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

public class ChatEntity {


    /**
     * Payload keys are short strings, mostly one to three letters, while the hand-up, media and
     * mute keys are full words.
     */
    public static final String CHAT_ACTION_KEY_VERSION = "v";
    public static final String CHAT_ACTION_KEY_TYPE = "t";
    public static final String CHAT_ACTION_KEY_ONLINE = "ol";
    public static final String CHAT_ACTION_KEY_QUEUE = "q";
    public static final String CHAT_ACTION_KEY_STATUS = "s";
    public static final String CHAT_ACTION_KEY_PAGE_NO = "pn";
    public static final String CHAT_ACTION_KEY_DATA = "d";
    public static final String CHAT_ACTION_KEY_HANDUP = "handup";
    public static final String CHAT_ACTION_KEY_STUDENT = "sid";
    public static final String CHAT_ACTION_KEY_ACTION = "act";
    public static final String CHAT_ACTION_KEY_TEXT = "txt";
    public static final String CHAT_ACTION_KEY_PROGRESS = "pr";
    public static final String CHAT_ACTION_KEY_AUDIO = "audio";
    public static final String CHAT_ACTION_KEY_VIDEO = "video";
    public static final String CHAT_ACTION_KEY_MUTE = "mute";
    public static final String CHAT_ACTION_KEY_UNMUTE = "unmute";

    /**
     * Action type codes are declared out of numeric order: 3 follows 4, and 9 is CHAT_ACTION_EXIT
     * further down.
     */
    public static final int CHAT_ACTION_VIEW_INIT = 0; // 0 init view
    public static final int CHAT_ACTION_TEXT = 1; // 1 text
    public static final int CHAT_ACTION_TURN = 2; // 2 turn page
    public static final int CHAT_ACTION_UPDATE = 4; // 4 update view
    public static final int CHAT_ACTION_REQ_UPD = 3; // 3 request update view
    public static final int CHAT_ACTION_VERSION = 10; // 10 check vesion no
    public static final int CHAT_ACTION_HANDUP = 5; // 5 handup
    public static final int CHAT_ACTION_MUTE = 6; // 6 disable audio
    public static final int CHAT_ACTION_UNMUTE = 7; // 7 enable audio
    public static final int CHAT_ACTION_PLAY = 8; // 8 play media


    /**
     * Media codes 1 to 3 share numbers with action codes, e.g. 1 is both CHAT_ACTION_MEDIA_PLAY
     * and CHAT_ACTION_TEXT, so a value alone does not tell which constant it is.
     */
    public static final int CHAT_ACTION_MEDIA_PLAY = 1; // 1 play
    public static final int CHAT_ACTION_MEDIA_PAUSE = 2; // 2 pause
    public static final int CHAT_ACTION_MEDIA_STOP = 3; // 3 stop

    public static final int CHAT_ACTION_TEACHER_LIVE = 11;   // 老师端socket
    public static final int CHAT_ACTION_STU_LIVE = 12;   // 学生端socket

    public static final int CHAT_ACTION_PERMISSION_ALLOW = 0;   // 允许被操作
    public static final int CHAT_ACTION_PERMISSION_DENY = 1;   // 拒绝被操作

    /**
     * Hand-up step codes run 3 to 6, and 5 equals CHAT_ACTION_HANDUP as well as
     * CHAT_ACTION_HANDUP_CLOSE.
     */
    public static final int CHAT_ACTION_HANDUP_REQUEST = 3;   // 申请
    public static final int CHAT_ACTION_HANDUP_RESPONSE = 4;   // 允许操作
    public static final int CHAT_ACTION_HANDUP_CLOSE = 5;   // 拒绝操作
    public static final int CHAT_ACTION_HANDUP_CANCEL = 6;   // 取消举手

    public static final int CHAT_ACTION_HANDUP_DENY = 2; // 2 deny handup
    public static final int CHAT_ACTION_HANDUP_ALLOW = 1;   // 1 allow handup

    /**
     * Aliases: 4 from CHAT_ACTION_UPDATE and 5 from CHAT_ACTION_HANDUP_CLOSE. As compile-time
     * constants they are inlined into any class that reads them, so changing a source value needs
     * those classes recompiled.
     */
    public static final int CHAT_ACTION_HANDUP_ALLOW_UPD = CHAT_ACTION_UPDATE;
    public static final int CHAT_ACTION_HANDUP_DENY_UPD  = CHAT_ACTION_HANDUP_CLOSE;

    public static final int CHAT_ACTION_STUDENT_ENTER = 13;
    public static final int CHAT_ACTION_STUDENT_EXIST = 14;
    /**
     * These are also aliases: PLAY_AUDIO is 7 and PLAY_VIDEO is 8.
     */
    public static final int CHAT_ACTION_PLAY_AUDIO = CHAT_ACTION_UNMUTE;
    public static final int CHAT_ACTION_PLAY_VIDEO = CHAT_ACTION_PLAY;



    /**
     * This has the same value, 10, as CHAT_ACTION_VERSION.
     */
    public static final int CHAT_ACTION_BACKSOON = 10;  // 老师暂时离开、回来

    public static final int CHAT_ACTION_VERSION_WEB = 1;  // 1 web
    public static final int CHAT_ACTION_VERSION_ANDROID = 2;  // 2 android
    public static final int CHAT_ACTION_VERSION_IOS = 3;  // 3 ios

    public static final int CHAT_ACTION_EXIT = 9; // 踢除

    public boolean isSelf;

    public String sendName;

    public long time;

    /**
     * The IM message a chat line shows, the element of it shown, its conversation type and its
     * send status.
     */
    public TIMMessage message;

    public TIMElem elem;

    public TIMConversationType type;

    public TIMMessageStatus status;
}
