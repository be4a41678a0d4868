/*
 * Shows a share panel: a grid of share targets over a half-transparent backdrop that fades in and
 * out inside a host FrameLayout. toggleFragment fetches the server share configuration, turns its
 * webview and web_api entries into icons and appends the built-in platform icons. It then adds
 * this fragment to the back stack and fades the backdrop in. onFragmentDataBind binds the grid so
 * a tap either routes through ShareContentRouter, opens WebViewActivity or calls an API, and then
 * hides the panel. The is_show and bg_locker flags keep a show and a hide from overlapping, and
 * removeFragment pops the back stack and fades the backdrop out before removing it.
 */
package com.gallabex.me.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.VerifyDialog;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 分享组件
 *
 */
public class NewShareFragment extends BaseFragment {

    /**
     * Backdrop that the fade animations act on; toggleFragment also assigns it a LinearLayout
     * built in code and added to the host root view, and the hide methods animate and remove
     * whatever this field holds.
     */
    @Bind(R.id.ll_page_bg)
    LinearLayout llPageBg;
    @Bind(R.id.gridview)
    GridView gridView;
    @Bind(R.id.cancle_btn)
    Button cancelButton;
    @Bind(R.id.cancel_btn_wrapper)
    LinearLayout cancelButtonWrapper;

    /**
     * Read by add3RDShareIcon only when isShareFriend is false; set it before toggleFragment,
     * which rebuilds the built-in list on each call.
     */
    public boolean isShowPrivate = true;//判断是否显示私信
    /**
     * When true, the built-in list holds only the SHARE_TYPE_TIMELINE_TITLE and
     * SHARE_TYPE_WECHAT_TITLE items, and isShowPrivate is ignored.
     */
    public boolean isShareFriend = false;//分享给好友

    Activity activity;
    ShareContentRouter.OnShareListener onShareListener;

    /**
     * Stored from toggleFragment's arguments only once the config call completes; the click
     * handlers, the no-argument removeFragment and onDestroyView read them, so they are null until
     * a show succeeds.
     */
    FragmentManager fragmentManager;
    FrameLayout rootView;
    CommonShareParamsEx commonShareParams;

    /**
     * These titles double as keys: the built-in click handler chooses the share route by comparing
     * displayName with them, so a title must match in both places.
     */
    public static final String SHARE_TYPE_PRIVATE_LETTER_TITLE = "私信";
    public static final String SHARE_TYPE_QQZONE_TITLE = "QQ空间";
    public static final String SHARE_TYPE_QQ_TITLE = "QQ";
    public static final String SHARE_TYPE_TIMELINE_TITLE = "朋友圈";
    public static final String SHARE_TYPE_WECHAT_TITLE = "微信好友";
    public static final String SHARE_TYPE_WEIBO_TITLE = "新浪微博";
    public static final String SHARE_TYPE_WECHATFAV_TITLE = "微信收藏";


