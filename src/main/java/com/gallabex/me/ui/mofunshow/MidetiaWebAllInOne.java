/*
 * Shows a web page in a WebView with a native comment bar, a share button and a "record this"
 * button over it. The page URL comes from the intent's "url" extra, or from a mofunshow: deep link
 * that is rewritten onto the API host with the user's id and token appended. MyWebViewClient
 * intercepts navigation: video:, login, reply: and js-call JSON links are handled natively, and
 * other URLs are loaded here and decide which bars are shown. The page calls back through the
 * "android" JavaScript interface, and the activity drives the page through javascript: URLs such
 * as openMask, insertComment and pauseVideo. Comments go out through CommentSender, whose event
 * bus delivers the outcome to the two onEventMainThread methods, and target_id decides whether a
 * send is a reply or a top-level comment.
 */
package com.gallabex.me.ui.mofunshow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dao.Course;
import com.gallabex.me.entities.Comment;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.DbOpWithCache;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.CommentSender;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.personal.UserHomePageActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.MidetiaShowShareParams;
import com.gallabex.me.util.ShareHelper;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.WebviewUrlStack;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.MessageInputer;
import com.midetia.utils.HashMapExt;
import com.midetia.utils.UrlUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * MessageInputer reports text sends, voice recording and input-type switches back through the
 * EventListener callbacks below.
 */
public class MidetiaWebAllInOne extends MEActionBarActivity implements MessageInputer.EventListener {
    @ViewInject(id = R.id.webView)
    WebView mWebView;
    /**
     * Child 1 of this switcher holds the MessageInputer view, which initBottomView adds to
     * mCommentBarPart2. Child 0 is the bar that displayOperatorBar slides back to.
     */
    @ViewInject(id = R.id.comment_bar_wrapper)
	ViewSwitcher mCommentBarWrapper;

    @ViewInject(id = R.id.comment_bar_part1)
    FrameLayout mCommentBarPart1;

    @ViewInject(id = R.id.comment_bar_part2)
    FrameLayout mCommentBarPart2;
    @ViewInject(id = R.id.empty_view_root)
    protected View mEmptyView;
    @ViewInject(id = R.id.empty_view_indicator)
    protected ImageView mEmptyViewIndicator;

    /**
     * The click attribute routes taps to click(View) once FinalActivity.initInjectedView has run
     * in onCreate.
     */
    @ViewInject(click = "click", id = R.id.send_comment)
    View mSendComment;
    MessageInputer messageInputer;
    /**
     * Receives the URL of each finished page in onPageFinished.
     */
    WebviewUrlStack urlStack;

    @ViewInject(click = "click", id = R.id.to_record_this)
    View to_record_this;
    @ViewInject(click = "click", id = R.id.mfs_detail_share)
    View mfs_detail_share;

    @ViewInject(id=R.id.float_title_bar)
    View float_title_bar;

    @ViewInject(click="click", id=R.id.float_return)
    View float_return;


    /**
     * Set to this in onCreate; used as the Context for sharing.
     */
    Context context;
    protected LoadingDialog loadingDialog;
    /**
     * This field and addScoreTypes are overwritten by the share listener just before each addScore
     * request.
     */
    private String userType;
    private String addScoreTypes;
    /**
     * 回复目标类型
     */
    private Integer target_type;
    /**
     * 回复目标id，大于0时评论作为回复发送
     */
    private Integer target_id=0;
    /**
     * Set when the page follows a login link. onResume then reloads the page with the new token
     * and clears the flag.
     */
    boolean isNeedRefreshWebview;


