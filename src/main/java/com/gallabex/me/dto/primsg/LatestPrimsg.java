package com.gallabex.me.dto.primsg;

/**
 * The latest message of a dialog; type is a PriMsgBean.PRIMSG_TYPE_* value.
 */
public class LatestPrimsg {
    public int owner_id;
    public PriMsgUserInfo sender;
    public PriMsgUserInfo receiver;
    public int type;
    public ContentData data;
    public String dialog_time;
    public int unread;
}
