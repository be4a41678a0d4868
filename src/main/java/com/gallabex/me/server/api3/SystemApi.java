/*
 * Handles study-time reporting, share logging and a generic status request. addLearnTime converts
 * milliseconds to capped seconds and sends them at once. Separately, a local counter in shared
 * preferences grows through addLocalTimeByMillisecond until clearLocalTime resets it. Share
 * logging keeps the current item, type, channel and URL in static fields: shareLogGo must run
 * first to set them, and shareLogComplete, shareLogError and shareLogCancel then report those
 * values with their own action code. Each share call is skipped when NoDoubleClickUtils reports a
 * double click.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.dto.activity.Target;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SystemApi {
    public static String API_PATH_ADD_LEARN_TIME="user/inc_learn_second";
    public static String FLAG_LEARN_TIME="FLAG_LEARN_TIME";
    public static final String API_PATH_GET_SHARE_CONFIG="config/get_activity_list";
    public static final String API_SHARE_LOG="record/share_log";

    /**
     * The channel, item type and action codes are sent as plain numbers in the share-log query
     * string.
     */
    public static final int SHARE_CHANNLE_TIMELINE=1;
    public static final int SHARE_CHANNLE_WECHAT=2;
    public static final int SHARE_CHANNLE_QQ=3;
    public static final int SHARE_CHANNLE_QQZONE=4;
    public static final int SHARE_CHANNLE_WEIBO=5;
    public static final int SHARE_CHANNLE_WECHAT_FAV=6;

    public static final int SHARE_ITEM_TYPE_EXPL=1;
    public static final int SHARE_ITEM_TYPE_DUB=2;
    public static final int SHARE_ITEM_TYPE_SECTION=3;
    public static final int SHARE_ITEM_TYPE_STAR=4;
    public static final int SHARE_ITEM_TYPE_WORD=5;
    public static final int SHARE_ITEM_TYPE_COURSE=6;
    public static final int SHARE_ITEM_TYPE_SHARE_FRIEND=7;
    public static final int SHARE_ITEM_TYPE_RESULT=8;
    public static final int SHARE_ITEM_TYPE_CLOCK=9;
    public static final int SHARE_ITEM_TYPE_SHARE_LEARNING_COMPLETE    =10;
    public static final int SHARE_ITEM_ID_DEFAULT=1;

    public static final int SHARE_ACTION_GO=1;
    public static final int SHARE_ACTION_COMPLETE=2;
    public static final int SHARE_ACTION_CANCEL=3;
    public static final int SHARE_ACTION_ERROR=4;

    public static boolean goOnly;
    public static boolean cancelOnly;
    public static boolean errorOnly;
    public static boolean completeOnly;

    /**
     * These fields hold the shared share state, written in this class only by shareLogGo. Before
     * the first go call, the follow-up methods send 0 and null.
     */
    public static int curItemType;
    public static String curItemId;
    public static int      curChannel;
    public static String curUrl;

    public static Observable<AddStatus> sendLearnTime(int second,String course_id){
        RequestParams params = new RequestParams();
        params.put("second",""+second);
        // TextUtils.isEmpty covers both null and "", so course_id is left out in either case.
        if(!TextUtils.isEmpty(course_id))
            params.put("course_id",course_id);
        return Api.createSimpleApi(AddStatus.class,API_PATH_ADD_LEARN_TIME, Api.ReqMethodType.GET, params);
    }

    public static void addLearnTime(long t,String course_id) {
        // Float division followed by truncation: t=1500 gives 1.5 and then 1 second, and t=999
        // gives 0, which the zero check below turns into no request.
        int second = (int) (t/1000f);

        // Caps a single report at 600 seconds, so t=900000 (900 s) sends 600.
        if( second > 600 )
            second = 600;

        if (second == 0)
            return;
        sendLearnTime(second,course_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AddStatus addStatus) {

                    }
                });

    }

    public static int getLocalTime(){
        // Returns 0 when the counter has never been stored or has been cleared.
        return Database.getSharedPreferences().getInt(FLAG_LEARN_TIME,0);
    }

    public static void addLocalTimeByMillisecond(long t){
        int time = (int) (t/1000f);
        // Each call adds at most 1000 seconds; for example, t=2500 adds 2 to the stored total.
        if( time > 1000 )
            time = 1000;
        // Reads the current total and writes back the sum with commit, which writes synchronously.
        Database.getSharedPreferences().edit().putInt(FLAG_LEARN_TIME,time+Database.getSharedPreferences().getInt(FLAG_LEARN_TIME,0)).commit();
    }

    public static void clearLocalTime(){
        Database.getSharedPreferences().edit().putInt(FLAG_LEARN_TIME,0).commit();
    }

    public class AddStatus{
        public String status;
    }

    public static Observable<List<ShareConfigItem>> getShareConfig(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<ShareConfigItem>>(){}.getType(),API_PATH_GET_SHARE_CONFIG, Api.ReqMethodType.GET, params);
    }


    public static class ShareConfigItem{
        public int active;
        public String create_time;
        public String expire_time;
        public int id;
        public String text;
        public JsonObject image;
        public Target target;

    }

    public static Observable<Status> getCustomerConfig(String url,long id){
        RequestParams params = new RequestParams();
        params.put("msg_id",id);
        // The check uses contains, not startsWith, so a URL holding either scheme anywhere is used
        // unchanged. Otherwise a relative path such as "msg/check" gets AppConfig.getApiHost()
        // prefixed. A null url throws here.
        if(!url.contains("http://")&&!url.contains("https://")) {
            url = AppConfig.getApiHost() + url;
        }
        return Api.createSimpleApi(Status.class, url, Api.ReqMethodType.GET, params);
    }
    public static Observable<HashMap> shareLOG(String itemId,int itemType,int action,int channel,String customer_url){
        RequestParams params = new RequestParams();
        // item_id, item_type, action and channel go into the query string, while the optional url
        // goes in the POST params and is left out when null.
        String curl=API_SHARE_LOG+"?item_id="+itemId+"&item_type="+itemType+"&action="+action+"&channel="+channel;
        if(customer_url!=null) {
            params.put("url", customer_url);
        }
        return Api.createSimpleApi(HashMap.class,curl, Api.ReqMethodType.POST, params);
    }

    public static void shareLog(String itemId,int itemType,int action,int channel,String url){
        shareLOG(itemId,itemType,action,channel,url)
               .subscribe(new SubscriberBase<HashMap>() {
                              @Override
                              public void doOnCompleted() {
                                  super.doOnCompleted();
                              }

                              @Override
                              public void doOnError(Throwable e) {
                                  super.doOnError(e);
                              }

                              @Override
                              public void doOnNext(HashMap item) {
                                  super.doOnNext(item);
                              }
                          });
    }

    public static void shareLogGo(String itemId,int itemType,int channel,String url){
        // A call judged a double click returns without recording anything or updating the shared
        // fields.
        if(NoDoubleClickUtils.isDoubleClick())
            return;
        curChannel=channel;
        curItemType =itemType;
        curItemId=itemId;
        curUrl=url;
        shareLog(itemId,itemType,SHARE_ACTION_GO,channel,url);
    }

    public static void shareLogComplete(){
        if(NoDoubleClickUtils.isDoubleClick())
            return;
        shareLog(curItemId,curItemType, SHARE_ACTION_COMPLETE,curChannel,curUrl);
    }

    public static void shareLogError(){
        if(NoDoubleClickUtils.isDoubleClick())
            return;
        shareLog(curItemId,curItemType,SHARE_ACTION_ERROR,curChannel,curUrl);
    }

    public static void shareLogCancel(){
        if(NoDoubleClickUtils.isDoubleClick())
            return;
        shareLog(curItemId,curItemType, SHARE_ACTION_CANCEL,curChannel,curUrl);
    }


    public class Status {
        private String status;
        private String msg;

        /**
         * A null or empty status gives false. Otherwise only the exact string "ok" counts, and
         * isErr likewise needs exactly "err", so a status can be neither.
         */
        public boolean isOK(){
            if( TextUtils.isEmpty(status))
                return false;
            return status.equals("ok");
        }

        public boolean isErr(){
            if( TextUtils.isEmpty(status))
                return false;
            return status.equals("err");
        }

        public String getErrMsg(){
            return msg;
        }
    }


}
