/*
 * Shows a web page inside a fragment, with the user's token, user id, app version and a language
 * code appended to its URL as query parameters. The URL comes from setUrl or the "url" argument,
 * and doUrl loads it into the bound WebView when data binding starts. initWebView runs at layout
 * init and sets up JavaScript, native confirm dialogs and link routing before that first load. No
 * link tap ever navigates inside this view: js-call links with JSON go to JsCallUtil and other
 * links open WebViewActivity. The inner client swaps the WebView for a tap-to-reload empty view on
 * errors and drives the loading dialog.
 */
package com.gallabex.me.ui.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class DActivityFragment extends BaseFragment {

    /**
     * Argument key that doUrl reads; when the arguments contain it, its value replaces whatever
     * setUrl stored.
     */
    public final static String KEY_URL = "url";
    private String Url;

    @BindView(R.id.empty_view_indicator)
    protected ImageView mEmptyViewIndicator;

    @BindView(R.id.empty_view)
    protected View mEmptyView;

    @BindView(R.id.mWebView)
    protected WebView webView;
    protected View viewRoot;

    /**
     * Only the value held when doUrl runs is used, and a "url" argument still overrides it.
     */
    public void setUrl(String url) {
        this.Url = url;
    }




    @Override
    protected void onFragmentLayoutInit() {
        // Views are bound again here so that the fields are set before initWebView reads them.
        ButterKnife.bind(this, getFragmentViewRoot());
        initWebView();
        // The empty view stays hidden until DefaultWebViewClient.onReceivedError shows it.
        mEmptyView.setVisibility(View.GONE);

    }

    @Override
    protected void onFragmentDataBind() {
        doUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the web view container; the bound fields come from this layout.
        setContentView(R.layout.webview_container);
        ButterKnife.bind(this, getFragmentViewRoot());


        return getFragmentViewRoot();
    }




    public void doUrl() {
        if (getArguments() != null && getArguments().containsKey(KEY_URL))
            Url = getArguments().getString(KEY_URL);
        // UK and US English both collapse to "en"; any other country string is passed through
        // unchanged as the lang parameter.
        String country = MEApplication.get().getCountry();
        if (country.equals("en-UK") || country.equals("en-US")) {
            country = "en";
        }
        // A null or empty URL loads nothing and only shows a toast.
        if (!TextUtils.isEmpty(Url)) {
            String s;
            // A URL that already has a query gets the extra parameters after '&', otherwise after
            // '?'. Example: "page?a=1" becomes
            // "page?a=1&token=…&user_id=…&v=android_<versionName>&lang=en", while "page" becomes
            // "page?token=…&user_id=…".
            if (Url.contains("?"))
                s = Url + "&token=" + Personalization.get().getUserAuthInfo().getToken() + "&user_id=" + Personalization.get().getUserAuthInfo().getId() + "&v=android_" + MEApplication.getPackageInfo().versionName + "&lang=" + country;
            else
                s = Url + "?token=" + Personalization.get().getUserAuthInfo().getToken() + "&user_id=" + Personalization.get().getUserAuthInfo().getId() + "&v=android_" + MEApplication.getPackageInfo().versionName + "&lang=" + country;
            webView.loadUrl(s);
            // The WebView is handed to Bugly's crash reporter for JavaScript monitoring after the
            // load has been requested.
            CrashReport.setJavascriptMonitor(webView, false);
        } else ToastUtils.show(getString(R.string.empty_url), Toast.LENGTH_SHORT);
    }

    /**
     * Called by DefaultWebViewClient on every page start.
     */
    public void onLoading() {
        showLoadingDialog();
    }

    /**
     * Called by DefaultWebViewClient on every page finish.
     */
    public void onLoadComplete() {
        hideLoadingDialog();
    }

    protected void initWebView() {

        // JavaScript is on; the page's confirm() calls are answered by the chrome client below and
        // its js-call links by the WebViewClient.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebChromeClient(new WebChromeClient() {


            // Returning true tells the WebView the dialog is handled here, so the JsResult has to
            // be settled by one of the two buttons; setCancelable(false) keeps back or outside
            // taps from closing the dialog without settling it.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.setCancelable(false);
                b.create();

                b.show();
                return true;
            }
        });
        // Clears the cache, disk files included, each time the WebView is set up.
        webView.clearCache(true);
        webView.setWebViewClient(new DefaultWebViewClient() {

            // Always returns true, so the WebView itself never follows a link. A "js-call:{…}" URL
            // goes to JsCallUtil; if that returns false, the block below opens the original URL,
            // prefix included, in WebViewActivity.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                boolean handle = false;
                if (url != null && url.contains("js-call:")) {
                    // replace removes every "js-call:" in the string, not only a leading one.
                    String jsonStr = url.replace("js-call:", "");
                    if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
                        handle = JsCallUtil.handleJsCall(jsonStr, getActivity());
                    } else {
                        // A js-call value without JSON braces is treated as an address and opened
                        // with the prefix removed.
                        Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                        mIntent.putExtra("url", url.replace("js-call:", ""));
                        startActivity(mIntent);
                        handle = true;
                    }
                }
                if (!handle) {
                    // Any other link opens in a separate WebViewActivity
                    Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                    mIntent.putExtra("url", url);
                    startActivity(mIntent);
                }
                return true;
            }
        });
    }

    /**
     * Tracks a load error so that later page starts keep the empty view in place until the user
     * taps it.
     */
    public class DefaultWebViewClient extends WebViewClient {

        /**
         * Set by onReceivedError and cleared only by a tap on the empty view.
         */
        boolean isInErrorState = false;


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isInErrorState = true;
            // Shows the no-service image in place of the page and makes the whole empty view a
            // retry target.
            mEmptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mEmptyViewIndicator.setImageResource(R.drawable.no_service);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the reload so that the reload's onPageStarted
                    // shows the WebView again.
                    isInErrorState = false;
                    webView.reload();
                }
            });

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onLoadComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


            // While in error state, any page start keeps the WebView hidden and the empty view
            // shown.
            if (!isInErrorState) {
                mEmptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            onLoading();

            super.onPageStarted(view, url, favicon);
        }
    }

}
