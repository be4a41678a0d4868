/*
 * Holds a count and a list of typed circle feed entries.
 */
package com.gallabex.me.dto.microblog;

import java.util.List;

public class MoyoCircleDetailListWrapper {
    public int count;
    public List<MicroblogDetailWrapper> list;


}
