/*
 * Wraps one circle feed entry. Its type holds one of the string constants, and the matching field
 * among dub, clock_off, expl and recommend carries the entry's data.
 */
package com.gallabex.me.dto.microblog;

import com.gallabex.me.dto.ClockOffBean;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.search.User;

import java.util.List;

public class MicroblogDetailWrapper {

    public static final String MOYO_CIRCLE_DUB = "dub";
    public static final String MOYO_CIRCLE_EXPL = "expl";
    public static final String MOYO_CIRCLE_CLOCK = "clock_off";
    public static final String MOYO_CIRCLE_RECOMMEND = "recommend";


    public String type;
    public MicroBlogDetail dub;
    public ClockOffBean clock_off;
    public Program expl;
    public Recommend recommend;

    /**
     * Non-static inner class, so it needs an enclosing wrapper instance.
     */
    public class Recommend{
        public List<User> user_recommend;
        public boolean need_tag;
    }

}
