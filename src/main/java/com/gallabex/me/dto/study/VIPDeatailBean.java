/*
 * Holds an expiry or payment prompt message and its tag strings.
 */
package com.gallabex.me.dto.study;

import java.util.List;

/**
 * 级别课程或者单节课时的过期提示
 */

public class VIPDeatailBean {
    public String message;
    public List<String> tags;
}
