package com.gallabex.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.dispatcher.DispatcherAnalysis;
import com.gallabex.me.ui.learningcontent.ShareWebViewFragment;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewWebShareFragment;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.ui.webview.JavaScriptInterfaceShareJS;
import com.gallabex.me.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class NoTitleWebViewActivity extends ActionBarBaseActivity {
  public static final String KEY_TITLE = "Title";
  public static final String KEY_URL = "url";
  public static final String ADD_MSG="ADD_MSG";
  WebView mWebView;
  FrameLayout mContentWrapper;
  WebView webView;
  private String Url;
  Activity activity;
  private  String urlAll;
  private CloseRecevicer mRecevicer;
  Menu optionMenu;
  CommonShareParamsEx shareInfo;
  NewWebShareFragment shareFragment = new NewWebShareFragment();
  FrameLayout mToolbar;
  FrameLayout mBgFragment;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    supportRequestWindowFeature(9);
    StatusBarUtil.setTranslucent(this, 128);
    setContentView(R.layout.notitle_web_view);
    ButterKnife.bind(this);
    getSupportActionBar().hide();

     webView = (WebView) findViewById(R.id.web_view);
    shareInfo = new CommonShareParamsEx();

    webView.getSettings().setJavaScriptEnabled(true); // 支持js
    webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
    String cache = getApplicationContext().getCacheDir().getAbsolutePath();
    webView.getSettings().setAppCachePath(cache);
    webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
    webView.getSettings().setAppCacheEnabled(true);  //设置缓存，运用H5缓存
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许 js 自动打开窗口
    webView.addJavascriptInterface(new JavaScriptInterfaceShareJS(shareInfo,this,new ShareListener()),"share");
    webView.setWebViewClient(new DefaultWebViewClient());
    webView.setWebChromeClient(new DefaultWebChromeClient());
    webView.setDownloadListener(new DefaultDownLoadListener());

    activity = this;
    showLoadingAnim();
    setLoadingCancelable(true);
    int height = DisplayAdapter.getStatusBarHeight();
    FrameLayout.LayoutParams toolbarLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mToolbar.setLayoutParams(toolbarLp);
    mBgFragment.setAlpha(0.0f);
    // 背景高度覆盖状态栏与工具栏
    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(DisplayAdapter.getWidthPixels(),height + DisplayAdapter.getViewMeasuredHeight(mToolbar));

    mBgFragment.setLayoutParams(lp1);
    doUrl();
    doClick();
    initRecevicer();
    if (AppConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if(!TextUtils.isEmpty(webView.getUrl())&&webView.getUrl().contains("is_refresh=1")){
      webView.reload();

    }
  }

  public void doUrl() {
    if (!"mofunshowwebview".equals(getIntent().getScheme())
            || getIntent().getData() == null
            || !getIntent().getAction().equals("android.intent.action.VIEW")) {
      Url=getIntent().getStringExtra(KEY_URL);

    }else {

      Url = getIntent().getData().toString().replace("mofunshowwebview://", AppConfig.getApiHost());
    }
    String lang= MEApplication.get().getCountry();
    if(lang.equals("en-UK")||lang.equals("en-US")){
      lang="en";
    }
    urlAll = Url;
    if (!TextUtils.isEmpty(Url)) {
      // 附加用户凭证、版本与语言参数
      if (Url.contains("?")) {
        urlAll = Url + "&token=" + Personalization.get().getUserAuthInfo().getToken() + "&user_id=" + Personalization.get().getUserAuthInfo().getId()+"&v=android_"+ MEApplication.getPackageInfo().versionName+"&lang="+lang;
      } else {
        urlAll = Url + "?token=" + Personalization.get().getUserAuthInfo().getToken() + "&user_id=" + Personalization.get().getUserAuthInfo().getId()+"&v=android_"+MEApplication.getPackageInfo().versionName+"&lang="+lang;
      }
      if(getIntent().getLongExtra(ADD_MSG,0)!=0){
        urlAll+="&msg_id="+getIntent().getLongExtra(ADD_MSG,0);
      }
      currentUrl=urlAll;
      webView.loadUrl(currentUrl);
      CrashReport.setJavascriptMonitor(webView, false);
    } else {
      ToastUtils.show(getString(R.string.empty_url), Toast.LENGTH_SHORT);
    }
  }



  @Override public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    return item.getItemId() == 0;
  }

  private String currentUrl;

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if(shareFragment.is_show){
        return false;
      }
      if (webView != null && webView.canGoBack()) {
        webView.goBack();

      } else {
        finish();
      }


    }
    return false;
  }



  @Override protected void onDestroy() {
    if (null != webView) {
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
      try {
        if (webView.getParent() instanceof ViewGroup) {
          ((ViewGroup) webView.getParent()).removeAllViews();
        }
        webView.removeAllViews();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        webView.loadUrl("http://localhost/");
      }
      webView.destroy();
      webView = null;
    }
    if(mRecevicer!=null){
      unregisterReceiver(mRecevicer);
      mRecevicer=null;
    }
    super.onDestroy();
  }

  public void close(){
     sendBroadcast(new Intent("com.gallabex.me.closeativity"));
    sendBroadcast(new Intent("com.gallabex.me.switchtab"));
    finish();
  }
  private void initRecevicer(){
    mRecevicer=new CloseRecevicer();
    IntentFilter filter=new IntentFilter("com.gallabex.me.study4course.close");
    registerReceiver(mRecevicer,filter);
  }

  public static void start(Context activity, String url, String title) {
    Intent intent = new Intent(activity, NoTitleWebViewActivity.class);
    intent.putExtra(KEY_URL, url);

    intent.putExtra(KEY_TITLE, title);
    activity.startActivity(intent);
  }
  private void doClick() {
  }

  class DefaultWebViewClient extends WebViewClient {



    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean isDispatch = url.contains("js-call:");
      boolean b = false;
      if (isDispatch) {
        String js = DispatcherAnalysis.getActionJSonStr(url);
        try {
          if (!TextUtils.isEmpty(js)) {
            DispatcherActivityUtils.startActivityForData(NoTitleWebViewActivity.this, js);
          } else {
            String domain = url.replace("js-call:", "");
            Intent intent = new Intent(NoTitleWebViewActivity.this, WebViewActivity.class);
            currentUrl = domain;
            intent.putExtra(KEY_URL, domain);
            startActivity(intent);
          }
          b = true;
        } catch (Exception e) {
          e.printStackTrace();
          b = false;
        }
      } else if (url.contains("mofunshow://")) {
        b = true;
        DispatcherActivityUtils.startActivityForData(NoTitleWebViewActivity.this, url);
        return b;
      }
      if (!b) {
        supportInvalidateOptionsMenu();
        currentUrl = url;

        return super.shouldOverrideUrlLoading(view, url);
      }

      return b;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      showLoadingAnim();
      super.onPageStarted(view, url, favicon);
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      currentUrl = url;
      hideLoadingAnim();
    }
  }

  class DefaultWebChromeClient extends WebChromeClient {
    @Override public void onProgressChanged(WebView view, int newProgress) {

      CrashReport.setJavascriptMonitor(webView, true);
      super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      return super.onJsAlert(view, url, message, result);
    }

  }
  private class DefaultDownLoadListener implements DownloadListener {
    @Override public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                          String mimetype, long contentLength) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);
    }
  }
  public class ShareListener implements JavaScriptInterfaceShareJS.ShareListener {
    @Override
    public void onPayShow(String price) {

    }

    @Override
    public void onShareImage(String path) {
      ShareWebViewFragment.newInstance(path).show(getSupportFragmentManager(), "sign_share");

    }

    @Override
    public void onShare(CommonShareParamsEx info) {

    }
  }
}
