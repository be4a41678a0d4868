/*
 * Holds static state shared by the learning screens (title, user info and the current learning
 * day) and starts the content screens. isActive reads the stored day's flags, so setData must come
 * before it for those flags to count. The first three content launchers pass their ids straight to
 * their activities. startContent4 packs the same ids into a StudyCollection for the audio screen.
 */
package com.gallabex.me.ui.learningcontent.util;

import android.content.Context;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.ui.learningcontent.LearningContent2Activity;
import com.gallabex.me.ui.learningcontent.LearningContent3Activity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.util.LogUtil;

public class StartUtil {
    public static final String NEXT_LESSON = "next_lesson";
    public static final String KEY_SECTION_ID = "section_id";
    public static final String KEY_DAY_ID = "id";
    public static final String COLLCTION_ID = "collection_id";
    private static final String TAG = "StartUtil";
    /**
     * These static fields keep the last value set and are shared by every caller until replaced.
     */
    private static String title;
    private static UserInfo userInfo;
    private static LearningDay data;

    public static void setTitle(String title) {
        StartUtil.title = title;
    }

    public static void setUserInfo(UserInfo userInfo) {
        StartUtil.userInfo = userInfo;
    }

    public static void setData(LearningDay data) {
        StartUtil.data = data;
    }

    public static String getTitle() {
        return title;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static LearningDay getData() {
        return data;
    }

    /**
     * 是否是激活状态：免费 || 已加入计划 || 已学过 || AppConfig.DEBUG
     */
    public static boolean isActive() {
        // A null day fails all three flag checks, so only AppConfig.DEBUG can then give true; each
        // flag counts only when it equals 1, so an is_free of 2 does not.
        if (data != null && data.is_free == 1) {
            return true;
        } else if (data != null && data.is_plan == 1) {
            return true;
        } else if (data != null && data.is_studied == 1) {
            return true;
        } else if (AppConfig.DEBUG) {
            return true;
        }
        return false;
    }

    public static void startContent1(Context context, long section_id, long collention_id, long next_id, long day_id) {
        LearningContent1Activity.startActivity(context, section_id, collention_id,  next_id, day_id);
    }

    public static void startContent2(Context context, long section_id, long collention_id, long next_id, long day_id) {
        LearningContent2Activity.startActivity(context, section_id, collention_id, next_id, day_id);
    }

    public static void startContent3(Context context, long section_id, long collection_id, long next_id, long day_id) {
        LearningContent3Activity.startActivity(context, section_id, collection_id, next_id, day_id);
    }

    public static void startContent4(Context context, long section_id, long collection_id, long next_id, long day_id) {
        LogUtil.dWhenDebug(TAG, "startContent4: section_id===" + section_id);
        StudyCollection studyCollection = new StudyCollection();
        // The three ids are narrowed to int, which keeps only the low 32 bits of each long; day_id
        // stays long.
        studyCollection.section_id = (int) section_id;
        studyCollection.next_lesson_id = (int) next_id;
        studyCollection.day_id = day_id;
        studyCollection.id = (int) collection_id;
        // The context is cast to ActionBarBaseActivity, so any other kind of context throws
        // ClassCastException here.
        StudyAudioActivity.startLearningPath((ActionBarBaseActivity) context, studyCollection);
    }

    /**
     * Opens the private-message details screen in its help mode.
     */
    public static void help(Context context){
        PriMsgsDetailsActivity.startForHelp(context);
    }
}