    /**
     * Single handler for all injected click views; each case reads what it needs from the URL of
     * the page currently shown.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.float_return:
                onBackPressed();
                break;
            case R.id.send_comment:
                // Resetting to 0 makes the next send a top-level comment on msg_id, even if a
                // reply: link set a reply target earlier.
                target_id = 0;
                displayCommentBar();
                break;
            case R.id.to_record_this:
                MobclickAgent.onEvent(this, "我也录这段");
                // course_id and section_id are read from the query string of the page now in the
                // WebView.
                final HashMapExt params = UrlUtil.decodeUrlParams(mWebView.getUrl());
                final int course_id = params.getValue("course_id", Integer.class);
                final int section_id = params.getValue("section_id", Integer.class);
                // CourseActivity opens only after the course lookup completes. The emitted Course
                // itself is not used in this branch.
                new DbOpWithCache()
                        .getCourseById(course_id)
                        .subscribe(new SubscriberBase<Course>() {
                            @Override
                            public void doOnCompleted() {
                                Intent it = new Intent(MidetiaWebAllInOne.this, CourseActivity.class);
                                it.putExtra("course_id", course_id);
                                it.putExtra("section_id", section_id);
                                startActivity(it);
                            }
                        });
                break;
            case R.id.mfs_detail_share:
                // A user who is not signed in gets the no-auth exception handler, the same one the
                // login-link branch uses, and nothing is shared.
                if(!Personalization.get().getSelfInfoProvider().isAuthorized()){//用户没有登录
                    ExceptionUtil.handleException(this , new MEAuthHttp.MENoAuthInfoException());
                    break;
                }
                final HashMapExt params2 = UrlUtil.decodeUrlParams(mWebView.getUrl());
                final int course_id2 = params2.getValue("course_id", Integer.class);
                // The author of the show. It is compared with the viewer to choose repost mode and
                // the score types.
                final int user_id = params2.getValue("mofunshow_user_id", Integer.class);
                new DbOpWithCache()
                        .getCourseById(course_id2)
                        .subscribe(new SubscriberBase<Course>() {
                            @Override
                            public void doOnNext(final Course course) {
                                if (MidetiaWebAllInOne.this == null || course == null) {
                                    return;
                                }

                                final MidetiaShowShareParams showShareParams = new MidetiaShowShareParams(MidetiaWebAllInOne.this);
                                Personalization.get().getSelfInfoProvider().getUserInfo()
                                        .subscribe(new SubscriberBase<UserInfo>() {
                                            @Override
                                            public void doOnNext(UserInfo userInfo) {
                                                // Arguments are the msg_id as a string, the course's
                                                // 194x194 thumbnail, the course name, and the
                                                // viewer's name, or the fixed fallback name when
                                                // user info is null.
                                                showShareParams.fillVars(params2.getValue("msg_id", Integer.class) + "",
                                                        GsonHelper.getAsString(course.getThumbnail(), "194x194"),//用course的thumbnail的194x194
                                                        course.getName(),
                                                        (userInfo == null) ? "魔友" : userInfo.getName());
                                                // Sharing someone else's show, or sharing with
                                                // unknown user info, is marked as a repost. For
                                                // example, author 12 and viewer 30 give repost true.
                                                if (userInfo == null || user_id != userInfo.getId()) {
                                                    showShareParams.setRepost(true);
                                                }

                                                showShareParams.setShareListener(new MyPlatformActionListener(user_id));
                                                // The sharer id is the profile id when user info
                                                // exists, and the stored auth id otherwise.
                                                ShareHelper.shareMidetiaShow(showShareParams, context, userInfo == null ? getSenderUserId() : userInfo.getId(), params2.getValue("msg_id", Integer.class));
                                            }
                                        });
                            }
                        });
                break;
        }
    }

    /**
     * Opens the text inputer with no reference user and slides the switcher up to child 1.
     */
    private void displayCommentBar() {
        messageInputer.switchMessageType(MessageInputer.MessageType.Text);
        messageInputer.setRefUser("");
        mCommentBarWrapper.setInAnimation(this, R.anim.slide_in_up);
        mCommentBarWrapper.setOutAnimation(this, R.anim.slide_out_up);
        mCommentBarWrapper.setDisplayedChild(1);
    }

