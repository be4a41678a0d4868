package com.gallabex.me.share;

import android.content.Context;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

/**
 * ShareSDK custom platform for Laiwang. The Laiwang client SDK is not part of this build, so
 * nothing is ever authorized and a share ends as cancelled.
 */
public class Laiwang extends CustomPlatform {

    public static final String NAME = Laiwang.class.getSimpleName();

    public Laiwang(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected boolean checkAuthorize(int action, Object authData) {
        return isValid();
    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        cancelled(ACTION_SHARE);
    }
}
