/*
 * Opens ShareSDK OnekeyShare panels for videos, course sections and activities, filling
 * per-platform titles and text from share templates, and sends WeChat friend and Moments shares
 * straight through the WeChat SDK instead of the panel. Every flow shares the static
 * TEMP_IMAGE_URL, TEMP_IMAGE and tmpBmpRef: a caller sets TEMP_IMAGE_URL, then initImagePath
 * downloads and shrinks that image into tmpBmpRef and writes it to the TEMP_IMAGE file.
 * sendWeixinShare then reads the thumbnail back through getImgData. Image loading runs off the
 * main thread, on an Rx io worker or a plain thread, before the share is sent. Weibo handles and
 * an installed-package check round out the helpers.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.ShareTemplate;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.ShareTemplateManager;
import com.gallabex.me.share.Laiwang;
import com.gallabex.me.ui.sns.FriendInviteActivity;
import com.midetia.utils.ImageUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.squareup.picasso.PicassoEx;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 分享帮助类
 */
public class ShareHelper {
    /**
     * Placeholder tokens that ShareTemplateManager.fillShareTemplate replaces with values from a
     * params object's variable map; getVariable takes these same braced tokens as keys.
     */
    public static final String VAR_NAME_SECTIONID    = "{section_id}";
    public static final String VAR_NAME_MSGID        = "{msg_id}";
    public static final String VAR_NAME_USERNAME     = "{user_name}";
    public static final String VAR_NAME_VIDEOURL     = "{video_url}";
    public static final String VAR_NAME_IMGURL       = "{img_url}";
    public static final String VAR_NAME_COURSENAME   = "{course_name}";
    /**
     * Appended to the ShareSDK cache directory to form TEMP_IMAGE, so every share overwrites the
     * same thumbnail file.
     */
    private final static String         _FILE_NAME   = "pic_glance_back.jpg";

    /**
     * Absolute path of the thumbnail written by initImagePath, or null after a failed load; it is
     * global, so concurrent shares overwrite each other's value.
     */
    public static String                TEMP_IMAGE;
    /**
     * Must be assigned before initImagePath runs, because that method loads whatever URL this
     * holds.
     */
    public static String                TEMP_IMAGE_URL;                       // 图片的url

    private static final String TAG = ShareHelper.class.getSimpleName();
    /**
     * Weak, so the scaled thumbnail may be reclaimed at any time; getImgData therefore falls back
     * to reading the TEMP_IMAGE file.
     */
    static WeakReference<Bitmap>        tmpBmpRef;

