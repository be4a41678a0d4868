/*
 * Holds the app-wide settings as static members. Public mutable fields carry state from one screen
 * to another. getApiHost resolves the server address from a saved override or the manifest, and
 * the URL methods append fixed paths to it, so each one reads the current host when it is called.
 * Storage paths start at the external storage root, and the ones built with dir() create their
 * folder on demand and end in "/". The remaining getters and setters share one SharedPreferences
 * through sp(): per-user, per-day and per-section values use prefixed keys, lists and objects go
 * through Gson, and unreadable JSON falls back to an empty list, null or "". Every write except
 * setCurrentRoot uses the synchronous commit().
 */
package com.gallabex.me.core;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.user.RuleShow;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UploadApi;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * App-wide settings: the server address, storage paths, web page addresses and the small flags
 * kept in the app preferences (Database.getSharedPreferences()).
 */
public class AppConfig {

    /**
     * Set by MEApplication only, when the UMENG_CHANNEL meta-data contains "DEBUG".
     */
    public static boolean DEBUG = false;

    /**
     * Manifest meta-data naming the server, e.g. "http://127.0.0.1:18080/".
     */
    public static final String META_API_HOST = "API_HOST";

    /**
     * getApiRoot appends this to the host, which already ends in "/", so the join never doubles a
     * slash.
     */
    private static final String API_PATH_ROOT = "api3/";
    private static final String API_VERSION_PREFIX = "android_";

    /**
     * Folder of the app under the external storage root. MEApplication switches it to
     * "mofunshowroot" when it cannot be written.
     */
    public static String PATH_ROOT = "mofunshow";

    /**
     * Read once when the class loads. The constant paths below also spell out the "mofunshow"
     * folder, so they do not follow a later change to PATH_ROOT.
     */
    private static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Relative to the external storage root.
     */
    public static final String RECORD_FILE_PATH = "mofunshow/record";
    public static final String AUDIO_FILE_PATH = "mofunshow/audio";

    public static final String TEST_FILE_PATH = STORAGE_ROOT + "/mofunshow/test";
    public static final String SCORE_FILE_PATH = STORAGE_ROOT + "/mofunshow/score";
    public static final String SCORE_MODEL_FILE_PATH = SCORE_FILE_PATH + "/model";
    public static final String SCORE_CONFIG_FILE_PATH = SCORE_FILE_PATH + "/conf";
    public static final String SCORE_CONFIG_FILE = SCORE_CONFIG_FILE_PATH + "/pachira.conf";

    /**
     * Name shown for the feedback conversation.
     */
    public static final String FEEDBACK_MIDETIA_NAME = "客服";

    /**
     * Runs list page loads side by side, unlike AsyncTask's serial default.
     */
    public static final Executor FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Set while a payment screen waits for its result.
     */
    public static boolean isPayCourse = false;
    public static boolean isPaySVip = false;
    public static boolean isPayLearning = false;

    /**
     * JSON of the first home entrance's target, kept for the new-user gift card.
     */
    public static String all_video_path;

    /**
     * Live room authority bits, set by the live screens before they enter a room.
     */
    public static long auth_bits;
    public static long auth_student_bits;
    public static long auth_student_upload_bits;

