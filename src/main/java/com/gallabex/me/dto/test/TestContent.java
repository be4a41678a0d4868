package com.gallabex.me.dto.test;

/**
 * One scored sentence recording. score is split further into pronunciation, fluency and integrity.
 */
public class TestContent {

	public String audio;	// 本次录音的地址
	public String sentence;	// 句子内容
	public String audioRemote; // 用来表明是从服务器下载的

	public long id;
	public int score;	// 本次得分
	public int pronunciation; // 发音
	public int fluency; // 流利度
	public int integrity; // 完整度
	public int is_practise;// 这个用来表明是否待播放或者待录音

	public long duration; // 秒数

	public String content_en; // 这个用来更新视频讲解的位置使用

	public String expl_audio; // 这个时针对用户的发音，进行一个讲解

}
