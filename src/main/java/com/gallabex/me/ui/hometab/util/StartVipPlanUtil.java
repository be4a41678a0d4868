/*
 * Entry points from the home tab to the VIP, study-plan, new-user-task, mini-program and policy
 * pages. startForPlan keeps the user info in a static field shared by all callers, fetching it
 * once and then reusing it. completeForNewUser reports one task step to the server and, when
 * AppConfig marks all four steps done, broadcasts a gift refresh and reports the whole set as
 * finished. The two document launchers pick an online or a local URL by network state.
 */
package com.gallabex.me.ui.hometab.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.hometab.HomeFragment;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import rx.Subscriber;

public class StartVipPlanUtil {

    /**
     * Set by the first successful user-info fetch and never cleared here, so later plan launches
     * use that first copy.
     */
    private static UserInfo mUserInfo;

    /**
     * Delegates entirely to VIPUtil.superVipClickDo.
     */
    public static void startForVip(Context context) {
        VIPUtil.superVipClickDo(context);
    }

    /**
     * 启动计划
     */
    public static void startForPlan(final Context context) {
        // On the first call the page opens only once the fetch completes; onNext stores the result
        // before onCompleted reads it.
        if (mUserInfo == null) {
            Personalization.get().getUserInfo()
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onCompleted() {
                            WebViewActivity.start(context, mUserInfo.extension.study_plan_desc, "");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only the toast is shown and no page is opened.
                            ToastUtils.show("获取用户信息失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            mUserInfo = userInfo;
                        }
                    });
        } else {
            WebViewActivity.start(context, mUserInfo.extension.study_plan_desc, "");
        }
    }


    //完成新人关卡任务 1 ,2,3,4
    public static void completeForNewUser(Context context, int step) {
        // The step number is sent as a string; the toast appears only when the response's code
        // entry equals the string 200, and errors are dropped without notice.
        HomeApi.completeNewUser("" + step)
                .subscribe(new Subscriber<HashMap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HashMap map) {
                        if (map != null && map.get("code") != null && map.get("code").equals("200")) {
                            ToastUtils.show("完成", Toast.LENGTH_SHORT);
                        }
                    }
                });

        // This check is not inside the request callbacks, so it reads AppConfig as it stands at
        // call time, and every call made while all four steps pass sends the broadcast and the
        // completion request again.
        if (AppConfig.checkVipStep(1) &&
                AppConfig.checkVipStep(2) &&
                AppConfig.checkVipStep(3) &&
                AppConfig.checkVipStep(4)) {
            context.sendBroadcast(new Intent(HomeFragment.ACTION_REFRESH_GIFT));

            //全部完成四个任务,回调四个任务完成的api
            HomeApi.complete4Step().subscribe(new Subscriber<HashMap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HashMap map) {

                }
            });
        }


    }

    /**
     * 启动微信小程序
     */
    public static void startWXTraining(Context context) {
        //注册到微信平台
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        // Builds a request to open the release build of the mini-program and hands it to the
        // client through sendReq.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //小程序原始id
        req.userName = "YOUR_MINI_PROGRAM_ID";
        //拉起小程序的类型
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        iwxapi.sendReq(req);
    }

    /**
     * 启动隐私政策
     */
    public static void startAgreementHtml(Context context) {
        // When connected, loads the online policy page; otherwise it loads a local copy, with the
        // same title in both cases.
        if (NetworkUtil.isNetConnecting())
            WebViewActivity.start(context, AppConfig.getTelroTroAgreementUrl(), "\u9690\u79c1\u653f\u7b56");
        else {
            WebViewActivity.start(context, AppConfig.getLocalTelroTroAgreementUrl(), "\u9690\u79c1\u653f\u7b56");
        }
    }

    /**
     * 启动服务协议
     */
    public static void startServiceHtml(Context context) {
        // Same online-or-local choice as startAgreementHtml, applied to the service terms.
        if (NetworkUtil.isNetConnecting())
            WebViewActivity.start(context, AppConfig.getTelroTroServiceProtocolUrl(), "\u82f1\u8bed\u9b54\u65b9\u79c0\u670d\u52a1\u4f7f\u7528\u534f\u8bae");
        else {
            WebViewActivity.start(context, AppConfig.getLocalTelroTroServiceProtocolUrl(), "\u82f1\u8bed\u9b54\u65b9\u79c0\u670d\u52a1\u4f7f\u7528\u534f\u8bae");
        }
    }

}
