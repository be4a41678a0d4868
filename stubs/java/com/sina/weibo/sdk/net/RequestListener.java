package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the old Weibo SDK's request listener (not available here).
 */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
