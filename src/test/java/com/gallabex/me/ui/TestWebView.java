package com.gallabex.me.ui;

import android.webkit.WebView;

import com.gallabex.me.AppDriver;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone's WebView does and Robolectric's doesn't: it reads the page it was told to load from the
 * server, and a tap on a link hands the link to the view's WebViewClient (shouldOverrideUrlLoading).
 */
public class TestWebView {

    /** The texts of the links on the page the view last loaded. */
    public static List<String> links(WebView view) throws Exception {
        List<String> l = new ArrayList<>();
        for (String[] a : anchors(view)) {
            l.add(a[1]);
        }
        return l;
    }

    /** Taps the first link whose text contains text. */
    public static void tap(AppDriver app, WebView view, String text) throws Exception {
        for (String[] a : anchors(view)) {
            if (a[1].contains(text)) {
                shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, a[0]);
                app.pump();
                return;
            }
        }
        throw new AssertionError("no link " + text + " on " + shadowOf(view).getLastLoadedUrl() + ": " + links(view));
    }

    private static List<String[]> anchors(WebView view) throws Exception {
        String html;
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        List<String[]> l = new ArrayList<>();
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html);
        while (m.find()) {
            l.add(new String[]{unescape(m.group(1)), unescape(m.group(2))});
        }
        return l;
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
