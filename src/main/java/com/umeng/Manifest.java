package com.umeng;

public final class Manifest {

  /**
   * Permission name belongs to com.gallabex.me, independent of this class's package.
   */
  public static final class permission {
    /**  小米推送
     */
    public static final String MIPUSH_RECEIVE = "com.gallabex.me.permission.MIPUSH_RECEIVE";
  }
}
