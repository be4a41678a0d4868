package com.gallabex.me.dto;

/**
 * An item of a user's relation list (IRelative.getRelativePerson). No caller reads its fields.
 */
public class FollowedUser {
}
