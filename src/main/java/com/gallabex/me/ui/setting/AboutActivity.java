/*
 * Shows an about page in a WebView. It inflates the layout and binds the view, then shows a
 * loading dialog. It turns off zoom, turns on the wide viewport and loads a fixed URL. A
 * WebViewClient, installed after loadUrl is called, closes the dialog once the page finishes.
 */
package com.gallabex.me.ui.setting;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;

public class AboutActivity extends ActionBarBaseActivity {

    @BindView(R.id.setting_about_webView)
    WebView setting_about_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);
        // Must follow setContentView, because binding looks up the WebView in the inflated layout;
        // the field is null until this runs.
        ButterKnife.bind(this);
        setTitle(R.string.settings_title_aboutus);
        // The dialog stays open until onPageFinished below calls hideLoadingDialog.
        showLoadingDialog();
        //设置WebView属性，禁止缩放并使用宽视口
        setting_about_webView.getSettings().setSupportZoom(false);
        setting_about_webView.getSettings().setBuiltInZoomControls(false);
        setting_about_webView.getSettings().setUseWideViewPort(true);
        setting_about_webView.loadUrl("http://www.app-about.example/index.php?act=app&mdl=about");
        // 设置Web视图
        setting_about_webView.setWebChromeClient(new WebChromeClient());
        setting_about_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened before the URL was loaded.
                hideLoadingDialog();
            }
        });
    }
}
