package com.gallabex.me.dto;

/**
 * A microblog message as the SNS API returns it; the sns screens show it as
 * entities.WeiboMessage.
 */
public class WeiboMessage extends com.gallabex.me.entities.WeiboMessage {
}
