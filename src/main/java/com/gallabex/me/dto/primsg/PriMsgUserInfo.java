package com.gallabex.me.dto.primsg;

import java.util.Map;

/**
 * Sender or receiver of a private message dialog.
 */
public class PriMsgUserInfo {
    public int id;
    public String name;
    /** Photo URLs by size, e.g. "80x80". */
    public Map<String, String> photo;
    public int is_membership;
}
