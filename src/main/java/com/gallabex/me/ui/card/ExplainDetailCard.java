/*
 * Builds the header and body of a microblog detail screen from one MicroBlogDetail. setData fills
 * in, in this order, the title area (tags, author, review state, channel), the content blocks with
 * the album row, and the bottom tabs; the tabs read mSectionCount, which the content pass counts.
 * One MEItemMediaPlayer is shared by every section, dub and movie-clip block. The mLast* and
 * gImageMask/gVideoBtn fields remember what is playing, so starting one block stops the others.
 * stopVideo turns the item being stopped into a collector record in mCollectionDatas, and the
 * player reports full screen, completion, loop and repeat changes back through the EventListener
 * methods. The context must be an ActionBarBaseActivity, and a MicroblogContentActivity once
 * setData runs, because both casts are made unchecked.
 */
package com.gallabex.me.ui.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.MovieClip;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.audio.ExplainLessonCard;
import com.gallabex.me.ui.card.audio.OneAudioView;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.channel.ChannelMicroblogListActivity_7_2;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.photoAlbum.MPhotoPagerActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.ui.study4audio.receiver.NoisyAudioStreamReceiver;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioController;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.ExplTagView;
import com.gallabex.me.widget.FilmVideoControllerView;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.MyWorkDubshowControllerView;
import com.gallabex.me.widget.MyWorkProgramControllerView;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the shared player's event listener: init registers this card, so the player calls
 * switchFullScreen, playComplete, loop and repeatSwitc on the card that embeds it.
 */
public class ExplainDetailCard extends LinearLayout implements MEItemMediaPlayer.EventListener {
    @BindView(R.id.explain_top_wrapper)
    LinearLayout mExplainTopWrapper;
    @BindView(R.id.explain_content_wrapper)
    LinearLayout mExplainContentWrapper;

    /**
     * Not bound by ButterKnife and not assigned in this class, yet addView calls setVisibility on
     * it for every non-null detail, so it has to be set from outside before setData gets a detail.
     */
    public OneAudioView mAudioView;

    @BindView(R.id.user_content_wrapper)
    RelativeLayout mUserContentWrapper;
    @BindView(R.id.expl_tag_view)
    ExplTagView mTagView;
    @BindView(R.id.expl_tags_wrapper)
    LinearLayout mTagsWrapper;
    @BindView(R.id.expl_channel_wrapper)
    LinearLayout mChannelWrapper;
    @BindView(R.id.expl_channel_thumbnails)
    ImageView mChannelIcon;
    @BindView(R.id.expl_channel_name)
    TextView mChannelName;
    @BindView(R.id.microblog_header_thumbnails)
    CircleImageView mThumbnails;
    @BindView(R.id.microblog_state_hidden)
    TextView mExplStateHidden;
    @BindView(R.id.microblog_title)
    TextView mMicroblogTitle;

    @BindView(R.id.microblog_header_title)
    DrawableTextView mName;
    @BindView(R.id.live_content_wrapper)
    LinearLayout mLiveContentWrapper;

    @BindView(R.id.microblog_state_image)
    ImageView mExplStateImage;
    @BindView(R.id.expl_state_wrapper)
    FrameLayout mExplStateWrapper;
    @BindView(R.id.expl_header_last_update_time)
    TextView mLastUpdateTime;
    @BindView(R.id.album_name)
    TextView mAlbumName;
    @BindView(R.id.subcribe_cound)
    TextView mAlbumSubcribeCount;
    @BindView(R.id.subcribe_btn)
    TextView mSubcribeBtn;
    @BindView(R.id.microblog_state_wrapper)
    RelativeLayout stateWrapper;
    @BindView(R.id.microblog_header_split_line)
    ImageView mHeaderSplitLine;

    @BindView(R.id.comment_count)
    TextView mCommentCount;

    /**
     * Despite its name, it is bound to the VIP icon view; initTitleDetail shows it only when the
     * author's approve flag is 1.
     */
    @BindView(R.id.vip_icon)
    ImageView mGender;

    @BindView(R.id.praise_wrapper)
    LinearLayout mPraiseWrapper;
    @BindView(R.id.praise_img)
    ImageView mPraiseImg;
    @BindView(R.id.praise_count)
    TextView mPraiseCount;
    @BindView(R.id.publish_time)
    TextView mPublishTime;
    @BindView(R.id.ll_ads)
    LinearLayout adsWrapper;

    @BindView(R.id.hotshow_count)
    public TextView mHotShowCount;
    @BindView(R.id.spiltLine)
    public View mSplitLine;
    @BindView(R.id.item_section_role_wrapper)
    FrameLayout mPhotosWrapper;

    @BindView(R.id.album_wrapper)
    RelativeLayout mAlbumWrapper;
    @BindView(R.id.subcribe_wrapper)
    LinearLayout mAlbumSubcribeWrapper;
    @BindView(R.id.explain_lesson_card)
    ExplainLessonCard mLessonCard;

    /**
     * Holds the file URLs of the pictures that have a non-empty origin file, in content order.
     * Each picture card's tag is its index here, and that index becomes the pager's starting item.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Holds the picture cards whose file ends in ".gif" (any case); gifScroll starts and stops
     * only these cards as they enter or leave the screen.
     */
    public List<GifCard> mGIFViewList = new ArrayList<>();
    /**
     * Collects analytics strings built by CollectorApi.makeData. stopVideo, section download
     * events and switchFullScreen append to it, and switchFullScreen sends the whole list.
     */
    public List<String> mCollectionDatas = new ArrayList<>();
    /**
     * Counts section, movie-clip and dub blocks, including those that fall back to the no-data
     * view. This class only increments it, and initBottom hides the hot-dub tab and its split line
     * when it is zero.
     */
    public int mSectionCount = 0;
    private boolean isFromAlbum;
    /**
     * Receives the player position that stopVideo reads just before releasing the video.
     */
    private long mStopPos = 0;
    private Context mContext;
    /**
     * The next four fields track the current media item. mLastAudio is the last audio controller
     * tapped. lastInnerSectionCard is the section card whose play button was pressed, and the play
     * paths for dubs and movie clips null it. mLastClickedVideoBtn and mLastVideoComp are the last
     * dub or clip button and the container the player was put into.
     */
    private AudioController mLastAudio;
    private InnerSectionCard lastInnerSectionCard;
    private ImageButton mLastClickedVideoBtn;
    private RelativeLayout mLastVideoComp;
    /**
     * These two are assigned only by play, for dub blocks.
     */
    private RelativeLayout lastComponentWrapper;
    private MyWorkDubshowControllerView lastParentWrapper;
    private String referer;

    private long mMsgId;
    public boolean mIsExplCheckPassed;
    /**
     * Read once in init from the stored auth info; every collector record built in this class
     * carries it as its user field.
     */
    private long mUserId;
    private String name;