    /**
     * Keys ending in "_" are prefixes that the methods below complete with a step, date, id or
     * event key. KEY_LEVEL is also followed by the user id.
     */
    private static final String KEY_API_HOST = "api_host";
    private static final String KEY_NOTI = "learn_noti";
    private static final String KEY_NOTI_HOUR = "learn_noti_hour";
    private static final String KEY_NOTI_MIN = "learn_noti_min";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_PLAY_LIST = "play_list";
    private static final String KEY_VIP_STEP = "vip_step_";
    private static final String KEY_BOUGHT = "is_bought";
    private static final String KEY_IS_LEVEL = "is_level";
    private static final String KEY_LEVEL = "user_level";
    private static final String KEY_WECHAT = "vip_wechat";
    private static final String KEY_CLOSE_WECHAT = "close_wechat_";
    private static final String KEY_CLICK_ENTRANCE = "click_entrance";
    private static final String KEY_HOME_AD = "close_home_ad";
    private static final String KEY_DUB_AD = "close_dub_ad";
    private static final String KEY_INVITE_SHOW = "invite_show";
    private static final String KEY_SHOW_DAY = "show_day_";
    private static final String KEY_SHOW_COUNT = "show_count_";
    private static final String KEY_EXPL_TOAST = "expl_toast";
    private static final String KEY_ONE_WORD_DAY = "one_word_day";
    private static final String KEY_NOTITLE_WEB = "notitle_web_";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_ACCOUNT_PWD = "account_pwd_";
    private static final String KEY_MOBILE = "pay_mobile";
    private static final String KEY_ERROR_STRING = "test_error";
    private static final String KEY_TEST_LOG = "test_log";
    private static final String KEY_QY = "qy_config";
    private static final String KEY_SHOW_DESC = "score_show_desc";
    private static final String KEY_SCHEDULE = "learning_schedule_";
    private static final String KEY_LIVE_PAGE = "live_page_";
    private static final String KEY_LIVE_VIDEO_PROGRESS = "live_video_progress";
    private static final String KEY_LIVE_AUDIO_PROGRESS = "live_audio_progress";
    private static final String KEY_ONLINE_QUEUE = "online_queue_";
    private static final String KEY_ONLINE_TOTAL = "online_total_";
    /**
     * Where server.ServerConfig keeps the last rule fetched from the server.
     */
    private static final String KEY_SERVER_CONFIG = "ServerConfig";

    /**
     * Steps of a learning-path day; the day is finished once each has study time.
     */
    private static final int LEARNING_STEPS = 4;

    private static SharedPreferences sp() {
        return Database.getSharedPreferences();
    }

    // ---- server and web addresses ----

    /**
     * The server address: a debug override from the settings screen, else the manifest's
     * API_HOST meta-data. Always ends with "/".
     */
    public static String getApiHost() {
        // A non-empty saved override wins. An empty one, which is what setApiHost(null) stores,
        // falls back to the meta-data, and a missing meta-data value leaves just "/".
        String host = sp().getString(KEY_API_HOST, "");
        if (TextUtils.isEmpty(host)) {
            host = MEApplication.get().getAppMetaData(META_API_HOST);
        }
        if (host == null) {
            host = "";
        }
        return host.endsWith("/") ? host : host + "/";
    }

    public static void setApiHost(String host) {
        // The host is trimmed before saving, and null is stored as "", which getApiHost treats as
        // no override.
        sp().edit().putString(KEY_API_HOST, host == null ? "" : host.trim()).commit();
    }

    public static String getApiRoot() {
        return getApiHost() + API_PATH_ROOT;
    }

    public static String getAPI_VERSION_PREFIX() {
        return API_VERSION_PREFIX;
    }

    private static String webPage(String page) {
        // Page addresses are host + "app/" + page. Pages ending in "?" or "=" are finished by the
        // caller, so getShareRedUrl() + "7" ends in "share_red_package?id=7".
        return getApiHost() + "app/" + page;
    }

    public static String getShareExplWXImage() {
        // Static files sit under "static/" on the same host, outside the "app/" pages.
        return getApiHost() + "static/share_logo.png";
    }

    public static String getUserHomeBgImage() {
        return getApiHost() + "static/home_bg.jpg";
    }

    public static String getShareSectionUrl() {
        return webPage("share_section?");
    }

    public static String getShareShowUrl() {
        return webPage("share_show?");
    }

    public static String getShareMidetiaShowUrl() {
        return webPage("share_mofunshow?");
    }

    public static String getShareStarUrl() {
        return webPage("share_star?");
    }

