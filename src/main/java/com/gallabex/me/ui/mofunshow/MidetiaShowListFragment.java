/*
 * Web list page used as a tab. It loads its "url" argument into the inherited webView and opens
 * every link the page tries to follow in a new activity instead of in place. On resume it swaps
 * the current URL's host for the API host and resets the token and user_id parameters to the
 * signed-in user's values, unless isRefreshRank rules that out. refresh reloads whatever mUrl last
 * held.
 */
package com.gallabex.me.ui.mofunshow;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.WebViewFragment;
import com.midetia.utils.HashMapExt;
import com.midetia.utils.UrlUtil;
import com.telrotro.net.HttpClient;

import hugo.weaving.DebugLog;

import java.io.Serializable;

public class MidetiaShowListFragment extends WebViewFragment{
    /**
     * Holds the last URL loaded or rewritten; it stays null if initWebView finds no arguments and
     * nothing has been resumed.
     */
    private String mUrl;

    @Override
    public void onLoading() {

    }

    @Override
    protected void initWebView() {
        super.initWebView();
        webView.setWebViewClient(new DefaultWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Detail links open MidetiaShowDetail with msg_id parsed from the URL after the
                // "js-call:" prefix is removed; any other URL opens MidetiaWebAllInOne. Returning
                // true stops the webView from loading the URL itself.
                if (url != null && url.contains("mdl=mofunshow_detail")) {
                    Intent intent = new Intent(getActivity(), MidetiaShowDetail.class);

                    HashMapExt params = UrlUtil.decodeUrlParams(url.replace("js-call:", ""));
                    intent.putExtra("msg_id", (Serializable) params.getValue("msg_id", Integer.class));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MidetiaWebAllInOne.class);
                    intent.putExtra("url", url.replace("js-call:", ""));
                    startActivity(intent);
                }
                return true;
            }
        });

        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            webView.loadUrl(mUrl);
        }
    }

    @Override
    @DebugLog
    public void onResume() {
        super.onResume();

        // Returns early until a page has loaded, so the rewrite below applies only to a URL
        // already shown.
        if (webView == null) return;
        if (webView.getUrl() == null) return;

            mUrl = webView.getUrl();


            Uri uri = Uri.parse(mUrl);
            HashMapExt params = UrlUtil.decodeUrlParams(mUrl);

            UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();

            String oldtoken = params.getValue("token", String.class);

            if (isRefreshRank(userAuthInfo, oldtoken))
                return;

            params.put("token", userAuthInfo != null ? userAuthInfo.getToken() : "");
            params.put("user_id", userAuthInfo != null ? userAuthInfo.getId() : "");

            // Encodes params against a placeholder base and strips the base, leaving just the
            // encoded key=value query string.
            String newParamUrl = HttpClient.getUrlWithQueryString(true, "http://localhost/", params.toRequestParams()).replace("http://localhost/?", "");
            // Both the host and the old query are swapped by string replacement on the whole URL;
            // a URL with no query gets the new one through Uri.Builder.
            mUrl = mUrl.replace(uri.getHost(), Uri.parse(AppConfig.getApiHost()).getHost());
            if (uri.getQuery() != null)
                mUrl = mUrl.replace(uri.getQuery(), newParamUrl);
            else
                mUrl = Uri.parse(mUrl).buildUpon().encodedQuery(newParamUrl).build().toString();

            webView.loadUrl(mUrl);
    }


    /**
     * True, which skips the reload, only when a user exists and either both tokens count as empty
     * (null, "null" or "") or the two are equal; with no user it is false, so the page reloads
     * with blank token and user_id.
     */
    private boolean isRefreshRank(UserAuthInfo userAuthInfo, String oldtoken) {
        boolean isRefresh = userAuthInfo != null &&
                ((oldtoken == null || "null".equals(oldtoken) || oldtoken.length() <= 0) &&
                        (userAuthInfo.getToken() == null || userAuthInfo.getToken().equals("null") || userAuthInfo.getToken().length() <= 0) || TextUtils.equals(userAuthInfo.getToken(), oldtoken));


        return isRefresh;
    }

    public void refresh(){
        // Does nothing before any URL is known or once the webView is gone.
        if (!TextUtils.isEmpty(mUrl) && webView != null) {
            webView.loadUrl(mUrl);
        }
    }
}
