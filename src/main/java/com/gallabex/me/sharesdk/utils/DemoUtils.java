package com.gallabex.me.sharesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

/**
 * Checks whether a share client app is installed on the device.
 */
public class DemoUtils {

    /**
     * True when the package is installed and enabled.
     */
    public static boolean isValidClient(String packageName) {
        Context context = MobSDK.getContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The Weibo client: installed, enabled and able to take a share intent.
     */
    public static boolean isValidClientSina(String packageName) {
        if (!isValidClient(packageName)) {
            return false;
        }
        PackageManager pm = MobSDK.getContext().getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * True when any one of the packages is a valid client.
     */
    public static boolean isValidClients(String[] packageNames) {
        if (packageNames != null) {
            for (String packageName : packageNames) {
                if (isValidClient(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
