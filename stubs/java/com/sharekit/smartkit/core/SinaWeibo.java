package com.sharekit.smartkit.core;

import android.content.Intent;

import com.sharekit.smartkit.params.SinaWeiboParams;

/**
 * Stand-in for the smartkit Weibo share handle (not available here): no Weibo SDK or client, so a
 * share reports onCancel and there is no Weibo reply in any intent.
 */
public class SinaWeibo {

    public void shareSinaWeibo(SinaWeiboParams params, int type, BaseIUListener listener) {
        BaseIUListener.postCancel(listener);
    }

    public void onNewIntent(Intent intent) {
    }
}
