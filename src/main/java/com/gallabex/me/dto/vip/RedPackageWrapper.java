package com.gallabex.me.dto.vip;

import java.util.ArrayList;
import java.util.List;

/**
 * created_at: "2016-12-12T00:23:56.000Z",
 * deduction: "6.00",
 * deduction_item: "26.00",
 * deduction_item_desc: "本代金券仅限定课程使用",
 * description: "适用课程：入门课程  这里显示的是 “limited” :适用用法中排第一行               test::
 * = = 去除类型吧 可以用上这个 比如   ：代金券仅用于优优入门课 ${num} 个体验课 ${num} 使用方式： 推荐好友购买入门课 ${num}所购分得${num} 元优惠 。 代金券无法与其它优惠共享  expire_desc：大于后台日期   有效期：${num} 个月",
 * expire_desc: "此调课券需要在2016-12-12 00:23:56前使用完毕",
 * expired_at: "2016-12-12 00:23:56",
 * from_source: null,
 * from_source_id: null,
 * id: 21,
 * state: 1,
 * suggested_period: "限制：只有购买系列3，4，5，6，7的属于入门课程，其他缺省",
 * suggested_period_limited: 0,
 * suggested_price: "26.00",
 * user_id: 14,
 * vouchers_id: 1
 **/
public class RedPackageWrapper {
    /**
     * The three lists start empty, so a missing key leaves an empty list, not null. count has no
     * default and can be null.
     */
    public List<RedPackageMessage> all = new ArrayList<RedPackageMessage>();
    public List<RedPackageMessage> red_packages = new ArrayList<RedPackageMessage>();
    public List<RedPackageMessage> coupons = new ArrayList<RedPackageMessage>();
    public Count count;

    /**
     * Both counts come from the server, not from the list sizes.
     */
    public static class Count {
        public int red_package_count;// 红包
        public int coupons_count;// 代金券
    }
}
