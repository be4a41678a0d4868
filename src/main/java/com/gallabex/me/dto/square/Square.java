/*
 * Gathers the parts of the square page: banners, activities, album lists and ads, plus an
 * activity_position number.
 */
package com.gallabex.me.dto.square;

import com.gallabex.me.dto.DTOBase;
import com.gallabex.me.dto.activity.Activity;
import com.gallabex.me.dto.home.Ads;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.home.HorizentalList;

import java.util.List;

public class Square extends DTOBase {
    public List<BannerItem> banner_list;
    public List<Activity> activity;
    public List<HorizentalList> album_list;
    public List<Ads> ads;
    public int activity_position;
}
