/*
 * Maps Alipay and WeChat payment result codes, kept as strings, to short user-facing messages.
 */
package com.gallabex.me.mpay.module;

/**
 * 转换返回参数
 */
public class PayResultCode {

    // 支付宝
    public static final String ALI_SUCCESS = "9000";
    public static final String ALI_PROCESSING = "8000";
    public static final String ALI_FAILED = "4000";
    public static final String ALI_CANCEL = "6001";
    public static final String ALI_NETERROR = "6002";


    public static final String ALI_SUCCESS_MESSAGE = "订单支付成功";
    public static final String ALI_PROCESSING_MESSAGE = "正在处理中";
    public static final String ALI_FAILED_MESSAGE = "订单支付失败";
    public static final String ALI_CANCEL_MESSAGE = "用户中途取消";
    public static final String ALI_NETERROR_MESSAGE = "网络连接出错";


    // 微信
    // 0	成功
    // -1	错误
    // -2	用户取消
    public static final String WX_SUCCESS = "0";
    public static final String WX_ERROR = "-1";
    public static final String WX_CANCEL = "-2";

    public static final String WX_SUCCESS_MESSAGE = "成功";
    public static final String WX_ERROR_MESSAGE = "错误";
    public static final String WX_CANCEL_MESSAGE = "用户取消";


    /**
     * The Alipay codes are four digits and the WeChat codes are 0, -1 and -2, so one switch serves
     * both; for example "6001" yields ALI_CANCEL_MESSAGE. The cases repeat the literals rather
     * than the constants, so editing a code constant alone does not change this lookup. A null
     * code throws NullPointerException, as any switch on a null String does.
     */
    public static String getMessage(String code) {
        switch (code) {
            case "9000":
                return ALI_SUCCESS_MESSAGE;

            case "8000":
                return ALI_PROCESSING_MESSAGE;

            case "4000":
                return ALI_FAILED_MESSAGE;

            case "6001":
                return ALI_CANCEL_MESSAGE;

            case "6002":
                return ALI_NETERROR_MESSAGE;

            case "0":
                return WX_SUCCESS_MESSAGE;

            case "-1":
                return WX_ERROR_MESSAGE;

            case "-2":
                return WX_CANCEL_MESSAGE;
        }

        // Any unrecognized code yields an empty string, not null.
        return "";
    }
}
