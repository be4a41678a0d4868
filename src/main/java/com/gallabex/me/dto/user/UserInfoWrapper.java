/*
 * Pairs a count value with a list of UserInfo entries.
 */
package com.gallabex.me.dto.user;

import com.gallabex.me.dto.UserInfo;

import java.util.List;

public class UserInfoWrapper {
	public int count;
	public List<UserInfo> list;
}
