package com.gallabex.me.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.server.Api;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * WeChat calls back here after a sign-in or a share started by the app. A granted sign-in is
 * turned into a WeChat token and profile and posted as WXRegisterComplete on getEventBus(); a
 * completed share is posted as WXShareComplete on getEventBusWXShare(). The screen has no layout
 * and closes when it is done.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String GRANT_TYPE = "authorization_code";
    /**
     * BaseResp.ErrCode.ERR_OK: the user agreed.
     */
    private static final int ERR_OK = 0;

    private static final EventBus eventBus = new EventBus();
    private static final EventBus eventBusWXShare = new EventBus();
    private static final EventBus eventBusWBShare = new EventBus();

    /**
     * Sign-in results (WXRegisterComplete).
     */
    public static EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Completed WeChat shares (WXShareComplete).
     */
    public static EventBus getEventBusWXShare() {
        return eventBusWXShare;
    }

    /**
     * Completed Weibo shares (WBShareComplete).
     */
    public static EventBus getEventBusWBShare() {
        return eventBusWBShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that carries no WeChat result closes the screen at once.
     */
    private void handleIntent(Intent intent) {
        if (!MEApplication.getWeixinApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != ERR_OK) {
            finish();
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            fetchUser(((SendAuth.Resp) resp).code);
        } else {
            eventBusWXShare.post(new WXShareComplete());
            finish();
        }
    }

    /**
     * Exchanges the sign-in code for a token, then reads the profile with it. Only a token and a
     * profile that both arrived post WXRegisterComplete.
     */
    private void fetchUser(String code) {
        Api.SNS().getWXToken(APP_ID, APP_SECRET, code, GRANT_TYPE)
                .flatMap(new Func1<WXGetTokenEntity, Observable<WXRegisterComplete>>() {
                    @Override
                    public Observable<WXRegisterComplete> call(final WXGetTokenEntity token) {
                        if (token == null || TextUtils.isEmpty(token.access_token)) {
                            return Observable.empty();
                        }
                        return Api.SNS().getWXUserInfo(token.access_token, token.openid)
                                .map(new Func1<WXGetUserInfoEntity, WXRegisterComplete>() {
                                    @Override
                                    public WXRegisterComplete call(WXGetUserInfoEntity userInfo) {
                                        return userInfo == null ? null : new WXRegisterComplete(token, userInfo);
                                    }
                                });
                    }
                })
                .subscribe(new Subscriber<WXRegisterComplete>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        finish();
                    }

                    @Override
                    public void onNext(WXRegisterComplete event) {
                        if (event != null) {
                            eventBus.post(event);
                        }
                    }
                });
    }

    /**
     * A WeChat sign-in: the token and the profile of the WeChat user.
     */
    public static class WXRegisterComplete {
        public final WXGetTokenEntity wxGetTokenEntity;
        public final WXGetUserInfoEntity wxGetUserInfoEntity;

        public WXRegisterComplete(WXGetTokenEntity wxGetTokenEntity, WXGetUserInfoEntity wxGetUserInfoEntity) {
            this.wxGetTokenEntity = wxGetTokenEntity;
            this.wxGetUserInfoEntity = wxGetUserInfoEntity;
        }
    }

    /**
     * A share to WeChat went through.
     */
    public static class WXShareComplete {
    }

    /**
     * A share to Weibo went through.
     */
    public static class WBShareComplete {
    }
}
