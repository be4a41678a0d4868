/*
 * Declares the push message receive permission name under the com.gallabex.me package.
 */
package de.greenrobot.event;

public final class Manifest {

  public static final class permission {
    /**  消息接收
     */
    public static final String MIPUSH_RECEIVE = "com.gallabex.me.permission.MIPUSH_RECEIVE";
  }
}
