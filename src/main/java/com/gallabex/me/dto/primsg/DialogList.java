package com.gallabex.me.dto.primsg;

import java.util.List;

/**
 * A page of the user's private message dialogs.
 */
public class DialogList {
    public List<LatestPrimsgWrapper> list;
}
