/*
 * Exposes one permission name string as a compile-time constant inside a nested permission class.
 */
package com.gallabex.me;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE = "com.gallabex.me.permission.MIPUSH_RECEIVE";
    }
}
