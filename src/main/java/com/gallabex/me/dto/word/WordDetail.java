/*
 * Holds a word's study state, -1 until set to one of the STATUS values 0, 1 or 2.
 */
package com.gallabex.me.dto.word;

public class WordDetail {

	public static int STATE_NOSTART = -1;
	public static int STATUS_HAD_STUDY = 1;// 已学
	public static int STATUS_NO_COMPLETE = 0;// 待学
	public static int STATUS_STUDY_LATER = 2;// 稍后再学

	public int state = STATE_NOSTART;// 默认是:未开始
	public String day; // 是在系列课中的第几天
}
