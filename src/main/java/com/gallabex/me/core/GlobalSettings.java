/*
 * Keeps app-wide user preferences in one private SharedPreferences file. It offers typed getters
 * and setters keyed by string constants, a once-per-day sign-in check stored as a date string, and
 * a Gson-serialised list of logged-in accounts. Every accessor reads that file directly, and every
 * setter writes with commit().
 */
package com.gallabex.me.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.UserAuthInfo;
import com.telrotro.api.Api;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GlobalSettings {

    /**
     * Keys that callers pass to the generic get and set methods below; they all share one file, so
     * keys with equal text address the same value.
     */
    public static final String IS_SHOW_LOCATION_TIPS = "is_show_location_tips";
    public static final String USE_MP4 = "use_mp4";
    public static final String SPLASH_AD_COUNT_CONFIG = "SPLASH_AD_COUNT_CONFIG7.1.1";
    public static final String SPLASH_AD_CONFIG = "SPLASH_AD_CONFIG";
    public static final String EXPL_PUB_NOTICE = "EXPL_PUB_NOTICE";

    public static final String DATA_KEY_ROOT = "PlaySettings_";
    public static final String DATA_KEY_PLAY_LRC_TYPE = "PlaySettings.PlayLrcType";

    public static final String DUB_INVITE_RECEIVE_RANGE = "dubInviteReceiveRange";
    public static final String PRIVATE_MSG_RECEIVE_RANGE = "privateMsgReceiveRange";
    public static final String CAN_PUSH_NEW_COURSE = "canPushNewCourse";
    public static final String CAN_PUSH_NEW_SUBSCRIBE = "canPushNewSubscribe";
    public static final String CAN_PUSH_NEW_FANS = "canPushNewFans";
    public static final String CAN_PUSH_NEW_CMTS = "canPushNewCmts";
    public static final String CAN_PUSH_NEW_DIG = "canPushNewDig";
    public static final String CAN_PUSH_NEW_DUB_INVITE = "canPushNewDubInvite";
    public static final String CAN_PUSH_NEW_PRIVATE_MSG = "canPushNewPrivateMsg";

    public static final String DAILY_SIGN_IN = "daily_sign_in";

    private SharedPreferences dataSource;

    /**
     * Creates a fresh object on each call rather than caching one; every instance opens the same
     * named preferences file.
     */
    public static GlobalSettings get() {
        return new GlobalSettings();
    }

    private GlobalSettings() {
        dataSource = MEApplication.get().getSharedPreferences(DATA_KEY_ROOT, Context.MODE_PRIVATE);
    }

    public boolean isDisplayChinese() {
        // Defaults to true, so Chinese display stays on until it is turned off.
        return dataSource.getBoolean(DATA_KEY_PLAY_LRC_TYPE, true);
    }

    public void setDisplayChinese(boolean isDisplayChinese) {
        dataSource.edit().putBoolean(DATA_KEY_PLAY_LRC_TYPE, isDisplayChinese).commit();
    }


    public static enum PlayLrcType {ZhEng, Eng}

    public boolean allowReceiveCoursePush() {
        return getBoolSetting("allowReceiveCoursePush");
    }

    public void setAllowReceiveCoursePush(boolean allow) {
        setBoolSetting("allowReceiveCoursePush", allow);
    }

    /**
     * Whether videos start by themselves on Wi-Fi; on unless turned off.
     */
    public boolean autoPlayOnWifi() {
        return getBoolSetting("autoPlayOnWifi");
    }

    /**
     * Returns true when nothing is stored, which is why allowReceiveCoursePush and autoPlayOnWifi
     * default to enabled.
     */
    public boolean getBoolSetting(String settingKey) {
        return dataSource.getBoolean(settingKey, true);
    }

    public boolean getBoolSetting(String settingKey, boolean def) {
        return dataSource.getBoolean(settingKey, def);
    }

    /**
     * commit() writes synchronously, and its boolean result is ignored here as in the other
     * setters.
     */
    public void setBoolSetting(String settingKey, boolean settingValue) {
        dataSource.edit().putBoolean(settingKey, settingValue).commit();
    }

    public int getIntSetting(String settingKey, int def) {
        return dataSource.getInt(settingKey, def);
    }

    public void setIntSetting(String settingKey, int settingValue) {
        dataSource.edit().putInt(settingKey, settingValue).commit();
    }

    public void setStringSetting(String settingKey, String settingValue) {
        dataSource.edit().putString(settingKey, settingValue).commit();
    }

    public String getStringSetting(String settingKey, String def) {

        return dataSource.getString(settingKey, def);
    }

    /**
     * Stores only the calendar day, formatted in the default time zone, so the time of the sign-in
     * is discarded.
     */
    public void setSignIn() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = df.format(new Date(System.currentTimeMillis()));
        dataSource.edit().putString(DAILY_SIGN_IN, currentDate).commit();
    }

    /**
     * Returns true only if a day is stored and at least 24 hours have passed since that day's
     * midnight.
     */
    public boolean getSignIn() {
        String lastSignIn = dataSource.getString(DAILY_SIGN_IN, "");
        if (!TextUtils.isEmpty(lastSignIn)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date(System.currentTimeMillis());
            long interval;
            try {
                interval = currentDate.getTime() - df.parse(lastSignIn).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

            // Parsing the stored day yields its midnight. For a day stored today, 23:00 gives 23
            // hours and false, while 00:30 the next day gives 24.5 hours and true, so true means
            // the stored day is before today.
            if (interval >= 24 * 60 * 60 * 1000) {
                return true;
            } else {
                return false;
            }
        }

        // A sign-in that was never recorded also gives false.
        return false;
    }


    /**
     * Serialises with the same Gson instance that getLoginUserList uses to read back, so both
     * sides must keep the same JSON format.
     */
    public void setLoginUserList(List<UserAuthInfo> users) {
        String userList = Api.apiGson().toJson(users);
        dataSource.edit().putString("logined_user_list", userList).commit();
    }

    public List<UserAuthInfo> getLoginUserList() {
        String userList = dataSource.getString("logined_user_list", "");

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build UserAuthInfo objects rather than plain maps.
        Type listType = new TypeToken<List<UserAuthInfo>>() {
        }.getType();
        List<UserAuthInfo> userInfos = Api.apiGson().fromJson(userList, listType);
        return userInfos;
    }

}
