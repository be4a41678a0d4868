package com.gallabex.me.dto.live;

/**
 * 直播课程订单数据的
 */
public class LiveOrderWrapper {

    /**
     * Outcome codes for a free order: 0 failed, 1 succeeded.
     */
    public static final int FREE_PAID_FAIL = 0;
    public static final int FREE_PAID_SUCCESS = 1;

    public PrepareOrderInfo prepare_order_info;
    public String out_trade_no;
    public String status;
    public String err_msg;
    public int paid_state;
    public int is_free_live;
    public int is_free_package;

    /**
     * Holds keys for two request shapes in one class: partnerid, prepayid and packageX in the
     * first sample, and service, partner and _input_charset in the second. Keys a response leaves
     * out stay at their Java defaults.
     */
    public class PrepareOrderInfo {

        /**
         * it_b_pay : 30m
         * partnerid :
         * prepayid :
         * app_id :
         * packageX : Sign=WXPay
         * appenv : android
         * timestamp :
         * extern_token :
         * goods_type : 1
         * appid :
         * rn_check : F
         * body : 直播
         * noncestr :
         * security : wx
         * total_fee : 1000
         * sign :
         * out_trade_no :
         */

        public String it_b_pay;
        public String partnerid;
        public String prepayid;
        /**
         * package is a reserved word in Java, so it cannot be a field name.
         */
        public String packageX;
        public String appenv;
        /**
         * timestamp is an int, while total_fee is a string such as 1000.
         */
        public int timestamp;
        public String extern_token;
        public String appid;
        public String noncestr;
        public String sign;
        public String out_trade_no;

        /**
         * out_trade_no :
         * service : mobile.securitypay.pay
         * payment_type : 1
         * subject : 直播航空知识
         * body : 直播航空知识
         * total_fee : 30
         * notify_url :
         * out_context : 0
         * seller_id :
         * _input_charset : utf-8
         * partner :
         * noncestr :
         */

        public String app_id;
        public String subject;
        public String body;
        public String total_fee;
        public String payment_type;
        public String partner;
        public String _input_charset;
        public String seller_id;
        public String notify_url;
        public String security;
        public String goods_type;
        public String service;
        public String rn_check;
        public String out_context;
    }
}
