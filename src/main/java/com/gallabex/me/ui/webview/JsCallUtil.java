/*
 * Turns URLs that a web page asks the app to open into native activity launches. handleJsCall
 * decodes the URL and has DispatcherAnalysis turn it into a Bundle naming the target activity
 * class and an optional action. For the two pay screens it first refreshes the user info to choose
 * between an email binding dialog, account management or the pay screen. handleJsCallOld reads an
 * older JSON message made of a method name and a data object. The buildMFAttachParams overloads
 * build a query suffix carrying the user id, app version and token for page URLs.
 */
package com.gallabex.me.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.dispatcher.DispatcherAnalysis;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.study4course.activity.CoursePayActivity;
import com.gallabex.me.ui.vip.VIPayActivity;
import com.gallabex.me.util.ToastUtil;

import java.net.URLDecoder;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class JsCallUtil {
    public static boolean handleJsCall(String url, final Context context){
        // Any exception from decoding, from getBundle or from Class.forName on the direct-launch
        // path lands in the catch below and returns false. Otherwise the method returns true,
        // including when getBundle returns null and nothing is launched.
        try {
            // URLDecoder turns %XX escapes into characters and '+' into a space, so "a%20b+c"
            // becomes "a b c".
            String dataString = URLDecoder.decode(url, "UTF-8");
            final Bundle bundle = DispatcherAnalysis.getBundle(context, dataString);
            if(bundle!=null){
                final String activity = bundle.getString("activity");
                final String action = bundle.getString("action");
                // An empty or missing class name leaves nothing to launch, so the call is reported
                // as not handled.
                if(TextUtils.isEmpty(activity)){
                    return false;
                }
                // Only the course and VIP pay screens go through the user info check. That request
                // is delivered through the main-thread scheduler, so the method returns true
                // before any screen opens.
                if(activity.equals(CoursePayActivity.class.getName()) ||
                        activity.equals(VIPayActivity.class.getName())){
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showException(context, e);
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    // The fresh user info is stored before the checks, so later
                                    // reads of Personalization see the current email_activation
                                    // state.
                                    Personalization.get().setUserInfo(userInfo);
                                    // An unactivated email always shows the binding dialog, even
                                    // for a guest; the guest check runs only once the email is
                                    // activated. In both branches the context must be an
                                    // ActionBarBaseActivity.
                                    if(!userInfo.email_activation){
                                        UserBindFragment.newInstance().show(((ActionBarBaseActivity) context).getSupportFragmentManager(),"binding");
                                    }else{
                                        if(Personalization.get().getAuthInfo().isGuest()){
                                            // The current activity is finished after the guest is
                                            // sent to account management.
                                            context.startActivity(new Intent(context,AccountManagementActivity.class));
                                            ((ActionBarBaseActivity) context).finish();
                                        }else {
                                            Intent it = null;
                                            try {
                                                it = new Intent(context, Class.forName(activity));
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            if(!TextUtils.isEmpty(action)){
                                                it.setAction(action);
                                            }
                                            it.putExtras(bundle);
                                            context.startActivity(it);

                                        }
                                    }

                                }
                            });
                }else{
                    // Other activities launch at once; an unknown class name throws
                    // ClassNotFoundException, which the outer catch turns into false.
                    Intent it = new Intent(context, Class.forName(activity));
                    if(!TextUtils.isEmpty(action)){
                        it.setAction(action);
                    }
                    // The whole bundle, including its activity and action entries, is passed on as
                    // extras.
                    it.putExtras(bundle);
                    context.startActivity(it);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean handleJsCallOld(String url,Context context){
        try {
            String dataString = URLDecoder.decode(url, "UTF-8");
            JsonParser parser = new JsonParser();
            // Expects JSON such as {"method":"fansEnterHome","data":{"fans_user_id":7}}, which
            // opens UserProfileActivity with user_id 7.
            JsonObject root = parser.parse(dataString).getAsJsonObject();
            String method = GsonHelper.getAsString(root, "method");
            JsonObject data = GsonHelper.getAsJsonObject(root, "data");
            if("fansEnterHome".equals(method)){
                int fansUserId = GsonHelper.getAsInt(data, "fans_user_id");
                Intent it = new Intent(context, UserProfileActivity.class);
                it.putExtra("user_id",fansUserId);
                context.startActivity(it);
                return true;
            }else if("upEnterDetail".equals(method)){
                int mofunshow_id = GsonHelper.getAsInt(data, "up_mofunshow_id");
                Intent it = new Intent(context, DubbingShowActivity.class);
                it.putExtra("mofunshow_id",mofunshow_id);
                context.startActivity(it);
                return true;
            }else if("enterSectionList".equals(method)){
                GsonHelper.getAsInt(data, "new_course_id");
                return true;
            }else if("inviteEnterDetail".equals(method)){
                int mofunshow_id = GsonHelper.getAsInt(data, "dubbing_mofunshow_id");
                Intent it = new Intent(context, DubbingShowActivity.class);
                it.putExtra("mofunshow_id",mofunshow_id);
                context.startActivity(it);
                return true;
            }else if("dubEnterDetail".equals(method)){
                int mofunshow_id = GsonHelper.getAsInt(data, "dubbed_mofunshow_id");
                Intent it = new Intent(context, DubbingShowActivity.class);
                it.putExtra("mofunshow_id",mofunshow_id);
                context.startActivity(it);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unknown method names and any parse failure both return false.
        return false;
    }

    /**
     * The result starts with '&', so it must be appended to a URL that already has a query string.
     * For user id 42 and version name 3.1 it reads "&user_id=42&v=android_3.1&token=" followed by
     * the stored token.
     */
    public static String buildMFAttachParams(){
        UserAuthInfo mUserAuthInfo = Personalization.get().getUserAuthInfo();
        return "&user_id=" + mUserAuthInfo.getId()
                + "&v=android_" + MEApplication.getPackageInfo().versionName
                + "&token=" + mUserAuthInfo.getToken();
    }

    /**
     * Builds the same suffix with the given userId in place of the stored id; the token still
     * comes from the stored auth info.
     */
    public static String buildMFAttachParams(String userId){
        UserAuthInfo mUserAuthInfo = Personalization.get().getUserAuthInfo();
        return "&user_id=" + userId
                + "&v=android_" + MEApplication.getPackageInfo().versionName
                + "&token=" + mUserAuthInfo.getToken();
    }
}
