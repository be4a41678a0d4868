package com.gallabex.me.parser;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (no tones, no spaces); other characters stay as they are.
 * Used to match and sort names by their spelling.
 */
public class CharacterParser {

    private static CharacterParser sInstance;

    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * For example "中国abc" gives "zhongguoabc".
     */
    public String getSelling(String chs) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < chs.length(); ) {
            int c = chs.codePointAt(i);
            String ch = new String(Character.toChars(c));
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                result.append(transliterator().transliterate(ch).replace(" ", ""));
            } else {
                result.append(ch);
            }
            i += Character.charCount(c);
        }
        return result.toString();
    }

    private synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }
}
