package com.gallabex.me.util;

import java.util.regex.Pattern;

/**
 * Character class checks for user input.
 */
public class CharUtil {

    private static final Pattern ENGLISH_CHINESE_NUM = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");

    /**
     * True when text is made only of English letters, Chinese characters and digits.
     */
    public static boolean strHasEnglishOrChineseOrNum(String text) {
        return text != null && ENGLISH_CHINESE_NUM.matcher(text).matches();
    }
}
