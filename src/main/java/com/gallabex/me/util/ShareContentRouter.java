/*
 * Routes a share request, described by a CommonShareParamsEx and its content_type code, to one of
 * several targets: an in-app friend-message screen, Sina Weibo, QQ friends, QZone, WeChat
 * favorites, WeChat Moments or a WeChat chat. The QQ, QZone and WeChat entry points log the
 * attempt through SystemApi.shareLogGo first. Most branches then request a server template from
 * ShareApi.getShareContent, keyed by a content kind, a channel name and an id. On the main thread
 * they fill its {#...#} tokens with getContentFromTemplate or getCourseTemplate and pass a
 * ShareSdkParams to a private per-platform helper. Each helper starts the ShareSDK action on a new
 * PlatformShareManager and turns its callbacks into log calls and OnShareListener.onShareCancel;
 * QQ and QZone completion also awards points through shareAddScore. In template-driven branches
 * the share itself happens later, and only if the request delivers an item.
 */
package com.gallabex.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.ShareApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.ShareFriendActivity;
import com.telrotro.api.Api;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Keeps no instance state, since every member is static. Each share call builds its own
 * ShareSdkParams and PlatformShareManager, so the caller's CommonShareParamsEx is the only object
 * that two calls can have in common.
 */
public class ShareContentRouter {

    /**
     * Content kind codes that every router here compares with CommonShareParamsEx.content_type.
     * Each router handles its own subset. In the Weibo, QQ, QZone and WeChat Moments and chat
     * routers, a code with no branch ends right after onShareStart. The WeChat favorites router
     * instead still sends its empty params on to a favorites helper.
     */
    public final static int SHARE_CONTENT_TYPE_DUB = 1;
    public final static int SHARE_CONTENT_TYPE_EXPL = 2;
    public final static int SHARE_CONTENT_TYPE_SECTION = 3;
    public final static int SHARE_CONTENT_TYPE_WEB = 4;
    public final static int SHARE_CONTENT_TYPE_IMAGE = 5;
    public final static int SHARE_CONTENT_TYPE_TEXT = 6;
    /**
     * Every router that handles this code uses the "section" template kind and the same first log
     * code as SECTION. The QQ and both WeChat template routers also preset the text from the
     * share_section_no_card_subtitle string resource.
     */
    public final static int SHARE_CONTENT_TYPE_NO_CARD = 7;
    public final static int SHARE_CONTENT_TYPE_COURSE = 8;
    public final static int SHARE_CONTENT_TYPE_LEARNING_RESULT = 9;
    /**
     * Only the WeChat Moments and WeChat chat routers handle this code. Both build the title
     * locally without a template request, and both log course_id as the id.
     */
    public final static int SHARE_CONTENT_TYPE_SHARE_FRIEND = 10;

    /**
     * Tokens that server templates embed in their title and sub text. The fill methods swap each
     * token with String.replace, which replaces every literal occurrence, so a token repeated in a
     * template is filled every time. The first thirteen are private and are read only by code in
     * this class.
     */
    private final static String expl_title = "{#expl_title#}";
    private final static String expl_first_text = "{#expl_first_text#}";
    private final static String shareid = "{#share_id#}";
    private final static String section_id = "{#section_id#}";
    private final static String user_name = "{#user_name#}";
    private final static String star_name = "{#star_name#}";
    private final static String score = "{#score#}";
    private final static String version = "{#version#}";
    private final static String section_name = "{#section_name#}";
    private final static String video_name = "{#video_name#}";
    private final static String weibo_name = "{#weibo_name#}";
    private final static String course_name = "{#course_name#}";
    private final static String course_intro = "{#course_intro#}";
    /**
     * These three public tokens are filled by none of the fill methods. A learning-result router
     * therefore has to replace them before calling getCourseTemplate, or the raw token stays in
     * the text. Weibo replaces all three; QZone and WeChat chat replace only section_description,
     * in the sub text.
     */
    public final static String learn_duration = "{#learn_duration#}";
    public final static String section_description = "{#section_description#}";
    public final static String user_id = "{#user_id#}";

    /**
     * Callback for the caller. onShareStart runs synchronously at the top of the Weibo, QQ, QZone
     * and the three WeChat routers, before any client check or request. onShareCancel runs from
     * the ShareSDK cancel callback in each private helper. Every call is guarded with a null
     * check, so a null listener is accepted.
     */
    public interface OnShareListener {
		public abstract void onShareStart();
		public abstract void onShareComplete();
		public abstract void onShareCancel();
	}

