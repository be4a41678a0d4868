/*
 * Holds a count and a list of message details.
 */
package com.gallabex.me.dto.microblog;

import java.util.List;

public class MicroBlogList {
	public int count;
	public List<MicroBlogDetail> list;
}
