package com.gallabex.me.devices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on first use and kept in the app's storage, so it stays the same for this
 * installation.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String sUuid;

    public DeviceUuidFactory(Context context) {
        synchronized (DeviceUuidFactory.class) {
            if (sUuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(KEY_DEVICE_ID, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY_DEVICE_ID, id).commit();
                }
                sUuid = id;
            }
        }
    }

    public String getDeviceUuid() {
        return sUuid;
    }
}
