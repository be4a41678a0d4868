package com.gallabex.me.util;

import java.util.regex.Pattern;

/**
 * Splits punctuation off the words of a subtitle line, so "Hello," becomes the tokens "Hello"
 * and ",". Apostrophes and hyphens inside a word ("don't", "well-known") stay.
 */
public class PunctuationUtil {

    private static final Pattern ATTACHED = Pattern.compile("^\\p{P}+[\\w].*|.*[\\w]\\p{P}+$");

    /**
     * True when the token has punctuation at its start or end next to a word.
     */
    public static boolean matcher(String token) {
        return token != null && ATTACHED.matcher(token).matches();
    }

    /**
     * The token with leading and trailing punctuation set apart by spaces.
     */
    public static String replacePAll(String token) {
        return token.replaceAll("^(\\p{P}+)(?=\\w)", "$1 ").replaceAll("(?<=\\w)(\\p{P}+)$", " $1");
    }
}
