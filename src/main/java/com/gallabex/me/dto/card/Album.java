/*
 * Describes an album card with counts, price, subscription and paid status, a tag block and a raw
 * thumbnail JsonObject.
 */
package com.gallabex.me.dto.card;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;

public class Album {


    /**
     * Three size strings in width-by-height form; nothing in this class applies them to thumbnail.
     */
    public static final String P_260x160 = "260x160";
    public static final String P_502x295 = "502x295";
    public static final String P_710x360 = "710x360";

    public String name;

    public String update_time;

    public String intro;

    public long id;

    public int is_subscribed;


    public int paid_count;

    public int owner_id;

    public int price;

    public int expl_count;

    public int subscription_count;

    public int view_count;

    public String view_count_text;

    public RelStatus rel_status;

    public static class Tag {
        public int top;
        public int hg;
        public int section;
        public int audio;
    }

    public Tag tag;
    public JsonObject thumbnail;

    public ExplanationShowAttach.ChannelInfo channle_info;

    /**
     * Non-static inner class, so constructing it in code needs an enclosing Album instance.
     */
    public class RelStatus {
        public int is_paid;
    }

    public int has_live;

    public boolean isChecked;


}