    public static String getShareSignInUrl() {
        return webPage("share_sign_in?");
    }

    public static String getShareLesson() {
        return webPage("share_lesson?");
    }

    public static String getShareRedUrl() {
        return webPage("share_red_package?id=");
    }

    public static String getInviteWebUrl() {
        return webPage("invite?coupon_id=");
    }

    public static String getVIPDetailUrl() {
        return webPage("vip_detail");
    }

    public static String getCenter() {
        return webPage("vip_center");
    }

    public static String getTelroTroAgreementUrl() {
        return webPage("privacy");
    }

    public static String getLocalTelroTroAgreementUrl() {
        // A bundled asset copy that does not depend on the server host.
        return "file:///android_asset/privacy.html";
    }

    public static String getTelroTroServiceProtocolUrl() {
        return webPage("service_protocol");
    }

    public static String getLocalTelroTroServiceProtocolUrl() {
        return "file:///android_asset/service_protocol.html";
    }

    public static String getTelroTroNormalProblem() {
        return webPage("faq");
    }

    public static String getAboutUrl() {
        return webPage("about");
    }

    public static String getWordOvenUrl() {
        return webPage("word_oven?");
    }

    public static String getLvDocsUrl() {
        return webPage("level_docs?");
    }

    public static String getFriendsDynamicUrl() {
        return webPage("friends_dynamic?");
    }

    public static String getCommentListUrl() {
        return webPage("comment_list?");
    }

    public static String getPublicListUrl() {
        return webPage("public_list?");
    }

    public static String getInviteListUrl() {
        return webPage("invite_list?");
    }

    public static String getTopicsUrl() {
        return webPage("mofunshow_topics?");
    }

    public static String getHotMidetiaShowUrl() {
        return webPage("mofunshow_hot?");
    }

    public static String getNewMidetiaShowUrl() {
        return webPage("mofunshow_new?");
    }

    public static String getMyMidetiaShowUrl() {
        return webPage("mofunshow_mine?");
    }

