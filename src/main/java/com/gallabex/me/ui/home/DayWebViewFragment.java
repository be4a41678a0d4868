/*
 * Shows a full-screen dialog with no title that loads the web page passed under the "url"
 * argument. Before loading, it appends the user's token, user id, app version and language as
 * query parameters. Page scripts can reach a "share" object that dismisses the dialog or logs
 * analytics events. Links containing "js-call:" go either to JsCallUtil or to a new
 * WebViewActivity, and other links get the default WebView handling. Downloads open through an
 * external ACTION_VIEW intent, and currentUrl follows the most recent navigation or finished page.
 */
package com.gallabex.me.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.dispatcher.DispatcherAnalysis;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class DayWebViewFragment extends DialogFragment {

    FrameLayout mContentWrapper;
    WebView mWebView;
    LinearLayout mClose;
    /**
     * Holds the argument URL after doUrl appends the query parameters; currentUrl starts equal to
     * it and is overwritten by later navigations.
     */
    private String urlAll;
    private String currentUrl;
    View view;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The string is stored under the "url" key, which doUrl reads back, so the parameter is
     * treated as a URL despite its name.
     */
    public static DayWebViewFragment newInstance(String title) {
        DayWebViewFragment fragment = new DayWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window feature is requested before super, because super attaches the view to the
        // dialog and requestFeature fails once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Applied after super so the dialog fills the screen with a transparent background instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.day_web_view, container, false);
        // ButterKnife assigns mWebView and the other view fields from the inflated layout, and
        // every WebView call below depends on that.
        ButterKnife.bind(this, view);
        ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        // Page scripts can call the annotated methods of JavaScriptInterfaceShareJS through the
        // global name "share".
        mWebView.addJavascriptInterface(new JavaScriptInterfaceShareJS(getActivity()), "share");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new DefaultWebViewClient());
        mWebView.setWebChromeClient(new DefaultWebChromeClient());
        mWebView.setDownloadListener(new DefaultDownLoadListener());
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Runs after the clients are installed, so the first load already goes through
        // DefaultWebViewClient.
        doUrl();
        return view;
    }

    public void doUrl() {
        urlAll = getArguments().getString("url");
        String country = MEApplication.get().getCountry();
        // Only "en-UK" and "en-US" collapse to "en"; other codes pass through unchanged as the
        // lang value.
        if (country.equals("en-UK") || country.equals("en-US")) {
            country = "en";
        }

        if (!TextUtils.isEmpty(urlAll)) {
            if (urlAll.contains("?")) {
                urlAll += "&token="
                        + Personalization.get().getUserAuthInfo().getToken()
                        + "&user_id="
                        + Personalization.get().getUserAuthInfo().getId()
                        + "&v=android_"
                        + MEApplication.getPackageInfo().versionName
                        + "&lang="
                        + country;
            } else {
                urlAll += "?token="
                        + Personalization.get().getUserAuthInfo().getToken()
                        + "&user_id="
                        + Personalization.get().getUserAuthInfo().getId()
                        + "&v=android_"
                        + MEApplication.getPackageInfo().versionName
                        + "&lang=" + country;
            }
            currentUrl = urlAll;
            mWebView.loadUrl(urlAll);
            // The JavaScript monitor is set with false here, and onProgressChanged sets it again
            // with true on each progress update.
            CrashReport.setJavascriptMonitor(mWebView, false);
        } else {
            // A null or empty URL loads nothing and only shows a toast.
            ToastUtils.show(getString(R.string.empty_url), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Logs the close event before dismissing; the script-side close below dismisses without
     * logging.
     */
    public void close() {
        AppEvent.onEvent("homepage_popup_close_clicks_10_2_6");
        dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public class JavaScriptInterfaceShareJS {
        Context mContext;

        public JavaScriptInterfaceShareJS(Context mContext) {
            this.mContext = mContext;
        }

        /*关闭页面*/
        @JavascriptInterface
        public void close() {
            // Invoked from page script as share.close().
            dismiss();
        }

        @JavascriptInterface
        public void onEvent(String event) {
            // Forwards whatever event name the page passes straight to AppEvent.
            AppEvent.onEvent(event);
        }
    }

    class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;

            // Returning true stops the WebView from loading the URL itself, so each branch that
            // handles the link sets handled to true.
            if (url.contains("js-call:")) {
                String actionJSonStr = DispatcherAnalysis.getActionJSonStr(url);
                try {
                    // When an action JSON is extracted, JsCallUtil's result decides whether the
                    // link counts as handled.
                    if (!TextUtils.isEmpty(actionJSonStr)) {
                        handled = JsCallUtil.handleJsCall(actionJSonStr, getActivity());
                    } else {
                        String newUrl = url.replace("js-call:", "");
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        currentUrl = newUrl;
                        intent.putExtra("url", newUrl);
                        startActivity(intent);
                        handled = true;
                    }
                } catch (Exception e) {
                    // An exception leaves handled false, so the URL falls through to the default
                    // handling below.
                    e.printStackTrace();
                }
            }

            // Unhandled URLs are recorded as current and passed to the base WebViewClient, which
            // lets the WebView load them.
            if (!handled) {
                currentUrl = url;
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Updating currentUrl here also records the final URL after redirects.
            currentUrl = url;
        }
    }

    class DefaultWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Called on every progress change, so the monitor is set again many times during a
            // single load.
            CrashReport.setJavascriptMonitor(mWebView, true);
            super.onProgressChanged(view, newProgress);
        }

    }

    private class DefaultDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(
                String url,
                String userAgent,
                String contentDisposition,
                String mimetype,
                long contentLength) {
            // Logs an event, then hands the download URL to whatever app handles ACTION_VIEW for
            // it.
            AppEvent.onEvent("learning_path_tab_clicks_10_2_6");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
