/*
 * Bottom action bar for an explanation post's detail screen. After setData supplies the post, the
 * bar shows favourite and praise state and toggles both against the server. It also opens comment
 * input, editing, purchase and consulting screens, and builds share parameters for a slide-in
 * share panel or a single-image share dialog. setData must run before the click paths, because
 * they read mDetail, the review status it derives and the praise listener it installs. Praise and
 * comment first check the stored auth info; an inactive or guest account is refreshed from the
 * server and may be sent to a binding or login screen instead. setType_id and setIsShow choose the
 * share label and URL.
 */
package com.gallabex.me.ui.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.study.VIPDeatailBean;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.study4audio.OneWordShareFragment;
import com.gallabex.me.ui.study4course.activity.CoursePayActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioRecordMicView;
import com.telrotro.net.ResponseResultException;
import com.squareup.picasso.PicassoEx;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Compound view inflated from expl_tool_bar; the host wires click to the toolbar buttons and
 * supplies the post, comment mask and root container through setData.
 */
public class ExplainToolbar extends RelativeLayout {

    /**
     * True only after setData saw an expl attachment whose check_status is neither 0 nor 2; while
     * false, praise and every click branch show a review-status dialog instead of acting.
     */
    private boolean mIsExplCheckPassed = false;
    /**
     * Raw check_status copied by setData and passed to getAlertMessage; stays -1 when the post has
     * no expl attachment, which maps to the not-passed message.
     */
    private int checkStatus = -1;

    @Bind(R.id.ll_bottom_bar)
    LinearLayout mBottomBar;
    @Bind(R.id.comment)
    FrameLayout mComment;
    @Bind(R.id.fav)
    FrameLayout mFav;
    @Bind(R.id.praise)
    FrameLayout mPraise;
    @Bind(R.id.share)
    FrameLayout mShare;
    @Bind(R.id.button_fav_status)
    TextView mButtonFavStatus;
    @Bind(R.id.button_praise_status)
    TextView mButtonPraiseStatus;

    @Bind(R.id.buy_vip_btn)
    LinearLayout mBuyVipBtn;

    @Bind(R.id.btn_buy)
    FrameLayout mBuyBtn;
    @Bind(R.id.buy_help)
    FrameLayout mBuyHelp;
  @Bind(R.id.share_Lable)
  public TextView mShareLabel;
    @Bind(R.id.buy_vip_lable)
    TextView mBuyVipLable;
    @Bind(R.id.buy_lable)
    TextView mBuyLable;
    @Bind(R.id.bottom_toolbar_wrapper)
    LinearLayout mBottomToolbarWrapper;
    @Bind(R.id.edit)
    FrameLayout mEdit;

    /**
     * Context the view was built with; click paths cast it to ActionBarBaseActivity for fragment
     * managers and loading dialogs, so the host must be that activity.
     */
    private Context mContext;
    private View mRootView;
    /**
     * One share panel per toolbar, reused by every share and by hideSharePanel and onKeyDown, so
     * its is_show flag reflects the panel this toolbar opened.
     */
    private NewShareFragment shareFragment = new NewShareFragment();
    /**
     * Mirrors the favourite icon: set by setData from rel_status.is_fav and by
     * resetFavButtonBackground after server replies; favorite reads it to choose remove or create.
     */
    private boolean mIsFav = false;
    /**
     * Post id used by the praise and unpraise requests; favourite, edit and share use
     * mDetail.msg_id instead.
     */
    private long mMsgId = 0;
    private MicroBlogDetail mDetail;
    FrameLayout mActivityMainRoot;
    private VIPDeatailBean vipDeatailBean;
    /**
     * Value from setIsShow; it goes into the share URL's is_show parameter and decides
     * shareFragment.isShowPrivate (private unless it is 1).
     */
    private int is_show;

