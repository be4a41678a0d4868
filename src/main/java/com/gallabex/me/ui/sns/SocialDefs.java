/*
 * Constants for recognising mention links and reading their user-name parameter.
 */
package com.gallabex.me.ui.sns;

public class SocialDefs {
    public static final String WEIBO_SCHEME = "mfweibo://mentions";
    public static final String PARAM_USER_NAME = "uname";
}
