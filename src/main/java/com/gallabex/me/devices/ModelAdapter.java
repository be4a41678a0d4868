/*
 * Device-dependent player choices: a check on the device model name, plus a boolean kept in the
 * "PlayerSetting" SharedPreferences file.
 */
package com.gallabex.me.devices;

import android.os.Build;

import com.gallabex.me.core.MEApplication;

public class ModelAdapter {
    public static final String PLAYER_SETTING = "PlayerSetting";
    public static final String PLAYER_SETTING_USE_VITAMIO = "use_vitamio";

    /**
     * Returns true only when Build.MODEL starts with "MI 2", and that also matches any longer
     * model name with the same prefix.
     */
    public static boolean isInExoPlayerWhiteList() {
        if (Build.MODEL.startsWith("MI 2")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canUseVitamioPlayer() {

        // Mode 0 is MODE_PRIVATE. The method returns true until setUseVitamioPlayer has stored a
        // value.
        return MEApplication.get().getSharedPreferences(
                                PLAYER_SETTING, 0)
                                .getBoolean(PLAYER_SETTING_USE_VITAMIO, true);
    }

    public static void setUseVitamioPlayer(boolean value) {

        // commit writes synchronously, so the calling thread blocks until the preference file is
        // saved.
        MEApplication.get().getSharedPreferences(
                        PLAYER_SETTING, 0)
                        .edit()
                        .putBoolean(PLAYER_SETTING_USE_VITAMIO, value)
                        .commit();
    }
}
