/*
 * Fetches share templates and a server-made share image for a coupon, then downloads that image
 * into the app's invite folder and reports its local path. Template requests are single GETs. The
 * image flow is a chain: one delayed GET returns a serial. A second request keyed by that serial
 * is repeated every three seconds while the image URL comes back empty. Once a URL arrives, the
 * file is downloaded and its path is handed to a DownFileCallBack. The polling chain's
 * Subscription is kept in the static subscription field, and each new call overwrites it.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareApi {
	private static final String TAG = "ShareApi";
	private static final String SHARE_TEMPLATE = "config/share_letter";
    private static final String WECHAT_SHARE_IMG_PATH = "wechat/share_img";
	/**
	 * Values for the target param of getShareContent, naming where the share goes.
	 */
	public static final String TARGET_MIDETIA_PRIMSG = "midetia_primsg";//私信
	public static final String TARGET_WECHAT_FRIEND = "weixin_friend";//好友
	public static final String TARGET_WECHAT_TIMELINE = "weixin_timeline";//朋友圈
	public static final String TARGET_WECHAT_FAV = "weixin_fav";//微信收藏
	public static final String TARGET_QQ_FRIEND = "qq_friend";//qq
	public static final String TARGET_QQ_ZONE = "qq_zone";//qq空间
	public static final String TARGET_WEIBO = "weibo";//weibo
	/**
	 * Values for the type param of getShareContent.
	 */
	public static final String TYPE_EXPL = "expl";
	public static final String TYPE_DUB = "dub";
	public static final String TYPE_LEARNING_RESULT ="learning_result";
	public static final String TYPE_SECTION = "section";
	public static final String TYPE_MIDETIA_STAR = "mofunstar";
	public static final String TYPE_CLOCK_OFF = "clock_off";
	public static final String TYPE_COURSE = "course";
    public static final String TYPE_NO_CARD_SECTION = "section";//非卡片
    public static final String TYPE_CARD_SECTION = "section";//卡片

	/**
	 * Holds the Subscription of the latest polling chain started by getShareImageUrl. It is
	 * assigned on an io thread and replaced by each call.
	 */
	static Subscription subscription;
	/**
	 * Requests the share text for one item and destination. Concatenating with "" turns a null
	 * target or id into the text "null" rather than dropping it.
	 */
	public static Observable<ShareTemplate>  getShareContent (String share_type,String target_social,String share_id){
		RequestParams params = new RequestParams();
		params.put("type", share_type);
		params.put("target", target_social + "");
		params.put("share_id", share_id + "");
		return Api.createSimpleApi(ShareTemplate.class,
				SHARE_TEMPLATE, Api.ReqMethodType.GET, params);
	}
	/**
	 * Same request with the course name and intro added as extra params.
	 */
	public static Observable<ShareTemplate>  getShareContent (String share_type,String target_social,String share_id,String course_name,String course_intro){
		RequestParams params = new RequestParams();
		params.put("type", share_type);
		params.put("target", target_social + "");
		params.put("share_id", share_id + "");
		params.put("course_name", course_name);
		params.put("course_intro", course_intro);
		return Api.createSimpleApi(ShareTemplate.class,
				SHARE_TEMPLATE, Api.ReqMethodType.GET, params);
	}
    //获取礼券分享图片
    public static void getShareImageUrl(final String coupon_id,final DownFileCallBack callBack) {

        // opUtil is state shared by the polling callbacks: count tallies empty replies and
        // received results, and url keeps the last image URL, which onCompleted reads.
        final OpUtil opUtil = new OpUtil();
        opUtil.timeDelay = 1;
        // The first request has no serial. It is delayed one second and both subscribed and
        // observed on the io scheduler, so everything after it runs off the main thread. Its
        // result only supplies the serial for polling.
        getShareImage(coupon_id,"").delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<ShareImageResult>() {
            @Override
            public void call(final ShareImageResult result) {

                subscription = getShareImage(coupon_id,result.serial).flatMap(new Func1<ShareImageResult, Observable<ShareImageResult>>() {
                    @Override
                    public Observable<ShareImageResult> call(ShareImageResult result) {
                        // An empty share_img_url is turned into an error so retryWhen repeats the
                        // request; a non-empty one passes through unchanged.
                        if(TextUtils.isEmpty(result.share_img_url)){
                            opUtil.count++;
                            opUtil.timeDelay +=2;
                            LogUtil.eWhenDebug(TAG,"请求次数"+opUtil.count);
                            return Observable.error(new NullPointerException());
                        }
                        return Observable.just(result);
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        // Each error is delayed three seconds and re-emitted as a retry signal, so
                        // the request is resubscribed every three seconds until a URL arrives,
                        // with no retry limit in this chain.
                        return observable.delay(3, TimeUnit.SECONDS);
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ShareImageResult>() {
                    @Override
                    public void onCompleted() {
                        // Downloads only if onNext stored a non-empty URL; unsubscribe() releases
                        // the chain before the download starts.
                        if(!TextUtils.isEmpty(opUtil.url)) {
                            unsubscribe();
                            LogUtil.eWhenDebug(TAG, "获取图片地址成功" + opUtil.url);
                            downFile(opUtil.url,callBack);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Reached only if the retry chain itself ends in error; the failure is
                        // logged and the callback is not called.
                        LogUtil.eWhenDebug(TAG,e.getMessage());
                    }
                    @Override
                    public void onNext(ShareImageResult result) {
                        opUtil.count++;
                        opUtil.url = result.share_img_url;
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Errors of the first serial request are only logged; polling never starts and the
                // callback is not called.
                LogUtil.eWhenDebug(TAG, e.getMessage());
            }
        });
    }
    //下载图片
    public static void downFile(final String url,final DownFileCallBack callBack){
        // Ensures root/Mofunshow and root/Mofunshow/invite exist. mkdir creates only one level, so
        // the parent is made first.
        File folder = new File(AppConfig.getRoot(), "Mofunshow");
        if (!folder.exists()) {
            folder.mkdir();
        }
        File invite = new File(AppConfig.getRoot(), "Mofunshow/invite");
        if (!invite.exists()) {
            invite.mkdir();
        }else{
            // An existing invite folder is cleared with delFolder so earlier share images do not
            // pile up.
            FileUtil.delFolder(invite.getPath());
        }
        // The file name is the text after the last "/": "share/abc.png" gives "abc.png". A URL
        // with no "/" gives lastIndexOf -1, so the whole string is kept.
        String name = url.substring(url.lastIndexOf("/")+1);
        final String local_path = invite+"/" + name;
        com.gallabex.me.util.FileUtil fileUtil = new com.gallabex.me.util.FileUtil();
        fileUtil.download(url,local_path);
        fileUtil.setOnFileDownloadEventListener(new com.gallabex.me.util.FileUtil.OnFileDownloadEvent() {
            @Override
            public void OnStart() {

            }
            @Override
            public void OnProgress(int progress, int max) {

            }
            @Override
            public void OnComplete() {
                LogUtil.eWhenDebug(TAG,"下载图片成功"+local_path);
                // The callback receives the local path only on a completed download and only when
                // it is non-null. OnError is empty, so a failed download reports nothing.
                if(null!=callBack) {
                    callBack.getImagePath(local_path);
                }
            }
            @Override
            public void OnError(MEException.MEUserFriendlyException e) {
            }
        });
    }
    //获取分享图片
    public static Observable<ShareImageResult>  getShareImage (String coupon_id,String serial){
        RequestParams params = new RequestParams();
        params.put("coupon_id", coupon_id + "");
        // serial is sent only when it is non-null and non-empty, so the first request in
        // getShareImageUrl, which passes "", goes without it.
        if(null!=serial && serial.length()>0) {
            params.put("serial", serial + "");
        }
        return Api.createSimpleApi(ShareImageResult.class,
                WECHAT_SHARE_IMG_PATH, Api.ReqMethodType.GET, params);
    }
	public static String buildTransaction(final String type) {
		// Builds a distinct tag by appending the current time in milliseconds: type "img" at 1234
		// ms gives "img1234", and a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Fields parsed from the share_letter response.
	 */
	public class ShareTemplate {
		public String sub;
		public String title;
		public boolean is_templete;
	}
    /**
     * Reply of the share image endpoint. The serial is read from the first reply, and the polling
     * treats an empty share_img_url as not yet available.
     */
    public static class  ShareImageResult{
        public String code;
        public String msg;
        public String serial;
        public String share_img_url;
    }
    /**
     * Mutable holder shared by the anonymous callbacks in getShareImageUrl, since locals they
     * capture must be final.
     */
    public static class  OpUtil{
        public int count;
        public String url;
        public int timeDelay;
        public String serial;
    }
    public interface DownFileCallBack {
        void getImagePath(String path);
    }
}
