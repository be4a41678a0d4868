package com.gallabex.me.dto;

/**
 * A comment as the SNS API returns it; the comment screens show it as entities.Comment.
 */
public class Comment extends com.gallabex.me.entities.Comment {
}
