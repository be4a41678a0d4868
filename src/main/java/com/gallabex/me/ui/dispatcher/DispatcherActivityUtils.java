/*
 * Routes an incoming launch intent to a target screen. startMsgActivity splits on the intent
 * scheme: intents without a scheme carry a prepared Bundle under the "bundle" extra, while scheme
 * intents are matched against three custom schemes and may be turned into a Bundle through
 * DispatcherAnalysis. Bundle-based launches all pass through startActivity, which starts the
 * activity named in the bundle only when the dispatcher for the bundle's type would choose the
 * same class. Links opened from outside also report a "from_outside" record to CollectorApi, using
 * the user id cached by startMsgActivity.
 */
package com.gallabex.me.ui.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.search.FilmActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherActivityUtils {
    public static final String TYPE = "type";
    public static final String TOACTIVITY = "activity";
    public static final String ACTION = "action";
    /**
     * Current user's id, set by startMsgActivity and read when building collector records; it
     * keeps its last value (0 before any set) when only startActivityForData has been called.
     */
    private static long mUserId;

    public static void startMsgActivity(Activity activitycontext) {
        Intent intent = activitycontext.getIntent();
        if (intent == null) return;
        // Cached before branching so the collector records built on the scheme path carry the
        // current user.
        mUserId = Personalization.get().getUserAuthInfo().getId();
        // An empty or null scheme means the intent came from a push notification rather than from
        // a link.
        if (TextUtils.isEmpty(intent.getScheme())) {
            //走推送
            startActivityForPushMsg(activitycontext, intent);
        } else {
            //从系统发送的intent 获取scheme的行为
            startActivityForScheme(activitycontext, intent);
        }
    }

    /**
     * 根据接口数据 走需要跳转的界面
     *
     * @param context
     * @param data    map数据
     */
    public static void startActivityForData(Context context, String data) {
        // A null bundle from the analysis means the data names nothing to open, so the call ends
        // here.
        Bundle bundle = DispatcherAnalysis.getBundle(context, data);
        if (bundle == null) {
            return;
        }
        startActivity(context, bundle);
    }

    /**
     * Push消息启动Activity
     *
     * @param activitycontext
     * @param intent
     */
    private static void startActivityForPushMsg(Context activitycontext, Intent intent) {
        // Push intents keep their routing data under the "bundle" extra; without that extra the
        // call does nothing.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            startActivity(activitycontext, bundle);
        }
    }

    /**
     * 启动intent里的scheme所指向的应用
     *
     * @param activitycontext
     * @param intent
     */
    private static void startActivityForScheme(Context activitycontext, Intent intent) {
        String scheme = intent.getScheme();
        if (TextUtils.isEmpty(scheme)) return;
        Intent dstIntend = null;
        List<String> mCollectionDatas = new ArrayList<>();
        // The scheme checks are separate ifs and at most one matches; for an unknown scheme
        // dstIntend stays null and nothing starts.
        if ("mofunshowsection".equals(scheme)) {
            dstIntend = new Intent(activitycontext, LearningActivity.class);
        }
        if ("mofunshow".equals(scheme)) {
            //直接根据action打开新开页面
            String dataStr = intent.getData().toString();
            //解析json数据结果
            String mapData = DispatcherAnalysis.getActionJSonStr(dataStr);
            // With an action JSON string, routing goes through the bundle path and dstIntend stays
            // null; otherwise the link must carry msg_id.
            if (!TextUtils.isEmpty(mapData)) {
                Bundle bundle = DispatcherAnalysis.getBundle(activitycontext, mapData);
                if (bundle == null) {
                    return;
                }
                sendCollectionData("", "", mCollectionDatas, mapData, bundle);
                startActivity(activitycontext, bundle);
            } else {
                String msgId = intent.getData().getQueryParameter("msg_id");
                dstIntend = new Intent(activitycontext, DubbingShowActivity.class);
                if (TextUtils.isEmpty(msgId)) {
                    return;
                }
                // The empty case has already returned, so this accepts only digit strings:
                // "msg_id=123" adds the extra 123L, while "abc" opens the screen without msg_id
                // but is still recorded.
                if (msgId.matches("[0-9]*")) {
                    dstIntend.putExtra("msg_id", Long.parseLong(msgId));
                }
                mCollectionDatas.add(CollectorApi.makeData("from_outside", mUserId + "", System.currentTimeMillis() / 1000 + "", "dub", msgId + "", ""));
            }
            CollectorApi.sendData(mCollectionDatas);
        }
        if ("mofunshowwebview".equals(scheme)) {
            // Passes the link's URI as ACTION_VIEW data so WebViewActivity receives the same
            // address.
            dstIntend = new Intent(Intent.ACTION_VIEW, intent.getData(), activitycontext, WebViewActivity.class);
        }

        if (dstIntend != null) {
            activitycontext.startActivity(dstIntend);
        }
    }

    /**
     * Builds one collector record from the action in dataStr and the ids already placed in bundle.
     * The id and type start from the arguments (both "" from the caller); "mb_dub" and "mb_expl"
     * take msg_id, "section" takes section_id. Example: action "section" with section_id 5 records
     * type "section", id "5". A missing id reads as -1 and nothing is sent; any other action keeps
     * the empty strings and is still sent. Invalid JSON only prints the stack trace.
     */
    private static void sendCollectionData(String targetId, String targetType, List<String> CollectionDatas, String dataStr, Bundle bundle) {
        String target_type = targetType;
        String target_id = targetId;
        try {
            String typeActivity = new JSONObject(dataStr).optString(ACTION);
            if ("mb_dub".equals(typeActivity)) {
                target_id = bundle.getLong("msg_id", -1) + "";
                target_type = "dub";
            }
            if ("section".equals(typeActivity)) {
                target_id = bundle.getLong("section_id", -1) + "";
                target_type = "section";
            }
            if ("mb_expl".equals(typeActivity)) {
                target_id = bundle.getLong("msg_id", -1) + "";
                target_type = "expl";
            }
            if (!"-1".equals(target_id)) {
                CollectionDatas.add(CollectorApi.makeData("from_outside", mUserId + "", System.currentTimeMillis() / 1000 + "", target_type, target_id, ""));
                CollectorApi.sendData(CollectionDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转相应页面
     *
     * @param context 为Activity的Context
     * @param bundle  携带的数据
     */
    private static void startActivity(final Context context, final Bundle bundle) {
        String className = bundle.getString(TOACTIVITY);
        String action = bundle.getString(ACTION);
        try {
            if (TextUtils.isEmpty(className)) return;
            //只打开bundle的type所对应的页面：推送bundle和scheme数据可能来自其他应用
            BaseDispatcher dispatcher = DispatcherAnalysis.getDispatcher(context, bundle.getString(TYPE), null);
            // The dispatcher is built with a null push message, so its bundle holds only its
            // default target; a null bundle (FansDispatcher while signed out) or one without an
            // activity stops the launch.
            Bundle target = dispatcher == null ? null : dispatcher.getMsgDataForActivity();
            if (target == null || !className.equals(target.getString(TOACTIVITY))) return;
            Intent intent = new Intent(context, Class.forName(className));
            //跳转到搜索页面 添加搜索模式
            if (className.equals(FilmActivity.class.getName())) {
                // This runs after the dispatcher lookup above has already read TYPE as a string;
                // the int 3 then replaces it in the extras handed to the screen.
                bundle.putInt(TYPE, 3);
            }
            if (className.equals(HomeActivity.class.getName())) {
                // Home starts as a new task and clears any activities above an existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (!TextUtils.isEmpty(action))
                intent.setAction(action);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
