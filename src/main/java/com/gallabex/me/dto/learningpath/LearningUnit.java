/*
 * Describes one unit with string fields, thumbnail images and a back link to its parent
 * LearningLevel.
 */
package com.gallabex.me.dto.learningpath;

import java.util.List;

public class LearningUnit {
    public String id;
    public String title;
    public String summary;
    public String sn;
    public String state;
    public String created_at;
    public String updated_at;
    public LearningLevel parent;
    public List<ImgsBean> thumbnail;
}
