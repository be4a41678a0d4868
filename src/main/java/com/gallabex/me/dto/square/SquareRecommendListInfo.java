/*
 * Pairs a count with a list of recommended message items.
 */
package com.gallabex.me.dto.square;

import com.gallabex.me.dto.DTOBase;

import java.util.List;

public class SquareRecommendListInfo extends DTOBase {
    public int count;
    public List<RecommendMsgInfoItem> list;
}
