/*
 * Empty class with no fields or methods, so it holds nothing.
 */
package com.gallabex.me.dto.microblog;

public class CommentAdapter {
}
