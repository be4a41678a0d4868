/*
 * Holds the shared string key IS_SECOND_SHOW for use elsewhere.
 */
package com.gallabex.me.util;

public class Consts {
    public static String IS_SECOND_SHOW = "isSecondShow";
}
