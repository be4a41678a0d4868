/*
 * Shows a full-screen dialog with the scholarship amount of a red package and lets the user share
 * it. The id, price, item type and item id go into the fragment arguments in newInstance and are
 * read back in fetchData when the view is created. fetchData then loads the package detail to fill
 * in the text. The share button asks the server to create a shared package and, on code 200, tells
 * mListener and opens ShareVIPDialog with a link built from the returned id. The host activity
 * must be an ActionBarBaseActivity, whose loading animation is shown around the share request.
 * onDestroy cancels a pending share request.
 */
package com.gallabex.me.ui.vip;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.dto.vip.RedShareMessage;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.DFormatUtil;
import com.gallabex.me.util.SubscriberBase;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VIPCenterShareDialog extends DialogFragment {

    /**
     * Passed unchanged to ShareVIPDialog. It is null unless setPlatformActionListener was called
     * before sharing.
     */
    PlatformActionListener mPlatformActionListener;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.share_bt)
    TextView mShareBt;
    @BindView(R.id.close)
    ImageView mClose;
    RedPackageMessage mRedPackage;

    /**
     * The same id is used both to load the detail and to request the share.
     */
    String redId;

    String shareUrl;
    String title;
    String des;
    /**
     * The base that a percentage deduction is applied to, read from the arguments.
     */
    private double price;
    /**
     * A value of 2 selects the membership wording for the description and the share texts; any
     * other value selects the course wording.
     */
    private int item_type;
    private String item_id;

    /**
     * The values are stored as fragment arguments rather than fields, so the dialog can read them
     * back through getArguments after it is created.
     */
    public static VIPCenterShareDialog newInstance(String id, double price, int item_type,String item_id) {
        VIPCenterShareDialog dialog = new VIPCenterShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putDouble("price", price);
        bundle.putString("item_id", item_id);
        bundle.putInt("item_type", item_type);
        dialog.setArguments(bundle);
        return dialog;

    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        mPlatformActionListener = platformActionListener;
    }

    /**
     * Receives the id of the package created by a successful share, before the share dialog opens.
     */
    public interface ShareListener {
        void share(long shared_red_package_id);

    }

    ShareListener mListener;

    /**
     * Kept so onDestroy can cancel a share request that is still running.
     */
    private Subscription mShareSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combined with the window sizing in onCreateView, this makes the dialog a translucent
        // full-screen overlay without a title.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the dialog's content view is set, while window features can still be
        // changed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is sized to the full display width and height in pixels.
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();
        window.setAttributes(lp);
        // A tap outside does not close the dialog. Only the close button or the system back action
        // does.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.vip_dialog_share_scholarship, container, false);
        ButterKnife.bind(this, view);
        // Runs each time the view is created, so a recreated view loads the detail again.
        fetchData();
        return view;
    }


    private void fetchData() {
        redId = getArguments().getString("id");
        price = getArguments().getDouble("price");
        item_type = getArguments().getInt("item_type");
        item_id =getArguments().getString("item_id");
        // Results are observed on the main thread because doOnNext writes to the bound views.
        VIPApi.detail(redId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RedPackageMessage>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable t) {
                        super.doOnError(t);

                    }

                    @Override
                    public void doOnNext(RedPackageMessage redPackageMessage) {
                        super.doOnNext(redPackageMessage);
                        mRedPackage = redPackageMessage;

                        if (item_type == 2){
                            mDesc.setText("邀请朋友一起加入魔方会员，共赢奖学金");
                        }else{
                            mDesc.setText("邀请朋友一起学，共赢奖学金");
                        }

                        // deduct_type 1 shows the package's fixed price. Any other type shows a
                        // share of the argument price, for example percent 20 and price 99 give
                        // (20 * 99) / 100 = 19.8 before formatting.
                        if (redPackageMessage.deduct_type == 1) {
                            mPrice.setText("￥" + DFormatUtil.format2String(redPackageMessage.price));
                        } else {
                            mPrice.setText("￥" + DFormatUtil.format2String((redPackageMessage.percent * price) / 100));
                        }

                    }
                });

    }


    @OnClick({R.id.close, R.id.share_bt})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.share_bt:
                ((ActionBarBaseActivity) getActivity()).showLoadingAnim();
                mShareSubscription = VIPApi.shareRP(redId,item_id,item_type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<RedShareMessage>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();

                            }

                            @Override
                            public void doOnError(Throwable t) {
                                super.doOnError(t);
                                ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();

                            }

                            @Override
                            public void doOnNext(RedShareMessage redShareMessage) {
                                super.doOnNext(redShareMessage);
                                // The listener is notified and the share dialog opened only for a
                                // non-null response with code 200. For any other response the
                                // dialog just closes.
                                if (redShareMessage != null && redShareMessage.code == 200) {
                                    if (mListener != null) {
                                        mListener.share(redShareMessage.shared_red_package_id);
                                    }

                                    // The returned id is appended to the configured share base
                                    // URL, so id 42 gives the base followed by 42.
                                    shareUrl = AppConfig.getShareRedUrl() + redShareMessage.shared_red_package_id;
                                    if (item_type == 2){
                                        // The signed-in user's name is inserted at %1$s in the
                                        // title.
                                        title = String.format("我是%1$s，刚刚成为了英语魔方秀会员", Personalization.get().getAuthInfo().getName());
                                        des = "奖学金分给你，让我们携手一起蜕变吧~";
                                    }else{
                                        title = String.format("我是%1$s，奖学金分给你", Personalization.get().getAuthInfo().getName());
                                        des = "刚刚正式成为一名魔方英语学员，让我们携手一起蜕变吧~";
                                    }

                                    ShareVIPDialog shareVIPDialog = ShareVIPDialog.newInstance();
                                    // The thumbnail is null when the response carries no wechat
                                    // data. The first parameter is always the empty string here.
                                    shareVIPDialog.setParams("", shareUrl, title, des, (redShareMessage.wechat != null ? redShareMessage.wechat.bought_thumbnail : null), mPlatformActionListener);
                                    shareVIPDialog.show(getFragmentManager());
                                }
                                // Runs for every response, so this dialog closes whether or not
                                // the share dialog was opened.
                                dismiss();

                            }
                        });
                break;

        }
    }


    @Override
    public void onDestroy() {
        // Only a request that is still subscribed is cancelled. A finished one has already hidden
        // the animation itself.
        if (mShareSubscription != null && !mShareSubscription.isUnsubscribed()) {
            mShareSubscription.unsubscribe();
            // The request no longer ends, so the loading animation it showed is hidden here.
            ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
        }
        super.onDestroy();
    }

    /**
     * Must be set before the share button is pressed, or the created package id is not reported.
     */
    public void setListener(ShareListener listener) {
        mListener = listener;
    }
}
