package com.gallabex.me.dto.live;

import com.gallabex.me.dto.UserInfo;

import java.util.List;

/**
 * Purchase state codes, from 0 not bought to 2 bought.
 */
public class Live {
    public static final int STATE_NO_PAY = 0;   // 直播未购买
    public static final int STATE_PRE_PAY = 1;  // 直播预购买
    public static final int STATE_AL_PAY = 2;   // 直播已购买

    /**
     * id: ID,
     * im: 聊天ID,
     * title: "标题",
     * status: 0=>init||1=>active||2=>no game||3=>delete,
     * is_visible: 是否可见（相当于是否是测试数据）,
     * intro: "简介",
     * owner_info{},
     * thumbnail{
     * file ,
     * h,
     * w
     * },
     * allow_enter: 是否允许进入直播,
     * member_status: 是否为直播成员（购买过\预购过\试听课）,
     * msg_id: 直播消息ID,
     * sections: [{id,msg_id,live_id,msg_id,title,start_time,end_time,request_time},{},{}],
     * member_count: 学习会员人数,
     * courseware_id: 课件ID,
     * owner_id: 老师ID,
     * upperbound: 预购上限
     */

    public long id;
    public String im;
    public String title;
    public int status;
    public int is_visible;
    public String intro;
    public UserInfo owner_info;
    public Thumbnail thumbnail;
    /**
     * allow_enter, member_status, is_visible, is_not_paid_member and is_buyable are int flags, not
     * booleans.
     */
    public int allow_enter;
    public int member_status;
    public long msg_id;
    public List<LiveSection> sections;
    public long member_count;
    public long courseware_id;
    public long owner_id;
    public long upperbound;
    public String start_time;
    public String end_time;
    public String time;
    /**
     * price is a long here, while PayInfo keeps prices as floats.
     */
    public long price;
    public int is_not_paid_member;
    public int is_buyable;

    /**
     * Inner, non-static class, so an instance is tied to an enclosing Live.
     */
    public class Thumbnail {
        /**
         * file:"",         //
         * w:12,max:100     // 宽度
         * h:12,max:100    //高度
         */
        public String file;
        public int w;
        public int h;
    }
}
