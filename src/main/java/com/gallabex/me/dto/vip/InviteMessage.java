package com.gallabex.me.dto.vip;

public class InviteMessage {


    /**
     * user_desc : 记得请你的好友提前叫好
     * coupon_desc : 3月12号赠送调课码214324一张~记得请你的好友提前叫好
     * day_count : 1
     * msg : 温馨提示
     * code : 0
     * coupon_title : title赠送调课码214324一张
     * price : 15.00
     * expired_at : 2016-09-30
     */

    public String user_desc;
    public String coupon_desc;
    /**
     * Absent from the sample above, so it stays null when the response omits it.
     */
    public String share_url;
    public int day_count;
    public String msg;
    public int code;
    public String coupon_title;
    public String price;
    public String expired_at;
}