    /**
     * Slides the bar from its own position down by one full height of itself (Y from 0 to 1,
     * relative to self); hideToolbar gives it a duration of 200 ms.
     */
    private Animation out_animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
            Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);

    /**
     * Reverse of out_animation: starts one own-height below and slides up to rest.
     */
    private Animation in_animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
            Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);


    private Event mEvent;
    /**
     * Share mode; 11 and 12 change the share label, URL and target (lesson link with friend flag,
     * or the single-image dialog), any other value uses the plain show link.
     */
    private int type_id;

    /**
     * Callbacks to the host when the bar switches between toolbar mode and comment-input mode;
     * both calls are skipped while no Event is set.
     */
    public interface Event {
        void displayToolBar();
        void displayInput();
    }

    public ExplainToolbar(Context context) {
        super(context);
        // Each constructor funnels into init, so bound views exist before any setter or click
        // handler runs.
        init(context);
    }

    public ExplainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExplainToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Must follow construction because it writes to the bound share label; for 11 and 12 the label
     * text is replaced, other values leave the layout's text.
     */
    public void setType_id(int type_id){

        this.type_id=type_id;
      if (type_id==11||type_id==12){
        mShareLabel.setText("请朋友学");

      }
    }
/**
 * Only toggles the share button; the share click still depends on the review check in click.
 */
