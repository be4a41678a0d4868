/*
 * Reports whether a string's final character is an ASCII letter, a to z or A to Z; null, empty, or
 * any other final character gives false.
 */
package com.gallabex.me.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MEStringUtil {

    public static boolean lastCharIsAlphabet(String str) {
        boolean result = false;
        if (str != null && str.length() > 0) {
            String lastChar = str.substring(str.length() - 1);
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher match = pattern.matcher(lastChar);
            result = match.matches();
        }
        return result;
    }
}
