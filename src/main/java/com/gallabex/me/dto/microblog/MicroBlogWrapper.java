/*
 * Same shape as MicroBlogList: a count plus a list of message details.
 */
package com.gallabex.me.dto.microblog;

import java.util.List;

public class MicroBlogWrapper {
    public int count;
    public List<MicroBlogDetail> list;
}
