/*
 * Shows the body of one dubbing post's detail screen: a header describing the post above a paged
 * list of comments. onFragmentLayoutInit must run before onFragmentDataBind. The first binds views
 * and takes the MicroBlogDetail from the hosting DubbingShowActivity. The second fills the header,
 * attaches it and the adapter to the list, and requests the first page. Every comment load goes
 * through fetchMicroBlogComment, which fills commentListItems and advances CURSOR. Sending,
 * accepting or deleting comments and changing the sort order all call it again. Praise toggling
 * and reporting call the server and update the header in place.
 */
package com.gallabex.me.ui.microblog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.FeedBack;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.CommentItemWrapper;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.StudyCourseSmall;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.CommentApi;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.ReportApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.CommentCardWrapper;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.DrawableTextView;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class DubbingShowDescriptionFragment extends BaseFragment {

    /**
     * Shared-preferences key under which TipsPopupWin.changeSelected records the last sort order
     * used for comments; true stands for descending.
     */
    public final static String ORDER_BY_FLAG = "COMMENT_ORDER_BY_FLAG";

    public final static int COMMENT_WAIT_SEND = 0x1000;
    public final static int COMMENT_HAS_SENDED = COMMENT_WAIT_SEND + 1;

    public final static int COMMENT_ORDER_DESC = 0x0;
    public final static int COMMENT_ORDER_ASC = COMMENT_ORDER_DESC + 1;

    public final static int MAX_COUNT = 20;

    /**
     * Sort order passed to every comment request; true asks for descending order. Only the two
     * order entries of the report popup change it, and the accept-comment observer reads it for
     * its reload.
     */
    boolean isDesc = true;
    /**
     * Adapter reading straight from commentListItems, so it must be notified after that list
     * changes.
     */
    CommentListAdapter commentListAdapter = new CommentListAdapter();
    /**
     * Static, so it is shared by every instance of this fragment. It is set while a praise or
     * unpraise request is pending and cleared on completion or error. Taps made during a request
     * therefore send nothing.
     */
    public static boolean praise_locker;

    /**
     * Comment list view; the header view is added to it and paging is driven by its
     * last-item-visible callback.
     */
    PullToRefreshListViewExtend mMfsCommentList;

    /**
     * Rows shown by the adapter, in the order the server returned them. A fetch at cursor 0 clears
     * it, and each page's items are appended to it.
     */
    List<CommentItemWrapper.CommentItem> commentListItems = new ArrayList<>();

    /**
     * Receives the reply to CommentApi.acceptComment on behalf of the host fragment given to the
     * constructor, and reloads the comment list from the first page when the reply confirms a
     * comment.
     */
    public static class ObserverDynamicAcceptComment extends SubscriberWithWeakHost<HashMap, DubbingShowDescriptionFragment> {
        public ObserverDynamicAcceptComment(DubbingShowDescriptionFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(HashMap hashMap) {
            // A null map, or one without a comment_id entry, leaves the list as it is. Otherwise
            // paging restarts at 0 and the reload runs with isDoComment true, so the send button
            // is restored and the success toast appears when it completes.
            if (hashMap != null) {
                if (hashMap.get("comment_id") != null) {
                    getHost().CURSOR = 0;
                    getHost().commentListItems.clear();
                    getHost().fetchMicroBlogComment(getHost().COUNT, getHost().CURSOR, true, getHost().isDesc);
                }
            }
        }
    }

    private boolean mIsDisplayCommentInputbar = false;
    /**
     * Offset of the next page to request. Each completed fetch adds COUNT, so with COUNT 10 the
     * requests use offsets 0, 10 and 20. It is set back to 0 to reload from the top.
     */
    private int CURSOR = 0;
    /**
     * Page size used for every comment request and for advancing CURSOR.
     */
    private int COUNT = 10;
    private boolean isRoleSelectPanelPoped = false;
    private int playPosition = -1;
    private int mCommentOrder = 1;
    private AudioItem playAudioItem;

    DubbingShowActivity dubbingShowActivity;

    /**
     * Post being displayed, taken from the hosting activity in onFragmentLayoutInit. The header
     * setters and comment requests read it, and praise toggling changes its praise and
     * rel_status.is_praised in place.
     */
    private MicroBlogDetail microBlogDetail;
    RoleSelectPanel mSelectRolesPopupWin;
    private UserInfo mApproveUserInfo;
    /**
     * Comment target for sendComment. A positive value sends to this id with type 2; the default 0
     * sends to the post itself with type 1.
     */
    private long mTargetId;
    private int msg_id = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout is handed to BaseFragment before delegating, and the base class
        // returns the root view.
        setContentView(R.layout.dubbing_show_comment_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private CustomAudioPlayer audioPlayer;
    private TipsPopupWin mTipPopupWin;
    View headerView;
    HeaderViewHolder headerViewHolder;

    UserAuthInfo currentUserInfo;

    @Override
    protected void onFragmentLayoutInit() {
        // Binds this fragment's fields to its root view. The cast below throws ClassCastException
        // if the fragment is hosted by any activity other than DubbingShowActivity.
        ButterKnife.bind(this, getFragmentViewRoot());
        dubbingShowActivity = (DubbingShowActivity) getActivity();
        // The header is inflated on its own, without a parent, because it is later added to the
        // list as a header view rather than placed in the fragment layout.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dubbing_show_detail_header, null);
        headerViewHolder = new HeaderViewHolder(headerView);

        // Cached once here. Changes the activity makes to its detail object afterwards are seen
        // only through this shared reference.
        microBlogDetail = dubbingShowActivity.getMicroBlogDetail();
        // Rows animate in with a fade and slide as the list first lays them out; getListAnim sets
        // the stagger.
        mMfsCommentList.setLayoutAnimation(getListAnim());
        // One player shared by all comment rows, so starting one audio comment goes through the
        // same instance that onPause and onDestroy stop.
        audioPlayer = new CustomAudioPlayer(getActivity());
        currentUserInfo = Personalization.get().getUserAuthInfo();
    }

    /**
     * Fills the ads area with the first image of each ad, scaled to the screen width.
     *
     * @param ads
     */
    private void addAds(List<SectionDetail.Ads> ads) {
        // Old ad images are removed first, so each call replaces the ads area instead of adding to
        // it.
        headerViewHolder.mAdsWrapper.removeAllViews();
        if (ads != null && ads.size() > 0) {
            for (SectionDetail.Ads bean : ads) {
                // Ads without images add nothing, and only the first image of each ad is shown.
                if (bean.content_imgs != null && bean.content_imgs.size() > 0) {
                    final SectionDetail.ImgsBean imgsBean = bean.content_imgs.get(0);
                    ImageView head_view = new ImageView(getActivity());
                    int width = DisplayAdapter.getWidthPixels();
                    // Keeps the image's aspect ratio at full screen width. A 750 by 300 image on a
                    // 1080-pixel-wide screen gets 300 × 1080 / 750 = 432 pixels. The 1.0 makes the
                    // division floating point before the result is truncated to int.
                    int height = (int) (imgsBean.h * width * 1.0 / imgsBean.w);
                    head_view.setLayoutParams(new LinearLayout.LayoutParams(width,height));
                    PicassoEx.with(getActivity()).load(Uri.parse(imgsBean.file)).into(head_view);
                    head_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap passes the ad's target, turned into a string with toString(),
                            // to DispatcherActivityUtils.startActivityForData.
                            DispatcherActivityUtils.startActivityForData(getActivity(),bean.target.toString());
                        }
                    });
                    headerViewHolder.mAdsWrapper.addView(head_view);
                }
            }
        }

    }
    /**
     * Requests the ads for a section and shows them on the main thread. An empty list never
     * reaches addAds, so the current ads stay in place.
     */
    private void fetchAds(long section_id){
        LearningPathApi.getAds(section_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<SectionDetail.Ads>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(RxBaseData<SectionDetail.Ads> adsRxBaseData) {
                        super.doOnNext(adsRxBaseData);
                        if (adsRxBaseData != null && adsRxBaseData.list.size() > 0){
                            addAds(adsRxBaseData.list);
                        }
                    }
                });
    }

    /**
     * Fills the header from microBlogDetail and attaches its listeners. The partner area depends
     * on attachment.dub.status. Status 3 shows the partner user and links to the partner's post.
     * Status -1 hides the partner area and moves the date to mDateTempHolder. Any other value
     * shows the other role's artwork and, for multi-role sections, offers to dub that role. The
     * lesson card is filled last.
     */
    private void setHeadAllowDub() {
        headerViewHolder.mMultiRoleWrapper.setVisibility(View.VISIBLE);

        if (microBlogDetail.user_info != null) {
            headerViewHolder.mMainUserName.setText(microBlogDetail.user_info.getName());
            VIPUtil.showVIPIcon(getActivity(),headerViewHolder.mMainUserName,microBlogDetail.user_info.vip);
        }

        // The badge shows only for an author whose approve value is exactly 1; a missing author
        // hides it.
        if(microBlogDetail.user_info != null && microBlogDetail.user_info.getApprove() == 1){
            headerViewHolder.mainUserIcon.setVisibility(View.VISIBLE);
        }else {
            headerViewHolder.mainUserIcon.setVisibility(View.GONE);
        }

        // Both praise buttons always show the same count and state. Each update in this class
        // changes both copies together.
        headerViewHolder.mDubbingShowPraisedCount.setText(String.valueOf(microBlogDetail.praise));
        headerViewHolder.mDubbingShowPraisedCount2.setText(String.valueOf(microBlogDetail.praise));
        // Only the praised look is applied here. For an unpraised post the buttons keep whatever
        // look the layout gives them.
        if (microBlogDetail.rel_status.is_praised == 1) {
            headerViewHolder.mUserPraiseWrapper.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
            headerViewHolder.mUserPraiseImage.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
            headerViewHolder.mDubbingShowPraisedCount.setTextColor(
                    Color.parseColor("#ddffffff"));

            headerViewHolder.mUserPraiseWrapper2.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
            headerViewHolder.mUserPraiseImage2.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
            headerViewHolder.mDubbingShowPraisedCount2.setTextColor(
                    Color.parseColor("#ddffffff"));
        }

        headerViewHolder.mUserPraiseWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise needs a usable account. An inactive account first reloads the user info:
                // if email is still not activated a binding dialog opens, otherwise the praise
                // goes ahead. A guest account also reloads, and is sent to account management if
                // it is still a guest. Any other account praises at once.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    // Subscription and callbacks both run on the main thread, so onNext can show
                    // the dialog or start an activity directly. Empty error handlers mean a failed
                    // reload just leaves the tap without effect.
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
                                    // The refreshed info is stored before deciding, and the guest
                                    // branch below checks the stored auth info again after this
                                    // call.
                                    Personalization.get().setUserInfo(userInfo);
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(
                                                DubbingShowDescriptionFragment.this.getFragmentManager(), "binding");
                                    } else {
                                        doPraise(microBlogDetail);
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
                                        startActivity(new Intent(
                                                DubbingShowDescriptionFragment.this.getActivity(), AccountManagementActivity.class));
                                    } else {
                                        doPraise(microBlogDetail);
                                    }
                                }
                            });

                } else {
                    doPraise(microBlogDetail);
                }
            }
        });
        // Same account checks and outcomes as the first praise button, so the two copies behave
        // alike.
        headerViewHolder.mUserPraiseWrapper2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                                        UserBindFragment.newInstance().show(
                                                DubbingShowDescriptionFragment.this.getFragmentManager(), "binding");
                                    } else {
                                        doPraise(microBlogDetail);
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
                                        startActivity(new Intent(
                                                DubbingShowDescriptionFragment.this.getActivity(), AccountManagementActivity.class));
                                    } else {
                                        doPraise(microBlogDetail);
                                    }
                                }
                            });

                } else {
                    doPraise(microBlogDetail);
                }
            }
        });

        // The avatar loads only when a 130x130 entry exists. If the load fails, the default avatar
        // drawable is shown instead.
        if (microBlogDetail.user_info != null && microBlogDetail.user_info.photo.get("130x130") != null) {
            Picasso.with(headerViewHolder.mMainUserPhoto.getContext())
                    .load(DisplayAdapter.getThumbnailBySize(microBlogDetail.user_info.photo, "130x130"))
                    .error(R.drawable.pic_avarta)
                    .into(headerViewHolder.mMainUserPhoto);
        }
        // Opens the profile of the post's author by the post's user_id.
        headerViewHolder.mMainUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
                intent.putExtra("user_id", microBlogDetail.user_id);
                startActivity(intent);
            }
        });

        // Null or empty text hides the content view entirely rather than leaving a blank line.
        if (microBlogDetail.content != null && !microBlogDetail.content.equals("")) {
            headerViewHolder.mUserSayContent.setText(microBlogDetail.content);
        } else {
            headerViewHolder.mUserSayContent.setVisibility(View.GONE);
        }
        headerViewHolder.mDubbingShowPublishTime.setText(microBlogDetail.intv);
        headerViewHolder.mCommentCountText.setText(String.valueOf(microBlogDetail.comment_num));
        headerViewHolder.mViewCountText.setText(String.valueOf(microBlogDetail.view_num));

        // Status 3 shows a partner user: their name, VIP mark, badge and avatar, each only when
        // partner_user_info is present.
        if (microBlogDetail.attachment.dub.status == 3) {
            if (microBlogDetail.attachment.dub.partner_user_info != null){
                headerViewHolder.mJumpDirectionName.setText(microBlogDetail.attachment.dub.partner_user_info.getName());
                VIPUtil.showVIPIcon(getActivity(),headerViewHolder.mJumpDirectionName,microBlogDetail.attachment.dub.partner_user_info.vip);
                if(microBlogDetail.attachment.dub.partner_user_info.getApprove() == 1){
                    headerViewHolder.otherUserIcon.setVisibility(View.VISIBLE);
                }else {
                    headerViewHolder.otherUserIcon.setVisibility(View.GONE);
                }
            }

            if (microBlogDetail.attachment.dub.partner_user_info != null && microBlogDetail.attachment.dub.partner_user_info.photo.get("130x130") != null) {
                Picasso.with(headerViewHolder.mOtherRolePhoto.getContext())
                        .load(DisplayAdapter.getThumbnailBySize(microBlogDetail.attachment.dub.partner_user_info.photo, "130x130"))
                        .error(R.drawable.pic_avarta)
                        .into(headerViewHolder.mOtherRolePhoto);
            }
            headerViewHolder.mOtherRolePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
                    // Opens the partner's profile using the id from partner_user_info.
                    intent.putExtra("user_id", microBlogDetail.attachment.dub.partner_user_info.getId());
                    startActivity(intent);
                }
            });

            headerViewHolder.mOtherRoleName.setText(microBlogDetail.attachment.dub.other_role_info.role_name);
            headerViewHolder.mMainRoleName.setText(microBlogDetail.attachment.dub.role_info.role_name);


            headerViewHolder.mPlayOtherRoleWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts another instance of this detail screen for the partner's own post.
                    DubbingShowActivity.start(v.getContext(), microBlogDetail.attachment.dub.partner_msg_id);
                }
            });
        } else if (microBlogDetail.attachment.dub.status == -1) {

            // For status -1 the partner area and the normal publish-time view are hidden, and the
            // main role name is blanked.
            headerViewHolder.mPlayOtherRoleWrapper.setVisibility(View.GONE);
            headerViewHolder.mDubbingShowPublishTime.setVisibility(View.GONE);
            headerViewHolder.mMainRoleName.setText("");
            // The date is moved to the alternate holder because the regular publish-time view is
            // hidden just above.
            headerViewHolder.mDateTempHolder.setText(microBlogDetail.intv);
            headerViewHolder.mPlayOtherRoleWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DubbingShowActivity.start(v.getContext(), microBlogDetail.attachment.dub.partner_msg_id);
                }
            });
        } else {

            // For any status other than 3 or -1 the partner slot shows a fixed label and the other
            // role's own thumbnail instead of a user.
            headerViewHolder.mJumpDirectionName.setText("影视原声");
            if (microBlogDetail.attachment.dub.other_role_info.getThumbnail_100x100() != null) {
                // The thumbnail is loaded only when non-empty; otherwise the view keeps its layout
                // image.
                if (!TextUtils.isEmpty(microBlogDetail.attachment.dub.other_role_info.getThumbnail_100x100())) {
                    Picasso.with(headerViewHolder.mOtherRolePhoto.getContext())
                            .load(microBlogDetail.attachment.dub.other_role_info.getThumbnail_100x100())
                            .error(R.drawable.pic_avarta)
                            .into(headerViewHolder.mOtherRolePhoto);
                }
            }
            headerViewHolder.mOtherRoleName.setText(microBlogDetail.attachment.dub.other_role_info.role_name);
            headerViewHolder.mMainRoleName.setText(microBlogDetail.attachment.dub.role_info.role_name);

            headerViewHolder.mPlayOtherRoleWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dubbing the other role is offered only when the section has multiple roles,
                    // the status is 0, 1 or 2, and allow_dubbing is 1. In every other case the tap
                    // does nothing.
                    if (microBlogDetail.attachment.dub.section_info.has_multi_role == 1) {
                        if (microBlogDetail.attachment.dub.status == 0 ||
                                microBlogDetail.attachment.dub.status == 1 ||
                                microBlogDetail.attachment.dub.status == 2) {
                            if (microBlogDetail.attachment.dub.allow_dubbing == 1) {
                                AppEvent.onEvent("origin_character_codubshow_711");
                                // LearningActivity receives the section, the role to dub, and this
                                // post's id, video file and size, so this post can serve as the
                                // partner recording.
                                Intent intent = new Intent(getActivity(), LearningActivity.class);
                                intent.putExtra("section_id", microBlogDetail.attachment.dub.section_id);
                                intent.putExtra("KEY_ROLE_ID", microBlogDetail.attachment.dub.other_role_id);
                                intent.putExtra("partner_mfs_id", microBlogDetail.attachment.dub.msg_id);
                                intent.putExtra("KEY_PARTNER_MFS_PATH", microBlogDetail.attachment.dub.video.file);
                                intent.putExtra("KEY_PARTNER_MFS_SIZE", microBlogDetail.attachment.dub.video.size);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        // The report button opens the drop-down that also holds the comment sort choices.
        headerViewHolder.mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });

        setLessonDetail();
    }

    private void setLessonDetail() {
        // Each link of the chain is checked, so a post without lesson course info just hides the
        // card instead of failing.
        if (microBlogDetail.attachment != null
                && microBlogDetail.attachment.dub != null
                && microBlogDetail.attachment.dub.section_info != null
                && microBlogDetail.attachment.dub.section_info.is_lesson == 1
                && microBlogDetail.attachment.dub.section_info.course_info != null) {

            headerViewHolder.mLessonCardWrapper.setVisibility(View.VISIBLE);

            final StudyCourseSmall course = microBlogDetail.attachment.dub.section_info.course_info;
            // Loads the course's 720x405 thumbnail into the drawee view, and a tap opens that
            // course's detail screen.
            headerViewHolder.mImage.setImageURI(Uri.parse(course.getThumbnail_720x405()));
            headerViewHolder.mTitle.setText(course.name);
            headerViewHolder.mDesc.setText(course.intro);

            headerViewHolder.mLessonCardWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.startActivity(getActivity(), course.id);
                }
            });
        } else {
            headerViewHolder.mLessonCardWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the praise state. An unpraised post gets praised and a praised one gets unpraised.
     * Both ifs are evaluated, but the first one sets praise_locker, which blocks the second, so
     * one call sends at most one request. The model's is_praised changes only in onNext, after the
     * server accepts.
     */
    private void doPraise(final MicroBlogDetail microBlogDetail) {
        if (!praise_locker && microBlogDetail.rel_status.is_praised == 0) {
            praise_locker = true;
            MicroBlogApi.eplPraise(microBlogDetail.msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;

                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            headerViewHolder.mUserPraiseWrapper.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
                            headerViewHolder.mUserPraiseImage.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
                            headerViewHolder.mDubbingShowPraisedCount.setTextColor(
                                    Color.parseColor("#ddffffff"));
                            // The label is computed from the old count before the model changes. A
                            // count of 7 shows 8, and then praise becomes 8 with is_praised 1.
                            headerViewHolder.mDubbingShowPraisedCount.setText(String.valueOf(microBlogDetail.praise + 1));

                            headerViewHolder.mUserPraiseWrapper2.setBackgroundResource(R.drawable.btn_dubbing_show_already_praised_bg);
                            headerViewHolder.mUserPraiseImage2.setBackgroundResource(R.drawable.pic_program_detail_praise_white);
                            headerViewHolder.mDubbingShowPraisedCount2.setTextColor(
                                    Color.parseColor("#ddffffff"));
                            headerViewHolder.mDubbingShowPraisedCount2.setText(String.valueOf(microBlogDetail.praise + 1));

                            microBlogDetail.rel_status.is_praised = 1;
                            microBlogDetail.praise++;
                        }
                    });
        }

        // Unpraise branch: it runs only when no request is pending and the post is currently
        // praised.
        if (!praise_locker && microBlogDetail.rel_status.is_praised == 1) {
            praise_locker = true;
            AppEvent.onEvent("mofunshow_cancle_like_7_1_4");
            MicroBlogApi.eplBelittle(microBlogDetail.msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;
                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            // Mirror of the praise case. The gray icon and #999999 text restore
                            // the unpraised look, and a count of 8 shows 7 before the model drops
                            // to 7 with is_praised 0.
                            headerViewHolder.mUserPraiseWrapper.setBackgroundResource(R.drawable.btn_dubbing_show_praise_bg);
                            headerViewHolder.mUserPraiseImage.setBackgroundResource(R.drawable.pic_program_detail_praise_gray);
                            headerViewHolder.mDubbingShowPraisedCount.setTextColor(
                                    Color.parseColor("#999999"));
                            headerViewHolder.mDubbingShowPraisedCount.setText(String.valueOf(microBlogDetail.praise - 1));

                            headerViewHolder.mUserPraiseWrapper2.setBackgroundResource(R.drawable.btn_dubbing_show_praise_bg);
                            headerViewHolder.mUserPraiseImage2.setBackgroundResource(R.drawable.pic_program_detail_praise_gray);
                            headerViewHolder.mDubbingShowPraisedCount2.setTextColor(
                                    Color.parseColor("#999999"));
                            headerViewHolder.mDubbingShowPraisedCount2.setText(String.valueOf(microBlogDetail.praise - 1));

                            microBlogDetail.rel_status.is_praised = 0;
                            microBlogDetail.praise--;
                        }
                    });
        }
    }

    /**
     * Shows the drop-down under the report button. It is built on first use and reused after that.
     * Its three listeners pick ascending order, descending order, or reporting. The initial
     * highlight comes from isDesc at build time; changeSelected updates it after each fetch.
     */
    public void report() {
        if (mTipPopupWin == null) {
            mTipPopupWin = new TipsPopupWin(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing an order restarts paging at offset 0, which also makes
                    // fetchMicroBlogComment clear the current rows.
                    isDesc = false;
                    mTipPopupWin.dismiss();
                    CURSOR = 0;
                    fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDesc = true;
                    mTipPopupWin.dismiss();
                    CURSOR = 0;
                    fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipPopupWin.dismiss();
                    // Reporting asks for confirmation only while the network is connected. The
                    // dialog's left action sends the report and the right one does nothing.
                    // Without a network a toast is shown instead.
                    if (NetworkUtil.isNetConnecting()) {
                        ExplianDialog.getInstance(getActivity(), false).setTileAndDes(getString(R.string.report_confirm),"").setListener(new ExplianDialog.DoAction() {
                            @Override
                            public void doLeft() {
                                reportCall();
                            }

                            @Override
                            public void doRight() {
                            }
                        });

                    } else {
                        mTipPopupWin.dismiss();
                        NoWebConfig.noWebToast();
                    }
                }
            }, isDesc);
        }
        mTipPopupWin.showAsDropDown(headerViewHolder.mReport);
        mTipPopupWin.update();
    }

    private void reportCall(){
        // Sends the author's id and the post's msg_id with 3 as the second argument. A reply whose
        // result entry equals "ok" shows the success toast; any other reply, including null, shows
        // the failure toast.
        ReportApi.report(microBlogDetail.user_info.getId(), 3, microBlogDetail.msg_id, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        if(item != null && "ok".equals(item.get("result"))){
                            ToastUtils.show(R.string.report_success,Toast.LENGTH_SHORT);
                        }else{
                            ToastUtils.show(R.string.report_failed,Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    protected void onFragmentDataBind() {
        // Runs only when the post and its dub attachment are present; otherwise the list stays
        // without header or adapter.
        if (microBlogDetail != null && microBlogDetail.attachment.dub != null) {

            setHeadAllowDub();
            mMfsCommentList.getRefreshableView().dispatchSetSelected(false);
            // The header is added before setAdapter because ListView accepts header views only
            // before its adapter is set on older platform versions. Passing false makes the header
            // unselectable.
            mMfsCommentList.getRefreshableView().
                    addHeaderView(headerView, null, false);

            mMfsCommentList.setAdapter(this.commentListAdapter);
            mMfsCommentList.getRefreshableView().setOnItemClickListener(null);
            // Pull-to-refresh is turned off, so new pages come only from reaching the last row.
            mMfsCommentList.setMode(PullToRefreshBase.Mode.DISABLED);
            mMfsCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // The flag is cleared before requesting and set again when the fetch completes
                    // or fails. Repeated end-of-list callbacks therefore start at most one page
                    // request at a time.
                    if(canLoadeMore) {
                        canLoadeMore = false;
                        fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                    }
                }
            });

            fetchMicroBlogComment(COUNT, CURSOR, false,isDesc);
        }
    }

    /**
     * Holds the header's views. The constructor fills them through ButterKnife from the inflated
     * header, using the matching _ViewBinding class.
     */
    class HeaderViewHolder {
        CircleImageView mMainUserPhoto;
        DrawableTextView mMainUserName;
        TextView mMainRoleName;
        CircleImageView mOtherRolePhoto;
        DrawableTextView mJumpDirectionName;
        TextView mOtherRoleName;
        LinearLayout mPlayOtherRoleWrapper;
        View mTextTag;
        EmojiconTextView mUserSayContent;
        TextView mCommentCountText;
        TextView mViewCountText;
        LinearLayout mCommentsWrapper;
        TextView mDubbingShowPublishTime;
        ImageView mUserPraiseImage;
        TextView mDubbingShowPraisedCount;
        RelativeLayout mUserPraiseWrapper;
        LinearLayout mMultiRoleWrapper;
        LinearLayout mMainRoleNameWrapper;
        TextView mDateTempHolder;
        ImageView mUserPraiseImage2;
        TextView mDubbingShowPraisedCount2;
        RelativeLayout mUserPraiseWrapper2;
        FrameLayout mReport;
        ImageView mainUserIcon;
        ImageView otherUserIcon;

        /**
         * 视频课程卡片的设计
         */
        SimpleDraweeView mImage;
        TextView mTitle;
        TextView mDesc;

        LinearLayout mLessonCardWrapper;
        LinearLayout mAdsWrapper;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Drop-down with ascending order, descending order and report entries, which take the first,
     * second and third listener in that order. isDesc picks which order entry is drawn selected in
     * #32a1f2, while the other is white.
     */
    static class TipsPopupWin extends PopupWindow {
        private View mTipView;
        private ImageView orderAscBg, orderDescBg;
        private TextView orderAscTitle, orderDescTitle;

        public TipsPopupWin(Context context, View.OnClickListener clickListener1, View.OnClickListener clickListener2,
                            View.OnClickListener clickListener3, boolean isDesc) {
            super(context);
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.explain_report, null);
            // Outside touches plus a non-null background let the popup close when the user taps
            // outside it.
            setOutsideTouchable(true);
            setContentView(mTipView);
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable());

            LinearLayout orderListAsc = (LinearLayout) mTipView.findViewById(R.id.comment_list_asc);
            LinearLayout orderListDesc = (LinearLayout) mTipView.findViewById(R.id.comment_list_desc);
            LinearLayout report = (LinearLayout) mTipView.findViewById(R.id.report);

            orderAscBg = (ImageView) mTipView.findViewById(R.id.order_asc_bg);
            orderDescBg = (ImageView) mTipView.findViewById(R.id.order_desc_bg);

            orderAscTitle = (TextView) mTipView.findViewById(R.id.order_asc_title);
            orderDescTitle = (TextView) mTipView.findViewById(R.id.order_desc_title);

            TextView reportText = (TextView) mTipView.findViewById(R.id.report_lable);
            // The report entry's label is replaced from a string resource rather than taken from
            // the layout.
            reportText.setText(context.getString(R.string.report_audio));

            if (isDesc) {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
                orderAscTitle.setTextColor(Color.parseColor("#ffffff"));
                orderDescTitle.setTextColor(Color.parseColor("#32a1f2"));
            } else {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);

                orderAscTitle.setTextColor(Color.parseColor("#32a1f2"));
                orderDescTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            orderListAsc.setOnClickListener(clickListener1);
            orderListDesc.setOnClickListener(clickListener2);

            report.setOnClickListener(clickListener3);
        }

        /**
         * Saves the order under ORDER_BY_FLAG, waiting for the write with commit(), then redraws
         * the highlight the same way the constructor does.
         */
        public void changeSelected(boolean isdesc) {
            Database.getSharedPreferences().edit().putBoolean(ORDER_BY_FLAG, isdesc).commit();

            if (isdesc) {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
                orderAscTitle.setTextColor(Color.parseColor("#ffffff"));
                orderDescTitle.setTextColor(Color.parseColor("#32a1f2"));
            } else {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
                orderAscTitle.setTextColor(Color.parseColor("#32a1f2"));
                orderDescTitle.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Each row starts half of its 300 ms animation after the previous row, so rows begin 150 ms
     * apart.
     */
    private LayoutAnimationController getListAnim() {

        LayoutAnimationController controller = new LayoutAnimationController(getPushInAnimation(), 0.5f);
        return controller;
    }

    /**
     * Adapter over commentListItems. Row ids are the comments' msg_id, and rows are built by
     * CommentCardWrapper.
     */
    class CommentListAdapter extends BaseAdapter {
        CommentCardWrapper commentCardWrapper;

        public CommentListAdapter() {
        }

        @Override
        public int getCount() {
            return commentListItems.size();
        }

        @Override
        public Object getItem(int i) {
            return commentListItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return commentListItems.get(i).msg_id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            CommentItemWrapper.CommentItem currentItem = commentListItems.get(position);
            // A new CommentCardWrapper is made on each call and given the recycled view, and
            // initDetail returns the row view to show. The field keeps only the most recent
            // wrapper.
            commentCardWrapper = new CommentCardWrapper(getActivity(), view);
            view = commentCardWrapper.initDetail(currentItem, position, audioPlayer,
                    microBlogDetail.msg_id, microBlogDetail.user_id, new CommentCardWrapper.ItemOptionListener() {
                        @Override
                        public void OnAccept(long msg_user_id, long comment_id) {
                            CommentApi.acceptComment(msg_user_id, comment_id)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ObserverDynamicAcceptComment(DubbingShowDescriptionFragment.this));

                        }

                        @Override
                        public void OnRefuse(long comment_id, long position) {
                            removeComment(comment_id, (int) position);
                        }

                        @Override
                        public void Onclick() {

                        }
                    });

            // The comment count header is shown above the first non-top comment only
            if (!currentItem.top &&
                    (isFlag == position ||
                    isFlag == -1)) {
                commentCardWrapper.commentTextHead.setVisibility(View.VISIBLE);
                // commentCount is the total reported by the last fetched page, not the number of
                // rows loaded.
                commentCardWrapper.commentTextHead.setText("评论(" + commentCount + ")");
                // isFlag remembers which row claimed the heading. For example, with pinned
                // comments at rows 0 and 1, row 2 claims it when isFlag is -1. Later redraws of
                // row 2 keep the heading, and other non-top rows hide it.
                isFlag = position;
            } else {
                commentCardWrapper.commentTextHead.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Total comment count from the most recent page response, shown in the list heading.
     */
    int commentCount = 0;
    /**
     * Adapter position of the row that shows the comment-count heading, or -1 while no row has
     * claimed it. Only comment removal sets it back to -1.
     */
    int isFlag = -1;

    /**
     * The row position picks a placeholder drawable from ColorfulPlaceHolder, and a failed load
     * falls back to the avatar placeholder.
     */
    private void displayImage(ImageView imageView, int position, String url) {
        PicassoEx.with(getActivity())
                .load(url)
                .error(R.drawable.pic_avatar_placeholder)
                .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .into(imageView);
    }

    /**
     * Requests count comments from offset cursor in the order isDesc gives. A cursor of 0 empties
     * the list first, so that page replaces it; other offsets append. On completion the popup
     * highlight follows isDesc, the adapter refreshes, CURSOR advances by COUNT rather than by the
     * number received, and paging is re-enabled. isDoComment marks a reload after sending a
     * comment; it resets the activity's input bar and toasts success.
     */
    private void fetchMicroBlogComment(int count, final int cursor, final boolean isDoComment, final boolean isDesc) {
        if (cursor == 0) {
            commentListItems.clear();
        }
        MicroBlogApi.getMicroBlogComments(microBlogDetail.msg_id, count, cursor, isDesc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<CommentItemWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        if (mTipPopupWin != null) {
                            mTipPopupWin.changeSelected(isDesc);
                        }
                        super.doOnCompleted();
                        commentListAdapter.notifyDataSetChanged();
                        // Advances the offset by a full page, so with COUNT 10 a first load at 0
                        // leaves CURSOR at 10 for the next request.
                        CURSOR += COUNT;
                        if (isDoComment) {
                            dubbingShowActivity.displayToolBar();
                            dubbingShowActivity.mMsgInputer.getSendButton().setClickable(true);
                            dubbingShowActivity.mMsgInputer.getSendButton().setText("发送");
                            Toast.makeText(MEApplication.get(), R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT).show();
                        }
                        // Re-enables end-of-list paging only after the whole page has been added
                        // and shown.
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // Paging is re-enabled on failure too, so the next scroll to the end
                        // retries the same offset, which was not advanced.
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnNext(CommentItemWrapper item) {
                        if (item != null) {
                            // A null response leaves both the rows and the heading count
                            // unchanged.
                            commentListItems.addAll(item.list);
                            commentCount = item.count;
                        }
                    }
                });
    }

    /**
     * True while no paged fetch started from the end-of-list callback is running.
     */
    private boolean canLoadeMore = true;

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground, and the player is kept for
        // later use.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    private AnimationSet getPushInAnimation() {
        // Builds a 300 ms fade in from transparent together with a 300 ms slide from half the
        // row's width to the left into place; the animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        set.addAnimation(animation);
        return set;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is stopped and dropped, so rows built after this get null as their
        // player.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * Returns true, and shows the activity's toolbar, only when mIsDisplayCommentInputbar is set.
     * Otherwise the back press is left to the caller.
     */
    public boolean backPress() {
        if (mIsDisplayCommentInputbar) {
            dubbingShowActivity.displayToolBar();
            return true;
        }
        return false;
    }

    public void sendPlainTxtComment(String text) {
        new CommentListItem();
        // A plain text comment carries an empty audio key and length 0, plus the activity's
        // approve checkbox state.
        sendComment("", 0, text, dubbingShowActivity.mCheckBox4Approve.isChecked());
    }

    public void sendAudioComment(final File audioFile, final String replyInput) {
        // Uploads the recording as mp3 first. On success the file is opened in a pooled player
        // only to read its duration, released, and then the comment is sent with the uploaded file
        // name. A null upload result shows a failure toast and sends nothing.
        new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult s) {
                if (s != null) {
                    MediaPlayerPool.getPreparedMedia(audioFile.getAbsolutePath())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat mediaPlayerCompat) {
                                    long duration = 0;
                                    // A null player leaves the duration at 0, and the comment is
                                    // still sent.
                                    if (mediaPlayerCompat != null) {
                                        duration = mediaPlayerCompat.getDuration();
                                    }
                                    MediaPlayerPool.release(audioFile.getAbsolutePath());
                                    sendComment(s.getFilename(), duration,
                                            replyInput, dubbingShowActivity.mCheckBox4Approve.isChecked());
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.submit_explain_failed),
                            Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(s);
            }
        }.upload(audioFile, IUpload.FileType.mp3, false);
    }

    private void sendComment(String mMfsKey, long mTimeLength, String replyInput, boolean roleChecked) {
        // Posts to mTargetId with type 2 when it is positive, and otherwise to the post with type
        // 1. The audio key and duration are empty and 0 for text comments.
        MicroBlogApi.createComment(
                (mTargetId > 0 ? mTargetId : microBlogDetail.msg_id),
                (mTargetId > 0 ? 2 : 1),
                mMfsKey,
                mTimeLength,
                replyInput,
                roleChecked
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Paging restarts from the top after a successful send. The reload with
                        // isDoComment true restores the send button and clears the input state.
                        CURSOR = 0;
                        commentListItems.clear();
                        dubbingShowActivity.mMsgInputer.setRefUser("");
                        fetchMicroBlogComment(COUNT, CURSOR, true, isDesc);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getString(R.string.comment_failed), Toast.LENGTH_SHORT);
                        }
                        // On failure the send button is made clickable again with its normal label
                        // and the reply reference is cleared, so the user can retry.
                        dubbingShowActivity.mMsgInputer.getSendButton().setClickable(true);
                        dubbingShowActivity.mMsgInputer.getSendButton().setText(getString(R.string.send));
                        dubbingShowActivity.mMsgInputer.setRefUser("");
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        if (item != null) {
                            if (item.containsKey("inc_coin")) {
                                if (item.get("inc_coin") != null) {
                                    // The reward may arrive as a number such as 5.0; removing ".0"
                                    // gives "5". The toast shows only when the result is a single
                                    // digit, so "10.0" becomes "10" and, like "0.5", shows
                                    // nothing.
                                    String incCoin = item.get("inc_coin").toString().replace(".0", "");
                                    if (incCoin.matches("[0-9]")) {
                                        ToastUtils.show("魔力值+" + incCoin, Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                        }
                    }
                });
    }

    private void removeComment(final long comment_id, final int position) {
        // Asks for confirmation before deleting. Dismissing with the negative button or by
        // cancelling only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_alert_comment)
                .setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {
                        dialog.dismiss();
                        Api.Mfs().removeComment(comment_id)
                                .subscribe(new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnNext(Boolean isRemove) {

                                    }

                                    @Override
                                    public void doOnCompleted() {
                                        // After the server call completes, the row at the tapped
                                        // position is dropped locally and the heading claim is
                                        // reset so the next non-top row can take it.
                                        // fetchMicroBlogComment is then called with the current
                                        // CURSOR, and a nonzero offset appends that page rather
                                        // than reloading.
                                        isFlag = -1;
                                        commentListItems.remove(position);
                                        fetchMicroBlogComment(COUNT, CURSOR, false, isDesc);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends free-form feedback. A success toast appears only when the returned status is OK, and
     * errors show their own message in a toast.
     */
    private void report(FeedBack feed_back) {
        Api.Sys().sendFeedBack(feed_back)
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void doOnNext(AccountApi.Status item) {
                        super.doOnNext(item);
                        if (item.isOK()) {
                            Toast.makeText(getActivity(), getString(R.string.dub_comment_report_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