    /**
     * messageInputer must exist before initBottomView, because that method adds its view and hooks
     * its back button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mofunshow_detail);
        FinalActivity.initInjectedView(this);
        if ("mofunshow".equals(getIntent().getScheme()) && getIntent().getData() != null) {
            UserAuthInfo uai = Personalization.get().getUserAuthInfo();
            String url = getIntent().getData().toString().replace("mofunshow://", AppConfig.getApiHost()).replace(
                    "mdl=share", "mdl=mofunshow_detail");
            // The user id and token are appended only when the rewritten URL's host matches the
            // API host. Otherwise the url extra is not set from the link, and the page falls back
            // to whatever extra the intent already had.
            if (isApiHostUrl(url)) {
                url += "&user_id=" + uai.getId() + "&token=" + uai.getToken();
                getIntent().putExtra("url", url);
            }
        }
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A missing url or title becomes an empty string, so later string calls do not hit null.
        url = url == null ? "" : url;
        title = title == null ? "" : title;
        if(title!=null){
            setTitle(title);
        }

        messageInputer = new MessageInputer(this);
        messageInputer.setEventListener(this);
        context=this;
        initBottomView();
        initWebView(url);
        urlStack=new WebviewUrlStack(mWebView);
        initTopAndBottomVisibility(url);
    }

    /**
     * Compares only the host parts, ignoring case. It returns false when the configured API host
     * has no parsable host. For example, a URL on API.X matches an API host of api.x.
     */
    private static boolean isApiHostUrl(String url) {
        String apiHost = Uri.parse(AppConfig.getApiHost()).getHost();
        String host = Uri.parse(url).getHost();
        return apiHost != null && apiHost.equalsIgnoreCase(host);
    }

    /**
     * Detail pages, meaning URLs that contain mdl=mofunshow_detail, use the floating title bar and
     * the comment bar and hide the action bar. Every other page gets the action bar and no comment
     * bar. This runs on create, on each intercepted navigation and on each finished page.
     */
    void initTopAndBottomVisibility(String url){
        if(url!=null&&url.contains("mdl=mofunshow_detail")){
            float_title_bar.setVisibility(View.VISIBLE);
            mCommentBarWrapper.setVisibility(View.VISIBLE);
            getSupportActionBar().hide();
        }else{
            float_title_bar.setVisibility(View.GONE);
            mCommentBarWrapper.setVisibility(View.GONE);
            getSupportActionBar().show();
        }
    }

