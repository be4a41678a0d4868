/*
 * Holds a list of recommendation groups together with one Activity, as a DTOBase subtype.
 */
package com.gallabex.me.dto.square;

import com.gallabex.me.dto.DTOBase;
import com.gallabex.me.dto.activity.Activity;

import java.util.List;

public class Recommand extends DTOBase {
    public List<RecommendGroupInfoItem> recommend_group_list;
    public Activity activity;
}
