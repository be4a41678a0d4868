package com.gallabex.me.dto;

/**
 * A private message dialog as the SNS API returns it; the list shows it as
 * entities.PrivateMsgListItem.
 */
public class PrivateMsgListItem extends com.gallabex.me.entities.PrivateMsgListItem {
}