    private void initBottomView() {
        mCommentBarWrapper.setHorizontalScrollBarEnabled(false);
        mCommentBarWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消费事件 防止点击透穿
                return true;
            }
        });
        // Going back from the inputer hides the keyboard and slides the switcher down to child 0.
        messageInputer.getBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCommentBarWrapper.setInAnimation(MidetiaWebAllInOne.this, R.anim.slide_in_down);
                mCommentBarWrapper.setOutAnimation(MidetiaWebAllInOne.this, R.anim.slide_out_down);
                messageInputer.hideSoftInput();

                mCommentBarWrapper.setDisplayedChild(0);
            }
        });
        // The inputer's root is given full width and wrap-content height before it is added to
        // part 2.
        messageInputer.getViewRoot().setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mCommentBarPart2.addView(messageInputer.getViewRoot());
    }

    /**
     * JavaScript must be enabled for the "android" bridge and for the javascript: URLs this
     * activity loads.
     */
    private void initWebView(String url) {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MidetiaWebAllInOne.this);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

        });
        // Exposes MyObject to page scripts under the name "android".
        mWebView.addJavascriptInterface(new MyObject(), "android");
        mWebView.setWebViewClient(new MyWebViewClient());
        // A "js-call:" prefix is stripped. A body enclosed in braces is treated as a command, not
        // a page. For example, js-call:{%22method%22:...} is sent to handleJsCall instead of being
        // loaded.
        String querystr=url.replace("js-call:", "");
        if (querystr.startsWith("{") && querystr.endsWith("}")) {
            handleJsCall(querystr);
        } else {
            mWebView.loadUrl(querystr);
        }
    }

    /**
     * Runs after returning from a login triggered by the page. The old token parameter is renamed
     * and the new one appended. For example, ...&token=abc becomes ...&token0=abc&token=xyz. Pages
     * on other hosts are not reloaded, but the flag is still cleared.
     */
    @Override
    protected void onResume() {
        //检查是否需要从登录进来的
        if(isNeedRefreshWebview){
            if (isApiHostUrl(mWebView.getUrl())) {
                String currentUrl = mWebView.getUrl().replace("&token=", "&token0=");
                currentUrl+="&token=" + Personalization.get().getUserAuthInfo().getToken();
                mWebView.loadUrl(currentUrl);
            }
            isNeedRefreshWebview=false;
        }
        super.onResume();
		MobclickAgent.onResume(this);
	}

    /**
     * Asks the page to pause its video through mofunshowDetail.pauseVideo, if the page defines it.
     */
    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
        //发送javascript脚本，暂停视频
        if(mWebView!=null){
            mWebView.loadUrl("javascript:if(mofunshowDetail&&mofunshowDetail.pauseVideo) mofunshowDetail.pauseVideo();");
        }
    }

    /**
     * Clients are detached first so teardown does not call back into this activity. The field is
     * then nulled, so the mWebView null checks in onPause, the focus listener and onPageFinished
     * skip their work from then on.
     */
    @Override
    protected void onDestroy() {
        if(mWebView!=null){
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.loadUrl("http://localhost/");
            mWebView.destroy();
            mWebView=null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //退出当前页面得了，不需要退出webview的
        super.onBackPressed();
    }


    /**
     * The target comes from target_id. After a reply: link with target_id=88, the send is a Reply
     * to 88. After the send button, target_id is 0 and the send is a Weibo-type comment on the
     * page's msg_id. The edit text's current hint is put in front of the text. This activity
     * registers on the sender's bus so the event handlers below get the outcome. Empty text sends
     * nothing.
     */
    @Override
    public void onTextMessageSend(String msg, MessageInputer.MessageType messageType) {
        //发送评论
        if (msg != null && !msg.equals("")) {//如果不是空文本
            showLoadingDialog();
            CommentSender sender = new CommentSender();
            sender.getEventBus().register(this);
            int targetId = target_id > 0 ? target_id : getMsgId();
            ISNS.CommentTargetType targetType = target_id > 0 ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo;
            String fullMsg=messageInputer.getEditText().getHint()+msg;
            sender.send(getSenderUserId(), targetId, targetType, fullMsg);
        } else {
            Toast.makeText(this, "内容为空，不允许发送", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Creates a new dialog on every call and keeps only the latest one, which is the one
     * hideLoadingDialog dismisses.
     */
    @Override
    public LoadingDialog showLoadingDialog() {
        loadingDialog = new LoadingDialog(this,R.style.Widget_Midetia_LoadingDialog);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Takes msg_id from the query string of the current page.
     */
    int getMsgId() {
        return UrlUtil.decodeUrlParams(mWebView.getUrl()).getValue("msg_id", Integer.class);
    }

    /**
     * Id of the signed-in user from the stored auth info, narrowed to int.
     */
    int getSenderUserId() {
        return (int) Personalization.get().getUserAuthInfo().getId();
    }

    @Override
    public void onVoiceRecordStart() {
        Toast.makeText(this, R.string.mofunshow_rec_start, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVoiceRecordEnd(MP3Recorder mp3Recorder) {
        Toast.makeText(this, R.string.mofunshow_rec_end, Toast.LENGTH_SHORT).show();
        {
            CommentSender sender = new CommentSender();
            sender.getEventBus().register(this);
            // A voice comment counts as a reply when the inputer has a target user, and then its
            // label names that user.
            boolean isReply = !TextUtils.isEmpty(messageInputer.getTargetUser());
            String msg = "";
            if (isReply) {
                msg = "回复 @" + messageInputer.getTargetUser() + ": " + "语音评论";
            }

            int targetId = target_id > 0 ? target_id : getMsgId();
            ISNS.CommentTargetType targetType = target_id > 0 ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo;

        }
    }

    /**
     * Opens the page mask on every switch. In text mode, a focus listener opens the mask and
     * keyboard when focus is gained. When focus is lost while still in text mode, it closes the
     * mask, hides the keyboard and returns to the operator bar. Other modes remove the listener so
     * focus changes no longer collapse the bar.
     */
    @Override
    public void onSwitchInputType(MessageInputer.MessageType messageType) {
        mWebView.loadUrl("javascript:mofunshowDetail.openMask();");
        if (messageType == MessageInputer.MessageType.Text) {
            messageInputer.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(mWebView!=null){
                        if (hasFocus) {
                            mWebView.loadUrl("javascript:mofunshowDetail.openMask()");
                            messageInputer.showSoftInput();
                        } else {
                            if (messageInputer.getMessageType() == MessageInputer.MessageType.Text) {
                                mWebView.loadUrl("javascript:mofunshowDetail.closeMask()");
                                messageInputer.hideSoftInput();
                                displayOperatorBar();
                            }
                        }
                    }
                }
            });
            // Requesting focus fires the listener that was just set, so the keyboard comes up at
            // once.
            messageInputer.getEditText().requestFocus();
        } else {
            messageInputer.getEditText().setOnFocusChangeListener(null);
            messageInputer.hideSoftInput();
        }
    }

    /**
     * These listener callbacks, down to onSetCountDownNum, need no handling in this activity.
     */
    @Override
    public void onShowEmojiPanel() {

    }

    @Override
    public void onHideEmojiPanel() {

    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public void onShowMicPanel() {

    }

    @Override
    public void onHideMicPanel() {

    }

    @Override
    public void onSetMicLevel(int mLevel) {

    }

    @Override
    public void onShowCountDownPanel() {

    }

    @Override
    public void onHideCountDownPanel() {

    }

    @Override
    public void onSetCountDownNum(int mCountDownN) {

    }

    /**
     * Counterpart of displayCommentBar: slides down to child 0.
     */
    private void displayOperatorBar() {
        mCommentBarWrapper.setInAnimation(this, R.anim.slide_in_down);
        mCommentBarWrapper.setOutAnimation(this, R.anim.slide_out_down);
        mCommentBarWrapper.setDisplayedChild(0);
    }

    /**
     * Every completion hides the loading dialog, but only a Comment result updates the page.
     * Clearing focus triggers the focus-loss branch from onSwitchInputType. The comment is then
     * passed to the page as JSON through mofunshowDetail.insertComment.
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        hideLoadingDialog();
        if (event.result != null && event.result instanceof Comment) {
            Toast.makeText(this, R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT).show();
            messageInputer.getEditText().setText("");
            messageInputer.getEditText().clearFocus();

            Comment comment = (Comment) event.result;
            String url = "javascript:mofunshowDetail.insertComment(" + new EntityParser<Comment>().toJson(comment) + ")";
            mWebView.loadUrl(url);

            //收起输入法
            messageInputer.hideSoftInput();

            //切换到操作栏
            displayOperatorBar();
        }
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and nothing more happens.
     */
    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    /**
     * Send failures hide the dialog, go to the shared exception handler, and are reported to
     * analytics.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent errorEvent) {
        hideLoadingDialog();
        ExceptionUtil.handleException(this, errorEvent.e);
        MobclickAgent.reportError(this, errorEvent.e);
    }

    /**
     * isInErrorState keeps the error view on top through the page start that follows a failed
     * load. Only a tap on the error view clears it and reloads.
     */
    private class MyWebViewClient extends WebViewClient {
        boolean isInErrorState=false;
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isInErrorState=true;
            mEmptyView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mEmptyViewIndicator.setImageResource(R.drawable.no_service);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInErrorState=false;
                    mWebView.reload();
                }
            });
        }

        /**
         * While in the error state, a new page start keeps the error view shown instead of the
         * WebView.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(!isInErrorState){
                mEmptyView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Checks run in order: video:, login, reply:, then js-call JSON or an ordinary URL. An
         * exception in the first three branches is reported to analytics, and the navigation is
         * swallowed by returning true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            try {
                if (url.startsWith("video:")) {
                    //播放视频
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    // The rest of the URL after video: is handed to an external player as an mp4
                    // video.
                    it.setDataAndType(Uri.parse(url.replace("video:", "")), "video/mp4");
                    startActivity(it);
                    return true;
                }
                if (url.startsWith("http://www.learning.example/login")||url.startsWith("login")) {
                    //跳转到登陆界面，由于登录之后，token改变，所以要重新刷新页面
                    isNeedRefreshWebview=true;
                    ExceptionUtil.handleException(MidetiaWebAllInOne.this, new MEAuthHttp.MENoAuthInfoException());
                    return true;
                }
                if (url.startsWith("reply:")) {
                    // The reply: body is moved onto a dummy http URL so UrlUtil can parse its
                    // query. For example, reply:target_id=88&target_type=2&user_name=... gives
                    // target_id 88, which makes the next send a Reply.
                    HashMapExt urlP = UrlUtil.decodeUrlParams(url.replace("reply:", "http://localhost/index?"));
                    target_id = urlP.getValue("target_id", Integer.class);
                    target_type = urlP.getValue("target_type", Integer.class);
                    displayCommentBar();
                    messageInputer.switchMessageType(MessageInputer.MessageType.Text);
                    // user_name arrives percent-encoded and is decoded before it is used as the
                    // reference user.
                    messageInputer.setRefUser(URLDecoder.decode(urlP.getValue("user_name", String.class)));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(MidetiaWebAllInOne.this, e);
                return true;
            }
            // A JSON command returns handleJsCall's result, and false lets the WebView handle the
            // URL itself. An ordinary URL is loaded here and always returns true.
            boolean ret = false;
            String querystr = url.replace("js-call:", "");
            if (querystr.startsWith("{") && querystr.endsWith("}")) {
                ret = handleJsCall(querystr);
            } else {
                HashMapExt urlParams = UrlUtil.decodeUrlParams(querystr);
                // Pages with mdl=home hide the comment, record and share buttons. Any other page
                // shows them again.
                if(urlParams!=null&&"home".equals(urlParams.get("mdl"))){
                    mSendComment.setVisibility(View.GONE);
                    to_record_this.setVisibility(View.GONE);
                    mfs_detail_share.setVisibility(View.GONE);
                }else{
                    mSendComment.setVisibility(View.VISIBLE);
                    to_record_this.setVisibility(View.VISIBLE);
                    mfs_detail_share.setVisibility(View.VISIBLE);
                }
                mWebView.loadUrl(querystr);
                initTopAndBottomVisibility(querystr);
                ret = true;
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops early once onDestroy has nulled the WebView, or while the WebView reports no
            // URL.
            if(MidetiaWebAllInOne.this==null||MidetiaWebAllInOne.this.mWebView==null||MidetiaWebAllInOne.this.mWebView.getUrl()==null) return;
            hideLoadingDialog();
            urlStack.push(url);
            initTopAndBottomVisibility(url);
            super.onPageFinished(view, url);
        }

        /**
         * Any resource load dismisses the loading dialog, including a dialog shown for a comment
         * send.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            hideLoadingDialog();
            super.onLoadResource(view, url);
        }
    }

    /**
     * Methods the page calls through window.android. The menu methods hide the comment bar while
     * the page menu is open and show it again afterwards.
     */
    private class MyObject {
        public void setTitle(String title) {
            MidetiaWebAllInOne.this.setTitle(title);
        }


        public void onMenuShow(String json) {
            mCommentBarWrapper.setVisibility(View.GONE);
        }

        public void onMenuHide(String json) {
            mCommentBarWrapper.setVisibility(View.VISIBLE);
        }


        /**
         * Expects JSON with a user_name field. It sets the reference user and slides the inputer
         * up unless child 1 is already shown. target_id is left unchanged here. Parse errors are
         * reported to analytics.
         */
        public void openCmtPanel(String json) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject) parser.parse(json);
                messageInputer.setRefUser(obj.get("user_name").getAsString());

                if (mCommentBarWrapper.getDisplayedChild() != 1) {
                    mCommentBarWrapper.setInAnimation(MidetiaWebAllInOne.this, R.anim.slide_in_up);
                    mCommentBarWrapper.setOutAnimation(MidetiaWebAllInOne.this, R.anim.slide_out_up);
                    mCommentBarWrapper.setDisplayedChild(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(MidetiaWebAllInOne.this, e);
            }
        }
    }

    /**
     * Decodes percent-encoded JSON of the form {method, data}. For example,
     * {"method":"enterHome","data":{"user_id":42}} opens UserHomePageActivity for user 42 and
     * returns true. enterTopic hides the comment bar and loads data.location, which is decoded a
     * second time. An unknown method or any exception returns false.
     */
    private boolean handleJsCall(String jsonCall) {
        boolean ret = true;
        try {
            String json = URLDecoder.decode(jsonCall, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(json).getAsJsonObject();
            String method = GsonHelper.getAsString(obj, "method");
            JsonObject data = GsonHelper.getAsJsonObject(obj, "data");
            if ("enterTopic".equals(method)) {
                mCommentBarWrapper.setVisibility(View.GONE);
                String location = URLDecoder.decode(GsonHelper.getAsString(data, "location"), "utf-8");
                mWebView.loadUrl(location);
            } else if ("enterHome".equals(method)) {
                int userId = GsonHelper.getAsInt(data, "user_id");
                Intent it = new Intent(this, UserHomePageActivity.class);
                it.putExtra("user_id", userId);
                startActivity(it);
            } else if ("setTitle".equals(method)) {
                String title = URLDecoder.decode(GsonHelper.getAsString(data, "title"), "utf-8");
                setTitle(title);
            } else if ("onMenuShow".equals(method)) {
                mCommentBarWrapper.setVisibility(View.GONE);
            } else if ("onMenuHide".equals(method)) {
                mCommentBarWrapper.setVisibility(View.VISIBLE);
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Toast.makeText(context, "success", Toast.LENGTH_LONG);
    }

    public void onMenuShow(String json) {
        mCommentBarWrapper.setVisibility(View.GONE);
    }

    public void onMenuHide(String json) {
        mCommentBarWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Share callbacks from ShareSDK. Each one posts its UI work to the share button's queue and
     * does nothing once that view is null. user_id is the show's author.
     */
    private class MyPlatformActionListener implements PlatformActionListener {
        int user_id;
        public MyPlatformActionListener(int user_id)
        {
            this.user_id = user_id;
        }
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap)
        {
            if (mfs_detail_share == null) {
                return;
            }
            mfs_detail_share.post(new Runnable() {
                public void run() {
                    if (MidetiaWebAllInOne.this == null) {
                        return;
                    }
                    // Score types are sent as comma-separated pairs of user id and type. For
                    // viewer 30 sharing their own show, the string is 30,SCORE_MFS_SHARE. For
                    // viewer 30 sharing author 12's show, it is
                    // 30,SCORE_MFS_SHARE_OTHER,12,SCORE_MFS_GET_SHARE.
                    if (getSenderUserId() == user_id) {
                        //用户分享的自己的
                        addScoreTypes = getSenderUserId() + ",SCORE_MFS_SHARE";
                        userType = "SCORE_MFS_SHARE";
                    } else {
                        //用户分享的别人的
                        addScoreTypes = getSenderUserId() + ",SCORE_MFS_SHARE_OTHER," + user_id + ",SCORE_MFS_GET_SHARE";
                        userType = "SCORE_MFS_SHARE_OTHER";
                    }
                    Api.SNS()
                            .addScore(addScoreTypes, getSenderUserId(), userType)
                            .subscribe(new SubscriberBase<Integer>() {
                                @Override
                                public void doOnNext(Integer integer) {
                                    if (MidetiaWebAllInOne.this == null) {
                                        return;
                                    }
                                    // Shows the points the server reports as awarded; a duration
                                    // of 0 is Toast.LENGTH_SHORT.
                                    Toast.makeText(MidetiaWebAllInOne.this, "增加" + integer + "魔力值", 0).show();
                                }

                                @Override
                                public void doOnError(Throwable e) {
                                    ExceptionUtil.handleException(MidetiaWebAllInOne.this, e);
                                }
                            });
                }
            });

        }

        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {
            if (mfs_detail_share == null) {
                return;
            }
            mfs_detail_share.post(new Runnable() {
                public void run() {
                    // Shows the error's message, or the fixed unknown-error text when the message
                    // is null.
                    if (throwable != null && MidetiaWebAllInOne.this != null) {
                        Toast.makeText(MidetiaWebAllInOne.this, throwable.getMessage() == null ? "未知异常" : throwable.getMessage(), 0).show();
                    }
                }
            });
        }

        @Override
        public void onCancel(Platform platform, final int action) {
            if (mfs_detail_share == null) {
                return;
            }
            mfs_detail_share.post(new Runnable() {
                public void run() {
                    // Logs the cancelled action code under the "share" tag before showing the
                    // cancel toast.
                    Log.e("share", action + "");
                    if (MidetiaWebAllInOne.this != null) {
                        Toast.makeText(MidetiaWebAllInOne.this, "分享已取消", 0).show();
                    }
                }
            });
        }

    }

}
