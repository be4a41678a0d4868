/*
 * Holds the push-receive permission name as a compile-time constant.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public final class Manifest {
    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.gallabex.me.permission.MIPUSH_RECEIVE";
    }
}
