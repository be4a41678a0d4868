package com.gallabex.me.dto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.dto.home.TargetBean;
import com.gallabex.me.dto.learningpath.Quota;

import java.util.List;

/**
 * A user's profile as the server sends it (field names are the JSON keys). The VIP and plan
 * fields (vip, is_membership, is_super_star, is_bought_study_plan, is_plan) are shown as read.
 */
public class UserInfo extends com.gallabex.me.entities.UserInfo {

    /** Values of is_plan. */
    public static final int STUDY_PLAN_UNBOUGHT = 0;
    public static final int STUDY_PLAN_BOUGHT_LEVEL = 1;
    public static final int STUDY_PLAN_BOUGHT_NOT_LEVEL = 2;
    public static final int STUDY_PLAN_EXPIRED = 3;

    /** 10 and 11 are guest accounts. */
    public int type;
    private String phone;
    public String email;
    public String notice_phone;
    public boolean email_activation;
    /** 1 when the last sign-in was by email. */
    public int last_auth_type;
    private String intro;
    private String address;
    private String decade;
    public String birthday;
    public String bg_pic;
    private int approve;
    /** The "teacher" member holds the teacher profile of an approved teacher. */
    public JsonObject approve_info;
    private int follow_count;
    private int dub_count;
    private int expl_count;
    private int mofunshow_pub_count;
    public int album_count;
    public int photo_count;
    private int score;
    private int score_level;
    private String score_title;
    public float coin;
    private int viewer_relation_status;
    public RelStatus rel_status;
    public Tags tags;
    /** The role this user dubbed, in a dubbing show. */
    private int role_id;

    public VipBean vip;
    public int is_membership;
    public int is_super_star;
    public int is_bought_study_plan;
    public int is_plan;
    public String plan_expire;
    public String plan_expire_desc;
    public String class_start_date;
    public int level;
    public int lastest_level;
    public Quota quota;
    public Extension extension;
    public Discount can_discount;
    public Discount limited_repay;
    public List<InviteCoupon> invite_coupon;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddress() {
        return address;
    }

    public String getDecade() {
        return decade;
    }

    public int getApprove() {
        return approve;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getDub_count() {
        return dub_count;
    }

    public int getExpl_count() {
        return expl_count;
    }

    public int getMofunshow_pub_count() {
        return mofunshow_pub_count;
    }

    public int getScore() {
        return score;
    }

    public int getScore_level() {
        return score_level;
    }

    public String getScore_title() {
        return score_title;
    }

    public int getViewer_relation_status() {
        return viewer_relation_status;
    }

    public void setViewer_relation_status(int viewer_relation_status) {
        this.viewer_relation_status = viewer_relation_status;
    }

    public int getRole_id() {
        return role_id;
    }

    public JsonObject getPhoto() {
        return photo;
    }

    /**
     * Takes the photo object as JSON text; text that is not an object clears the photo.
     */
    public void setPhoto(String photoJson) {
        JsonElement element = photoJson == null ? null : new JsonParser().parse(photoJson);
        photo = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static class VipBean implements java.io.Serializable {
        /** "no_vip", "new_vip" or "super_vip". */
        public String type;
        public String left_days_msg;
    }

    public static class RelStatus implements java.io.Serializable {
        public int is_black;
    }

    public static class Tags implements java.io.Serializable {
        public String identity_tag;
        public String interest_tag;
    }

    public static class Extension implements java.io.Serializable {
        public String study_plan_desc;
        public String mobile;
        public JsonObject discount_action;
    }

    public static class Discount implements java.io.Serializable {
        public TargetBean target;
    }

    public static class InviteCoupon implements java.io.Serializable {
        public String id;
    }

    /** An invite-a-friend banner; action is dispatched as JSON. */
    public static class InviteFriend {
        public JsonObject action;
    }
}