    private CustomAudioPlayer audioPlayer;
    /**
     * One instance serves all video blocks, so playOn in one block has to be preceded by stopVideo
     * to detach it from the previous container.
     */
    public MEItemMediaPlayer player;
    private RoleSelectPanel mSelectRolesPopupWin;
    /**
     * Set when the role selection panel is shown from a section block; onKeyDown uses it to
     * dismiss the panel on back.
     */
    private boolean isRoleSelectPanelPoped;
    private MicroBlogDetail detail;
    /**
     * The mask and play button of the block that is playing. Playing hides them, and stopVideo
     * makes them visible again once the video is released.
     */
    private ImageView gImageMask;
    private ImageButton gVideoBtn;
    private int typeID = -1;

    /**
     * Callbacks to the host screen. switchList gets 2 when the comment tab is chosen and 3 for the
     * hot-dub tab; onTextClick fires when a text block is tapped.
     */
    public interface Event{
        void onTextClick();
        void switchList(int type);
    }

    /**
     * May stay null; every call into mEvent in this class checks for null first.
     */
    public void setEvent(Event event) {
        mEvent = event;
    }

    private Event mEvent;

    public ExplainDetailCard(Context context) {
        super(context);
        init(context);
    }

    public ExplainDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExplainDetailCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View mRootView;

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this card and
     * ButterKnife can bind against that root. The cast to ActionBarBaseActivity throws
     * ClassCastException for any other context. The player is created here, once per card, and is
     * not replaced later.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.explain_header, this, true);
        ButterKnife.bind(this, mRootView);
        mUserId = Personalization.get().getUserAuthInfo().getId();
        player = new MEItemMediaPlayer((ActionBarBaseActivity) mContext);
        player.setEventListener(this);
    }

    /**
     * referer, msgId and isFromAlbum are stored before the build steps because initTitleDetail
     * reads referer, section blocks read mMsgId and the album row reads isFromAlbum. addView must
     * run before initBottom, since initBottom reads the mSectionCount that addView accumulates. A
     * null detail only stores the arguments.
     */
    public void setData(final MicroBlogDetail detail, CustomAudioPlayer customAudioPlayer, String referer, long msgId, boolean isFromAlbum) {
        this.referer = referer;
        mMsgId = msgId;
        audioPlayer = customAudioPlayer;
        this.detail = detail;
        this.isFromAlbum = isFromAlbum;
        if (detail != null) {
            initTitleDetail(detail);
            addView(detail);
            initBottom(detail);
            // Type ids 11 and 12 hide the state row and the update time. The next check can show
            // the update time again.
            if(detail.type_id == 11 || detail.type_id == 12){
                stateWrapper.setVisibility(View.GONE);
                mLastUpdateTime.setVisibility(GONE);
            }  else {
                stateWrapper.setVisibility(View.VISIBLE);
                mLastUpdateTime.setVisibility(View.VISIBLE);
            }

            // This overrides the previous visibility of the update time. For example, type_id 11
            // with is_show 0 first sets it GONE, then here VISIBLE, so is_show decides the final
            // state.
            if (detail.is_show == 1) {
                mLastUpdateTime.setVisibility(GONE);
            }else {
                mLastUpdateTime.setVisibility(View.VISIBLE);
            }
            // For this album id, the channel name and update time are hidden and the ad slot is
            // filled through getAds, which reads the detail stored above.
            if (detail.album_info != null && detail.album_info.id == 153){
                mChannelName.setVisibility(GONE);
                mLastUpdateTime.setVisibility(GONE);
                getAds();
            }
        }

    }

    /**
     * The live room card goes into its own wrapper, so it is independent of the content blocks
     * that addView clears and rebuilds.
     */
    public void addLiveView(LiveRoomCard liveRoomCard) {
        mLiveContentWrapper.addView(liveRoomCard);
    }

    public void clearLiveView(){
        mLiveContentWrapper.removeAllViews();
    }




    /**
     * Builds the comment and hot-dub tabs. The host's mShowListType picks the highlighted tab: 2
     * highlights comments and 3 highlights hot dubs, and any other value leaves the layout
     * colours. Each click recolours both tabs before asking the host to switch lists.
     */
    private void initBottom(MicroBlogDetail detail) {
        mCommentCount.setText(String.format(mContext.getString(R.string.microblog_comment_count), detail.comment_num));
        if (detail.attachment != null && detail.attachment.expl != null) {
            mLastUpdateTime.setText("最后修改时间：" + detail.attachment.expl.update_time);
        }
        // The hot-dub count is formatted with a fixed 0, not with a value from the detail.
        mHotShowCount.setText(String.format(mContext.getString(R.string.hotdub_comment_count), 0));
        // This cast throws ClassCastException unless the host activity is a
        // MicroblogContentActivity.
        if (((MicroblogContentActivity) mContext).mShowListType == 2){
            mCommentCount.setTextColor(Color.parseColor("#00a2f8"));
            mHotShowCount.setTextColor(Color.parseColor("#3f3f3f"));
        } else if (((MicroblogContentActivity) mContext).mShowListType == 3){
            mHotShowCount.setTextColor(Color.parseColor("#00a2f8"));
            mCommentCount.setTextColor(Color.parseColor("#3f3f3f"));
        }
        mCommentCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentCount.setTextColor(Color.parseColor("#00a2f8"));
                mHotShowCount.setTextColor(Color.parseColor("#3f3f3f"));
                if (mEvent != null) {
                    mEvent.switchList(2);
                }
            }
        });
        mHotShowCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("detail_hot_dubshow_detail_program_7_0");
                mHotShowCount.setTextColor(Color.parseColor("#00a2f8"));
                mCommentCount.setTextColor(Color.parseColor("#3f3f3f"));
                if (mEvent != null) {
                    mEvent.switchList(3);
                }
            }
        });
        // mSectionCount comes from the content pass in addView, which setData runs first.
        if (mSectionCount == 0) {
            mHotShowCount.setVisibility(GONE);
            mSplitLine.setVisibility(GONE);
        } else {
            mHotShowCount.setVisibility(VISIBLE);
            mSplitLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns true at the first content block whose type is the section type, and false if none
     * is. It needs attachment, expl and content to be non-null and each block's type to be set, or
     * it throws NullPointerException.
     */
    public boolean hasSections(MicroBlogDetail detail) {
        for (ExplanationShowAttach.ContentInfo contentInfo : detail.attachment.expl.content) {
            if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.SECTIONTYPE)) {
                return true;
            }
        }
        return false;
    }

    public OneAudioView getAudioView() {
        return mAudioView;
    }

    /**
     * Content blocks are rendered only for attachment type 4 with an explanation attached. Each
     * block's type string picks one add method, and types that match no branch add nothing.
     * photoIndex counts picture blocks only. The album row is set up only when the content list is
     * non-null, so otherwise it keeps its layout state.
     */
    private void addView(MicroBlogDetail detail) {
        int photoIndex = 0;
        if (detail.audio_detail != null && detail.audio_detail.binding_audio != null) {
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.setData(detail.audio_detail);
        } else {
            mAudioView.setVisibility(View.GONE);
        }
        if (detail.attachment_type == 4 && detail.attachment != null && detail.attachment.expl != null) {
            ExplanationShowAttach expl = detail.attachment.expl;
            List<ExplanationShowAttach.ContentInfo> contents = expl.content;
            if (contents != null) {
                // Removes the views of any earlier build before the blocks are appended again in
                // list order.
                mExplainContentWrapper.removeAllViews();
                for (ExplanationShowAttach.ContentInfo info : contents) {
                    // The type checks call equals on info.type, so a block with a null type throws
                    // NullPointerException.
                    if (info.type.equals("text")) {
                        addTextView(info);
                        continue;
                    }
                    if (info.type.equals("audio")) {
                        addAudioView(info);
                        continue;
                    }
                    if (info.type.equals("pic")) {
                        addPicView(photoIndex, info);
                        photoIndex++;
                        continue;
                    }
                    // Section, movie-clip and dub blocks each add one to mSectionCount whether or
                    // not their payload is present. A block with a missing payload gets a
                    // placeholder from addNoDataView.
                    if (info.type.equals("section")) {
                        mSectionCount++;
                        Section section = info.value != null ? info.value.section_info : null;
                        if (section != null) {
                            addSectionView(section);
                        } else {
                            addNoDataView(info.type);
                        }
                        continue;
                    }
                    if (info.type.equals("movie_clip")) {
                        mSectionCount++;
                        MovieClip movieClip = info.value != null ? info.value.movie_clip_info : null;
                        if (movieClip != null) {
                            addMovieClipView(movieClip);
                        } else {
                            addNoDataView(info.type);
                        }
                        continue;
                    }
                    if (info.type.equals("dub")) {
                        mSectionCount++;
                        MicroBlogDetail innerDetail = info.value != null ? info.value.msg_info : null;
                        if (innerDetail != null) {
                            addDubbingView(innerDetail);
                        } else {
                            addNoDataView(info.type);
                        }
                        continue;
                    }

                    // A nested program needs both value and msg_info, because addProgramView reads
                    // title, intro and thumbnail from msg_info.
                    if (info.type.equals("expl")) {
                        if (info.value != null && info.value.msg_info != null) {
                            addProgramView(info);
                        } else {
                            addNoDataView(info.type);
                        }
                        continue;
                    }
                    if (info.type.equals("course")) {
                        if (info.value != null && info.value.course_info != null) {
                            addCourseView(info.value.course_info);
                        } else {
                            addNoDataView(info.type);
                        }
                        continue;
                    }
                }
                initAlbumVIew(detail, expl);
            }

        }
    }

    /**
     * Wraps the course card in a FrameLayout that carries the same 20dp bottom gap as the other
     * content blocks.
     */
    private void addCourseView(StudyCourse studyCourse) {
        FrameLayout courseWrapper = new FrameLayout(mContext);
        LinearLayout.LayoutParams courseLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        courseLayoutParams.setMargins(0,0,0, DisplayAdapter.dip2px(mContext,20));
        courseWrapper.setLayoutParams(courseLayoutParams);
        BCourseCard course = new BCourseCard(mContext);
        course.setData(studyCourse);
        courseWrapper.addView(course);
        mExplainContentWrapper.addView(courseWrapper);
    }

    /**
     * The album shown in the album row. The subscribe callbacks change its count and flag in
     * place, and the label is redrawn from it.
     */
    private Album mAlbumDetail;

    /**
     * With no album info the whole row is hidden. A price of 0 shows the subscriber count and a
     * subscribe button while unsubscribed, and hides the button once subscribed. A priced album
     * shows a fixed buy text with no button. Tapping the row closes the activity when it was
     * opened from the album, since the album list is behind it; otherwise it opens the album list
     * with the caller's class name.
     */
    private void initAlbumVIew(MicroBlogDetail detail, ExplanationShowAttach expl) {
        if (detail.album_info != null) {
            mAlbumDetail = detail.album_info;
            mAlbumName.setText(mAlbumDetail.name);
            if (mAlbumDetail.price == 0) {
                mSubcribeBtn.setVisibility(VISIBLE);
                mAlbumSubcribeCount.setText(String.format(mContext.getString(R.string.expl_subscribe_count), mAlbumDetail.subscription_count));
                if (mAlbumDetail.is_subscribed == 0) {
                    changeUnSubscribedState();
                } else {
                    mSubcribeBtn.setVisibility(GONE);
                }
            } else {
                mSubcribeBtn.setVisibility(GONE);
                mAlbumSubcribeCount.setText(mContext.getString(R.string.album_buy_type));
            }
            mSubcribeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection only the offline toast appears. A tap on an album
                    // already subscribed does nothing.
                    if (NetworkUtil.isNetConnecting()) {
                        if (mAlbumDetail.is_subscribed == 0) {
                            // Fetches fresh user info first so the guest and active checks below
                            // use the server state. Guests go to account management, inactive
                            // accounts get the binding dialog, and only active users reach
                            // createSubscribe. An error in this request is ignored.
                            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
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
                                        mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                    } else if (!Personalization.get().getAuthInfo().isActive()) {
                                        UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                    } else {
                                        createSubscribe();
                                    }
                                }
                            });
                        }
                    } else {
                        NoWebConfig.noWebToast();
                    }
                }
            });
            mAlbumWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromAlbum) {
                        ((ActionBarBaseActivity) mContext).finish();
                    } else {
                        AlbumMicroblogListActivity_7_2.startFromClass(mContext, mAlbumDetail.id, ((ActionBarBaseActivity) mContext).getClass().getSimpleName());
                    }
                }
            });
        } else {
            mAlbumWrapper.setVisibility(GONE);
        }
    }

    /**
     * Shows the loading dialog, then subscribes through AlbumApi. The local count and flag change
     * only in doOnCompleted, so a failed call leaves them as they were. For example, a count of 12
     * becomes 13 and the subscribe button disappears. Both success and error hide the dialog.
     */
    private void createSubscribe() {
        ((ActionBarBaseActivity) mContext).showLoadingDialog();
        AlbumApi.subscribe("" + mAlbumDetail.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                mAlbumDetail.subscription_count += 1;
                mAlbumDetail.is_subscribed = 1;
                changeSubscribedState();
                ((ActionBarBaseActivity) mContext).hideLoadingDialog();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                ((ActionBarBaseActivity) mContext).hideLoadingDialog();
            }

            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }
        });
    }

    private void removeSubscribe() {
        ExplianDialog.getInstance(mContext,false, true).setTileAndDes(mContext.getString(R.string.confirm_remove_subcribe),"").setLeftAndRightName(mContext.getString(R.string.subcribe_ok),
                mContext.getString(R.string.subcribe_no)).setLeftAndRightColor(Color.parseColor("#2a8ffe"), Color.parseColor("#2a8ffe")).setListener(new ExplianDialog.DoAction() {
            @Override
            public void doRight() {

            }

            @Override
            public void doLeft() {
                ((ActionBarBaseActivity) mContext).showLoadingDialog();
                AlbumApi.unSubscribe("" + mAlbumDetail.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mAlbumDetail.subscription_count -= 1;
                        mAlbumDetail.is_subscribed = 0;
                        changeUnSubscribedState();
                        ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
            }
        });
    }

    /**
     * Redraws the count from mAlbumDetail and hides the subscribe button.
     */
    private void changeSubscribedState() {
        mAlbumSubcribeCount.setText(String.format(mContext.getString(R.string.expl_subscribe_count), mAlbumDetail.subscription_count));
        mSubcribeBtn.setVisibility(GONE);
    }

    /**
     * Redraws the count and resets the button's selected state and text. The button's visibility
     * is not touched here, so it stays as set before.
     */
    private void changeUnSubscribedState() {
        mAlbumSubcribeCount.setText(String.format(mContext.getString(R.string.expl_subscribe_count), mAlbumDetail.subscription_count));
        mSubcribeBtn.setSelected(false);
        mSubcribeBtn.setText(mContext.getString(R.string.album_un_subcribed_state));
    }

    /**
     * Fills the tag row, title, author and review state. A tag click opens search with that tag as
     * keyword and, when the explanation has a channel, the channel id. A long press on the title
     * copies its rendered plain text, not the HTML. The listener returns false, so the long press
     * is not consumed.
     */
    private void initTitleDetail(final MicroBlogDetail detail) {
        if (!TextUtils.isEmpty(detail.expl_tags)) {
            mTagsWrapper.setVisibility(VISIBLE);
            mTagView.add(detail.expl_tags);
            if (detail.attachment != null && detail.attachment.expl != null) {
                final ExplanationShowAttach expl = detail.attachment.expl;
                mTagView.setEvent(new ExplTagView.Event() {
                    @Override
                    public void onItemClick(String txt) {
                        Intent intent = new Intent(mContext, SearchActivity.class);
                        intent.putExtra("type", "channel");
                        intent.putExtra("type", SearchActivity.TYPECHANNEL);
                        intent.putExtra("keyword", txt);
                        if (expl.channel_info != null) {
                            intent.putExtra("channel", expl.channel_info.id);
                        }
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // The title is rendered as HTML, so markup in the post body becomes styled text.
        mMicroblogTitle.setText(Html.fromHtml(detail.content));
        mMicroblogTitle.setOnLongClickListener(new OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("primsg_content", (((TextView)v).getText()).toString());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.show(mContext.getString(R.string.primsg_copyed_sysclipboard), Toast.LENGTH_SHORT);
                return false;
            }
        });
        mMicroblogTitle.setText(Html.fromHtml(detail.content));
        // The avatar URL is read from the "80x80" entry of the photo object; if that key is
        // missing, get returns null and getAsString throws.
        if (detail.user_info != null) {
            final UserInfo mUserInfo = detail.user_info;
            name = mUserInfo.getName();
            mName.setText(name);
            VIPUtil.showVIPIcon(mContext, mName, detail.user_info.vip);
            if (mUserInfo.getApprove() == 1) {
                mGender.setVisibility(VISIBLE);
            } else {
                mGender.setVisibility(GONE);
            }
            String thumbnail = mUserInfo.photo.get("80x80").getAsString();

            PicassoEx.with(mContext.getApplicationContext()).load(thumbnail).placeholder(R.drawable.pic_avatar_placeholder).error(R.drawable.pic_avatar_placeholder).into(mThumbnails);
            mThumbnails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(mContext, mUserInfo.getId());
                }
            });
        }
        // The last-update text is written only for posts whose is_show is not 1, matching setData,
        // which hides that view for shows.
        if (detail.is_show != 1 && detail.attachment != null && detail.attachment.expl != null) {
            mLastUpdateTime.setText("最后修改时间：" + detail.attachment.expl.update_time);
        }
        if (detail.attachment_type == 4 && detail.attachment != null && detail.attachment.expl != null) {
            final ExplanationShowAttach expl = detail.attachment.expl;
            mExplStateImage.setVisibility(GONE);
            mExplStateHidden.setVisibility(GONE);

            // check_status 0 shows the reviewing badge, 2 shows the failure badge, and 3 shows the
            // hidden label only when is_show is not 1. Every other case counts as passed. For
            // example, check_status 3 with is_show 1 falls through to the else branch and sets
            // mIsExplCheckPassed to true.
            if (expl.check_status == 0) {
                mExplStateImage.setVisibility(VISIBLE);
                mExplStateImage.setBackgroundResource(R.drawable.pic_explanationlist_reviewing);
                mIsExplCheckPassed = false;
            } else if (expl.check_status == 2) {
                mExplStateImage.setVisibility(VISIBLE);
                mExplStateImage.setBackgroundResource(R.drawable.pic_explanationlist_failure);
                mIsExplCheckPassed = false;
            } else if (expl.check_status == 3 && detail.is_show != 1) {
                mExplStateHidden.setVisibility(VISIBLE);
                mIsExplCheckPassed = false;
            } else {
                mExplStateImage.setVisibility(GONE);
                mExplStateHidden.setVisibility(GONE);
                mIsExplCheckPassed = true;
            }

            // The channel row needs a channel, an empty referer and check_status 1. Any other
            // combination hides it.
            if (expl.channel_info != null && TextUtils.isEmpty(referer) && expl.check_status == 1) {
                mChannelWrapper.setVisibility(View.VISIBLE);
                if (expl.channel_info.thumbnail != null) {
                    String thumnailUrl = expl.channel_info.thumbnail.get("57x57").toString();
                    if (!TextUtils.isEmpty(thumnailUrl)) {
                        PicassoEx.with(mContext).load(thumnailUrl).into(mChannelIcon);
                    }
                }
                mChannelName.setText(expl.channel_info.name);
                mChannelWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("forum_name_detail_program_7_0");
                        ChannelMicroblogListActivity_7_2.start(mContext, expl.channel_info.id, expl.channel_info.name);
                    }
                });
            } else {
                mChannelWrapper.setVisibility(View.GONE);
            }

        }
        // The publish time is shown only for posts whose is_show is not 1; its text is set from
        // intv either way.
        if (detail.is_show != 1) {
            mPublishTime.setVisibility(View.VISIBLE);
        } else {
            mPublishTime.setVisibility(GONE);
        }
        mPublishTime.setText(String.format(mContext.getString(R.string.microblog_last_update_time), detail.intv));
    }


    /**
     * The ad is cached in detail.ads, so a later call shows it without a network request. When it
     * is missing, the first item of the fetched list is stored in onNext, and the slot is shown or
     * hidden once the stream completes. A failed request leaves the slot as it was.
     */
    private void getAds() {
        if (detail.ads == null) {
            LearningPathApi_10_0_3.sectionInfoMiddle()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RxBaseData<BannerItemNew>>() {
                        @Override
                        public void onCompleted() {
                            if (detail.ads != null) {
                                adsWrapper.setVisibility(View.VISIBLE);
                                showAds(adsWrapper);
                            } else {
                                adsWrapper.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RxBaseData<BannerItemNew> adsRxData) {
                            // A non-null response is taken to have a non-null list; only an empty
                            // list is skipped.
                            if (adsRxData != null && adsRxData.list.size() > 0) {
                                detail.ads = adsRxData.list.get(0);
                            }
                        }

                    });
        } else {
            if(detail.ads != null){
                adsWrapper.setVisibility(View.VISIBLE);
                showAds(adsWrapper);
            } else {
                adsWrapper.setVisibility(GONE);
            }
        }

    }

    /**
     * Fits one ad image to the full screen width and keeps its aspect ratio. For example, a
     * 690x300 image on a 1080px wide screen gets height (int)(1080 * 300 / 690) = 469. Tapping the
     * image hands the target, serialized to JSON, to the dispatcher.
     */
    private void showAds(LinearLayout adImageWrapper) {
        adImageWrapper.removeAllViews();
        ImgsBean imgsBean = ImgUtil.getImgsBean(detail.ads.content_imgs);
        ImageView ads = new ImageView(mContext);
        int width = DisplayAdapter.getWidthPixels();
        int height = (int) (width * 1.0 * imgsBean.h / imgsBean.w);
        LinearLayout.LayoutParams adImageLayoutParams = new LinearLayout.LayoutParams(width, height);
        ads.setLayoutParams(adImageLayoutParams);
        PicassoEx.with(mContext).load(Uri.parse(imgsBean.file)).into(ads);
        ads.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("section_details_page_study_plan_ad_clicks_10_1_3");
                DispatcherActivityUtils.startActivityForData(mContext, Api.apiGson().toJson(detail.ads.target));
            }
        });
        adImageWrapper.addView(ads);
    }

    /**
     * Inflated with a null parent, so the layout params are set by hand with a 20dp bottom gap.
     * The text can be selected, and a tap is passed on to the host through onTextClick.
     */
    private void addTextView(ExplanationShowAttach.ContentInfo info) {
        TextView textType = (TextView) LayoutInflater.from(mContext).inflate(R.layout.explain_type_text, null);
        textType.setTextIsSelectable(true);
        textType.setText(info.value.content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        textType.setLayoutParams(layoutParams);
        textType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.onTextClick();
                }
            }
        });
        mExplainContentWrapper.addView(textType);
    }

    /**
     * The controller is added to the wrapper before its path, duration and the shared audio player
     * are set. time_length is in milliseconds and shown as mm:ss by formatLongToTimeStr.
     */
    private void addAudioView(ExplanationShowAttach.ContentInfo info) {
        final AudioController mAudioType = (AudioController) LayoutInflater.from(mContext).inflate(R.layout.explain_type_audio, null);
        mExplainContentWrapper.addView(mAudioType);
        mAudioType.setMediaPath(info.value.file);
        mAudioType.setWholeTimeText(formatLongToTimeStr((long) (info.value.time_length)));
        mAudioType.setAudioPlayer(audioPlayer);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        mAudioType.setLayoutParams(layoutParams);

        mAudioType.setVideoControlListener(new AudioController.VideoControlListener() {
            @Override
            public void onThumbClick(AudioController mAudioController) {
                NoisyAudioStreamReceiver.sendNoisyAudioStreamReceive();
                if (mLastAudio != null && mLastAudio != mAudioType) {
                    mLastAudio.stopPlay();
                    mAudioType.startPlay();
                }
                if (lastInnerSectionCard != null) {
                    stopVideo();
                }
                mLastAudio = mAudioType;
            }
        });
    }

    /**
     * Copies msg_id, title, intro and the "file" entry of the thumbnail into a new Program and
     * shows it in a ProgramCard. The thumbnail is left null when msg_info has none. A click only
     * logs an event here; the paid callback does nothing.
     */
    private void addProgramView(final ExplanationShowAttach.ContentInfo info) {
        MyWorkProgramControllerView programWrapper = (MyWorkProgramControllerView) ((ActionBarBaseActivity) mContext).getLayoutInflater().inflate(R.layout.my_work_program_item, null);
        ProgramCard mProgramCard = (ProgramCard) programWrapper.findViewById(R.id.program_card);
        Program program = new Program();
        program.msg_id = info.value.msg_id;
        program.intro = info.value.msg_info.intro;
        program.title = info.value.msg_info.title;
        if (info.value.msg_info.thumbnail != null) {
            Program.Image thumbnail = new Program.Image();
            thumbnail.file = info.value.msg_info.thumbnail.get("file").getAsString();
            program.thumbnail = thumbnail;
        }
        mProgramCard.setData(program, false);
        mProgramCard.setEventListener(new ProgramCard.EventListener() {
            @Override
            public void onClickCallBack() {
                AppEvent.onEvent("program_detail_program_7_0");
            }

            @Override
            public void OnNeedPaid() {

            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        programWrapper.setLayoutParams(layoutParams);
        mExplainContentWrapper.addView(programWrapper);
    }

    /**
     * The card is added for every picture block, but only pictures with a non-empty origin file
     * join the pager list and get a click handler. The tag is the picture's index in photos at the
     * moment it is added, so the first pageable picture opens the pager at 0. A file ending in
     * ".GIF" also counts as a GIF because the name is lowercased first.
     */
    private void addPicView(final int position, ExplanationShowAttach.ContentInfo info) {
        final GifCard mGif = new GifCard(mContext);
        mGif.setData(info);
        mExplainContentWrapper.addView(mGif);
        final ExplanationShowAttach.ImageDetail detail = info.value.origin;
        if (detail != null && !TextUtils.isEmpty(detail.file)) {
            if (detail.file.toLowerCase().endsWith(".gif")) {
                mGIFViewList.add(mGif);
            }
            photos.add(detail.file);
            mGif.setTag(photos.size() - 1);
            mGif.setPhotoPageListener(new GifCard.PhotoPageListener() {
                @Override
                public void showPhotoPage() {
                    Intent intent = new Intent(mContext, MPhotoPagerActivity.class);
                    intent.putExtra("current_item", (int) mGif.getTag());
                    intent.putExtra("photos", photos);
                    intent.putExtra("report_type", 2);
                    // The qualified this is needed because the local detail here is the picture's
                    // ImageDetail, which shadows the card's detail field.
                    intent.putExtra("msgid", ExplainDetailCard.this.detail.msg_id);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Each section card shares the card's player. When has_card is 0, its go-to-play button is
     * hidden and that path opens the no-card screen.
     */
    private void addSectionView(final Section section) {
        final InnerSectionCard sectionInfo = new InnerSectionCard(mContext, section, player);
        if (section.has_card == 0) {
            sectionInfo.mGotoPlay.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        sectionInfo.setLayoutParams(layoutParams);
        mExplainContentWrapper.addView(sectionInfo);
        sectionInfo.setOnInnerSectionActionListener(new InnerSectionCard.OnInnerSectionAction() {
            @Override
            public void OnPlayClicked(View v) {
                stopVideo();
                lastInnerSectionCard = sectionInfo;
                HashMap data = CollectorApi.getTagMap(false, "" + section.id);
                lastInnerSectionCard.setTag(data);
                mLastClickedVideoBtn = null;
                if (mLastAudio != null) {
                    mLastAudio.stopPlay();
                }
            }
        });
        sectionInfo.setOnActioinEventListener(new InnerSectionCard.OnInnerCardActionEvent() {
            @Override
            public void OnGotoPlayButtonClicked(View v) {
                AppEvent.onEvent("play_detail_program_7_0");

                // A section with several roles opens the role panel and sets the flag that
                // onKeyDown checks. Otherwise has_card 1 opens LearningActivity with the
                // explanation's message id, and any other value opens NoCardLearningActivity.
                if(section.has_multi_role == 1){
                    mSelectRolesPopupWin = new RoleSelectPanel(mContext, section.id, section.role_list, new RoleSelectPanel.OnSelectListener() {
                        @Override
                        public void onSelected() {

                        }
                    });
                    mSelectRolesPopupWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    mSelectRolesPopupWin.update();
                    isRoleSelectPanelPoped = true;
                }else {
                    if (section.has_card == 1) {
                        Intent intent = new Intent(mContext, LearningActivity.class);
                        intent.putExtra("section_id", section.id);
                        intent.putExtra("key_expl_msg_id", mMsgId);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NoCardLearningActivity.class);
                        intent.putExtra("section_id", section.id);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void OnBlackClicked(View v) {
                if(HomeActivity.isClickRemmend){
                    AppEvent.onEvent("homepage_recommendation_article_clicks_article_details_sction_clicks_10_1_3");
                }
                SectionDetailActivity.start(mContext, section.id);
            }

            @Override
            public void OnShare() {
            }

            @Override
            public void click() {
            }

        });
        sectionInfo.setDownLoadEvent(new InnerSectionCard.DownLoadEvent() {
            @Override
            public void collecData(String sectionId) {
                // The timestamp is in seconds: currentTimeMillis divided by 1000.
                String userId = CollectorApi.makeData("user_cache", mUserId + "", (System.currentTimeMillis() / 1000) + "", "section", sectionId, "");
                mCollectionDatas.add(userId);
            }
        });
    }

    /**
     * Builds a dub block with the author, time, a mask image and a play button. The play button's
     * tag starts as the dub's msg_id; play replaces it with a collector map.
     */
    private void addDubbingView(final MicroBlogDetail innerDetail) {

        final MyWorkDubshowControllerView dubshowWrapper = (MyWorkDubshowControllerView) ((ActionBarBaseActivity) mContext).getLayoutInflater().inflate(R.layout.my_work_dubshow_item, null);
        CircleImageView photo = (CircleImageView) dubshowWrapper.findViewById(R.id.audio_card_user_photo);
        TextView username = (TextView) dubshowWrapper.findViewById(R.id.audio_card_username);
        TextView time = (TextView) dubshowWrapper.findViewById(R.id.audio_card_time);
        TextView show_details = (TextView) dubshowWrapper.findViewById(R.id.show_details);
        final RelativeLayout componentWrapper = (RelativeLayout) dubshowWrapper.findViewById(R.id.mp_component_wrapper);
        final ImageView mImageMask = (ImageView) dubshowWrapper.findViewById(R.id.item_mfs_video_mask);
        final RelativeLayout mVideoComp = (RelativeLayout) dubshowWrapper.findViewById(R.id.mfs_mp_component);
        final ImageButton mVideoBtn = (ImageButton) dubshowWrapper.findViewById(R.id.item_video_play_btn);
        if (innerDetail.user_info != null) {
            String thumbnail = GsonHelper.getAsString(innerDetail.user_info.photo, "130x130");
            PicassoEx.with(mContext).load(thumbnail).into(photo);
            username.setText(innerDetail.user_info.getName());
        }
        time.setText(innerDetail.intv);
        if (innerDetail.section_info != null) {
            PicassoEx.with(mContext).load(innerDetail.section_info.getThumbnail_690x370()).into(mImageMask);
        }
        show_details.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DubbingShowActivity.start(mContext, innerDetail.msg_id);
            }
        });
        // The block is the screen width minus 20dp per side, with a 16:9 video area plus 60dp. For
        // example, on a 1080px screen where dip2px gives 60px for 20dp and 180px for 60dp, width
        // is 960 and height is 540 + 180 = 720. The video container and mask share one
        // LayoutParams of that full size.
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 20) * 2;
        int height = (int) (width * 9f / 16f) + DisplayAdapter.dip2px(mContext, 60);
        LogUtil.dWhenDebug("size", "addDubbingView:" + "width " + width + ",height:" + height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        dubshowWrapper.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        mVideoComp.setLayoutParams(relativeLayoutParams);
        mImageMask.setLayoutParams(relativeLayoutParams);
        mVideoBtn.setTag(innerDetail.msg_id);
        mVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On mobile data with the first-open flag set, a confirmation dialog appears.
                // Continue clears the flag and plays, and cancel does nothing. On any other
                // network the video plays at once.
                if (NetworkUtil.isConectMobile(mContext) && Personalization.get().isFirstOpen()) {
                    ExplianDialog.getInstance(mContext,true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?","").setTitleGP(3,40,0,40,0).setLeftAndRightName("取消","继续").setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doRight() {
                            Personalization.get().setFirstOpened();
                            play(mVideoComp, innerDetail, mImageMask, mVideoBtn,componentWrapper, dubshowWrapper);
                        }

                        @Override
                        public void doLeft() {

                        }

                    });
                } else {
                    play(mVideoComp, innerDetail, mImageMask, mVideoBtn, componentWrapper, dubshowWrapper);
                }
            }
        });
        mExplainContentWrapper.addView(dubshowWrapper);
    }

    /**
     * Stops audio and any current video, then clears the section card so the dub button is the
     * tracked item. playOn needs the dub's video object to have a "file" entry. The mask and
     * button are hidden while the video plays and remembered for stopVideo to restore.
     */
    private void play(RelativeLayout mVideoComp, MicroBlogDetail innerDetail, ImageView mImageMask, ImageButton mVideoBtn, RelativeLayout componentWrapper, MyWorkDubshowControllerView dubshowWrapper) {
        if (mLastAudio != null) {
            mLastAudio.stopPlay();
        }
        stopVideo();
        lastInnerSectionCard = null;
        player.playOn(mVideoComp, innerDetail.video.get("file").getAsString(), null, innerDetail.msg_id, null, 0, -1, "fav_dubshow");
        gImageMask = mImageMask;
        gVideoBtn = mVideoBtn;
        mImageMask.setVisibility(View.GONE);
        mVideoBtn.setVisibility(View.GONE);
        mLastClickedVideoBtn = mVideoBtn;
        mLastVideoComp = mVideoComp;
        lastComponentWrapper = componentWrapper;
        lastParentWrapper = dubshowWrapper;
        // The map is built from the dub's msg_id and replaces the button's tag;
        // afterwards it holds the map that stopVideo and repeatSwitc look for.
        HashMap data = CollectorApi.getTagMap(false, "" + innerDetail.msg_id);
        mVideoBtn.setTag(data);
    }

    /**
     * Turns milliseconds into zero-padded minutes and seconds, with minutes not capped at 59. For
     * example, 125000 gives 125 s, which is "02:05", and 3725000 gives "62:05". The value goes
     * through intValue before dividing.
     */
    private String formatLongToTimeStr(Long l) {
        int minute = 0;
        int second = 0;
        second = l.intValue() / 1000;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        String strtime = ((minute < 10) ? "0" + minute : minute) + ":" + ((second < 10) ? "0" + second : second);
        return strtime;
    }

    /**
     * Builds at most one record for the item the player is on. A dub match gives "dub" and a
     * section match gives "section", and when both match the section record replaces the dub one.
     * A looping item gives "single_loop" with no progress. The player's video is then paused, its
     * position saved and released, the mask and button shown again, the player view removed from
     * its last container, and the section card stopped.
     */
    public void stopVideo() {

        if (player != null) {
            String data = "";
            String action = "video_progress";
            if (mLastClickedVideoBtn != null) {
                HashMap map = (HashMap) mLastClickedVideoBtn.getTag();
                if (map != null && map.get("id") != null) {
                    String id = map.get("id").toString();
                    if (!TextUtils.isEmpty(id)) {
                        // A record is made only when the tag's id equals the player's current
                        // section id as text, so a stale button from an earlier item adds nothing.
                        if (id.equals(player.getSectionId() + "")) {
                            // "loop" follows the repeat switch through repeatSwitc, so a looping
                            // item is recorded as single_loop without a progress value.
                            if ((boolean) map.get("loop")) {
                                action = "single_loop";
                                data = CollectorApi.makeData(action, mUserId + "", (System.currentTimeMillis() / 1000) + "", "dub", player.getSectionId() + "", "");
                            } else {
                                action = "video_progress";
                                data = CollectorApi.makeData(action, mUserId + "", (System.currentTimeMillis() / 1000) + "", "dub", player.getSectionId() + "", player.getPlayProgress() + "");
                            }
                        }
                    }
                }
            }
            if(lastInnerSectionCard != null){
                HashMap map = (HashMap) lastInnerSectionCard.getTag();
                if (map != null && map.get("id") != null) {
                    String id = map.get("id").toString();
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(player.getSectionId() + "")) {
                            if ((boolean) map.get("loop")) {
                                action = "single_loop";
                                data = CollectorApi.makeData(action, mUserId + "", (System.currentTimeMillis() / 1000) + "", "section", player.getSectionId() + "", "");
                            } else {
                                data = CollectorApi.makeData(action, mUserId + "", (System.currentTimeMillis() / 1000) + "", "section", player.getSectionId() + "", player.getPlayProgress() + "");
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(data)) {
                mCollectionDatas.add(data);
            }
        }

        // Pause, read position, then release: the position has to be read before releaseVideo.
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().pauseVideo();
            mStopPos = player.getMfsDetailMediaController().getCurrentVideoPosition();
            player.getMfsDetailMediaController().releaseVideo();
            if (gImageMask != null && gVideoBtn != null) {
                gImageMask.setVisibility(VISIBLE);
                gVideoBtn.setVisibility(VISIBLE);
            }
        }

        if (mLastVideoComp != null && player != null) {
            mLastVideoComp.removeView(player.getViewRoot());
        }
        if (lastInnerSectionCard != null) {
            lastInnerSectionCard.stopVideo();
        }
    }

    /**
     * The clip area is the screen width minus 30dp at 16:9 in integer pixels, and the block adds
     * 40dp below it for the title. For example, a width of 990 gives height 990 * 9 / 16 = 556.
     * The thumbnail loads only when the "690x368" entry exists.
     */
    private void addMovieClipView(final MovieClip movieClip) {
        FilmVideoControllerView filmVideoControllerView = (FilmVideoControllerView) ((ActionBarBaseActivity) mContext).getLayoutInflater().inflate(R.layout.explain_video_item, null);
        final ImageButton mVideoBtn = (ImageButton) filmVideoControllerView.findViewById(R.id.item_video_play_btn);
        final ImageView mImageMask = (ImageView) filmVideoControllerView.findViewById(R.id.item_mfs_video_mask);
        final RelativeLayout mVideoComp = (RelativeLayout) filmVideoControllerView.findViewById(R.id.mfs_mp_component);
        TextView filmName = (TextView) filmVideoControllerView.findViewById(R.id.film_name);
        TextView filmFrom = (TextView) filmVideoControllerView.findViewById(R.id.film_from);
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
        int height = width * 9 / 16;
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(width, DisplayAdapter.dip2px(mContext, 40) + height);

        videoParams.setMargins(0, 0, 0, DisplayAdapter.dip2px(mContext, 20));
        filmVideoControllerView.setLayoutParams(videoParams);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        mVideoComp.setLayoutParams(relativeLayoutParams);
        mImageMask.setLayoutParams(relativeLayoutParams);
        mExplainContentWrapper.addView(filmVideoControllerView);
        if (movieClip != null) {
            if (movieClip.thumbnail.has("690x368")) {
                PicassoEx.with(mContext).load(movieClip.thumbnail.get("690x368").getAsString()).placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9)
                        .into(mImageMask);
            }
            mVideoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same handover as play for dubs: stop the current video, clear the tracked
                    // section card, then play the subtitled mp4 with the clip id and hide this
                    // block's mask and button.
                    stopVideo();
                    lastInnerSectionCard = null;
                    player.playOn(mVideoComp, movieClip.video_subtitle_mp4.file, movieClip.movie_clip_id, null, (ActionBarBaseActivity) mContext);
                    gImageMask = mImageMask;
                    gVideoBtn = mVideoBtn;
                    mImageMask.setVisibility(View.GONE);
                    mVideoBtn.setVisibility(View.GONE);

                    mLastClickedVideoBtn = mVideoBtn;
                    mLastVideoComp = mVideoComp;
                }
            });
            filmName.setText(movieClip.movie_name);
        }

    }

    /**
     * Picks a label for the placeholder from the block type. Movie clips and types that match no
     * branch leave typeName null, so the view keeps its own text.
     */
    private void addNoDataView(String type) {
        String typeName = null;
        if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(type)) {
            typeName = mContext.getString(R.string.expl_section_type);
        } else if (ExplanationShowAttach.ContentInfo.MOVECLIPTYPE.equals(type)) {
            // movie clips show the view without a type name
        } else if (ExplanationShowAttach.ContentInfo.DUBSHOW.equals(type)) {
            typeName = mContext.getString(R.string.expl_dub_type);

        } else if (ExplanationShowAttach.ContentInfo.EXPLSHOW.equals(type)) {
            typeName = mContext.getString(R.string.expl_expl_type);

        } else if (ExplanationShowAttach.ContentInfo.COURSESHOW.equals(type)) {
            typeName = "课程";
        }
        ProgramNoDataView noDataView = new ProgramNoDataView(mContext);
        if (!TextUtils.isEmpty(typeName)) {
            noDataView.setTypeName(typeName);
        }
        mExplainContentWrapper.addView(noDataView);
    }

    @Override
    public void switchFullScreen(boolean isEnter) {
        // Only entering full screen is recorded. When both a dub button and a section card are
        // tracked, the section record wins, and the whole pending list is sent.
        if (isEnter) {
            if (player != null) {
                String data = "";
                if (mLastClickedVideoBtn != null) {
                    data = CollectorApi.makeData("full_screen", mUserId + "", (System.currentTimeMillis() / 1000) + "", "dub", player.getSectionId() + "", "");
                }
                if (lastInnerSectionCard != null) {
                    data = CollectorApi.makeData("full_screen", mUserId + "", (System.currentTimeMillis() / 1000) + "", "section", player.getSectionId() + "", "");
                }
                if (!TextUtils.isEmpty(data)) {
                    mCollectionDatas.add(data);
                    CollectorApi.sendData(mCollectionDatas);
                }
            }
        }
    }

    /**
     * A finished video goes through stopVideo, so it is recorded and its mask and play button come
     * back.
     */
    @Override
    public void playComplete() {
        stopVideo();
    }

    /**
     * Restarts by clicking the tracked play button again. For dubs this re-runs the same click
     * handler, including the mobile-network confirmation.
     */
    @Override
    public void loop() {
        if (mLastClickedVideoBtn != null) {
            mLastClickedVideoBtn.performClick();
        }
        if (lastInnerSectionCard != null) {
            lastInnerSectionCard.getPlayButton().performClick();
        }
    }

    /**
     * Marks whether the current item is looping, only when its tag id matches the player's
     * section id.
     */
    @Override
    public void repeatSwitc(boolean isLoop) {
        if (lastInnerSectionCard != null && player != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) lastInnerSectionCard.getTag();
            if (map != null && map.get("id") != null) {
                String id = map.get("id").toString();
                if (!TextUtils.isEmpty(id)) {
                    if (id.equals(player.getSectionId() + "")) {
                        // The flag is written into the map that the tag holds, which is the map
                        // stopVideo reads its "loop" value from.
                        map.put("loop", isLoop);
                        lastInnerSectionCard.setTag(map);
                    }
                }
            }
        }
        if (mLastClickedVideoBtn != null && player != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) mLastClickedVideoBtn.getTag();
            if (map != null && map.get("id") != null) {
                String id = map.get("id").toString();
                if (!TextUtils.isEmpty(id)) {
                    if (id.equals(player.getSectionId() + "")) {
                        map.put("loop", isLoop);
                        mLastClickedVideoBtn.setTag(map);
                    }

                }
            }
        }
    }

    /**
     * After returning from another screen, re-fetches the tracked section and updates its relation
     * status and favourite button. If the id is not a valid number, the parse throws and the catch
     * skips the update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lastInnerSectionCard != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) lastInnerSectionCard.getTag();
            if (map == null)
                return;
            String id = map.get("id").toString();
            if (!TextUtils.isEmpty(id)) {
                try{
                    CourseApi.getSectionDetail(Long.valueOf(Long.parseLong(id))).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Section>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable arg0) {

                                }

                                @Override
                                public void onNext(Section s) {
                                    if (s != null) {
                                        lastInnerSectionCard.getSection().rel_status = s.rel_status;
                                        // is_fav 1 selects the filled favourite background; any
                                        // other value selects the plain one.
                                        if(s.rel_status.is_fav == 1){
                                            lastInnerSectionCard.mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                        } else {
                                            lastInnerSectionCard.mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                        }
                                    }
                                }
                            });
                }catch (Exception e){

                }

            }
        }
    }

    /**
     * Returns true when back was used to close the role panel, so the host should not handle it
     * further; returns false otherwise.
     */
    public boolean onKeyDown() {
        if (isRoleSelectPanelPoped){
            mSelectRolesPopupWin.dismiss();
            isRoleSelectPanelPoped = false;
            return true;
        }
        return false;
    }

    /**
     * A GIF plays only while it lies entirely within the screen's height. For example, a top of
     * 100 and height 400 on a 1920px screen gives a bottom of 500, so it plays; a top of -10 stops
     * it. The comparisons are strict, so a top of exactly 0 counts as off screen.
     */
    public void gifScroll() {
        if (mExplainContentWrapper != null && mExplainContentWrapper.isShown()) {
            for (int i = 0; i < mGIFViewList.size(); i++) {
                int[] position = new int[2];
                GifCard view = mGIFViewList.get(i);
                view.getLocationOnScreen(position);
                int position1 = position[1];
                int position2 = position1 + view.getHeight();
                if (position1 > 0 && position2 < DisplayAdapter.getHeightPixels()) {
                    if (!view.isPlay) {
                        view.startGif();
                    }
                } else {
                    if(view.isPlay){
                        view.stopGif();
                    }
                }
            }
        }

    }

    /**
     * A null lesson hides the lesson card; otherwise the card is shown with that lesson.
     */
    public void refreshLesson(StudyLesson lesson) {
        if (lesson != null){
            mLessonCard.setVisibility(VISIBLE);
            mLessonCard.setData(lesson);
        } else {
            mLessonCard.setVisibility(GONE);
        }
    }

    @Override
    public void favIcon(boolean b) {

    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mePlayer) {

    }
}
