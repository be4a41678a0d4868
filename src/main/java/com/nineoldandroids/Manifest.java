package com.nineoldandroids;

public final class Manifest {

  /**
   * Value uses the com.gallabex.me name, not this package's; match other Manifests.
   */
  public static final class permission {
    /**  小米推送
     */
    public static final String MIPUSH_RECEIVE = "com.gallabex.me.permission.MIPUSH_RECEIVE";
  }
}
