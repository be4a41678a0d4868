package com.midetia.rx;

import com.gallabex.me.util.SubscriberBase;

import java.lang.ref.WeakReference;

/**
 * A subscriber that holds its host (an activity, fragment or downloader) weakly, so a pending
 * request does not keep a closed screen alive. getHost() is null once the host is collected.
 */
public class SubscriberWithWeakHost<T, H> extends SubscriberBase<T> {
    private final WeakReference<H> mHostRef;

    public SubscriberWithWeakHost(H host) {
        mHostRef = new WeakReference<>(host);
    }

    public H getHost() {
        return mHostRef.get();
    }

    public boolean isHostExist() {
        return mHostRef.get() != null;
    }
}