public void showShare(boolean isSHow){

    if (isSHow){
      mShare.setVisibility(VISIBLE);
    }else {
      mShare.setVisibility(GONE);
    }

}

    /**
     * Stores the flag only; it takes effect on the next share call, in both the URL and the
     * private-panel choice.
     */
    public void setIsShow(int is_show) {
        this.is_show = is_show;

    }

    /**
     * Shows or hides the favourite and praise buttons together; hideFavBt toggles favourite alone.
     */
    public void hideFavPraise(boolean isHide) {
        if (isHide) {
            mFav.setVisibility(GONE);
            mPraise.setVisibility(GONE);
        } else {
            mFav.setVisibility(VISIBLE);
            mPraise.setVisibility(VISIBLE);

        }
    }
   public void hideFavBt(boolean isHide){
    if (isHide) {
      mFav.setVisibility(GONE);

    } else {
      mFav.setVisibility(VISIBLE);

    }
  }

    /**
     * The help button and the buy button are toggled as a pair here, while showBuyBtn toggles only
     * the buy button.
     */
    public void showBuyHelp(boolean isShow) {
        if (isShow) {
            mBuyHelp.setVisibility(VISIBLE);
            mBuyBtn.setVisibility(VISIBLE);

        } else {
            mBuyHelp.setVisibility(GONE);
            mBuyBtn.setVisibility(GONE);

        }
    }
    /**
     * Display of the VIP button is left to VIPUtil; the bean is kept on the view.
     */
    public void showVIPBuy(boolean isShow, VIPDeatailBean vipDeatailBean) {
        VIPUtil.showVIPButton(mBuyVipBtn);
        this.vipDeatailBean=vipDeatailBean;
    }



    public void showBuyBtn(boolean isShow) {
        if (isShow) {
            mBuyBtn.setVisibility(VISIBLE);
        } else {
            mBuyBtn.setVisibility(GONE);
        }
    }

    /**
     * Inflates with attachToRoot true so the layout becomes this view's child, then binds the
     * annotated fields against it; bound fields are null until this has run.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.expl_tool_bar, this, true);
        ButterKnife.bind(this, mRootView);

    }

    /**
     * Hides the comment mask before telling the host, so the host sees the mask already gone when
     * it restores the toolbar.
     */
    public void displayToolBar() {
        mCommentMask.setVisibility(GONE);
        if (mEvent != null) {
            mEvent.displayToolBar();
        }
    }

    /**
     * Shows the mask before asking the host for the input bar; comment clicks reach this only
     * after the auth and activation checks pass.
     */
    public void displayMessageInputBar() {
        mCommentMask.setVisibility(VISIBLE);
        if (mEvent != null) {
            mEvent.displayInput();
        }
    }

    /**
     * Takes over the caller's comment mask and countdown views, replacing the bound ones, so later
     * mask toggles act on the caller's views. It derives the review flag, sets the favourite,
     * praise and edit state, and installs the praise listener. detail itself is dereferenced after
     * the attachment check, so a null detail is not accepted.
     */
    public void setData(final MicroBlogDetail detail,
                        FrameLayout activityMainRoot, long msgId, AudioRecordMicView mic, TextView countDown, LinearLayout commentMask) {
        mCommentMask = commentMask;
        mCountDown = countDown;
        mMsgId = msgId;
        mDetail = detail;
        mActivityMainRoot = activityMainRoot;
        if (detail != null && detail.attachment != null && detail.attachment.expl != null) {
            ExplanationShowAttach expl = detail.attachment.expl;

            // Status 0 and 2 block actions; any other value, for example 1, marks the post as
            // passed.
            if (expl.check_status == 0) {
                mIsExplCheckPassed = false;
            } else if (expl.check_status == 2) {
                mIsExplCheckPassed = false;
            } else {
                mIsExplCheckPassed = true;
            }
            checkStatus = expl.check_status;
        }

        //初始化自己是否收藏
        if (detail.rel_status != null && detail.rel_status.is_fav == 1) {
            // setCompoundDrawables draws a drawable using the bounds already set on it, so each
            // icon gets bounds from its minimum size before being attached.
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.btn_program_detail_bottombar_collection_selected);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            mButtonFavStatus.setCompoundDrawables(null, drawable, null, null);
            mIsFav = true;
        } else {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.btn_program_detail_bottombar_collection);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            mButtonFavStatus.setCompoundDrawables(null, drawable, null, null);
            mIsFav = false;
        }

        //初始化自己是否赞赏
        if (detail.rel_status != null && detail.rel_status.is_praised == 0) {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.btn_program_detail_bottombar_praise);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            mButtonPraiseStatus.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.btn_program_detail_bottombar_praise_selected);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            mButtonPraiseStatus.setCompoundDrawables(null, drawable, null, null);
        }
        // Label is the praise string followed by the count in parentheses, e.g. a count of 5 gives
        // "…(5)"; doPraise rewrites it the same way after each change.
        mButtonPraiseStatus.setText(mContext.getString(R.string.praise) + "(" + detail.praise + ")");
        // 只有作者本人可以编辑
        if (detail.user_info != null) {
            // The edit button is visible only when the post author's id equals the signed-in
            // user's id; if user_info is null the layout's default visibility stays.
            if (detail.user_info.getId() == Personalization.get().getUserAuthInfo().getId()) {
                mEdit.setVisibility(VISIBLE);
            } else {
                mEdit.setVisibility(GONE);
            }
        }

        mPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inactive account: the user is fetched again so email_activation is current;
                // without activation the binding dialog opens instead of praising. Request errors
                // are ignored, so nothing happens on failure.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation) {
                                        // 显示绑定对话框
                                        UserBindFragment.newInstance().show(
                                                ((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                    } else {
                                        doPraise(detail);
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        Intent it = new Intent(mContext, AccountManagementActivity.class);
                                        it.setAction("NOT_HOME_ACTIVITY");
                                        mContext.startActivity(it);
                                    } else {
                                        doPraise(detail);
                                    }
                                }
                            });
                } else {
                    doPraise(detail);
                }
            }
        });
    }

    /**
     * Toggles praise: is_praised 0 sends a praise request, anything else sends the reverse
     * request. Local state and the label change only in onNext, so a failed request leaves the
     * count as it was. rel_status must be non-null here.
     */
    private void doPraise(final MicroBlogDetail detail) {
        if (!mIsExplCheckPassed) {
            new AlertDialog.Builder(mContext).setMessage(getAlertMessage(checkStatus))
                    .setNegativeButton(getResources().getString(R.string.explain_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

            return;
        }
        if (detail.rel_status.is_praised == 0) {
            // Success toast comes from onCompleted and failure toasts from onError. A
            // ResponseResultException shows the server's message; any other error shows the
            // generic failure string.
            MicroBlogApi.eplPraise(mMsgId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                @Override
                public void onCompleted() {
                    ToastUtils.show(mContext.getString(R.string.expl_praise_success), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(mContext.getString(R.string.expl_praise_failed), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNext(HashMap hashMap) {
                    // Marks the post praised and bumps the count, e.g. 5 becomes 6, so the next
                    // tap takes the reverse branch.
                    detail.rel_status.is_praised = 1;
                    Drawable drawable = getResources()
                            .getDrawable(R.drawable.btn_program_detail_bottombar_praise_selected);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
                    mButtonPraiseStatus.setCompoundDrawables(null, drawable, null, null);

                    detail.praise++;
                    mButtonPraiseStatus.setText(mContext.getString(R.string.praise) + "(" + detail.praise + ")");
                }
            });
        } else {
            // Reverse branch uses the same toasts as praising; on success it clears is_praised and
            // lowers the count, e.g. 6 back to 5.
            MicroBlogApi.eplBelittle(mMsgId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                @Override
                public void onCompleted() {
                    ToastUtils.show(mContext.getString(R.string.expl_praise_success), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(mContext.getString(R.string.expl_praise_failed), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onNext(HashMap hashMap) {
                    detail.rel_status.is_praised = 0;
                    Drawable drawable = getResources()
                            .getDrawable(R.drawable.btn_program_detail_bottombar_praise);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
                    mButtonPraiseStatus.setCompoundDrawables(null, drawable, null, null);

                    detail.praise--;
                    mButtonPraiseStatus.setText(mContext.getString(R.string.praise) + "(" + detail.praise + ")");
                }
            });
        }
    }

    @Bind(R.id.count_down)
    TextView mCountDown;

    /**
     * Handles the toolbar buttons by view id after the same review gate as praise; a blocked post
     * shows getAlertMessage for its status and no branch runs.
     */
    public void click(View v) {
        if (!mIsExplCheckPassed) {
            new AlertDialog.Builder(mContext).setMessage(getAlertMessage(checkStatus))
                    .setNegativeButton(getResources().getString(R.string.explain_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

            return;
        }
        switch (v.getId()) {
            case R.id.share:
                // Share starts with no bitmap and the thumbnail path from getFirstImg.
                share(null, getFirstImg());
                break;
            case R.id.comment:
                // Comment follows the praise auth flow; success opens the input bar and logs the
                // comment analytics event.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation) {
                                        // 显示绑定对话框
                                        UserBindFragment.newInstance().show(
                                                ((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                    } else {
                                        displayMessageInputBar();
                                        AppEvent.onEvent("comments_detail_program_7_0");
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        // Unlike the praise flow, this login screen is started
                                        // without the NOT_HOME_ACTIVITY action.
                                        mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                    } else {
                                        displayMessageInputBar();
                                        AppEvent.onEvent("comments_detail_program_7_0");
                                    }
                                }
                            });
                } else {
                    displayMessageInputBar();
                    AppEvent.onEvent("comments_detail_program_7_0");
                }
                break;
            case R.id.fav:
                AppEvent.onEvent("collect_detail_program_701");
                // The tapped view is passed in so favorite can lock it against repeat taps during
                // removal.
                favorite(v);
                break;
            case R.id.buy_btn:
                // The course id is narrowed from the detail field to int for the pay screen.
                CoursePayActivity.startActivity(mContext, (int) mDetail.bind_course_id);
                break;
            case R.id.buy_help:

                // Opens a private-message thread with a fixed recipient name and user id.
                Intent intent = new Intent(mContext, PriMsgsDetailsActivity.class);
                intent.putExtra("recipient_name", "咨询小魔");
                intent.putExtra("user_id", 118944);
                mContext.startActivity(intent);
                break;
            case R.id.buy_vip_btn:
                VIPUtil.superVipClickDo(mContext);
                break;
        }

    }


    /**
     * Opens the editor for this post's msg_id; does nothing before setData has supplied a detail.
     */
    @OnClick(R.id.edit)
    void edit() {
        if (mDetail != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, MicroblogEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("msg_id", mDetail.msg_id);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    /**
     * 0 maps to the in-progress message; 2 and every other value, including -1 when no attachment
     * was seen, map to the not-passed message.
     */
    private String getAlertMessage(int check_status) {
        switch (check_status) {
            case 2:
                return getResources().getString(R.string.check_no_pass);
            case 0:
                return getResources().getString(R.string.check_in_progress);
        }

        return getResources().getString(R.string.check_no_pass);
    }

    /**
     * Walks the content items in order and stops at the first picture, movie clip or section with
     * a thumbnail source. A non-empty note_share_img then overrides that result; with neither, it
     * returns null.
     */
    private String getFirstImg() {
        String path = null;
        if (mDetail.attachment != null && mDetail.attachment.expl != null && mDetail.attachment.expl.content != null) {
            for (ExplanationShowAttach.ContentInfo info : mDetail.attachment.expl.content) {
                if (ExplanationShowAttach.ContentInfo.PICTYPE.equals(info.type)) {
                    path = info.value.thumbnail.file;
                    break;
                }
                if (ExplanationShowAttach.ContentInfo.MOVECLIPTYPE.equals(info.type) && info.value != null && info.value.movie_clip_info != null) {
                    path = info.value.movie_clip_info.getThumbnail_128x80();
                    break;
                }
                if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(info.type) && info.value != null && info.value.section_info != null) {
                    path = info.value.section_info.getThumbnail_100x100();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(mDetail.note_share_img)) {
            path = mDetail.note_share_img;
        }
        return path;
    }

    /**
     * Same scan as getFirstImg without the note_share_img override, returning url plus w and h.
     * Pictures give their thumbnail size, movie clips 128 by 80, sections 100 by 100. When nothing
     * matches, the map holds only url mapped to null, with no w or h keys.
     */
    public HashMap getFirstImgDetail() {
        HashMap map = new HashMap();
        String path = null;
        if (mDetail.attachment != null && mDetail.attachment.expl != null && mDetail.attachment.expl.content != null) {
            for (ExplanationShowAttach.ContentInfo info : mDetail.attachment.expl.content) {
                if (ExplanationShowAttach.ContentInfo.PICTYPE.equals(info.type)) {
                    path = info.value.thumbnail.file;
                    map.put("w", info.value.thumbnail.w);
                    map.put("h", info.value.thumbnail.h);
                    map.put("url", path);
                    return map;
                }
                if (ExplanationShowAttach.ContentInfo.MOVECLIPTYPE.equals(info.type) && info.value != null && info.value.movie_clip_info != null) {
                    path = info.value.movie_clip_info.getThumbnail_128x80();
                    map.put("w", 128);
                    map.put("h", 80);
                    map.put("url", path);
                    return map;
                }
                if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(info.type) && info.value != null && info.value.section_info != null) {
                    path = info.value.section_info.getThumbnail_100x100();
                    map.put("w", 100);
                    map.put("h", 100);
                    map.put("url", path);
                    return map;
                }

            }
        }
        map.put("url", path);

        return map;
    }

    /**
     * Returns the first text item with non-empty content, cut to 50 characters plus "...", e.g. an
     * 80-character text becomes 53 characters. Empty text items are skipped and the scan moves on;
     * with no usable text it returns null.
     */
    private String getFirstContent() {
        String path = null;
        if (mDetail.attachment != null && mDetail.attachment.expl != null && mDetail.attachment.expl.content != null) {
            for (ExplanationShowAttach.ContentInfo info : mDetail.attachment.expl.content) {
                if (ExplanationShowAttach.ContentInfo.TEXTTYPE.equals(info.type)) {
                    path = info.value.content;
                    if (!TextUtils.isEmpty(path)) {
                        if (path.length() > 50) {
                            path = path.substring(0, 50) + "...";
                        }
                        break;
                    }
                }
            }
        }
        return path;
    }


    /**
     * Section-aware variant: parameters are filled only when a section and a named author are
     * present. The panel opens only for share modes other than 11 and 12, so those modes do
     * nothing here.
     */
    private void share(Bitmap bitmap, final String absolutePath, Section section) {
        CommonShareParamsEx params = new CommonShareParamsEx();

        if (section != null && mDetail.attachment != null && mDetail.attachment.expl != null &&
                mDetail.user_info != null && mDetail.user_info.getName() != null) {
            // Show link: configured base plus msg_id and the app version name.
            String shareUrl = AppConfig.getShareShowUrl() + "&msg_id=" + mDetail.msg_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
            params.user_name = mDetail.user_info.getName();
            params.setTitle(mDetail.content);
            params.setDescription(getFirstContent());
            params.setThumb(bitmap);
            params.setThumb_url(absolutePath);
            params.setShare_url(shareUrl);
        }

        if (type_id != 12 && type_id != 11) {
            params.content_type = 2;
            shareFragment.toggleFragment(((ActionBarBaseActivity) mContext).getSupportFragmentManager(),
                    (ActionBarBaseActivity) mContext,
                    mActivityMainRoot, R.id.activity_main_root, params, new ShareContentRouter.OnShareListener() {
                        @Override
                        public void onShareStart() {
                        }

                        @Override
                        public void onShareCancel() {
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                        }

                        // A completed share closes the host's loading dialog and requests the
                        // share score.
                        @Override
                        public void onShareComplete() {
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                            shareAddScore();
                        }
                    });
        }
    }

    /**
     * Builds share parameters only when the detail has an expl attachment and a named author;
     * otherwise default parameters are passed on. Mode 12 loads an image and opens the
     * single-image dialog; every other mode opens the share panel.
     */
    private void share(Bitmap bitmap, String absolutePath) {
        CommonShareParamsEx params = new CommonShareParamsEx();

        if (mDetail != null && mDetail.attachment != null && mDetail.attachment.expl != null &&

                mDetail.user_info != null && mDetail.user_info.getName() != null) {
            String shareUrl;
            // Lesson mode links with the signed-in user's id, the bound section and course ids and
            // the app version, e.g. base +
            // "user_id=7&section_id=3&course_id=9&v=android_<version>", and marks the panel as a
            // friend share.
            if (type_id == 11) {
                shareFragment.isShareFriend=true;
                shareUrl= AppConfig.getShareLesson()+"user_id="+ Personalization.get().getAuthInfo().getId();
                shareUrl+= "&section_id="+mDetail.bind_section_id+"&course_id="+mDetail.bind_course_id;
                shareUrl=shareUrl+ "&v=android_" + MEApplication.getPackageInfo().versionName;
            } else {
                // Plain mode links to the post by msg_id and carries this toolbar's is_show value
                // as set through setIsShow.
                shareUrl = AppConfig.getShareShowUrl() + "&msg_id=" + mDetail.msg_id + "&is_show=" + is_show + "&v=android_" + MEApplication.getPackageInfo().versionName;
                shareFragment.isShareFriend=false;
            }
            params.content_type = 2;
            params.user_name = mDetail.user_info.getName();
            // The detail's own is_show field, not the toolbar's, picks between the dedicated share
            // title (1) and the post content.
            if(mDetail.is_show==1){
                params.setTitle(mDetail.share_title);
            }else {
                params.setTitle(mDetail.content);
            }
            params.msg_id = mDetail.msg_id;

            params.setDescription(getFirstContent());
            params.setThumb(bitmap);
            params.setThumb_url(absolutePath);
            params.setShare_url(shareUrl);
        }

        if (type_id == 12) {
            // The QR link is the plain show link without is_show, built regardless of whether the
            // parameters above were filled.
            final String qr_url = AppConfig.getShareShowUrl() + "&msg_id=" + mDetail.msg_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
            // The image fetch blocks, so it runs on the io scheduler and the dialog is shown back
            // on the main thread. A failed load goes to onError, which does nothing, so no dialog
            // appears.
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    try {
                        Bitmap bp = PicassoEx.with(mContext).load(getFirstImg()).get();
                        subscriber.onNext(bp);
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // Width and height for the dialog come from getFirstImgDetail while
                            // the bitmap comes from getFirstImg, whose note_share_img override may
                            // point at a different image.
                            HashMap hashMap = getFirstImgDetail();
                            OneWordShareFragment.newInstance(bitmap, (int) hashMap.get("w"), (int) hashMap.get("h"), qr_url, mDetail.msg_id + "").show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "sign_share");
                        }
                    });


        } else {

            // The panel is private unless is_show is exactly 1.
            if (is_show == 1) {
                shareFragment.isShowPrivate = false;
            } else {
                shareFragment.isShowPrivate = true;
            }
            shareFragment.toggleFragment(((ActionBarBaseActivity) mContext).getSupportFragmentManager(),
                    (ActionBarBaseActivity) mContext,
                    mActivityMainRoot, R.id.activity_main_root, params, new ShareContentRouter.OnShareListener() {
                        @Override
                        public void onShareStart() {
                        }

                        @Override
                        public void onShareCancel() {
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                        }

                        @Override
                        public void onShareComplete() {
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                            shareAddScore();
                        }
                    });
        }
    }

    /**
     * Awards the share score on a main-thread worker. The first argument joins the sharer's id,
     * the share key, the post author's id and the author's key with commas, e.g.
     * "7,SCORE_EXPL_SHARE,12,SCORE_EXPL_GET_SHARE". mDetail.user_info must be non-null here.
     */
    public void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Api.SNS().addScore(
                        Personalization.get().getUserAuthInfo().getId() + ",SCORE_EXPL_SHARE," + mDetail.user_info.getId() + ",SCORE_EXPL_GET_SHARE",
                        Personalization.get().getUserAuthInfo().getId(),
                        "SCORE_EXPL_SHARE"
                )
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnNext(Integer item) {
                                // The returned integer is formatted into the create_moli_value
                                // string for the toast.
                                Toast.makeText(mContext, String.format(mContext.getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(mContext, e);
                            }
                        });
            }
        });

    }

    /**
     * Chooses remove or create from mIsFav. The icon and mIsFav change only through
     * resetFavButtonBackground, after an "ok" result or to restore state on error.
     */
    private void favorite(final View v) {
        if (mIsFav) {
            if (mDetail != null) {
                // Locked while removal is in flight and unlocked on error or completion, so
                // repeated taps cannot send overlapping removals.
                v.setClickable(false);
                CommonApi.removeMsgFav(mDetail.msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnError(Throwable e) {
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getResources().getString(R.string.fav_cancel_failed), Toast.LENGTH_SHORT);
                        }
                        v.setClickable(true);
                        // On failure the selected icon is restored, keeping mIsFav true so the
                        // next tap retries removal.
                        resetFavButtonBackground(true);
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        // Only a result value of "ok" counts as success; any other reply leaves
                        // the icon and flag unchanged.
                        if (item.containsKey("result") && item.get("result").equals("ok")) {
                            ToastUtils.show(getResources().getString(R.string.fav_cancel_success), Toast.LENGTH_SHORT);
                            resetFavButtonBackground(false);
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        v.setClickable(true);
                    }
                });
            }
        } else {
            /* 收藏 */
            CommonApi.createMsgFav(mDetail.msg_id, 4).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                @Override
                public void doOnError(Throwable e) {
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ExceptionUtil.handleException(mContext, e);
                    }
                    v.setClickable(true);
                    // Failure resets to the unselected icon, keeping mIsFav false.
                    resetFavButtonBackground(false);
                }

                @Override
                public void doOnNext(HashMap item) {
                    if (item.containsKey("result") && item.get("result").equals("ok")) {
                        ToastUtils.show(getResources().getString(R.string.fav_success), Toast.LENGTH_SHORT);
                        resetFavButtonBackground(true);
                    }
                }

                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                    v.setClickable(true);
                }

            });
        }
    }

    /**
     * Single place that keeps the favourite icon and mIsFav in step.
     */
    private void resetFavButtonBackground(boolean isFav) {

        Drawable drawable = getResources()
                .getDrawable(isFav ? R.drawable.btn_program_detail_bottombar_collection_selected : R.drawable.btn_program_detail_bottombar_collection);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        mButtonFavStatus.setCompoundDrawables(null, drawable, null, null);

        mIsFav = isFav;
    }

    /**
     * Removes the panel through the host's fragment manager from the root container passed to
     * setData.
     */
    public void hideSharePanel() {
        if (shareFragment != null) {
            shareFragment.removeFragment(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), mActivityMainRoot);
        }
    }

    /**
     * Back-key hook: returns true and closes the panel when it is showing, so the host can consume
     * the key; otherwise returns false.
     */
    public boolean onKeyDown() {
        if (shareFragment.is_show) {
            hideSharePanel();
            return true;
        } else {
            return false;
        }

    }
    public void hideToolbar(){


        // Acts only when the wrapper is visible, so repeated hides do not replay the slide.
        if (mBottomToolbarWrapper.getVisibility()==View.VISIBLE){
            out_animation.setDuration(200);
            mBottomToolbarWrapper.startAnimation(out_animation);
            mBottomToolbarWrapper.setVisibility(View.GONE);
        }
    }

    public void showToolbar(){

        // Acts only when the wrapper is GONE; an INVISIBLE wrapper is left alone.
        if (mBottomToolbarWrapper.getVisibility()==View.GONE){
            in_animation.setDuration(200);
            mBottomToolbarWrapper.startAnimation(in_animation);
            mBottomToolbarWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound from the layout but replaced by the caller's mask in setData.
     */
    @Bind(R.id.ll_comment_mask)
    LinearLayout mCommentMask;
    /**
     * Registers the host callback used by displayToolBar and displayMessageInputBar; passing null
     * silences both.
     */
    public void setEvent(Event evet) {
        mEvent = evet;
    }


}
