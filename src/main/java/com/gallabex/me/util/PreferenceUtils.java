/*
 * Reads and writes one boolean flag under Consts.IS_SECOND_SHOW in the app's shared preferences.
 * It reads true until something stores false, and writes use synchronous commit().
 */
package com.gallabex.me.util;

import com.gallabex.me.core.Database;

public class PreferenceUtils {
    public static boolean getSecondShowFlag() {
        return Database.getSharedPreferences().getBoolean(Consts.IS_SECOND_SHOW, true);
    }

    public static void setSecondShowFlag(boolean flag) {
        Database.getSharedPreferences().edit().putBoolean(Consts.IS_SECOND_SHOW, flag).commit();
    }
}
