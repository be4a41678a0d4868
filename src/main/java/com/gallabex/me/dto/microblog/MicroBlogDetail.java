/*
 * Describes one message with its author, counters, pricing and access flags, bound section or
 * course, and an attachment. Type codes are int constants, such as 3 for a dubbing show, 4 for an
 * explanation show and 10 to 12 for lesson and vertical layouts.
 */
package com.gallabex.me.dto.microblog;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.study.VIPDeatailBean;

import java.io.Serializable;

/**
 * Java serialization succeeds only if the type of every non-null field is also serializable. No
 * serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * changing fields changes it.
 */
public class MicroBlogDetail implements Serializable {

    public final static int VERTICAL_TPYE = 11;
    public final static int ONE_VERTICAL_TPYE = 12;
    public final static int LESSON_TYPE = 10;
    // 微博类型--配音秀
    public final static int DUBBING_SHOW = 3;
    public final static int EXPL_SHOW = 4;

    public int has_live;
    public int comment_num;
    public Section section_info;
    public BannerItemNew ads;
    public int section_id;
    public String intv;
    public String time;
    public Program.Tag tag;
    public String content;
    public int fav_num;
    public MicroBlogAttach attachment;
    public long bind_section_id;
    public long bind_course_id;
    public long is_top;
    public int ori_id;
    public int belittle;
    public int type_id;
    public int view_num;
    public int is_vip;
    public String share_title;
    public int hot;
    public float price;
    public String expl_tags;
    public VIPDeatailBean vip_deatail;
    public long msg_id;
    public int praise;
    public RelationshipStatus rel_status;
    public long user_id;
    public int fw_num;
    public UserInfo user_info;
    public int is_visible;
    public String note_share_img;
    public String bind_section_name;
    public int attachment_type;
    public String title;
    public int fw_id;
    public int free;
    public int is_show;
    public int is_famous;
    public int is_paid;
    public boolean is_course_in;
    public LessonAudio audio_detail;
    public int live_status;
    public int client_id;
    public long from_section_id;
    public JsonObject thumbnail;
    public JsonObject video;
    public String intro;
    public Album album_info;

    public int check_status;

}