    /**---------内部消息发送---------*/
    public static void shareInnerMessage(final CommonShareParamsEx commonShareParams,
               final Activity activity,final OnShareListener l){

        // Only EXPL, DUB and SECTION are handled here, and the three branches differ only in the
        // template kind string; any other content type returns without doing anything. This router
        // neither logs the share nor calls the listener.
        if(commonShareParams.content_type==SHARE_CONTENT_TYPE_EXPL){
            // Templates for in-app messages use the "midetia_primsg" channel keyed by msg_id.
            // Results are observed on the main thread, so the activity launch and transition run
            // on the UI thread.
            ShareApi.getShareContent("expl", "midetia_primsg", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        // Errors only go to SubscriberBase. No intent is started, and the caller's
                        // listener hears nothing from this class about the failure.
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // The template's sub becomes the message description and its title
                            // becomes the message title. Both are written onto the caller's own
                            // object, with 0 passed as the score. The empty starName argument is
                            // overwritten inside getContentFromTemplate, so it has no effect.
                            // Example: title "{#user_name#} on {#expl_title#}" with user_name
                            // "Amy" and getTitle() "Tenses" gives "Amy on Tenses".
                            commonShareParams.app_inner_share_des = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                            commonShareParams.app_inner_share_title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);

                            // The filled fields and app_inner_share_type are set before toJson
                            // runs, so the serialized extra carries them. Serializing earlier
                            // would send the values from before the template was applied.
                            Intent intent = new Intent(activity,ShareFriendActivity.class);
                            commonShareParams.app_inner_share_type = 2;
                            // ShareFriendActivity receives the whole parameter object as one Gson
                            // JSON string under MESSAGE_SHARE_CONTENT, not as a Parcelable. Field
                            // renames in CommonShareParamsEx therefore change the JSON it reads.
                            intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(commonShareParams));
                            intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");

                            // When ShareFriendActivity finishes, the caller's onActivityResult
                            // sees request code 257. overridePendingTransition has to come right
                            // after the start call for the zoom animations to apply to this
                            // transition.
                            activity.startActivityForResult(intent, 257);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

                        }
                    });
        }else if(commonShareParams.content_type==SHARE_CONTENT_TYPE_DUB) {
            // Same flow as the EXPL branch, but with the "dub" template kind.
            ShareApi.getShareContent("dub", "midetia_primsg", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            commonShareParams.app_inner_share_des = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                            commonShareParams.app_inner_share_title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                            Intent intent = new Intent(activity,ShareFriendActivity.class);
                            commonShareParams.app_inner_share_type = 2;
                            intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(commonShareParams));
                            intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");

                            activity.startActivityForResult(intent, 257);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }
                    });
        }else if(commonShareParams.content_type==SHARE_CONTENT_TYPE_SECTION){
            // Same flow as the EXPL branch, but with the "section" template kind.
            ShareApi.getShareContent("section", "midetia_primsg", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            commonShareParams.app_inner_share_des = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                            commonShareParams.app_inner_share_title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                            Intent intent = new Intent(activity,ShareFriendActivity.class);
                            commonShareParams.app_inner_share_type = 2;
                            intent.putExtra("MESSAGE_SHARE_CONTENT", Api.apiGson().toJson(commonShareParams));
                            intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");

                            activity.startActivityForResult(intent, 257);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }
                    });
        }

    }


    /**---------分享到微博---------*/
    public static void shareWeibo(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener l) {
        // Weibo has no installed-client check, so the flow continues straight to the template
        // request after this start notification.
        if(l!=null){
            l.onShareStart();
        }

        // Only EXPL, DUB, SECTION, COURSE and LEARNING_RESULT are routed; NO_CARD, SHARE_FRIEND
        // and the rest stop after onShareStart. No shareLogGo call is made anywhere on the Weibo
        // path.
        if(commonShareParams.content_type==SHARE_CONTENT_TYPE_EXPL){
            ShareApi.getShareContent("expl", "weibo", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // Only the template's title becomes the post text; its sub is not used
                            // for Weibo. The share URL is passed separately and shareSinaWeibo
                            // sets it as the params url.
                            shareSinaWeibo(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name), commonShareParams.getShare_url() , l);
                        }
                    });
        }else if(commonShareParams.content_type==SHARE_CONTENT_TYPE_DUB) {
            ShareApi.getShareContent("dub", "weibo", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // Same filling as the EXPL branch; only the template kind differs.
                            shareSinaWeibo(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name), commonShareParams.getShare_url() , l);
                        }
                    });
        }else if(commonShareParams.content_type==SHARE_CONTENT_TYPE_SECTION){
            ShareApi.getShareContent("section", "weibo", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            shareSinaWeibo(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name), commonShareParams.getShare_url() , l);
                        }
                    });
        }else if(commonShareParams.content_type==SHARE_CONTENT_TYPE_COURSE){
            // Keyed by course_id instead of msg_id. That is also the id getCourseTemplate writes
            // into {#share_id#} and {#section_id#}, so the request key and the filled id match.
            ShareApi.getShareContent("course", "weibo", String.valueOf(commonShareParams.course_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // Course posts are filled with getCourseTemplate.
                            shareSinaWeibo(getCourseTemplate(item.title, commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro), commonShareParams.getShare_url() , l);
                        }
                    });

        }else if(commonShareParams.content_type==SHARE_CONTENT_TYPE_LEARNING_RESULT){
            // Learning results are keyed by section_id, in this router and in every other router
            // that handles them.
            ShareApi.getShareContent("learning_result", "weibo", String.valueOf(commonShareParams.section_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            // The title is pre-filled with the five learning-result fields and
                            // then passed through getCourseTemplate. Order matters: {#section_id#}
                            // is filled with section_id here, so getCourseTemplate finds no token
                            // left to fill with course_id. Example: "{#section_name#}
                            // #{#section_id#}" with section_name "Unit 1", section_id 12 and
                            // course_id 5 gives "Unit 1 #12", not "Unit 1 #5". The ""+
                            // concatenation turns a null field into the text null, whereas
                            // checkNull would give an empty string.
                            shareSinaWeibo(
                                    getCourseTemplate(item.title.replace(section_name,""+commonShareParams.section_name).replace(section_id,""+ commonShareParams.section_id).replace(user_id,""+commonShareParams.user_id).replace(learn_duration,""+commonShareParams.learn_duration).replace(section_description,""+commonShareParams.section_description), commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro),
                                    commonShareParams.getShare_url() , l);
                        }
                    });

        }

    }


    /**---------分享到QQ好友---------*/
    public static void shareQQ(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener l) {
        // No installed-client check is made for QQ, unlike the WeChat routers, so sharing goes
        // straight to logging and the template request.
        if(l!=null){
            l.onShareStart();
        }
        // Declared final so the anonymous subscribers can fill it. Values set before the request
        // are a base: doOnNext overwrites title and text but leaves url and image as preset.
        final ShareSdkParams params = new ShareSdkParams();

        switch (commonShareParams.content_type){

            case SHARE_CONTENT_TYPE_EXPL:
                // The log is sent before the template request, so it is recorded even if the
                // request fails or the user cancels later. In every QQ branch the second numeric
                // argument is 3; the first one changes with the content type.
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 1, 3, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                // EXPL shares use the app-wide default image from AppConfig rather than the item's
                // thumbnail.
                params.setImageUrl(AppConfig.getShareExplWXImage());

                ShareApi.getShareContent("expl", "qq_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            // If the template request fails, the QQ share never starts. The
                            // shareLogGo entry above has already been sent, and the listener gets
                            // no cancel.
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The sub fills the text and the title fills the title, replacing
                                // the presets. The url and image set before the request stay as
                                // they were.
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                // Overload resolution by argument types (ShareSdkParams, listener,
                                // Activity) picks the private three-argument shareQQ, not this
                                // public router.
                                shareQQ(params,l,activity);
                            }
                        });


                break;
            case SHARE_CONTENT_TYPE_SECTION:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 3, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                // This preset text wraps video_name in Chinese title brackets and is replaced by
                // the template's sub once the request succeeds.
                params.setText("《" + commonShareParams.video_name + "》");
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("section", "qq_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                shareQQ(params,l,activity);
                            }
                        });

                break;
            case SHARE_CONTENT_TYPE_DUB:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 2, 3, commonShareParams.getShare_url());
                // DUB presets the title from video_name; the template title then overwrites it.
                params.setTitle(commonShareParams.video_name);
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("dub", "qq_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                shareQQ(params,l,activity);

                            }
                        });

                break;
            // Logged with the same codes as SECTION and filled from the same "section" template
            // keyed by msg_id. Only the presets differ: section_name becomes the title and a
            // string resource becomes the text.
            case SHARE_CONTENT_TYPE_NO_CARD:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 3, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.section_name);
                params.setText(activity.getString(R.string.share_section_no_card_subtitle));
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("section", "qq_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                shareQQ(params,l,activity);
                            }
                        });

                break;
            case SHARE_CONTENT_TYPE_COURSE:
                // Course shares log course_id as the id, matching the id used for the template
                // request below.
                SystemApi.shareLogGo(""+commonShareParams.course_id, 6, 3, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());

                ShareApi.getShareContent("course", "qq_friend", String.valueOf(commonShareParams.course_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // getCourseTemplate fills only {#share_id#}, {#section_id#},
                                // {#version#}, {#course_name#} and {#course_intro#}. Any other
                                // token in a course template stays as it was written.
                                params.setText(getCourseTemplate(item.sub,commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro));
                                params.setTitle(getCourseTemplate(item.title,commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro));

                                shareQQ(params,l,activity);
                            }
                        });

                break;
            // Unlike the other QQ branches, no template is requested. The share goes out at once
            // with the caller's title, url and the default image, and with no text.
            case SHARE_CONTENT_TYPE_LEARNING_RESULT:
                SystemApi.shareLogGo(""+commonShareParams.section_id, 8, 3, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());

                // Direct call, so this branch shares synchronously after the log call instead of
                // waiting for a network response.
                shareQQ(params,l,activity);
                break;
        }
    }


    /**---------分享到QQ空间---------*/
    public static void shareQQZone(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener l) {
        if(l!=null){
            l.onShareStart();
        }

        // Nothing is preset in this router: title, text, url and image are all written as fields
        // inside doOnNext. A failed template request therefore leaves params empty, and no QZone
        // share starts.
        final ShareSdkParams params = new ShareSdkParams();
        switch (commonShareParams.content_type){
            case SHARE_CONTENT_TYPE_EXPL:
                // In every QZone branch the second numeric log argument is 4; the first one
                // follows the content type, as in the QQ router.
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 1, 4, commonShareParams.getShare_url());

                ShareApi.getShareContent("expl", "qq_zone", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // Example: sub "{#user_name#} explains {#expl_title#}" with
                                // user_name "Amy" and getTitle() "Tenses" gives the text "Amy
                                // explains Tenses". A null user_name would give " explains
                                // Tenses", because checkNull maps null to an empty string.
                                params.text = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.url = commonShareParams.getShare_url();
                                // EXPL and DUB use the default image in QZone, while SECTION and
                                // NO_CARD use the item's thumb_url.
                                params.imageUrl = AppConfig.getShareExplWXImage();

                                // The class-qualified call with (params, listener, activity)
                                // resolves to the private QZone helper, not to this router.
                                ShareContentRouter.shareQQZone(params,l,activity);
                            }
                        });

                break;
            case SHARE_CONTENT_TYPE_SECTION:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 4, commonShareParams.getShare_url());

                ShareApi.getShareContent("section", "qq_zone", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.text = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.url = commonShareParams.getShare_url();
                                params.imageUrl = commonShareParams.getThumb_url();

                                ShareContentRouter.shareQQZone(params,l,activity);
                            }
                        });

                break;
            case SHARE_CONTENT_TYPE_DUB:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 2, 4, commonShareParams.getShare_url());

                ShareApi.getShareContent("dub", "qq_zone", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.text = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.url = commonShareParams.getShare_url();
                                params.imageUrl = AppConfig.getShareExplWXImage();

                                ShareContentRouter.shareQQZone(params,l,activity);
                            }
                        });

                break;
            case SHARE_CONTENT_TYPE_NO_CARD:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 4, commonShareParams.getShare_url());

                ShareApi.getShareContent("section", "qq_zone", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.text = getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.title = getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name);
                                params.url = commonShareParams.getShare_url();
                                params.imageUrl = commonShareParams.getThumb_url();

                                ShareContentRouter.shareQQZone(params,l,activity);
                            }
                        });
                break;
            case SHARE_CONTENT_TYPE_COURSE:
                SystemApi.shareLogGo(""+commonShareParams.course_id, 6, 4, commonShareParams.getShare_url());

                ShareApi.getShareContent("course", "qq_zone", String.valueOf(commonShareParams.course_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // Same course filling as the QQ router, but written through the
                                // params fields rather than the setters.
                                params.text = getCourseTemplate(item.sub, commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro);
                                params.title = getCourseTemplate(item.title, commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro);
                                params.url = commonShareParams.getShare_url();
                                params.imageUrl = AppConfig.getShareExplWXImage();

                                ShareContentRouter.shareQQZone(params,l,activity);
                            }
                        });

                break;
            case SHARE_CONTENT_TYPE_LEARNING_RESULT:
                // Learning results log section_id, the same id used for the template request.
                SystemApi.shareLogGo(""+commonShareParams.section_id, 8, 4, commonShareParams.getShare_url());


                ShareApi.getShareContent("learning_result", "qq_zone", String.valueOf(commonShareParams.section_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // A null or empty sub becomes an empty text without calling
                                // replace. Otherwise only {#section_description#} is pre-filled,
                                // and getCourseTemplate then handles the course tokens,
                                // {#version#} and the two id tokens.
                                params.text = getCourseTemplate(TextUtils.isEmpty(item.sub)?"":item.sub.replace(section_description,commonShareParams.section_description), commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro);
                                // {#section_name#} is pre-filled before getCourseTemplate, so the
                                // title shows the section's name while any id tokens get
                                // course_id.
                                params.title = getCourseTemplate(item.title.replace(section_name,commonShareParams.section_name), commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro);
                                params.url = commonShareParams.getShare_url();
                                params.imageUrl = AppConfig.getShareExplWXImage();

                                ShareContentRouter.shareQQZone(params,l,activity);
                            }
                        });

                break;
        }
    }

    /**---------分享到微信收藏---------*/
    public static void shareWeixinFav(CommonShareParamsEx commonShareParams, Activity activity, OnShareListener l) {
        // onShareStart fires before the WeChat client check. When the client is missing, the
        // listener gets a start with no later cancel, and the user sees only the toast.
        if(l!=null){
            l.onShareStart();
        }
        // Returns early with a toast when PlatformShareManager reports no usable WeChat client,
        // before any log call is made.
        if(!PlatformShareManager.isValidClientWX()){
            ToastUtils.show(activity.getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }
        // No template is requested for favorites. Every field is built locally from the caller's
        // values, so the ShareSDK action starts without waiting on a network response from this
        // class.
        ShareSdkParams params = new ShareSdkParams();
        // Handles DUB, EXPL, SECTION, COURSE and LEARNING_RESULT. For any other type the switch
        // leaves params empty, and the media-URL check below still passes it on to a favorites
        // helper.
        switch (commonShareParams.content_type){
            case SHARE_CONTENT_TYPE_DUB:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 2, 6, commonShareParams.getShare_url());
                // String concatenation makes a null section_name appear as the text null in the
                // title instead of an empty string.
                params.setTitle(""+commonShareParams.section_name);
                params.setText(commonShareParams.user_name + "倾情配音演出，猛戳围观吧！");
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 1, 6, commonShareParams.getShare_url());
                // Only the EXPL branch records an analytics event in this router.
                AppEvent.onEvent("article_share_wechat_collection_7_1");
                params.setTitle(commonShareParams.getTitle());
                // Uses the caller's description when it is non-empty. Otherwise the text is built
                // from user_name and the app_name string resource inside fixed Chinese text.
                if(!TextUtils.isEmpty(commonShareParams.getDescription())){
                    params.setText(commonShareParams.getDescription());
                }else{
                    params.setText(commonShareParams.user_name + "通过[" + activity.getString(R.string.app_name) + "app]录制");
                }
                params.setUrl(commonShareParams.getShare_url());
                // Image priority: an in-memory thumbnail bitmap comes first, then thumb_url, then
                // the default share image when thumb_url is null or empty.
                if(commonShareParams.getThumb()!=null){
                    params.setImageBmp(commonShareParams.getThumb());
                }else if(TextUtils.isEmpty(commonShareParams.getThumb_url())){
                    params.setImageUrl(AppConfig.getShareExplWXImage());
                }else{
                    params.setImageUrl(commonShareParams.getThumb_url());
                }
                break;
            case SHARE_CONTENT_TYPE_SECTION:
                // SECTION favorites log section_id as the id and share fixed Chinese text rather
                // than a template.
                SystemApi.shareLogGo(""+commonShareParams.section_id, 3, 6, commonShareParams.getShare_url());
                params.setTitle(""+commonShareParams.section_name);
                params.setText("分享自英语魔方秀！");
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());
                break;
            // COURSE and LEARNING_RESULT set only title, url and image; no text is set for them.
            case SHARE_CONTENT_TYPE_COURSE:
                SystemApi.shareLogGo(""+commonShareParams.course_id, 6, 6, commonShareParams.getShare_url());
                params.setTitle(""+commonShareParams.course_name);
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());
                break;
            case SHARE_CONTENT_TYPE_LEARNING_RESULT:
                SystemApi.shareLogGo(""+commonShareParams.section_id, 8, 6, commonShareParams.getShare_url());
                params.setTitle(""+commonShareParams.section_name);
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());
                break;
        }

        // A null or empty media URL shares a web-page card through shareWXFavorite; any other
        // value shares through shareWXFavoriteVideo. Only whether the URL is present is checked
        // here.
        if (commonShareParams.getMedia_url() == null) {
            ShareContentRouter.shareWXFavorite(params, l);
        } else {
            if (commonShareParams.getMedia_url().isEmpty()) {
                ShareContentRouter.shareWXFavorite(params, l);
            } else {
                ShareContentRouter.shareWXFavoriteVideo(params, l);
            }
        }
    }

    /**---------分享到朋友圈---------*/
    public static void shareWeixinCircle(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener l) {
        // As in the favorites router, onShareStart fires before the client check, so a missing
        // WeChat client gives a start and a toast but no cancel.
        if(l!=null){
            l.onShareStart();
        }
        if(!PlatformShareManager.isValidClientWX()){
            ToastUtils.show(activity.getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }
        // Presets are the base for branches that request a template. doOnNext overwrites title and
        // text, and a branch that returns early in doOnNext never sends them.
        final ShareSdkParams params = new ShareSdkParams();
        switch (commonShareParams.content_type){
            // Learning results log and key the template request by section_id.
            case SHARE_CONTENT_TYPE_LEARNING_RESULT:
                SystemApi.shareLogGo(""+commonShareParams.section_id, 8, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setText(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());

                ShareApi.getShareContent("learning_result", "weixin_timeline", String.valueOf(commonShareParams.section_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // An empty or null template title stops here without sharing.
                                // Neither the log completion nor the listener cancel follows,
                                // although the shareLogGo entry above was already sent.
                                if(TextUtils.isEmpty(item.title)){
                                    return;
                                }

                                // {#section_name#} is pre-replaced with getTitle(), so in this
                                // route the section-name token shows the caller's title rather
                                // than section_name. section_id is passed as the id for both
                                // {#share_id#} and {#section_id#}. Example: "{#section_name#}
                                // done, #{#share_id#}" with getTitle() "Lesson A" and section_id 9
                                // gives "Lesson A done, #9".
                                params.setTitle(getContentFromTemplate(item.title.replace(section_name,commonShareParams.getTitle()), commonShareParams.section_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(),"", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.section_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                // A null or empty media URL shares a web-page card to Moments; any
                                // other value shares as video through shareWXMomentVideo.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWXMoment(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWXMoment(params, l);
                                    } else {
                                        ShareContentRouter.shareWXMomentVideo(params, l);
                                    }
                                }
                            }
                        });

                break;
            // DUB presets only url and image here; title and text come only from the template.
            case  SHARE_CONTENT_TYPE_DUB:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 2, 2, commonShareParams.getShare_url());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("dub", "weixin_timeline", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // The template fills title and text with the same arguments as the
                                // other template routers; only the Moments helper it reaches
                                // differs.
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWXMoment(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWXMoment(params, l);
                                    } else {
                                        ShareContentRouter.shareWXMomentVideo(params, l);
                                    }
                                }
                            }
                        });
                break;

            case  SHARE_CONTENT_TYPE_EXPL:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 1, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setText(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());

                // An empty or null thumb_url falls back to the default share image; otherwise the
                // item's own thumbnail is used.
                if(TextUtils.isEmpty(commonShareParams.getThumb_url())){
                    params.setImageUrl(AppConfig.getShareExplWXImage());
                }else{
                    params.setImageUrl(commonShareParams.getThumb_url());
                }


                ShareApi.getShareContent("expl", "weixin_timeline", String.valueOf(commonShareParams.msg_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                        @Override
                        public void doOnCompleted() {
                                super.doOnCompleted();
                        }
                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ShareApi.ShareTemplate item) {
                            super.doOnNext(item);
                            params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                            params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(),"", commonShareParams.video_name));

                            if(commonShareParams.getMedia_url()==null){
                                ShareContentRouter.shareWXMoment(params,l);
                            }else{
                                if(commonShareParams.getMedia_url().isEmpty()){
                                    ShareContentRouter.shareWXMoment(params,l);
                                }else{
                                    ShareContentRouter.shareWXMomentVideo(params,l);
                                }
                            }
                        }
                    });

                break;
            // SECTION presets only url and image; the template's title and sub supply the wording.
            case SHARE_CONTENT_TYPE_SECTION:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 2, commonShareParams.getShare_url());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());


                ShareApi.getShareContent("section", "weixin_timeline", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWXMoment(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWXMoment(params, l);
                                    } else {
                                        ShareContentRouter.shareWXMomentVideo(params, l);
                                    }
                                }
                            }
                        });

                break;
            // NO_CARD presets the resource subtitle as text but sets no title before the request.
            case SHARE_CONTENT_TYPE_NO_CARD:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 2, commonShareParams.getShare_url());
                params.setText(activity.getString(R.string.share_section_no_card_subtitle));
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("section", "weixin_timeline", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWXMoment(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWXMoment(params, l);
                                    } else {
                                        ShareContentRouter.shareWXMomentVideo(params, l);
                                    }
                                }
                            }
                        });

                break;
            // Course shares log and request by course_id and preset both title and text from
            // getTitle().
            case SHARE_CONTENT_TYPE_COURSE:
                SystemApi.shareLogGo(""+commonShareParams.course_id, 6, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setText(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());


                ShareApi.getShareContent("course", "weixin_timeline", String.valueOf(commonShareParams.course_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // An empty or null course template title ends here without
                                // sharing, and the presets above are never sent.
                                if(TextUtils.isEmpty(item.title)){
                                    return;
                                }
                                // {#course_name#} is pre-replaced with getTitle(), and
                                // getContentFromTemplate then fills the id, version, section and
                                // user tokens with course_id as the id. That method has no
                                // {#course_intro#} replacement, so that token stays as written in
                                // this route.
                                params.setTitle(getContentFromTemplate(item.title.replace(course_name,commonShareParams.getTitle()), commonShareParams.course_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.course_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWXMoment(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWXMoment(params, l);
                                    } else {
                                        ShareContentRouter.shareWXMomentVideo(params, l);
                                    }
                                }
                            }
                        });

                break;
            // No template request, and no url or image is set. The title is built from user_name
            // and getTitle() inside fixed Chinese text, and the share goes out at once.
            case SHARE_CONTENT_TYPE_SHARE_FRIEND:
                SystemApi.shareLogGo(""+commonShareParams.course_id, 7, 2, commonShareParams.getShare_url());
                // Example: user_name "Amy" and getTitle() "Grammar" give a title that starts with
                // "Amy" and contains "Grammar" inside Chinese title brackets.
                params.setTitle(commonShareParams.user_name+"请你学习魔方英语课程《" + commonShareParams.getTitle() + "》");

                // The same media-URL rule as the other Moments branches picks a web-page or video
                // share.
                if (commonShareParams.getMedia_url() == null) {
                    ShareContentRouter.shareWXMoment(params, l);
                } else {
                    if (commonShareParams.getMedia_url().isEmpty()) {
                        ShareContentRouter.shareWXMoment(params, l);
                    } else {
                        ShareContentRouter.shareWXMomentVideo(params, l);
                    }
                }
                break;
        }



    }


    /**---------分享到微信好友---------*/
    public static void shareWeixinFriend(final CommonShareParamsEx commonShareParams, final Activity activity, final OnShareListener l) {
        // As in the other WeChat routers, the start notification comes before the client check, so
        // a missing client yields a start and a toast only.
        if(l!=null){
            l.onShareStart();
        }

        if(!PlatformShareManager.isValidClientWX()){
            ToastUtils.show(activity.getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }

        // Presets act as the base that each template callback then overwrites for title and text;
        // url and image stay as preset.
        final ShareSdkParams params = new ShareSdkParams();
        switch (commonShareParams.content_type){
            case SHARE_CONTENT_TYPE_EXPL:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 1, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());

                ShareApi.getShareContent("expl", "weixin_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                // A null or empty media URL shares a web-page card to a WeChat
                                // chat; any other value goes through shareWXVideo.
                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWX(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWX(params, l);
                                    } else {
                                        ShareContentRouter.shareWXVideo(params, l);
                                    }
                                }
                            }
                        });

                break;
            // SECTION presets video_name in Chinese title brackets as the text, and the template
            // sub then replaces it.
            case SHARE_CONTENT_TYPE_SECTION:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setText("《" + commonShareParams.video_name + "》");
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("section", "weixin_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWX(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWX(params, l);
                                    } else {
                                        ShareContentRouter.shareWXVideo(params, l);
                                    }
                                }
                            }
                        });


                break;
            // This DUB branch always calls shareWX after filling the template and never checks the
            // media URL, unlike the other template branches of this router.
            case SHARE_CONTENT_TYPE_DUB:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 2, 1, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.video_name);
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("dub", "weixin_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                // Web-page share to a WeChat chat with the filled title and text
                                // and the preset url and thumbnail.
                                ShareContentRouter.shareWX(params, l);
                            }
                        });

                break;
            // NO_CARD uses the "section" template keyed by msg_id, like the other routers, with
            // section_name and the resource subtitle as presets.
            case SHARE_CONTENT_TYPE_NO_CARD:
                SystemApi.shareLogGo(""+commonShareParams.msg_id, 3, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.section_name);
                params.setText(activity.getString(R.string.share_section_no_card_subtitle));
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(commonShareParams.getThumb_url());

                ShareApi.getShareContent("section", "weixin_friend", String.valueOf(commonShareParams.msg_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                params.setTitle(getContentFromTemplate(item.title, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));
                                params.setText(getContentFromTemplate(item.sub, commonShareParams.msg_id, 0L, commonShareParams.getTitle(), commonShareParams.section_name, commonShareParams.user_name, commonShareParams.getDescription(), "", commonShareParams.video_name));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWX(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWX(params, l);
                                    } else {
                                        ShareContentRouter.shareWXVideo(params, l);
                                    }
                                }
                            }
                        });

                break;
            // Course shares log course_id and request the "course" template by course_id.
            case SHARE_CONTENT_TYPE_COURSE:
                SystemApi.shareLogGo(""+commonShareParams.course_id, 6, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());

                ShareApi.getShareContent("course", "weixin_friend", String.valueOf(commonShareParams.course_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // getCourseTemplate fills title and sub with the course id,
                                // version, name and intro; other tokens stay as written.
                                params.setTitle(getCourseTemplate(item.title, commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro));
                                params.setText(getCourseTemplate(item.sub, commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWX(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWX(params, l);
                                    } else {
                                        ShareContentRouter.shareWXVideo(params, l);
                                    }
                                }
                            }
                        });
                break;
            // Learning results log section_id and request the template by section_id, then
            // pre-fill the section tokens before the course tokens.
            case SHARE_CONTENT_TYPE_LEARNING_RESULT:
                SystemApi.shareLogGo(""+commonShareParams.section_id, 8, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.getTitle());
                params.setUrl(commonShareParams.getShare_url());
                params.setImageUrl(AppConfig.getShareExplWXImage());

                ShareApi.getShareContent("learning_result", "weixin_friend", String.valueOf(commonShareParams.section_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }
                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);

                                // {#section_name#} is filled before getCourseTemplate runs, so any
                                // id tokens that are left get course_id. Example:
                                // "{#section_name#} finished" with section_name "Unit 2" gives
                                // "Unit 2 finished".
                                params.setTitle(getCourseTemplate(item.title.replace(section_name,commonShareParams.section_name), commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro));
                                // A null or empty sub becomes an empty text. Otherwise
                                // {#section_description#} is filled first, then the course tokens.
                                params.setText(getCourseTemplate(TextUtils.isEmpty(item.sub)?"":item.sub.replace(section_description,commonShareParams.section_description), commonShareParams.course_id, commonShareParams.course_name, commonShareParams.course_intro));

                                if (commonShareParams.getMedia_url() == null) {
                                    ShareContentRouter.shareWX(params, l);
                                } else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareContentRouter.shareWX(params, l);
                                    } else {
                                        ShareContentRouter.shareWXVideo(params, l);
                                    }
                                }
                            }
                        });
                break;
            // Same local title as the Moments SHARE_FRIEND branch: no template, no url, no image,
            // and the share goes out at once.
            case SHARE_CONTENT_TYPE_SHARE_FRIEND:
                SystemApi.shareLogGo(""+commonShareParams.course_id, 7, 2, commonShareParams.getShare_url());
                params.setTitle(commonShareParams.user_name+"请你学习魔方英语课程《" + commonShareParams.getTitle() + "》");
                if (commonShareParams.getMedia_url() == null) {
                    ShareContentRouter.shareWX(params, l);
                } else {
                    if (commonShareParams.getMedia_url().isEmpty()) {
                        ShareContentRouter.shareWX(params, l);
                    } else {
                        ShareContentRouter.shareWXVideo(params, l);
                    }
                }
                break;

        }


    }



    /**
     * Puts the ready text and link into new ShareSdkParams and shares them to Sina Weibo as a web
     * page. Errors and completion are only logged. On cancel the listener is told before the log
     * call. The parameter named sharePlayUrl carries the post text, while shareUrl becomes the
     * link.
     */
    private static void shareSinaWeibo(String sharePlayUrl, String shareUrl, final OnShareListener l){
        PlatformShareManager mgr = new PlatformShareManager();
		ShareSdkParams params = new ShareSdkParams();
        params.text = sharePlayUrl;//文本
		params.url = shareUrl;
        mgr.shareWebPager(SinaWeibo.NAME, params, new PlatformActionListener(){
        	@Override
        	public void onError(Platform platform, int action, Throwable t) {
        		SystemApi.shareLogError();
        	}

        	@Override
        	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
        	}

        	@Override
        	public void onCancel(Platform platform, int action) {
        		if(l!=null){
                    l.onShareCancel();
                }
        		SystemApi.shareLogCancel();
        	}
        });
    }




    /**
     * Shares prepared params to QQ as a web-page card. Completion logs the result and then awards
     * share points through shareAddScore, using the activity for the toast. Errors are only
     * logged, and a cancel is forwarded to the listener before logging.
     */
    private static void shareQQ(ShareSdkParams params, final OnShareListener l, final Activity activity) {
        PlatformShareManager mgr = new PlatformShareManager();


        mgr.shareWebPager(QQ.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
                // Points are awarded only after ShareSDK reports completion. A cancelled or failed
                // QQ share earns none.
                shareAddScore(activity);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }

    /**
     * Same callback handling as the QQ helper, including the point award on completion, but with
     * the QZone platform name.
     */
    private static void shareQQZone(ShareSdkParams params, final OnShareListener l, final Activity activity) {
        PlatformShareManager mgr = new PlatformShareManager();

        mgr.shareWebPager(QZone.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
                shareAddScore(activity);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (l != null) {
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });

    }

    /**
     * Shares prepared params to a WeChat chat as a web page. Unlike QQ and QZone, completion here
     * only logs and awards no points.
     */
    private static void shareWX(ShareSdkParams params, final OnShareListener l) {
        PlatformShareManager mgr = new PlatformShareManager();
        mgr.shareWebPager(Wechat.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }

    /**
     * Uses shareVideo instead of shareWebPager, so the WeChat chat receives a video share. The
     * callbacks match the web-page helper.
     */
    private static void shareWXVideo(ShareSdkParams params, final OnShareListener l) {
        PlatformShareManager mgr = new PlatformShareManager();
        mgr.shareVideo(Wechat.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }

    /**
     * WeChat favorites counterpart of shareWX. It shares a web page, and completion only logs.
     */
    private static void shareWXFavorite(ShareSdkParams params, final OnShareListener l) {
        PlatformShareManager mgr = new PlatformShareManager();
        mgr.shareWebPager(WechatFavorite.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }

    /**
     * Video variant for WeChat favorites, chosen by shareWeixinFav when the media URL is
     * non-empty.
     */
    private static void shareWXFavoriteVideo(ShareSdkParams params, final OnShareListener l) {
        PlatformShareManager mgr = new PlatformShareManager();
        mgr.shareVideo(WechatFavorite.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }

    /**
     * WeChat Moments web-page share, used by every Moments branch when the media URL is null or
     * empty.
     */
    private static void shareWXMoment(ShareSdkParams params, final OnShareListener l) {
        PlatformShareManager mgr = new PlatformShareManager();
        mgr.shareWebPager(WechatMoments.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }

    /**
     * Video variant for WeChat Moments, used when the media URL is non-empty; the callbacks match
     * the web-page helper.
     */
    private static void shareWXMomentVideo(ShareSdkParams params, final OnShareListener l) {
        PlatformShareManager mgr = new PlatformShareManager();
        mgr.shareVideo(WechatMoments.NAME, params, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {

                SystemApi.shareLogError();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                SystemApi.shareLogComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if(l!=null){
                    l.onShareCancel();
                }
                SystemApi.shareLogCancel();
            }
        });
    }


    /**
     * 分享成功后增加分享积分
     */

    public static void shareAddScore(final Activity activity) {
        // Starts the score request from a one-shot task on a new main-thread Worker, so it runs on
        // the main thread whatever thread called this method. Within this class only the QQ and
        // QZone completion callbacks call it.
        AndroidSchedulers.mainThread().createWorker().
                schedule(new Action0() {
                    @Override
                    public void call() {
                        // The first argument joins the current user id with two literal codes. For
                        // user id 42 it reads "42,SCORE_MFS_SHARE,42,SCORE_MFS_GET_SHARE". The
                        // same id and "SCORE_MFS_SHARE" follow as separate arguments.
                        // Personalization is read three times, so all three reads expect a
                        // logged-in user.
                        com.gallabex.me.server.Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE," + Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE", Personalization.get().getUserAuthInfo().getId(), "SCORE_MFS_SHARE")
                                .subscribe(new SubscriberBase<Integer>() {

                                    @Override
                                    public void doOnNext(Integer item) {
                                        // The returned Integer is inserted with String.format into
                                        // the create_moli_value string resource, and the toast is
                                        // shown on the given activity.
                                        Toast.makeText(activity, String.format(activity.getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        // Request failures go to ExceptionUtil with the activity
                                        // as context; no toast is built here.
                                        ExceptionUtil.handleException(activity, e);
                                    }

                                });
                    }
                });
    }




    /**
     * Builds ready-to-post Weibo text locally, without a template, and records one analytics event
     * per handled type.
     */
    public static String getWBShareContent(CommonShareParamsEx commonShareParams, Context context){
        String url = "";

        // Only DUB and EXPL produce text. Every other content type returns the empty string set
        // above.
        switch (commonShareParams.content_type) {
            case SHARE_CONTENT_TYPE_DUB:
                AppEvent.onEvent("share_weibo_detail_dubshow_7_0");
                // Example: section_name "Rain", user_name "Amy" and share URL u give text that
                // contains "Rain" in Chinese title brackets, then "Amy", then ">>> u", and ends
                // with an attribution built from the app_name resource. A null field appears as
                // the text null.
                url =   "配音魔方秀《" + commonShareParams.section_name + "》，" + commonShareParams.user_name  + "倾情配音演出，猛戳围观吧！>>> " + commonShareParams.getShare_url() + "  (@" + context.getString(R.string.app_name) + " 出品)";
                break;
            case SHARE_CONTENT_TYPE_EXPL:
                AppEvent.onEvent("share_weibo_detail_program_7_0");
                url =   commonShareParams.getTitle() + " >>> " + commonShareParams.getShare_url() + "  (@" + context.getString(R.string.app_name) + " 出品)";
                break;
        }

        // The text is returned rather than posted, so a caller still has to share it.
        return url;
    }





    /**
     * 分享模板占位符替换
     */

    public static String getCourseTemplate(String template,long id,String courseName,String courseIntro){
        // Nulls become empty strings first, so a null template yields "" and a null course name or
        // intro erases its token instead of throwing.
        template = checkNull(template);
        courseName = checkNull(courseName);
        courseIntro = checkNull(courseIntro);
        // {#share_id#} and {#section_id#} both get the same id, and {#version#} becomes "android_"
        // followed by the installed versionName. Example: "{#course_name#}: {#course_intro#}
        // #{#share_id#}" with "Grammar", "Basics" and id 7 gives "Grammar: Basics #7". The
        // replacements run in sequence, so a course name that itself contains {#course_intro#}
        // gets that part filled too.
        return template.replace(shareid,""+id).replace(section_id,""+id).replace(version, "android_" + MEApplication.getPackageInfo().versionName).replace(course_name, courseName).replace(course_intro, courseIntro);
    }

    /**
     * Every text argument goes through checkNull, so a null value erases its token. The single id
     * fills both {#share_id#} and {#section_id#}. scoreValue is printed in decimal, and every
     * caller in this class passes 0, so {#score#} reads 0. The weibo, course and public
     * learning-result tokens are not filled here.
     */
    public static String getContentFromTemplate(String template,long id,long scoreValue,String explTitle,String sectionName,String userName,String explFirstText , String starName,String videoName){
        template = checkNull(template);
        explTitle = checkNull(explTitle);
        sectionName = checkNull(sectionName);
        userName = checkNull(userName);
        explFirstText = checkNull(explFirstText);
        // 明星名称位填入的是讲解首段文字
        starName = checkNull(explFirstText);
        videoName = checkNull(videoName);

        // The replacements run in sequence, so a value inserted earlier can contain a token that a
        // later step fills. Example: a sectionName of "{#user_name#}'s lesson" with userName "Amy"
        // ends as "Amy's lesson", because user_name is replaced after section_name.
        return template.replace(shareid,""+id).replace(section_id,""+id).replace(version, "android_" + MEApplication.getPackageInfo().versionName).replace(section_name, sectionName).replace(expl_title, explTitle).replace(expl_first_text, explFirstText).replace(score, ""+scoreValue).replace(user_name, userName).replace(star_name, starName).replace(video_name, videoName);
    }

    /**
     * String-typed variant for ids and scores already held as text. It fills {#share_id#} but not
     * {#section_id#}, and {#weibo_name#} instead of {#video_name#}. starName is used exactly as
     * given here.
     */
    public static String getContentFromTemplate(String template,String id,String scoreValue,String explTitle,String sectionName,String userName,String explFirstText , String starName,String weiboName){
        template = checkNull(template);
        id = checkNull(id);
        scoreValue = checkNull(scoreValue);
        explTitle = checkNull(explTitle);
        sectionName = checkNull(sectionName);
        userName = checkNull(userName);
        explFirstText = checkNull(explFirstText);
        starName = checkNull(starName);
        weiboName = checkNull(weiboName);

        // Same sequential replacement as the long overload, so an earlier inserted value
        // containing a later token is filled as well.
        return template.replace(shareid,""+id).replace(version, "android_" + MEApplication.getPackageInfo().versionName).replace(section_name, sectionName).replace(expl_title, explTitle).replace(expl_first_text, explFirstText).replace(score, ""+scoreValue).replace(user_name, userName).replace(star_name, starName).replace(weibo_name, weiboName);
    }


    /**
     * Turns null into the empty string and returns every other value unchanged, including
     * whitespace-only strings, which String.replace then inserts as they are.
     */
    public static String checkNull(String value){
        return value==null?"":value;
    }

}
