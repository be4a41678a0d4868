/*
 * Groups a title with its list of description strings.
 */
package com.gallabex.me.dto;

import java.util.List;

public class WordDesc {

    public String title;
    public List<String> desc;

}
