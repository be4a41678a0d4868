package com.gallabex.me.dto.test;

/**
 * 音标测试与单词测试
 * 
 * 
 */
public class TestLevel {

	public long id;
	public String title;
	/* 和 tag 三个状态中的一个 ng waiting pass */
	public String summary; // 状态
	/**
	 * An int kept apart from the string status held in summary.
	 */
	public int state;
	public int pass_score; // 合格分
	public String created_at;
	public String updated_at;
	/* 对应于 tag[id] */
	public long parent;
	/* 对应于 tag[sn] */
	public long sn;

}
