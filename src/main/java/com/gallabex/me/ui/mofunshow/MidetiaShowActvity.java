/*
 * Hosts a WebView that shows a dubbing-show detail page, with a bottom bar that switches between
 * action buttons and a comment inputer. A "mofunshow" deep link is rewritten into an API-host URL.
 * Login credentials are appended only when that URL really is on the API host. MyWebViewClient
 * intercepts custom link schemes and pushes every finished page onto a WebviewUrlStack, which back
 * navigation pops. Text and voice comments go through CommentSender, whose event bus calls the
 * onEventMainThread handlers; a successful result is injected into the page through a JavaScript
 * call. The shared field target_id decides whether a comment is a reply or a top-level comment on
 * the shown message.
 */
package com.gallabex.me.ui.mofunshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.entities.Comment;
import com.gallabex.me.entities.Course;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.entities.UserInfo;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.media.MP3Recorder;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.CommentSender;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.MidetiaShowShareParams;
import com.gallabex.me.util.ShareHelper;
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

import rx.Observer;

public class MidetiaShowActvity extends Activity implements MessageInputer.EventListener{


    /**
     * Zero means the next comment targets the page's msg_id as a Weibo comment; a positive value
     * makes it a Reply to that id. reply: links set it, and the send_comment button resets it to
     * 0.
     */
    private Integer target_id = 0;
    private Integer target_type;

    /**
     * The click attribute routes taps to click(View) once FinalActivity.initInjectedView has run
     * in onCreate.
     */
    @ViewInject(click = "click",id = R.id.msf_detail_back)
    View mMsfDetailBack;
    @ViewInject(click = "click",id = R.id.mfs_detail_share)
    View mfs_detail_share;
    @ViewInject(click = "click",id = R.id.to_record_this)
    View to_record_this;
    @ViewInject(id = R.id.webView)
    WebView mWebView;


    /**
     * Must exist before initBottomView runs, because that method wires the inputer's back button
     * and attaches its root view.
     */
    MessageInputer messageInputer;

    /**
     * Non-null only between showLoadingDialog and hideLoadingDialog; text sends open it and the
     * event handlers close it.
     */
    protected LoadingDialog loadingDialog;
    @ViewInject(click = "click",id = R.id.send_comment) Button mSendComment;
    /**
     * Switching to child 1 opens the comment panel and child 0 returns to the buttons; the
     * inputer's view is added to mCommentBarPart2.
     */
    @ViewInject(id = R.id.comment_bar_wrapper) ViewSwitcher mCommentBarWrapper;
    @ViewInject(id = R.id.comment_bar_part1) FrameLayout mCommentBarPart1;
    @ViewInject(id = R.id.comment_bar_part2) FrameLayout mCommentBarPart2;


    public void click(View view){
        switch (view.getId()){
            case R.id.msf_detail_back:
                onBackPressed();
                break;
            case R.id.mfs_detail_share:
                // Sharing needs a logged-in user; otherwise the no-auth exception is passed to
                // ExceptionUtil and nothing is shared.
                if( !Personalization.get().getSelfInfoProvider().isAuthorized() ) {
                    ExceptionUtil.handleException(this, new MEAuthHttp.MENoAuthInfoException());
                    break;
                }

                // The ids come from the current page's query string: for
                // "...?course_id=12&mofunshow_user_id=7", course_id is 12 and user_id is 7.
                HashMapExt params = UrlUtil.decodeUrlParams(mWebView.getUrl());
                int course_id = params.getValue("course_id", Integer.class);
                int user_id = params.getValue("mofunshow_user_id", Integer.class);

                // The course lookup is asynchronous, and MyICourseGetter builds and starts the
                // share when it answers.
                new CoursesLocalCache().asyncGetByCourseId(course_id, new MyICourseGetter(params, user_id));
                break;
            case R.id.send_comment:
                // Clearing the referenced user and target_id makes the next comment a top-level
                // comment on the page's message.
                messageInputer.setRefUser("");
                target_id = 0;
                mCommentBarWrapper.setInAnimation(this, R.anim.slide_in_up);
                mCommentBarWrapper.setOutAnimation(this, R.anim.slide_out_up);
                mCommentBarWrapper.setDisplayedChild(1);
                break;
            case R.id.to_record_this:
                MobclickAgent.onEvent(this,"我也录这段");
                params = UrlUtil.decodeUrlParams(mWebView.getUrl());
                final int course_id2 = params.getValue("course_id", Integer.class);
                final int section_id2 = params.getValue("section_id", Integer.class);

                // The callback ignores the Course it receives and only opens CourseActivity with
                // the course and section ids read from the page URL.
                new CoursesLocalCache().asyncGetByCourseId(course_id2, new CoursesLocalCache.ICourseGetter() {
                    @Override
                    public void onGetCourseInfo(Course course) {
                        Intent intent = new Intent(MidetiaShowActvity.this, CourseActivity.class);
                        intent.putExtra("course_id",course_id2);
                        intent.putExtra("section_id",section_id2);
                        MidetiaShowActvity.this.startActivity(intent);
                    }
                });

                break;
        }
    }

