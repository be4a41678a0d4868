/*
 * Holds a count and a list of recommendation entries. Each entry points at a target by id and int
 * type and carries optional album, Program or MicroBlogDetail info plus editor details.
 */
package com.gallabex.me.dto.card;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;

import java.util.List;

public class HomeRecommendWrapper {

    /**
     * Not final, so these values are not compile-time constants and cannot be used as switch case
     * labels.
     */
    public static int TARGET_TYPE_ALBUM = 1;
    public static int TARGET_TYPE_EXPL = 4;
    public static int TARGET_TYPE_DUB = 3;

    public int count;
    public List<HomeData> list;

    public class HomeData {
        public long editor_id;
        public String create_time;
        public long target_id;
        public int target_type;
        public boolean is_visible;
        public long sn;
        public long id;
        public String content;
        public String target_trigger;

        public UserInfo editor_info;

        public Album album_info;

        public Program expl_info;

        public MicroBlogDetail dub_info;

    }
}
