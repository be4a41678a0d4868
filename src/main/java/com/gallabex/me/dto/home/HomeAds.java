/*
 * Ad entry linking a string id and a Target to a list of ImgsBean content images.
 */
package com.gallabex.me.dto.home;

import com.gallabex.me.dto.activity.Target;
import com.gallabex.me.dto.learningpath.ImgsBean;

import java.util.List;

public class HomeAds {
    public String id;
    public Target target;
    public List<ImgsBean> content_imgs;
}
