package com.gallabex.me.core;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of MEApplication (it picks Test + the manifest's application
 * class by itself). Under Robolectric there are no Android .so files for Fresco's SoLoader, so
 * test mode is switched on before the real onCreate runs.
 */
public class TestMEApplication extends MEApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
