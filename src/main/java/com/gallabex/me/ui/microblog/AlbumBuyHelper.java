/*
 * Runs the purchase of an album paid for in the user's coin balance. fetchMoCoinDetails loads the
 * user, and on completion either opens the confirm dialog through initBuyAction or sends the user
 * to login. The dialog lets the user pay only when the balance covers the price. pay calls
 * MicroBlogApi.pay, reports the outcome through the optional OnPay callback, and on success shows
 * a panel that closes itself after 500 ms.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.profile.AlbumBuySuccessPanel;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ToastUtils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumBuyHelper {
    private Context mContext;
    private View mView;
    private UserInfo mUserInfo;
    private Album mAlbumDetails;
    private OnPay mOnPay;

    /**
     * Every call builds a new helper. fetchMoCoinDetails returns the instance it is called on.
     */
    public static AlbumBuyHelper getInstance(Context pContext, Album album,
            View pView) {
        // Every call builds a new helper. fetchMoCoinDetails returns the instance it is called on.
        return new AlbumBuyHelper(pContext, album, pView);
    }

    private AlbumBuyHelper(Context pConetxt, Album album, View pView) {
        mContext = pConetxt;
        mAlbumDetails = album;
        mView = pView;

    }

    public void setOnPay(OnPay pOnPay) {
        mOnPay = pOnPay;
    }

    /**
     * mUserInfo is filled in onNext, before onCompleted calls initBuyAction, which reads it.
     * Returns this, so setOnPay can be chained.
     */
    public AlbumBuyHelper fetchMoCoinDetails() {
        Personalization.get().getUserInfo()
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        // The user is checked again after the load. When not authorized, no dialog
                        // opens and LoginActivity is started.
                        if (Personalization.get().isAuthorized()) {
                            initBuyAction();
                        } else {
                            ToastUtils.show(
                                    mContext.getString(R.string.auth_failed_relogin),
                                    0);
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtil.handleException(mContext, e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                    }
                });
        return this;
    }

    /**
     * 初始化支付流程
     */
    public void initBuyAction() {

        // 若魔币够
        if (mUserInfo.coin >= mAlbumDetails.price) {
            ExplianDialog
                    .getInstance(mContext, true, true)
                    .setTileAndDesHtml(
                            String.format(
                                    mContext.getString(R.string.album_buy_title),
                                    mAlbumDetails.price),
                            String.format(
                                    mContext.getString(R.string.album_buy_des),
                                    mUserInfo.coin))
                    .setLeftAndRightColor(Color.parseColor("#3f3f3f"),
                            Color.parseColor("#0fa2f9"))
                    .setLeftAndRightName(
                            mContext.getString(R.string.album_buy_left),
                            mContext.getString(R.string.album_buy_right))
                    .setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {

                        }

                        @Override
                        public void doRight() {
                            AppEvent.onEvent("collections_pay_confirm_711");
                            // Only the confirm button of the enough-coins dialog starts the
                            // purchase.
                            pay();
                        }
                    });
        }
        // 魔币不够
        else {
            ExplianDialog
                    .getInstance(mContext, true, true)
                    .setTileAndDesHtml(
                            String.format(
                                    mContext.getString(R.string.album_buy_title),
                                    mAlbumDetails.price),
                            String.format(
                                    mContext.getString(R.string.album_buy_des),
                                    mUserInfo.coin))
                    .setLeftAndRightColor(Color.parseColor("#5c5c5c"),
                            Color.parseColor("#c3c3c3"))
                    .setLeftAndRightName(
                            mContext.getString(R.string.album_buy_left_not_enough),
                            mContext.getString(R.string.album_buy_right_not_enough))
                    .setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {

                        }

                        // With too few coins, neither button does anything beyond closing the
                        // dialog.
                        @Override
                        public void doRight() {

                        }
                    });
        }
    }

    /**
     * 付款动作
     */
    public void pay() {
        AppEvent.onEvent("confirm_buy_collections_7_0");
        MicroBlogApi.pay(mAlbumDetails.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mOnPay != null) {
                            mOnPay.OnPaidFailed();
                        }
                        e.printStackTrace();
                        ToastUtils.show("购买失败了，稍后可以试试", 0);
                    }

                    @Override
                    public void onNext(HashMap hashMap) {
                        // Success needs a "result" entry whose string is exactly "ok". A missing
                        // key or any other value takes the same failure path as an error.
                        if (hashMap.containsKey("result")) {
                            if (hashMap.get("result").toString().equals("ok")) {
                                if (mOnPay != null) {
                                    mOnPay.OnPaidSuccess();
                                }
                                final AlbumBuySuccessPanel panel = new AlbumBuySuccessPanel(
                                        mContext);
                                panel.showAtLocation(mView, Gravity.BOTTOM, 0,
                                        0);
                                panel.update();
                                // The success panel is dismissed 500 ms later through the anchor
                                // view's message queue.
                                mView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        panel.dismiss();
                                    }
                                }, 500);

                            } else {
                                if (mOnPay != null) {
                                    mOnPay.OnPaidFailed();
                                }
                                ToastUtils.show("购买失败了，稍后可以试试", 0);
                            }
                        } else {
                            if (mOnPay != null) {
                                mOnPay.OnPaidFailed();
                            }
                            ToastUtils.show("购买失败了，稍后可以试试", 0);
                        }
                    }
                });
    }

    public interface OnPay {
        public void OnPaidSuccess();

        public void OnPaidFailed();
    }
}
