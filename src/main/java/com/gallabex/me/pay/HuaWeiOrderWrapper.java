/*
 * Plain data holder for a payment order response: an order number, status text, error message and
 * paid state, plus a nested object carrying the prepared order's fields. It holds no logic of its
 * own.
 */
package com.gallabex.me.pay;

public class HuaWeiOrderWrapper {

    /**
     * The two defined values are 0 and 1, but no field in this class is tied to them by its type.
     */
    public static final int FREE_PAID_FAIL = 0;
    /**
     * 付费精品课免费
     */
    public static final int FREE_PAID_SUCCESS = 1;
    public int is_free_package;
    public int is_free_live;

    public String out_trade_no;
    public String status;
    public String err_msg;
    /**
     * Null until assigned; HuaweiOrder is a non-static inner class, so creating one needs an
     * enclosing wrapper instance.
     */
    public HuaweiOrder prepare_order_info;
    public int paid_state;


    public class HuaweiOrder {

        public String applicationID;
        public String merchantId;
        public String productId;
        public String requestId;
        public String sign;
        public String productName;
        public String productDesc;
        public String amount;
        public String country;
        public String currency;
        public String urlVer;
        public String url;
        public String serviceCatalog;
        public String merchantName;
        // 私钥生成的订单信息
        public String search_order_sign;
        public int priceType;
        public String extReserved;
        public int validTime;
        public int sdkChannel;


    }
}