    /**
     * The share templates of the last rule fetched by ServerConfig, or "" when there are none.
     */
    public static String getShareTemplatesJSONStr() {
        try {
            // The stored rule defaults to "{}". A value that is not a JSON object, or any parse
            // error, gives "", the same as a missing or JSON-null share_templates. toString()
            // renders the templates as compact JSON.
            JsonObject config = new JsonParser().parse(
                    sp().getString(KEY_SERVER_CONFIG, "{}")).getAsJsonObject();
            JsonElement templates = config.get("share_templates");
            return templates == null || templates.isJsonNull() ? "" : templates.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- storage ----

    /**
     * The external storage root.
     */
    public static String getRoot() {
        return STORAGE_ROOT;
    }

    /**
     * The app's folder under the storage root.
     */
    public static String getPathRoot() {
        // PATH_ROOT is read at call time, so MEApplication's switch applies to every path built
        // from here after it.
        return STORAGE_ROOT + "/" + PATH_ROOT;
    }

    /**
     * The folder chosen in PickDirActivity, else the app's folder under the storage root.
     */
    public static String getCurrentRoot() {
        return sp().getString("current_root", getPathRoot());
    }

    public static void setCurrentRoot(String root) {
        sp().edit().putString("current_root", root).apply();
    }

    private static String dir(String path) {
        // Missing folders are created, and a failed mkdirs() is ignored. The trailing "/" lets a
        // file name be appended directly, as in getRecordDir() + "a.mp3".
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /**
     * Per-section media; callers append the section id.
     */
    public static String getMediaDir() {
        return dir(getPathRoot() + "/media");
    }

    public static String getBufferDir() {
        return dir(getPathRoot() + "/buffer");
    }

    public static String getRecordDir() {
        return dir(getPathRoot() + "/record");
    }

    public static String getTestRecordDir() {
        return dir(getPathRoot() + "/test_record");
    }

    public static String getAudioDir() {
        return dir(getPathRoot() + "/audio");
    }

    public static String getLiveDataDir() {
        return dir(getPathRoot() + "/live");
    }

    /**
     * Full path of the image cache.
     */
    public static String getIMG_CACHE_PATH() {
        // Unlike the dir() paths, this path is neither created nor ended with "/".
        return getPathRoot() + "/img_cache";
    }

    public static String getIMG_CACHE_PATH_ALL() {
        return getIMG_CACHE_PATH();
    }

    public static String getMEDIA_CACHE_PATH() {
        return getPathRoot() + "/media_cache";
    }

    /**
     * Where the cropped background of the user's own home page is kept.
     */
    public static File getHomePageBgImage() {
        // Only the image folder is created here; the file itself may not exist.
        return new File(dir(getPathRoot() + "/image"), "home_bg.jpg");
    }

    public static String getHomebg() {
        return getHomePageBgImage().getAbsolutePath();
    }

    // ---- learning reminder ----

    public static boolean getNoti() {
        return sp().getBoolean(KEY_NOTI, false);
    }

    public static void setNoti(boolean on) {
        sp().edit().putBoolean(KEY_NOTI, on).commit();
    }

    public static int getNotiHour() {
        // With nothing saved, the reminder time is 20:00.
        return sp().getInt(KEY_NOTI_HOUR, 20);
    }

    public static void setNotiHour(int hour) {
        sp().edit().putInt(KEY_NOTI_HOUR, hour).commit();
    }

    public static int getNotiMin() {
        return sp().getInt(KEY_NOTI_MIN, 0);
    }

    public static void setNotiMin(int min) {
        sp().edit().putInt(KEY_NOTI_MIN, min).commit();
    }

    // ---- audio lessons ----

    public static PlayModeEnum getPlayMode() {
        // The stored int is matched against each mode's value(). A missing or unknown value gives
        // LOOP.
        int value = sp().getInt(KEY_PLAY_MODE, PlayModeEnum.LOOP.value());
        for (PlayModeEnum mode : PlayModeEnum.values()) {
            if (mode.value() == value) {
                return mode;
            }
        }
        return PlayModeEnum.LOOP;
    }

    /**
     * Any int is stored as it is; getPlayMode maps values that match no mode back to LOOP.
     */
    public static void setPlayMode(int value) {
        sp().edit().putInt(KEY_PLAY_MODE, value).commit();
    }

    public static List<LessonAudio> getPlayList() {
        try {
            // An unreadable or null result becomes a new empty list. The list is rebuilt on every
            // call, so changes only persist through savePlayList.
            List<LessonAudio> list = Api.apiGson().fromJson(sp().getString(KEY_PLAY_LIST, "[]"),
                    new TypeToken<List<LessonAudio>>() {
                    }.getType());
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void savePlayList(List<LessonAudio> list) {
        // The whole list is written as JSON over the stored one.
        sp().edit().putString(KEY_PLAY_LIST, Api.apiGson().toJson(list)).commit();
    }

    // ---- new-user gift, purchase and promotion flags ----

    public static boolean checkVipStep(int step) {
        // One flag per step number, e.g. "vip_step_2"; vipStep sets it to true.
        return sp().getBoolean(KEY_VIP_STEP + step, false);
    }

    public static void vipStep(int step) {
        sp().edit().putBoolean(KEY_VIP_STEP + step, true).commit();
    }

    /**
     * A flag of the debug screen; no purchase is decided by it.
     */
    public static boolean isBought() {
        return sp().getBoolean(KEY_BOUGHT, false);
    }

    public static void setBought(boolean bought) {
        sp().edit().putBoolean(KEY_BOUGHT, bought).commit();
    }

    public static boolean isLevel() {
        return sp().getBoolean(KEY_IS_LEVEL, false);
    }

    public static void setIsLevel(boolean isLevel) {
        sp().edit().putBoolean(KEY_IS_LEVEL, isLevel).commit();
    }

    /**
     * The signed-in user's last known score level, 0 when none is known yet.
     */
    public static int getLevel() {
        // The key includes the signed-in user's id, so each account keeps its own level.
        return sp().getInt(KEY_LEVEL + Personalization.get().getUserAuthInfo().getId(), 0);
    }

    public static void saveLevel(int level) {
        sp().edit().putInt(KEY_LEVEL + Personalization.get().getUserAuthInfo().getId(), level).commit();
    }

    /**
     * True once the user has added the VIP assistant on WeChat.
     */
    public static boolean getWechat() {
        return sp().getBoolean(KEY_WECHAT, false);
    }

    public static void saveWechat() {
        sp().edit().putBoolean(KEY_WECHAT, true).commit();
    }

    /**
     * Whether the WeChat card of the learning plan starting on date (yyyy-MM-dd) was closed.
     */
    public static boolean isClose(String date) {
        // Keyed by the date string as given, so each plan start date has its own flag.
        return sp().getBoolean(KEY_CLOSE_WECHAT + date, false);
    }

    public static void closeWechat(String date, boolean close) {
        sp().edit().putBoolean(KEY_CLOSE_WECHAT + date, close).commit();
    }

    public static boolean isClickEntrance() {
        return sp().getBoolean(KEY_CLICK_ENTRANCE, false);
    }

    public static void clickEntrance(boolean clicked) {
        sp().edit().putBoolean(KEY_CLICK_ENTRANCE, clicked).commit();
    }

    public static boolean isHomeDubAd() {
        return sp().getBoolean(KEY_HOME_AD, false);
    }

    public static void closeHomeAd() {
        sp().edit().putBoolean(KEY_HOME_AD, true).commit();
    }

    public static boolean isCloseDubAd() {
        return sp().getBoolean(KEY_DUB_AD, false);
    }

    public static void closeDubAd() {
        sp().edit().putBoolean(KEY_DUB_AD, true).commit();
    }

    public static boolean getInviteShow() {
        // Defaults to true, so the invite shows until it is turned off.
        return sp().getBoolean(KEY_INVITE_SHOW, true);
    }

    public static void setInviteShow(boolean show) {
        sp().edit().putBoolean(KEY_INVITE_SHOW, show).commit();
    }

    public static boolean isShowDesc() {
        return sp().getBoolean(KEY_SHOW_DESC, true);
    }

    // ---- popups shown a limited number of times ----

    /**
     * The day as a number, e.g. 20240105 for 5 Jan 2024, so later days compare greater.
     */
    public static int getCurDay(Date date) {
        // Locale.US keeps the digits ASCII, so parseInt works under any device locale.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
    }

    /**
     * The first day the popup under key may show again, 0 when it never showed.
     */
    public static int getShowDayTime(String key) {
        // 0 is below every getCurDay value, so a popup that never showed compares as long past.
        return sp().getInt(KEY_SHOW_DAY + key, 0);
    }

    public static int getShowDayTime(RuleShow item) {
        return getShowDayTime(ruleKey(item));
    }

    public static int getShowCount(String key) {
        return sp().getInt(KEY_SHOW_COUNT + key, 0);
    }

    public static int getShowCount(RuleShow item) {
        return getShowCount(ruleKey(item));
    }

    /**
     * Records one showing: counts it and holds the popup back until the next day.
     */
    public static void saveShowDay(String key) {
        // Calendar rolls over months and years, so the last day of a month gives the first day of
        // the next. The day and the count are written in one commit.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        sp().edit().putInt(KEY_SHOW_DAY + key, getCurDay(tomorrow.getTime()))
                .putInt(KEY_SHOW_COUNT + key, getShowCount(key) + 1).commit();
    }

    public static void saveShowDay(RuleShow item) {
        saveShowDay(ruleKey(item));
    }

    private static String ruleKey(RuleShow item) {
        // A rule without an event shares the "event_0" day and count with every other rule that
        // has no event.
        return "event_" + (item.event == null ? 0 : item.event.id);
    }

    public static String getExplToast() {
        return sp().getString(KEY_EXPL_TOAST, "");
    }

    public static void saveExplToast(String toast) {
        sp().edit().putString(KEY_EXPL_TOAST, toast).commit();
    }

    public static int getOpenOneWordDay() {
        return sp().getInt(KEY_ONE_WORD_DAY, 0);
    }

    public static void saveOpenOneWordDay() {
        // Stores today as a getCurDay number.
        sp().edit().putInt(KEY_ONE_WORD_DAY, getCurDay(new Date())).commit();
    }

    public static String getNotitleWebDialog(String key) {
        return sp().getString(KEY_NOTITLE_WEB + key, "");
    }

    public static void saveNotitleWebDialog(String key, String url) {
        sp().edit().putString(KEY_NOTITLE_WEB + key, url).commit();
    }

    // ---- accounts and forms ----

    /**
     * Remembers an account and its password for the login screen's account list.
     */
    public static void savaAccount(String account, String password) {
        // The account moves to the front without a duplicate: [a, b] becomes [b, a] after saving
        // b. Its password is stored under a key of its own.
        ArrayList<String> accounts = getAccounts();
        accounts.remove(account);
        accounts.add(0, account);
        sp().edit().putString(KEY_ACCOUNTS, Api.apiGson().toJson(accounts))
                .putString(KEY_ACCOUNT_PWD + account, password).commit();
    }

    public static ArrayList<String> getAccounts() {
        try {
            ArrayList<String> accounts = Api.apiGson().fromJson(sp().getString(KEY_ACCOUNTS, "[]"),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            if (accounts != null) {
                return accounts;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static String getAccountPwd(String account) {
        // Returns "" when the account was never saved.
        return sp().getString(KEY_ACCOUNT_PWD + account, "");
    }

    public static String getMobile() {
        return sp().getString(KEY_MOBILE, "");
    }

    public static void saveMobile(String mobile) {
        sp().edit().putString(KEY_MOBILE, mobile).commit();
    }

    public static UploadApi.Data_V10 getQY() {
        try {
            // With nothing saved, the default "" is read by Gson as null, so null means either
            // nothing saved or unreadable JSON.
            return Api.apiGson().fromJson(sp().getString(KEY_QY, ""), UploadApi.Data_V10.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveQY(UploadApi.Data_V10 config) {
        sp().edit().putString(KEY_QY, Api.apiGson().toJson(config)).commit();
    }

    // ---- ability test log ----

    public static String getErrorString() {
        return sp().getString(KEY_ERROR_STRING, "");
    }

    public static void saveErrorString(String error) {
        sp().edit().putString(KEY_ERROR_STRING, error).commit();
    }

    public static String getTestLog() {
        return sp().getString(KEY_TEST_LOG, "");
    }

    public static void saveTestLog(String log) {
        sp().edit().putString(KEY_TEST_LOG, log).commit();
    }

    /**
     * The log object gathers the whole test run, so its latest state replaces the stored one.
     */
    public static void appenTestLog(Object logData) {
        saveTestLog(Api.apiGson().toJson(logData));
    }

    // ---- learning-path days ----

    /**
     * The key LearningPathTitleCard.finishState reads: "<dayId>-<step>".
     */
    private static String studyKey(String dayId, int step) {
        // Day "12" with step 3 gives "12-3". These keys carry no prefix.
        return dayId + "-" + step;
    }

    /**
     * Saves the study time of one step (1 to 4) of a day; 0 clears it.
     */
    public static void saveStudyDuration(String dayId, int step, long duration) {
        sp().edit().putLong(studyKey(dayId, step), duration).commit();
    }

    /**
     * Total study time of the day over all its steps.
     */
    public static long getStudyDuration(String dayId) {
        // Steps without a saved time count as 0.
        long total = 0;
        for (int step = 1; step <= LEARNING_STEPS; step++) {
            total += sp().getLong(studyKey(dayId, step), 0);
        }
        return total;
    }

    /**
     * The day is finished once every step has study time; next_step is the first step without.
     */
    public static LearningInfo getStudyInfo(String dayId) {
        // If steps 1 and 2 have time and step 3 has none, finish_state is false and next_step is
        // 3. If all four are above 0, finish_state stays true and next_step keeps LearningInfo's
        // own default. A negative time counts as none.
        LearningInfo info = new LearningInfo();
        info.finish_state = true;
        for (int step = 1; step <= LEARNING_STEPS; step++) {
            if (sp().getLong(studyKey(dayId, step), 0) <= 0) {
                info.finish_state = false;
                info.next_step = step;
                break;
            }
        }
        return info;
    }

    /**
     * The step (1 to 4) at which the day is resumed; 1 for a day not started.
     */
    public static int getLearningSchedule(String dayId) {
        return sp().getInt(KEY_SCHEDULE + dayId, 1);
    }

    public static void setLearningSchedule(String dayId, int step) {
        sp().edit().putInt(KEY_SCHEDULE + dayId, step).commit();
    }

    /**
     * The position reached inside a step of the day.
     */
    public static int getLearningSchedule(String dayId, int step) {
        // The key "learning_schedule_<day>_<step>" is separate from the day-level
        // "learning_schedule_<day>" above; the default is 0 when nothing is saved.
        return sp().getInt(KEY_SCHEDULE + dayId + "_" + step, 0);
    }

    public static void setLearningSchedule(String dayId, int step, int position) {
        sp().edit().putInt(KEY_SCHEDULE + dayId + "_" + step, position).commit();
    }

    // ---- live and courseware playback ----

    public static String getLivePageOffset(String key) {
        // The JSON is stored and returned as raw text, and "" is returned when there is none.
        return sp().getString(KEY_LIVE_PAGE + key, "");
    }

    public static void setLivePageOffset(String key, String json) {
        sp().edit().putString(KEY_LIVE_PAGE + key, json).commit();
    }

    public static long getLiveVideoPlayProgress() {
        // Uses a single key rather than one per item, so each save replaces the last.
        return sp().getLong(KEY_LIVE_VIDEO_PROGRESS, 0);
    }

    public static void setLiveVideoPlayProgress(long progress) {
        sp().edit().putLong(KEY_LIVE_VIDEO_PROGRESS, progress).commit();
    }

    public static long getLiveAudioPlayProgress() {
        return sp().getLong(KEY_LIVE_AUDIO_PROGRESS, 0);
    }

    public static void setLiveAudioPlayProgress(long progress) {
        sp().edit().putLong(KEY_LIVE_AUDIO_PROGRESS, progress).commit();
    }

    public static ArrayList<String> getTotalOnlineQueue(long sectionId) {
        try {
            // Falls back the same way as getAccounts, with one list per section id.
            ArrayList<String> queue = Api.apiGson().fromJson(sp().getString(KEY_ONLINE_QUEUE + sectionId, "[]"),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            if (queue != null) {
                return queue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The whole queue replaces the stored one.
     */
    public static void setTotalOnlineQueue(long sectionId, ArrayList<String> queue) {
        sp().edit().putString(KEY_ONLINE_QUEUE + sectionId, Api.apiGson().toJson(queue)).commit();
    }

    public static int getTotalOnlneTotal(long sectionId) {
        // Returns 0 when nothing is saved for the section.
        return sp().getInt(KEY_ONLINE_TOTAL + sectionId, 0);
    }

    public static void setTotalOnlineTotal(long sectionId, int total) {
        sp().edit().putInt(KEY_ONLINE_TOTAL + sectionId, total).commit();
    }
}
