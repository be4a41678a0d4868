/*
 * Describes one recommendation group: its id, title, content, description and thumbnail JSON
 * object.
 */
package com.gallabex.me.dto.square;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.DTOBase;

public class RecommendGroupInfoItem extends DTOBase {
    public int recommend_group_id;
    public String title;
    public String content;
    public JsonObject thumbnail;
    public String description;
}
