package com.gallabex.me.dto.live;

/**
 * Status codes: only 1 marks a section that can be joined.
 */
public class LiveSection {
    public static final int STATE_LIVE_NO_START = 0;    // 直播未开始、不可参与
    public static final int STATE_LIVE_START = 1;       // 直播已开始、可参与
    public static final int STATE_LIVE_END = 2;         // 直播已结束、不可参与

    /**
     * id: // 直播章节ID,
     * live_id : 直播 ID,
     * duration : 时间/分钟,
     * start_time : "", // 定时开始时间
     * end_time : "", // 定时结束时间
     * real_start_time : "",    //实际开始
     * real_end_time : "",    //实际结束
     * time : "",  // 直播时间
     * status : 状态=> 0: 直播未开始，不可参与; 1: 直播已开始 可参与; 2: 直播已结束，不可参与;,
     * allow_enter: 是否允许进入直播
     */
    public long id;
    public long live_id;
    /**
     * duration is a long in minutes per the note. The scheduled and real times stay strings.
     */
    public long duration;
    public String start_time;
    public String end_time;
    public String real_start_time;
    public String real_end_time;
    public String time;
    public int status;

    /**
     * allow_enter is a separate int from status.
     */
    public int allow_enter;
}
