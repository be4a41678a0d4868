package com.gallabex.me.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;

import java.util.HashMap;

/**
 * Holds the context, the share listener and "{name}"-style placeholder values for sharing a
 * dubbing show. ShareHelper.shareMidetiaShow fills the platform's share template from them.
 */
public class MidetiaShowShareParams {
    private Context context;
    private PlatformActionListener shareListener;
    private HashMap<String, String> variableMaps = new HashMap<>();
    private boolean isRepost = false;
    private String title;
    private String content;

    public MidetiaShowShareParams(Context context) {
        setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PlatformActionListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(PlatformActionListener shareListener) {
        this.shareListener = shareListener;
    }

    // 添加变量
    public void addVariable(String tag, String value) {
        variableMaps.put(tag, value);
    }

    // 获取变量
    public String getVariable(String tag) {
        // A missing tag, or one stored with a null value, reads back as "".
        return variableMaps.get(tag) == null ? "" : variableMaps.get(tag);
    }

    /**
     * Returns the live map, so changes the caller makes also change this object.
     */
    public HashMap<String, String> getVariablesMap() {
        return variableMaps;
    }

    public boolean isRepost() {
        return isRepost;
    }

    public void setRepost(boolean isRepost) {
        this.isRepost = isRepost;
    }

    /**
     * The show's id; it also gives the show's share page as {video_url}.
     */
    public void setMsg_id(int msg_id) {
        addVariable(ShareHelper.VAR_NAME_MSGID, String.valueOf(msg_id));
        addVariable(ShareHelper.VAR_NAME_VIDEOURL, showUrl(String.valueOf(msg_id)));
    }

    public void setImgUrl(String img_url) {
        addVariable(ShareHelper.VAR_NAME_IMGURL, img_url);
    }

    /**
     * The show's own title and text; the platform texts come from the share templates.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // 根据基本参数初始化变量值
    public void fillVars(String msg_id, String img_url, String course_name, String user_name) {
        addVariable(ShareHelper.VAR_NAME_MSGID, msg_id);
        addVariable(ShareHelper.VAR_NAME_IMGURL, img_url);
        addVariable(ShareHelper.VAR_NAME_COURSENAME, course_name);
        addVariable(ShareHelper.VAR_NAME_USERNAME, user_name);
        addVariable(ShareHelper.VAR_NAME_VIDEOURL, showUrl(msg_id));
    }

    /**
     * The share page of show msg_id, e.g. "...msg_id=12&v=android_3.1".
     */
    private static String showUrl(String msg_id) {
        return AppConfig.getShareMidetiaShowUrl() + "msg_id=" + msg_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
    }
}
