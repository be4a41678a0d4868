package com.gallabex.me.util;

/**
 * Network type codes, stored as plain ints. 4G is 5 and 2G is 4, so the numbers do not follow
 * generation order.
 */
public class AVConstants {
    // 网络类型
    public static final int NETTYPE_NONE = 0;// 无网络
    public static final int NETTYPE_LINE = 1;// 有线
    public static final int NETTYPE_WIFI = 2;// 无线
    public static final int NETTYPE_3G = 3;// 3G
    public static final int NETTYPE_2G = 4;// 2G
    public static final int NETTYPE_4G = 5;// 4G
}
