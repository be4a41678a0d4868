package com.midetia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL helpers.
 */
public class UrlUtil {

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://[^\\s]+)");

    /**
     * The query parameters of url, values decoded as UTF-8; later duplicates win. Empty when
     * there is no query.
     */
    public static HashMapExt decodeUrlParams(String url) {
        HashMapExt params = new HashMapExt();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep the raw value
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * The first http(s) address in text, or null.
     */
    public static String resolveUrlFromText(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
