/*
 * Hosts a web page in a WebView and connects it to native features. The page URL comes from the
 * launching intent and gets the user's token, id, app version and language appended before
 * loading. Pages call back in two ways: through js-call: URLs caught in DefaultWebViewClient
 * (start or stop recording, membership share, other dispatched actions), and through a JavaScript
 * object named share, whose listener opens share panels and a payment dialog. Recording uses
 * MP3Recorder plus a timer thread that posts to anim_handler to stop at the time limit. The
 * stopped file is uploaded and its URL is passed to the page's success callback. record_state is
 * shared by the UI thread and the timer thread, and onDestroy releases handlers, recorder, WebView
 * and receivers in turn.
 */
package com.gallabex.me.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.vip.RedFetchMessage;
import com.gallabex.me.dto.vip.RedShareMessage;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.dispatcher.DispatcherAnalysis;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.ui.learningcontent.ShareWebViewFragment;
import com.gallabex.me.ui.learningcontent.card.WechatCardVIP;
import com.gallabex.me.ui.pay.PayDialog;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewWebShareFragment;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.ui.vip.RedBackDialog;
import com.gallabex.me.ui.vip.ShareVIPDialog;
import com.gallabex.me.ui.webview.JavaScriptInterfaceShareJS;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class WebViewActivity extends ActionBarBaseActivity {

    private static final String TAG = "WebViewActivity";

    FrameLayout mRootView;
    FrameLayout mSettingReturnView;
    FrameLayout mWatchWrapper;
    FrameLayout mShareView;
    TextView mWebTitle;
    /**
     * One instance is reused for the whole activity; its is_show flag decides whether the share
     * button and the back key open the panel or close it.
     */
    NewWebShareFragment shareFragment = new NewWebShareFragment();
    WebView webView;
    /**
     * Handed to the share JavaScript interface in onCreate, so the interface and this activity
     * work on the same object.
     */
    CommonShareParamsEx shareInfo;

    @BindView(R.id.iv_wechat_recevicer)
    ImageView mAddWechatBt;
    @BindView(R.id.wx_card_vip)
    WechatCardVIP mWechatCard;


    public static final String KEY_URL = "url";
    /**
     * Raw page address taken from the intent, before the token and other query parameters are
     * appended in doUrl.
     */
    private String Url;
    Menu optionMenu;
    Date startRecTime;
    /**
     * Last known page address, set by the WebView client on each navigation; onCreateOptionsMenu
     * reads it to decide whether the share button shows.
     */
    private String currentUrl;
    private UserInfo mUserInfo;


    public static final String KEY_TITLE = "Title";
    private Rect recordBtnRect;
    private PayDialog payDialog;

    private String out_trad_no;
    MP3Recorder mp3Recorder;
    /**
     * Millisecond time taken just before the recorder starts; stopRecordVoice compares against it
     * to catch stops under one second.
     */
    long recStartTime = 0;
    boolean isAborting = false;
    private boolean isApplyAbort;

    String startSuccessCallBackString;
    String stopErrorFunctionString;
    String stopSuccessCallBackString;

    Activity activity;

    private double voice_value = 0.0;

    /**
     * Volatile because the timer thread reads it in its loop condition while the UI thread changes
     * it. Any value other than RECORD_ING ends that loop.
     */
    private volatile int record_state = 1;


    private final static int RECORD_NO = 1; //不在录音
    private final static int RECORD_ING = 2; //正在录音
    private final static int RECODE_ED = 3; //完成录音
    private float record_time = 0.0f; //录音的时间
    private final static int MAX_RECORD_DURATION = 10*60; //最长录音时长（秒），超时后停止录音
    /**
     * Set from the page's is_temp value; a value of 1 makes the upload use the temporary flag.
     */
    int uploadTemp = 0;
    /**
     * JSON text passed to the page's start callback once the recorder reports it has started.
     */
    String okString = "{\"result\":\"ok\"}";
    /**
     * Intent extra holding a message id; any non-zero value is appended to the page URL as msg_id.
     */
    public static final String ADD_MSG = "ADD_MSG";
    private String urlAll;


    /**
     * Configures the WebView before anything loads: JavaScript, DOM storage, app cache in the
     * app's cache directory, file access, and pop-up windows opened by script. The JavaScript
     * object is registered under the name share, which the share button's injected script calls.
     * The clients and download listener must be set before doUrl loads the page, so that the first
     * navigation is already routed through them. Remote debugging is switched on only in debug
     * builds and only on API 19 and above, where that call exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_web_view);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        webView = (WebView) findViewById(R.id.web_view);
        shareInfo = new CommonShareParamsEx();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new JavaScriptInterfaceShareJS(shareInfo, this, new ShareListener()), "share");
        webView.setWebViewClient(new DefaultWebViewClient());
        webView.setWebChromeClient(new DefaultWebChromeClient());
        webView.setDownloadListener(new DefaultDownLoadListener());
        activity = this;
        showLoadingAnim();
        setLoadingCancelable(true);
        // A title passed in the intent fixes the header text; without one, onPageFinished fills it
        // from each page's own title.
        title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            mWebTitle.setText(title);
        }
        if (AppConfig.DEBUG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        doUrl();
        doClick();
        initRecevicer();
        initEventBus();
    }


    /**
     * Unregistering first means a repeated call does not attempt a second registration of the same
     * subscriber.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages that carry is_refresh=1 in their current URL are reloaded each time the activity
        // returns to the foreground, for example after a payment or another screen.
        if(!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("is_refresh=1")) {
            webView.reload();
        }
    }

    private void doClick() {
        mSettingReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the WebView history first and closes the activity only when
                // no earlier page remains.
                if(webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareFragment.is_show) {
                    hideSharePanel();
                } else {
                    // Asks the page for its share data. The script reads the data attribute of six
                    // marked elements and the src of two images, then passes all eight to the
                    // share interface. If any of these elements is missing, the script throws
                    // before getInfo is called and no panel opens. When the interface's listener
                    // gets the data, onShare posts it to handler, which opens the panel.
                    webView.loadUrl("javascript:window.share.getInfo(" +
                            "document.getElementById('share_title').attributes['data'].value," +
                            "document.getElementById('app_title').attributes['data'].value," +
                            "document.getElementById('app_desc').attributes['data'].value," +
                            "document.getElementById('app_desc_weibo').attributes['data'].value," +
                            "document.getElementById('app_link').attributes['data'].value," +
                            "document.getElementById('app_share_type').attributes['data'].value," +
                            "document.getElementById('app_img_url').src," +
                            "document.getElementById('app_big_img_url').src);");
                }
            }
        });
    }

    /**
     * Works out the page address and loads it, then fetches the user info that decides whether the
     * add-wechat button shows.
     */
    public void doUrl() {
        if ("mofunshowwebview".equals(getIntent().getScheme())
                && getIntent().getData() != null
                && getIntent().getAction().equals(
                Intent.ACTION_VIEW)) {
            Url = getIntent().getData().toString()
                    .replace("mofunshowwebview://", AppConfig.getApiHost());
        } else {
            Url = getIntent().getStringExtra(KEY_URL);
        }

        // Bundled asset pages load as they are, with no token or language added. The early return
        // also skips the user-info request below.
        if (!TextUtils.isEmpty(Url) && Url.startsWith("file:///android_asset")) {
            webView.loadUrl(Url);
            return ;
        }
        String country = MEApplication.get().getCountry();
        // Both English regions collapse to the single code en before being sent as lang.
        if(country.equals("en-UK") || country.equals("en-US")) {
            country = "en";
        }
        urlAll = Url;
        if (!TextUtils.isEmpty(Url)) {
            if (Url.contains("?")) {
                urlAll = Url + "&token="
                        + Personalization.get().getUserAuthInfo().getToken()
                        + "&user_id=" + Personalization.get().getUserAuthInfo().getId()
                        + "&v=android_" + MEApplication.getPackageInfo().versionName + "&lang=" + country;
            } else {
                urlAll = Url + "?token=" + Personalization.get().getUserAuthInfo().getToken()
                        + "&user_id=" + Personalization.get().getUserAuthInfo().getId()
                        + "&v=android_" + MEApplication.getPackageInfo().versionName + "&lang=" + country;
            }
            if(getIntent().getLongExtra(ADD_MSG ,0) != 0){
                urlAll = urlAll + "&msg_id="+getIntent().getLongExtra(ADD_MSG ,0);
            }
            currentUrl = urlAll;
            webView.loadUrl(urlAll);
            CrashReport.setJavascriptMonitor(webView, false);
        } else {
            // An empty address only shows a toast; the user-info request below still runs.
            ToastUtils.show(getString(R.string.empty_url), Toast.LENGTH_SHORT);
        }
        // Results are observed on the main thread because the completion handler changes button
        // visibility. doOnNext stores the user, and doOnCompleted then applies the button rule.
        Personalization.get().getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<UserInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // The add-wechat button shows only on the new_vip page for super_vip or new_vip
                // users and is hidden for no_vip. Any other vip type leaves it as it was, and
                // every other page hides it. onPageStarted applies the same rule, so it holds
                // whether the page or the user info arrives last.
                if(urlAll != null && urlAll.startsWith("http://www.app-host.example/app/new_vip?") && null!= mUserInfo && mUserInfo.vip != null){
                    switch (mUserInfo.vip.type) {
                        case "no_vip":
                            mAddWechatBt.setVisibility(View.GONE);
                            break;
                        case "super_vip":
                            mAddWechatBt.setVisibility(View.VISIBLE);
                            break;
                        case "new_vip":
                            mAddWechatBt.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }else{
                    mAddWechatBt.setVisibility(View.GONE);
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(UserInfo item) {
                super.doOnNext(item);
                mUserInfo = item;
            }
        });
    }


    /**
     * Stops recording in one of three ways. Whichever way is taken, the callback names are stored
     * first and record_state leaves RECORD_ING, which ends the timer thread's loop. With
     * isApplyAbort set, the recording is discarded. A stop within one second of the start discards
     * it and reports an error. Otherwise the recorder stops normally, and its stop listener
     * uploads the file.
     */
    private void stopRecordVoice(String success, String funcError) {
        stopSuccessCallBackString = success;
        stopErrorFunctionString = funcError;
        record_state = RECODE_ED;
        if (mp3Recorder != null && isApplyAbort) {
            mp3Recorder.abort();
            mp3Recorder = null;
            ToastUtils.show(getString(R.string.record_alert_cancel), Toast.LENGTH_SHORT);
        } else if (mp3Recorder != null && (System.currentTimeMillis() - recStartTime < 1000)) {
            isAborting = true;
            record_state = RECORD_NO;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mp3Recorder.abort();
                    mp3Recorder = null;
                    isAborting = false;
                    ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                }
            }, 500);
            doJavaScript(funcError + "('" + getErrorString(0,"录音出错啦，请检查录音权限") + "')");
        } else{
            if(mp3Recorder != null) {
                mp3Recorder.stop();
            }
        }
    }
    /**
     * Called after a successful upload; the result is wrapped in single quotes as a string
     * argument to the page function named when stopping.
     */
    private void stopDoCallBack(String res){
        if (stopSuccessCallBackString != null) {
            doJavaScript(stopSuccessCallBackString + "('" + res + "')");
        }
    }

    /**
     * Builds the JSON by concatenation without escaping, so the message must not contain quotes.
     * For example, (0, "x") gives {"error_code":"0","error":"x"}, with the code as a string.
     */
    public String getErrorString(int errCode, String errMsg) {
        return "{\"error_code\":\"" + errCode + "\",\"error\":\"" + errMsg + "\"}";
    }

    /**
     * Creates a new recorder for each recording and wires its callbacks to the page functions
     * named in the js-call. The start callback sends okString, errors send getErrorString with the
     * recorder's code, and a stop leads either to deletion or to upload.
     */
    private void startRecordVoice(final String success, final String funcError, int temp) {
        uploadTemp = temp;
        recStartTime = System.currentTimeMillis();
        mp3Recorder = new MP3Recorder();
        mp3Recorder.setOnStopListener(new MP3Recorder.OnStopListener() {
            @Override
            public void onStop(String filePath) {
                // Uses startRecTime, set just after start(); a recording of one second or less is
                // deleted and not uploaded.
                if (new Date().getTime() - startRecTime.getTime() <= 1000) {
                    mp3Recorder.delete();
                    ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                } else {
                    uploadFile();
                }
            }
        });
        mp3Recorder.setOnErrorListener(new MP3Recorder.OnErrorListener() {
            @Override
            public void onError(int errCode, Object msg) {
                doJavaScript(funcError + "('" + getErrorString(errCode,"录音出错啦，请检查录音权限") + "')");
            }
        });
        mp3Recorder.setOnStartListener(new MP3Recorder.OnStartListener() {
            @Override
            public void onStart() {
                doJavaScript(success + "('" + okString + "')");
            }
        });
        mp3Recorder.start();
        startRecTime = new Date();
        record_state = RECORD_ING;
        // The timer thread is started only after record_state is RECORD_ING; otherwise its loop
        // would exit at once.
        new Thread(RecordTimeThread).start();
    }

    /**
     * 录音超时提示线程处理类
     */
    private Runnable RecordTimeThread = new Runnable() {
        // Polls every 200 ms while recording and adds 0.2 s each pass. With a 600 s limit, the
        // remaining time reaches zero after about 3000 passes, and from then on message 16 is
        // sent. Message 17 is sent on every other pass, and anim_handler ignores it. Only the
        // msg.what value is used; the Message object itself is never sent.
        public void run() {
            record_time = 0;
            while (record_state == RECORD_ING) {
                int time = MAX_RECORD_DURATION - (int)record_time;
                Message msg = new Message();
                msg.what = 17;
                try {
                    if (time <= 0) {
                        msg.what = 16;
                        anim_handler.sendEmptyMessage(msg.what);
                    }else {
                        msg.what = 17;
                        anim_handler.sendEmptyMessage(msg.what);
                    }
                    Thread.sleep(200);
                    record_time = (float) (record_time + 0.2);  //累计已停顿的0.2秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 录音超时handle
     */
    Handler anim_handler = new Handler() {
        // The handler is created in a field initializer while the activity is built, so messages
        // run on the main thread. The RECORD_ING check keeps a repeated 16 from stopping a
        // recorder that has already stopped.
        public void handleMessage(Message msg) {
            if (msg.what == 16) {
                if (record_state == RECORD_ING) {
                    record_state = RECODE_ED;
                    voice_value = 0.0;
                    mp3Recorder.stop();
                }
            }
        }
    };


    /**
     * Runs from the recorder's stop listener. A file of zero bytes gives only a toast, and the
     * page gets no callback. Otherwise the upload result's URL goes to the stored success
     * callback; a null result shows an upload-failed toast instead. uploadTemp of 1 marks the
     * upload as temporary.
     */
    public void uploadFile() {
        showLoadingAnim();
        long fileSize = new File(mp3Recorder.getRecordFilePath()).length();
        if(fileSize > 0) {
            new Uploader() {
                @Override
                protected void onPostExecute(final UploadResult uploadResult) {
                    hideLoadingAnim();
                    if (uploadResult != null) {
                        stopDoCallBack(uploadResult.getUrl());
                    } else {
                        Toast.makeText(WebViewActivity.this, getResources().getString(R.string.wxshare_failed), Toast.LENGTH_SHORT).show();

                    }
                    super.onPostExecute(uploadResult);
                }
            }.upload(new File(mp3Recorder.getRecordFilePath()), IUpload.FileType.mp3, uploadTemp == 1);
        }else{
            Toast.makeText(WebViewActivity.this, "文件太小了", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs script in the current page through a javascript: URL. For example, a success name of
     * onStart produces javascript:onStart('{"result":"ok"}').
     */
    private void doJavaScript(String jsString) {
        webView.loadUrl("javascript:" + jsString);
    }

    private class DefaultDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Download links are handed to whatever app handles ACTION_VIEW for the URL; the other
            // download details are not used.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isIntercept = false;
            boolean handled = true;
            if (url.contains("js-call:")){
                String action = DispatcherAnalysis.getActionJSonStr(url);
                if(!TextUtils.isEmpty(action)) {
                    try {
                        JSONObject actionJson = new JSONObject(action);
                        String js_function = actionJson.optString("action");
                        // start_record, stop_record and membership_share each read their arguments
                        // from the data object; any other non-empty action goes to JsCallUtil,
                        // whose return value becomes handled.
                        if (js_function.equals("start_record")) {
                            startRecordVoice(actionJson.optJSONObject("data").optString("success"),
                                    actionJson.optJSONObject("data").optString("error"),
                                    actionJson.optJSONObject("data").optInt("is_temp"));
                        } else if (js_function.equals("stop_record")) {
                            stopRecordVoice(actionJson.optJSONObject("data").optString("success"),
                                    actionJson.optJSONObject("data").optString("error"));
                        } else if (js_function.equals("membership_share")) {
                            share(actionJson.optJSONObject("data").optString("package_id"),
                                    actionJson.optJSONObject("data").optString("membership_id"));
                        } else if (!TextUtils.isEmpty(action)) {
                            handled = JsCallUtil.handleJsCall(action, WebViewActivity.this);
                        } else {
                            String realKey = url.replace("js-call:", "");
                            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                            currentUrl = realKey;
                            intent.putExtra(KEY_URL, realKey);
                            startActivity(intent);
                        }
                        isIntercept = handled;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (url.contains("mofunshow://")) {
                DispatcherActivityUtils.startActivityForData(WebViewActivity.this, url);
                return true;
            }
            if(!isIntercept) {
                // Asks for the menu to be rebuilt so that onCreateOptionsMenu re-checks the share
                // button.
                supportInvalidateOptionsMenu();
                currentUrl = url;
                isIntercept = super.shouldOverrideUrlLoading(view, url);
            }
            return isIntercept;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the loading animation for each navigation; onPageFinished hides it again.
            showLoadingAnim();
            super.onPageStarted(view, url, favicon);
            if(url.startsWith("http://www.app-host.example/app/new_vip?") && null!= mUserInfo && mUserInfo.vip != null){
                switch (mUserInfo.vip.type) {
                        case "no_vip":
                            mAddWechatBt.setVisibility(View.GONE);
                            break;
                        case "super_vip":
                            mAddWechatBt.setVisibility(View.VISIBLE);
                            break;
                        case "new_vip":
                            mAddWechatBt.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
            }else{
                mAddWechatBt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Keeps currentUrl at the page that actually finished, which can differ from the
            // requested URL after redirects.
            currentUrl = url;
            if(TextUtils.isEmpty(title)){
                mWebTitle.setText(webView.getTitle());
            }
            supportInvalidateOptionsMenu();
            hideLoadingAnim();
        }
    }

    class DefaultWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Turns the crash reporter's JavaScript monitoring on for this WebView on each
            // progress update.
            CrashReport.setJavascriptMonitor(webView, true);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return item.getItemId() == 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if(!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("share=1"))) {
            mShareView.setVisibility(View.VISIBLE);
        } else {
            mShareView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(shareFragment.is_show) {
                hideSharePanel();
                return false;
            }
            if (webView!= null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return false;
        }
        return false;
    }

    public class ShareListener implements JavaScriptInterfaceShareJS.ShareListener {

        @Override
        public void onShare(CommonShareParamsEx shareInfo) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = shareInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onShareImage(String url) {
            ShareWebViewFragment.newInstance(url).show(getSupportFragmentManager(), "sign_share");
        }

        @Override
        public void onPayShow(final String id) {
            payDialog = PayDialog.newInstance("");
            payDialog.setEvent(new PayDialog.Event() {
                @Override
                public void payWX() {
                    payDialog.dismiss();
                    AppEvent.onEvent("detail_order_course_wechat_7_2");
                    showLoadingAnim();
                    pay(id, "wechat");
                }

                @Override
                public void payALI() {
                    payDialog.dismiss();
                    AppEvent.onEvent("detail_order_course_alipay_7_2");
                    showLoadingAnim();
                    pay(id, "alipay");
                }
            });
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(payDialog, "pay");
            ft.commitAllowingStateLoss();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is acted on: it carries the share data passed to showSharePanel.
            if (msg.what == 1) {
                CommonShareParamsEx shareInfo = (CommonShareParamsEx) msg.obj;
                showSharePanel(shareInfo);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        record_state = RECORD_NO;
        anim_handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if(mp3Recorder != null) {
            mp3Recorder.abort();
            mp3Recorder = null;
        }
        if(webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            try {
                if(webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)webView.getParent()).removeAllViews();

                }
                webView.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                webView.loadUrl("http://localhost/");
            }
            webView.destroy();
            webView = null;

        }
        if(mRecevicer != null) {
            unregisterReceiver(mRecevicer);
            mRecevicer = null;
        }
        if(mRfreshRecevicer != null) {
            unregisterReceiver(mRfreshRecevicer);
            mRfreshRecevicer = null;
        }
        if(mLoadWechatRecevicer != null) {
            unregisterReceiver(mLoadWechatRecevicer);
            mLoadWechatRecevicer = null;
        }
        super.onDestroy();
    }

    /**
     * The returned order is not used; the loading animation shown by the pay dialog is hidden on
     * either error or completion.
     */
    private void pay(String productId, final String biz) {
        VIPApi.pay(productId, biz, false, "").subscribe(new SubscriberBase<LiveOrderWrapper>() {

            @Override
            public void doOnNext(LiveOrderWrapper item) {
            }

            @Override
            public void doOnError(Throwable e) {
                hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnCompleted() {
                hideLoadingAnim();
                super.doOnCompleted();
            }
        });
    }

    /**
     * Keeps a band from one fifth of the height down to the bottom, left-aligned, with the width
     * capped at the height. For example, a 1000x800 bitmap gives width 800, y 160 and h 640,
     * ending exactly at row 800. Both values round down, so y plus h never exceeds the height.
     */
    public static Bitmap cropBitmap(Bitmap b1) {
        int width = b1.getWidth();
        int height = b1.getHeight();
        if (width > height) {
            width = height;
        }
        int y = (int) (height * 1.0 / 5.0);
        int h = height * 4/5;
        return Bitmap.createBitmap(b1, 0, y, width, h);
    }





    private String buildTransaction(final String type) {
        // Adds the current millisecond time to the type, so that two calls made at different times
        // give different ids; a null type gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void showSharePanel(CommonShareParamsEx shareInfo) {
        // The panel is added into the root view; hideSharePanel removes it and resets is_show.
        shareFragment.toggleFragment(getSupportFragmentManager(), this, mRootView, R.id.root_view, shareInfo,null);
    }

    public void hideSharePanel() {
        shareFragment.removeFragment(getSupportFragmentManager(), mRootView);
    }
    private CloseRecevicer mRecevicer;
    private RfreshRecevicer mRfreshRecevicer;
    private LoadWechatRecevicer mLoadWechatRecevicer;
    public static final String REFRSH_ACTION = "com.gallabex.me.webview.refrsh";
    public static final String LOADWECHAT_ACTION = "com.gallabex.me.webview.wechat";

    /**
     * Registers three receivers: close, page refresh and wechat loading. They stay registered for
     * the activity's life and are unregistered in onDestroy.
     */
    private void  initRecevicer(){
        mRecevicer = new CloseRecevicer();
        IntentFilter filter = new IntentFilter("com.gallabex.me.study4course.close");
        registerReceiver(mRecevicer, filter);

        mRfreshRecevicer = new RfreshRecevicer();
        IntentFilter rfreshFilter = new IntentFilter(REFRSH_ACTION);
        registerReceiver(mRfreshRecevicer, rfreshFilter);

        mLoadWechatRecevicer = new LoadWechatRecevicer();
        IntentFilter loadwechatFilter = new IntentFilter(LOADWECHAT_ACTION);
        registerReceiver(mLoadWechatRecevicer, loadwechatFilter);
    }

    public class RfreshRecevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            webView.reload();
            LogUtil.dWhenDebug(TAG, " ==== 刷新 ====== 网页 ===== ");
        }
    }


    public class LoadWechatRecevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            LogUtil.dWhenDebug(TAG, " ==== 获取微信信息 = ===== ");
            addWechat();
        }
    }

    private long mShareId = -1;
    private String shareUrl ;
    private String title;
    private String des;
    /**
     * Asks the server to share a red packet. On code 200, it stores the shared packet id, builds
     * the share link from the share base URL and that id, and opens the share dialog. The dialog
     * uses the server's thumbnail when a wechat part is present. When the share completes,
     * mListener then claims the packet using mShareId.
     */
    private void share(String shareId,String redId){
        showLoadingAnim();
        VIPApi.shareRP(shareId, redId, 2).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RedShareMessage>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                hideLoadingAnim();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingAnim();

            }

            @Override
            public void doOnNext(RedShareMessage item) {
                super.doOnNext(item);
                if(null!=item && item.code == 200) {
                    mShareId = item.shared_red_package_id;
                    shareUrl = AppConfig.getShareRedUrl()+item.shared_red_package_id;
                    title = String.format("我是%1$s，正要加入英语魔方秀会员", Personalization.get().getAuthInfo().getName());
                    des = "红包分给你，快来陪我狂虐口语~" ;
                    ShareVIPDialog dialog = ShareVIPDialog.newInstance();
                    if (item.wechat != null) {
                        dialog.setParams("", shareUrl, title, des, item.wechat.shared_thumbnail, mListener);
                    } else {
                        dialog.setParams("", shareUrl, title, des, null, mListener);
                    }
                    dialog.show(getFragmentManager());
                }
            }
        });
    }


    /**
     * Adds the title only when it is non-empty, so that an empty title lets the page's own title
     * be used.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        context.startActivity(intent);
    }



    void payOut() {
        // A second tap within the double-click window is ignored, so the page is not reloaded
        // twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        webView.reload();
    }

    private void cancalPay(String out_trad_no) {
        CourseApi_9_0.cancalPay(out_trad_no)
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                    }
                });
    }

    PlatformActionListener mListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Runs only once a share id has been stored, and only while count is still zero. It
            // hides the packet in the page and asks the server to fetch it. count goes up on each
            // response, so after one response arrives, later completed shares do nothing.
            if (mShareId > -1 && count == 0) {
                webView.loadUrl("javascript:hidePackage()");
                VIPApi.fetchRP(mShareId + "").observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RedFetchMessage>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(RedFetchMessage item) {
                        super.doOnNext(item);
                        count += 1;
                        if (null != item) {
                            if (item.code == 200)
                                RedBackDialog.showDialog(item, WebViewActivity.this, 3);
                            else
                                ToastUtils.show(item.msg,Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }


        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };
    /**
     * Number of fetch responses received for the shared red packet; mListener checks it against
     * zero.
     */
    int count = 0;


    /**
     * Called by LoadWechatRecevicer when its broadcast arrives; it starts the wechat training flow
     * from this activity.
     */
    public void addWechat() {
        StartVipPlanUtil.startWXTraining(this);
    }

}
