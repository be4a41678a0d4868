/*
 * Exposes methods that page JavaScript in a WebView can call to hand share data to native code.
 * The getInfo calls fill the shared CommonShareParamsEx and pass it to ShareListener.onShare.
 * share and share_invite_img start WeChat sharing directly, and onPayShow and shareImage forward
 * to the listener. share_invite_img needs the context to be a WebViewActivity, and close needs it
 * to be an ActionBarBaseActivity.
 */
package com.gallabex.me.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.event.AppEvent;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.ShareUtils;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.share.CommonShareParamsEx;

public class JavaScriptInterfaceShareJS {
    Context context;
    CommonShareParamsEx shareInfo;
    ShareListener shareListener;

    /**
     * shareInfo is stored as given, and each getInfo call overwrites its fields in place, so the
     * listener receives the same object every time.
     */
    public JavaScriptInterfaceShareJS(CommonShareParamsEx shareInfo, Context context, ShareListener shareListener) {
        this.shareInfo = shareInfo;
        this.context = context;
        this.shareListener = shareListener;
    }

    /**
     * This overload also sets windowTitle; the seven-argument one below leaves whatever an earlier
     * call stored there. In both, the thumbnail comes from app_big_img_url.
     */
    @JavascriptInterface
    public void getInfo(String windowTitle,String app_title, String app_desc, String app_desc_weibo, String app_link, String app_share_type,
                        String app_img_url, String app_big_img_url) {
        shareInfo.windowTitle=windowTitle;
        shareInfo.setTitle(app_title);
        shareInfo.setDescription(app_desc);
        shareInfo.setThumb_url(app_big_img_url);
        // Undoes HTML escaping of ampersands: "a?x=1&amp;y=2" becomes "a?x=1&y=2". A null app_link
        // throws at this call.
        shareInfo.setShare_url(app_link.replace("&amp;", "&"));
        shareInfo.share_weibo_content=app_desc_weibo;
        shareInfo.app_share_type=app_share_type;
        if(shareListener!=null){
            shareListener.onShare(shareInfo);
        }
    }


    @JavascriptInterface
    public void getInfo(String app_title, String app_desc, String app_desc_weibo, String app_link, String app_share_type,
                        String app_img_url, String app_big_img_url) {
        shareInfo.setTitle(app_title);
        shareInfo.setDescription(app_desc);
        shareInfo.setThumb_url(app_big_img_url);
        shareInfo.setShare_url(app_link.replace("&amp;", "&"));
        shareInfo.share_weibo_content=app_desc_weibo;
        shareInfo.app_share_type=app_share_type;
        if(shareListener!=null){
            shareListener.onShare(shareInfo);
        }
    }


    @JavascriptInterface
    public void share(String title,String desc,String share_url,String img_url,int type) {
        ShareSdkParams shareParam = new ShareSdkParams();
        shareParam.setTitle(title);
        shareParam.setText(desc);
        shareParam.setUrl(share_url);
        shareParam.setImageUrl(img_url);
        if(type==0){
            ShareUtils.shareWebPager(Wechat.NAME, shareParam, null);
        }else {
            ShareUtils.shareWebPager(WechatMoments.NAME, shareParam, null);
        }
    }

    @JavascriptInterface
    public void share_invite_img(String user_id,final String coupon_id,final int channel_id){
        ((WebViewActivity) context).showLoadingAnim();
        if(channel_id==1){
            AppEvent.onEvent("webview_invite_page_share_action_sheet_wechat_buttton_clicks_10_2_6");
        }
        if(channel_id==2){
            AppEvent.onEvent("webview_invite_page_share_action_sheet_wechat_momenets_buttton_clicks_10_2_6");
        }
        InviteImageUtil.shareImageWX(context, coupon_id, channel_id, new InviteImageUtil.InviteCallBack() {
            @Override
            public void complete() {
                ((WebViewActivity) context).hideLoadingAnim();
            }
        });
    }
    @JavascriptInterface
    public void onPayShow(String id){
        shareListener.onPayShow(id);
    }

    @JavascriptInterface
    public void menuCheck(String title){
    }

    @JavascriptInterface
    public void shareImage(String url){
        shareListener.onShareImage(url);
    }

    @JavascriptInterface
    public void close() {
        ((ActionBarBaseActivity) context).finish();
    }

    @JavascriptInterface
    public void onEvent(String event) {
        AppEvent.onEvent(event);
    }

    public interface ShareListener {
        void onShare(CommonShareParamsEx shareInfo);

        void onShareImage(String url);

        void onPayShow(String id);
    }

}
