/*
 * The list starts empty, so it is non-null until reassigned; the count is stored separately.
 */
package com.gallabex.me.dto;

import java.util.ArrayList;
import java.util.List;

public class HotMidetiaShowListResult {
    public List<SimpleMfsInfo> list = new ArrayList<SimpleMfsInfo>();
    public int section_mofunshow_pub_count;
}
