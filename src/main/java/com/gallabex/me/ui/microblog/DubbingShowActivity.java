/*
 * Shows one dubbing post, fetched by the message id in the launching intent, and plays its video
 * on a SurfaceView. The inner MEMfsDetailMediaController owns the player. Playback needs two
 * asynchronous events: the surface becoming ready and the detail loading. The flags
 * SURFACE_IS_READY, DATA_IS_LOAD and DATA_IS_BIND let whichever event comes second start the
 * binding. When the detail arrives, MicroBlogDetailSubscriber builds the tab pager, the views and
 * the listeners. The bottom bar swaps between the record button and a MessageInputer, and text and
 * voice comments go to the description page fragment. Play time is added up in allMillis and
 * reported on destroy; collector events are buffered and sent on pause.
 */
package com.gallabex.me.ui.microblog;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.statistics.StatVideo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.live.AVOptions;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.share.ReplyFragment;
import com.gallabex.me.ui.sns.FriendInviteActivity;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.CustomLoadingLayout;
import com.gallabex.me.widget.MenuPopWindowUp;
import com.gallabex.me.widget.MessageInputer;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.widget.ViewUtil;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Serves as the click target for the tab headers, receives the MessageInputer callbacks (send,
 * voice, emoji, mic and countdown panels) and the emoji grid clicks, and passes emoji input into
 * the inputer's edit text.
 */
public class DubbingShowActivity extends ActionBarBaseActivity implements View.OnClickListener, MessageInputer.EventListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconGridFragment.OnEmojiconBackspaceClickedListener{
    /**
     * Intent extra read as a long in initData; only the value 1 pre-checks the approve checkbox,
     * and a missing extra counts as 0.
     */
    public static final String MICRO_TC_CHECKED = "tc_checked";
    /**
     * Intent extra holding the post id; start() sets it, and initData treats a missing value (-1)
     * as nothing to load.
     */
    public static final String MICRO_BLOG_MSG_ID = "msg_id";
    /**
     * Intent action that turns off autoplay even on wifi, so the screen opens with the play button
     * showing instead of starting the video.
     */
    public static final String CREATE_ACTION_COMMENT = "CREATE_ACTION_COMMENT";
    /**
     * Page indexes for the three-page layout built when dub status is 0, 1 or 2; cooperation is
     * first and the detail/comment page sits in the middle.
     */
    public final int PAGER_POSITION_DETAIL_COMMENT = 1;
    public final int PAGER_POSITION_COOPERATION = 0;
    public final int PAGER_POSITION_SECTION_HOT = 2;

    @BindView(R.id.cooperation_cursor)
    ImageView mCooperationCursor;

    @BindView(R.id.detail_comment_cursor)
    ImageView mDetailCommentCursor;
    @BindView(R.id.recommend_show)
    LinearLayout recommendShow;
    @BindView(R.id.section_hot_cursor)
    ImageView mSectionHotCursor;

    @BindView(R.id.cooperation_text)
    TextView mCooperationText;

    @BindView(R.id.detail_comment_text)
    TextView mDetailCommentText;

    @BindView(R.id.section_hot_text)
    TextView mSectionHotText;

    @BindView(R.id.mfs_detail_section_name)
    TextView mMfsSectionName;

    @BindView(R.id.vPager)
    ViewPager mVPager;

    /**
     * Page classes in pager order, filled through FragmentViewPagerAdapter.addItem; its size is
     * the pager's page count.
     */
    private List<PagerInfo> fragmentList;

    /**
     * Null until the detail loads and initViewPager runs, which is why the key and comment
     * handlers check it before looking up a page.
     */
    FragmentViewPagerAdapter myViewPagerAdapter;

    TextView obligeeText;

    @BindView(R.id.favorite_dubbing_show)
    ImageView mFavDubbingShow;

    @BindView(R.id.favorite_section_wrapper)
    LinearLayout mFavSectionWrapper;

    @BindView(R.id.tv_exit)
    TextView mExit;

    @BindView(R.id.cooperation_click_wrapper)
    RelativeLayout mCooperationClickWrapper;

    @BindView(R.id.detail_comment_click_wrapper)
    RelativeLayout mDetailCommentClickWrapper;

    @BindView(R.id.section_hot_click_wrapper)
    RelativeLayout mSectionHotClickWrapper;

    @BindView(R.id.cooperation_content_wrapper)
    RelativeLayout mCooperationContentWrapper;

    @BindView(R.id.detail_comment_content_wrapper)
    RelativeLayout mDetailCommentContentWrapper;

    @BindView(R.id.section_hot_content_wrapper)
    RelativeLayout mSectionHotContentWrapper;

    @BindView(R.id.rl_float_title_bar)
    RelativeLayout mFloatTitleBar;

    @BindView(R.id.ll_float_return)
    LinearLayout mFloatReturn;

    @BindView(R.id.mfs_video_surface)
    SurfaceView mMfsVideoSurface;

    @BindView(R.id.mfs_video_mask)
    ImageView mMfsVideoMask;

    @BindView(R.id.mfs_detail_share)
    LinearLayout mMfsDetailShare;

    @BindView(R.id.mfs_detail_share_img)
    ImageView mMfsDetailShareImg;

    @BindView(R.id.to_record_this)
    Button mToRecordThis;

    @BindView(R.id.activity_main_root)
    FrameLayout mActivityMainRoot;

    @BindView(R.id.comment_bar_wrapper)
    ViewSwitcher mCommentBarWrapper;

    @BindView(R.id.comment_bar_part1)
    FrameLayout mCommentBarPart1;

    /**
     * Created in initListener, so displayToolBar, displayMessageInputBar and the send callbacks
     * can only run after the detail has loaded and the listeners are installed.
     */
    public MessageInputer mMsgInputer;

    @BindView(R.id.comment_bar_part2)
    FrameLayout mCommentBarPart2;

    @BindView(R.id.send_comment)
    LinearLayout mSendComment;

    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;

    @BindView(R.id.dubbing_show_mask)
    RelativeLayout dubbingDarkHolderBg;

    @BindView(R.id.mic)
    AudioRecordMicView mMic;

    @BindView(R.id.teacher_flag)
    CheckBox mCheckBox4Approve;

    @BindView(R.id.section_count_down)
    TextView mCountDown;

    @BindView(R.id.dubbing_video_surface_wrapper_mfs_detail)
    CustomLoadingLayout mMfsVideoSurfaceWrapper;

    @BindView(R.id.rl_invite_comment)
    LinearLayout mInviteComment;

    @BindView(R.id.dub_message_toolbar)
    LinearLayout mMfs;

    @BindView(R.id.teacher_flag_wrapper)
    LinearLayout mTeacherFlagWrapper;

    @BindView(R.id.activity_fav_vedio_bottom)
    LinearLayout mBottomPlaceHolder;

    private LinearLayout llPageBg;

    LinearLayout mAdsWrapper;

    /**
     * Format string loaded once in onCreate; onSetCountDownNum fills it with the remaining number
     * and renders it as HTML.
     */
    String count_down;

    @BindView(R.id.item_video_play_btn)
    ImageButton mItemVideoPlayBtn;

    @BindView(R.id.cop_video_cotroller)
    VideoControllerView mVideoControllerView;

    /**
     * Non-null only during a playback session; bindMediaController creates a fresh instance each
     * time, and onPause and onDestroy release it and set it back to null.
     */
    MEMfsDetailMediaController meMfsDetailMediaController;

    /**
     * Maps a boxed Integer page position to the fragment the adapter currently has instantiated,
     * so getItem can hand back the live, attached page instead of a new instance; destroyItem
     * removes entries.
     */
    private HashMap<Object,Fragment> fragmentWeakContainer = new HashMap<>();


    /**
     * Height in pixels of the video area: width * 9 / 16 in portrait, the full screen height in
     * landscape. For example, a 720 px wide portrait screen gives 405.
     */
    private int MEDIA_SHOW_HEIGHT=0;
    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed; the detail subscribers bind the media
     * controller right away only while it is true.
     */
    private boolean SURFACE_IS_READY = false;
    /**
     * Becomes true once bindMediaController finds a valid surface, so surfaceChanged does not bind
     * twice; onResume clears it before rebinding.
     */
    private boolean DATA_IS_BIND = false;
    /**
     * Set when a detail of attachment type 3 has loaded; surfaceChanged binds only after this,
     * which covers a surface that becomes ready after the data.
     */
    private boolean DATA_IS_LOAD = false;
    /**
     * The share, reply and invite panels are created once and toggled in and out over
     * activity_main_root; their is_show flags drive the back handling.
     */
    NewShareFragment shareFragment = new NewShareFragment();
    ReplyFragment replyFragment =  new ReplyFragment();
    InviteCommentFragment inviteCommentFragment = new InviteCommentFragment();
    /**
     * Fraction 0..1 of position over duration from onPositionUpdate; onPause sends it in the
     * video_progress event.
     */
    private double progress;
    /**
     * User info delivered to onCreate's subscription; getApprove() == 1 turns on the recommend
     * button and the teacher flag row. It stays null if that lookup emits nothing.
     */
    private UserInfo mApproveUserInfo;
    /**
     * Playback position in milliseconds, saved when onPause releases the player and in the
     * instance state; onPrepared seeks back to it after the next load.
     */
    private long v_stop_pos = 0;

