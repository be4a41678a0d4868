/*
 * Plain serializable holder for a teacher's rating, acceptance and invitation counts, adding
 * public fields to those inherited from DTOBase.
 */
package com.gallabex.me.dto.teacher;

import com.gallabex.me.dto.DTOBase;

import java.io.Serializable;

/** 带V */
public class Teacher extends DTOBase implements Serializable {
	public String certification;
	public int level;
	public int comment_count;
	public float accept_percent;
	/* 今日配对数 */
	public int today_invite_count;
	public int accept_count;
	/* 累计配对数 */
	public int invite_count;
    public int available;
    public long user_id;
}
