/*
 * Gathers fixed event-name strings as public constants, with no behavior of its own. Each value is
 * the human-readable label itself, so editing a value changes the name recorded by whatever code
 * passes it, while renaming a constant changes only the callers.
 */
package com.gallabex.me.core;

public class AppEvent {
    /**
     * Course playback events: start, pause and reaching the end of a video.
     */
    public static final String COURSE_PLAY    = "播放视频";
    public static final String COURSE_PAUSE     = "暂停视频";
    public static final String COURSE_COMPLETE     = "视频播放完毕";
    
    /**
     * List-display events for the show feed; the MIDETIA spelling is used as written here and in
     * COURSE_OPEN_MIDETIA, so search for it exactly.
     */
    public static final String MIDETIA_SHOW_PAGE     = "魔方秀列表展示";
    public static final String MIDETIA_SHOW_NEW     = "最新魔方秀列表展示";
    public static final String MIDETIA_SHOW_HOT     = "热门魔方秀列表展示";
    public static final String MIDETIA_SHOW_DAILY     = "当日热门魔方秀列表展示";
    
    /**
     * Section navigation inside a course: advancing to the next section versus picking one
     * directly.
     */
    public static final String COURSE_NEXT_SECTION     = "下一个Section";
    public static final String COURSE_SWITCH_SECTION     = "切换Section";
    
    public static final String COURSE_DOWNLOAD     = "下载课程";
    public static final String COURSE_SHARE     = "分享给小伙伴";
    
    public static final String COURSE_BACK     = "课程页返回";
    public static final String COURSE_NEED_POINT     = "指引我吧";
    
    public static final String COURSE_OPEN_MIDETIA     = "开启魔方";
    public static final String COURSE_LIST_PAGE     = "课程列表展示";
    public static final String MY_PAGE     = "个人页展示";
    
    /**
     * Consumers see only the text, so two constants with the same value would be
     * indistinguishable; keep each value unique.
     */
    public static final String COURSERERECORD     = "返回修改录音";
    public static final String MEMediaPlayerERROR     = "课程播放器错误";
    
    public static final String COURSE_POSTMFSHOW = "发布魔方秀";
	public static final String MOFUNSHOW_TORECORD = "我也录这段"; 
	public static final String COURSER_RECORD_DIALOG = "卡片录音"; 
	public static final String COURSER_SWITCH_DIALOG = "切换卡片";
	public static final String COURSE_WORD_BOX = "单词烤箱";
	/**
	 * Push events come in receive/open pairs per kind, with the matching close events for each
	 * kind further down.
	 */
	public static final String PUSH_RECEIVE_NEW_MSG = "接收新消息推送";
	public static final String PUSH_OPEN_NEW_MSG = "打开新消息推送";
	
	public static final String PUSH_RECEIVE_NEW_COURSE = "接收新课程推送";
	public static final String PUSH_OPEN_NEW_COURSE = "打开新课程推送";

	public static final String PUSH_CLOSE_RECEIVE_NEW_MSG = "关闭新消息推送";
	public static final String PUSH_CLOSE_RECEIVE_NEW_COURSE = "关闭新课程推送";
	public static final String CLOSE_PROXY_POOL = "关闭代理连接池";
   
}
