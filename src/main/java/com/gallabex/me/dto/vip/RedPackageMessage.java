package com.gallabex.me.dto.vip;

public class RedPackageMessage {
    /**
     * max_discount : 6
     * binding_item : 3
     * item_type : 3
     * title : 调课券
     * description : 适用课程：入门课程  试听课那段描述  无需修改
     * limited : 适用课程：入门课程  date日期转化的 = limit_days      test::
     * = = 适用课程：入门课程
     * id : 1
     * price : 0
     * type : 2
     * is_expired : true
     * summary : 适用课程：入门课程
     * red_package : {"shared":1,"bought":0}
     * deduct_type : 1
     * scene : user   *****user 个人中心 page 为在 代金券页面 可以省略*****
     * deduction : 6 红包的金额 金额为0-1的文图标显示  !! 分享领取红包状态 该item决定分享的文案最后..的最大2值!!     个人中心也如此
     * binding_desc : 入门课程
     * coupon_type : 1
     * expired_at : 2016-12-12 00:23:56
     * left_amount : 无限制
     * discount_price_desc : 已抵扣6元(首次购课)  !!  这个是分享领取红包状态  后面的3等于  这是省略显示   max_discount
     * red_package_id : 宝贝:id=3  !!! 只在分享领取红包（shareRedPackate）中有用   ajax get stopshare=on 终止分享的时候要用  或者说是针对于个人的  就是和red_packet_id等同的意思
     * expire_desc : 此调课券需要在2016-12-12 00:23:56前使用完毕
     */

    public int max_discount; // 最大折扣数
    /**
     * A float, so amounts such as 0.1 are stored approximately.
     */
    public float price; // 代金券价格\红包额度
    public int type; // 代金券还是红包的分类 代金券：1 ，红包：2
    public int is_expired; // 使用状态
    public String summary; // 限定：此调课券需要在时间前使用完毕
    public String limited; // 限制 适用课程不是时间
    public int deduct_type; // 折扣类型 金额递减 ：1，百分比：2
    public int percent; // 百分比 hehe
    public String scene; // 场景 user 等
    public String expire_desc; // 过期时间
    public RedPackageBean red_package; // 红包 情况
    public String expired_at;
    public long binding_item;
    public String binding_desc;
    public int coupon_type;
    public int item_type;
    public String title;
    public String description;
    public String red_package_id; // 宝贝 计划id＝
    public String left_amount; // 状态 右边
    public String discount_price_desc; // 中间word没卵用
    public long id;
    public String max_discount_desc; // 右边最大优惠  优惠最高可减状态
    public String limit_days;
    public int state;
    /**
     * Values for state: 0 unused, 1 used, 2 invalid.
     */
    public static int STATE_NO_USE = 0;
    public static int STATE_USED = 1;
    public static int STATE_INVALID = 2;
    /**
     * Unlike the snake_case fields, this name is camelCase. It stays false unless set explicitly.
     */
    public boolean isSelect;
    public String url;

    /**
     * Int flags taken from red_package, e.g. {"shared":1,"bought":0}.
     */
    public static class RedPackageBean {
        /**
         * shared : 1
         * bought : 0
         */
        public int shared; // 分享进行时 固定为N
        public int bought;
    }


    /**
     * Separate shape for a count reply; only valid_total is mapped.
     */
    public static class RedCount {
        /**
         * valid_total : 1
         */

        public int valid_total;
    }
}
