/*
 * Reports whether a string ends in an ASCII letter, a-z or A-Z, by matching its final character
 * against a regex; null or empty input gives false.
 */
package com.midetia.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MEStringUtil {

    /**
     * 判断字符串最后一个字符是否是字母
     */
    public static boolean lastCharIsAlphabet(String targetString) {
        if (targetString == null || targetString.length() <= 0) return false;
        String target = targetString.substring(targetString.length() - 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(target);
        boolean result = false;
        if (matcher.matches()) {
            result = true;
        }
        return result;
    }
}
