/*
 * Describes one private message between a sender and a receiver. Its type takes one of the
 * PRIMSG_TYPE constants, and data carries the content.
 */
package com.gallabex.me.dto.primsg;

public class PriMsgBean {

    /**
     * Type codes run from 0 for plain text to 5 for section.
     */
    public static final int PRIMSG_TYPE_PLAIN_TXT = 0;
    public static final int PRIMSG_TYPE_IMAGE = 1;
    public static final int PRIMSG_TYPE_AUDIO = 2;
    public static final int PRIMSG_TYPE_SHOW = 3;
    public static final int PRIMSG_TYPE_PROGRAM = 4;
    public static final int PRIMSG_TYPE_SECTION = 5;

    public ContentData data;
    public int unread;
    public String time;
    public long owner_id;
    public int type;
    public String time_tag;
    public long msg_id;
    public long receiver_id;
    public long sender_id;
    public long id;
    public int status;
    public String share_info;
    public String receiver_name;
    public String receiver_thumbnail;
    public String sender_name;
    public String sender_thumbnail;

}
