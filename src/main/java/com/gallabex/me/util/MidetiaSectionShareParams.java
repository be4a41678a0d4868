/*
 * Holds the inputs for sharing a course section: a context, an optional share-platform listener, a
 * repost flag and a map from placeholder tags such as "{section_id}" to their values. fillVars
 * builds the section link from the app config and version name and stores it with the other four
 * values under fixed tags. getVariable hands back an empty string for any tag that is absent, so
 * readers never see null.
 */
package com.gallabex.me.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;

import java.util.HashMap;

public class MidetiaSectionShareParams {
    private Context context;
    private PlatformActionListener shareListener;
    /**
     * Keys are the tag strings exactly as passed, braces included; putting an existing tag again
     * replaces its earlier value.
     */
    private HashMap<String,String> variableMaps=new HashMap<>();
    private boolean isRepost=false;
    public MidetiaSectionShareParams(Context context) {
        setContext(context);
    }

    public MidetiaSectionShareParams(Context context, PlatformActionListener platformActionListener) {
        setContext(context);
        setShareListener(platformActionListener);
    }

    public Context getContext() {
        return context;
    }

    // 添加变量
    public void addVariable(String tag,String value){
        variableMaps.put(tag, value);
    }

    // 移除变量
    public void removeVariable(String tag){
        variableMaps.remove(tag);
    }

    // 获取变量
    public String getVariable(String tag){
        // A missing tag and a tag stored with a null value both give "".
        return variableMaps.get(tag)==null?"":variableMaps.get(tag);
    }

    public PlatformActionListener getShareListener() {
        return shareListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShareListener(PlatformActionListener shareListener) {
        this.shareListener = shareListener;
    }
    /**
     * Returns the instance's own map, not a copy, so changes made through it show up in
     * getVariable and later fills.
     */
    public HashMap<String,String> getVariablesMap(){
        return this.variableMaps;
    }

    public boolean isRepost() {
        return isRepost;
    }

    public void setRepost(boolean isRepost) {
        this.isRepost = isRepost;
    }

    // 根据基本参数初始化变量值
    public void fillVars(String section_id, String img_url, String course_name, String user_name) {
        // The section id is appended as given, without encoding; for id 42 and version name 2.1
        // the configured share URL gets "&id=42&v=android_2.1" added.
        String video_url = AppConfig.getShareSectionUrl() + "&id=" + section_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
        addVariable("{section_id}", section_id);
        addVariable("{img_url}", img_url);
        addVariable("{course_name}", course_name);
        addVariable("{user_name}", user_name);
        addVariable("{video_url}", video_url);
    }
}
