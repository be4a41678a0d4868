/*
 * Banner entry with string id, timestamps, state, sn and title, a TargetBean target, a title
 * image, and a list of ImgsBean content images; isShowMargin is a separate boolean flag.
 */
package com.gallabex.me.dto.home;

import com.gallabex.me.dto.learningpath.ImgsBean;

import java.util.List;

public class BannerItemNew {

    public String id;
    public String updated_at;
    public String created_at;
    public String state;
    public String sn;
    public String title;
    public TargetBean target;
    public String title_img;
    public List<ImgsBean> content_imgs;
    public String platform;
    public String type;
    public boolean isShowMargin;
}
