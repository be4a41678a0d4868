/*
 * An empty class with no fields or methods, carrying no data.
 */
package com.gallabex.me.pay;

public class HuaweiCallBackData {
}
