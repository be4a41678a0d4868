/*
 * Shows a bottom share grid built from a "|"-separated platform string and sends the configured
 * page to the chosen platform through ShareUtils. toggleFragment parses the string into addList,
 * stores the share parameters, fragment manager and root view, adds the fragment to the back stack
 * and fades in an overlay; the overlay and the cancel button close it. onFragmentDataBind sets the
 * title and gives the grid an adapter over shareList, whose click handlers build ShareSdkParams
 * and then call removeFragment. removeFragment pops the back stack and fades the overlay out,
 * while is_show and bg_locker keep opening and closing from overlapping.
 */
package com.gallabex.me.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.ShareUtils;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.ShareContentRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share panel shown over a container, with a half-transparent overlay added to rootView
 * behind it. is_show is true from toggleFragment until the fade-out ends; bg_locker is true from
 * the hide call until the fade-out ends.
 */
public class NewWebShareFragment extends BaseFragment {
    /**
     * Titles shown under each icon; the grid click handler also picks the target platform by
     * comparing an item's displayName with these values, so two items must never share a title.
     */
    public static final String SHARE_TYPE_WEIBO_TITLE = "新浪微博" ;
    public static final String SHARE_TYPE_WECHAT_TITLE = "微信好友" ;
    public static final String SHARE_TYPE_TIMELINE_TITLE = "朋友圈" ;
    public static final String SHARE_TYPE_WECHATFAV_TITLE = "微信收藏" ;
    public static final String SHARE_TYPE_QQ_TITLE = "QQ" ;
    public static final String SHARE_TYPE_QQZONE_TITLE = "QQ空间" ;
        public static final int SHARE_CONTENT_TYPE_DUB = 1;
        public static final int SHARE_CONTENT_TYPE_EXPL = 2;
        public static final int SHARE_CONTENT_TYPE_SECTION = 3;
        public static final int SHARE_CONTENT_TYPE_NO_CARD = 4;


    /**
     * Created in toggleFragment and added to rootView rather than to the fragment layout, so
     * popping the fragment does not remove it; removeFragment takes it out of rootView itself when
     * its fade-out ends.
     */
    LinearLayout llPageBg;
    @Bind(R.id.common_share_panel_parent)
    LinearLayout cancelButtonWrapper;
    @Bind(R.id.share_item_cancel)
    Button cancelButton;
    @Bind(R.id.share_window_title)
    TextView mTitle;
    @Bind(R.id.common_share_gridview)
    GridView gridView;

    /**
     * Null until toggleFragment stores it; onFragmentDataBind and every click handler read it, so
     * the panel must be opened through toggleFragment.
     */
    CommonShareParamsEx commonShareParams;
    ShareContentRouter.OnShareListener onShareListener;

    SinaWeibo sinaWeibo;

    public   boolean bg_locker=false;
    public   boolean is_show=false;

