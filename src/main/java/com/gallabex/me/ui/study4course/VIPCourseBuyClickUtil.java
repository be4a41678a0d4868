/*
 * Decides where a tap on a VIP course purchase leads. It first drops rapid repeat taps through
 * NoDoubleClickUtils, then fetches the current user's info and either opens the VIP center, opens
 * the VIP detail web page, or shows TagActionDialog asking the user to set an identity tag.
 */
package com.gallabex.me.ui.study4course;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.study.VIPDeatailBean;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.user.UserTagActivity;
import com.gallabex.me.ui.vip.VIPCenterActivity;
import com.gallabex.me.util.NoDoubleClickUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class VIPCourseBuyClickUtil {


    /**
     * The context must be an ActionBarBaseActivity, because the tag prompt's confirm action casts
     * it to one.
     */
    public static void startVIPOrTag(final Context context , final VIPDeatailBean deatailBean){
        if(!NoDoubleClickUtils.isDoubleClick()){
            // Both subscription and observation run on the main thread, so onNext can start
            // activities and show the dialog directly.
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
                @Override
                public void onNext(UserInfo userInfo) {
                    // The user's identity tag with surrounding spaces trimmed; it stays empty when
                    // the user has no tags or no identity tag.
                    String level = "";
                    if (userInfo.tags != null && !TextUtils.isEmpty(userInfo.tags.identity_tag)){
                        level = userInfo.tags.identity_tag.trim();
                    }
                    // A null bean or an empty tag list leads to no screen and no prompt.
                    if (deatailBean!=null && deatailBean.tags != null  && deatailBean.tags.size() > 0) {
                        // Matches against the list's string form, so a level found anywhere in
                        // that text counts; e.g. tags senior and junior give "[senior, junior]",
                        // which contains "junior".
                        if (deatailBean.tags.toString().contains(level)) {
                            // Membership values 1 and 2 open the VIP center; any other value opens
                            // the VIP detail URL in a web view.
                            if (userInfo.is_membership == 1 || userInfo.is_membership == 2) {
                                Intent intent = new Intent(context, VIPCenterActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", AppConfig.getVIPDetailUrl());
                                context.startActivity(intent);
                            }
                        } else {
                            // When the user's tag is not among the course tags, the prompt shows
                            // the bean's message, and its confirm action opens UserTagActivity.
                            TagActionDialog.getInstance(context).setDes(deatailBean.message).setListener(new TagActionDialog.DoAction() {
                                @Override
                                public void doAction() {
                                    UserTagActivity.startActivityNoThree(((ActionBarBaseActivity)context));
                                }
                            });
                        }
                    }
                }
            });
        }
    }

}
