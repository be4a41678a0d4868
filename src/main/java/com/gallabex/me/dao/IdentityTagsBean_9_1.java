/*
 * One identity tag with its name, icon and checked flag, plus a nested list of interest entries
 * that each have their own flag; interest ids are strings while the identity id is an int.
 */
package com.gallabex.me.dao;

import java.util.List;

public class IdentityTagsBean_9_1 {

    public int identity_tag_id;
    public String identity_name;

    public boolean checked;
    public String icon;
    public List<InterestTagsBean> interests;

    public static class InterestTagsBean {
        public String interest_id;
        public String interest_name;
        public boolean checked;
    }
}
