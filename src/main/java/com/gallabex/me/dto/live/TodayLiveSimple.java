/*
 * Public-field holder for a live session: id, title, string start and end times, a message id and
 * a long seconds value.
 */
package com.gallabex.me.dto.live;

public class TodayLiveSimple {
    public int live_id;
    public String title;
    public String start_time;
    public String end_time;
    public long msg_id;
    public long start_remain_sec;
}
