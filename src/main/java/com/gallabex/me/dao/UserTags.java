/*
 * Holds two tag lists, identity and interest, and each entry has an id, a name and a checked flag.
 * Identity ids are ints and interest ids are strings, so the two nested types cannot be used in
 * place of each other.
 */
package com.gallabex.me.dao;

import java.util.List;

public class UserTags {
    public List<IdentityTagsBean> identity_tags;
    public List<InterestTagsBean> interest_tags;

    public static class IdentityTagsBean {

        public int tag_id;
        public String tag_name;
        public boolean checked;
    }

    public static class InterestTagsBean {

        public String tag_id;
        public String tag_name;
        public boolean checked;
    }
}
