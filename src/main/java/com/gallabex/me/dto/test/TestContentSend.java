package com.gallabex.me.dto.test;

/**
 * Upload subset of TestContent: only audio, sentence, score and duration go out.
 */
public class TestContentSend {

	public String audio;	// 本次录音的地址
	public String sentence;	// 句子内容

	public int score;	// 本次得分



	public long duration; // 秒数


}
