/*
 * Holds one test attempt's per-sentence contents and scores; the constructor starts content as an
 * empty list rather than null.
 */
package com.gallabex.me.dto.test;

import java.util.ArrayList;
import java.util.List;

public class TestResult {
	public long id;
	public List<TestContent> content;
	public int percentage; // 获得的百分比
	public long quiz_id;
	public int already_test; // 是该用户否做过了测试
	public int score_avr; // 该用户的平均分数

	public TestResult() {
		this.content = new ArrayList<TestContent>();
	}

}
