package com.gallabex.me.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.midetia.utils.UrlUtil;

import java.util.LinkedList;

/**
 * curUrl is the page now shown and is never on the stack. urlStack holds only earlier pages, with
 * the newest last.
 */
public class WebviewUrlStack {
    WebView webView;
    LinkedList<String> urlStack = new LinkedList<String>();
    String curUrl = "";
    String preUrl = "";

    public WebviewUrlStack(WebView webView) {

        this.webView = webView;

    }

    public boolean canGoBack() {
        if (urlStack.size() == 0)
            return false;

        return true;

    }

    public String popPreUrl() {

        if (urlStack.size() == 0)
            return "";

        // Example: after pushing A, B and C, the stack is [A, B] and curUrl is C. popPreUrl
        // returns B and leaves [A].
        preUrl = urlStack.getLast();

        urlStack.removeLast();

        // Clearing curUrl makes the next push, the reload of the popped page, only set curUrl, so
        // it isn't stacked a second time.
        curUrl = "";

        return preUrl;

    }

    public String getPreUrl() {

        if (urlStack.size() == 0)
            return "";

        preUrl = urlStack.getLast();

        return preUrl;

    }

    public void push(String url) {

        // A URL that UrlUtil treats as equal to the current one is ignored, so reloads don't add
        // entries.
        if (UrlUtil.decodeUrlParams(curUrl).equalsExt(UrlUtil.decodeUrlParams(url))) {
            return;
        }

        if (TextUtils.isEmpty(curUrl)) {
            curUrl = url;
            return;

        }

        if (!curUrl.startsWith("http://")) {
            curUrl = url;
            return;
        }

        urlStack.addLast(curUrl);

        curUrl = url;
        return;

    }
}