    /**
     * Static, so it is shared by every instance of this screen; it stays true while a favourite
     * add or remove request is running and blocks a second click until onCompleted or onError.
     */
    public static boolean favourite_locker;
    public static boolean repeat_locker;

    /**
     * Assigned in doOnNext of both detail subscribers; most handlers dereference attachment.dub
     * without null checks, so they must only be reachable after a load.
     */
    MicroBlogDetail microBlogDetail;
    private boolean isRoleSelectPanelPoped = false;

    /**
     * True while the comment input bar is shown; the back key collapses it before doing anything
     * else.
     */
    private boolean mIsDisplayCommentInputbar = false;

    UserAuthInfo currentUserInfo;
    MenuPopWindowUp menuPopWindowUp;
    private boolean is_back_mfs_detail = false;
    RoleSelectPanel mSelectRolesPopupWin;
    /**
     * Post id from the intent, reused for retries and for collector events.
     */
    private long msg_id;
    /**
     * Collects the buffer-complete, play and complete timestamps and the video url during
     * playback; onStop sends it.
     */
    private StatVideo mVideoStatistics = new StatVideo();
    /**
     * Runs the delayed detail re-fetch posted by maybeSetSurfaceAndLoadMedia; onDestroy removes
     * pending callbacks so a retry cannot touch a finished screen.
     */
    Handler mHandler = new Handler();
    private Handler handler;
    /**
     * Both subscribers are kept so onDestroy can unsubscribe any request that is still running.
     */
    MicroBlogDetailSubscriber microBlogDetailSubscriber;
    MicroBlogDetailAgainSubscriber microBlogDetailAgainSubscriber;
    private long tc_checked;
    /**
     * Retry counter for a detail whose video file is still empty: the first retry runs at once and
     * later ones after 5000 ms. Counts 0 through 5 each post a fetch, so there are six at most; at
     * 6 maybeSetSurfaceAndLoadMedia returns without posting.
     */
    private int loadCount = 0;
    final int MAXLOADCOUNT = 5;
    int delayMillis = 5000;
    /**
     * Binds the views, sizes the video area, registers the surface callback, then subscribes to
     * the user info, whose completion or error starts the detail load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.dWhenDebug("onCreate","onCreate");
        setContentView(R.layout.dubbing_show_activity);
        ButterKnife.bind(this);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // actionStr stays "" when the intent has no action, so the later equals checks against
        // CREATE_ACTION_COMMENT never see null.
        if(getIntent().getAction() != null){
        actionStr = getIntent().getAction();
        }
        // Cached for the collector events built on full-screen switch and on pause.
        mUserId=Personalization.get().getUserAuthInfo().getId();
        // Runs before the surface callback is added, so the surface gets its 16:9 portrait size
        // before the first surfaceChanged.
        initVideoPart();
        mMfsVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.dWhenDebug("surfaceCreated", "surfaceCreated");
            }


            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.dWhenDebug("surfaceChanged", "surfaceChanged");

                // Readiness is marked in surfaceChanged rather than surfaceCreated. If the detail
                // is already loaded but not yet bound, playback is started from here.
                SURFACE_IS_READY = true;
                if (! DATA_IS_BIND) {
                    if (DATA_IS_LOAD) {
                        // Wifi without the comment action binds and autoplays; any other case
                        // shows the play button and installs its click handler so the user starts
                        // playback.
                        if( NetworkUtil.isWifiConnecting() &&  !actionStr.equals(CREATE_ACTION_COMMENT) ){
                            bindMediaController();
                        }else{
                            mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            initPlay();
                        }
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared so a detail that completes while there is no surface does not bind to
                // it; the next surfaceChanged takes over.
                SURFACE_IS_READY = false;

                LogUtil.dWhenDebug("surfaceDestroyed", "surfaceDestroyed");
            }

        });
        // onNext keeps the user info for the teacher-only features. The detail load starts on
        // completion or error when the network is available.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {


                // Without a connection only a toast is shown and no detail request is made.
                if(!NetworkUtil.isNetConnecting()){
                    ToastUtils.show(getString(R.string.network_unreachable),Toast.LENGTH_SHORT);
                }else{
                    initData();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed user info lookup still goes on to load the detail; mApproveUserInfo
                // then stays null and the teacher features stay hidden.
                onCompleted();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mApproveUserInfo = userInfo;
            }
        });

        // Puts the emoji grid into its container; initListener replaces it again later with
        // commitAllowingStateLoss.
        EmojiconsFragment fragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, fragment, "emojicon").commit();

        count_down = getResources().getString(R.string.count_down);

        // In landscape the floating back button returns to portrait and unchecks the full-screen
        // switch instead of closing the screen.
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last playback position so a recreated activity can seek back to it.
        if(outState != null)
            outState.putLong("savePosition", v_stop_pos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the position that onPrepared will seek to once the next player is ready.
        if(savedInstanceState != null)
            v_stop_pos = (int) savedInstanceState.getLong("savePosition");
    }

    @Override
    protected void onStart() {
        LogUtil.dWhenDebug("onStart", "onStart");
        super.onStart();

    }

    @Override
    protected void onStop() {
        LogUtil.dWhenDebug("onStop", "onStop");
        super.onStop();
        // Sends the playback record on every stop with item id 2 and zero buffer times; the result
        // and any error are ignored.
        mVideoStatistics.setUser_id(Personalization.get().getAuthInfo().getId());
        mVideoStatistics.setBuffer_times(0);

        mVideoStatistics.setItem_id(2);
        CommonApi.sendVideoPlayRecord(mVideoStatistics).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean check) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtil.dWhenDebug("onStop", "onStop");
        // Releases the player if onPause has not already done so, which also closes any open play
        // span before allMillis is read.
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }

        // Reports the accumulated play time in milliseconds only when some playback was counted.
        if (allMillis>0){
            SystemApi.addLearnTime(allMillis, "");
        }
        // Unsubscribing keeps late detail responses from running view setup on a destroyed screen.
        if(microBlogDetailSubscriber != null){
            microBlogDetailSubscriber.unsubscribe();
        }
        if(microBlogDetailAgainSubscriber != null){
            microBlogDetailAgainSubscriber.unsubscribe();
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Starts the detail request on the main thread; with no id in the intent (-1) nothing loads
     * and the screen stays empty.
     */
    private void initData() {

        msg_id = getIntent().getLongExtra(MICRO_BLOG_MSG_ID, -1);
        if (msg_id != -1) {
            microBlogDetailSubscriber = new MicroBlogDetailSubscriber();
             MicroBlogApi.getDubMicroBlogDetail(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(microBlogDetailSubscriber);
        }
        tc_checked = getIntent().getLongExtra(MICRO_TC_CHECKED, 0);
        // Only an exact 1 in the extra pre-checks the approve checkbox.
        if (tc_checked == 1) {
            mCheckBox4Approve.setChecked(true);
        }

    }


    /**
     * Needs a loaded detail. Shows the favourite state from rel_status.is_fav (1 = favourited),
     * the section name and its 690x370 thumbnail with a random placeholder on error, then shows
     * the invite button to the post's owner and the approve checkbox to everyone else.
     */
    private void initView() {
        if (microBlogDetail.rel_status != null) {
            if (microBlogDetail.rel_status.is_fav == 1) {
                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
            }
        }
        if (microBlogDetail.attachment.dub != null && microBlogDetail.attachment.dub.section_info != null) {
            mMfsSectionName.setText(microBlogDetail.attachment.dub.section_info.name);
            if (obligeeText != null) {
                showObligee(obligeeText, microBlogDetail.attachment.dub.section_info.obligee);
            }
            PicassoEx.with(this)
                    .load(DisplayAdapter.getThumbnailBySize(microBlogDetail.attachment.dub.section_info.thumbnail, "690x370"))
                    .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                    .into(mMfsVideoMask);
        }
        // Compares the signed-in user id with the post author's id to decide between owner and
        // viewer controls.
        if (Personalization.get().getUserAuthInfo().getId() == microBlogDetail.user_info.getId()) {
            //作品是自己的
            mInviteComment.setVisibility(View.VISIBLE);
            mCheckBox4Approve.setVisibility(View.GONE);

        } else {
            mInviteComment.setVisibility(View.GONE);
            mCheckBox4Approve.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the text, then fades the view to alpha 0 over 1000 ms and marks it INVISIBLE when the
     * animation ends. The alpha stays at 0, so showing the view again means restoring alpha too.
     */
    void showObligee(final TextView textView, String text) {
        textView.setText(text);

        textView.animate().setDuration(1000).alpha(.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        textView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
    }

    /**
     * Builds the comment inputer and installs every click, check and seek handler. It reads
     * microBlogDetail, so it runs only from the detail subscribers after a successful load.
     */
    private void initListener() {


        mMsgInputer = new MessageInputer(this);
        mCommentBarPart2.addView(mMsgInputer.getViewRoot());
        // Cached auth info of the current user, taken when the listeners are installed.
        currentUserInfo = Personalization.get().getUserAuthInfo();

        EmojiconsFragment fragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, fragment, "emojicon").commitAllowingStateLoss();


        mMsgInputer.setEventListener(this);
        // Opening the comment bar depends on the account state. An inactive account is refreshed
        // from the server first, and if the email is not activated a binding dialog opens instead.
        // A guest is refreshed with a loading animation and sent to account management if still a
        // guest. Anyone else gets the input bar at once.
        mSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化，或者没获取到
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {

                                    // The refreshed info is stored before the check so later
                                    // isGuest and isActive calls see the server state.
                                    Personalization.get().setUserInfo(userInfo);

                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(DubbingShowActivity.this.getSupportFragmentManager(), "binding");
                                    }else{
                                        displayMessageInputBar(MessageInputer.MessageType.Text);
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    showLoadingAnim();
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {

                                    Personalization.get().setUserInfo(userInfo);

                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        startActivity(new Intent(DubbingShowActivity.this, AccountManagementActivity.class));
                                    }else {
                                        displayMessageInputBar(MessageInputer.MessageType.Text);
                                    }
                                }
                            });
                } else {
                    displayMessageInputBar(MessageInputer.MessageType.Text);
                }
            }
        });

        // The recommend button is set up only when user info arrived; it shows for approved users
        // (approve == 1) viewing someone else's post.
        if (mApproveUserInfo != null) {
            //是老师，并且当前正在观看的不是老师自己的视频，显示推荐按钮
            if (mApproveUserInfo.getApprove() == 1 && microBlogDetail.user_id != Personalization.get().getAuthInfo().getId()) {
                recommendShow.setVisibility(View.VISIBLE);
            } else {
                recommendShow.setVisibility(View.GONE);
            }
            recommendShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayMessageInputBar(MessageInputer.MessageType.Recommend);

                }
            });
        }

        // Tapping the video area toggles the playback controller; its show and hide events also
        // toggle the floating title bar through maybeSetSurfaceAndLoadMedia.
        mMfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mVideoControllerView.isShown()) {
                    mVideoControllerView.show();
                } else {
                    mVideoControllerView.hide();
                }

            }
        });

        // Checking the approve box raises the voice comment limit to 180, and unchecking sets it
        // back to 60.
        mCheckBox4Approve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mMsgInputer != null) {
                        mMsgInputer.setMaxRecordDuration(180);
                    }
                } else {
                    if (mMsgInputer != null) {
                        mMsgInputer.setMaxRecordDuration(60);
                    }
                }
            }
        });
        /**
         * 收藏
         */
        mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favourite toggle with an optimistic icon. The request runs while
                // favourite_locker is held, and only a result of "ok" updates rel_status.is_fav (1
                // after add, 0 after remove). On error the add path restores the plain icon and
                // reports the exception, and both paths release the lock in onCompleted or
                // onError.
                if (microBlogDetail.rel_status != null && !favourite_locker) {
                    favourite_locker = true;
                    if (microBlogDetail.rel_status.is_fav == 0) {

                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.createMsgFav(microBlogDetail.msg_id, microBlogDetail.attachment_type)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<HashMap>() {
                                    @Override
                                    public void onCompleted() {
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (mFavDubbingShow != null) {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                        }
                                        ExceptionUtil.handleException(DubbingShowActivity.this,e);
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onNext(HashMap map) {
                                        if (map.get("result").equals("ok")) {
                                            if (mFavDubbingShow != null) {
                                                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                            }
                                            microBlogDetail.rel_status.is_fav = 1;
                                        } else {
                                            if (mFavDubbingShow != null) {
                                                mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                            }
                                        }
                                    }
                                });
                    } else {
                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                        CommonApi.removeMsgFav(microBlogDetail.msg_id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<HashMap>() {
                                    @Override
                                    public void onCompleted() {
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                        favourite_locker = false;
                                    }

                                    @Override
                                    public void onNext(HashMap map) {
                                        if (map.get("result").equals("ok")) {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                            microBlogDetail.rel_status.is_fav = 0;
                                        } else {
                                            mFavDubbingShow.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // Lets the user drag the seek bar to seek the player; see OnSeekBarChangeListener for the
        // seconds-to-milliseconds step.
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
        mInviteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the invite panel as open so the back key closes it first.
                mIsInvitedWindowShow = true;
                // The invite panel offers its exit-cooperation option only to the owner of a post
                // that allows dubbing and has status 0, 1 or 2.
                if (Personalization.get().getUserAuthInfo().getId() == microBlogDetail.user_info.getId()
                        && microBlogDetail.attachment.dub.allow_dubbing == 1
                        &&   (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {
                    inviteCommentFragment.exitCooperation = true;
                } else {
                    inviteCommentFragment.exitCooperation = false;
                }
                // The listener opens the invite-teacher screen with the post id, or the
                // friend-invite screen with the author id and post id.
                inviteCommentFragment.toggleFragment(getSupportFragmentManager(), DubbingShowActivity.this, mActivityMainRoot, R.id.activity_main_root, new InviteCommentFragment.OnInviteListener() {
                    @Override
                    public void onTeacherInvited() {
                        Intent intent = new Intent(DubbingShowActivity.this, InviteTeacherActivity.class);
                        intent.putExtra("msg_id", microBlogDetail.msg_id);
                        startActivity(intent);
                    }

                    @Override
                    public void onPartnerInvited() {
                        Intent intent = new Intent(DubbingShowActivity.this, FriendInviteActivity.class);
                        intent.putExtra("user_id", microBlogDetail.user_id);
                        intent.putExtra("msg_id", microBlogDetail.msg_id);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        mMfsDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePanel();
            }
        });

        mToRecordThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // A dub whose section info is missing gets a toast and goes no further, because
                // every branch below reads section_info.
                if (microBlogDetail.attachment.dub.section_info == null) {
                    ToastUtils.show("课程已下架",Toast.LENGTH_SHORT);
                    return;
                }
                /**
                 *   判断是否有多角色
                 */
                if (microBlogDetail.attachment.dub.section_info.is_lesson==1){
                    LessonDetailActivity.startActivityForDetail(DubbingShowActivity.this,(int)microBlogDetail.attachment.dub.section_info.id);
                }else if (microBlogDetail.attachment.dub.section_info.has_multi_role == 1) {
                    //课程有多角色
                    String current_icon = "";
                       // Statuses 0, 1 and 2 show the author's 130x130 photo in the menu and
                       // status 3 shows the partner's; any other status leaves the icon empty.
                       if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2) {
                        current_icon = microBlogDetail.user_info.photo.get("130x130").getAsString();
                    } else if (microBlogDetail.attachment.dub.status == 3) {
                        current_icon = microBlogDetail.attachment.dub.partner_user_info.photo.get("130x130").getAsString();
                    }

                    // By operator precedence this reads (status 0, 1 or 2 AND allow_dubbing == 1)
                    // OR status == 3. Those posts show the two-choice menu; other multi-role posts
                    // go straight to the role picker.
                    if ((microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2) && microBlogDetail.attachment.dub.allow_dubbing == 1
                            || microBlogDetail.attachment.dub.status == 3) {
                        /**
                         * 点击我也玩这个配音按钮
                         */
                        AppEvent.onEvent("paly_codubshow_711");

                        menuPopWindowUp = new MenuPopWindowUp(DubbingShowActivity.this,current_icon, new MenuPopWindowUp.OnMenuClickListener() {
                            @Override
                            public void onFirstClick() {
                                // For statuses 0, 1 and 2 the user joins the author: the other
                                // role id and this dub's msg_id go in as the partner. Otherwise
                                // (status 3 from the menu) the user takes this dub's own role, and
                                // partner_msg_id is passed as the partner.
                                if (microBlogDetail.attachment.dub.status == 1
                                        || microBlogDetail.attachment.dub.status == 2
                                        || microBlogDetail.attachment.dub.status == 0) {
                                    /**
                                     * 跟创作人合作玩
                                     */
                                    AppEvent.onEvent("coplay_paly_codubshow_711");
                                    Intent intent = new Intent(getApplicationContext(), LearningActivity.class);
                                    intent.putExtra("section_id", microBlogDetail.attachment.dub.section_id);
                                    intent.putExtra("KEY_ROLE_ID", microBlogDetail.attachment.dub.other_role_id);
                                    intent.putExtra("partner_mfs_id", microBlogDetail.attachment.dub.msg_id);
                                    intent.putExtra("KEY_PARTNER_MFS_PATH", microBlogDetail.attachment.dub.video.file);
                                    intent.putExtra("KEY_PARTNER_MFS_SIZE", microBlogDetail.attachment.dub.video.size);
                                    startActivity(intent);
                                } else {
                                    /**
                                     * 我自己玩
                                     */
                                    AppEvent.onEvent("play_myself_codubshow_711");
                                    Intent intent = new Intent(getApplicationContext(), LearningActivity.class);
                                    intent.putExtra("section_id", microBlogDetail.attachment.dub.section_id);
                                    intent.putExtra("KEY_ROLE_ID", microBlogDetail.attachment.dub.role_id);
                                    intent.putExtra("partner_mfs_id", microBlogDetail.attachment.dub.partner_msg_id);
                                    intent.putExtra("KEY_PARTNER_MFS_PATH", microBlogDetail.attachment.dub.video.file);
                                    intent.putExtra("KEY_PARTNER_MFS_SIZE", microBlogDetail.attachment.dub.video.size);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onSecondClick() {
                                /**
                                 * 切换角色
                                 */
                              toPlayRole(view);
                            }
                        });
                        // Anchors the menu to the record button, shifted right by the button's
                        // layout width and up by the menu height plus twice the button height. For
                        // a 48 px button and a 200 px menu the y offset is -(200 + 96) = -296.
                        menuPopWindowUp.showAsDropDown(mToRecordThis, view.getLayoutParams().width, -(menuPopWindowUp.getViewHeight() + 2 * view.getLayoutParams().height));

                        menuPopWindowUp.update();

                    }else {
                        toPlayRole(view);

                    }
                } else {
                    /**
                     * 课程无多角色，可以直接播放录制视频
                     */
                    Context context = view.getContext();
                    Intent dialogIntent = new Intent(context, LearningActivity.class);
                    dialogIntent.putExtra("section_id", microBlogDetail.attachment.dub.section_id);
                    startActivity(dialogIntent);
                }
            }
        });


    }

    /**
     * Opens the role picker for the dub's section at the bottom of the window; the selection
     * callback does nothing here.
     */
    private void toPlayRole(View view) {
        mSelectRolesPopupWin = new RoleSelectPanel(view.getContext(),microBlogDetail.attachment.dub.section_id, microBlogDetail.attachment.dub.section_info.role_list, new RoleSelectPanel.OnSelectListener() {
            @Override
            public void onSelected() {

            }
        });
        mSelectRolesPopupWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mSelectRolesPopupWin.update();
    }

    /**
     * Dub status 0, 1 or 2 gets three pages (cooperation, detail, hot), opening on the detail page
     * at index 1. Any other status gets two pages, opening on detail at index 0. The offscreen
     * limit equals the page count, which keeps all pages alive.
     */
    private void initViewPager() {
        if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2) {
            mCooperationClickWrapper.setVisibility(View.VISIBLE);
            mVPager.setOffscreenPageLimit(3);
            fragmentList = new ArrayList<>();
            // The adapter constructor attaches itself to the pager, so fragmentList must already
            // exist when it is created.
            myViewPagerAdapter = new FragmentViewPagerAdapter();
            PagerInfo pagerInfo = new PagerInfo(DubbingShowCooperationFragment.class);
            myViewPagerAdapter.addItem(pagerInfo);
            PagerInfo pagerInfo1 = new PagerInfo(DubbingShowDescriptionFragment.class);
            myViewPagerAdapter.addItem(pagerInfo1);
            PagerInfo pagerInfo2 = new PagerInfo(DubbingShowHotFragment.class);
            myViewPagerAdapter.addItem(pagerInfo2);
            mVPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
            mVPager.setCurrentItem(1);
        } else {
            mCooperationClickWrapper.setVisibility(View.GONE);
            mVPager.setOffscreenPageLimit(2);
            fragmentList = new ArrayList<>();
            myViewPagerAdapter = new FragmentViewPagerAdapter();
            PagerInfo pagerInfo1 = new PagerInfo(DubbingShowDescriptionFragment.class);
            myViewPagerAdapter.addItem(pagerInfo1);
            PagerInfo pagerInfo2 = new PagerInfo(DubbingShowHotFragment.class);
            myViewPagerAdapter.addItem(pagerInfo2);
            mVPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
            mVPager.setCurrentItem(0);
        }
    }


    private void initPagerTab() {
        mDetailCommentClickWrapper.setOnClickListener(this);
        mCooperationClickWrapper.setOnClickListener(this);
        mSectionHotClickWrapper.setOnClickListener(this);
    }

    /**
     * Keeps the tab cursors and text colours in step with swipes by passing the selected page to
     * switchTabs.
     */
    class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            switchTabs(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Holds the fragment class for one page; the adapter instantiates it by name.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    /**
     * State pager adapter over fragmentList. TITLES is indexed directly by position, so it follows
     * the three-page order.
     */
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES = {getString(R.string.collaborate), getString(R.string.moreinfo_comment), getString(R.string.hot_dubshow)};

        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mVPager.setAdapter(FragmentViewPagerAdapter.this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int fragmentPos) {
            // Returns the instantiated page when one is cached, which lets onKeyDown and the send
            // callbacks reach the live fragment; otherwise it returns a fresh, unattached instance
            // built by class name.
            Fragment fragment = fragmentWeakContainer.get(fragmentPos);
            if(fragment != null){
                return fragment;
            }
            return Fragment.instantiate(DubbingShowActivity.this.getApplicationContext(), fragmentList.get(fragmentPos).aClass.getName());
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Fragment fragment = fragmentWeakContainer.get(position);
            // The cached fragment is reused only while the map holds at least three entries;
            // otherwise the superclass restores or creates the page and the result is cached under
            // its position.
            if(fragment != null && fragmentWeakContainer.size() >= 3){
                return fragment;
            }
            fragment = (Fragment) super.instantiateItem(container, position);
            fragmentWeakContainer.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Drops the cache entry so getItem no longer returns a destroyed page.
            super.destroyItem(container, position, object);
            Fragment fragment = fragmentWeakContainer.get(position);
            if(fragment != null){
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Each added page triggers notifyDataSetChanged, so the pager rebuilds its pages as the
         * list grows.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to recreate every page on each data change, instead of
            // keeping the existing instances.
            return POSITION_NONE;
        }
    }


    /**
     * Page indexes for the two-page layout used when dub status is not 0, 1 or 2.
     */
    public final int PAGER_POSITION_DETAIL_COMMENT_NO_ROLE = 0;
    public final int PAGER_POSITION_SECTION_HOT_NO_ROLE = 1;

    /**
     * Shows the cursor and the selected colour on one tab and resets the other two. The position
     * is read against the three-page constants or the two-page constants depending on dub status,
     * matching the layout from initViewPager.
     */
    private void switchTabs(int currentPagerPosition) {
        if ((microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {
            switch (currentPagerPosition) {
                case PAGER_POSITION_COOPERATION: {
                    mCooperationCursor.setVisibility(View.VISIBLE);
                    mDetailCommentCursor.setVisibility(View.GONE);
                    mSectionHotCursor.setVisibility(View.GONE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    break;
                }
                case PAGER_POSITION_DETAIL_COMMENT: {
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.VISIBLE);
                    mSectionHotCursor.setVisibility(View.GONE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    break;
                }
                case PAGER_POSITION_SECTION_HOT: {
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.GONE);
                    mSectionHotCursor.setVisibility(View.VISIBLE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    break;
                }
            }
        } else {
            switch (currentPagerPosition) {
                case PAGER_POSITION_DETAIL_COMMENT_NO_ROLE: {
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.VISIBLE);
                    mSectionHotCursor.setVisibility(View.GONE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    break;
                }
                case PAGER_POSITION_SECTION_HOT_NO_ROLE: {
                    mCooperationCursor.setVisibility(View.GONE);
                    mDetailCommentCursor.setVisibility(View.GONE);
                    mSectionHotCursor.setVisibility(View.VISIBLE);
                    mCooperationText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mDetailCommentText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_normal));
                    mSectionHotText.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
                    break;
                }
            }
        }
    }

    /**
     * Tab header clicks move the pager. In the two-page layout the cooperation header is hidden
     * and has no case.
     */
    @Override
    public void onClick(View v) {
        if ((microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {
            switch (v.getId()) {
                case R.id.cooperation_click_wrapper:
                    mVPager.setCurrentItem(0);
                    break;
                case R.id.detail_comment_click_wrapper:
                    mVPager.setCurrentItem(1);
                    break;
                case R.id.section_hot_click_wrapper:
                    mVPager.setCurrentItem(2);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.detail_comment_click_wrapper: {
                    mVPager.setCurrentItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE);
                    break;
                }
                case R.id.section_hot_click_wrapper: {
                    mVPager.setCurrentItem(PAGER_POSITION_SECTION_HOT_NO_ROLE);
                    break;
                }
            }
        }
    }

    /**
     * Portrait only: gives the wrapper, surface and thumbnail mask a 16:9 height from the screen
     * width, and turns off the subtitle switch in the controller.
     */
    private void initVideoPart() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.disableSubtitleSwitch();
            MEDIA_SHOW_HEIGHT = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            mMfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoSurfaceWrapper.requestLayout();
            mMfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mMfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoSurface.requestLayout();
            mMfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoMask.requestLayout();
        }
    }

    /**
     * Hands the current controller to the loader, which returns early if the surface or controller
     * is missing.
     */
    private void bindVideoData() {

        maybeSetSurfaceAndLoadMedia(meMfsDetailMediaController);

    }
    /**
     * Creates a new controller and registers MPCListener under "media" before any player exists;
     * the listener list is applied when loadMediaInterner creates the player. If the surface is
     * not valid yet it returns with DATA_IS_BIND still false, so a later surfaceChanged binds
     * again.
     */
    public void bindMediaController() {

        meMfsDetailMediaController = new MEMfsDetailMediaController();
        getMfsDetailMediaController().addListener(new MPCListener(), "media");

        if (mMfsVideoSurface.getHolder() == null || mMfsVideoSurface.getHolder().getSurface() == null || !mMfsVideoSurface.getHolder().getSurface().isValid())
            return;
        DATA_IS_BIND = true;
        bindVideoData();


    }

    /**
     * Wires the controller view to this session and passes the surface holder to the controller,
     * which keeps it until the player exists. Then it loads the dub video, or refetches the detail
     * while the video file is still empty.
     */
    private void maybeSetSurfaceAndLoadMedia(MEMfsDetailMediaController mediaControllerProvider) {
        Surface suf = mMfsVideoSurface.getHolder().getSurface();

        if (suf == null || !suf.isValid() || mediaControllerProvider == null) return;
        // The controller's play button toggles between pause and start through
        // onClickListenerPlay.
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);

        mVideoControllerView.setEventListener(new VideoControllerView.EventListener() {
            @Override
            public void onShow() {
                mFloatTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                mFloatTitleBar.setVisibility(View.GONE);
            }
        });
        mediaControllerProvider.setDisplay(mMfsVideoSurface.getHolder());

        //控制器是否支持显示字幕切换选单
        mVideoControllerView.disableSubtitleSwitch();
        // The full-screen switch listener is attached after the switch's first layout pass.
        ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking in portrait turns the screen to landscape and buffers a
                        // full_screen collector event with a timestamp in seconds; unchecking in
                        // landscape goes back to portrait.
                        if (isChecked && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            String fullScreenData = CollectorApi.makeData("full_screen", "" + mUserId, "" + System.currentTimeMillis() / 1000, "dub", msg_id + "", "");
                            mCollectionDatas.add(fullScreenData);

                        } else if (!isChecked && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
            }
        });

        if (microBlogDetail.attachment.dub.video.file != null && !microBlogDetail.attachment.dub.video.file.isEmpty()) {

            mediaControllerProvider.loadMedia(microBlogDetail.attachment.dub.video.file);
        } else {
            // An empty video file means the detail is refetched. MicroBlogDetailAgainSubscriber
            // then binds again and reaches this check with the updated detail.
            if(loadCount == 0){
                delayMillis = 0;
            }else{
                delayMillis = 5000;
            }
            if(loadCount > MAXLOADCOUNT){
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMfsVideoSurfaceWrapper.showLoading();
                    microBlogDetailAgainSubscriber = new MicroBlogDetailAgainSubscriber();
                    MicroBlogApi.getDubMicroBlogDetail(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(microBlogDetailAgainSubscriber);
                }
            }, delayMillis);
            // Counted after posting, so the first pass (count 0) posts with no delay and each
            // later pass waits 5000 ms.
            loadCount ++;
        }
    }

    public MEMfsDetailMediaController getMfsDetailMediaController() {
        return meMfsDetailMediaController;

    }


    /**
     * Wraps one video player for the current session plus an optional audio player. Listeners are
     * kept in lists keyed "media" and "audio", so listeners added before a player exists are
     * attached when it is created. The outer activity's time fields are updated from here.
     */
    public class MEMfsDetailMediaController {

        private SurfaceHolder mSurfaceHolder;
        public MediaPlayerCompat audioMediaPlay ;//当前音频
        public CommonMediaPlayerImpl mVideoPlayer;
        String videoUrl = "";

        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<MediaPlayerCompat.EventListener>();
        private List<MediaPlayerCompat.EventListener> aEventListeners = new ArrayList<MediaPlayerCompat.EventListener>();

        public void loadMedia(String dataSource) {

            loadMediaInterner( dataSource);


        }

        /**
         * True from the start of a load; loadMediaInterner ignores further calls while it is set.
         */
        boolean mIsPreparing;

        /**
         * Only a failed load clears mIsPreparing. So each controller loads media at most once
         * after a successful start, and reloading goes through a fresh controller from
         * bindMediaController. An exception is printed, the flag is cleared and the play button
         * is shown so the user can load again.
         */
        private synchronized void loadMediaInterner( String dataSource) {
            if (mIsPreparing) {
                return;
            }
            try {
                // Shows the loading spinner and builds a new player. The options are handed over
                // through the outer meMfsDetailMediaController field, which in the
                // bindMediaController flow is this same controller.
                mIsPreparing = true;
                mMfsVideoSurfaceWrapper.showLoading();
                videoUrl = dataSource;
                mVideoPlayer = new CommonMediaPlayerImpl();
                AVOptions avOptions = new AVOptions();

                avOptions.setInteger("mediacodec", 1);
                avOptions.setInteger("rtmp_buffer", 1000);
                avOptions.setInteger("get-av-frame-timeout", 8000);
                avOptions.setString("fflags", "nobuffer");

                avOptions.setInteger("live-streaming", 1);
                meMfsDetailMediaController.setAVOptions(avOptions);


                mVideoPlayer.setLiveStream(true);

                // Registered listeners are attached before the data source is set and prepareAsync
                // is called, so MPCListener receives the prepared event.
                for (MediaPlayerCompat.EventListener listener : mEventListeners) {
                    mVideoPlayer.addListener(listener);
                }
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);

                // Applies the holder that setDisplay stored while no player existed.
                if (this.mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(this.mSurfaceHolder);
                }
                this.mVideoPlayer.prepareAsync();
                // Records the url in the playback statistics once preparation has started.
                mVideoStatistics.setVideo_url(dataSource);

            } catch (Exception e) {
                // On any failure during setup the flag is cleared and the play button is
                // installed, so the user can try again through bindMediaController.
                e.printStackTrace();
                mIsPreparing = false;
                mMfsVideoSurfaceWrapper.hideLoading();
                mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                initPlay();
            }

        }
        /**
         * Before releasing, closes the open play span into allMillis and restarts the span clock.
         * For example, start 10000 and release at 25000 adds 15000 ms.
         */
        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            if (mVideoPlayer != null) {

                endMillis = System.currentTimeMillis();
                if (startMillis != -1 && endMillis != -1) {
                    final long temMillis = endMillis - startMillis;
                    allMillis += temMillis;
                    endMillis = System.currentTimeMillis();
                    startMillis = System.currentTimeMillis();
                }
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }

        }

        //音频播放 start


        public void loadAudioMedia(){
            // Calls the handler's handleMessage directly, so the system audio player is created
            // synchronously on the calling thread rather than through a posted message.
            audioDelayToPrepare.handleMessage(null);
        }

        public void audioPlayerUrl(String audioUrl){
            audioPlayInit(audioUrl);
        }

        /**
         * Creates a fresh audio player, then sets the url and prepares it asynchronously.
         */
        public void audioPlayInit(final String audioUrl) {
            loadAudioMedia();
            getAudioMediaPlay().setDataSource(MEApplication.get(), audioUrl);
            getAudioMediaPlay().prepareAsync();
        }

        private Handler audioDelayToPrepare = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                audioMediaPlay = MediaPlayerCompat.sysMediaPlayerInstance();
                audioMediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        };

        /**
         * The key picks the list ("audio" or "media"); other keys are ignored. When the matching
         * player exists, every listener in that list is passed to it again.
         */
        public void addListener(MediaPlayerCompat.EventListener listener,String key) {
            if (key.equals("audio")){
                aEventListeners.add(listener);
                if (audioMediaPlay != null) {
                    for (MediaPlayerCompat.EventListener l : aEventListeners) {
                        audioMediaPlay.addListener(l);
                    }
                }
        }else if (key.equals("media")){
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener l : mEventListeners) {
                        mVideoPlayer.addListener(l);
                    }
                }

        }

        }

        /**
         * Removes the listener from the list and from the live player, if there is one.
         */
        public void removeListener(MediaPlayerCompat.EventListener listener,String key) {
            if (key.equals("audio")){
            aEventListeners.remove(listener);
            if (audioMediaPlay != null) {
                audioMediaPlay.removeListener(listener);
            }
        }else if (key.equals("media")){
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }

        }

       /**
        * Null until loadAudioMedia has run.
        */
       public synchronized MediaPlayerCompat getAudioMediaPlay() {
            return audioMediaPlay;
        }


        //停止音频
        public void audioPause(String key) {
            // Pauses audio for any key except "other"; it requires the audio player to exist.
            if (!key.equals("other"))
            getAudioMediaPlay().pause();

        }

        //音频播放 end
        public void pauseVideo() {
            // Pausing also closes the current play span in allMillis; the next span starts at
            // startVideo.
            try {
                // Closes the play span into allMillis and sets startMillis to -1, so a second
                // pause or a release before the next start adds nothing.
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                    endMillis = System.currentTimeMillis();
                    if (startMillis != -1 && endMillis != -1) {
                        final long temMillis = endMillis - startMillis;
                        allMillis += temMillis;
                        endMillis = System.currentTimeMillis();
                        startMillis = -1;
                    }
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        public void seekVideoTo(long position) {

            try {
                if (mVideoPlayer != null) {
                    // Seeking is skipped when no player exists, and exceptions are printed rather
                    // than thrown.
                    mVideoPlayer.seekTo(position);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        public void startVideo() {

            try {
                if (mVideoPlayer != null) {
                    // Each start opens a new play span that pause or release will close.
                    mVideoPlayer.start();
                    startMillis = System.currentTimeMillis();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Returns false when there is no player or the call throws.
         */
        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null)
                    return mVideoPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Returns 0 when there is no player or the call throws.
         */
        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null)
                    return mVideoPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Returns 0 when there is no player or the call throws; onPause saves this value as
         * v_stop_pos.
         */
        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null)
                    return mVideoPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }

        public synchronized boolean isVideoPrepared() {

            // False whenever no player exists.
            if (mVideoPlayer == null) return false;
            return mVideoPlayer.isPrepared();

        }

        /**
         * Applies the holder at once if a player exists; otherwise stores it for
         * loadMediaInterner.
         */
        public void setDisplay(SurfaceHolder holder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(holder);
                } else {
                    this.mSurfaceHolder = holder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void setAVOptions(AVOptions options) {
            // Rejects null options with an exception; the options go to the current video player,
            // so one must exist.
            if (options == null) {
                throw new IllegalArgumentException("Illegal options:" + options);
            }
            mVideoPlayer.setAVOptions(options);
        }
    }

    /**
     * Ends the session. It buffers a single_loop event if the repeat switch is on, otherwise a
     * video_progress event with the progress fraction, and sends every buffered event. It then
     * pauses (closing the play span), saves the position, releases and drops the controller, and
     * releases the wake lock.
     */
    @Override
    protected void onPause() {

        //把日志信息放到数据层
        String command = mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()
                ? CollectorApi.makeData("single_loop", "" + mUserId, "" + System.currentTimeMillis() / 1000, "dub", msg_id + "", "")
                : CollectorApi.makeData("video_progress", "" + mUserId, "" + System.currentTimeMillis() / 1000, "dub", msg_id + "", progress + "");
        mCollectionDatas.add(command);

        CollectorApi.sendData(mCollectionDatas);
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().pauseVideo();
            v_stop_pos = getMfsDetailMediaController().getCurrentVideoPosition();
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        LogUtil.dWhenDebug("onPause", "onPause");
        DisplayAdapter.releaseWakeLock(this);
        super.onPause();

    }

    /**
     * Takes the wake lock and rebuilds playback. After onPause the controller is normally null. If
     * the detail is loaded, wifi without the comment action clears DATA_IS_BIND and rebinds, and
     * onPrepared seeks to v_stop_pos; otherwise the play button is shown.
     */
    @Override
    protected void onResume() {
        LogUtil.dWhenDebug("onResume", "onResume");
        super.onResume();
        hideLoadingDialog();
        DisplayAdapter.aquireWakeLock(this);
        if (getMfsDetailMediaController() != null) {

            // Only reached if a controller survived; wifi resumes at the saved position and hides
            // the button, otherwise the play button handler is installed.
            if (NetworkUtil.isWifiConnecting()) {
                getMfsDetailMediaController().seekVideoTo(v_stop_pos);
                getMfsDetailMediaController().startVideo();

                mItemVideoPlayBtn.setVisibility(View.GONE);
            }else{
                initPlay();
            }
        } else {
            if (microBlogDetail != null) {

                if( NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT) ){
                    DATA_IS_BIND=false;
                    bindMediaController();
                    is_back_mfs_detail = true;

                }else{
                    mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                    initPlay();
                }
            }
        }

        // An unauthorized session is sent to the welcome screen with the wait-login action and
        // request code 100.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Only installs the play button handler. On a mobile connection at first open it asks for
     * confirmation first; choosing the right-hand option marks first-open done, hides the button
     * and binds playback. Otherwise the button hides and playback binds at once.
     */
    private void initPlay() {

        mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NetworkUtil.isConectMobile(DubbingShowActivity.this) && Personalization.get().isFirstOpen()) {
                    ExplianDialog.getInstance(DubbingShowActivity.this,true,true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").setTitleGP(3,40,0,40,0).setLeftAndRightName("取消","继续")
                            .setListener(new ExplianDialog.DoAction() {
                                @Override
                                public void doLeft() {
                                }

                                @Override
                                public void doRight() {

                                    Personalization.get().setFirstOpened();
                                    v.setVisibility(View.GONE);
                                    bindMediaController();

                                }
                            });
                }else{
                    v.setVisibility(View.GONE);
                    bindMediaController();
                }
            }
        });
    }

    /**
     * Resizes the video area on rotation. Landscape hides the bottom bar, goes full screen and
     * fits a 16:9 surface inside the screen. Portrait restores the bar and the width-based 16:9
     * height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBottomPlaceHolder.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int width = getResources().getDisplayMetrics().widthPixels;

            int heigth = getResources().getDisplayMetrics().heightPixels;
            MEDIA_SHOW_HEIGHT = heigth;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, heigth);
            mMfsVideoSurfaceWrapper.setLayoutParams(layoutParams);
            if (getLoadingMaskOn(mMfsVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().width = width;
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().height = heigth;
            }
            // Tries full height first. On a 1920x1200 screen, 1200 * 16 / 9 = 2133 is wider than
            // 1920, so the height becomes 1920 * 9 / 16 = 1080 with a top margin of (1200 - 1080)
            // / 2 = 60. On a 1920x1080 screen the width is 1920 and fits, so the surface is
            // 1920x1080.
            int assume_width = heigth * 16 / 9;
            if(assume_width > width){
                int assume_height = width *  9 / 16;
                FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(width, assume_height);
                surfaceLayoutParams.topMargin = ((int)((heigth - assume_height) * 0.5));
                mMfsVideoSurface.setLayoutParams(surfaceLayoutParams);
            }else{
                FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(assume_width, heigth );
                mMfsVideoSurface.setLayoutParams(surfaceLayoutParams);
            }

            mMfsVideoSurface.requestLayout();

            mMfsVideoMask.getLayoutParams().height = heigth;
            mMfsVideoMask.requestLayout();

            mMfsVideoSurfaceWrapper.requestLayout();
            mMfsVideoSurfaceWrapper.getParent().requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBottomPlaceHolder.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoControllerView.disableSubtitleSwitch();
            int width = getResources().getDisplayMetrics().widthPixels;
            MEDIA_SHOW_HEIGHT = width * 9 / 16;
            mMfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoSurfaceWrapper.getLayoutParams().width = width;
            mMfsVideoSurfaceWrapper.requestLayout();
            if (getLoadingMaskOn(mMfsVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().width = width;
                getLoadingMaskOn(mMfsVideoSurfaceWrapper).getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            }
            mMfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mMfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;

            // Resets the top margin that the landscape path may have set, using fresh layout
            // params for the surface.
            FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, MEDIA_SHOW_HEIGHT);

            surfaceLayoutParams.topMargin = 0;
            mMfsVideoSurface.setLayoutParams(surfaceLayoutParams);

            mMfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mMfsVideoMask.requestLayout();

        }

    }

    /**
     * Opens or closes the share panel; a completed share hides the loading dialog and requests
     * share points.
     */
    public void showSharePanel() {

        CommonShareParamsEx commonShareParams = getShareParams(new CommonShareParamsEx());

        shareFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, commonShareParams, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareComplete() {
                hideLoadingDialog();
                shareAddScore();
            }

            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareCancel() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Fills the parameters only when the detail, dub, section name and author name are all
     * present; otherwise the object comes back unchanged. Type 1 marks the owner's own open
     * cooperation (allow_dubbing 1, status 0, 1 or 2), and every other case is type 0.
     */
    private CommonShareParamsEx getShareParams(CommonShareParamsEx commonShareParams) {
        if (microBlogDetail != null && microBlogDetail.attachment != null
                && microBlogDetail.attachment.dub != null
                && microBlogDetail.attachment.dub.section_info != null
                && microBlogDetail.attachment.dub.section_info.name != null
                && microBlogDetail.user_info != null
                && microBlogDetail.user_info.getName() != null) {

            if (Personalization.get().getUserAuthInfo().getId() == microBlogDetail.user_info.getId() && microBlogDetail.attachment.dub.allow_dubbing == 1
                    && (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {
                commonShareParams.type = 1;
                commonShareParams.msg_id = microBlogDetail.msg_id;
                commonShareParams.user_id = microBlogDetail.user_info.getId();
            } else {
                commonShareParams.type = 0;
            }
            // Share link: the configured base url plus the post id and the app version name.
            String url = AppConfig.getShareMidetiaShowUrl() + "msg_id=" + microBlogDetail.msg_id + "&v=android_" + MEApplication.getPackageInfo().versionName;

            commonShareParams.msg_id = microBlogDetail.msg_id;
            commonShareParams.content_type = 1;
            commonShareParams.section_name = microBlogDetail.attachment.dub.section_info.name;
            commonShareParams.user_name = microBlogDetail.user_info.getName();
            commonShareParams.video_name = microBlogDetail.attachment.dub.movie_name;
            commonShareParams.setTitle(microBlogDetail.attachment.dub.section_info.name);
            commonShareParams.setDescription(microBlogDetail.user_info.getName() + getString(R.string.dubshow_desc));
            commonShareParams.setThumb_url(microBlogDetail.attachment.dub.section_info.getThumbnail_100x100());
            commonShareParams.setAudio_url(microBlogDetail.attachment.dub.video.file);
            commonShareParams.setMedia_url(microBlogDetail.attachment.dub.video.file);
            commonShareParams.setShare_url(url);
        }

        return commonShareParams;
    }

    /**
     * Runs on a main-thread worker. The first argument joins the sharer and the author with their
     * score names. A positive result shows the points gained in a toast, and errors go to the
     * shared exception handler.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE," +
                                microBlogDetail.user_info.getId() + ",SCORE_MFS_GET_SHARE"

                        , Personalization.get().getUserAuthInfo().getId()
                        , "SCORE_MFS_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {

                            @Override
                            public void doOnNext(Integer aInt) {

                                //上下文已经丢失
                                if (DubbingShowActivity.this == null) {
                                    return;
                                }
                                LogUtil.dWhenDebug("addScore", "doOnNext: " + aInt);
                                if (aInt > 0) {
                                    Toast.makeText(DubbingShowActivity.this, String.format(getString(R.string.create_moli_value), aInt), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(DubbingShowActivity.this, e);
                            }
                        });
            }
        });
    }

    public void hideSharePanel() {
        shareFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
    }

    public void showReplyPanel(ReplyFragment.OnReplyListener replyListener, int contentType, boolean isNeedDeleteNotify) {
        replyFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, replyListener, contentType, isNeedDeleteNotify);
    }

    public void hideReplyPanel() {
        replyFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
    }

    /**
     * The dim mask is shown behind the input bar; tapping it collapses the bar back to the
     * toolbar.
     */
    public void showMaskBg() {
        dubbingDarkHolderBg.setVisibility(View.VISIBLE);
        dubbingDarkHolderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayToolBar();
            }
        });
    }

    public void hideMaskBg() {
        dubbingDarkHolderBg.setVisibility(View.GONE);
    }

    public MicroBlogDetail getMicroBlogDetail() {
        return microBlogDetail;
    }


    /**
     * Open share and reply panels close before the normal back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (shareFragment.is_show) {
            hideSharePanel();
            return;
        }

        if (replyFragment.is_show) {
            hideReplyPanel();
            return;
        }
        super.onBackPressed();
    }

    private boolean mIsInvitedWindowShow = false;

    /**
     * Back is handled in this order: the invite panel, the comment bar, landscape mode, the share
     * and reply panels, then the description page's own backPress. Each handled case returns false
     * without passing the key to the superclass. Other keys also return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mIsInvitedWindowShow){
                inviteCommentFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
                mIsInvitedWindowShow = false;
                return false;
            }
            //如果是评论输入栏，先退出评论输入栏
            if(mIsDisplayCommentInputbar){
                displayToolBar();
                return false;
            }
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
                return false;
            }
            if (microBlogDetail != null && (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {

                if (shareFragment.is_show) {
                    hideSharePanel();

                    return false;
                }

                if (replyFragment.is_show) {
                    hideReplyPanel();

                    return false;
                }

                // backPress returning true means the description page dealt with the key itself.
                if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT) instanceof DubbingShowDescriptionFragment) {
                    boolean canBackFirst = ((DubbingShowDescriptionFragment) myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT)).backPress();
                    if (canBackFirst) {
                        return false;
                    }
                }
                return super.onKeyDown(keyCode, event);


            } else {
                if (shareFragment.is_show) {
                    hideSharePanel();

                    return false;
                }

                if (replyFragment.is_show) {
                    hideReplyPanel();

                    return false;
                }

                if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) != null && myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE) instanceof DubbingShowDescriptionFragment) {
                    boolean canBack = ((DubbingShowDescriptionFragment) myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE)).backPress();
                    if (canBack) {
                        return false;
                    }
                }
                return super.onKeyDown(keyCode, event);

            }
        }
        return false;
    }

    /**
     * Collapses the comment bar. It hides the mask, emoji panel and keyboard, shows the record
     * button, slides the switcher back to child 0 and resets it to a 48 dp bar at the bottom.
     */
    public void displayToolBar() {
        hideMaskBg();
        mToRecordThis.setVisibility(View.VISIBLE);
        mEmojicons.setVisibility(View.GONE);
        mCommentBarWrapper.setInAnimation(this, R.anim.slide_in_down);
        mCommentBarWrapper.setOutAnimation(this, R.anim.slide_out_down);
        mMsgInputer.hideSoftInput();
        mCommentBarWrapper.setDisplayedChild(0);
        mIsDisplayCommentInputbar = false;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayAdapter.dip2px(this, 48.0f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCommentBarWrapper.setLayoutParams(layoutParams);
        mTeacherFlagWrapper.setVisibility(View.GONE);
    }

    /**
     * Shows the mask, hides the record button, slides to the inputer (child 1) and focuses it with
     * the keyboard. The teacher flag row shows only for approved users in text mode, then the
     * inputer switches to the requested type.
     */
    public void displayMessageInputBar(MessageInputer.MessageType messageType) {

        showMaskBg();

        mToRecordThis.setVisibility(View.GONE);

        mCommentBarWrapper.setInAnimation(this, R.anim.slide_in_up);
        mCommentBarWrapper.setOutAnimation(this, R.anim.slide_out_up);
        mCommentBarWrapper.setDisplayedChild(1);
        mMsgInputer.getEditText().requestFocus();
        mMsgInputer.showSoftInput();
        mIsDisplayCommentInputbar = true;
        if (mApproveUserInfo != null && mApproveUserInfo.getApprove() == 1 && messageType == MessageInputer.MessageType.Text) {
            mTeacherFlagWrapper.setVisibility(View.VISIBLE);
        } else {
            mTeacherFlagWrapper.setVisibility(View.GONE);
        }
        mMsgInputer.switchMessageType(messageType);
    }


    /**
     * Empty text gets a toast and sends nothing. Otherwise the send button is locked with a
     * "sending" label. Text goes to the description page with the edit-text hint, if any, put in
     * front. A recommendation goes straight to the API, and its result unlocks the button and
     * collapses the bar.
     */
    @Override
    public void onTextMessageSend(String message, final MessageInputer.MessageType messageType) {
        if (message == null || message.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
            return;
        }
        mMsgInputer.getSendButton().setText(getString(R.string.dubshow_comment_sending));
        mMsgInputer.getSendButton().setClickable(false);
        // The description page is at index 1 in the three-page layout and index 0 in the two-page
        // one; the hint is joined to the message with no separator.
        if (messageType == MessageInputer.MessageType.Text) {
            if (microBlogDetail != null && (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {
                if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(1) != null && myViewPagerAdapter.getItem(1) instanceof DubbingShowDescriptionFragment) {
                    ((DubbingShowDescriptionFragment) myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT)).sendPlainTxtComment(mMsgInputer.getEditText().getHint() != null ? mMsgInputer.getEditText().getHint() + message : message);
                }
            } else {
                if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(0) != null && myViewPagerAdapter.getItem(0) instanceof DubbingShowDescriptionFragment) {
                    ((DubbingShowDescriptionFragment) myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE)).sendPlainTxtComment(mMsgInputer.getEditText().getHint() != null ? mMsgInputer.getEditText().getHint() + message : message);
                }
            }
        }else if (messageType == MessageInputer.MessageType.Recommend){
            AppEvent.onEvent("confirm_recommend_detail_dubshow_7_0");
            MicroBlogApi.recommendShow(message,microBlogDetail.msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MicroBlogApi.AddStatus>() {
                        @Override
                        public void doOnError(Throwable e) {

                            super.doOnError(e);
                            displayToolBar();
                            mMsgInputer.getSendButton().setClickable(true);
                            mMsgInputer.getSendButton().setText(getString(R.string.send));
                            mMsgInputer.setRefUser("");
                        }

                        @Override
                        public void doOnNext(MicroBlogApi.AddStatus status) {
                            super.doOnNext(status);
                            if (status.status.equals("ok")){
                                ToastUtils.show("推荐成功",Toast.LENGTH_SHORT);
                            }else{
                                ToastUtils.show("服务器出问题了",Toast.LENGTH_SHORT);
                            }
                            displayToolBar();
                            mMsgInputer.getSendButton().setClickable(true);
                            mMsgInputer.getSendButton().setText(getString(R.string.send));
                            mMsgInputer.setRefUser("");
                        }
                    });
        }
        // The input is cleared and the keyboard hidden right away, without waiting for the
        // request.
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();

        mMsgInputer.hideSoftInput();
    }

    /**
     * Pausing the video keeps it out of the voice recording; pauseVideo also closes the play span.
     */
    @Override
    public void onVoiceRecordStart() {
        //暂停掉播放
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().pauseVideo();
        }
    }

    /**
     * Sends the recorded file to the description page with a caption: the hint plus a trailing
     * space if there is a hint, otherwise the typed text. For example, a hint "Re: X" becomes "Re:
     * X ". Then the inputer is cleared and the bar collapses.
     */
    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        mEmojicons.setVisibility(View.GONE);
        if (microBlogDetail != null && (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1 || microBlogDetail.attachment.dub.status == 2)) {
            if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(1) != null && myViewPagerAdapter.getItem(1) instanceof DubbingShowDescriptionFragment) {

                String hint = "";

                if (mMsgInputer.getEditText().getHint() != null && !TextUtils.isEmpty(mMsgInputer.getEditText().getHint())) {
                    hint = mMsgInputer.getEditText().getHint() + " ";
                }
                hint = (TextUtils.isEmpty(hint)) ? mMsgInputer.getEditText().getText().toString() : hint;

                ((DubbingShowDescriptionFragment) myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT)).sendAudioComment(voiceFile.getFile(), hint);
            }
        } else {
            if (myViewPagerAdapter != null && myViewPagerAdapter.getItem(0) != null && myViewPagerAdapter.getItem(0) instanceof DubbingShowDescriptionFragment) {

                String hint = "";

                if (mMsgInputer.getEditText().getHint() != null && !TextUtils.isEmpty(mMsgInputer.getEditText().getHint())) {
                    hint = mMsgInputer.getEditText().getHint() + " ";
                }
                hint = (TextUtils.isEmpty(hint)) ? mMsgInputer.getEditText().getText().toString() : hint;
                ((DubbingShowDescriptionFragment) myViewPagerAdapter.getItem(PAGER_POSITION_DETAIL_COMMENT_NO_ROLE)).sendAudioComment(voiceFile.getFile(), hint);
            }
        }
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();

        mMsgInputer.hideSoftInput();
        displayToolBar();
    }

    /**
     * In text mode, gaining focus shows the keyboard and losing focus collapses back to the
     * toolbar. Other modes remove that focus handler and hide the keyboard and emoji panel.
     */
    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {
        if (inputType == MessageInputer.MessageType.Text) {
            mMsgInputer.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mMsgInputer.showSoftInput();
                    } else if (mMsgInputer.getMessageType() == MessageInputer.MessageType.Text) {
                        mMsgInputer.hideSoftInput();
                        displayToolBar();
                    }
                }
            });
        } else {
            mMsgInputer.getEditText().setOnFocusChangeListener(null);
            mMsgInputer.hideSoftInput();
            mEmojicons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowEmojiPanel() {
        mEmojicons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideEmojiPanel() {
        mEmojicons.setVisibility(View.GONE);
    }

    @Override
    public void onEditTextClick() {
        mEmojicons.setVisibility(View.GONE);
    }

    @Override
    public void onShowMicPanel() {
        mMic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideMicPanel() {
        mMic.setVisibility(View.GONE);
    }

    @Override
    public void onSetMicLevel(int level) {
        mMic.setLevel(level);
    }

    @Override
    public void onShowCountDownPanel() {
        mCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCountDownPanel() {
        mCountDown.setVisibility(View.GONE);
    }

    /**
     * Fills the countdown format string with the number and renders it as HTML.
     */
    @Override
    public void onSetCountDownNum(int num) {
        mCountDown.setText(Html.fromHtml(String.format(count_down, "" + num)));
    }

    @Override
    public void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(mMsgInputer.getEditText());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mMsgInputer.getEditText(), emojicon);
    }


    /**
     * Launch helper that puts only the post id in the intent; the teacher flag extra and the
     * comment action stay unset.
     */
    public static void start(Context context, long msgId) {
        Intent intent = new Intent(context, DubbingShowActivity.class);
        intent.putExtra(MICRO_BLOG_MSG_ID, msgId);

        context.startActivity(intent);
    }

    /**
     * First detail load. Setup runs only for attachment type 3; other types complete without
     * building any views.
     */
    class MicroBlogDetailSubscriber extends SubscriberBase<MicroBlogDetail> {
        @Override
        public void doOnCompleted() {
            // Builds the pager, tabs and views and marks the data loaded. On wifi without the
            // comment action it binds at once if the surface is ready, and otherwise leaves
            // binding to surfaceChanged. On any other connection it shows the play button.
            // Listeners are installed in both of those paths but not when offline.
            if(null != microBlogDetail && microBlogDetail.attachment_type==3) {
                initViewPager();
                initPagerTab();
                initView();
                DATA_IS_LOAD = true;
                handler = new Handler();

                if( NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT) ){
                    //判断wifi环境。直接调用
                    mItemVideoPlayBtn.setVisibility(View.GONE);
                       if (SURFACE_IS_READY) {
                        bindMediaController();
                    }

                    initListener();
                 }else{
                        //网络连接
                        if(NetworkUtil.isNetConnecting()){
                           mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            initPlay();
                            initListener();
                        }
                        else{
                            //断网状态

                            ToastUtils.show(getString(R.string.net_unreachable),Toast.LENGTH_SHORT);}
                        }
                }

            super.doOnCompleted();
        }

        @Override
        public void doOnNext(MicroBlogDetail microBlogDetail) {
            // Stores the detail on the activity before onCompleted runs the setup that reads it.
            DubbingShowActivity.this.microBlogDetail = microBlogDetail;
            super.doOnNext(microBlogDetail);
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            // A ResponseResultExceptionEx with this error code closes the screen; every other
            // error only goes through the base handling.
            if(e instanceof ResponseResultExceptionEx && ((ResponseResultExceptionEx) e).errorCode == 41601){
                finish();
            }
        }
    }


    /**
     * Detail refetched while the video file was still empty. It repeats the playback and listener
     * setup of the first load but does not rebuild the pager or views.
     */
    class MicroBlogDetailAgainSubscriber extends SubscriberBase<MicroBlogDetail> {
        @Override
        public void doOnCompleted() {
            if (microBlogDetail.attachment_type == 3) {
                DATA_IS_LOAD = true;
                if( NetworkUtil.isWifiConnecting() && !actionStr.equals(CREATE_ACTION_COMMENT) ){
                    mItemVideoPlayBtn.setVisibility(View.GONE);

                    if (SURFACE_IS_READY) {
                        bindMediaController();
                    }

                    initListener();
                }else{
                    if(NetworkUtil.isNetConnecting()){
                        mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                        initPlay();
                        initListener();
                    }
                    else{
                        //断网状态

                        ToastUtils.show(getString(R.string.net_unreachable),Toast.LENGTH_SHORT);
                    }
                }


            }
            super.doOnCompleted();
        }

        @Override
        public void doOnNext(MicroBlogDetail microBlogDetail) {
            DubbingShowActivity.this.microBlogDetail = microBlogDetail;

            super.doOnNext(microBlogDetail);
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }
    }

    /**
     * Connects player events to the controller view and the statistics; registered under "media"
     * in bindMediaController.
     */
    class MPCListener extends MPCEvtListenerBase {

        boolean isDelayComplete;

        /**
         * Starts playback once prepared, shows the controls, stamps buffer completion and seeks
         * back to v_stop_pos when one was saved.
         */
        @Override
        public void onPrepared() {
            if (getMfsDetailMediaController() != null) {

                getMfsDetailMediaController().startVideo();
                mVideoControllerView.show();
                mVideoStatistics.setBuffer_complete_timestamp(System.currentTimeMillis());
                if (v_stop_pos > 0) {
                    meMfsDetailMediaController.mVideoPlayer.seekTo(v_stop_pos);
                    mVideoControllerView.mVideoControllerProgress.setProgress((int) v_stop_pos);


                }
            }
        }

        /**
         * Hides the loading spinner, seeks to the current position, starts the controller's
         * progress updates and stamps the play time.
         */
        @Override
        public void onStart() {
            mMfsVideoSurfaceWrapper.hideLoading();
            getMfsDetailMediaController().seekVideoTo((int) getMfsDetailMediaController().getCurrentVideoPosition());
            mVideoControllerView.start();
            mVideoStatistics.setPlay_timestamp(System.currentTimeMillis());

        }

        @Override
        public void onPause() {
            mVideoControllerView.stop();
        }

        @Override
        public void onBuffering(int percentage) {
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onVolumeChanged(float left, float right) {
        }

        /**
         * Resets the progress bar and time text to zero, shows the controls and pauses, which
         * closes the play span. With the repeat switch on, playback starts again from where the
         * player stopped.
         */
        @Override
        public void onPlayComplete() {


            mVideoStatistics.setPlay_complete_timestamp(System.currentTimeMillis());
            isDelayComplete = false;

            mVideoControllerView.mVideoControllerProgress.setProgress(0);
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
            mVideoControllerView.show();
            mVideoControllerView.stop();
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().pauseVideo();
            }
            LogUtil.dWhenDebug("mediaplayer", "onPlayComplete");
            statVideo_statistics.setPlay_complete_timestamp(System.currentTimeMillis());
            if(mVideoControllerView.mVideoControllerRepeatSwitch.isChecked() && getMfsDetailMediaController() != null){
                getMfsDetailMediaController().startVideo();
            }

        }

        @Override
        public void onPositionUpdate(long pos, long size) {

            // The seek bar works in whole seconds. For example, pos 30000 and size 120000 give
            // progress 0.25, a bar max of 120 and a bar position of 30. The first update also
            // hides the thumbnail mask over the video.
            progress = pos / (double) size;
            mVideoControllerView.mVideoControllerProgress.setMax((int) (size / 1000));
            mVideoControllerView.mVideoControllerProgress.setProgress((int) (meMfsDetailMediaController.getCurrentVideoPosition() / 1000));
            //視頻播放時，progressbar會同步updata
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) pos));
            mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) size));

            mMfsVideoMask.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Current user id, cached in onCreate for the collector events.
     */
    private long mUserId;


    private StatVideo statVideo_statistics = new StatVideo();

    /**
     * Collector event strings buffered during the session and sent together in onPause.
     */
    private List<String> mCollectionDatas = new ArrayList<>();

    /**
     * Start of the open play span in milliseconds; pauseVideo sets it to -1, which marks that no
     * span is open.
     */
    long startMillis = System.currentTimeMillis();
    long endMillis = System.currentTimeMillis();

    /**
     * Total milliseconds of counted playback, reported through addLearnTime in onDestroy.
     */
    long allMillis = 0;

    /**
     * Launching intent action; stays "" when the intent has none.
     */
    private String actionStr = "";

    /**
     * Only user drags seek the player. The bar value is in seconds, so 45 becomes a seek to 45000
     * ms. The check skips the seek when no player exists.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if(meMfsDetailMediaController != null  && meMfsDetailMediaController.mVideoPlayer != null && mVideoControllerView != null && mVideoControllerView.mVideoControllerProgress != null) {
                        final int seekPos = progress * 1000;
                        meMfsDetailMediaController.mVideoPlayer.seekTo(seekPos);
                        mVideoControllerView.mVideoControllerProgress.setProgress(progress);
                    }
                }
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
    }

    /**
     * Play button on the controller: it pauses a playing video or starts a paused one, and does
     * nothing without a controller.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (getMfsDetailMediaController() == null) return;
            if (getMfsDetailMediaController().isVideoPlaying()) {
                getMfsDetailMediaController().pauseVideo();
            }else{
                getMfsDetailMediaController().startVideo();

            }
        }
    };

}
