/*
 * Holds the push receive permission name, scoped to com.gallabex.me rather than this package.
 */
package com.sina.weibo.sdk;

public final class Manifest {

  public static final class permission {
    /**  小米推送
     */
    public static final String MIPUSH_RECEIVE = "com.gallabex.me.permission.MIPUSH_RECEIVE";
  }
}
