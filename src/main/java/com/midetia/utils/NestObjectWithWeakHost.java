package com.midetia.utils;

import java.lang.ref.WeakReference;

/**
 * Base of helper objects (controllers, listeners) that belong to a host but must not keep it
 * alive. getHost() is null once the host is collected.
 */
public class NestObjectWithWeakHost<H> {
    private final WeakReference<H> mHostRef;

    public NestObjectWithWeakHost(H host) {
        mHostRef = new WeakReference<>(host);
    }

    public H getHost() {
        return mHostRef.get();
    }

    public boolean isHostExist() {
        return mHostRef.get() != null;
    }
}
