/*
 * Hosts a WebView with a loading mask and with an empty view for failures. onCreateView inflates
 * the layout once and returns the same root on later calls. initWebView sets JavaScript, zoom and
 * viewport options and answers page confirm() calls with a native dialog. DefaultWebViewClient
 * switches between the web view and the empty view. Its error flag keeps the page hidden after a
 * failure until the user taps the empty view to reload.
 */
package com.gallabex.me.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.widget.RecordingMask;

public class WebViewFragment extends Fragment {

    @BindView(R.id.empty_view)
    protected View mEmptyView;

    @BindView(R.id.empty_view_indicator)
    protected ImageView mEmptyViewIndicator;

    @BindView(R.id.webView)
    protected WebView webView;
    protected View viewRoot;
    protected RecordingMask.LoadingMask loadingMask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached root is reused; it is first removed from its old parent, because a view that
        // still has a parent cannot be added to another.
        if (viewRoot != null) {
            ViewGroup p = (ViewGroup)viewRoot.getParent();
            if (p != null) {
                p.removeView(viewRoot);
            }

            return viewRoot;
        }

        // The layout root must be a RelativeLayout, since it is cast to one for the loading mask
        // below.
        viewRoot = inflater.inflate(R.layout.webview_container, null);
        ButterKnife.bind(this, viewRoot);
        loadingMask = new RecordingMask.LoadingMask(getActivity());
        loadingMask.attachTo((RelativeLayout)viewRoot);
        initWebView();
        // The empty view starts hidden and is shown only by the web view client on an error.
        mEmptyView.setVisibility(View.GONE);
        return viewRoot;
    }

    public void onLoading() {
        boolean b = getActivity() instanceof ActionBarBaseActivity;
    }

    public void onLoadComplete() {
        boolean b = getActivity() instanceof ActionBarBaseActivity;
    }

    protected void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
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
                // Not cancelable, so the dialog closes only through one of its two buttons and the
                // result is always answered.
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }
        });
    }

    public class DefaultWebViewClient extends WebViewClient {
        boolean isInErrorState = false;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isInErrorState = true;
            mEmptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mEmptyViewIndicator.setImageResource(R.drawable.no_service);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared first so that onPageStarted for the reload shows the web
                    // view again; if the reload fails, onReceivedError sets it back.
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

            // Example: after an error the flag is true, so any page that starts keeps the empty
            // view; after the tap it is false and the web view is shown.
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
