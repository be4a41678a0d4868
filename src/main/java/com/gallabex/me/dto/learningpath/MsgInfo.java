/*
 * Pairs a message string with a numeric code held as a float.
 */
package com.gallabex.me.dto.learningpath;

public class MsgInfo {

    /**
     * code : 5
     * msg : "输入的码错误"
     */

    public String msg;
    public float code;
}
