/*
 * Static pass-throughs to android.os.Build for the device model and Android release string.
 */
package com.gallabex.me.devices;

import android.os.Build;

/**
 * Facts about the device.
 */
public class HardwareAdapter {

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildRelease() {
        return Build.VERSION.RELEASE;
    }
}
