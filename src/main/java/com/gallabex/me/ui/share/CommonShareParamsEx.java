/*
 * Holds the content to share as public fields that callers fill directly, adding course, section,
 * user, message, video and in-app share texts and ids to those of CommonShareParams. It has no
 * logic of its own; NewShareFragment hands an instance to ShareContentRouter and reads msg_id for
 * the web and API actions.
 */
package com.gallabex.me.ui.share;

import android.net.Uri;

/**
 * 分享的内容参数
 */
public class CommonShareParamsEx extends CommonShareParams {

    public long course_id;
    public long section_id;
    public long user_id;

    public int type;

    public long msg_id;
    public String windowTitle;
    public String share_weibo_content;


    public int content_type;
    public String content_en;

    /**
     * 视频名称
     */
    public String video_name;

    public String user_name;
    public String section_name;
    public String course_name;
    public String thumb_url_h;
    public String section_description;
    public String course_intro;


    public String expl_title;

    public String learn_duration;
    public int app_inner_share_type;
    public String app_inner_share_title;
    public String app_inner_share_des;
    public String app_share_type;

    /**
     * 分享的APP的ICON
     */
    public Uri thumb_uri;

}
