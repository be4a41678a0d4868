/*
 * Activity for the VIP membership page. onCreate loads the current user and the VIP data together,
 * then shows the expiry text, chooses card images by membership flags and appends benefit images
 * scaled to the screen width; with the 'show' extra it also fetches data for VIPWechatDialog. The
 * public methods pay, renew, redPackage and close start the page's actions. The red package flow
 * shares through VIPCenterShareDialog, keeps the returned share id in mShareId, and claims the
 * package once in onCompleteWX after a completed WeChat share. mUserInfo is static, so every
 * instance and joinVipCenter share it.
 */
package com.gallabex.me.ui.vip;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.vip.RedFetchMessage;
import com.gallabex.me.dto.vip.VIPBean;
import com.gallabex.me.dto.vip.XiaoMo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class VIPCenterActivity extends ActionBarBaseActivity {
    TextView mDays;
    ImageView mRenewActionImg;
    FrameLayout mPriceWrapper;
    VIPBean vip;
    LinearLayout mContentWrapper;
    LinearLayout mPriceCloseWrapper;
    /**
     * Because this field is static, the last user loaded here or by joinVipCenter is seen
     * everywhere, and it may hold an earlier user until a new fetch finishes.
     */
    private static UserInfo mUserInfo;
    ImageView mRedPackage;
    ImageView mRightImg;
    boolean isShow;
    /**
     * -1 means no share id yet. onCompleteWX accepts 0 and above, while addContentImgs hides the
     * red package only when the id is above 0.
     */
    public long mShareId = -1;
    /**
     * Grows only in doOnNext of the red package request, so a failed request leaves it at 0 and a
     * later completed share can try again.
     */
    int count = 0;
    private CloseRecevicer mRecevicer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_center_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        fetchData();
        initRecevicer();
        isShow = getIntent().getBooleanExtra("show", false);
        if (isShow) {
            show();
        }
    }

    private void fetchData() {
        // zip pairs one user with one VIP item. The combiner only stores both and returns null,
        // and it runs before observeOn, so on the thread the sources emit on; the UI is updated in
        // doOnCompleted on the main thread.
        Observable.zip(Personalization.get().getUserInfo(), VIPApi.getVIPInfo(), new Func2<UserInfo, VIPBean, Object>() {
            @Override
            public Object call(UserInfo userInfo, VIPBean vipBean) {
                mUserInfo = userInfo;
                vip = vipBean;

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<Object>() {

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (mUserInfo != null) {
                    if (mUserInfo != null) {
                        mDays.setText(mUserInfo.plan_expire_desc);
                    }
                    // The super-star flag takes precedence over the study-plan flag; when neither
                    // is 1, the layout's own images stay.
                    if (mUserInfo.is_super_star == 1) {
                        mRenewActionImg.setBackgroundResource(R.drawable.pic_vip_card_super);
                        mRightImg.setBackgroundResource(R.drawable.vip_right_super);
                    } else if (mUserInfo.is_bought_study_plan == 1) {
                        mRenewActionImg.setBackgroundResource(R.drawable.pic_vip_card_plan);
                        mRightImg.setBackgroundResource(R.drawable.vip_right_plan);
                    }
                }
                addContentImgs();
            }
        });
    }

    private void addContentImgs() {
        if (vip != null) {
            if (mShareId > 0) {
                mRedPackage.setVisibility(View.GONE);
            }
            if (vip.benefits_imgs != null && vip.benefits_imgs.size() > 0) {
                // Each image fills the screen width and gets a height that keeps its w:h ratio.
                // Entries with an empty file are skipped, and the rest are appended to
                // mContentWrapper in list order.
                int screenWidth = DisplayAdapter.getWidthPixels();
                for (VIPBean.BenefitsImgsBean imgs : vip.benefits_imgs) {
                    if (!TextUtils.isEmpty(imgs.file)) {
                        // Adding 0d forces floating-point division before the cast: a 750x1500
                        // image on a 1080-pixel screen gets 1080 / 750.0 * 1500 = 2160 pixels of
                        // height.
                        int screenHeight = (int) (screenWidth / (imgs.w + 0d) * imgs.h);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                screenWidth,
                                screenHeight);
                        ImageView img = new ImageView(this);
                        img.setLayoutParams(llp);

                        // Picasso decodes the image at exactly the layout size, so the bitmap
                        // matches the ImageView box.
                        PicassoEx.with(this).load(Uri.parse(imgs.file)).resize(screenWidth, screenHeight).into(img);
                        mContentWrapper.addView(img);
                    }
                }
            }
        }
    }

    /**
     * Super-star or study-plan users go to AppConfig.getCenter(). Other users get WebViewActivity
     * with study_plan_desc as its url, or with no url extra when that is empty. Errors are
     * ignored, so nothing opens on failure.
     */
    public static void joinVipCenter(final Context context) {
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        // Reads the static field written by onNext; if the stream completes
                        // without an item, a user from an earlier load decides the route.
                        if (mUserInfo != null) {
                            if (mUserInfo.is_super_star == 1 || mUserInfo.is_bought_study_plan == 1) {
                                WebViewActivity.start(context, AppConfig.getCenter(), "");
                            } else {

                                Intent intent = new Intent(context, WebViewActivity.class);
                                if (mUserInfo.extension != null && !TextUtils.isEmpty(mUserInfo.extension.study_plan_desc)) {
                                    intent.putExtra("url", mUserInfo.extension.study_plan_desc);
                                }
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

                    }
                });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VIPCenterActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, boolean show) {
        Intent intent = new Intent(context, VIPCenterActivity.class);
        intent.putExtra("show", show);
        context.startActivity(intent);

    }

    /**
     * Active non-guest users go straight to the VIP detail page. Otherwise the user is refreshed
     * and stored first, and the checks are repeated on that fresh data: inactive users get the
     * binding dialog, guests get account management, and only the rest reach the detail page.
     */
    public void pay() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (Personalization.get().getAuthInfo().isActive() && !Personalization.get().getAuthInfo().isGuest()) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", AppConfig.getVIPDetailUrl());
            startActivity(intent);
        } else {
            showLoadingAnim();
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoadingAnim();
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            hideLoadingAnim();
                            Personalization.get().setUserInfo(userInfo);
                            if (!Personalization.get().getAuthInfo().isActive()) {
                                UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                            } else {
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(VIPCenterActivity.this, AccountManagementActivity.class));
                                } else {
                                    Intent intent = new Intent(VIPCenterActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", AppConfig.getVIPDetailUrl());
                                    startActivity(intent);
                                }
                            }
                        }
                    });

        }
    }

    public void renew() {
        // Does nothing unless the user, its extension and discount_action are all present; the
        // action is serialized to JSON with the API's Gson and passed to the dispatcher.
        if (mUserInfo != null && mUserInfo.extension != null) {
            if (mUserInfo.extension.discount_action != null) {
                DispatcherActivityUtils.startActivityForData(this, Api.apiGson().toJson(mUserInfo.extension.discount_action));
            }
        }
    }

    public void close() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mRecevicer != null) {
            // The receiver registered in onCreate must be removed here, or the activity would leak
            // it.
            unregisterReceiver(mRecevicer);
        }
        super.onDestroy();
    }

    private void initRecevicer() {
        mRecevicer = new CloseRecevicer();
        IntentFilter intentFilter = new IntentFilter("com.gallabex.me.study4course.close");
        registerReceiver(mRecevicer, intentFilter);
    }

    private void show() {
        if (AppConfig.getWechat()) {
            return;
        }
        // The XiaoMo data and a fresh user are zipped; the user is saved to Personalization as a
        // side effect, and only the XiaoMo value is passed on. No observeOn is applied, so
        // doOnNext runs on the thread the sources emit on.
        Observable.zip(VIPApi.fetchXM(), UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false), new Func2<XiaoMo, UserInfo, XiaoMo>() {
            @Override
            public XiaoMo call(XiaoMo xiaoMo, UserInfo userInfo) {
                Personalization.get().setUserInfo(userInfo);
                return xiaoMo;
            }
        }).subscribe(new SubscriberBase<XiaoMo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(XiaoMo item) {
                super.doOnNext(item);
                // A null item shows nothing. Otherwise the dialog is added with
                // commitAllowingStateLoss, and a VIP refresh broadcast follows.
                if (item != null) {
                    VIPWechatDialog dialog = VIPWechatDialog.newInstance();
                    dialog.setXiaoMo(item);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(dialog, "dialog");
                    ft.commitAllowingStateLoss();
                    VIPRefreshRecevicer.sendBroadcastVIP(VIPCenterActivity.this);
                }
            }
        });
    }

    public void redPackage() {
        // Nothing happens on a double click or before fetchData has delivered VIP data that
        // includes a red package.
        if (NoDoubleClickUtils.isDoubleClick() || vip == null || vip.red_package == null) {
            return;
        }
        VIPCenterShareDialog dialog = VIPCenterShareDialog.newInstance(vip.red_package.bought + "", vip.price, 2, "1");
        // The dialog reports the share id here, and onCompleteWX needs that id to claim the
        // package.
        dialog.setListener(new VIPCenterShareDialog.ShareListener() {
            @Override
            public void share(long shareId) {
                mShareId = shareId;
            }
        });
        dialog.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onCompleteWX();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "dialog");
        ft.commitAllowingStateLoss();
    }

    public void onCompleteWX() {
        // A claim is made only when a share id exists (0 or above) and no response has been
        // handled yet. The entry is hidden before the request, so it cannot be tapped again while
        // waiting.
        if (mShareId > -1 && count == 0) {
            mRedPackage.setVisibility(View.GONE);
            VIPApi.fetchRP(mShareId + "").observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RedFetchMessage>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(RedFetchMessage item) {
                    super.doOnNext(item);
                    // Counted for any response, including a non-200 code, so later completions
                    // skip the request.
                    count++;
                    if (item != null) {
                        // Code 200 opens RedBackDialog with the response, any other code shows the
                        // server's msg as a toast, and a null item does nothing.
                        if (item.code != 200) {
                            ToastUtils.show(item.msg, Toast.LENGTH_SHORT);
                        } else {
                            RedBackDialog.showDialog(item, VIPCenterActivity.this, 4);
                        }
                    }
                }

            });
        }
    }
}
