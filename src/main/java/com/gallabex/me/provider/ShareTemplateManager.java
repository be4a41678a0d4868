/*
 * Picks a share text template for a share source and fills its placeholders. Templates come from a
 * JSON config string keyed by the lowercased source; each source's array is parsed once and
 * cached. One template is chosen at random, and if the config is empty or parsing fails, a default
 * is built from string resources using the {user_name} and {course_name} tags. fillShareTemplate
 * then replaces those tags with real values.
 */
package com.gallabex.me.provider;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.ShareTemplate;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShareTemplateManager {
    /**
     * The cache is keyed by the lowercased source and is never cleared. A source parsed once keeps
     * its templates even if the config string changes later.
     */
    static Hashtable<String, List<ShareTemplate>> shareTemplatesMap = new Hashtable<>();

    public static final String TAG_USER_NAME = "{user_name}";
    public static final String TAG_COURSE_NAME = "{course_name}";

    /**
     * The fixed seed gives the same sequence of picks each time the class is loaded.
     */
    private static Random sRandom = new Random(100);

    public static ShareTemplate randomShareTemplate(String shareFrom) {
        String shareTplStr = AppConfig.getShareTemplatesJSONStr();
        if (!TextUtils.isEmpty(shareTplStr)) {
            try {
                List<ShareTemplate> shareTemplates = new ArrayList<ShareTemplate>();

                if (shareTemplatesMap.get(shareFrom.toLowerCase()) == null) {
                    JsonParser parser = new JsonParser();
                    JsonElement allStr = parser.parse(shareTplStr);
                    shareTemplates = Api.apiGson().fromJson(allStr.getAsJsonObject().getAsJsonArray(shareFrom.toLowerCase()),
                            new TypeToken<List<ShareTemplate>>() {
                            }.getType());
                    shareTemplatesMap.put(shareFrom.toLowerCase(), shareTemplates);
                }

                shareTemplates = shareTemplatesMap.get(shareFrom.toLowerCase());
                int size = shareTemplates.size();

                if (size > 0) {
                    // nextInt() can be negative, so the remainder is made positive, e.g. -7 % 3 =
                    // -1 gives index 1. The remainder's magnitude is always below size, so the
                    // index stays in range.
                    int index = sRandom.nextInt() % size;
                    index = index > 0 ? index : -1 * index;
                    return shareTemplates.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ShareTemplate result = new ShareTemplate();
        result.setRepostTitle(TAG_COURSE_NAME + " " + MEApplication.get().getString(R.string.share_repost_title));
        result.setTitle(TAG_COURSE_NAME + " 【" + TAG_USER_NAME + " " + MEApplication.get().getString(R.string.share_title) + "】");
        result.setContent(TAG_USER_NAME + " " + MEApplication.get().getString(R.string.share_user_name));
        result.setRepostContent(MEApplication.get().getString(R.string.share_repost_content));

        return result;
    }

    /**
     * Each tag is applied to all four text fields. A null field becomes "", and a tag map
     * {"{course_name}": "Lesson 1"} turns "{course_name} 【...】" into "Lesson 1 【...】".
     */
    public static void fillShareTemplate(ShareTemplate template, HashMap<String, String> tags) {
        if (template != null) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                template.setTitle(replaceTag(template.getTitle(), entry.getKey(), entry.getValue()));
                template.setContent(replaceTag(template.getContent(), entry.getKey(), entry.getValue()));
                template.setRepostTitle(replaceTag(template.getRepostTitle(), entry.getKey(), entry.getValue()));
                template.setRepostContent(replaceTag(template.getRepostContent(), entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Replaces every occurrence of tag. A null text gives "" so callers never store null back.
     */
    public static String replaceTag(String text, String tag, String target) {
        String formatedTxt = "";
        if (text == null) {
            formatedTxt = "";
        } else {
            formatedTxt = text.replace(tag, target);
        }

        return formatedTxt;
    }


}