    Activity activity;
    /**
     * Kept for the grid click handlers and the no-argument removeFragment, which have no other way
     * to reach the manager that holds the back stack entry or the view that holds the overlay.
     */
    FragmentManager fragmentManager;
    FrameLayout rootView;
    /**
     * shareList backs the grid adapter; addList is rebuilt by each add3RDShareIcon call and copied
     * into shareList only when toggleFragment actually opens the panel.
     */
    List<ShareItem> shareList =new ArrayList<>();
    List<ShareItem> addList =new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.common_share_panel_parent);
        ButterKnife.bind(this,super.onCreateView(inflater,container,savedInstanceState));
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binds the @Bind fields against the fragment's root view, so mTitle, gridView and
        // cancelButton point at the views of this layout.
        ButterKnife.bind(this, getFragmentViewRoot());
    }

    //根据以"|"分隔的平台字符串增加分享的3方平台
    private boolean add3RDShareIcon(String paths) {
        // Tokens are matched exactly, so unknown names, empty tokens and tokens with spaces add
        // nothing, a repeated token adds its icon twice, and icons keep the token order. Example:
        // "weibo|qq_friend|foo" gives two items, weibo then QQ, and returns true; "foo" gives none
        // and returns false. paths must not be null.
        addList.clear();
        // The bar is escaped because split takes a regular expression, where a bare "|" means
        // alternation and would split between every character.
        String[] _paths = paths.split("\\|");
        for (String arr : _paths) {
            if (arr.equals("qq_friend")) {
                ShareItem qq_friend = new ShareItem();
                qq_friend.type = ShareItem.ICON_TYPE_SHARE_3RD;
                qq_friend.displayName = SHARE_TYPE_QQ_TITLE;
                qq_friend.iconResourceID = R.drawable.share_qq;
                addList.add(qq_friend);
            }
            if (arr.equals("qq_zone")) {
                ShareItem qq_zone = new ShareItem();
                qq_zone.type = ShareItem.ICON_TYPE_SHARE_3RD;
                qq_zone.displayName = SHARE_TYPE_QQZONE_TITLE;
                qq_zone.iconResourceID = R.drawable.share_qqzone;
                addList.add(qq_zone);
            }
            if (arr.equals("weixin_timeline")) {
                ShareItem weixin_timeline = new ShareItem();
                weixin_timeline.type = ShareItem.ICON_TYPE_SHARE_3RD;
                weixin_timeline.displayName = SHARE_TYPE_TIMELINE_TITLE;
                weixin_timeline.iconResourceID = R.drawable.share_friend;
                addList.add(weixin_timeline);
            }
            if (arr.equals("weixin_friend")) {
                ShareItem weixin_friend = new ShareItem();
                weixin_friend.type = ShareItem.ICON_TYPE_SHARE_3RD;
                weixin_friend.displayName = SHARE_TYPE_WECHAT_TITLE;
                weixin_friend.iconResourceID = R.drawable.share_wechat;
                addList.add(weixin_friend);
            }
            if (arr.equals("weibo")) {
                ShareItem weixin_timeline = new ShareItem();
                weixin_timeline.type = ShareItem.ICON_TYPE_SHARE_3RD;
                weixin_timeline.displayName = SHARE_TYPE_WEIBO_TITLE;
                weixin_timeline.iconResourceID =R.drawable.share_weibo;
                addList.add(weixin_timeline);
            }
        }
        // true tells toggleFragment there is at least one icon to show; with none, the panel is
        // not opened at all.
        if (addList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onFragmentDataBind() {
        // GONE rather than INVISIBLE, so an empty title leaves no blank row above the grid.
        if (!TextUtils.isEmpty(commonShareParams.windowTitle)) {
            mTitle.setText(commonShareParams.windowTitle);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // The adapter reads shareList on every call, so the grid shows whatever toggleFragment
        // copied in; an item whose type is not ICON_TYPE_SHARE_3RD gets the inflated row with no
        // text, icon or click handler set.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shareList.size();
            }

            @Override
            public Object getItem(int position) {
                return shareList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are; for share items the text, image and
                // listener are set again each time, so a row never keeps the previous position's
                // data.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.common_share_panel_item, null);
                }
                TextView share_title = (TextView) convertView.findViewById(R.id.share_title);
                ImageView share_image = (ImageView) convertView.findViewById(R.id.share_image);
                if (shareList.get(position).type == ShareItem.ICON_TYPE_SHARE_3RD) {
                    share_title.setText(shareList.get(position).displayName);
                    share_image.setImageResource(shareList.get(position).iconResourceID);
                    // The platform is chosen by displayName, not by position; each branch copies
                    // title, text, share URL and thumbnail into a new ShareSdkParams, starts the
                    // share with a null callback, then closes the panel.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareList.get(position).displayName.equals(SHARE_TYPE_QQ_TITLE)) {
                                //QQ好友

                                ShareSdkParams params = new ShareSdkParams();
                                params.setTitle(commonShareParams.getTitle());
                                params.setText(commonShareParams.getDescription());
                                params.setUrl(commonShareParams.getShare_url());
                                params.setImageUrl(commonShareParams.getThumb_url());
                                ShareUtils.shareWebPager(QQ.NAME, params, null);
                                NewWebShareFragment.this.removeFragment(fragmentManager,rootView);
                            } else if(shareList.get(position).displayName.equals(SHARE_TYPE_QQZONE_TITLE)) {
                                //QQ空间
                                ShareSdkParams params = new ShareSdkParams();
                                params.setTitle(commonShareParams.getTitle());
                                params.setText(commonShareParams.getDescription());
                                params.setUrl(commonShareParams.getShare_url());
                                params.setImageUrl(commonShareParams.getThumb_url());
                                ShareUtils.shareWebPager(QZone.NAME, params, null);
                                NewWebShareFragment.this.removeFragment(fragmentManager,rootView);
                            } else if(shareList.get(position).displayName.equals(SHARE_TYPE_WECHAT_TITLE)) {
                                //分享给微信好友
                                ShareSdkParams params = new ShareSdkParams();
                                params.setTitle(commonShareParams.getTitle());
                                params.setText(commonShareParams.getDescription());
                                params.setUrl(commonShareParams.getShare_url());
                                params.setImageUrl(commonShareParams.getThumb_url());
                                // A null or empty media URL shares a web page and any other value
                                // shares as video. Example: media_url "" goes to shareWebPager,
                                // while a non-empty link goes to shareVideo with the same params.
                                if(commonShareParams.getMedia_url()==null){
                                    ShareUtils.shareWebPager(Wechat.NAME, params, null);
                                }
                                else{
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareUtils.shareWebPager(Wechat.NAME, params, null);
                                    } else {
                                        ShareUtils.shareVideo(Wechat.NAME, params, null);
                                    }
                                }

                                NewWebShareFragment.this.removeFragment(fragmentManager,rootView);
                            } else if(shareList.get(position).displayName.equals(SHARE_TYPE_TIMELINE_TITLE)) {
                                //分享到朋友圈
                                ShareSdkParams params = new ShareSdkParams();
                                params.setTitle(commonShareParams.getTitle());
                                params.setText(commonShareParams.getDescription());
                                params.setUrl(commonShareParams.getShare_url());
                                params.setImageUrl(commonShareParams.getThumb_url());
                                if(commonShareParams.getMedia_url()==null){
                                    ShareUtils.shareWebPager(WechatMoments.NAME,params,null);
                                }
                                else{
                                    if(commonShareParams.getMedia_url().isEmpty()){
                                        ShareUtils.shareWebPager(WechatMoments.NAME,params,null);
                                    }
                                    else{
                                        ShareUtils.shareVideo(WechatMoments.NAME,params,null);
                                    }
                                }

                                NewWebShareFragment.this.removeFragment(fragmentManager,rootView);
                            }
                            else if(shareList.get(position).displayName.equals(SHARE_TYPE_WEIBO_TITLE)) {
                                //分享到微博
                                ShareSdkParams params = new ShareSdkParams();
                                params.setTitle(commonShareParams.getTitle());
                                // Weibo takes share_weibo_content as its text instead of the
                                // description used by the other branches.
                                params.setText(commonShareParams.share_weibo_content);
                                params.setUrl(commonShareParams.getShare_url());
                                params.setImageUrl(commonShareParams.getThumb_url());
                                ShareUtils.shareWebPager(SinaWeibo.NAME,params,null);

                                NewWebShareFragment.this.removeFragment(fragmentManager,rootView);
                            } else if(shareList.get(position).displayName.equals(SHARE_TYPE_WECHATFAV_TITLE)) {
                                //微信收藏（经由新浪微博平台分享）
                                ShareSdkParams params = new ShareSdkParams();
                                params.setTitle(commonShareParams.getTitle());
                                params.setText(commonShareParams.getDescription());
                                params.setUrl(commonShareParams.getShare_url());
                                params.setImageUrl(commonShareParams.getThumb_url());
                                if(commonShareParams.getMedia_url()==null){
                                    ShareUtils.shareWebPager(SinaWeibo.NAME,params,null);
                                }
                                else {
                                    if (commonShareParams.getMedia_url().isEmpty()) {
                                        ShareUtils.shareWebPager(SinaWeibo.NAME, params, null);
                                    } else {
                                        ShareUtils.shareVideo(SinaWeibo.NAME, params, null);
                                    }
                                }

                                NewWebShareFragment.this.removeFragment(fragmentManager,rootView);
                            }

                        }
                    });
                }

                return convertView;
            }

        });

    }

    private void initShareAction(final FragmentManager fragmentManager, final FrameLayout rootView) {
    }

    public void toggleFragment(final FragmentManager fragmentManager, final Activity activity,
                               final FrameLayout rootView, int containId, final CommonShareParamsEx commonShareParams,
                               final ShareContentRouter.OnShareListener onShareListener)
    {

        // Parsing runs before the is_show check, so addList is rebuilt even by a call that is then
        // ignored; shareList is refilled from it only on a real open.
        if(!add3RDShareIcon(commonShareParams.app_share_type))
            return;
        // is_show stays true through the fade-out, so a call during closing is ignored too, and
        // the shown grid keeps its items.
        if(is_show)
            return;
        is_show=true;
        // Cleared here and refilled at the end of the method; the commit below schedules the
        // transaction rather than running it at once, so the list is full by the time the grid
        // binds.
        shareList.clear();

        this.activity = activity;
        this.commonShareParams=commonShareParams;
        this.onShareListener = onShareListener;
        this.fragmentManager=fragmentManager;
        this.rootView = rootView;

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Arguments are enter, exit, pop-enter and pop-exit: the panel slides in from the bottom
        // when added and plays the exit animation when popBackStack removes it, and the zeros
        // leave the other two unanimated.
        fragmentTransaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter, 0,0,R.anim.fragmentv_slide_top_exit);
        fragmentTransaction.add(containId,this,"ShareFragment");
        // The back stack entry is what removeFragment undoes with popBackStack.
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the panel open even after the activity has saved its state,
        // at the cost of the add being lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // The overlay fills rootView and is added as its last child, so it is drawn over
        // rootView's other children.
        llPageBg = new LinearLayout(activity);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llPageBg.setLayoutParams(llp);
        llPageBg.setBackgroundColor(activity.getResources().getColor(R.color.half_transparent));
        llPageBg.setAlpha(1);
        rootView.addView(llPageBg);

        AnimationSet animationSet =new AnimationSet(true);
        final Animation animation=new AlphaAnimation(0f,1f);
        animation.setDuration(500);
        // setFillAfter keeps the alpha at 1 after the 500 ms fade-in instead of snapping back.
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        llPageBg.startAnimation(animationSet);
        // The listener is set after startAnimation but still receives onAnimationStart, because
        // the animation only begins on the next drawn frame.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                // Overlay taps close the panel from the start of the fade-in, but the cancel
                // button only gets its handler when the fade ends, so it does nothing during the
                // first 500 ms.
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewWebShareFragment.this.removeFragment(fragmentManager, rootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                NewWebShareFragment.this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewWebShareFragment.this.removeFragment(fragmentManager, rootView);
                    }
                });

                NewWebShareFragment.this.initShareAction(fragmentManager, rootView);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }

        });

        shareList.addAll(addList);
    }

    public LinearLayout getLlPageBg() {
        return llPageBg;
    }

    /**
     * The guard drops calls while a close is already running or when nothing is open, so repeated
     * taps during the 300 ms fade cause only one popBackStack. The manager argument is used for
     * the pop; rootView is the parent the overlay is removed from when the fade ends.
     */
    public void removeFragment(FragmentManager fragmentManager,final FrameLayout rootView)
    {
        if(bg_locker||!is_show)
            return;
        bg_locker=true;
        // popBackStack is asynchronous, so the fragment may still be attached while the overlay
        // starts fading.
        fragmentManager.popBackStack();
        AnimationSet animationSet =new AnimationSet(true);
        final Animation animation=new AlphaAnimation(1f,0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bg_locker=true;
                // A do-nothing handler replaces the closing one, so the overlay stays clickable
                // and swallows taps during the fade instead of passing them to the views below.
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flags are reset only after the overlay is gone, so toggleFragment cannot add
                // a second overlay while this one is still fading.
                rootView.removeView(llPageBg);
                is_show=false;
                bg_locker=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /**
     * Same close sequence as the two-argument version, using the manager and root view saved by
     * toggleFragment; before any open it returns at the is_show guard, so those null fields are
     * never touched.
     */
    public void removeFragment()
    {
        if(bg_locker||!is_show)
            return;
        bg_locker=true;
        fragmentManager.popBackStack();
        AnimationSet animationSet =new AnimationSet(true);
        final Animation animation=new AlphaAnimation(1f,0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        llPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bg_locker=true;
                llPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.removeView(llPageBg);
                is_show=false;
                bg_locker=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
