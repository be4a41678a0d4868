package com.gallabex.me.dto.learningpath;

/**
 * is_complete is an int flag, 1 in the sample. code is a string such as COMPLETE0001.
 */
public class StudyHonourComplete {
    /**
     * code : COMPLETE0001
     * is_complete : 1
     * diploma_url : 证书图片地址
     */

    public String code;
    public String diploma_url;
    public int is_complete;
}
