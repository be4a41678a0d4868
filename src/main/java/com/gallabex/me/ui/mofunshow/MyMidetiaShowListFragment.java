/*
 * Shows the signed-in user's show list in a WebView, reloading it on every resume, and sends each
 * link tapped in the page to a native activity instead of navigating.
 */
package com.gallabex.me.ui.mofunshow;

import android.content.Intent;
import android.webkit.WebView;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.ui.WebViewFragment;
import com.gallabex.me.util.ExceptionUtil;
import com.midetia.utils.UrlUtil;

import java.io.Serializable;

public class MyMidetiaShowListFragment extends WebViewFragment {

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // Without authorization the page is blanked and the no-auth exception is passed to the
        // shared handler instead of loading.
        if (!Personalization.get().getSelfInfoProvider().isAuthorized()) {
            webView.loadUrl("about:blank");
            ExceptionUtil.handleException(getActivity(), new MEAuthHttp.MENoAuthInfoException());
        } else {
            UserAuthInfo info = Personalization.get().getUserAuthInfo();
            // The query carries the user id, the app version as android_ followed by versionName,
            // and the token; each parameter is prefixed with & and appended directly to the
            // configured URL.
            String urlParams = "&user_id=" + info.getId() + "&v=android_" + MEApplication.getPackageInfo().versionName + "&token=" + info.getToken();
            webView.loadUrl(AppConfig.getMyMidetiaShowUrl() + urlParams);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();

        webView.setWebViewClient(new DefaultWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing mdl=mofunshow_detail open the detail screen with msg_id parsed
                // as an Integer from the link once the js-call: prefix is removed; every other
                // link opens in MidetiaWebAllInOne, also with that prefix removed.
                if (url != null && url.contains("mdl=mofunshow_detail")) {
                    Intent intent = new Intent(getActivity(), MidetiaShowDetail.class);
                    String newUrl = url.replace("js-call:", "");
                    intent.putExtra("msg_id", (Serializable) UrlUtil.decodeUrlParams(newUrl).getValue("msg_id", Integer.class));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MidetiaWebAllInOne.class);
                    String newUrl = url.replace("js-call:", "");
                    intent.putExtra("url", newUrl);
                    startActivity(intent);
                }
                // Returning true stops the WebView from loading the link itself, so the page stays
                // on the list URL.
                return true;
            }
        });
    }
}