    /**
     * Returns JPEG-ready thumbnail bytes for WeChat: first from the in-memory bitmap, otherwise
     * from the cached file, or null if neither is available.
     */
    private static byte[] getImgData() {
        byte[] result = null;
        if (tmpBmpRef != null && tmpBmpRef.get() != null) {
            result = Util.bmpToByteArray(tmpBmpRef.get(), false);
        }
        else {
            File f = null;
            try {
                // When TEMP_IMAGE is null, the File constructor throws NullPointerException; the
                // empty catch leaves f null, so the method returns null.
                f = new File(TEMP_IMAGE);
            }
            catch (Exception e) {
            }
            if (f != null && f.exists()) {
                // Buffer is sized to the file length, and the whole file is read into it.
                result = new byte[(int) f.length()];
                try {
                    new FileInputStream(f).read(result);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // A read failure yields null, which sendWeixinShare stores as the message
                    // thumbnail, meaning no thumbnail.
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 微信好友分享视频，朋友圈分享网页
     * @param midetiaShowShareParams
     */
    public static void shareMidetiaShow(final MidetiaShowShareParams midetiaShowShareParams) {
        // Analytics event recorded each time the share panel is opened.
        MobclickAgent.onEvent(midetiaShowShareParams.getContext(), "分享给小伙伴");
        final OnekeyShare oks = new OnekeyShare();
        // Renren, Douban and QZone are removed from the panel; the other platforms stay.
        oks.addHiddenPlatform(Renren.NAME);
        oks.addHiddenPlatform(Douban.NAME);
        oks.addHiddenPlatform(QZone.NAME);

        oks.setNotification(R.drawable.ic_launcher, midetiaShowShareParams.getContext().getString(R.string.app_name));
        oks.setUrl(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
        oks.setTitleUrl(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
        oks.setSiteUrl("http://www.share-site.example");
        oks.setSilent(false);
        // The caller's listener receives the panel's share results.
        oks.setCallback(midetiaShowShareParams.getShareListener());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public boolean onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
                // Work moves to an Rx io worker because initImagePath calls Picasso's blocking
                // get(), which Picasso rejects on the main thread.
                Schedulers.io().createWorker().schedule(new Action0() {

                    @Override
                    public void call() {
                        // Order matters: the URL is set first, initImagePath then fills
                        // TEMP_IMAGE, and only after that can the panel take the path, which is
                        // null if loading failed.
                        TEMP_IMAGE_URL = midetiaShowShareParams.getVariable(VAR_NAME_IMGURL);
                        initImagePath(midetiaShowShareParams.getContext());
                        oks.setImagePath(TEMP_IMAGE);
                        if (AppConfig.DEBUG) {
                            Log.d("ssp", new Gson().toJson(paramsToShare));
                        }
                        // A random template for this platform's name has its placeholders replaced
                        // from the params' variables map before title and text are chosen.
                        ShareTemplate shareTemplate = ShareTemplateManager.randomShareTemplate(platform.getName());
                        ShareTemplateManager.fillShareTemplate(shareTemplate, midetiaShowShareParams.getVariablesMap());
                        // Repost shares use the template's repost title and content; all others
                        // use the normal title and content.
                        if (midetiaShowShareParams.isRepost()) {
                            paramsToShare.setTitle(shareTemplate.getRepostTitle());
                            paramsToShare.setText(shareTemplate.getRepostContent());
                        }
                        else {
                            paramsToShare.setTitle(shareTemplate.getTitle());
                            paramsToShare.setText(shareTemplate.getContent());
                        }
                        // weixinshare
                        if (platform instanceof Wechat || platform instanceof WechatMoments) {
                        	paramsToShare.setShareType(6);
                        	initImagePath(midetiaShowShareParams.getContext());
                        	if(platform instanceof Wechat){
                        		// Friends get a video object with session scene; Moments get a
                        		// webpage object with timeline scene; both carry the video URL.
                        		sendWeixinShare(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL), paramsToShare.getTitle(), paramsToShare.getText(), false, "video");
                        	} else {
                        		sendWeixinShare(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL), paramsToShare.getTitle(), paramsToShare.getText(), true, "webpage");
                        	}
                        
                            
                        }
                        else {
                            // if the platform is sina weibo
                            if (platform instanceof SinaWeibo) {
                                // With the Weibo app installed, the image URL is cleared and the
                                // text becomes title, text and video URL joined with no separator,
                                // e.g. "A" + "B" + "u" gives "ABu". Without it, only a toast is
                                // shown and the share below still runs.
                                if (checkPackage(midetiaShowShareParams.getContext(), "com.sina.weibo")) {
                                    paramsToShare.setImageUrl(null);
                                    paramsToShare.setTitle(paramsToShare.getTitle());
                                    paramsToShare.setText(paramsToShare.getTitle() + paramsToShare.getText() + midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
                                }
                                else {
                                    ToastUtils.show("请安装最新微博客户端", Toast.LENGTH_SHORT);
                                }
                            }else if( platform instanceof Laiwang){
                            	// Appends two spaces, the template's normal content, a space and
                            	// the video URL; for a non-repost share the text already is that
                            	// content, so "X" becomes "X  X url".
                            	paramsToShare.setText(paramsToShare.getText() + "  " + shareTemplate.getContent() + " " + midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
                            }
                            // Weibo gets the local thumbnail path; every other non-WeChat platform
                            // gets the remote image URL.
                            if (platform instanceof SinaWeibo) {
                                paramsToShare.setImagePath(TEMP_IMAGE);
                            }
                            else {
                                paramsToShare.setImageUrl(midetiaShowShareParams.getVariable(VAR_NAME_IMGURL));
                            }
                            // The share is sent from this worker thread once the params are filled
                            // in.
                            platform.share(paramsToShare);
                        }

                    }
                });
                return true;
            }
        });
        oks.show(midetiaShowShareParams.getContext());
    }

    /**
     * 分享活动
     * @param context
     * @param params 分享的连接、标题、描述、图片地址
     */
    public static void shareActivity(final Context context,final ActivityShareParams params) {
        final OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(Renren.NAME);
        oks.addHiddenPlatform(Douban.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        // Link, title, title link, image URL and description come straight from the params;
        // nothing here uses a template.
        oks.setUrl(params.getApp_link());
        oks.setTitle(params.getApp_title());
        oks.setTitleUrl(params.getApp_link());
        oks.setImageUrl(params.getApp_img_url());
        oks.setText(params.getApp_desc());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public boolean onShare(final Platform platform, final Platform.ShareParams paramsToShare) {

                ShareTemplate randomShareTemplate = ShareTemplateManager.randomShareTemplate(platform.getName());
                // Set on the calling thread before the worker thread starts, so initImagePath in
                // that thread loads this image.
                TEMP_IMAGE_URL = params.getApp_img_url();
                // A plain thread does the blocking image load, then hands back to the main thread
                // through UIHandler.
                new Thread() {
                    public void run() {

                        initImagePath(context);

                        if (AppConfig.DEBUG)
                            Log.e(TAG, "initImagePath over");
                        // Message what is 1, posted after a 100 ms delay; the callback does the
                        // actual send.
                        UIHandler.sendEmptyMessageDelayed(1, 100, new Handler.Callback() {

                            @Override
                            public boolean handleMessage(Message msg) {

                                if (oks != null) {
                                    try {
                                        // TEMP_IMAGE here is the path initImagePath just wrote, or
                                        // null if the load failed.
                                        oks.setImagePath(TEMP_IMAGE);

                                        // The link may arrive HTML-escaped, so "a?x=1&amp;y=2"
                                        // becomes "a?x=1&y=2". Only WechatMoments posts to the
                                        // timeline.
                                        sendWeixinShare(params.getApp_link().replace("&amp;", "&"), params.getApp_title(), params.getApp_desc(), (platform instanceof WechatMoments), "webpage");
                                    }
                                    catch (Exception e) {
                                        // Exceptions from building or sending the WeChat request
                                        // are only printed, so the user sees no error.
                                        e.printStackTrace();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }.start();

                return false;

            }
        });
        oks.show(context);

    }

    /**
     * Same flow as the single-argument shareMidetiaShow, plus an extra button in the panel. The
     * button opens FriendInviteActivity with user_id and msg_id.
     */
    public static void shareMidetiaShow(final MidetiaShowShareParams midetiaShowShareParams, final Context context, final int user_id, final int msg_id) {
        MobclickAgent.onEvent(midetiaShowShareParams.getContext(), "分享给小伙伴");
        final OnekeyShare oks = new OnekeyShare();
        // Icon for the extra panel button, decoded from app resources.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_share_friends_nor);
        oks.setCustomerLogo(bitmap, "邀请魔友", new View.OnClickListener() {
            public void onClick(View v) {
                // Records the invite event with the section id before opening the invite screen.
                AppEvent.startInviteFriends(midetiaShowShareParams.getVariable(VAR_NAME_SECTIONID));
                Intent intent = new Intent(context, FriendInviteActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("msg_id", msg_id);
                // Needed because the context may not be an Activity, and Android requires a new
                // task to start an activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Closes the share panel after handing off to the invite screen.
                oks.finish();
            }
        });
        oks.addHiddenPlatform(Renren.NAME);
        oks.addHiddenPlatform(Douban.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.setNotification(R.drawable.ic_launcher, midetiaShowShareParams.getContext().getString(R.string.app_name));
        oks.setUrl(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
        oks.setTitleUrl(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
        oks.setSiteUrl("http://www.share-site.example");
        oks.setSilent(false);
        oks.setCallback(midetiaShowShareParams.getShareListener());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public boolean onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
                Schedulers.io().createWorker().schedule(new Action0() {

                    @Override
                    public void call() {
                        TEMP_IMAGE_URL = midetiaShowShareParams.getVariable(VAR_NAME_IMGURL);
                        initImagePath(midetiaShowShareParams.getContext());
                        oks.setImagePath(TEMP_IMAGE);
                        if (AppConfig.DEBUG) {
                            Log.d("ssp", new Gson().toJson(paramsToShare));
                        }
                        ShareTemplate shareTemplate = ShareTemplateManager.randomShareTemplate(platform.getName());
                        ShareTemplateManager.fillShareTemplate(shareTemplate, midetiaShowShareParams.getVariablesMap());
                        if (midetiaShowShareParams.isRepost()) {
                            paramsToShare.setTitle(shareTemplate.getRepostTitle());
                            paramsToShare.setText(shareTemplate.getRepostContent());
                        }
                        else {
                            paramsToShare.setTitle(shareTemplate.getTitle());
                            paramsToShare.setText(shareTemplate.getContent());
                        }
                        // weixinshare
                        if (platform instanceof Wechat || platform instanceof WechatMoments) {
                        	paramsToShare.setShareType(6);
                        	initImagePath(midetiaShowShareParams.getContext());
                        	if(platform instanceof Wechat){
                        		sendWeixinShare(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL), paramsToShare.getTitle(), paramsToShare.getText(), false, "video");
                        	} else {
                        		sendWeixinShare(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL), paramsToShare.getTitle(), paramsToShare.getText(), true, "webpage");
                        	}
                        
                        } else {
                            // if the platform is sina weibo
                            if (platform instanceof SinaWeibo) {
                                if (checkPackage(midetiaShowShareParams.getContext(), "com.sina.weibo")) {
                                    // Here the panel's image URL is cleared instead of
                                    // paramsToShare's; the params' image is then set to the local
                                    // path below.
                                    oks.setImageUrl(null);
                                    paramsToShare.setTitle(paramsToShare.getTitle());
                                    paramsToShare.setText(paramsToShare.getTitle() + paramsToShare.getText() + midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
                                }
                                else {
                                    ToastUtils.show("请安装最新微博客户端", Toast.LENGTH_SHORT);
                                }
                            }else if( platform instanceof Laiwang){
                            	paramsToShare.setText(paramsToShare.getText() + "  " + shareTemplate.getContent() + " " + midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
                            }
                            if (platform instanceof SinaWeibo) {
                                paramsToShare.setImagePath(TEMP_IMAGE);
                            }
                            else {
                                paramsToShare.setImageUrl(midetiaShowShareParams.getVariable(VAR_NAME_IMGURL));
                            }
                            platform.share(paramsToShare);
                        }

                    }
                });
                return true;
            }
        });
        oks.show(midetiaShowShareParams.getContext());
    }
    /**
     * Same flow as the single-argument shareMidetiaShow, with WeChat Favorites also hidden and a
     * fixed, inline template in place of a random one.
     */
    public static void shareSection(final MidetiaSectionShareParams midetiaShowShareParams){
    	
    	MobclickAgent.onEvent(midetiaShowShareParams.getContext(), "分享给小伙伴");
        final OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(Renren.NAME);
        oks.addHiddenPlatform(Douban.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.setNotification(R.drawable.ic_launcher, midetiaShowShareParams.getContext().getString(R.string.app_name));
        oks.setUrl(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
        oks.setTitleUrl(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
        oks.setSiteUrl("http://www.share-site.example");
        oks.setSilent(false);
        oks.setCallback(midetiaShowShareParams.getShareListener());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public boolean onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
                Schedulers.io().createWorker().schedule(new Action0() {

                    @Override
                    public void call() {
                        TEMP_IMAGE_URL = midetiaShowShareParams.getVariable(VAR_NAME_IMGURL);
                        initImagePath(midetiaShowShareParams.getContext());
                        oks.setImagePath(TEMP_IMAGE);
                        if (AppConfig.DEBUG) {
                            Log.d("ssp", new Gson().toJson(paramsToShare));
                        }
                        // The template is built here, so every platform gets the same wording;
                        // fillShareTemplate replaces the {course_name} and {user_name} tokens, and
                        // the repost content has no tokens, so it stays as written.
                        ShareTemplate shareTemplate = new ShareTemplate();
                        shareTemplate.setRepostTitle("{course_name} 这课程简直神了~");
                        shareTemplate.setTitle("{course_name} 【{user_name} 出品】");
                        shareTemplate.setContent("{user_name} 倾囊相授! 猛戳围观");
                        shareTemplate.setRepostContent("~感受英语的乐趣吧~~");
                        
                        ShareTemplateManager.fillShareTemplate(shareTemplate, midetiaShowShareParams.getVariablesMap());
                        if (midetiaShowShareParams.isRepost()) {
                            paramsToShare.setTitle(shareTemplate.getRepostTitle());
                            paramsToShare.setText(shareTemplate.getRepostContent());
                        }
                        else {
                            paramsToShare.setTitle(shareTemplate.getTitle());
                            paramsToShare.setText(shareTemplate.getContent());
                        }
                        // weixinshare
                        if (platform instanceof Wechat || platform instanceof WechatMoments) {
                        	paramsToShare.setShareType(6);
                        	initImagePath(midetiaShowShareParams.getContext());
                        	if(platform instanceof Wechat){
                        		sendWeixinShare(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL), paramsToShare.getTitle(), paramsToShare.getText(), false, "video");
                        	} else {
                        		sendWeixinShare(midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL), paramsToShare.getTitle(), paramsToShare.getText(), true, "webpage");
                        	}
                        
                        } else {
                            // if the platform is sina weibo
                            if (platform instanceof SinaWeibo) {
                                if (checkPackage(midetiaShowShareParams.getContext(), "com.sina.weibo")) {
                                    // As in the four-argument overload, the panel's image URL is
                                    // cleared, not the params'.
                                    oks.setImageUrl(null);
                                    paramsToShare.setTitle(paramsToShare.getTitle());
                                    paramsToShare.setText(paramsToShare.getTitle() + paramsToShare.getText() + midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
                                }
                                else {
                                    ToastUtils.show("请安装最新微博客户端", Toast.LENGTH_SHORT);
                                }
                            }else if( platform instanceof Laiwang){
                            	paramsToShare.setText(paramsToShare.getText() + "  " + shareTemplate.getContent() + " " + midetiaShowShareParams.getVariable(VAR_NAME_VIDEOURL));
                            }
                            if (platform instanceof SinaWeibo) {
                                paramsToShare.setImagePath(TEMP_IMAGE);
                            }
                            else {
                                paramsToShare.setImageUrl(midetiaShowShareParams.getVariable(VAR_NAME_IMGURL));
                            }
                            platform.share(paramsToShare);
                        }

                    }
                });
                return true;
            }
        });
        oks.show(midetiaShowShareParams.getContext());
   
        
    }

    /**
     * 通过微信 SDK 发送视频或网页分享
     * @param Url
     * @param title
     * @param content
     * @param isTimeLine 是否分享到朋友圈
     * @param transaction "video" 或 "webpage"
     */
    public static void sendWeixinShare(String Url, String title, String content, boolean isTimeLine, String transaction) {
        WXMediaMessage msg = null;
        if(transaction.equals("video")){
        	com.tencent.mm.sdk.modelmsg.WXVideoObject video = new WXVideoObject();
        	video.videoUrl = Url;
        	msg = new WXMediaMessage(video);
        }
        if(transaction.equals("webpage")){
        	WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = Url;
			msg = new WXMediaMessage(webpage);
        }
		
		if(msg != null){
			msg.title = title;
			msg.description =  content;
			// Thumbnail bytes come from the last initImagePath run; null means the message is sent
			// without a thumbnail.
			msg.thumbData = ShareHelper.getImgData();
			if(AppConfig.DEBUG) Log.e(TAG, "thumbData length" + ((msg.thumbData==null)?"null":""+msg.thumbData.length));
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Request id is the type plus the current millisecond time, e.g. "video" and 12345
			// give "video12345".
			req.transaction = buildTransaction(transaction);
			req.message = msg;
			// Timeline posts to Moments; otherwise the message goes to a chat session.
			req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			MEApplication.getWeixinApi().sendReq(req);

		}
		
    }

    /**
     * Downloads TEMP_IMAGE_URL at 90x90, shrinks it into tmpBmpRef and saves it as a JPEG file at
     * TEMP_IMAGE. Any Throwable, such as a failed download, leaves TEMP_IMAGE null, and tmpBmpRef
     * keeps whatever it held before.
     */
    private static void initImagePath(Context context) {
        try {
            // ShareSDK's cache directory, with the fixed file name appended to it.
            String cachePath = cn.sharesdk.framework.utils.R.getCachePath(context, null);
            TEMP_IMAGE = cachePath + _FILE_NAME;
            
            // get() blocks until the image arrives, so callers run this off the main thread.
            Bitmap mBitmap = PicassoEx.with(context).load(TEMP_IMAGE_URL).resize(90, 90).get();
            Log.e(TAG, "ShareImage:" + mBitmap.getHeight());
            
            // Divides each side by 1.5, so 90x90 becomes 60x60, well under buildBmpRef's size
            // limit, and one pass suffices; the downloaded bitmap is recycled inside.
            buildBmpRef(mBitmap, 1.5f);
            if (AppConfig.DEBUG)
                Log.e(TAG, "buildBmpRef");

                // The weak reference is rechecked, because the scaled bitmap may already have been
                // reclaimed; in that case no file is written.
                if (tmpBmpRef != null && tmpBmpRef.get() != null) {
                    File f = new File(TEMP_IMAGE);
                    if (!f.exists())
                        f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    // Quality 100 keeps the maximum JPEG quality; the file is overwritten on each
                    // call.
                    tmpBmpRef.get().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    if (AppConfig.DEBUG)
                        Log.e(TAG, "compress");
                }

            
        }
        catch (Throwable t) {
            t.printStackTrace();
            TEMP_IMAGE = null;
            if (AppConfig.DEBUG)
                Log.e(TAG, "thumbData error");
        }
    }

    /**
     * Scales bmp by dividing width and height by reduceBmpSize, recycles the source, and recurses
     * while the result's row bytes times height exceed 4096 * 500 = 2,048,000 bytes, so each pass
     * shrinks both sides by the same factor again.
     */
    static void buildBmpRef(Bitmap bmp, float reduceBmpSize) {
        tmpBmpRef = new WeakReference<Bitmap>(ImageUtil.scaleTo(bmp,
                bmp.getWidth() / reduceBmpSize,
                bmp.getHeight() / reduceBmpSize));
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        int size = tmpBmpRef.get().getRowBytes();
        if ((size * tmpBmpRef.get().getHeight()) > 4096 * 500) {
            buildBmpRef(tmpBmpRef.get(), reduceBmpSize);
        }
    }
    /**
     * Same shrinking loop as buildBmpRef, with a much lower limit of 4096 * 8 = 32,768 bytes.
     */
    static void buildBmpRefWX(Bitmap bmp, float reduceBmpSize) {
        tmpBmpRef = new WeakReference<Bitmap>(ImageUtil.scaleTo(bmp,
                bmp.getWidth() / reduceBmpSize,
                bmp.getHeight() / reduceBmpSize));
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        int size = tmpBmpRef.get().getRowBytes();
        if ((size * tmpBmpRef.get().getHeight()) > 4096 * 8) {
            buildBmpRefWX(tmpBmpRef.get(), reduceBmpSize);
        }
    }
    
    /**
     * A null type yields only the timestamp; otherwise the type prefixes it.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Weibo app key and the authorization redirect and scope it is registered with.
     */
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * The redirect URL and scope are passed with the app key to WeiboAuth.
     */
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_SCOPE = "all";

    /**
     * The Weibo share handle for the app key; it tells whether the Weibo app is installed.
     */
    public static IWeiboShareAPI getWeiboShareAPI(Context context) {
        // Created through WeiboShareSDK each time it is called; nothing is cached.
        return WeiboShareSDK.createWeiboAPI(context, WEIBO_APP_KEY);
    }

    /**
     * The Weibo web authorization for the app key.
     */
    public static WeiboAuth getWeiboAuthAPI(Context context) {
        return new WeiboAuth(context, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
    }

    /**
     * Reports whether packageName is known to the package manager; null or empty names return
     * false without a lookup.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;

        try {
            // The GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but
            // kept their data, which also count as present here.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            // An unknown package is the only failure handled, and it returns false.
            return false;
        }
    }
}
