/*
 * Entry activity for Yixin callbacks; received messages reach onReceiveMessageFromYX, whose body
 * does nothing with them.
 */
package com.gallabex.me.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

  /**
   * 接收到来自易信的消息时会通过这个方法回调
   */
  @Override
  public void onReceiveMessageFromYX(YXMessage msg) {
  }

}
