/*
 * Turns push payloads and URL-embedded JSON into dispatchers and Android Bundles that open app
 * screens. Dispense parses a MiPush message into a PushMsg and picks a BaseDispatcher for its
 * action through getDispatcher. It then either starts HomeActivity with a bundle built from its
 * url argument or lets the dispatcher send its own notification. getBundle instead pulls an
 * {"action":...,"data":{...}} object out of a URL with getActionJSonStr and returns that
 * dispatcher's bundle. In both bundle paths setBundleData copies each "data" field into the
 * bundle, and "type" is set to the action; getMessageAction maps raw action strings onto the
 * MessageAction enum that getDispatcher switches over.
 */
package com.gallabex.me.ui.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.dto.PushMsg;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.FullWebViewActivity;
import com.gallabex.me.ui.Learningpath.LearningDayDetailActivity;
import com.gallabex.me.ui.Learningpath.LearningPathActivity;
import com.gallabex.me.ui.Learningpath.LearningPayActivity_10_0_3;
import com.gallabex.me.ui.Learningpath.LearningPayListActivity_10_0_3;
import com.gallabex.me.ui.NoTitleWebViewActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.channel.ChannelProgramActivity;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.discovery.activity.AlbumActivity;
import com.gallabex.me.ui.discovery.activity.CoperationActivity;
import com.gallabex.me.ui.discovery.activity.HotDubActivity;
import com.gallabex.me.ui.discovery.activity.RecommendActivity;
import com.gallabex.me.ui.dispatcher.impl.ActivityDispatcher;
import com.gallabex.me.ui.dispatcher.impl.CommentDispatcher;
import com.gallabex.me.ui.dispatcher.impl.DefaultDispatcher;
import com.gallabex.me.ui.dispatcher.impl.FansDispatcher;
import com.gallabex.me.ui.dispatcher.impl.InviteDispatcher;
import com.gallabex.me.ui.dispatcher.impl.PraisedDispatcher;
import com.gallabex.me.ui.dispatcher.impl.PrimsgDispatcher;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.hometab.ArticleHotListActivity;
import com.gallabex.me.ui.hometab.CourseActivity;
import com.gallabex.me.ui.hometab.SubjectDetailActivity;
import com.gallabex.me.ui.hometab.SubjectListActivity;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.ui.microblog.CommentDetailActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.personal.FriendActivity;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.profile.BoughtAlbumActivity;
import com.gallabex.me.ui.profile.SubscribeAlbumActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.search.FilmActivity;
import com.gallabex.me.ui.search.SectionAllActivity;
import com.gallabex.me.ui.study4audio.LessonListActivity_9_3;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;
import com.gallabex.me.ui.study4course.activity.CoursePayActivity;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.ui.vip.SVipPayActivity2;
import com.gallabex.me.ui.vip.VIPCourseListActivity;
import com.telrotro.api.Api;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherAnalysis {

    /**
     * Action strings as they arrive in the "action" field. Each value must equal a literal tested
     * in getMessageAction. Not every value matches its enum constant's name: "star_voice" maps to
     * MessageAction.start_voice and "comment_item" maps to MessageAction.comment_detail.
     */
    private static final String ACTION_BUY_PLAN_DETAIL="buy_plan_detail";
    public static final String ACTION_WEBVIEW = "webview";
    public static final String ACTION_SECTION = "section";
    public static final String ACTION_NOTICE = "notice";
    public static final String ACTION_SECOND_TAB = "second_tab";
    public static final String ACTION_MB_DUB = "mb_dub";
    public static final String ACTION_MB_EXPL = "mb_expl";
    public static final String ACTION_MB_GROUP = "mb_group";
    public static final String ACTION_HOME = "home";
    public static final String ACTION_MY = "my";
    public static final String ACTION_THIRD_TAB = "third_tab";
    public static final String ACTION_PRIMSG_LIST = "primsg_list";
    public static final String ACTION_PRIMSG = "primsg";
    public static final String ACTION_COMMENT = "comment";
    public static final String ACTION_OTHER = "other";
    public static final String ACTION_PRAISED = "praised";
    public static final String ACTION_FANS = "fans";
    public static final String ACTION_INVITE = "invite";
    public static final String ACTION_USER = "user";
    public static final String ACTION_CHANNEL = "channel";
    public static final String ACTION_ALBUM = "album";
    public static final String ACTION_START_VOICE = "star_voice";
    public static final String ACTION_COMMENT_DETAIL = "comment_item";
    public static final String ACTION_ALBUM_SUBSCRIBED = "album_subscribed";
    public static final String ACTION_ALBUM_PAID = "album_paid";
    public static final String ACTION_LIVE_LIST = "live_list";
    public static final String ACTION_LIVE_LIST_MY = "live_list_my";
    public static final String ACTION_COURSE_DETAIL = "course_detail";
    public static final String ACTION_LESSON = "lesson";
    public static final String ACTION_COURSE_PAY = "course_pay";
    public static final String ACTION_LESSON_LIST = "lesson_list";
    public static final String ACTION_DUB_SECTION = "dub_section";
    public static final String ACTION_RANKING_DUB = "ranking_dub";
    public static final String ACTION_RANKING_COOP = "ranking_coop";
    public static final String ACTION_COURSE_VIEW = "course_view";
    public static final String ACTION_MOSHI_RECOMMEND="moshi_recommend";
    public static final String ACTION_DUB_GAME="dub_game";
    public static final String ACTION_ALBUM_LIST="album_list";
    public static final String ACTION_COURSE_VERTICAL="course_vertical";
    public static final String ACTION_LIFE_IN_QUOTES = "life_in_quotes";
    public static final String ACTION_AUDIO_LESSON="audio_lesson";
    public static final String ACTION_VIP_PAY="membership_pay";
    public static final String ACTION_VIP_MEMBERSHIP_MORE = "membership_more";//VIP课更多
    public static final String ACTION_BOUGHT_PLAN="bought_plan";//已购学习计划
    public static final String ACTION_COURSE_ALL="course_all";//课程所有
    public static final String ACTION_SUBJECT_ALL="subject_all";//专题所有(话题)
    public static final String ACTION_EXPL_HOT="expl_hot";//精彩微课列表
    public static final String ACTION_SUBJECT="subject";//话题专题集合
    public static final String ACTION_ABILITY_TEST="ability_test";//天赋测试
    public static final String ACTION_no_title_webview = "no_title_webview";
    public static final String ACTION_BUY_PLAN_NEW_VIP="buy_plan_new_vip";
    public static final String ACTION_LEARNING_PATH ="learning_path";//学习任务
    public static final String ACTION_LEARNING_DAY_DETAIL ="learning_day_detail";//这天的课程列表页面
    public static final String ACTION_SECTION_ALL = "section_all";//微课所有

    /**
     * Entry point for a received MiPush message. The content must be JSON that Gson can read as a
     * PushMsg. Parse failures, and a missing or non-integer "notify_foreground" extra, are not
     * caught here and reach the caller through the declared Exception. No dispatcher is found for
     * the actions mapped to no dispatcher in getDispatcher, and then the message is dropped
     * silently.
     */
    public static void Dispense(Context context, MiPushMessage binding,EventBus eventBus,String url) throws Exception {

        // The extra is read as text and parsed. A missing key throws NullPointerException and a
        // non-numeric value throws NumberFormatException, both before anything is dispatched.
        int clickForeground = Integer.parseInt(binding.getExtra().get("notify_foreground").toString());
        String msg = binding.getContent();
        PushMsg pushMsg = Api.apiGson().fromJson(msg, PushMsg.class);
        BaseDispatcher baseDispatcher = getDispatcher(context,pushMsg.getAction(),pushMsg);//根据Action转对应Dispatcher对象
        if (baseDispatcher != null){
            // The two branches are exclusive. A notified message opens a screen directly and url
            // is used; otherwise the dispatcher handles it and url is ignored.
            if(binding.isNotified()){
                // url is parsed directly as JSON here, not through getActionJSonStr, so it must
                // already be the bare action/data object. With an empty url the bundle carries
                // only what the dispatcher itself put in it.
                Bundle bundle=getBundleByDispatcher(baseDispatcher,url);
                if(bundle!=null){
                    Intent intent = new Intent(context,HomeActivity.class);
                    // NEW_TASK is needed because context need not be an Activity, and Android
                    // rejects startActivity from a non-Activity context without it. CLEAR_TOP
                    // reuses an existing HomeActivity and drops the activities stacked above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // "type" comes from the push message's action, while the "action" read inside
                    // getBundleByDispatcher comes from url. The two are independent strings.
                    bundle.putString("type", pushMsg.getAction());
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);

                }
            }else{
                // clickForeground is the parsed "notify_foreground" extra and is passed on
                // unchanged together with the caller's event bus.
                baseDispatcher.sendNotification(clickForeground,eventBus);
            }
        }

    }

    /**
     * Same contract as the action constants above; maps to MessageAction.full_webview and
     * FullWebViewActivity.
     */
    public static final String ACTION_FULL_WEBVIEW="full_webview";

    /**
     * Builds an activity bundle from a URL that embeds action JSON. Returns null when the URL
     * holds no such JSON, when "action" is empty, or when the action has no dispatcher.
     */
    public static Bundle getBundle(Context context,String url ){
        Bundle bundle = null;
        try {

            String realUrl = getActionJSonStr(url);
            if (TextUtils.isEmpty(realUrl))
                return null;

            // getActionJSonStr only checked the text shape with a regex, so this parse can still
            // fail. The failure is then caught below and null is returned.
            JSONObject root = new JSONObject(realUrl);
            String action = root.optString("action");
            if(!TextUtils.isEmpty(action)) {

                // pushMsg is null here because there is no push message on this path. The
                // dispatcher is used only for its starting bundle.
                BaseDispatcher baseDispatcher = getDispatcher(context,action,null);
                if (baseDispatcher != null){
                    bundle = baseDispatcher.getMsgDataForActivity();
                    if(bundle != null ){
                        // getJSONObject throws when "data" is missing or not an object. The bundle
                        // has already been assigned by then, so the catch returns it without
                        // "type" and possibly with only some keys copied.
                        setBundleData(bundle,root.getJSONObject("data"),action);
                        // "type" is written after the data keys, so it overrides a "type" key that
                        // the data may contain.
                        bundle.putString("type",action);
                    }
                }
            }

        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }

        return bundle;
    }

    /**
     * Decodes the given url and returns only the embedded {"action":...,"data":{...}} JSON,
     * or an empty string when none is found.
     */
    public static String getActionJSonStr(String msg)   {
        // Stays "" unless the pattern matches. The empty string is also what callers test with
        // TextUtils.isEmpty.
        String realUrl = "";
        try {
            // Standard URL decoding, so %XX escapes become characters and any '+' becomes a space,
            // including a '+' inside the JSON values.
            String decodedUrl = URLDecoder.decode(msg, "UTF-8");

            // Both ".*" are greedy. When the text holds several such objects, the match runs from
            // the first {"action":" to the last "}}", not to the nearest one.
            String patternString = "\\{\"action\":\".*\",\"data\":\\{.*\\}\\}";
            // matches() needs the whole string to fit, hence the ".*" on both sides. '.' does not
            // match line breaks, so decoded text with a newline outside the JSON returns "".
            if (!decodedUrl.matches(".*" + patternString + ".*")) {
                return realUrl;
            }
            String[] str = decodedUrl.replaceAll(patternString, "##").split("##");
            if (str != null && str.length > 0) {
                for (int i = 0; i < str.length; i++) {
                    // Each surrounding piece is cut out with replace, which removes every
                    // occurrence of it. What is left is meant to be only the matched JSON.
                    decodedUrl = decodedUrl.replace(str[i], "");
                }
            }
            realUrl = decodedUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return realUrl;
    }

    /**
     * Starts from the dispatcher's own bundle and overlays the "data" fields of msg. A JSON error
     * is caught after the bundle is assigned, so the bundle may be returned partly filled rather
     * than null.
     */
    private static Bundle getBundleByDispatcher(BaseDispatcher baseDispatcher,String msg){
        Bundle bundle = null;
        if (baseDispatcher != null){
            try {
                bundle = baseDispatcher.getMsgDataForActivity();
                // An empty msg skips parsing and returns the dispatcher's bundle unchanged.
                if(bundle != null && !TextUtils.isEmpty(msg) ){
                    JSONObject root = new JSONObject(msg);
                    // getString throws when "action" is absent. setBundleData does not read its
                    // action argument, so the value matters only for that check.
                    setBundleData(bundle,root.getJSONObject("data"),root.getString("action"));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Copies every top-level key of data into post, choosing the Bundle type from the JSON value.
     * A null data does nothing. The action argument is not read.
     */
    public static void setBundleData(Bundle post,JSONObject data,String action) throws JSONException {
        if(data != null){
            Iterator<String> keys = data.keys();
            while (keys.hasNext()){
                String key = keys.next();
                Object o = data.get(key);
                // Numeric strings become longs. Example: "12" is stored with putLong as 12, and
                // "abc" fails to parse and is stored with putString as "abc".
                if(o instanceof String ){
                    try{
                        Long l = Long.parseLong(o.toString());
                        // A zero user_id, from text "0" or number 0, is replaced by the id from
                        // Personalization's user auth info.
                        if ("user_id".equals(key) && l == 0) l = Personalization.get().getUserAuthInfo().getId();
                        post.putLong(key,l );
                        // continue skips the type checks below, because a String can match none of
                        // them.
                        continue;
                    }catch (NumberFormatException numberFormatException){
                        post.putString(key,o.toString());
                        continue;
                    }
                }
                if(o instanceof Boolean){
                    post.putBoolean(key,(Boolean)o);
                    continue;
                }
                // Any JSON number is narrowed to long, so a fraction is cut. Example: 3.9 is
                // stored as 3. Integers beyond long range do not survive.
                if(o instanceof Number){
                    Long l =((Number)o).longValue();
                    if ("user_id".equals(key) && l == 0) l = Personalization.get().getUserAuthInfo().getId();
                    post.putLong(key,l);
                    continue;
                }
                // This covers nested objects, arrays, and JSON null, which org.json returns as
                // JSONObject.NULL. Each is stored as its text, so a JSON null becomes the string
                // "null".
                if(o != null )
                    post.putString(key,o.toString());
            }
        }
    }

    /**
     * Maps an action string to a new dispatcher and sets its target activity. pushMsg may be null
     * when called from getBundle or DispatcherActivityUtils.startActivity.
     */
    static BaseDispatcher getDispatcher(Context context,String action,PushMsg pushMsg){
        // getMessageAction never returns null and returns MessageAction.other for unknown or null
        // strings, so the switch below cannot fail on its selector.
        MessageAction msgAction = getMessageAction(action);
        BaseDispatcher baseDispatcher = null;
        String toActivity = null;
        // toActivity is the class name of the screen to open and stays null where a case sets
        // none.
        switch (msgAction) {
            case second_tab://第二页签
                toActivity = HomeActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case section://微课
                toActivity = SectionDetailActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case notice://通知
                toActivity = MessageCenterActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case webview://内置网页
                toActivity = WebViewActivity.class.getName();
                baseDispatcher = new ActivityDispatcher(context,pushMsg);
                break;
            case mb_dub://配音秀
                toActivity = DubbingShowActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case mb_expl://微课详情
                toActivity = MicroblogContentActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            // mb_group and live_list_my fall through to a break with no dispatcher, so every
            // caller receives null for them.
            case mb_group://群组详情
            case live_list_my:
                break;
            // home, second_tab, third_tab and my all target HomeActivity. In the bundles built in
            // this class, only the "type" entry tells them apart.
            case home://首页
                toActivity = HomeActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case third_tab://第三页签
                toActivity = HomeActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case primsg_list:
                toActivity = MessageCenterActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case primsg:
                toActivity = PriMsgsDetailsActivity.class.getName();
                baseDispatcher = new PrimsgDispatcher(context,pushMsg);
                break;
            case comment:
                toActivity = MessageCenterActivity.class.getName();
                baseDispatcher = new CommentDispatcher(context,pushMsg);
                break;
            case praised:
                //赞
                toActivity = MessageCenterActivity.class.getName();
                baseDispatcher = new PraisedDispatcher(context,pushMsg);
                break;
            case fans:
                //粉丝
                toActivity = FriendActivity.class.getName();
                baseDispatcher = new FansDispatcher(context,pushMsg);
                break;
            case invite:
                //邀请
                toActivity = MessageCenterActivity.class.getName();
                baseDispatcher = new InviteDispatcher(context,pushMsg);
                break;
            case user:
                toActivity = UserProfileActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case channel:
                toActivity = ChannelProgramActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case album:
                toActivity = AlbumMicroblogListActivity_7_2.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case comment_detail://留言详情
                toActivity = CommentDetailActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case my://我的页面
                toActivity = HomeActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case album_subscribed://已收藏专辑
                toActivity = SubscribeAlbumActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case album_paid://已购专辑
                toActivity = BoughtAlbumActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            // course_detail and course_vertical share one case and the same detail screen.
            case course_detail://课程详情
            case course_vertical://系列课
                toActivity = CourseDetailActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case lesson://章节
                toActivity = LessonDetailActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case course_pay://买课
                toActivity = CoursePayActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case lesson_list://章节列表
                toActivity = LessonListActivity_9_3.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case dub_section://配音
                toActivity = FilmActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case ranking_dub://配音榜
                toActivity = HotDubActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case ranking_coop://合作榜单
                toActivity = CoperationActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            // start_voice, which comes from the string "star_voice", also gets no dispatcher.
            case start_voice:
                break;
            case moshi_recommend://推荐
                toActivity=RecommendActivity.class.getName();
                baseDispatcher=new DefaultDispatcher(context,pushMsg);
                break;
            case dub_game://配音游戏
                toActivity=WebViewActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;
            case album_list://专辑列表
                toActivity=AlbumActivity.class.getName();
                baseDispatcher=new DefaultDispatcher(context,pushMsg);
                break;
            case life_in_quotes://诗词
                toActivity=LessonListActivity_9_3.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case audio_lesson://音频课播放
                toActivity=PlayActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            // membership_pay gets a dispatcher but no target activity, so toActivity stays null.
            case membership_pay://购买VIP
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case membership_more:
                toActivity= VIPCourseListActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case bought_plan:
                toActivity= LearningPayListActivity_10_0_3.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case course_all:
                toActivity= CourseActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case subject_all:
                toActivity= SubjectListActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case expl_hot://精彩微课列表
                toActivity= ArticleHotListActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case subject:
                toActivity= SubjectDetailActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case ability_test:
                toActivity= AbilityTestActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case buy_plan_detail:
                toActivity= LearningPayActivity_10_0_3.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case no_title_webview:
                toActivity = NoTitleWebViewActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case full_webview:
                toActivity = FullWebViewActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case buy_plan_new_vip:
                toActivity= SVipPayActivity2.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case learning_path://学习任务
                toActivity = LearningPathActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case learning_day_detail://这天任务列表详情
                toActivity = LearningDayDetailActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            case section_all:
                toActivity = SectionAllActivity.class.getName();
                baseDispatcher = new DefaultDispatcher(context, pushMsg);
                break;
            // course_view, live_list, other and any unknown string land here. They get a
            // DefaultDispatcher with a null toActivity, not null.
            default:
                baseDispatcher = new DefaultDispatcher(context,pushMsg);
                break;

        }
        // Unsupported actions have no dispatcher; callers check for null
        if (baseDispatcher != null) {
            // The target class is set on the dispatcher after it is built, so the dispatcher
            // constructors cannot see it.
            baseDispatcher.toActivity = toActivity;
        }
        return baseDispatcher;
    }

    /**
     * One constant per supported action, plus other as the fallback. Two constants, start_voice
     * and comment_detail, differ from their wire strings, so mapping goes through getMessageAction
     * rather than valueOf.
     */
    enum MessageAction {
        course_view,
        second_tab,
        section,
        notice,
        webview,
        mb_dub,
        mb_expl,
        mb_group,
        home,
        third_tab,
        primsg_list,
        primsg,
        comment,
        praised,
        fans,
        invite,
        user,
        channel,
        album,
        start_voice,
        comment_detail,
        my,
        album_subscribed,
        album_paid,
        live_list,
        live_list_my,
        course_detail,
        lesson,
        course_pay,
        lesson_list,
        dub_section,
        ranking_dub,
        ranking_coop,
        moshi_recommend,
        dub_game,
        album_list,
        course_vertical,
        life_in_quotes,
        audio_lesson,
        membership_pay,
        membership_more,
        bought_plan,
        course_all,
        subject_all,//专题所有(话题)
        expl_hot,//精彩微课
        subject,
        ability_test,
        buy_plan_detail,
        no_title_webview,
        full_webview,
        buy_plan_new_vip,
        learning_path,
        learning_day_detail,
        section_all,
        other
    }

    /**
     * Every line is evaluated and each overwrites the result only on an exact, case-sensitive
     * match. All literals are distinct, so at most one line matches and their order does not
     * matter. Example: "comment_item" gives comment_detail, "Home" gives other, and null gives
     * other.
     */
    public static MessageAction getMessageAction (String str) {
        MessageAction messageAction = MessageAction.other;
        messageAction = "course_view".equals(str) ? MessageAction.course_view : messageAction;
        messageAction = "second_tab".equals(str) ? MessageAction.second_tab : messageAction;
        messageAction = "section".equals(str) ? MessageAction.section : messageAction;
        messageAction = "notice".equals(str) ? MessageAction.notice : messageAction;
        messageAction = "webview".equals(str) ? MessageAction.webview : messageAction;
        messageAction = "mb_dub".equals(str) ? MessageAction.mb_dub : messageAction;
        messageAction = "mb_expl".equals(str) ? MessageAction.mb_expl : messageAction;
        messageAction = "mb_group".equals(str) ? MessageAction.mb_group : messageAction;
        messageAction = "home".equals(str) ? MessageAction.home : messageAction;
        messageAction = "third_tab".equals(str) ? MessageAction.third_tab : messageAction;
        messageAction = "primsg_list".equals(str) ? MessageAction.primsg_list : messageAction;
        messageAction = "primsg".equals(str) ? MessageAction.primsg : messageAction;
        messageAction = "comment".equals(str) ? MessageAction.comment : messageAction;
        messageAction = "praised".equals(str) ? MessageAction.praised : messageAction;
        messageAction = "fans".equals(str) ? MessageAction.fans : messageAction;
        messageAction = "invite".equals(str) ? MessageAction.invite : messageAction;
        messageAction = "user".equals(str) ? MessageAction.user : messageAction;
        messageAction = "album".equals(str) ? MessageAction.album : messageAction;
        messageAction = "channel".equals(str) ? MessageAction.channel : messageAction;
        // The wire string is "star_voice", matching ACTION_START_VOICE, while the enum constant is
        // start_voice.
        messageAction = "star_voice".equals(str) ? MessageAction.start_voice : messageAction;
        // The wire string "comment_item" maps to the differently named comment_detail constant.
        messageAction = "comment_item".equals(str) ? MessageAction.comment_detail : messageAction;
        messageAction = "my".equals(str) ? MessageAction.my : messageAction;
        messageAction = "album_subscribed".equals(str) ? MessageAction.album_subscribed : messageAction;
        messageAction = "album_paid".equals(str) ? MessageAction.album_paid : messageAction;
        messageAction = "live_list".equals(str) ? MessageAction.live_list : messageAction;
        messageAction = "live_list_my".equals(str) ? MessageAction.live_list_my : messageAction;
        messageAction = "course_detail".equals(str) ? MessageAction.course_detail : messageAction;
        messageAction = "lesson".equals(str) ? MessageAction.lesson : messageAction;
        messageAction = "course_pay".equals(str) ? MessageAction.course_pay : messageAction;
        messageAction = "lesson_list".equals(str) ? MessageAction.lesson_list : messageAction;
        messageAction = "dub_section".equals(str) ? MessageAction.dub_section : messageAction;
        messageAction = "ranking_dub".equals(str) ? MessageAction.ranking_dub : messageAction;
        messageAction = "ranking_coop".equals(str) ? MessageAction.ranking_coop : messageAction;
        messageAction = "moshi_recommend".equals(str) ? MessageAction.moshi_recommend : messageAction;
        messageAction = "dub_game".equals(str) ? MessageAction.dub_game : messageAction;
        messageAction = "album_list".equals(str) ? MessageAction.album_list : messageAction;
        messageAction = "course_vertical".equals(str) ? MessageAction.course_vertical : messageAction;
        messageAction = "life_in_quotes".equals(str) ? MessageAction.life_in_quotes : messageAction;
        messageAction = "audio_lesson".equals(str) ? MessageAction.audio_lesson : messageAction;
        messageAction = "membership_pay".equals(str) ? MessageAction.membership_pay : messageAction;
        messageAction = "membership_more".equals(str) ? MessageAction.membership_more : messageAction;
        messageAction = "bought_plan".equals(str) ? MessageAction.bought_plan : messageAction;
        messageAction = "course_all".equals(str) ? MessageAction.course_all : messageAction;
        messageAction = "subject_all".equals(str) ? MessageAction.subject_all : messageAction;
        messageAction = "expl_hot".equals(str) ? MessageAction.expl_hot : messageAction;
        messageAction = "subject".equals(str) ? MessageAction.subject : messageAction;
        messageAction = "ability_test".equals(str) ? MessageAction.ability_test : messageAction;
        messageAction = "buy_plan_detail".equals(str) ? MessageAction.buy_plan_detail : messageAction;
        messageAction = "no_title_webview".equals(str) ? MessageAction.no_title_webview : messageAction;
        messageAction = "full_webview".equals(str) ? MessageAction.full_webview : messageAction;
        messageAction = "buy_plan_new_vip".equals(str) ? MessageAction.buy_plan_new_vip : messageAction;
        messageAction = "learning_day_detail".equals(str) ? MessageAction.learning_day_detail : messageAction;
        messageAction = "learning_path".equals(str) ? MessageAction.learning_path : messageAction;
        messageAction = "section_all".equals(str) ? MessageAction.section_all : messageAction;
        // This line only restates the default set at the top. Any string that matches no line
        // keeps MessageAction.other.
        messageAction = "other".equals(str) ? MessageAction.other : messageAction;
        return messageAction;
    }

}
