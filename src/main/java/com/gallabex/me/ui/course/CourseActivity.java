/*
 * Plays one course section's video and drives the screens around it: the course info card, role
 * selection, the learning (dubbing) fragment, the dub preview/publish card and the share card.
 * onCreate reads the course, section and partner ids from the intent, injects views and builds the
 * media controller. asyncInitData then loads the course, picks a section and fetches its detail
 * DTO and downloader, after which onDataInitSuccess wires the cover, media loading and cards.
 * Playback callbacks return through MPCListener, which updates progress and subtitles, plays
 * partner or own recordings, and re-prepares after stalls. The controller is released in onPause
 * and rebuilt in onResume, with mSavedPosition and mIsPlayingBeforeRelease carrying playback state
 * across that gap.
 */
package com.gallabex.me.ui.course;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.devspark.appmsg.AppMsg;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.gson.JsonObject;
import com.linearlistview.LinearListView;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.ViewUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.dao.MofunshowRole;
import com.gallabex.me.dao.MovieClip;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.DialogRecordInfo;
import com.gallabex.me.dto.HotMidetiaShowListResult;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.dto.SimpleMfsInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.media.MECourseMediaController;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.vitamio.VitamioException;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.DbOpWithCache;
import com.gallabex.me.provider.MidetiaShowUploader;
import com.gallabex.me.provider.course.CourseDataProvider;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.mofunshow.MidetiaShowDetail;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MidetiaSectionShareParams;
import com.gallabex.me.util.MidetiaShowShareParams;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ShareHelper;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.RecordingMask;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.widget.MEBaseAdapter;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.vov.vitamio.LibsChecker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CourseActivity extends FragmentActivity {

    public static final String TAG = CourseActivity.class.getName();
    /**
     * Bundle keys that carry the playback position and the was-playing flag across a recreation,
     * for example a rotation between portrait and landscape.
     */
    public static final String SAVED_POSITION = "savedPosition";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";

    @ViewInject(id = R.id.course_gradient_mask_container)
    RelativeLayout course_gradient_mask_container;

    @ViewInject(id = R.id.course_a_video_surface_wrapper)
    FrameLayout video_surface_wrapper;
    @ViewInject(id = R.id.course_a_video_surface)
    SurfaceView video_surface;
    @ViewInject(id = R.id.course_a_video_subtitle_cn)
    TextView video_subtitle_cn;
    @ViewInject(id = R.id.course_a_video_subtitle_en)
    TextView video_subtitle_en;
    @ViewInject(id = R.id.course_a_video_mask)
    ImageView video_mask;

    @ViewInject(id = R.id.course_a_course_info_card)
    LinearLayout mGuideCard;
    @ViewInject(id = R.id.start_learn_panel_viewstub)
    ViewStub mStartLearnPanelViewStub;
    /**
     * Wraps the start-learning ViewStub. It is created in initViews, and its show/hide calls
     * control the start button and the attachment download progress bar.
     */
    StartLearnViewStubManager mStartLearnViewStubManager;
    @ViewInject(id = R.id.course_a_publish_card_viewstub)
    ViewStub mPublishCardViewstub;
    /**
     * Wraps the publish-card ViewStub. The same card serves as the dub preview and, after
     * showShareCard relabels its buttons, as the share card.
     */
    DubPreviewViewStubManager mPublishCardViewstubManager;
    @ViewInject(id = R.id.share_card_viewstub)
    ViewStub mShareCardViewstub;
    ShareMFSViewStubManager mShareCardViewstubManager;

    /**
     * Returns the live controller. It is null after onPause releases it and until
     * initMediaController runs again, so callers check for null before using it.
     */
    public MECourseMediaController getMediaController_2() {
        return courseMediaControl;
    }

    MECourseMediaController courseMediaControl;

    @ViewInject(id = R.id.course_a_sectin_name)
    TextView course_a_sectin_name;


    @ViewInject(id = R.id.fav_section_wrapper)
    LinearLayout mFavSectionWrapper;
    @ViewInject(id = R.id.fav_section)
    ImageView mFavSection;
    @ViewInject(id = R.id.role_select_panel)
    FrameLayout mRoleSelectPanel;
    /**
     * Created lazily by showRoleSelectPanel for multi-role sections. While it is null,
     * maybeEnterLearningPanel starts learning with role 0, and the partner filter falls back to
     * mPlayingRoleId.
     */
    RoleSelectFragment mRoleSelectFragment;
    @ViewInject(id = R.id.course_b_placeholder)
    public FrameLayout course_b_placeholder;
    /**
     * Added to course_b_placeholder in initViews and given its data in onDataInitSuccess. Its
     * visibility tells onBackPressed and onPositionUpdate whether the learning panel is showing.
     */
    private LearningFragment courseBFragment;

    @ViewInject(id = R.id.course_a_root)
    RelativeLayout course_a_root;

    @ViewInject(id = R.id.tv_speed)
    TextView tvSpeed;

    @ViewInject(id = R.id.video_controller_view)
    VideoControllerView mVideoControllerView;

    @ViewInject(id = R.id.float_return)
    View mFloatReturn;

    @ViewInject(id = R.id.section_share_btn)
    RelativeLayout mShareButton;

    @ViewInject(id = R.id.no_card_panel_viewstub)
    ScrollView mNoCardPanelViewStub;

    @ViewInject(id = R.id.no_card_description)
    TextView mNoCardDescription;

    @ViewInject(id = R.id.exit)
    TextView textView;

    @ViewInject(id = R.id.relative_mfs_panel)
    LinearLayout mRelativeMfsPanel;

    @ViewInject(id = R.id.relative_mfs_nav_indicator)
    ImageView relative_mfs_nav_indicator;

    @ViewInject(id = R.id.course_relative_mfs_tips)
    TextView mRelativeMfsTips;

    @ViewInject(id = R.id.relative_mfs_container)
    LinearListView mRelativeMfsContainer;

    private HotMFSListAdapter mHotMFSListAdapter;
    /**
     * How many hot-show avatars fit in one row. It stays 0 until HotMFSDataSubscriber measures the
     * container, and HotMFSListAdapter.getCount caps its item count with it.
     */
    private int mDisplayedHotMfsCount;

    /**
     * Set by onPlayComplete only when the video really reached its end, so that the next play tap
     * in startOrPauseVideo rewinds to 0 instead of resuming.
     */
    private boolean mIsVideoComplete;
    /**
     * Set by onPause after the controller is released, or by onRestoreInstanceState. onResume
     * rebuilds the controller and reloads the media only while this is true.
     */
    private boolean mNeedResumeFromPause;
    public int movieShowHeight;
    /**
     * Whether the player was running when it was released. onPrepared uses it to restart playback
     * once the seek back to mSavedPosition completes.
     */
    boolean mIsPlayingBeforeRelease;

    /**
     * Set when dragging the seek bar paused a playing video, so that onStopTrackingTouch resumes
     * playback after the seek. onPause and completion clear it.
     */
    boolean isPlayingBeforeTracking = false;

    private ProgressDialog partnerRecProgressDialog;
    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_PARTNER_MFS_ID = "partner_mfs_id";
    public static final String KEY_PARTNER_INFO = "partner_info";
    public static final String KEY_SECTION_ID = "section_id";

    Course mCourse;
    Section mSection;
    private RecordingMask.LoadingMask videoLoadingMask;

    /**
     * Non-null while a re-prepare poll is pending. waitToReprepare checks it so that a stall never
     * schedules two polls at once.
     */
    private Subscription taskWaitToReprepare;

    public LoadingDialog loadingDialog;
    WordShowDialog wordShowDialog;
    private MidetiaShowUploader midetiaShowUploader;
    /**
     * Role the user dubs. 0 means no single role was chosen (all roles), which hides the
     * collaboration panel and makes getUnplayingRole return null.
     */
    private long mPlayingRoleId;
    /**
     * Last known playback position in ms. Position updates, onPause and onSeekComplete write it;
     * onPrepared seeks back to it, and onPlayComplete compares it with the duration.
     */
    private long mSavedPosition;
    private long mStartTime;
    private PowerManager.WakeLock mWakeLock;
    private Scheduler.Worker mUpdateDownloadProgressWorker;
    private UserInfo mPartnerInfo;
    /**
     * True only while the publish preview replays the video with the user's own recordings.
     * playDubSeries sets it after its seek finishes, and switching panels clears it.
     */
    private boolean mIsDubPreview;
    /**
     * Cached dialog line under the playhead, so that onPositionUpdate rescans the clips only when
     * the position leaves its time range. showPublishCard resets it.
     */
    DialogItem curDialogItem;
    PartnerDialogRecManager mPartnerDialogRecManager;
    private SectionDownloader mSectionDownloader;
    private SectionDetailDTO mSectionDetailDTO;

    /**
     * Set once the show has been published and the share card is up. From then on, back leaves the
     * activity instead of returning to the learning panel.
     */
    boolean mIsPostMofunshow = false;
    @Override
    public void onBackPressed() {
        // Steps back one level. In landscape, unchecking the fullscreen switch fires its listener,
        // which requests portrait. Otherwise back goes from the learning panel to the info card,
        // or from an unpublished preview to the learning panel, and only then finishes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
        }
        // 如果正在显示创作魔方秀
        else if (course_b_placeholder.getVisibility() == View.VISIBLE) {
            if (getMediaController_2() != null && getMediaController_2().sectionMediaPlayControl != null) {
                // A non-zero end position makes locateAndPlayPartnerVoice treat a voice as still
                // playing and hold the video, so it is cleared before leaving the learning panel.
                getMediaController_2().sectionMediaPlayControl.setEndPosition(0);
            }
            showCourseInfoCard();
        } else if (mPublishCardViewstubManager.isShown() && !mIsPostMofunshow) {
            mIsDubPreview = false;
            showLearningPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The values written here were captured in onPause, where the controller is released,
            // and not read from a live player.
            outState.putLong(SAVED_POSITION, mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getLong defaults to 0 when the key is absent, and onPrepared then starts from the
            // beginning instead of seeking.
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);
            // The one saved flag feeds both fields. mNeedResumeFromPause makes onResume reload the
            // media, and mIsPlayingBeforeRelease makes onPrepared restart playback after the seek.
            mNeedResumeFromPause = mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        //检查 vitamio 库
        if (!LibsChecker.checkVitamioLibs(this)) {
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppConfig.DEBUG) {
            mStartTime = Calendar.getInstance().getTimeInMillis();
        }
        // Registers for new private message events, which onEventMainThread(NewPrimsgEvent)
        // receives. onDestroy unregisters it.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Restored while still in landscape, so the window goes fullscreen before the content view
        // is set.
        if (savedInstanceState != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        // requestWindowFeature above has to run before the content is set. The steps below also
        // run in order: arguments, then views, then a controller that needs video_surface's
        // holder.
        super.onCreate(savedInstanceState);

        resolveInputArgs();

        // finish() only marks the activity to close, and the rest of onCreate still runs after it.
        chechCourseArg();

        setContentView(R.layout.course_a);
        FinalActivity.initInjectedView(this);


        initViews();

        initMediaController();

        asyncInitData();
        // The score setup runs here when the home screen has not yet done it in this process.
        if (!HomeActivity.SYSTEM_START_INIT_SCORE) {
            HomeActivity.init_Score();
        }
    }

    private void asyncInitData() {
        // The loading mask stays up until the media is prepared or onError hides it.
        onDataInitStart();
        new DbOpWithCache()
                .getCourseById(mCourseId)
                .switchMap(new Func1<Course, Observable<Section>>() {
                    @Override
                    public Observable<Section> call(Course course) {
                        mCourse = course;
                        // single(predicate) passes on exactly one matching section and signals an
                        // error when none or several match. With mSectionId = -1 the first emitted
                        // section wins; with mSectionId = 42 only the section whose id is 42 does.
                        return CourseDataProvider.getSections(course)
                                .single(new Func1<Section, Boolean>() {

                                    // Latches after the first section, so that without a requested
                                    // id the predicate matches exactly one item, as single()
                                    // requires.
                                    boolean hasOutputFirstItem;

                                    @Override
                                    public Boolean call(Section section) {
                                        if (mSectionId > 0) {
                                            if (section.getId() == mSectionId) {
                                                mSection = section;
                                                return true;
                                            }
                                        } else if (!hasOutputFirstItem) {
                                            hasOutputFirstItem = true;
                                            mSection = section;
                                            return true;
                                        }
                                        return false;
                                    }
                                });

                    }
                })
                .subscribe(new SubscriberBase<Section>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Section item) {
                        // The detail fetch runs on the io scheduler, and doOnNext stores the DTO
                        // and downloader there, so both fields are set before onDataInitSuccess
                        // runs on the main thread.
                        CourseDataProvider
                                .getSectionDetail(item)
                                .doOnNext(new Action1<SectionDetailDTO>() {
                                    @Override
                                    public void call(SectionDetailDTO sectionDetailDTO) {
                                        mSectionDetailDTO = sectionDetailDTO;
                                        mSectionDownloader = SectionDownloader.getSectionDownloader(sectionDetailDTO);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<SectionDetailDTO>() {
                                    @Override
                                    public void doOnNext(SectionDetailDTO obj) {
                                        // Every UI step that depends on mSectionDetailDTO,
                                        // mSectionDownloader or mSection starts from here.
                                        onDataInitSuccess();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        // Hides the loading mask and hands the throwable to the
                                        // shared exception handler.
                                        onError(e);
                                    }
                                });
                    }
                });
    }

    private void chechCourseArg() {
        // resolveInputArgs falls back to -1 when course_id is missing from the extras, and that
        // value ends up here.
        if (mCourseId < 0) {
            finish();
            return;
        }
    }

    public void onEventMainThread(NewPrimsgEvent primsg) {
        // Shows an in-app banner for a new private message when getRunningTasks returns at least
        // one task.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0) {
            AppMsg.makeText(this, "你有一条新私信", AppMsg.STYLE_INFO).show();
        }
    }

    private void resolveInputArgs() {
        Bundle bundle = getIntent().getExtras();
        // Missing ids default to -1. A section id that is not above 0 means the first section is
        // used, and a partner id that is not above 0 means no partner download.
        mCourseId = bundle.getInt(KEY_COURSE_ID, -1);
        mSectionId = bundle.getInt(KEY_SECTION_ID, -1);
        mParterMFSId = bundle.getInt(KEY_PARTNER_MFS_ID, -1);
        String jsonStrPartnerInfo = bundle.getString(KEY_PARTNER_INFO);
        try {
            // If parsing fails, mPartnerInfo stays null, and the rest of the class treats that as
            // a solo dub rather than a collaboration.
            mPartnerInfo = new EntityParser<UserInfo>().fromJson(jsonStrPartnerInfo, UserInfo.class);
        } catch (EntityParser.ParserException e) {
        }
    }

    private int mCourseId;
    private int mSectionId;
    /**
     * Id of the partner's show that this dub joins. It is read as an int and stored as a long, and
     * a value of 0 or less disables the partner flow.
     */
    private long mParterMFSId = 0L;//合作者魔方秀

    private void initMediaController() {
        if (AppConfig.DEBUG)
            Log.e(TAG, "initMediaController");
        // Builds a controller only when none exists, so onResume and the re-prepare task reuse one
        // that is still alive.
        if (courseMediaControl == null) {
            courseMediaControl = new MECourseMediaController(video_surface.getHolder(), 1) {

                private long preReceivedBytes;
                private long preQueryTime;

                @Override
                protected void onPreparing() {
                    // Estimates download speed from the device-wide received-bytes counter between
                    // two successive preparing callbacks. The first call only records a baseline.
                    long receivedBytes = TrafficStats.getTotalRxBytes();
                    if (preReceivedBytes != 0) {
                        long nowQueryTime = SystemClock.elapsedRealtime();

                        // Gives KiB per second, rounded down to whole hundreds. Example: 512000
                        // bytes over 2000 ms gives 250, then 250/100 = 2, shown as 200k/s. A
                        // negative delta, such as after a counter reset, is clamped to 0.
                        float speed = (receivedBytes - preReceivedBytes) * 1000.0f / (nowQueryTime - preQueryTime) / 1024;
                        if (speed < 0) {
                            speed = 0;
                        }
                        long digSpeed = (int) (speed / 100);
                        tvSpeed.setText(digSpeed * 100 + "k/s");
                    }
                    preReceivedBytes = receivedBytes;
                    preQueryTime = SystemClock.elapsedRealtime();
                }


            };
            // mPartnerDialogRecManager is null when no partner show was given. It is created in
            // initViews, which runs before this method.
            courseMediaControl.setPartnerDialogRecManager(mPartnerDialogRecManager);
            // MPCListener receives prepare, seek, position, completion and error callbacks from
            // the controller.
            courseMediaControl.addListener(new MPCListener());
        }

    }

    private void initViews() {
        // The mask covers the video area from the start and stays until onPrepared or an error
        // hides it.
        videoLoadingMask = new RecordingMask.LoadingMask(this);
        videoLoadingMask.attachTo(video_surface_wrapper);
        videoLoadingMask.show();

        // 初始化视频
        initVideoPart();

        // 初始化退出悬浮按钮
        initFloatReturn();

        if (mParterMFSId > 0) {
            // Partner recordings start downloading right away, behind a blocking progress dialog,
            // before the section data has even loaded.
            mPartnerDialogRecManager = new PartnerDialogRecManager((int) mParterMFSId);
            downloadPartnerDialogAndShowProgress();
        }

        // 开始学习 按钮
        mStartLearnViewStubManager = new StartLearnViewStubManager(mStartLearnPanelViewStub);
        // 分享魔方秀
        mPublishCardViewstubManager = new DubPreviewViewStubManager(mPublishCardViewstub);

        // 分享魔方秀
        mShareCardViewstubManager = new ShareMFSViewStubManager(mShareCardViewstub);

        // 创作魔方秀
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        courseBFragment = new LearningFragment();
        // commitAllowingStateLoss lets the add go through even if the state was already saved.
        transaction.add(R.id.course_b_placeholder, courseBFragment);
        transaction.commitAllowingStateLoss();
    }

    void maybeLoadMedia() {
        // Playback starts on its own only on Wi-Fi with auto-play enabled, or when the video is
        // already buffered. Otherwise the mask is removed and the controls are shown, so a tap on
        // play calls loadMedia.
        canLoadVideoDirectly().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Boolean>() {
                    @Override
                    public void doOnNext(Boolean canLoadVideoDirectly) {
                        if (canLoadVideoDirectly) {
                            loadMedia();
                        } else {
                            if (videoLoadingMask != null)
                                videoLoadingMask.hide();
                            mVideoControllerView.show();
                        }
                    }
                });
    }

    private void loadMedia() {
        if (AppConfig.DEBUG)
            Log.e(TAG, "loadMedia");
        if (videoLoadingMask != null)
            videoLoadingMask.show();

        // getCurrentSection throws if the section is not loaded yet. The controller may be null
        // after onPause, and then nothing is loaded.
        if (getMediaController_2() != null) {
            getMediaController_2().loadSection(getCurrentSection(), mSectionDetailDTO);
        }
    }

    /**
     * Called each time a card is shown, so the listeners below are replaced rather than added on
     * top of each other.
     */
    private void initVideoClick() {
        // 在不同的状态做不同的操作
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoControllerView.isShown()) {
                    mVideoControllerView.hide();
                } else {
                    mVideoControllerView.show();
                }

            }
        };

        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on an unloaded video loads it. Later taps toggle playback through
                // startOrPauseVideo.
                if (isMediaLoaded()) {
                    startOrPauseVideo();
                } else {
                    loadMedia();
                }

            }
        });

        video_surface_wrapper.setOnClickListener(onClickListenerPlay);

        // Fades the title, favourite button, back button and gradient together with the controller
        // bar over 300 ms.
        mVideoControllerView.setEventListener(new VideoControllerView.EventListener() {
            @Override
            public void onShow() {
                course_a_sectin_name.animate()
                        .setDuration(300)
                        .alpha(1.0f)
                        .start();
                mFavSectionWrapper.animate()
                        .setDuration(300)
                        .alpha(1.0f)
                        .start();
                mFloatReturn.animate()
                        .setDuration(300)
                        .alpha(1.0f)
                        .start();
                course_gradient_mask_container.animate()
                        .setDuration(300)
                        .alpha(1.0f)
                        .start();
            }

            @Override
            public void onHide() {
                course_a_sectin_name.animate()
                        .setDuration(300)
                        .alpha(0.0f)
                        .start();
                mFavSectionWrapper.animate()
                        .setDuration(300)
                        .alpha(0.0f)
                        .start();
                mFloatReturn.animate()
                        .setDuration(300)
                        .alpha(0.0f)
                        .start();
                course_gradient_mask_container.animate()
                        .setDuration(300)
                        .alpha(0.0f)
                        .start();
            }
        });

        mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener
                (new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.e(TAG, "call setOnCheckedChangeListener");
                        // Changes orientation only when the current one differs from the wanted
                        // one. So the programmatic setChecked(false) from onBackPressed in
                        // landscape requests portrait just once, and a repeated check state does
                        // nothing.
                        if (isChecked && CourseActivity.this.getRequestedOrientation() == ActivityInfo
                                .SCREEN_ORIENTATION_PORTRAIT) {
                            CourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (!isChecked && CourseActivity.this.getRequestedOrientation() == ActivityInfo
                                .SCREEN_ORIENTATION_LANDSCAPE) {
                            CourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
    }

    private boolean isMediaLoaded() {
        // Counts as loaded only when a controller and a player exist and the player reports it is
        // prepared.
        return getMediaController_2() != null
                && getMediaController_2().getSectionMediaPlay() != null
                && getMediaController_2().getSectionMediaPlay().isPrepared();
    }

    private void startOrPauseVideo() {
        // 等待视频缓冲的时候，不响应用户交互
        if (!videoLoadingMask.isShown()) {
            MediaPlayerCompat mp = getMediaController_2().getSectionMediaPlay();
            if (mp != null) {
                // After a real completion the video rewinds to 0 and plays again. The repeat
                // switch in onPlayComplete also takes this path.
                if (mIsVideoComplete) {
                    if (AppConfig.DEBUG)
                        Log.e(TAG, "seekTo 0 when mIsVideoComplete");
                    mIsVideoComplete = false;
                    mp.seekTo(0);
                    mp.start();
                } else if (mp.isPlaying()) {
                    mp.pause();
                } else {
                    mp.start();
                }
            }
        }
    }

    public Course getCourse() {
        // Throws until asyncInitData has set mCourse, so it must only be called after the data has
        // loaded.
        if (mCourse == null)
            throw new IllegalStateException("必须指定course");
        return mCourse;
    }

    public int getVideoHeight() {
        return movieShowHeight;
    }

    Section getCurrentSection() {
        if (mSection == null)
            throw new IllegalStateException("必须指定section");
        return mSection;
    }

    private MofunshowRole getUnplayingRole() {
        // Returns null when no single role is played. Otherwise it returns the first role whose id
        // differs from mPlayingRoleId: with roles 3 and 5 and role 3 played, role 5 is returned.
        if (getCurrentSection() == null || mPlayingRoleId == 0) {
            return null;
        }
        List<MofunshowRole> roles = mSectionDetailDTO.roles;
        if (roles == null || roles.size() <= 0) {
            return null;
        }
        for (MofunshowRole r : roles) {
            if (r.getId() != mPlayingRoleId) {
                return r;
            }
        }
        return null;
    }

    private void initVideoPart() {
        // Landscape fills the screen height and fits a 16:9 surface inside it. Portrait gives the
        // wrapper a height of width*9/16, and movieShowHeight records the height used.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.switchToLargeMode();
            mVideoControllerView.enableSubtitleSwitch();
            // The switch works inversely: checked hides both subtitle lines, and unchecked shows
            // them.
            mVideoControllerView.mVideoControllerSubtitleSwitch.setOnCheckedChangeListener
                    (new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                video_subtitle_cn.setVisibility(View.GONE);
                                video_subtitle_en.setVisibility(View.GONE);
                            } else {
                                video_subtitle_cn.setVisibility(View.VISIBLE);
                                video_subtitle_en.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            // Applies the switch's current state right away, because the listener fires only on
            // later changes.
            if (mVideoControllerView.mVideoControllerSubtitleSwitch.isChecked()) {
                video_subtitle_cn.setVisibility(View.GONE);
                video_subtitle_en.setVisibility(View.GONE);
            } else {
                video_subtitle_cn.setVisibility(View.VISIBLE);
                video_subtitle_en.setVisibility(View.VISIBLE);
            }

            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            movieShowHeight = h;

            video_surface_wrapper.getLayoutParams().height = h;
            video_surface_wrapper.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            video_surface_wrapper.requestLayout();

            // 保证 Video 的高宽比例始终是 16:9
            if (h * 16 / 9 > w) {
                video_surface.getLayoutParams().width = w;
                video_surface.getLayoutParams().height = w * 9 / 16;
            } else {
                video_surface.getLayoutParams().width = h * 16 / 9;
                video_surface.getLayoutParams().height = h;
            }
            video_surface.requestLayout();

            video_mask.getLayoutParams().height = h;
            video_mask.requestLayout();


        } else {
            mVideoControllerView.disableSubtitleSwitch();
            int w = getResources().getDisplayMetrics().widthPixels;
            // Integer arithmetic: a width of 1080 gives 9720/16 = 607.
            int h = w * 9 / 16;
            movieShowHeight = h;
            video_surface_wrapper.getLayoutParams().height = h;
            video_surface_wrapper.requestLayout();

            video_surface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

            video_surface.getLayoutParams().height = h;
            video_surface.requestLayout();

            video_mask.getLayoutParams().height = h;
            video_mask.requestLayout();
        }

    }
    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating return button uses the same step-back rules as the hardware back
                // key.
                onBackPressed();
            }
        });

        mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavSectionClick();
            }
        });
    }

    private void initProgressSyncBehavior() {
        // Runs from onPrepared. The seek bar's max becomes the duration in ms, so progress,
        // seeking and the time labels all use milliseconds.
        final MECourseMediaController mediaControlle = getMediaController_2();
        // 初始化进度条
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) mediaControlle.getDuration()));
        mVideoControllerView.mVideoControllerProgress.setMax((int) mediaControlle.getDuration());
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener(mediaControlle));

        // 刷新缓冲进度条
        if (mSectionDownloader != null) {
            // Buffer fraction = (video bytes + attachment bytes) / total length. Example: 3 MB + 1
            // MB of 8 MB gives 0.5, so the secondary progress sits at half the duration.
            float rate =
                    (mSectionDownloader.getVideoDownloadProgress() + mSectionDownloader.getAttachDownloadedLength()) * 1.0f
                            /
                            (mSectionDownloader.getTotalLength());
            mVideoControllerView.mVideoControllerProgress.setSecondaryProgressSmoothly((int) (mVideoControllerView.mVideoControllerProgress.getMax() * rate));
        }

    }


    public void onDataInitSuccess() {
        if (mPartnerDialogRecManager != null) {
            // With a partner, a dialog counts as a match only when the partner has a recording for
            // it and the line does not belong to the user's role. That role comes from the role
            // fragment when it exists, or from mPlayingRoleId otherwise.
            mPartnerDialogRecManager.setFilter(new PartnerDialogRecManager.IFilter() {
                @Override
                public boolean isMatch(int dialogId, Map<Integer, DialogRecordInfo> dialogRecordMap) {
                    if (dialogRecordMap.containsKey(dialogId)) {
                        for (MovieClip mc : mSectionDetailDTO.movieClips) {
                            // 只匹配不属于当前扮演角色的对话
                            for (DialogItem di : mc.dialog_list)
                                if (di.getDialog_id() == dialogId &&
                                        !di.isBelongToRole(mRoleSelectFragment == null ? (int) mPlayingRoleId : mRoleSelectFragment.getSelectedRoleId())) {
                                    return true;
                                }
                        }
                    }
                    return false;
                }
            });
        }
        // Order matters: the cover and media need the DTO, showCourseInfoCard needs the section,
        // and the fragment gets the DTO before it can be shown.
        initVideoCover();
        maybeLoadMedia();
        showCourseInfoCard();
        updateFavIconState();
        initWordDialog();
        courseBFragment.init(this, mSectionDetailDTO);
        // The hot-show request waits for a layout pass, so HotMFSDataSubscriber can read the
        // container's measured width when it counts how many avatars fit.
        ViewUtil.addGlobalLayoutListenerOnce(course_a_root, new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    // Requests up to 20 shows. Only as many as fit in the row are displayed.
                    Api2.Course().getHotMFSList(getCurrentSection().getId(), 20)
                            .subscribe(new HotMFSDataSubscriber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initVideoCover() {
        // Needs at least one movie clip. The cover comes from the first clip's 800x450 thumbnail,
        // with a random placeholder if loading fails.
        if (getCurrentSection() != null && CourseActivity.this.mSectionDetailDTO.movieClips.size() > 0) {
            course_a_sectin_name.setText(getCurrentSection().getName());
            // 显示图片和标题
            String imgUrl = GsonHelper.getAsString(mSectionDetailDTO.movieClips.get(0).thumbnail, "800x450_jpg");
            PicassoEx.with(CourseActivity.this).load(imgUrl).error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(video_mask);

        }
    }

    public void onError(Throwable e) {
        if (videoLoadingMask != null)
            videoLoadingMask.hide();
        // Removes the loading mask first, so a failed load does not leave the video covered.
        ExceptionUtil.handleException(this, e);
    }

    public void onDataInitStart() {
        videoLoadingMask.show();
    }

    @Override
    protected void onResume() {
        // Unregistering first means the activity holds a single registration for download progress
        // events, even across repeated resumes.
        SectionDownloader.getSharedEventBus().unregister(this);
        SectionDownloader.getSharedEventBus().register(this);
        super.onResume();
        // Keeps the screen on and bright while the activity is in the foreground. onPause releases
        // the lock.
        aquireWakeLock();
        // Rebuilds playback only when onPause released a player (or the state was restored) and
        // the section's downloader is already known.
        if (mNeedResumeFromPause && mSectionDownloader != null) {
            videoLoadingMask.show();
            initMediaController();
            maybeLoadMedia();
            mNeedResumeFromPause = false;
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        SectionDownloader.getSharedEventBus().unregister(this);
        super.onPause();
        releaseWakeLock();
        if (AppConfig.DEBUG)
            Log.e(TAG, "onPause");
        // The player is released on every pause to free the decoder. Before that, its position and
        // playing state are stored so that onResume and onPrepared can restore them.
        if (courseMediaControl != null && courseMediaControl.getSectionMediaPlay() != null) {
            if (AppConfig.DEBUG)
                Log.e(TAG, "before  call release");
            mSavedPosition = courseMediaControl.getSectionMediaPlay().getCurrentPosition();
            LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);
            mIsPlayingBeforeRelease = courseMediaControl.getSectionMediaPlay().isPlaying();
            courseMediaControl.release();
            courseMediaControl = null;
            mNeedResumeFromPause = true;
        }
        // Stops the attachment progress poll and any pending re-prepare, so no timer touches the
        // released controller while paused.
        if (mUpdateDownloadProgressWorker != null) {
            mUpdateDownloadProgressWorker.unsubscribe();
            mUpdateDownloadProgressWorker = null;
        }

        if (taskWaitToReprepare != null) {
            taskWaitToReprepare.unsubscribe();
            taskWaitToReprepare = null;
        }

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (courseMediaControl != null) {
            courseMediaControl.release();
            courseMediaControl = null;
        }
        // Pooled voice players are released on a computation thread, off the main thread.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        super.onDestroy();
        if (AppConfig.DEBUG)
            Log.d(TAG, "onDestroy");
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);

    }

    private void initWordDialog() {
    }

    /**
     * 合作配音时设置视频的效果
     */
    private void playDubSeries() {
        // Used for the publish preview. It pauses, restores full volume and seeks to 0, and turns
        // on mIsDubPreview only once that seek completes, so positions reported before the rewind
        // never trigger the user's recordings.
        final MediaPlayerCompat ijkMediaPlayer = getMediaController_2().getSectionMediaPlay();
        MPDurationPlaybackControl mpControl = getMediaController_2().sectionMediaPlayControl;
        if (mpControl != null) {
            ijkMediaPlayer.pause();
            ijkMediaPlayer.setVolume(1.0f, 1.0f);
            mpControl.seekTo(0, new Runnable() {
                @Override
                public void run() {
                    mIsDubPreview = true;
                }
            });
        }
    }

    private void shareMidetiaShow(final UserInfo senderUserInfo) {
        Course c = getCourse();
        // The section id variable and the filled values (message id, 194x194 course thumbnail,
        // course name, sender name or a default nickname) become the share text.
        MidetiaShowShareParams showShareParams = new MidetiaShowShareParams(this);
        showShareParams.addVariable("{section_id}", "" + mSectionId);
        showShareParams.fillVars(
                currentMFSMSGId + "",
                GsonHelper.getAsString(c.getThumbnail(), "194x194"),
                c.getName(),
                senderUserInfo == null ? "魔友" : senderUserInfo.getName()
        );
        showShareParams.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // The share listener's callbacks are posted to the main thread before the UI or
                // the API is touched.
                AndroidSchedulers.mainThread().createWorker()
                        .schedule(new Action0() {
                            @Override
                            public void call() {
                                // Asks the server to add the share score for the current user,
                                // with the user id and score type joined into one key, and shows
                                // the amount added.
                                Api.SNS().addScore(getSenderUserId() + ",SCORE_MFS_SHARE", getSenderUserId(), "SCORE_MFS_SHARE")
                                        .subscribe(new SubscriberBase<Integer>() {
                                            @Override
                                            public void doOnNext(Integer item) {
                                                if (CourseActivity.this != null) {
                                                    Toast.makeText(CourseActivity.this, "增加" + item + "魔力值", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void doOnError(Throwable e) {
                                                ExceptionUtil.handleException(CourseActivity.this, e);
                                            }
                                        });
                            }
                        });
            }

            int getSenderUserId() {
                // Narrows the stored long user id to int.
                return (int) Personalization.get().getUserAuthInfo().getId();
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (throwable != null) {
                            Toast.makeText(CourseActivity.this, throwable.getMessage() == null ? "未知异常" : throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, final int i) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        Log.e("share", "" + i);
                        Toast.makeText(CourseActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // A multi-role section that allows dubbing and has no partner uses the overload that also
        // takes the sender id and the message id. Every other case uses the plain share.
        if (getCurrentSection().getMulti_role() == 1 && mAllowDubing == 1 && mPartnerInfo == null) {
            ShareHelper.shareMidetiaShow(showShareParams, getApplicationContext(), senderUserInfo.getId(), currentMFSMSGId);
        } else {
            ShareHelper.shareMidetiaShow(showShareParams);
        }
    }

    private DialogItem findDialogByTime(int position) {
        // Scans every clip's dialog lines in order and returns the first whose interval (begin,
        // end] contains the position, or null in gaps. Example: for a line spanning 1000 to 3000,
        // position 1000 misses and 1001 to 3000 match.
        for (int i = 0; i < mSectionDetailDTO.movieClips.size(); i++) {
            MovieClip mc = mSectionDetailDTO.movieClips.get(i);
            for (DialogItem di : mc.dialog_list) {

                if (position > di.getRealBeginTimeInMovieClip(mc)
                        && position <= di.getRealEndTimeInMovieClip(mc)
                        ) {
                    return di;
                }
            }
        }
        return null;
    }

    /**
     * Receives the uploader's success event, which arrives through the event bus that
     * postMofunshow registered. It updates the local count, stores msg_id for sharing, shows any
     * score earned, closes the loading dialog, logs analytics and switches to the share card.
     */
    public void onEventMainThread(final DataFetcher.ExecuteCompletedEvent<JsonObject> event) {

        Section section = getCurrentSection();
        // 更新发布的魔方秀总数
        if (section != null) {
            // Increments and saves the section's local published-show count without waiting for a
            // new fetch.
            section.setMfs_pub_count(section.getMfs_pub_count() + 1);
            section.save();
        }

        // A positive msg_id is what later lets the share button work and opens the show's detail
        // page.
        currentMFSMSGId = GsonHelper.getAsInt(event.result, "msg_id");
        int inc_score = GsonHelper.getAsInt(event.result, "inc_score");
        if (inc_score != 0)
            Toast.makeText(this, "获得" + inc_score + "魔力值", Toast.LENGTH_SHORT).show();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // 事件统计，角色扮演
        if (mRoleSelectFragment != null) {
            if (mRoleSelectFragment.getSelectedRoleId() > 0) {
                if (mPartnerInfo == null)
                    AppEvent.onEvent("角色扮演_发起_发布魔方秀", mRoleSelectFragment.getSelectedRoleId() + "");
                else
                    AppEvent.onEvent("角色扮演_合体_发布魔方秀", mRoleSelectFragment.getSelectedRoleId() + "");
                // 是否反串
                Personalization.get().getSelfInfoProvider()
                        .getUserInfo()
                        .subscribe(new SubscriberBase<UserInfo>() {
                            @Override
                            public void doOnNext(UserInfo userInfo) {
                                // Gender 0 counts as unknown. An event is logged only when both
                                // genders are known and differ.
                                int roleGender = mRoleSelectFragment.getSelectedRoleInfo() == null ? 0 : mRoleSelectFragment.getSelectedRoleInfo().getGender();
                                if (userInfo.getGender() > 0 && roleGender > 0 && userInfo.getGender() != roleGender) {
                                    AppEvent.onEvent("角色扮演_是否反串", roleGender + "");
                                }
                            }
                        });
            } else {
                AppEvent.onEvent("角色扮演_全角色_发布魔方秀");
            }
        }

        if (mAllowDubing == 0) {
            AppEvent.onEvent("角色扮演_禁止合作");
        }
        showShareCard();
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        // Ignores events whose sender or section is missing.
        if (event.sender == null || event.sender.getSection() == null) {
            return;
        }

        // A max of 100 or less means onPrepared has not yet set the max to the duration (100 is
        // the seek bar's default max), so it is set here when a controller exists.
        if (mVideoControllerView.mVideoControllerProgress.getMax() <= 100) {
            final MECourseMediaController mediaControlle = getMediaController_2();
            if (mediaControlle == null)
                return;
            // 初始化进度条
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
            mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) mediaControlle.getDuration()));
            mVideoControllerView.mVideoControllerProgress.setMax((int) mediaControlle.getDuration());
        }
        // Buffered share = arg[1] / arg[0] of the max. Example: arg {800, 200} with a 60000 ms max
        // gives 15000.
        mVideoControllerView.mVideoControllerProgress.setSecondaryProgressSmoothly((int) (1.0f * event.arg[1] / event.arg[0] * mVideoControllerView.mVideoControllerProgress
                .getMax()));

    }

    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        // Upload failure: the loading dialog is closed before the error is reported.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ExceptionUtil.handleException(this, event.e);
    }

    private void downloadPartnerDialogAndShowProgress() {
        if (mPartnerDialogRecManager != null) {
            partnerRecProgressDialog = new ProgressDialog(this);
            // The dialog cannot be dismissed by touch. Back is handled in the key listener below
            // instead, and it stops and releases the partner download before stepping back.
            partnerRecProgressDialog.setCancelable(false);
            partnerRecProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    boolean consume = false;
                    //按返回键,停止下载并返回
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        mPartnerDialogRecManager.stopDownload();
                        mPartnerDialogRecManager.release();
                        // The dialog is dismissed first, so this back press reaches the activity's
                        // own step-back rules.
                        onBackPressed();
                        consume = true;
                    }
                    return consume;
                }
            });
            partnerRecProgressDialog.setMessage(getString(R.string.loading_data));
            partnerRecProgressDialog.setMax(100);
            partnerRecProgressDialog.show();
            mPartnerDialogRecManager.setListener(new PartnerDialogRecManager.EventListener() {
                @Override
                public void onDownloadComplete() {
                    // 检验当前activity是否可用，防止下载未完成时 activity 被销毁。
                    if (CourseActivity.this != null
                            && partnerRecProgressDialog != null) {
                        // Detaching the listener and nulling the field make any later callback a
                        // no-op.
                        mPartnerDialogRecManager.setListener(null);
                        partnerRecProgressDialog.dismiss();
                        partnerRecProgressDialog = null;
                    }
                }

                @Override
                public void updateProgress(final int percentage) {
                    if (CourseActivity.this != null
                            && partnerRecProgressDialog != null) {
                        // Progress is posted to the main thread, and the field is checked again
                        // there because completion may have cleared it in between.
                        AndroidSchedulers.mainThread().createWorker()
                                .schedule(new Action0() {
                                    @Override
                                    public void call() {
                                        if (partnerRecProgressDialog != null)
                                            partnerRecProgressDialog.setMessage("已下载" + percentage + "%");
                                    }
                                });

                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (CourseActivity.this != null
                            && partnerRecProgressDialog != null) {
                        ExceptionUtil.handleException(CourseActivity.this, e);
                        partnerRecProgressDialog.dismiss();
                        mPartnerDialogRecManager.setListener(null);
                    }
                }
            });
            mPartnerDialogRecManager.startDownload();
        }
    }

    void showRoleSelectPanel() {
        // The fragment is created and added once, with the section's roles and the partner info.
        // Later calls only make the panel visible.
        if (mRoleSelectFragment == null) {
            if (AppConfig.DEBUG)
                Log.d(TAG, "create mRoleSelectFragment");
            mRoleSelectFragment = new RoleSelectFragment();
            mRoleSelectFragment.injectData(mSectionDetailDTO.roles, mPartnerInfo);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.role_select_panel, mRoleSelectFragment)
                    .commitAllowingStateLoss();
            mRoleSelectFragment
                    .setEventListener(new RoleSelectFragment.EventListener() {
                        @Override
                        public void onPlayRole(int roleId) {
                            // Choosing a role goes through the same readiness checks as the start
                            // button.
                            maybeEnterLearningPanel();
                        }
                    });
        }
        if (mRoleSelectPanel.getVisibility() != View.VISIBLE) {
            mRoleSelectPanel.setVisibility(View.VISIBLE);
        }

    }

    private Observable<Boolean> canLoadVideoDirectly() {
        // Throws when called before asyncInitData has produced a section with at least one movie
        // clip.
        if (mSection == null) {
            throw new IllegalStateException("section must not be null ");
        }

        if (mSectionDetailDTO.movieClips == null || mSectionDetailDTO.movieClips.size() == 0) {
            throw new IllegalStateException("can not find any movieClips");
        }

        // Wi-Fi with auto-play answers true at once. Otherwise the downloader's buffered state
        // decides.
        return (NetworkUtil.isWifiConnecting() && GlobalSettings.get().autoPlayOnWifi())
                ? Observable.just(true) : isVideoBuffered();
    }

    private Observable<Boolean> isVideoBuffered() {
        // The downloader comes from asyncInitData, so this must not run before the data has
        // loaded.
        if (mSectionDownloader == null)
            throw new IllegalStateException("isVideoBuffered must be called after mSectionDownloader has been init...");
        return mSectionDownloader.isVideoBuffered();
    }

    private void maybeEnterLearningPanel() {
        // Learning starts only after the video has prepared, because a visible mask blocks it. In
        // partner mode, all partner recordings (when a manager exists) must also be downloaded.
        // Otherwise a wait toast is shown.
        boolean startLearningFlag = false;
        if (mRoleSelectFragment == null) {
            startLearningFlag = !videoLoadingMask.isShown();
            if (startLearningFlag) {
                // A section without role selection starts learning with role 0, meaning no single
                // role.
                onStartLearnBtnClick(0);
                return;
            }
        } else {
            if (mPartnerInfo == null) {
                startLearningFlag = !videoLoadingMask.isShown();
            } else {
                startLearningFlag = !videoLoadingMask.isShown() && (mPartnerDialogRecManager == null || mPartnerDialogRecManager.isDownloaded());
            }
            if (startLearningFlag) {
                // 角色扮演页面点击操作统计
                if (mRoleSelectFragment.getSelectedRoleId() > 0) {
                    if (mPartnerInfo == null)
                        AppEvent.onEvent("角色扮演_发起_按钮点击",
                                mRoleSelectFragment.getSelectedRoleId() + "");
                    else
                        AppEvent.onEvent("角色扮演_合体_按钮点击",
                                mRoleSelectFragment.getSelectedRoleId() + "");
                } else {
                    AppEvent.onEvent("角色扮演_全角色_按钮点击");
                }
                // The analytics above tell starting a new dub from joining a partner's dub, and a
                // single role from all roles (role id 0).
                onStartLearnBtnClick(mRoleSelectFragment.getSelectedRoleId());
                return;
            }
        }
        Toast.makeText(this, R.string.course_wait_for_loading, Toast.LENGTH_SHORT).show();
    }

    class MPCListener extends MPCEvtListenerBase {
        /**
         * Buffer threshold step of 600 KiB. Each re-prepare raises bufferCount first, so the first
         * wait needs more than 1228800 bytes and the second more than 1843200.
         */
        long bufferSize = 600 * 1024;
        long bufferCount = 1;
        /**
         * Dialog line most recently handled by locateAndPlayPartnerVoice, so that one line's voice
         * is not started again.
         */
        DialogItem prePlayInfo;
        /**
         * Tells onSeekComplete to start playback after the seek back to the saved position.
         * waitToReprepare sets it so a stalled video resumes after reloading.
         */
        boolean isStartAfterSeek;

        @Override
        public void onPrepared() {

            // 调试时统计准备耗时
            if (AppConfig.DEBUG) {
                if (mStartTime > 0) {
                    long prepareTime = Calendar.getInstance().getTimeInMillis() - mStartTime;
                    mStartTime = 0;
                    ToastUtils.showWhenDebug("prepareTime:" + prepareTime / 1000.0f, Toast.LENGTH_LONG);
                }
            }
            // The duration is known only once prepared, so the seek bar is configured here.
            initProgressSyncBehavior();
            tvSpeed.setText("");
            videoLoadingMask.hide();
            mVideoControllerView.show();

            if (getMediaController_2() != null) {
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil
                        .msToFormatString((int) mSavedPosition));
                mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) getMediaController_2().getDuration()));

                // With a saved position, the seek is issued and start is left to onSeekComplete.
                // Without one, playback starts from the beginning at once.
                if (mSavedPosition > 0) {
                    isStartAfterSeek = mIsPlayingBeforeRelease || isStartAfterSeek;
                    getMediaController_2().getSectionMediaPlay().seekTo(mSavedPosition);
                } else {
                    getMediaController_2().getSectionMediaPlay().start();
                }

            }
        }

        @Override
        public void onSeekComplete(long position) {
            // Acts only when the seek was a restore. The saved position is overwritten with the
            // landed position, and playback restarts if it was running before release or after a
            // stall.
            if (mSavedPosition > 0) {
                if (AppConfig.DEBUG)
                    Log.e(TAG, "set mSavedPosition = 0");
                mSavedPosition = position;
                LogUtil.eWhenDebug(TAG, "clear mSavedPosition:" + mSavedPosition);
                if (isStartAfterSeek) {
                    isStartAfterSeek = false;
                    getMediaController_2().getSectionMediaPlay().start();
                }
            }
        }

        @Override
        public void onStart() {
            // The callback may arrive off the main thread. It is then re-posted and run again on
            // the main thread before any views are touched.
            if (Looper.myLooper() != getMainLooper()) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        onStart();
                    }
                });
                return;
            }
            video_surface.setKeepScreenOn(true);
            mVideoControllerView.start();
            // Hides the cover image once real frames play.
            video_mask.setVisibility(View.GONE);

        }

        @Override
        public void onPlayComplete() {
            if (CourseActivity.this == null) {
                return;
            }

            mVideoControllerView.stop();

            // A completion can also mean the stream ran dry. It counts as the real end only if the
            // video is buffered and the last position is within 1500 ms of the duration. Example:
            // with a 60000 ms duration, 58600 counts as done, while 58000 triggers a re-prepare.
            isVideoBuffered()
                    .subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean isBuffered) {
                            // 稍有延迟的时候重新 prepare
                            if (isBuffered
                                    && mSavedPosition >= getMediaController_2().getDuration() - 1500) { // 距结尾 1.5
                                // 秒以内视为播放完毕，否则重新prepare
                                if (AppConfig.DEBUG)
                                    Log.e(TAG, "set mIsVideoComplete = true");
                                mIsVideoComplete = true;
                                MobclickAgent.onEvent(CourseActivity.this, "视频播放完毕");
                                if (mFavSectionWrapper != null) {
                                    mFavSectionWrapper.setVisibility(View.VISIBLE);
                                }
                                video_subtitle_en.setText("");
                                video_subtitle_cn.setText("");

                                // 播放完毕，重置进度条
                                mVideoControllerView.mVideoControllerProgress.setProgress(0);
                                isPlayingBeforeTracking = false;
                                // With repeat on, startOrPauseVideo sees mIsVideoComplete and
                                // rewinds to 0 before playing.
                                if (mVideoControllerView != null && mVideoControllerView.mVideoControllerRepeatSwitch
                                        .isChecked()) {
                                    startOrPauseVideo();
                                }
                            } else {
                                waitToReprepare();
                            }
                        }
                    });

        }

        @Override
        public void onPause() {
            mVideoControllerView.stop();
            video_surface.setKeepScreenOn(false);
            MobclickAgent.onEvent(CourseActivity.this, "暂停视频");
            isPlayingBeforeTracking = false;
        }

        @Override
        public void onPositionUpdate(long position, long duration) {
            // Runs on every tick. The position feeds the seek bar, the subtitles and partner voice
            // playback, and it is what onPause stores.
            mSavedPosition = position;
            LogUtil.eWhenDebug(TAG, "update mSavedPosition:" + mSavedPosition);
            mVideoControllerView.mVideoControllerProgress.setProgress((int) position);
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int)
                    position));
            mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int)
                    duration));

            // On the first tick, or after a reset, the line is looked up by scanning. If no line
            // covers the position, the subtitles stay as they are.
            if (curDialogItem == null) {
                curDialogItem = findDialogByTime((int) position);
                if (curDialogItem == null)
                    return;
            }
            // 更新字幕
            if (mSectionDetailDTO.movieClips.size() != 0) {
                MovieClip mc = mSectionDetailDTO.movieClips.get(0);

                // These bounds are measured against the first movie clip. When the position leaves
                // the cached line, the clips are rescanned. In both branches the subtitles are
                // rewritten, with Chinese only when the setting enables it.
                if (position < curDialogItem.getRealBeginTimeInMovieClip(mc)
                        || position > curDialogItem.getRealEndTimeInMovieClip(mc)
                        ) {
                    curDialogItem = findDialogByTime((int) position);
                    if (curDialogItem == null)
                        return;

                    video_subtitle_en.setText(curDialogItem.getContent_en());
                    if (GlobalSettings.get().isDisplayChinese()) {
                        video_subtitle_cn.setText(curDialogItem.getContent_cn());
                    }
                } else {
                    video_subtitle_en.setText(curDialogItem.getContent_en());
                    if (GlobalSettings.get().isDisplayChinese()) {
                        video_subtitle_cn.setText(curDialogItem.getContent_cn());
                    }
                }

                // Voices are handled only while the learning fragment is hidden, that is, on the
                // info card or the publish preview.
                if (course_b_placeholder.getVisibility() == View.GONE)
                    locateAndPlayPartnerVoice(position);

            }

        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onError(Exception e) {
            if (AppConfig.DEBUG)
                Log.e(TAG, "doOnError" + e.getMessage());
            // Decoder start-up errors are ignored, Vitamio errors lead to a re-prepare, and every
            // other error is reported and removes the loading mask.
            if (e instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
                //视频解码出错时忽略
            } else if(e instanceof VitamioException){
                waitToReprepare();
            }else {
                CourseActivity.this.onError(e);
            }
        }


        private synchronized void waitToReprepare() {
            if (AppConfig.DEBUG)
                Log.e(TAG, "waitToReprepare");
            // Only one pending re-prepare is allowed. Each new one raises the byte threshold, asks
            // for playback to resume after the seek, and covers the video.
            if (taskWaitToReprepare == null) {
                ++bufferCount;
                isStartAfterSeek = true;
                videoLoadingMask.show();
                taskWaitToReprepare = createWaitToReprepareTask();
            }
        }

        Subscription createWaitToReprepareTask() {
            // The byte check is evaluated when the task is built, then zipped with the buffered
            // state. After 500 ms the result decides: reload, or build a fresh task that reads the
            // progress again. Example: bufferCount 2 with 1.5 MB downloaded exceeds 1228800 bytes,
            // so the video reloads.
            return taskWaitToReprepare != null
                    ? taskWaitToReprepare
                    : Observable.just(mSectionDownloader.getVideoDownloadProgress() > bufferCount * bufferSize)
                    .zipWith(isVideoBuffered(), new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean isBufferEnough, Boolean isVideoBuffered) {
                            return isBufferEnough || isVideoBuffered;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean canLoadMedia) {
                            if (canLoadMedia) {
                                if (AppConfig.DEBUG)
                                    Log.e(TAG, "taskWaitToReprepare reenter");
                                // Cleared before reloading so that a later stall can schedule a
                                // new wait.
                                taskWaitToReprepare.unsubscribe();
                                taskWaitToReprepare = null;
                                initMediaController();
                                loadMedia();
                            } else {
                                // The field must be nulled first, because
                                // createWaitToReprepareTask returns the existing task whenever one
                                // is set.
                                taskWaitToReprepare = null;
                                taskWaitToReprepare = createWaitToReprepareTask();
                            }
                        }
                    });

        }

        private void locateAndPlayPartnerVoice(final long position) {
            try {
                // Does nothing while an end position is set (another voice is holding the video),
                // when no controller exists, or when there are no clips.
                if (getMediaController_2() == null
                        || getMediaController_2().sectionMediaPlayControl == null
                        || getMediaController_2().sectionMediaPlayControl.getEndPosition() > 0// 正在播放其他语音
                        || mSectionDetailDTO.movieClips.size() == 0
                        ) return;
                final MovieClip mc = mSectionDetailDTO.movieClips.get(0);
                // The playhead is still inside the line handled last time, so that voice is not
                // started again.
                if (prePlayInfo != null && position <= prePlayInfo.getRealEndTimeInMovieClip(mc)
                        && position > prePlayInfo.getRealBeginTimeInMovieClip(mc)
                        ) {
                    if (AppConfig.DEBUG)
                        Log.d(TAG, "position not in prePlayInfo");
                    return;
                }
                final DialogItem dialogItem = curDialogItem;
                if (dialogItem == null) {
                    if (AppConfig.DEBUG)
                        Log.d(TAG, "dialogItem =null");
                    return;
                }
                if (mPartnerDialogRecManager != null
                        && dialogItem != null
                        && prePlayInfo != dialogItem) { // 多人对话
                    // Full volume is restored first, so a line without a partner recording is
                    // heard from the video itself.
                    getMediaController_2().getSectionMediaPlay().setVolume(1, 1);
                    if (mPartnerDialogRecManager.isMatch(dialogItem.getDialog_id())) {
                        // Stops the other pooled players so that voices do not overlap, then mutes
                        // the video while the partner's recording plays.
                        MediaPlayerPool.resetAll();
                        getMediaController_2().getSectionMediaPlay().setVolume(0, 0);
                        mPartnerDialogRecManager
                                .getPreparedMediaPlayer(dialogItem.getDialog_id())
                                .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                    @Override
                                    public void doOnNext(final MediaPlayerCompat mp) {
                                        if (mSectionDetailDTO.movieClips.size() != 0) {
                                            MovieClip mc = mSectionDetailDTO.movieClips.get(0);
                                            // If the recording is longer than the line, the video
                                            // is held at the line's end until the recording
                                            // completes, then released and restarted. Example: for
                                            // a 2000 to 4500 ms line and a 3200 ms recording, the
                                            // video holds at 4500.
                                            if (mp.getDuration() > dialogItem.getRealEndTimeInMovieClip(mc) -
                                                    dialogItem.getRealBeginTimeInMovieClip(mc)
                                                    ) {
                                                if (AppConfig.DEBUG)
                                                    Log.d(TAG, "wait usr A voice onPlayComplete");
                                                if (getMediaController_2() == null
                                                        || getMediaController_2().sectionMediaPlayControl == null)
                                                    return;
                                                getMediaController_2().sectionMediaPlayControl.setEndPosition(dialogItem
                                                        .getRealEndTimeInMovieClip(mc));
                                                mp.addListener(new MPCEvtListenerBase() {
                                                    @Override
                                                    public void onPlayComplete() {
                                                        if (AppConfig.DEBUG)
                                                            Log.d(TAG, "usr A voice onPlayComplete");
                                                        if (getMediaController_2() != null
                                                                && getMediaController_2().sectionMediaPlayControl
                                                                != null) {
                                                            getMediaController_2().sectionMediaPlayControl
                                                                    .setEndPosition(0);
                                                            getMediaController_2().getSectionMediaPlay()
                                                                    .start();

                                                        }

                                                    }
                                                });
                                            }
                                            mp.start();
                                        }
                                    }
                                });
                        // Prepares the partner's next recording ahead of time. The empty
                        // subscriber exists only to start the preparation.
                        DialogRecordInfo nextDRI = mPartnerDialogRecManager
                                .nextDialogOfPartner(dialogItem.getDialog_id());
                        if (nextDRI != null) {
                            MediaPlayerPool.getPreparedMedia(mPartnerDialogRecManager.getLocalStorePath(nextDRI.getDialog_id()))
                                    .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                    });
                        }
                        // 缓冲下一个伙伴指定的录音
                        prePlayInfo = dialogItem;
                        return;
                    }
                }
                // 配音预览时，播放用户自己的录音
                if (mIsDubPreview
                        && dialogItem.isBelongToRole((int) mPlayingRoleId)
                        && prePlayInfo != dialogItem) {
                    MediaPlayerPool.resetAll();
                    getMediaController_2().getSectionMediaPlay().setVolume(0, 0);
                    MediaPlayerPool
                            .getPreparedMedia(dialogItem.getRecordFilePath())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(final MediaPlayerCompat mp) {
                                    if (mSectionDetailDTO.movieClips.size() != 0) {
                                        MovieClip mc = mSectionDetailDTO.movieClips.get(0);
                                        if (mp.getDuration() >
                                                dialogItem.getRealEndTimeInMovieClip(mc)
                                                        -
                                                        dialogItem.getRealBeginTimeInMovieClip(mc)
                                                        ) {
                                            if (AppConfig.DEBUG)
                                                Log.d(TAG, "wait usr B voice onPlayComplete");
                                            getMediaController_2().sectionMediaPlayControl.setEndPosition(dialogItem
                                                    .getRealEndTimeInMovieClip(mc));
                                            mp.addListener(new MPCEvtListenerBase() {

                                                @Override
                                                public void onPlayComplete() {
                                                    if (AppConfig.DEBUG)
                                                        Log.d(TAG, "usr B voice onPlayComplete");
                                                    if (getMediaController_2() != null && getMediaController_2().sectionMediaPlayControl != null) {
                                                        getMediaController_2().sectionMediaPlayControl.setEndPosition(0);
                                                        getMediaController_2().getSectionMediaPlay().start();

                                                    }

                                                }
                                            });
                                        }
                                        mp.start();
                                    }
                                }
                            });
                } else {
                    // Lines belonging to neither case play with the video's own sound.
                    getMediaController_2().getSectionMediaPlay().setVolume(1, 1);
                }
                // Recorded even when no voice was played, so that every tick inside the same line
                // returns early above.
                prePlayInfo = dialogItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void showCourseInfoCard() {
        // Resets the screen to the info card: repeat and fullscreen switches on, subtitles
        // visible, the other cards hidden and the learning fragment gone.
        mVideoControllerView.enableRepeatSwitch();
        mVideoControllerView.enableFullScreenSwitch();
        video_subtitle_en.setVisibility(View.VISIBLE);
        video_subtitle_cn.setVisibility(View.VISIBLE);
        mPublishCardViewstubManager.hide();
        mGuideCard.setVisibility(View.VISIBLE);
        mShareCardViewstubManager.hide();
        course_b_placeholder.setVisibility(View.GONE);

        // Sections with cards offer role selection when multi-role, or the start button otherwise.
        // Sections without cards show their intro and a share button instead of the related-shows
        // panel.
        if (getCurrentSection().getHas_card() == 1) {
            // 当魔方秀为多角色时
            if (getCurrentSection().getMulti_role() > 0) {
                mStartLearnViewStubManager.hide();
                showRoleSelectPanel();

            } else {
                // 显示开始录制按钮
                mStartLearnViewStubManager.hideAttachDownloadProgressBar();
                mStartLearnViewStubManager.show();

                mStartLearnViewStubManager.setViewEventListener(new StartLearnViewStubManager.ViewEventListener() {
                    @Override
                    public void onStartButtonClickListener(View startButton) {
                        maybeEnterLearningPanel();
                    }
                });
            }

        } else { // 当视频没有卡片的时候
            mNoCardPanelViewStub.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.VISIBLE);
            mRelativeMfsPanel.setVisibility(View.GONE);
            mNoCardDescription.setText(getCurrentSection().getIntro());
            mShareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final MidetiaSectionShareParams showShareParams = new MidetiaSectionShareParams(CourseActivity.this);
                    Personalization.get().getSelfInfoProvider()
                            .getUserInfo()
                            .subscribe(new SubscriberBase<UserInfo>() {
                                @Override
                                public void doOnNext(UserInfo userInfo) {
                                    // Share values are the section id, the course's 194x194
                                    // thumbnail, the course name and the app name.
                                    showShareParams.fillVars(getCurrentSection().getId() + "",
                                            GsonHelper.getAsString(getCourse().getThumbnail(), "194x194"), getCourse().getName(), getResources()
                                                    .getString(R.string.app_name));
                                    ShareHelper.shareSection(showShareParams);
                                }
                            });
                }
            });
        }

        mIsDubPreview = false;
        mFavSectionWrapper.setVisibility(View.VISIBLE);
        // Resets the video tap and control listeners for this card.
        initVideoClick();
    }

    public void showPublishCard() {

        video_subtitle_en.setVisibility(View.VISIBLE);
        video_subtitle_cn.setVisibility(View.VISIBLE);
        initVideoClick();
        // Clears the cached line so that the first preview tick rescans and picks up the user's
        // recordings from the start.
        curDialogItem = null;
        mPublishCardViewstubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onPostMFSButtonClick(View postMfsButton) {
                postMofunshow();
            }

            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0 and sent by postMofunshow with the upload.
                mAllowDubing = isChecked ? 1 : 0;
            }

            @Override
            public void onReturnToModifyButtonClick(View returnToModifyButton) {
                MobclickAgent.onEvent(CourseActivity.this, "返回修改录音");
                // Going back to edit pauses the preview, restores the video's sound and rewinds
                // before the learning panel returns.
                MediaPlayerCompat mp = getMediaController_2().getSectionMediaPlay();
                if (mp != null) {
                    mp.pause();
                    mp.setVolume(1, 1);
                    if (mp.getCurrentPosition() > 0) {
                        mp.seekTo(0);
                    }
                }
                showLearningPanel();
            }
        });
        // The preview card shows the scores collected by the learning fragment.
        mPublishCardViewstubManager.show(courseBFragment.getScoreHashMap(), getCurrentSection());
        mGuideCard.setVisibility(View.INVISIBLE);
        course_b_placeholder.setVisibility(View.GONE);

        Section s = getCurrentSection();
        if (s != null) {
            if (s.getMfs_pub_count() > 0) {
            }
        }
        // 查找用户未扮演的角色
        MofunshowRole partnerRole = getUnplayingRole();
        // The co-star avatar is the unplayed role's 160x160 thumbnail, or the partner's 130x130
        // photo when joining a partner.
        if (partnerRole != null) {
            String partnerRolePhotoUrl = GsonHelper.getAsString(partnerRole.thumbnail, "160x160");
            if (mPartnerInfo != null)
                partnerRolePhotoUrl = mPartnerInfo.getPhotoMap().get("130x130");
            PicassoEx.with(CourseActivity.this).load(partnerRolePhotoUrl).into(mPublishCardViewstubManager.mCostarPhoto);
        }
        // 设置禁止合作
        if (mPlayingRoleId <= 0)// 未选择单一角色时，不显示禁止合作面板
        {
            mPublishCardViewstubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        } else {
            mPublishCardViewstubManager.mAgreeOthersCoPanel.setVisibility(View.VISIBLE);
        }
        if (mPartnerInfo != null) {
            mPublishCardViewstubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        }
        // 播放配音
        playDubSeries();
        ProgressSync sync = new ProgressSync();
        int courseId = getCourse().getId();
        int sectionId = getCurrentSection().getId();
        // Reports course progress with true, while showLearningPanel reports the same ids with
        // false.
        sync.sync(courseId, sectionId, true);
    }

    private void showLearningPanel() {
        mVideoControllerView.disableRepeatSwitch();
        mVideoControllerView.disableFullScreenSwitch();
        mIsDubPreview = false;
        // Stops the attachment progress poll. This is also how the poll ends once buffering
        // finishes and learning begins.
        if (mUpdateDownloadProgressWorker != null) {
            mUpdateDownloadProgressWorker.unsubscribe();
            mUpdateDownloadProgressWorker = null;
        }
        // 显示学习面板
        course_b_placeholder.setVisibility(View.VISIBLE);
        // The fragment is bound to the chosen role and partner each time the panel opens.
        courseBFragment.bind((int) mPlayingRoleId, mPartnerInfo);

        // Hidden subtitles keep the video's lines from overlapping the learning cards.
        video_subtitle_en.setVisibility(View.INVISIBLE);
        video_subtitle_cn.setVisibility(View.INVISIBLE);
        ProgressSync sync = new ProgressSync();
        sync.sync(getCourse().getId(), getCurrentSection().getId(), false);
    }

    private void showShareCard() {
        mVideoControllerView.enableRepeatSwitch();
        mVideoControllerView.enableFullScreenSwitch();
        // Reuses the preview card as a share card: the post button now shares, the modify button
        // opens the published show, and the allow-dubbing toggle hides itself if touched.
        mPublishCardViewstubManager.mReturnToModify.setText("查看我的魔方秀");
        mPublishCardViewstubManager.mPostMfshow.setText("分享");
        mPublishCardViewstubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        mPublishCardViewstubManager.mSuccessPanel.setVisibility(View.VISIBLE);
        mIsPostMofunshow = true;

        mPublishCardViewstubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onPostMFSButtonClick(View postMfsButton) {
                // Sharing needs the message id that the upload event delivered, so it does nothing
                // until the upload has succeeded.
                if (currentMFSMSGId > 0) {
                    Personalization.get().getSelfInfoProvider()
                            .getUserInfo()
                            .subscribe(new SubscriberBase<UserInfo>() {
                                @Override
                                public void doOnNext(UserInfo userInfo) {
                                    shareMidetiaShow(userInfo);
                                }
                            });

                }
            }

            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setVisibility(View.GONE);
            }

            @Override
            public void onReturnToModifyButtonClick(View returnToModifyButton) {
                Intent detailIntent = new Intent(CourseActivity.this,
                        MidetiaShowDetail.class);
                detailIntent.putExtra("msg_id", currentMFSMSGId);
                startActivity(detailIntent);

            }
        });

    }

    /**
     * Message id of the published show, set from the upload result. 0 means nothing has been
     * published in this session.
     */
    private int currentMFSMSGId = 0;

    public WordShowDialog getWordShowDialog() {
        return wordShowDialog;
    }

    void onFavSectionClick() {
        Section remoteSection = getCurrentSection();

        // The icon flips right away, before the server answers. The result handlers then write the
        // final state and save it on the section.
        if (remoteSection.getIs_fav() > 0) {
            mFavSection.setImageResource(R.drawable.btn_section_collected);
            Api2.Course().removeFavSection(remoteSection.getId())
                    .subscribe(new OnRemoveSectionFromFav());
        } else {
            mFavSection.setImageResource(R.drawable.btn_section_collected_mark);
            Api2.Course().addSectionToFav(remoteSection.getId())
                    .subscribe(new OnAddSectionToFav());
        }

    }

    private void updateFavIconState() {
        Section cs = getCurrentSection();
        // Filled mark when the section is already a favourite, plain icon otherwise.
        if (cs != null && cs.getIs_fav() > 0) {
            mFavSection.setImageResource(R.drawable.btn_section_collected_mark);
        } else {
            mFavSection.setImageResource(R.drawable.btn_section_collected);
        }
    }

    /**
     * If the section is not buffered yet, its attachments are downloaded (and its clip loaded, when
     * it was not played first) and progress is polled every 500 ms after a first delay of 200 ms.
     * Each poll comes back through maybeEnterLearningPanel
     * until isBuffered is true, and then showLearningPanel cancels the poll.
     */
    private void onStartLearnBtnClick(int roleId) {
        mPlayingRoleId = roleId;
        // Called for its check: it throws if no section is loaded.
        getCurrentSection();
        if (videoLoadingMask.isShown()) {
            Toast.makeText(this, "小魔正在拼命加载～", Toast.LENGTH_SHORT).show();
        } else {
            // 隐藏角色选择面板
            mRoleSelectPanel.setVisibility(View.GONE);
            mStartLearnViewStubManager.show();
            mStartLearnViewStubManager.showAttachDownloadProgressBar();

            ToastUtils.showWhenDebug("onStartLearnBtnClick", Toast.LENGTH_SHORT);
            mSectionDownloader
                    .isBuffered()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean isBuffered) {
                            if (!isBuffered) {
                                mStartLearnViewStubManager.showAttachDownloadProgressBar();
                                // A clip not played first (off Wi-Fi) is loaded too: the cards play its lines.
                                if (!isMediaLoaded())
                                    loadMedia();
                                mSectionDownloader.startDownloadAttach();
                                if (mUpdateDownloadProgressWorker != null)
                                    mUpdateDownloadProgressWorker.unsubscribe();
                                mUpdateDownloadProgressWorker = AndroidSchedulers.mainThread().createWorker();
                                mUpdateDownloadProgressWorker.schedulePeriodically(new UpdateDownloadProgressTask(), 200, 500, TimeUnit.MILLISECONDS);
                            } else {
                                // Already buffered: the player is paused, given full volume and
                                // rewound, so the learning panel starts from a clean state.
                                final MediaPlayerCompat ijkMediaPlayer = getMediaController_2().getSectionMediaPlay();
                                if (ijkMediaPlayer != null) {
                                    ijkMediaPlayer.pause();
                                    ijkMediaPlayer.setVolume(1, 1);
                                    if (ijkMediaPlayer.getCurrentPosition() > 0) {
                                        ijkMediaPlayer.seekTo(0);
                                    }
                                }
                                showLearningPanel();
                                // 开启魔方
                                MobclickAgent.onEvent(CourseActivity.this, "开启魔方");

                            }
                        }
                    });


        }
    }

    void postMofunshow() {
        // 发布魔方秀
        MobclickAgent.onEvent(this, "发布魔方秀");
        // Pauses playback before the upload. The loading dialog is reused if one already exists.
        if (getMediaController_2() != null && getMediaController_2().getSectionMediaPlay() != null)
            getMediaController_2().getSectionMediaPlay().pause();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(CourseActivity.this);
            }
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (midetiaShowUploader != null) {
                        // Cancelling the dialog cancels the running upload and drops it.
                        midetiaShowUploader.cancel(true);
                        midetiaShowUploader = null;
                    }
                }
            });
            loadingDialog.show();
            midetiaShowUploader = new MidetiaShowUploader() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }
            };
            // Registers the activity itself, so the uploader's completion and error events reach
            // the onEventMainThread handlers here.
            midetiaShowUploader.getEventBus().register(this);
            MovieClip firstMovieClip = mSectionDetailDTO.movieClips.get(0);
            // Uploads with the first clip, the allow-dubbing flag, the role and partner ids
            // narrowed to int, the per-line scores and the card's total score.
            midetiaShowUploader.create(firstMovieClip,
                    getString(R.string.course_my_show_publish_content),
                    mAllowDubing, (int) mPlayingRoleId, (int) mParterMFSId, courseBFragment.getScoreHashMap(), mPublishCardViewstubManager.getScoreTotal(), mSection);

    }

    /**
     * Dubbing by others is allowed (1) unless the preview toggle turns it off (0).
     */
    private int mAllowDubing = 1;

    private void aquireWakeLock() {
        // Creates the lock once and acquires it only when it is not already held, so repeated
        // resumes never stack acquisitions.
        synchronized (this) {
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
            }
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        synchronized (this) {
            // Releases only a lock that is held, so pausing before any acquire has nothing to
            // undo.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    private class OnRemoveSectionFromFav extends SubscriberBase<Boolean> {

        @Override
        public void doOnCompleted() {

        }

        @Override
        public void doOnError(final Throwable e) {
            // A failed removal puts back the favourited icon and flag, saves them, then reports
            // the error.
            Section remoteSection = getCurrentSection();
            if (remoteSection == null || CourseActivity.this == null)
                return;
            mFavSection.setImageResource(R.drawable.btn_section_collected_mark);
            remoteSection.setIs_fav(1);
            remoteSection.save();
            ExceptionUtil.handleException(CourseActivity.this, e);
        }

        @Override
        public void doOnNext(Boolean item) {
            if (CourseActivity.this == null)
                return;
            Section remoteSection = getCurrentSection();
            if (remoteSection == null)
                return;
            // true means the removal succeeded and the section is no longer a favourite. false
            // keeps it favourited. Either way the state is saved.
            if (item) {
                mFavSection.setImageResource(R.drawable.btn_section_collected);
                remoteSection.setIs_fav(0);

                // 统计用户删除收藏的Section的次数
                AppEvent.onEvent("收藏Section", new String[]{"sectionName", "sectionId"}, new
                        String[]{remoteSection.getName(), remoteSection.getId() + ""});
            } else {
                mFavSection.setImageResource(R.drawable.btn_section_collected_mark);
                remoteSection.setIs_fav(1);
            }
            remoteSection.save();
        }
    }

    private class OnAddSectionToFav extends SubscriberBase<Boolean> {

        @Override
        public void doOnCompleted() {

        }

        @Override
        public void doOnError(final Throwable e) {
            Section remoteSection = getCurrentSection();
            if (remoteSection == null || CourseActivity.this == null) {
                return;
            }
            // Error code 40307 leaves the section marked as favourited. Any other error reverts to
            // not favourited and is reported.
            if (e instanceof MEException.MEUserFriendlyException
                    && ((MEException.MEUserFriendlyException) e).getErrorCode() == 40307) {
                mFavSection.setImageResource(R.drawable.btn_section_collected_mark);
                remoteSection.setIs_fav(1);
                remoteSection.save();
            } else {
                mFavSection.setImageResource(R.drawable.btn_section_collected);
                remoteSection.setIs_fav(0);
                remoteSection.save();
                ExceptionUtil.handleException(CourseActivity.this, e);
            }
        }

        @Override
        public void doOnNext(Boolean item) {
            Section remoteSection = getCurrentSection();
            if (remoteSection == null || CourseActivity.this == null) {
                return;
            }
            // true confirms the favourite, and false reverts the icon and flag.
            if (item) {
                mFavSection.setImageResource(R.drawable.btn_section_collected_mark);
                remoteSection.setIs_fav(1);
            } else {
                mFavSection.setImageResource(R.drawable.btn_section_collected);
                remoteSection.setIs_fav(0);
            }
            remoteSection.save();
        }
    }

    private void openHotRank() {
        Intent intent = new Intent(CourseActivity.this, SectionHotActivity.class);
        // Opens the section's hot ranking, keyed by the current section id.
        intent.putExtra(KEY_SECTION_ID, getCurrentSection().getId());
        startActivity(intent);
    }

    class HotMFSDataSubscriber extends
            SubscriberBase<HotMidetiaShowListResult> {
        @Override
        public void doOnCompleted() {
            if (CourseActivity.this == null)
                return;
            // Refreshes the row once the stream ends, after doOnNext has set up the adapter.
            if (mHotMFSListAdapter != null) {
                mHotMFSListAdapter.notifyDataSetChanged();
                mRelativeMfsContainer.invalidate();
            }
        }

        @Override
        public void doOnError(Throwable e) {
            if (CourseActivity.this == null)
                return;
            ExceptionUtil.handleException(CourseActivity.this, e);
        }

        @Override
        public void doOnNext(HotMidetiaShowListResult result) {
            // A new adapter is built for each result, and both the avatars and the arrow open the
            // hot ranking.
            mHotMFSListAdapter = new HotMFSListAdapter(CourseActivity.this);
            mHotMFSListAdapter.addAll(result.list);
            mRelativeMfsContainer.setAdapter(mHotMFSListAdapter);
            mRelativeMfsContainer.setOnItemClickListener(new LinearListView.OnItemClickListener() {

                @Override
                public void onItemClick(LinearListView linearListView, View view,
                                        int position, long id) {
                    openHotRank();
                }
            });
            relative_mfs_nav_indicator
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openHotRank();
                        }
                    });
            // With no published shows, an empty-state tip in grey is shown. Otherwise every '0' in
            // the tip template is replaced by the count, for example 12.
            if (result.section_mofunshow_pub_count == 0) {
                mRelativeMfsTips.setText(getString(R.string.course_relative_mfs_tips_empty));
                mRelativeMfsTips.setTextColor(getResources().getColor(
                        R.color.gray_999999));
            } else {
                mRelativeMfsTips.setText(getString(R.string.course_relative_mfs_tips)
                        .replace("0", result.section_mofunshow_pub_count + ""));
            }

            // Avatars that fit = container width / (divider + item width). Example: 1080 / (10 +
            // 160) = 6.
            mDisplayedHotMfsCount = mRelativeMfsContainer.getWidth()
                    / (mRelativeMfsContainer.getDividerWidth() + (int) getResources()
                    .getDimension(R.dimen.course_hot_mfs_width));
        }
    }

    public class HotMFSListAdapter extends MEBaseAdapter<SimpleMfsInfo> {

        public HotMFSListAdapter(Context context) {
            super(context);
        }

        @Override
        public synchronized int getCount() {
            // Shows the smaller of the fitting count and the data size: 6 of 20 items gives 6, 4
            // items gives 4, and before measuring it shows 0.
            return mDisplayedHotMfsCount < dataSource.size() ? mDisplayedHotMfsCount
                    : dataSource.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleMfsInfo data = (SimpleMfsInfo) getItem(position);
            HotMFSListViewHolder vh = null;
            // Inflated views keep their holder in the tag, so recycled rows skip view injection.
            if (convertView == null) {
                convertView = LayoutInflater.from(CourseActivity.this)
                        .inflate(R.layout.course_relative_mfs_grid_item, parent, false);
                vh = new HotMFSListViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (HotMFSListViewHolder) convertView.getTag();
            }

            // Loads the user's 130x130 photo, with a placeholder shown while it loads.
            String imgUrl = data.getPhotoMap().get("130x130");
            PicassoEx.with(CourseActivity.this).load(imgUrl)
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .into(vh.mUserPhoto);
            return convertView;
        }
    }

    public class HotMFSListViewHolder {
        @ViewInject(id = R.id.user_photo)
        CircleImageView mUserPhoto;

        /**
         * Binds the annotated fields to views inside the given item view.
         */
        HotMFSListViewHolder(View v) {
            FinalActivity.initInjectedView(this, v);
        }
    }

    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final MECourseMediaController mediaController;

        public OnSeekBarChangeListener(MECourseMediaController mediaController) {
            this.mediaController = mediaController;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging pauses a playing video only when it is fully buffered, and the flag records
            // that it should resume afterwards.
            isVideoBuffered()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean isVideoBuffered) {
                            if (isVideoBuffered && mediaController != null && mediaController.getSectionMediaPlay() != null && mediaController
                                    .isPlaying()) {
                                getMediaController_2().getSectionMediaPlay().pause();
                                isPlayingBeforeTracking = true;
                            }
                        }
                    });
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

            // Seeks only a buffered video; otherwise a wait toast is shown. The progress is in ms,
            // so it maps straight to the seek target and the time label.
            isVideoBuffered()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean isVideoBuffered) {
                            if (isVideoBuffered) {

                                final MPDurationPlaybackControl sectionMediaPlayControl = mediaController.sectionMediaPlayControl;
                                if (mediaController != null && sectionMediaPlayControl != null) {
                                    mVideoControllerView.mVideoControllerTimeCurrent
                                            .setText(DateUtil.msToFormatString(seekBar.getProgress()));

                                    // Playback restarts after the seek completes, and only if
                                    // dragging paused it.
                                    sectionMediaPlayControl.seekTo(seekBar.getProgress(), new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isPlayingBeforeTracking && sectionMediaPlayControl != null)
                                                getMediaController_2().getSectionMediaPlay().start();
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(CourseActivity.this, "请等待视频缓冲完毕", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });


        }
    }

    public class UpdateDownloadProgressTask implements Action0 {
        @Override
        public void call() {
            // Each periodic tick asks whether the attachments and video are buffered.
            if(CourseActivity.this == null
                    || getCurrentSection() == null)
                return;
            ToastUtils.showWhenDebug("UpdateDownloadProgressTask call", Toast.LENGTH_SHORT);
            mSectionDownloader.isBuffered()
                    .map(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean isBuffered) {
                            ToastUtils.showWhenDebug("UpdateDownloadProgressTask call isBuffered:"+isBuffered, Toast.LENGTH_SHORT);
                            if(CourseActivity.this == null){
                                return false;
                            }

                            // Once buffered, the bar hides and maybeEnterLearningPanel tries to
                            // open the learning panel, whose showLearningPanel stops this worker.
                            if (isBuffered) {
                                mStartLearnViewStubManager.hideAttachDownloadProgressBar();
                                maybeEnterLearningPanel();
                                return true;
                            } else {
                                // Progress is shown as (attachment bytes + video bytes) out of the
                                // total length, each narrowed to int.
                                mStartLearnViewStubManager.setDownloadProgress(
                                        (int) (mSectionDownloader.getAttachDownloadedLength() + mSectionDownloader.getVideoDownloadProgress()),
                                        (int) (mSectionDownloader.getTotalLength()));
                                return true;
                            }
                        }
                    })
                    .subscribe(new SubscriberBase<Boolean>(){});
        }
    }

}