    /**
     * Assigned at the end of onCreate. loadUrl is asynchronous, so onPageFinished, which pushes
     * onto this stack, runs only after the field is set.
     */
    WebviewUrlStack urlStack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mofunshow_detail);

        // Binds the @ViewInject fields and click handlers. It must follow setContentView and come
        // before any of those fields is used.
        FinalActivity.initInjectedView(this);

        if( "mofunshow".equals(getIntent().getScheme()) && getIntent().getData() != null ){
            UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
            String url = getIntent().getData().toString()
                    .replace("mofunshow://", AppConfig.getApiHost())
                    .replace("mdl=share", "mdl=mofunshow_detail");
            // The user id and token are added only for API-host URLs. The "&" assumes the link
            // already carries a query string.
            if (isApiUrl(url)) {
                url += "&user_id=" + userAuthInfo.getId() + "&token=" + userAuthInfo.getToken();
            }

            // Storing the rewritten URL as the "url" extra lets deep links and ordinary launches
            // share the code below.
            getIntent().putExtra("url", url);

        }

        String url = getIntent().getStringExtra("url");
        messageInputer = new MessageInputer(this);
        messageInputer.switchMessageType(MessageInputer.MessageType.Voice);
        messageInputer.setEventListener(this);

        initBottomView();
        initWebView(url);

        urlStack = new WebviewUrlStack(this.mWebView);
    }

    /**
     * A prefix match on the API host, with a boundary check so that a different host sharing the
     * same leading characters is rejected.
     */
    private static boolean isApiUrl(String url) {
        String base = AppConfig.getApiHost();
        if (url == null || base == null || base.isEmpty() || !url.startsWith(base)) {
            return false;
        }
        // A base ending in "/" already ends on a path boundary, and an exact match has no next
        // character to check.
        if (base.endsWith("/") || url.length() == base.length()) {
            return true;
        }
        // For example, base "H" accepts "H/x", "H?x" and "H#x" but rejects "Hx".
        char next = url.charAt(base.length());
        return next == '/' || next == '?' || next == '#';
    }

    private void initBottomView() {
        mCommentBarWrapper.setHorizontalScrollBarEnabled(false);
        // Returning true consumes every touch, so gestures on the switcher itself do nothing.
        mCommentBarWrapper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The inputer's back button slides the panel down, hides the keyboard and shows child 0
        // again.
        messageInputer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentBarWrapper.setInAnimation(MidetiaShowActvity.this, R.anim.slide_in_down);
                mCommentBarWrapper.setOutAnimation(MidetiaShowActvity.this, R.anim.slide_out_down);
                messageInputer.hideSoftInput();
                mCommentBarWrapper.setDisplayedChild(0);
            }
        });
        // Makes the inputer fill the width of its FrameLayout while keeping its own height.
        messageInputer.getViewRoot().setLayoutParams( new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT)  );
        mCommentBarPart2.addView( messageInputer.getViewRoot() );
    }

    private void initWebView(String url) {

        mWebView.setBackgroundColor(Color.TRANSPARENT); // 0 为 无色
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for the "android" bridge object and for the javascript:
        // insertComment call made after a comment is sent.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebChromeClient(new WebChromeClient());
        // Exposes MyObject to page scripts as "android", so a page can call
        // android.openCmtPanel(json).
        mWebView.addJavascriptInterface(new MyObject(), "android");
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.loadUrl(url);
    }
    /**
     * Set when a login link is intercepted, so the page reloads with a fresh token when the
     * activity resumes after login.
     */
    boolean isNeedRefreshWebview;
    @Override
    protected void onResume() {
        if( isNeedRefreshWebview ){
            String url = mWebView.getUrl();
            if (isApiUrl(url)) {
                // The old parameter is renamed rather than removed: "...&token=abc" becomes
                // "...&token0=abc&token=" followed by the current token.
                url = url.replace("&token=", "&token0=");
                url = url + "&token=" + Personalization.get().getUserAuthInfo().getToken();
            }
            mWebView.loadUrl(url);
            isNeedRefreshWebview = false;
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loads a placeholder page before destroy, so the current page stops before the
            // WebView is released.
            mWebView.loadUrl("http://localhost/");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the pages recorded in urlStack, and the activity closes only when no earlier
        // page is left.
        if( urlStack.canGoBack() ){
            mWebView.loadUrl( urlStack.popPreUrl() );
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onTextMessageSend(String content) {
        // Null or empty text is rejected with a toast, and no request or dialog is started.
        if ((null != content) && (!content.equals(""))) {
            showLoadingDialog();

            CommentSender commentSender = new CommentSender();
            // Registering this activity on the sender's bus is what delivers the result to the
            // onEventMainThread methods below.
            commentSender.getEventBus().register(this);

            int targetId = target_id > 0 ? target_id : getMsgId();
            ISNS.CommentTargetType type = target_id > 0 ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo;
            // The edit text's current hint is sent in front of the typed content.
            String s = messageInputer.getEditText().getHint() + content;
            commentSender.send(getSenderUserId(), targetId, type, s);
        } else {
            Toast.makeText(this, "内容为空，不允许发送", Toast.LENGTH_SHORT).show();
        }
    }

    public LoadingDialog showLoadingDialog(){
        loadingDialog = new LoadingDialog(this, R.style.Widget_Midetia_LoadingDialog);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Reads msg_id from the current page URL; this is the default comment target when target_id is
     * 0.
     */
    int getMsgId() {

        String url = mWebView.getUrl();
        HashMapExt params = UrlUtil.decodeUrlParams(url);
        int msg_id = params.getValue("msg_id", Integer.class);
        return msg_id;

    }

    int getSenderUserId(){
        return (int) Personalization.get().getUserAuthInfo().getId();
    }

    @Override
    public void onVoiceRecordStart() {
        Toast.makeText(this, R.string.mofunshow_rec_start, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        Toast.makeText(this, R.string.mofunshow_rec_end, Toast.LENGTH_SHORT).show();

        CommentSender commentSender = new CommentSender();
        commentSender.getEventBus().register(this);
        // A voice comment gets a "reply to @user" text only when the inputer has a target user;
        // otherwise the text is empty.
        String content = (TextUtils.isEmpty(messageInputer.getTargetUser())) ? "" : "回复 @" + messageInputer.getTargetUser() + ": " + "语音评论";

        int targetId = target_id > 0 ? target_id : getMsgId();
        ISNS.CommentTargetType type = target_id > 0 ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo;
        // Voice sends open no loading dialog, and hideLoadingDialog tolerates a null dialog when
        // the completion event arrives.
        commentSender.sendWidthFile(getSenderUserId(),targetId, type, voiceFile, content);
    }

    // 处理异步事件
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        hideLoadingDialog();
        // Any result that is not a Comment only closes the dialog, and the inputer and page stay
        // unchanged.
        if ((event.result != null)
                && (event.result instanceof Comment)) {
            Toast.makeText(this, R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT).show();

            messageInputer.getEditText().setText("");
            messageInputer.getEditText().clearFocus();

            Comment comment = (Comment) event.result;
            // Passes the JSON-serialized comment to the page's mofunshowDetail.insertComment, so
            // the page shows it without reloading.
            String jsCall = "javascript:mofunshowDetail.insertComment("+   new EntityParser<Comment>().toJson(comment)  + ")";
            mWebView.loadUrl( jsCall );
            messageInputer.hideSoftInput();
        }
    }

    public void hideLoadingDialog() {
        // Null-safe and sets the field to null, so a repeated call does nothing.
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void onEventMainThread(DataFetcher.ErrorEvent event){
        hideLoadingDialog();
        ExceptionUtil.handleException(this, event.e);
        MobclickAgent.reportError(this,event.e);
    }


    /**
     * Captures the query parameters and the author id from the share click and, once the course is
     * loaded, builds the share title, image, content and listener.
     */
    private class MyICourseGetter implements CoursesLocalCache.ICourseGetter  {
        private final HashMapExt params;
        private final int user_id;

        public MyICourseGetter( HashMapExt params, int user_id){
            this.params = params;
            this.user_id = user_id;
        }

        @Override
        public void onGetCourseInfo(final Course course) {

            if( MidetiaShowActvity.this == null ||
                    course == null)
                return;

            final MidetiaShowShareParams params2 = new MidetiaShowShareParams(MidetiaShowActvity.this);
            // msg_id comes from the query parameters captured when the share button was tapped.
            params2.setMsg_id( params.getValue("msg_id", Integer.class) );

            params2.setTitle(course.getName() + " 这配音简直神了~");
            // Uses the course thumbnail stored under the key "194x194".
            params2.setImgUrl(course.getThumbnailMap().get("194x194"));
            final MyPlatformActionListener listener = new MyPlatformActionListener();


            // The share starts in onError or in onNext. A failed profile lookup still shares with
            // the generic content.
            Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        params2.setContent( "~你们感受一下!");
                        params2.setShareListener(listener);
                        ShareHelper.shareMidetiaShow(params2);
                    }
                    @Override
                    public void onNext(final UserInfo userInfo) {

                        // When the viewer is the show's author, the content is personalized: with
                        // ids 7 and 7 and name "Ann", the title becomes the course name plus "
                        // 【Ann配音】" and the content starts with "Ann". A null name or the literal
                        // "null" leaves the content starting with " 荣誉出品!".
                        if( userInfo != null && user_id == userInfo.getId() ){
                            params2.setTitle(course.getName() +
                                            (userInfo == null ? "" : " 【" + userInfo.getName() + "配音】"));
                            boolean bool = userInfo == null ||
                                    "null".equals(userInfo.getName()) || userInfo.getName() == null;
                            params2.setContent( (bool ? "" : userInfo.getName()) + " 荣誉出品! 猛戳围观");
                        } else{
                            params2.setContent( "~你们感受一下!");
                        }


                        params2.setShareListener(listener);
                        ShareHelper.shareMidetiaShow(params2);
                    }
            });

        }



        /**
         * Posting through the share button's view runs each toast on the UI thread, whatever
         * thread the share callback arrives on.
         */
        private class MyPlatformActionListener implements PlatformActionListener {
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {


                if( mfs_detail_share != null ) {
                    mfs_detail_share.post(new Runnable() {
                        @Override
                        public void run() {
                            if( MidetiaShowActvity.this == null ) return;
                            Toast.makeText(MidetiaShowActvity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            public void onError(Platform platform, int i, final Throwable throwable) {

                if( mfs_detail_share != null ) {
                    mfs_detail_share.post(new Runnable() {
                        @Override
                        public void run() {

                            // A null throwable shows nothing, and a throwable with no message
                            // shows the fallback text.
                            if( throwable == null) return;
                            if( MidetiaShowActvity.this == null ) return;

                            Toast.makeText(MidetiaShowActvity.this, throwable.getMessage() == null ? "未知异常" : throwable.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            public void onCancel(Platform platform, final int i) {

                if( mfs_detail_share != null ) {
                    mfs_detail_share.post(new Runnable() {
                        @Override
                        public void run() {
                            // Logs the action code before showing the cancel toast.
                            Log.e("share",""+i);
                            if( MidetiaShowActvity.this == null ) return;
                            Toast.makeText(MidetiaShowActvity.this, "分享已取消", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Page scripts call openCmtPanel with JSON such as {"user_name":"Ann"}. It sets the referenced
     * user but leaves target_id unchanged.
     */
    private class MyObject {
        public void openCmtPanel(String targetAttrMap){
            try{
                JsonParser jsonParser = new JsonParser();
                // Text that is not a JSON object, or that lacks "user_name", throws; the catch
                // logs and reports the error, and the panel stays as it was.
                JsonObject obj= (JsonObject)jsonParser.parse(targetAttrMap);

                messageInputer.setRefUser( obj.get("user_name").getAsString() );

                // The panel is animated open only when it is not already showing.
                if( mCommentBarWrapper.getDisplayedChild() != 1 ){

                    mCommentBarWrapper.setInAnimation(MidetiaShowActvity.this, R.anim.slide_in_up);
                    mCommentBarWrapper.setOutAnimation(MidetiaShowActvity.this, R.anim.slide_out_up);
                    mCommentBarWrapper.setDisplayedChild(1);
                }

            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(MidetiaShowActvity.this, e);
            }
        }
    }

    /**
     * Every navigation passes through shouldOverrideUrlLoading, which handles the custom schemes.
     * All other URLs are loaded by this client itself, and onPageFinished feeds the back stack.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // "video:" followed by a URL is stripped of the prefix and handed to an external
                // viewer with the video/mp4 type.
                if( url.startsWith("video:") ){
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse(url.replace("video:","")), "video/mp4");
                    startActivity(it);

                    return true;
                }

                // Login links are blocked: the no-auth handler runs and the page is flagged for
                // reload in onResume.
                if (url.startsWith("http://www.dubbing.example/login") || url.startsWith("login")) {
                    isNeedRefreshWebview = true;
                    ExceptionUtil.handleException(MidetiaShowActvity.this, new MEAuthHttp.MENoAuthInfoException());
                    return true ;
                }
                if (url.startsWith("reply:") ) {
                    // Rewriting the scheme into a dummy http query lets decodeUrlParams parse it:
                    // "reply:target_id=3&target_type=1&user_name=Ann" gives target_id 3.
                    HashMapExt urlP = UrlUtil.decodeUrlParams(url
                            .replace("reply:", "http://localhost/index?"));
                    target_id = urlP.getValue("target_id", Integer.class);
                    target_type = urlP.getValue("target_type", Integer.class);

                    // user_name arrives URL-encoded and is decoded before it is shown as the
                    // referenced user.
                    messageInputer.setRefUser(URLDecoder.decode(urlP
                            .getValue("user_name", String.class)));
                    if (mCommentBarWrapper.getDisplayedChild() != 1) {
                        mCommentBarWrapper.setInAnimation(
                                MidetiaShowActvity.this,
                                R.anim.slide_in_up);
                        mCommentBarWrapper.setOutAnimation(
                                MidetiaShowActvity.this,
                                R.anim.slide_out_up);
                        mCommentBarWrapper.setDisplayedChild(1);
                    }
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(MidetiaShowActvity.this,e);
                return true;
            }

            // A "js-call:" prefix is stripped, so the rest is loaded as an ordinary URL.
            url = url.replace("js-call:", "");

            HashMapExt params = UrlUtil.decodeUrlParams(url);
            // On pages with mdl=home, the comment, record and share buttons are hidden; every
            // other page shows them.
            if( params != null && "home".equals(params.get("mdl")) ){
                mSendComment.setVisibility(View.GONE);
                to_record_this.setVisibility(View.GONE);
                mfs_detail_share.setVisibility(View.GONE);
            }else{
                mSendComment.setVisibility(View.VISIBLE);
                to_record_this.setVisibility(View.VISIBLE);
                mfs_detail_share.setVisibility(View.VISIBLE);
            }

            // Loads the URL itself and returns true, so the WebView does not start a second load
            // of the same URL.
            mWebView.loadUrl( url );
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if( MidetiaShowActvity.this == null ||
                    MidetiaShowActvity.this.mWebView == null ||
                    MidetiaShowActvity.this.mWebView.getUrl() == null){
                return;
            }
            // Every finished page is recorded; onBackPressed pops from this stack instead of using
            // the WebView's own history.
            urlStack.push(url);
            super.onPageFinished(view, url);

        }
    }
}
