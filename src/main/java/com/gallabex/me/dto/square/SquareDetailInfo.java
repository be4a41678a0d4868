/*
 * Pairs a count with a list of MicroBlogDetail entries, as a DTOBase subtype.
 */
package com.gallabex.me.dto.square;

import com.gallabex.me.dto.DTOBase;
import com.gallabex.me.dto.microblog.MicroBlogDetail;

import java.util.List;

public class SquareDetailInfo extends DTOBase {
    public int count;
    public List<MicroBlogDetail> list;
}
