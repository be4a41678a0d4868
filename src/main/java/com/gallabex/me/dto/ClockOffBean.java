/*
 * A public-field holder for one clock-off record. Most values are strings, including coins,
 * clock_off_day and total_days, while praise and msg_id are ints. It also holds user info and a
 * relationship status.
 */
package com.gallabex.me.dto;

import com.gallabex.me.dto.microblog.RelationshipStatus;

public class ClockOffBean {

    public String get_coins;
    public String clock_off_day;
    public String coins;
    public int praise;
    public String learning_time;
    public String last_day;
    public int msg_id;
    public UserInfo user_info;
    public String intv;
    public RelationshipStatus rel_status;
    public String total_days;
    public String since;

}
