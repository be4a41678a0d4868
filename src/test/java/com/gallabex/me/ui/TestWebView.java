package com.gallabex.me.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallabex.me.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone's WebView does and Robolectric's doesn't (a shadow, in robolectric.properties): it reads
 * the page it was told to load from the server (or the app's assets), and once loaded tells the
 * WebViewClient (onPageStarted, onPageFinished) and the chrome client (onProgressChanged, onReceivedTitle
 * with the page's title, which getTitle answers); a javascript: URL runs in the page and leaves the page's
 * URL as it was; a call name.method(literal args) runs the method of the JavaScript interface the app added
 * under that name (other scripts, which need the page's DOM, do nothing). A tap on a link hands the link to
 * the view's WebViewClient (shouldOverrideUrlLoading), and a javascript: link runs.
 */
@Implements(WebView.class)
public class TestWebView extends ShadowWebView {
    private static final Pattern CALL = Pattern.compile("javascript:(?:window\\.)?(\\w+)\\.(\\w+)\\(((?:\\s*(?:'[^']*'|\"[^\"]*\"|-?[\\d.]+|true|false)\\s*,?)*)\\);?");
    private static final Pattern ARG = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(-?[\\d.]+|true|false)");

    @RealObject
    private WebView real;
    private String title;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            run(url);
            return;
        }
        super.loadUrl(url, headers);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Matcher m = Pattern.compile("<title>([^<]*)</title>").matcher(html(url));
                title = m.find() ? unescape(m.group(1)) : url;
            } catch (Exception e) {
                title = url;
            }
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            if (client != null) client.onPageStarted(real, url, null);
            if (chrome != null) chrome.onProgressChanged(real, 100);
            if (chrome != null) chrome.onReceivedTitle(real, title);
            if (client != null) client.onPageFinished(real, url);
        });
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }

    /** Runs a call of an added JavaScript interface's method with literal arguments. */
    private void run(String script) {
        Matcher m = CALL.matcher(script.trim());
        Object bridge = m.matches() ? getJavascriptInterface(m.group(1)) : null;
        if (bridge == null) return;
        List<String> args = new ArrayList<>();
        for (Matcher a = ARG.matcher(m.group(3)); a.find(); ) {
            args.add(a.group(1) != null ? a.group(1) : a.group(2) != null ? a.group(2) : a.group(3));
        }
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(m.group(2)) || method.getParameterCount() != args.size()
                    || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                Class<?> t = method.getParameterTypes()[i];
                String v = args.get(i);
                values[i] = t == int.class ? (Object) (int) Double.parseDouble(v) : t == long.class ? (Object) (long) Double.parseDouble(v)
                        : t == double.class ? (Object) Double.parseDouble(v) : t == boolean.class ? (Object) Boolean.parseBoolean(v) : v;
            }
            try {
                method.invoke(bridge, values);
            } catch (Exception e) {
                throw new IllegalStateException(script, e);
            }
            return;
        }
    }

    /** The texts of the links on the page the view last loaded. */
    public static List<String> links(WebView view) throws Exception {
        List<String> l = new ArrayList<>();
        for (String[] a : anchors(view)) {
            l.add(a[1]);
        }
        return l;
    }

    /** What the page the view last loaded shows, in order: each link as link "text", each other text as text "text". */
    public static List<String> shown(WebView view) throws Exception {
        String html = html(shadowOf(view).getLastLoadedUrl()).replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", "");
        List<String> l = new ArrayList<>();
        Matcher m = Pattern.compile("<a href=\"[^\"]*\">([^<]*)</a>|>([^<]*[^<\\s][^<]*)(?=<)").matcher(html);
        while (m.find()) {
            l.add(m.group(1) != null ? "link \"" + unescape(m.group(1)) + "\"" : "text \"" + unescape(m.group(2).trim()) + "\"");
        }
        return l;
    }

    /** Taps the first link whose text contains text. */
    public static void tap(AppDriver app, WebView view, String text) throws Exception {
        for (String[] a : anchors(view)) {
            if (a[1].contains(text)) {
                if (a[0].startsWith("javascript:")) {
                    view.loadUrl(a[0]);
                } else {
                    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, a[0]);
                }
                app.pump();
                return;
            }
        }
        throw new AssertionError("no link " + text + " on " + shadowOf(view).getLastLoadedUrl() + ": " + links(view));
    }

    private static List<String[]> anchors(WebView view) throws Exception {
        String html = html(shadowOf(view).getLastLoadedUrl());
        List<String[]> l = new ArrayList<>();
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html);
        while (m.find()) {
            l.add(new String[]{unescape(m.group(1)), unescape(m.group(2))});
        }
        return l;
    }

    private static String html(String url) throws Exception {
        String asset = "file:///android_asset/";
        InputStream in;
        if (url.startsWith(asset)) {
            in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(asset.length()));
        } else {
            URLConnection c = new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            in = c.getInputStream();
        }
        try (InputStream i = in) {
            return new Scanner(i, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
