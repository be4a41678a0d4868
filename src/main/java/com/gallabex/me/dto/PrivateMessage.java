package com.gallabex.me.dto;

/**
 * A private message as the SNS API returns it; the dialog screen shows it as
 * entities.PrivateMessage.
 */
public class PrivateMessage extends com.gallabex.me.entities.PrivateMessage {
}
