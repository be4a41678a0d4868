package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's CustomPlatform (not available here): a platform the app implements
 * itself. share runs the subclass's doShare once checkAuthorize allows it, and otherwise reports
 * onCancel.
 */
public abstract class CustomPlatform extends Platform {

    public CustomPlatform(Context context) {
        super(context);
    }

    @Override
    public abstract String getName();

    protected abstract boolean checkAuthorize(int action, Object authData);

    protected abstract void doShare(ShareParams params);

    @Override
    public void share(ShareParams params) {
        if (checkAuthorize(ACTION_SHARE, params)) {
            doShare(params);
        } else {
            cancelled(ACTION_SHARE);
        }
    }
}
