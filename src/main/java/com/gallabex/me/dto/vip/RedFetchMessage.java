/*
 * Response to claiming a red package: code and msg report the outcome, fetched_red_package_id
 * identifies the claimed package, and info carries its full RedPackageMessage details, matching
 * the sample payload in the Javadoc.
 */
package com.gallabex.me.dto.vip;

public class RedFetchMessage {



    /**
     * info : {"max_discount":6,"binding_item":3,"item_type":3,"title":"调课券","description":"适用课程：入门课程","limited":"适用课程：入门课程","id":1,"price":0,"type":2,"is_expired":true,"summary":"适用课程：入门课程","red_package":{"shared":1,"bought":0},"deduct_type":1,"scene":"user","deduction":6,"binding_desc":"入门课程","coupon_type":1,"expired_at":"2016-12-12 00:23:56","left_amount":"无限制","discount_price_desc":"已抵扣6元(首次购课)","red_package_id":"宝贝:id=3","expire_desc":"此调课券需要在2016-12-12 00:23:56前使用完毕"}
     * fetched_red_package_id : 62
     * code : 0
     * msg : 领取成功
     */

    public RedPackageMessage info;
    public long fetched_red_package_id;
    public int code;
    public String msg;

}
