/*
 * Carries an int code, a msg string and a new_expire string.
 */
package com.gallabex.me.dto.home;

public class FreeVipResult {
    public int code;
    public String msg;
    public String new_expire;
}
