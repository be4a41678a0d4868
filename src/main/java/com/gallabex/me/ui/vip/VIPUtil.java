/*
 * Shows a user's VIP mark on a text view and routes a tap on that mark. A tap refetches the user
 * info and stores it in the shared static field and in the personalization store. It then opens
 * account management for guests, the binding dialog for inactive accounts, or the VIP detail web
 * page otherwise. showVIPButton reads the same static field to decide whether a view is shown.
 */
package com.gallabex.me.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.DrawableTextView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class VIPUtil {
    /**
     * Last user info received by vipClickDo or showVIPButton; showVIPButton reads it once its
     * subscription completes.
     */
    static UserInfo mUserInfo;

    /**
     * Type 1 shows the mark and makes it tappable. Any other value removes all compound drawables
     * but does not replace an earlier tap listener.
     */
    public static void showVIPIcon(final Context context, DrawableTextView text, int type) {
        if (type == 1) {
            Drawable drawableR = context.getResources().getDrawable(R.drawable.pic_mine_vip_mark);
            // The bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws nothing for a drawable with empty bounds.
            drawableR.setBounds(0, 0, drawableR.getMinimumWidth(),
                    drawableR.getMinimumHeight());
            text.setCompoundDrawables(null, null, drawableR, null);
            text.setDrawableRightClick(new DrawableTextView.DrawableRightClickListener() {
                @Override
                public void onDrawableRightClickListener(View v) {
                    vipClickDo(context);
                }
            });
        } else {
            text.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 显示会员图标
     */
    public static void showVIPIcon(final Context mContext, DrawableTextView text, UserInfo.VipBean type) {

        // A null bean is treated like no_vip: no mark and no listener.
        if (type == null) {
            text.setCompoundDrawables(null, null, null, null);
            return;
        }
        // A type string other than these three leaves the drawables as they were, yet the check
        // below still attaches the tap listener.
        switch (type.type) {
            case "no_vip":
                text.setCompoundDrawables(null, null, null, null);
                break;
            case "super_vip":
                Drawable drawableR = mContext.getResources().getDrawable(R.drawable.pic_svip);
                drawableR.setBounds(0, 0, drawableR.getMinimumWidth(),
                        drawableR.getMinimumHeight());
                text.setCompoundDrawables(null, null, drawableR, null);
                break;
            case "new_vip":
                Drawable d = mContext.getResources().getDrawable(R.drawable.pic_vip);
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                text.setCompoundDrawables(null, null, d, null);
                break;
        }

        if (!type.type.equals("no_vip"))
            text.setDrawableRightClick(new DrawableTextView.DrawableRightClickListener() {
                @Override
                public void onDrawableRightClickListener(View v) {
                    vipClickDo(mContext);
                }
            });
    }

    public static void vipClickDo(final Context context) {
        // Fetches info for the signed-in user's id, subscribing and observing on the main thread.
        // Navigation happens only in onCompleted, so it follows a successful fetch; on an error
        // the tap has no visible effect.
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        if (Personalization.get().getAuthInfo().isGuest()) {
                            context.startActivity(new Intent(context, AccountManagementActivity.class));
                        } else {
                            if (!Personalization.get().getAuthInfo().isActive()) {
                                // Casts the context, so this branch needs an ActionBarBaseActivity
                                // as the context.
                                UserBindFragment.newInstance().show(((ActionBarBaseActivity) context).getSupportFragmentManager(), "binding");
                            } else {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", AppConfig.getVIPDetailUrl());
                                context.startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
    }

    /**
     * Opens the VIP detail page directly, skipping the refetch and account checks of vipClickDo.
     */
    public static void superVipClickDo(final Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", AppConfig.getVIPDetailUrl());
        context.startActivity(intent);
    }

    public static void showVIPButton(final View view) {
        // Visibility is decided on completion from the last user info emitted: is_super_star 0
        // shows the view, and any other value hides it.
        Personalization.get().getUserInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (mUserInfo.is_super_star == 0) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(UserInfo item) {
                        super.doOnNext(item);
                        mUserInfo = item;
                    }
                });
    }
}
