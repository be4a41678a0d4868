/*
 * Describes an explanation show attached to a message: a review status, ids, timestamps, the
 * channel it belongs to, and an ordered list of content blocks. Each ContentInfo block names its
 * kind in type, using one of the string constants it declares, and puts its data in one ValueInfo
 * type that is shared by every kind. ValueInfo can hold a full MicroBlogDetail, which in turn can
 * carry another ExplanationShowAttach, so content can nest.
 */
package com.gallabex.me.dto.microblog;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.MovieClip;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.study.StudyCourse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ExplanationShowAttach {
    /**
     * Values for check_status, running from 0 for in progress to 3 for hidden.
     */
    public static final int CHECK_PASS = 1;
    public static final int CHECK_FAILED = 2;
    public static final int CHECK_HIDDEN = 3;
    public static final int CHECK_PROGRESS = 0;

    public int check_status;
    public int section_id;
    public int msg_id;
    public int is_visible;
    public int expl_id;
    public int dialog_id;
    public String time;
    public String update_time;
    public String mod_time;
    public int user_id;
    public ChannelInfo channel_info;
    public List<ContentInfo> content;

    /**
     * Non-static inner class, so instances need an enclosing ExplanationShowAttach.
     */
    public class ChannelInfo{
        public long id;
        public String name;
        public Tag tag;
        public HashMap thumbnail;
        public int cg_id;
    }

    public static class Tag{
        public int pic;
        public int video;
        public int audio;
        public int expl;
        public int dub;
        public int hg;
        public int top;
    }

    /**
     * Its thumbnail uses the org.json JSONObject rather than the Gson JsonObject used elsewhere in
     * this package.
     */
    public class Dub {
        public int msg_id;
        public UserInfo user_info_small;
        public DubVidio video;
        public JSONObject thumbnail;
    }

    public static  class DubVidio {
        public String file;
        public int time_length;
        public long size;
    }

    public static class ImageDetail{
        public String file;
        public int w;
        public int h;
    }

    public static class Audio{
        public String file;
        public long time_length;
    }


    public static class ContentInfo {
        /**
         * Possible values of type. Compare them with equals, since they are String fields.
         */
        public static String SECTIONTYPE = "section";
        public static String AUDIOTYPE = "audio";
        public static String TEXTTYPE = "text";
        public static String PICTYPE = "pic";
        public static String EXPLSHOW = "expl";
        public static String DUBSHOW = "dub";
        public static String COURSESHOW = "course";
        public static String MOVECLIPTYPE = "movie_clip";
        public String type;
        public ValueInfo value;
    }

    /**
     * One holder type shared by every content kind.
     */
    public static class ValueInfo{
        public String title;
        public String content;
        public Section section_info;
        public long section_id;
        public long msg_id;
        public MicroBlogDetail msg_info;
        public ImageDetail thumbnail;
        public ImageDetail origin;
        public ImageDetail cover;
        public ImageDetail square;
        public long movie_clip_id;
        public MovieClip movie_clip_info;

        public String file;
        public String file_ori;
        public String file_s;
        public String file_m;
        public String file_l;
        public String intro;
        public StudyCourse course_info;
        public Program program;
        public Tag tag;
        public int time_length;
        public int random_nu;

    }

}