    /**
     * What the grid shows: server items first, in the order received, then addList; doOnNext
     * rebuilds it on each config response.
     */
    List<ShareItem> shareList = new ArrayList<>();//所有分享图标
    /**
     * Built-in items, refilled by add3RDShareIcon on every toggleFragment call, including a call
     * that returns early because the panel is already showing.
     */
    List<ShareItem> addList = new ArrayList<>();//默认三方分享
    /**
     * bg_locker is true from the hide call until the 300ms hide fade ends and blocks a second
     * hide. is_show is true from the start of toggleFragment until the hide fade ends.
     */
    public boolean bg_locker = false;//动画控制
    public boolean is_show = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.common_share_panel_parent);
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binding against getFragmentViewRoot() points the @Bind fields at the views under that
        // root once the layout is set up.
        ButterKnife.bind(this, getFragmentViewRoot());
    }

    /**
     * 添加常用的三方分享
     * 顺序 1 朋友圈 2 微信好友 3 QQ好友 4 微博 5 私信
     * 分享给好友时只有朋友圈和微信好友
     */
    private void add3RDShareIcon(){

        // Cleared first because toggleFragment calls this on every attempt, and the items would
        // pile up otherwise. With isShareFriend false and isShowPrivate true the list holds five
        // items; with isShareFriend true it holds two.
        addList.clear();

        ShareItem item1 = new ShareItem();
        item1.type = ShareItem.ICON_TYPE_SHARE_3RD;
        item1.displayName = SHARE_TYPE_TIMELINE_TITLE;
        item1.iconResourceID = R.drawable.share_friend;
        addList.add(item1);

        ShareItem item2 = new ShareItem();
        item2.type = ShareItem.ICON_TYPE_SHARE_3RD;
        item2.displayName = SHARE_TYPE_WECHAT_TITLE;
        item2.iconResourceID = R.drawable.share_wechat;
        addList.add(item2);

        if(!isShareFriend){
            ShareItem item3 = new ShareItem();
            item3.type = ShareItem.ICON_TYPE_SHARE_3RD;
            item3.displayName = SHARE_TYPE_QQ_TITLE;
            item3.iconResourceID = R.drawable.share_qq;
            addList.add(item3);

            ShareItem item4 = new ShareItem();
            item4.type = ShareItem.ICON_TYPE_SHARE_3RD;
            item4.displayName = SHARE_TYPE_WEIBO_TITLE;
            item4.iconResourceID = R.drawable.share_weibo;
            addList.add(item4);

            if(isShowPrivate){
                ShareItem item5 = new ShareItem();
                item5.type = ShareItem.ICON_TYPE_SHARE_3RD;
                item5.displayName = SHARE_TYPE_PRIVATE_LETTER_TITLE;
                item5.iconResourceID = R.drawable.share_message;
                addList.add(item5);
            }
        }

    }

    @Override
    protected void onFragmentDataBind() {
        // 分享 三方
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {

                // The adapter keeps no copy of shareList and reads it live, so count and items
                // follow whatever doOnNext last put there.
                return shareList.size();
            }

            @Override
            public Object getItem(int i) {
                return shareList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View view_origin, ViewGroup viewGroup) {
                View view;
                // Recycled views are reused, so text, icon and click listener are set anew for the
                // item at this position.
                if (view_origin == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.common_share_panel_item, null);
                }else{
                    view = view_origin;
                }


                TextView shareTextView = (TextView) view.findViewById(R.id.share_title);
                ImageView iconImageView = (ImageView) view.findViewById(R.id.share_image);

                // 1: 内置三方分享, 3: 网页, 2: 接口
                if(shareList.get(position).type == ShareItem.ICON_TYPE_SHARE_3RD){
                    shareTextView.setText(shareList.get(position).displayName);
                    // Built-in items use a drawable resource, while the server-driven branches
                    // below load iconUrl through PicassoEx.
                    iconImageView.setImageResource(shareList.get(position).iconResourceID);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The route is chosen by title: each match calls the
                            // ShareContentRouter method for that target and then starts the hide,
                            // and a title that matches none of these does nothing.
                            if(shareList.get(position).displayName.equals(SHARE_TYPE_QQ_TITLE)){
                                ShareContentRouter.shareQQ(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);

                            }else if(shareList.get(position).displayName.equals(SHARE_TYPE_QQZONE_TITLE)){
                                ShareContentRouter.shareQQZone(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);

                            }else if(shareList.get(position).displayName.equals(SHARE_TYPE_WECHAT_TITLE)){
                                ShareContentRouter.shareWeixinFriend(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);

                            }else if(shareList.get(position).displayName.equals(SHARE_TYPE_TIMELINE_TITLE)){
                                ShareContentRouter.shareWeixinCircle(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);

                            }else if(shareList.get(position).displayName.equals(SHARE_TYPE_WEIBO_TITLE)){
                                ShareContentRouter.shareWeibo(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);
                            }else if(shareList.get(position).displayName.equals(SHARE_TYPE_WECHATFAV_TITLE)){
                                ShareContentRouter.shareWeixinFav(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);
                            }
                            else if(shareList.get(position).displayName.equals(SHARE_TYPE_PRIVATE_LETTER_TITLE)){
                                ShareContentRouter.shareInnerMessage(commonShareParams, getActivity(), onShareListener);
                                removeFragment(fragmentManager,rootView);
                            }
                        }
                    });
                }else if(shareList.get(position).type == ShareItem.ICON_TYPE_TO_WEB) {
                    shareTextView.setText(shareList.get(position).displayName);
                    PicassoEx.with(getActivity()).load(shareList.get(position).iconUrl).into(iconImageView);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the configured page, passing the item's actionUrl as url and
                            // the message id as ADD_MSG, then starts the hide without waiting for
                            // the page.
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", shareList.get(position).actionUrl);
                            intent.putExtra("ADD_MSG", commonShareParams.msg_id);
                            startActivity(intent);
                            removeFragment(fragmentManager,rootView);

                        }
                    });


                }else if(shareList.get(position).type == ShareItem.ICON_TYPE_GET_API) {
                    shareTextView.setText(shareList.get(position).displayName);
                    PicassoEx.with(getActivity()).load(shareList.get(position).iconUrl).into(iconImageView);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Calls the configured endpoint with the message id and handles the
                            // results on the main thread. Each status received builds a
                            // VerifyDialog with the status error message and empty callbacks, and
                            // both completion and error start the hide.
                            SystemApi.getCustomerConfig(shareList.get(position).actionUrl, commonShareParams.msg_id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SubscriberBase<SystemApi.Status>() {
                                        @Override
                                        public void doOnCompleted() {
                                            super.doOnCompleted();
                                            removeFragment(fragmentManager,rootView);
                                        }

                                        @Override
                                        public void doOnError(Throwable e) {
                                            super.doOnError(e);
                                            removeFragment(fragmentManager,rootView);

                                        }

                                        @Override
                                        public void doOnNext(SystemApi.Status status) {
                                            super.doOnNext(status);
                                            VerifyDialog.getInstance(getActivity(),
                                                    true).setOkAndNoName("好的", "好的").setTileAndDes("提示", status.getErrMsg())
                                                    .setListener(new VerifyDialog.DoAction() {
                                                        @Override
                                                        public void doOk() {
                                                        }

                                                        @Override
                                                        public void doNo() {

                                                        }
                                                    });

                                        }
                                    });



                        }
                    });


                }



                return view;
            }
        });

    }

    public void toggleFragment(final FragmentManager fragmentManager, final Activity activity,
                               final FrameLayout rootView,
                               final int containId,
                               final CommonShareParamsEx commonShareParams,
                               final ShareContentRouter.OnShareListener onShareListener) {

        // The built-in list is rebuilt before the is_show check, so it reflects the current
        // isShareFriend and isShowPrivate even when this call returns early.
        add3RDShareIcon();
        if(is_show) return;

        // Set before the request, so repeated calls while it is in flight return at the check
        // above. It stays true after success until the hide fade ends, and doOnError resets it so
        // a failed fetch can be tried again.
        is_show = true;
        SystemApi.getShareConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<SystemApi.ShareConfigItem>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                        // The arguments are stored only after the config call completes, which is
                        // also when shareList has been filled for the grid.
                        NewShareFragment.this.activity = activity;
                        NewShareFragment.this.commonShareParams = commonShareParams;
                        NewShareFragment.this.onShareListener = onShareListener;
                        NewShareFragment.this.fragmentManager = fragmentManager;
                        NewShareFragment.this.rootView = rootView;


                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The enter animation plays when the panel is added, and popExit plays
                        // when the hide methods pop the back stack; addToBackStack is what makes
                        // that pop remove the panel. commitAllowingStateLoss lets the add go ahead
                        // even after the activity has saved its state.
                        fragmentTransaction.setCustomAnimations(com.gallabex.me.R.anim.fragmentv_slide_bottom_enter,
                                0, 0, com.gallabex.me.R.anim.fragmentv_slide_top_exit);
                        fragmentTransaction.add(containId, NewShareFragment.this, "ShareFragment");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();

                        // A full-size half-transparent layer appended as the last child of
                        // rootView; the hide methods remove it again once their fade ends.
                        llPageBg = new LinearLayout(activity);
                        llPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        llPageBg.setBackgroundColor(activity.getResources().getColor(com.gallabex.me.R.color.half_transparent));
                        llPageBg.setAlpha(1);
                        rootView.addView(llPageBg);

                        AnimationSet animationSet = new AnimationSet(true);
                        // Fades from 0 to 1 over 500 ms, and fillAfter keeps the final alpha after
                        // the animation ends.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setFillAfter(true);
                        animationSet.addAnimation(alphaAnimation);
                        llPageBg.startAnimation(animationSet);

                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // A backdrop tap can hide the panel from the start of the fade-in,
                                // but the cancel button is wired only when the fade ends, so
                                // during the first 500 ms cancel has no listener from this method.
                                llPageBg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        removeFragment(fragmentManager,rootView);
                                    }
                                });
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        removeFragment(fragmentManager,rootView);
                                    }
                                });
                                initShareAction(fragmentManager,rootView);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });



                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // Nothing was added or shown, so clearing is_show is enough to allow
                        // another attempt.
                        is_show = false;
                    }

                    @Override
                    public void doOnNext(List<SystemApi.ShareConfigItem> shareConfigItemList) {
                        super.doOnNext(shareConfigItemList);

                        // Cleared on each response so that items from an earlier show do not
                        // repeat.
                        shareList.clear();//初始

                        if(shareConfigItemList!=null && shareConfigItemList.size() > 0 ){

                            for (SystemApi.ShareConfigItem item :
                                    shareConfigItemList) {
                                ShareItem shareItem = new ShareItem();
                                shareItem.displayName = item.text;

                                // Actions other than webview and web_api are skipped by this
                                // loop.
                                if(item.target.getAction().equals("webview")){
                                    shareItem.type = ShareItem.ICON_TYPE_TO_WEB;

                                }else if(item.target.getAction().equals("web_api")){
                                    shareItem.type = ShareItem.ICON_TYPE_GET_API;
                                }else{
                                    continue;
                                }

                                // The icon asks DisplayAdapter for a 60x60 variant of the image,
                                // and the action URL is taken from the target data under the url
                                // key.
                                shareItem.iconUrl = DisplayAdapter.getThumbnailBySize(item.image, "60x60");
                                shareItem.actionUrl = item.target.data.get("url").getAsString();

                                shareList.add(shareItem);
                            }

                        }


                        // Built-in items follow the server items; e.g. two server entries and five
                        // built-in ones give seven cells, with the built-in ones last.
                        shareList.addAll(addList);



                    }
                });



    }

    /**
     * Returns whichever backdrop is stored now, which after a show is the view that toggleFragment
     * built and added to rootView.
     */
    public LinearLayout getLlPageBg() {
        return llPageBg;
    }

    /**
     * 隐藏动画
     */
    public void removeFragment(final FragmentManager fragmentManager, final FrameLayout rootView) {

        // Returns when a hide is already running or nothing is shown, so repeated taps on the
        // backdrop, cancel or an item start only one hide.
        if(bg_locker || !is_show) return ;

        bg_locker = true;
        // Popping the back stack removes the panel with its exit animation, while the backdrop
        // fades from 1 to 0 over 300 ms alongside it.
        fragmentManager.popBackStack();
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop's tap listener is swapped for one that does nothing, so taps during
                // the fade-out start no further hide.
                bg_locker = true;
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop leaves rootView and both flags clear only once the fade ends, and
                // only then can toggleFragment show the panel again.
                rootView.removeView(llPageBg);
                is_show = false;
                bg_locker = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same hide as the two-argument version, using the fragmentManager and rootView that
     * toggleFragment stored, for callers that do not hold them.
     */
    public void removeFragment() {

        if(bg_locker || !is_show) return ;

        bg_locker = true;
        fragmentManager.popBackStack();
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bg_locker = true;
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.removeView(llPageBg);
                is_show = false;
                bg_locker = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 添加分享的事件
     */
    private void initShareAction(final FragmentManager fragmentManager, final FrameLayout rootView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the view is destroyed while the panel is shown and no hide is running, the backdrop
        // would otherwise stay on rootView, so it is removed at once without a fade. While a hide
        // is running, its fade-end handler removes the backdrop instead.
        if(is_show && !bg_locker && rootView != null){
            rootView.removeView(llPageBg);
            is_show = false;
        }
    }

}
