/*
 * Dialog fragment that takes its url from the arguments and loads it into a WebView. The share
 * button draws mContentWrapper into a bitmap and hands it to ShareUtils for WeChat Moments.
 */
package com.gallabex.me.ui.learningcontent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.ShareUtils;

import java.util.HashMap;

/**
 * Share dialog opened by a web page's shareImage call: shows the page (or image) at the given url
 * and shares a snapshot of it to WeChat Moments. A completed share closes the dialog.
 */
public class ShareWebViewFragment extends DialogFragment {
    WebView mWebView;
    FrameLayout mContentWrapper;
    TextView mShareText;
    LinearLayout mPengyouquan;

    /**
     * The url is stored in the arguments bundle, which the fragment keeps when it is recreated,
     * and onCreateView reads it from there.
     */
    public static ShareWebViewFragment newInstance(String url) {
        ShareWebViewFragment fragment = new ShareWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog gets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.share_web_view_fragment, container, false);
        ButterKnife.bind(this, view);
        // A plain WebViewClient keeps link loads inside this WebView instead of passing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    public void onResume() {
        // The size is set in onResume, when the dialog window exists: full screen width, and
        // screen height less the status bar.
        getDialog().getWindow().setLayout(DisplayAdapter.getWidthPixels(),
                DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
        super.onResume();
    }

    public void weixin(View v) {
        // The snapshot has the wrapper's current size, so it needs a laid-out wrapper, because
        // createBitmap rejects a zero width or height. RGB_565 uses two bytes per pixel and no
        // alpha; for example, 1080 by 1700 pixels takes about 3.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(mContentWrapper.getWidth(), mContentWrapper.getHeight(),
                Bitmap.Config.RGB_565);
        mContentWrapper.draw(new Canvas(bitmap));
        ShareSdkParams params = new ShareSdkParams();
        params.setImageBmp(bitmap);
        ShareUtils.shareImage(WechatMoments.NAME, params, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only completion closes the dialog; onError and onCancel leave it open so the
                // user can try again.
                dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }
}
