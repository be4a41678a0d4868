package com.gallabex.me.mpay.module;

/**   
 * 支付参数库.
 * 规则：ali_ 开头为支付宝参数
 *      weixin_ 开头为微信支付参数
 *
 */
public class KeyLibs {
	// 支付宝构造字段
	public static String ali_partner;
	/**
	 * Only ali_appId is final; the other fields stay null until they are assigned at runtime.
	 */
	public static String ali_sellerId;;
	public static final String ali_appId="YOUR_ALI_APP_ID";
	public static String ali_privateKey;

	// 微信构造字段
	public static  String weixin_appId; // 微信应用APPID
    public static  String weixin_mchId; // 微信支付商户号

}
