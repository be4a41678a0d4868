package com.gallabex.me.dto.user;

/**
 * Only id, user_id, state and price are mapped. result and error, listed above, have no fields
 * here.
 */
public class OrderStatus {
	// result:int 1 表示成功 其他数字为失败
	// result_describe:"支付失败"
	// error:0 成功 数字表示 错误
	// error_describe:""
	// state:1 支付状态 0 待支付 1 已支付 2 过期 3 支付错误

	public String id;

	public String user_id;
	public int state;
	/* 000 0.00 */

	public String price;

}
