/*
 * Runs a dubbing lesson for one section. It reads the intent extras and asks for storage
 * permission, then downloads either the section or a partner's dub. It reacts to the downloader's
 * events on their buses. When the section data is prepared, it loads the user and binds the dialog
 * cards, the recorder and the buttons. When the files are complete, loadMedia plays the video
 * through one of several state controllers, which switchMediaController swaps with
 * handOver/takeOver. A recorded line is fed to the speech engine, whose score JSON returns as a
 * String event. Preview binds a mix service whose callbacks reach the UI through MyHandler, and
 * posting uploads the result before opening CourseCompleteActivity.
 */
package com.gallabex.me.ui.course;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.devspark.appmsg.AppMsg;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.JsonObject;
import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.Quota;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.MofunshowRole;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.SectionVideoLoader;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.MidetiaShowUploader;
import com.gallabex.me.provider.downloader.CoMofunshowDownloader;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.service.aidl.MixServiceChangeListener;
import com.gallabex.me.service.aidl.MixServiceInterface;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.course.controller.NormalStateController;
import com.gallabex.me.ui.course.controller.PreviewStateController;
import com.gallabex.me.ui.course.controller.RecordReplayStateController;
import com.gallabex.me.ui.course.controller.RecordingStateController;
import com.gallabex.me.ui.course.controller.SlowStateController;
import com.gallabex.me.ui.guide.UserGuide;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.InviteTeacherActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.VideoControllerView2;
import com.gallabex.me.widget.WordPicker;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;
import com.tencent.bugly.crashreport.CrashReport;
import com.tt.KouyuException;
import com.tt.SkEgnManager;
import com.tt.entity.ScoreResult;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The loading-overlay calls used throughout (showLoadingAnim, setLoadingAnimProgress,
 * setLoadingCancelable, setLoadingStateListener, hideLoadingAnim) are not defined here, so they
 * come from the ActionBarBaseActivity hierarchy. Most methods read mSectionDetail without a null
 * check, so they may only run after a downloader's prepared event has filled it in.
 */
public class LearningActivity extends ActionBarBaseActivity {

    public static final String TAG = "LearningActivity";
    /**
     * Bundle key for the playback position captured in onPause; it is written in
     * onSaveInstanceState and read back in onRestoreInstanceState.
     */
    public static final String SAVED_POSITION = "savedPosition";
    /**
     * Read with a default of -1 by resolveInputArgs; onCreate finishes the activity when the value
     * is negative, so a launch without this extra never shows any UI.
     */
    public static final String KEY_SECTION_ID = "section_id";
    /**
     * Defaults to -1 when absent. A value of 0 is the all-in-one mode checked by getUnplayingRole,
     * and any value of 0 or below hides the co-dub panel when the preview starts.
     */
    public static final String KEY_ROLE_ID = "KEY_ROLE_ID";
    /**
     * Defaults to -1; only a value other than -1 makes the partner-download path fetch the
     * partner's blog detail before binding the cards.
     */
    public static final String KEY_PARTNER_MFS_ID = "partner_mfs_id";
    /**
     * A non-empty value switches the whole activity into the partner flow: the partner downloader,
     * the audio merge in loadMedia, the merged mix input in previewDub and the completion extras.
     */
    public static final String KEY_PARTNER_MFS_PATH = "KEY_PARTNER_MFS_PATH";
    /**
     * Must be non-zero whenever a partner path is given: onCreate treats an explicit 0 as bad
     * server data and finishes. A missing extra reads as -1 and passes that check.
     */
    public static final String KEY_PARTNER_MFS_SIZE = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_PARTNER_USER_ID = "KEY_PARTNER_USER_ID";
    public static final String KEY_EXPL_MSG_ID = "key_expl_msg_id";

    //保存的键的代码
    public static final String LEARNING_LANGUAGE_STATE = "LEARNING_LANGUAGE_STATE";
    public static final int LANGUAGE_STATE_1 = 1;
    public static final int LANGUAGE_STATE_2 = 2;
    public static final int LANGUAGE_STATE_3 = 3;
    public static final int LANGUAGE_STATE_4 = 4;
    public static final int LANGUAGE_STATE_NONE = -1;
    // 切换语音实现的icon
    public ImageView languageSwitcher;
    public VideoControllerView2 mVideoControllerView;
    LinearLayout mControllerArea;
    TextView mSectionSrc;
    public SurfaceView mVideoSurface;
    public TextView mVideoSubtitleEn;
    public TextView mVideoSubtitleCn;
    public TextView mTvSpeed;
    TextView mSectionName;
    FrameLayout mVideoSurfaceWrapper;
    FrameLayout mMainRoot;
    /**
     * Set to true by the recorder's onBeforeStart so that taps on the video neither pause nor
     * start playback during a recording; onStop and onAbort set it back to false.
     */
    public boolean mVideoControllerDisabled;
    public SectionVideoLoader mVideoLoader;
    ImageButton mBtnVoiceRecord;
    RecyclerViewPager mDialogCardsView;
    ImageView mDownloadSection;
    LinearLayout mDownloadSectionWrapper;
    ImageView mFavSection;
    public LinearLayout mFavSectionWrapper;
    LinearLayout mBtnPreview;
    TextView mBtnPreviewUncompleteCount;
    ViewStub mDubPreviewStub;
    ImageView mVideoMask;
    LinearLayout mFloatTitleBar;
    View mFloatReturn;
    RelativeLayout mRoot;
    /**
     * Player position in milliseconds, taken in onPause, kept across recreation through the
     * bundle, and shown as the current time by bindDataForProgressBar.
     */
    private long mSavedPosition;
    WordShowDialog wordShowDialog;
    private CoMofunshowDownloader mCoMofunshowDownloader;
    /**
     * Video area height computed by initVideoPart as screen width times 9/16.
     */
    public int movieShowHeight;
    public MediaPlayerCompat.EventListener mpcListener;
    private MfsMessageEditor mMfsMessageEditor;
    /**
     * Stays 0 until an upload succeeds and OnMofunshowCreated stores the server's msg_id. The
     * invite-teacher and dubbing-show buttons pass whatever value it holds.
     */
    private long currentMFSMSGId = 0;
    private int mAllowDubing = 1;

    /**
     * Back is handled in three steps. An open message editor without the soft keyboard showing is
     * dismissed first, and the preview buttons it hid are shown again. In preview state, back
     * leaves the preview instead of the activity. Otherwise the default handling closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mMfsMessageEditor != null && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
            mDubPreviewViewStubManager.mButtonWrapper.setVisibility(View.VISIBLE);
            return;
        }
        if (mCurrentMediaController == mPreviewStateController) {
            cancelPreview();
        } else {
            super.onBackPressed();
        }
    }

    DubPreviewViewStubManager mDubPreviewViewStubManager;

    /**
     * Position and playing flag are stored before the section detail is serialised, so if JSON
     * conversion throws, those two values are still in the bundle; the exception is only printed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putLong(SAVED_POSITION, mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);
            outState.putString(STATE_SECTION_DETAIL, Api.apiGson().toJson(mSectionDetail));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate. The detail is restored only when nothing has filled mSectionDetail yet,
     * and a parse failure just leaves it null. Copying the playing flag into mNeedResumeFromPause
     * makes the next onResume reload the media exactly once.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            final String sectionDetailJson = savedInstanceState.getString(STATE_SECTION_DETAIL);
            if (!TextUtils.isEmpty(sectionDetailJson) && mSectionDetail == null) {
                try {
                    LogUtil.dWhenDebug(TAG, "restore mSectionDetail");
                    mSectionDetail = Api.apiGson().fromJson(
                            sectionDetailJson,
                            SectionDetail.class
                    );
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);
            mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
            // One time
            mNeedResumeFromPause = mIsPlayingBeforeRelease;
        }
    }

    /**
     * Path of the mixed preview file, set by MyHandler when the mix service reports completion and
     * passed to the uploader as mergedFilePath.
     */
    public String mDubPreviewFilePath = "";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    public static final String STATE_SECTION_DETAIL = "STATE_SECTION_DETAIL";

    /**
     * Whether the video was playing when onPause released the player; it is saved into the bundle
     * as well.
     */
    boolean mIsPlayingBeforeRelease;
    /**
     * One-shot flag: onResume rebuilds the loader and reloads the media only when it is set, then
     * clears it. onPause sets it when a player existed, and onRestoreInstanceState sets it when
     * the video was playing.
     */
    private boolean mNeedResumeFromPause;

    /**
     * The push-message bus is registered before super.onCreate, and the record root directory is
     * set before the WAVRecorder is constructed. resolveInputArgs must run before the two checks
     * below, which read what it parsed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);

        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();
        resolveInputArgs();

        // A partner video path paired with a size of exactly 0 is rejected with a server-data
        // toast, and the activity closes before any layout is set.
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            LogUtil.dWhenDebug(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
            return;
        }

        // Finishing here happens before setContentView and ButterKnife binding, so no view field
        // is ever bound on this path.
        if (mInputSectionId < 0) {
            finish();
            return;
        }

        setContentView(R.layout.section_detail);
        getSupportActionBar().hide();

        // The view fields are bound here, so every init call below that touches a view must stay
        // after this line. initMediaController, for example, needs mVideoSurface for its surface
        // holder.
        ButterKnife.bind(this);

        initQuota();
        initVideoPart();
        initPreviewStub();
        initFloatReturn();
        initMediaController();
        initCardPagers();
        bindVideoClickEventForLearning();

        initSharePart();
        // Downloading begins only after storage permission is granted, and a refusal closes the
        // activity. Every later step (data init, card binding, media loading) is driven by events
        // that startDownloadFiles sets off.
        MPermissionUtils.showPermissionDialog(this, "\"英语魔方秀\"想访问您的存储权限", "英语魔方秀想访问您的存储用于加载视频", "去开启", "暂不开启", new MPermissionUtils.PermissionBackListener() {
            @Override
            public void onSucess() {
                startDownloadFiles();
            }

            @Override
            public void onFail() {
                finish();
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Registering on the default bus lets its events reach the onEventMainThread handlers,
        // including the String score JSON that onEventMainThread(String) turns into card scores.
        EventBus.getDefault().register(this);
    }

    /**
     * Latest quota from initQuota; it stays null until that request succeeds and serves as the
     * fallback value in score handling.
     */
    private Quota mQuota;

    /**
     * Requests the quota for this section and delivers it on the main thread. On success it is
     * also copied into mUserInfo when the user has already loaded. Errors are only printed, which
     * leaves mQuota null.
     */
    private void initQuota() {
        PermissionsUtils.getPermissionSection(mInputSectionId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Quota>() {
            @Override
            public void call(Quota quota) {
                if (mUserInfo != null) {
                    mUserInfo.quota = quota;
                }
                mQuota = quota;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Called after a prepared event has set mSectionDetail. All binding happens in doOnCompleted,
     * after doOnNext has stored the user, because the card adapter needs mUserInfo. The order
     * matters: bindDataForCardPagers creates the adapter that the scroll listener and
     * bindDotsForSpecialCards read. If the user request fails, the overlay is hidden but nothing
     * is bound.
     */
    public void onDataInitSuccess() {
        showLoadingAnim();
        Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                        bindDataForDownloadBtn();
                        bindDataForVideoCover();
                        bindDataForCardPagers();
                        bindScrollListenerForCardPagers();
                        bindDataForBottomButtons();
                        bindWavRecorderEvents();
                        bindDotsForSpecialCards();
                        // Media prepared before the cards existed found no line to play: the
                        // centred card's line plays once the cards are laid out.
                        if (isMediaLoaded()) {
                            mDialogCardsView.post(() -> onSwitchDialogCard());
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(UserInfo item) {
                        super.doOnNext(item);
                        mUserInfo = item;
                    }
                });

    }

    /**
     * Wires the floating title-bar buttons. Return goes through onBackPressed, so the editor and
     * preview rules apply to it as well.
     */
    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavSectionClick();
            }
        });
        mDownloadSectionWrapper.setOnClickListener(v -> onDownloadSectionClick());
    }

    /**
     * One play/pause listener is shared by five overlapping views, so a tap anywhere on the video
     * area behaves the same. A tap while media is not prepared calls loadMedia rather than start,
     * which lets the user kick off loading. Taps are ignored while recording.
     */
    public void bindVideoClickEventForLearning() {
        final View.OnClickListener playOrPause = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoControllerDisabled) {
                    return;
                }
                if (isMediaLoaded()) {
                    if (mCurrentMediaController.isPlaying()) {
                        mCurrentMediaController.pause();
                    } else {
                        mCurrentMediaController.start();
                    }
                } else {
                    loadMedia();
                }
            }
        };
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(playOrPause);
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(playOrPause);
        mVideoSurfaceWrapper.setOnClickListener(playOrPause);
        mVideoControllerView.setOnClickListener(playOrPause);
        mVideoSurface.setOnClickListener(playOrPause);
    }

    /**
     * Horizontal card pager with a 10dp display padding on each side; the padding is what leaves
     * room for the neighbouring cards that the scroll listener scales down.
     */
    private void initCardPagers() {
        mDialogCardsView.setLayoutManager(
                new LinearLayoutManagerEx(
                        this,
                        OrientationHelper.HORIZONTAL,
                        false
                ));
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this, 10));
        mDialogCardsView.setHasFixedSize(true);
    }

    /**
     * Filled by a downloader prepared event or by onRestoreInstanceState; it is replaced whenever
     * a later prepared event arrives.
     */
    SectionDetail mSectionDetail;
    private long mInputSectionId;
    /**
     * -1 when no role was passed, 0 for all-in-one mode. DialogItem.isBelongToRole uses it to
     * decide which lines the user records.
     */
    private long mPlayingRoleId;
    /**
     * -1 when absent; passed to the uploader as partnerMofunshowId and used to fetch the partner's
     * details.
     */
    private long mParterMFSId = 0;
    private long mParterUserId;

    /**
     * May be null after resolveInputArgs when the extra is absent. Every check uses
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String mParterVideoPath = "";
    private long mParterVideoSize;
    private long mExplMsgId;
    WAVRecorder mWavRecorder;

    /**
     * Every numeric extra defaults to -1, so callers can tell a missing extra from 0. Role 0 and
     * partner size 0 both carry their own meaning elsewhere in this class.
     */
    private void resolveInputArgs() {
        Bundle args = getIntent().getExtras();
        mInputSectionId = args.getLong(KEY_SECTION_ID, -1);
        mPlayingRoleId = args.getLong(KEY_ROLE_ID, -1);
        mParterMFSId = args.getLong(KEY_PARTNER_MFS_ID, -1);
        mParterVideoPath = args.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = args.getLong(KEY_PARTNER_MFS_SIZE, -1);
        mParterUserId = args.getLong(KEY_PARTNER_USER_ID, -1);
        mExplMsgId = args.getLong(KEY_EXPL_MSG_ID, -1);
    }

    /**
     * Builds a new SectionVideoLoader on the surface holder. onResume calls this again after a
     * pause, so any reference to an earlier loader becomes stale.
     */
    private void initMediaController() {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "initMediaController");
        }
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    /**
     * Only one controller drives playback at a time. It stays null until loadMedia or
     * switchMediaController sets it, which is why the lifecycle and scroll code null-check it.
     */
    public ILearningMediaController mCurrentMediaController;
    // 正常学习状态的MediaController
    public NormalStateController mNormalStateController = new NormalStateController(this);
    // 预览配音的controller
    PreviewStateController mPreviewStateController = new PreviewStateController(this);
    // 录音开始的controller
    RecordingStateController mRecordingStateController = new RecordingStateController(this);
    // 录完音之后回放的MediaController
    RecordReplayStateController mRecordReplayStateController = new RecordReplayStateController(this);

    SlowStateController mSlowStateController = new SlowStateController(this);

    /**
     * Holds the partner merge task so that onDestroy can cancel it.
     */
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;


    /**
     * Unsubscribed and cleared in onPause.
     */
    private Subscription mTaskWaitToReprepare;

    /**
     * Start of the current learning-time interval. loadMedia resets it and onPause restarts it
     * after reporting. OnMofunshowCreated turns the time since it into whole minutes.
     */
    long startMillis = System.currentTimeMillis();

    /**
     * Returns early until the section detail exists. It falls back to the normal controller and
     * always calls takeOver on it, even when it is already current. Without a partner path the
     * section plays directly. With one, the partner's audio is merged into the section video
     * first, and a previous merge is reused.
     */
    private void loadMedia() {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "loadMedia");
        }
        startMillis = System.currentTimeMillis();
        if (mSectionDetail == null) {
            LogUtil.dWhenDebug(TAG, "mSectionDetail is null");
            return;
        }
        if (mCurrentMediaController == null) {
            mCurrentMediaController = mNormalStateController;
        }
        mCurrentMediaController.takeOver();
        if (TextUtils.isEmpty(mParterVideoPath)) {
            setLoadingAnimProgress(100);
            hideLoadingAnim();
            mVideoLoader.loadSection(mSectionDetail);
        } else { // 合并视课频中的视频和音频课程
            // Gen partner video
            final String localPartnerMp4FilePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
            // The section's own video in its store dir supplies the picture track for the merge.
            final String localStoredPath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
            final String localPartnerMidetiaShowFilePath = localPartnerMp4FilePath.replace(".mp4", "_u.mp4");
            final String localPartnerMidetiaShowFileAudioPath = localPartnerMp4FilePath.replace(".mp4", "_u.aac");
            // An existing merged file skips the background task entirely and loads at once.
            if (new File(localPartnerMidetiaShowFilePath).exists()) {
                setLoadingAnimProgress(100);
                hideLoadingAnim();
                mVideoLoader.loadSection(mSectionDetail, localPartnerMidetiaShowFilePath);
            } else {
                // The background step extracts the partner's AAC track and merges it into the
                // section video. On an IOException the partial output is deleted, so the next
                // loadMedia redoes the merge instead of loading a broken file. The error is kept
                // for onPostExecute.
                mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {
                    IOException mMergeError;

                    @Override
                    protected String doInBackground(Void... params) {
                        if (!new File(localPartnerMidetiaShowFilePath).exists()) {
                            try {
                                AACUtil.extractAACFromMp4(localPartnerMp4FilePath, localPartnerMidetiaShowFileAudioPath);
                                MP4Util.mergeAACIntoMP4(
                                        new File(localPartnerMidetiaShowFileAudioPath),
                                        new File(localStoredPath),
                                        new File(localPartnerMidetiaShowFilePath)
                                );
                            } catch (IOException e) {
                                e.printStackTrace();
                                mMergeError = e;
                                new File(localPartnerMidetiaShowFilePath).delete();
                            }
                        }
                        return localPartnerMidetiaShowFilePath;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // Runs on the main thread. The overlay is closed in both cases, and a
                        // merge error is reported without loading anything.
                        setLoadingAnimProgress(100);
                        hideLoadingAnim();
                        if (mMergeError != null) {
                            ExceptionUtil.handleException(LearningActivity.this, mMergeError);
                            return;
                        }
                        mVideoLoader.loadSection(mSectionDetail, s);
                    }
                };
                // Runs on AppConfig.FULL_TASK_EXECUTOR rather than the AsyncTask default executor.
                mTaskForMp4Gen.executeOnExecutor(
                        AppConfig.FULL_TASK_EXECUTOR
                );
            }
        }
    }

    /**
     * A no-op when the controller is already current. Otherwise the old controller's handOver runs
     * before the new one's takeOver, so the outgoing state is wound down first.
     */
    public void switchMediaController(ILearningMediaController mediaController) {
        if (mCurrentMediaController != mediaController) {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.handOver();
            }
            mCurrentMediaController = mediaController;
            mCurrentMediaController.takeOver();
        }
    }

    /**
     * Reached from MyHandler once the mix service reports the mixed file. The co-dub panel is
     * hidden when no single role is being dubbed (role of 0 or below) and when dubbing against a
     * partner. The progress bar is reset to 0 before the preview controller starts.
     */
    void playWithDubFromBegin() {
        switchMediaController(mPreviewStateController);
        mControllerArea.setVisibility(View.INVISIBLE);
        mDubPreviewViewStubManager.show(mSectionDetail, mPlayingRoleId);
        if (mPlayingRoleId <= 0) {
            mDubPreviewViewStubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mParterVideoPath)) {
            mDubPreviewViewStubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        }

        mVideoControllerView.mVideoControllerProgress.setProgress(0);
        mPreviewStateController.start();
    }

    /**
     * True only when a loader, its player and a prepared state all exist; both the tap handler and
     * onDataInitSuccess rely on it.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null
                && mVideoLoader.getVideoPlayer() != null
                && mVideoLoader.getVideoPlayer().isPrepared();
    }

    /**
     * Uses the pager's centred child position. It returns null until the adapter has been created
     * in onDataInitSuccess.
     */
    public DialogItem getCurDialogItem() {
        final int cardIndex = mDialogCardsView.getCenterXChildPosition();
        return mDialogCardsAdapter != null ? mDialogCardsAdapter.getItem(cardIndex) : null;
    }

    /**
     * Scans only the attached children and returns the one centred horizontally. It returns null
     * with no children or when none is centred, such as mid-scroll, so callers must handle null.
     */
    public CardViewHolder getCurCardViewHolder() {
        final int childCount = mDialogCardsView.getChildCount();
        if (childCount > 0) {
            for (int cIndex = 0; cIndex < childCount; cIndex++) {
                final View child = mDialogCardsView.getChildAt(cIndex);
                if (mDialogCardsView.isChildInCenterX(child)) {
                    return (CardViewHolder) mDialogCardsView.getChildViewHolder(child);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first role whose id differs from the playing role, or null for all-in-one mode
     * or an empty role list. With the default -1, every role differs, so the first role in the
     * list is returned.
     */
    private MofunshowRole getUnplayingRole() {
        if (mPlayingRoleId == 0) { // all-in-one mode
            return null;
        }
        final List<MofunshowRole> roleList = mSectionDetail.role_list;
        if (roleList != null && roleList.size() > 0) {
            for (MofunshowRole role : roleList) {
                if (role.id != mPlayingRoleId) {
                    return role;
                }
            }
        }
        return null;
    }

    /**
     * Creates the preview panel manager and routes its buttons. Post and bottom-text clicks drive
     * the upload and preview flows, and invite-teacher passes the current message id.
     */
    void initPreviewStub() {
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);

        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {

            @Override
            public void onShareMFSButtonClick(View v) {

            }

            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {

            }

            @Override
            public void onInviteTeacherButtonClick() {
                InviteTeacherActivity.start(LearningActivity.this, currentMFSMSGId);
            }

            // Posting is gated in three ways. An inactive account first refreshes the user info
            // and then shows the bind sheet when the email is not activated, or the editor when it
            // is. A guest refreshes too, and goes to account management (action NOT_HOME_ACTIVITY)
            // if still a guest. Only a normal account opens the editor straight away.
            @Override
            public void onPostMFSButtonClick(View v) {
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(
                            Personalization.get().getUserAuthInfo().getId(),
                            false
                    ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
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
                            if (!userInfo.email_activation) {
                                UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                            } else {
                                initPostDialog();
                            }
                        }
                    });
                    return;
                }
                if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(
                            Personalization.get().getUserAuthInfo().getId(),
                            false
                    ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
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
                                Intent intent = new Intent(LearningActivity.this, AccountManagementActivity.class);
                                intent.setAction("NOT_HOME_ACTIVITY");
                                startActivity(intent);
                            } else {
                                initPostDialog();
                            }
                        }
                    });
                    return;
                }
                // 如果已经初始化了，不再初始化
                if (mMfsMessageEditor == null) {
                    initPostDialog();
                }
            }

            // viewType 0 leaves the preview; any other value opens the dubbing show for
            // currentMFSMSGId, which is 0 until an upload has succeeded.
            @Override
            public void onBottomTextClick(View v, int viewType) {
                if (viewType == 0) {
                    cancelPreview();
                } else {
                    DubbingShowActivity.start(v.getContext(), currentMFSMSGId);
                }
            }
        });
    }

    /**
     * The preview buttons are hidden while the editor is up. Cancel brings them back, while submit
     * hides the editor and starts postMofunshow. The dismiss listener clears mMfsMessageEditor,
     * which is what lets onBackPressed and the post button see that it is gone.
     */
    private void initPostDialog() {
        mDubPreviewViewStubManager.mButtonWrapper.setVisibility(View.GONE);
        mMfsMessageEditor = new MfsMessageEditor();
        mMfsMessageEditor.setFocusable(true);
        mMfsMessageEditor.setOutsideTouchable(true);
        mMfsMessageEditor.setOnSubmitListener(new MfsMessageEditor.OnSubmitListener() {
            @Override
            public void onSubmit(String pContent) {
                if (mMfsMessageEditor != null) {
                    mMfsMessageEditor.hideWithAnim();
                }
                postMofunshow(pContent);
            }

            @Override
            public void onCancel() {
                mDubPreviewViewStubManager.mButtonWrapper.setVisibility(View.VISIBLE);
            }
        });
        mMfsMessageEditor.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMfsMessageEditor = null;
            }
        });
        mMfsMessageEditor.init(this);
        mMfsMessageEditor.showAtLocation(mMainRoot, Gravity.TOP, 0, 0);
        mMfsMessageEditor.update();
    }

    /**
     * Forces a 16:9 video area from the screen width. For a 1080 px wide screen, 1080 * 9 / 16 =
     * 607 after integer division, and the wrapper, surface and mask all get that height.
     */
    private void initVideoPart() {
        mVideoControllerView.disableSubtitleSwitch();
        movieShowHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        // 设置屏幕高宽比例为16:9
        mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
        mVideoSurfaceWrapper.requestLayout();
        mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mVideoSurface.getLayoutParams().height = movieShowHeight;
        mVideoSurface.requestLayout();
        mVideoMask.getLayoutParams().height = movieShowHeight;
        mVideoMask.requestLayout();
    }

    private DialogCardsAdapter mDialogCardsAdapter;


    /**
     * Builds a score from the engine JSON, or from the English text when the result is empty. A
     * parsed result with no result body or a non-zero errId is replaced the same way. The quota is
     * written into both the user info (creating a Quota if needed) and the item's score. The cards
     * are then refreshed and the scores saved, and a file error is only printed.
     */
    private void setScoreResult(String result, int quota) {
        DialogItem curDialogItem = getCurDialogItem();
        ScoreResult scoreResult = null;
        if (!TextUtils.isEmpty(result)) {
            scoreResult = Api.apiGson().fromJson(result, ScoreResult.class);
        } else if (curDialogItem != null) {
            scoreResult = ScoreResult.make(curDialogItem.content_en);
        }

        if (mUserInfo != null) {
            if (mUserInfo.quota == null) {
                mUserInfo.quota = new Quota();
            }
            mUserInfo.quota.quota = quota;
        }

        if (scoreResult != null) {
            LogUtil.eWhenDebug(TAG, "获得得分数据 刷新显示");
            if (scoreResult.result == null || scoreResult.errId != 0) {
                Log.d(TAG, "handleMessage: ===" + scoreResult.error);
                //获取数据失败,填充错误数据
                curDialogItem.scoreResult = ScoreResult.make(curDialogItem.content_en);
            }else {
                curDialogItem.scoreResult = scoreResult;
            }
            curDialogItem.scoreResult.quota = quota;
            mDialogCardsAdapter.setCurUser(mUserInfo);
            mDialogCardsAdapter.notifyDataSetChanged();
            try {
                mSectionDetail.saveScoreToLocal();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the quota to store with the score. When online, a fresh quota is requested. On
     * success the cached value is kept if it equals 1, otherwise the server value is used: cached
     * 1 gives 1, while cached null and server 3 gives 3. On error, or when offline or the result
     * is empty, the cached value is used, or 0 without one.
     */
    public void onEventMainThread(final String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                LogUtil.dWhenDebug(TAG, "返回json===>"+result);
                if (NetworkUtil.isNetConnecting()) {
                    PermissionsUtils.getPermissionSigle().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Quota>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                            if (mQuota != null) {
                                setScoreResult(result, mQuota.quota);
                            } else {
                                setScoreResult(result, 0);
                            }
                        }

                        @Override
                        public void onNext(Quota quota) {
                            if (mQuota != null && mQuota.quota == 1) { //永久才行
                                setScoreResult(result, mQuota.quota);
                            } else {
                                setScoreResult(result, quota.quota);
                            }
                        }
                    });
                } else {
                    if (mQuota != null) {
                        setScoreResult(result, mQuota.quota);
                    } else {
                        setScoreResult(result, 0);
                    }
                }
            } else {
                if (mQuota != null) {
                    setScoreResult(result, mQuota.quota);
                } else {
                    setScoreResult(result, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until onDataInitSuccess's request delivers it; the adapter and setScoreResult both
     * receive it.
     */
    private UserInfo mUserInfo;

    /**
     * The adapter receives the section id, the role and the partner user, which is null unless the
     * partner detail was fetched. A one-shot layout listener shrinks the second card to 0.9 height
     * as soon as it exists, matching how onScrolled scales off-centre cards, and then removes
     * itself.
     */
    private void bindDataForCardPagers() {
        mDialogCardsAdapter = new DialogCardsAdapter(
                this,
                mSectionDetail.id,
                mPlayingRoleId,
                cooper,
                mUserInfo
        );
        mDialogCardsAdapter.addAll(mSectionDetail.dialog_list);
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mDialogCardsView.getChildAt(1) != null) {
                    mDialogCardsView.getChildAt(1).setScaleY(0.9f);
                    mDialogCardsView.removeOnLayoutChangeListener(this);
                }
            }
        });
        mDialogCardsView.setAdapter(mDialogCardsAdapter);
        initLanguageSwitch(mDialogCardsAdapter);
    }

    /**
     * 初始化切换语言按钮
     */
    private void initLanguageSwitch(final DialogCardsAdapter dialogCardsAdapter) {

        boolean isSubtitlesBtnVisible = Database.getSharedPreferences().getBoolean("SETTING_SUBTITLES_BTN_VISIBLE", true);
        if (isSubtitlesBtnVisible) {
            int language_state = Database.getSharedPreferences().getInt(LEARNING_LANGUAGE_STATE, LANGUAGE_STATE_1);
            setLanguageState(language_state);
            dialogCardsAdapter.notifyDataSetChanged(); // 强制刷新，立即生效
            languageSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setNextLanguageState(getLanguageState());
                    dialogCardsAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // 默认语言形式，不需要保存
            setLanguageState(LANGUAGE_STATE_1);
            dialogCardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts up to five dots on the seek bar, at the start time of the lines with the highest
     * expl_count. Lines with a count of 0 get none. For counts [0, 3, 7, 1], sorting gives [7, 3,
     * 1, 0], so dots appear for the lines with 7, 3 and 1.
     */
    void bindDotsForSpecialCards() {
        final int count = mDialogCardsAdapter.getItemCount();
        DialogItem itemArr[] = new DialogItem[count];
        for (int i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            itemArr[i] = mDialogCardsAdapter.getItem(i);
        }
        try {
            // This sorts a copy of the adapter's items in descending expl_count order. The
            // adapter's own order does not change.
            Arrays.sort(itemArr, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem lhs, DialogItem rhs) {
                    return rhs.expl_count - lhs.expl_count;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < (count < 5 ? count:5); i++) {
            if (itemArr[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(itemArr[i].time_begin);
            }
        }
    }

    /**
     * True while the user drags the seek bar, so the card scroll that the drag causes does not
     * switch and play a line when it stops; seeking takes over on release.
     */
    private boolean mScrollFromSeekBar = false;

    /**
     * Pauses playback on every scroll state change except an idle state that follows a real scroll
     * outside a seek-bar drag. That idle state plays the centred card instead. onScrolled records
     * that a scroll happened and rescales every visible card.
     */
    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 0: idle
                if (newState == RecyclerViewEx.SCROLL_STATE_IDLE && isScrolled && !mScrollFromSeekBar) {
                    LogUtil.dWhenDebug(TAG, "RecyclerViewEx idle");
                    isScrolled = false;
                    onSwitchDialogCard();
                } else {
                    if (mCurrentMediaController != null) {
                        mCurrentMediaController.pause();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
                int count = recyclerView.getChildCount();
                int width = recyclerView.getChildAt(0).getWidth();
                // padding is the left edge of a perfectly centred card. With a 1080 px pager and
                // 900 px cards it is 90, so a card at left 90 gets rate 0 and scale 1.0.
                int padding = (recyclerView.getWidth() - width) / 2;
                for (int j = 0; j < count; j++) {
                    View v = recyclerView.getChildAt(j);
                    //往左 从 padding 到 -(v.getWidth()-padding) 的过程中，由大到小
                    if (v.getLeft() <= padding) {
                        float rate = 1;
                        // Left of centre: rate grows with the distance moved left, as a fraction
                        // of the card width, and is 1 once the card is fully past. A card at left
                        // -360 gives (90 + 360) / 900 = 0.5, so its scale is 0.95.
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(1 - rate * 0.1f);
                    } else {
                        //往右 从 padding 到 recyclerView.getWidth()-padding 的过程中，由大到小
                        float rate = 0;
                        // Right of centre: rate is the overlap before the right padding boundary.
                        // A card at left 540 gives (990 - 540) / 900 = 0.5, so its scale is 0.95.
                        // A card at 990 or further right keeps 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                    }
                }
            }
        });
    }

    /**
     * Enables recording only for lines of the playing role, and shows the retry icon when a
     * recording file already exists. The normal controller then takes over and plays the line. The
     * first-time guides run as a chain, each one shown when the previous one hides: record button,
     * English text, language switcher, replay button. The chain needs the card's holder to be
     * found.
     */
    public void onSwitchDialogCard() {
        final int index = mDialogCardsView.getCenterXChildPosition();

        if (mDialogCardsAdapter == null) {
            return;
        }
        final DialogItem targetDialogItem = mDialogCardsAdapter.getItem(index);
        final CardViewHolder vh;

        if (targetDialogItem != null) {
            if (targetDialogItem.isBelongToRole(mPlayingRoleId)) { // isBelongToRole one-in-two style or all-in-one mode
                mBtnVoiceRecord.setEnabled(true);
            } else {
                mBtnVoiceRecord.setEnabled(false);
            }
            if (new File(targetDialogItem.getRecordFilePath()).exists()) {
                mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            } else {
                mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin);
            }
            switchMediaController(mNormalStateController);
            mNormalStateController.playDialog(targetDialogItem);
            vh = (CardViewHolder) mDialogCardsView.findViewHolderForItemId(targetDialogItem.dialog_id);
            if (vh != null) {
                if (UserGuide.isFirstRecording()) {
                    UserGuide.showRecordingGuideWhenFirstTime(this, mBtnVoiceRecord, new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                            UserGuide.showSearchWordGuideWhenFirst(LearningActivity.this, vh.mCourseDialogCardEn, new OnShowcaseEventListener() {
                                @Override
                                public void onShowcaseViewHide(ShowcaseView showcaseView) {
                                }

                                @Override
                                public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                                    UserGuide.showCardSwitchGuideWhenFirstTime(LearningActivity.this, vh.mLanguageSwitcher, new OnShowcaseEventListener() {
                                        @Override
                                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                                        }

                                        @Override
                                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                                            UserGuide.showChangeSpeedGuideWhenFirst(LearningActivity.this, vh.mCourseDialogCardReplay, null);
                                        }

                                        @Override
                                        public void onShowcaseViewShow(ShowcaseView showcaseView) {
                                        }
                                    });
                                }

                                @Override
                                public void onShowcaseViewShow(ShowcaseView showcaseView) {
                                }
                            });
                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the title and source, starts their 8-second fade, and fetches the favourite state for
     * the icon.
     */
    private void bindDataForVideoCover() {
        mSectionName.setText(mSectionDetail.name);
        mSectionSrc.setText(
                String.format(getString(R.string.section_src_template), mSectionDetail.movie_name)
        );
        delayHideTitleText();
        updateFavIconState();
    }

    private SectionDownloader mSectionDownloader;

    /**
     * The loading overlay can be cancelled, which pauses whichever downloader exists and closes
     * the activity. A partner path uses CoMofunshowDownloader and otherwise SectionDownloader for
     * this section id. Registration is guarded with isRegistered because onResume registers on the
     * same buses.
     */
    private void startDownloadFiles() {
        showLoadingAnim(getString(R.string.start_loading_course));
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingCancel() {
                if (mCoMofunshowDownloader != null) {
                    mCoMofunshowDownloader.pause();
                }
                if (mSectionDownloader != null) {
                    mSectionDownloader.pause();
                }
                finish();
            }

            @Override
            public void onLoadingComplete() {

            }
        });
        if (!TextUtils.isEmpty(mParterVideoPath)) {
            mCoMofunshowDownloader = new CoMofunshowDownloader(mInputSectionId, mParterVideoPath, mParterVideoSize);
            if (!mCoMofunshowDownloader.getEventBus().isRegistered(this)) {
                mCoMofunshowDownloader.getEventBus().register(this);
            }
            mCoMofunshowDownloader.start();
        } else {
            mSectionDownloader = SectionDownloader.get(mInputSectionId);
            if (!mSectionDownloader.getEventBus().isRegistered(this)) {
                mSectionDownloader.getEventBus().register(this);
            }
            mSectionDownloader.start();
        }
    }

    public void onError(Throwable e) {
        ExceptionUtil.handleException(this, e);
    }

    /**
     * Becomes true only inside onServiceConnected; mix() uses it to start a new mix directly on an
     * existing connection.
     */
    private boolean isConnected = false;
    /**
     * Set once mix() has called bindService, which tells onDestroy to unbind.
     */
    private boolean isBound = false;
    /**
     * On connection, the progress listener is registered before startMix so that the start,
     * progress and completion callbacks are not missed.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mixServiceInterface = MixServiceInterface.Stub.asInterface(service);
            try {
                mixServiceInterface.registerListener(new MixChangeListener());
                mixServiceInterface.startMix();
                // isConnected turns true only after both remote calls succeed. A RemoteException
                // leaves it false.
                isConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected=false;
        }
    };
    private MixServiceInterface mixServiceInterface;

    /**
     * Buses dropped in onPause are re-registered before super.onResume. After a pause that
     * released a player, the loader is rebuilt and the media reloaded once. An unauthorised user
     * is sent to WelcomeActivity with ACTION_WAIT_LOGIN (request code 100). The speech engine is
     * initialised again on every resume.
     */
    @Override
    protected void onResume() {
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        if (mCoMofunshowDownloader != null && !mCoMofunshowDownloader.getEventBus().isRegistered(this)) {
            mCoMofunshowDownloader.getEventBus().register(this);
        }
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
            if (mDialogCardsAdapter != null) {
                mDialogCardsAdapter.notifyDataSetChanged();
            }
        }
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        MobclickAgent.onResume(this);
        initSkEnManager();
    }

    /**
     * Receives the mix service callbacks that MixChangeListener turns into messages 1, 2 and 3, so
     * the overlay and preview changes run on the main looper.
     */
    MyHandler mUIHandler = new MyHandler(new WeakReference<LearningActivity>(this));
    private static final int HANDLER_ERROR = -1;
    /**
     * Used to delay engine init, to post previewDub's work, and as the error handler given to the
     * engine's startRecord. A HANDLER_ERROR message reports its obj text to the crash reporter as
     * a KouyuException.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_ERROR:
                    //添加bugly计数上报
                    CrashReport.postCatchedException(new KouyuException(msg.obj.toString()));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits 500 ms, then initialises the engine with mServerType and mInitHandler and attaches
     * callbacks that log an analytics event for each outcome (engine failure, offline engine,
     * online engine). mInitHandler calls back here to retry.
     */
    private void initSkEnManager() {
        //初始化口语
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SkEgnManager.getInstance(LearningActivity.this).initEngine(mServerType, mInitHandler);
                SkEgnManager.getInstance(LearningActivity.this).setCallBack(new SkEgnManager.AppEventCallBack() {
                    @Override
                    public void doError() {
                        AppEvent.onEvent("get_voice_recognition_engine_fail_11_0_0");
                    }

                    @Override
                    public void doNativie() {
                        AppEvent.onEvent("get_offline_voice_recognition_engine_11_0_0");
                    }

                    @Override
                    public void doCloude() {
                        AppEvent.onEvent("get_online_voice_recognition_engine_11_0_0");
                    }
                });
            }
        }, 500);
    }

    /**
     * Engine mode passed to initEngine; "native" is the only value this class ever gives it.
     */
    private String mServerType = "native";

    /**
     * Message codes: 1 shows a cancelable overlay whose cancel calls cancelMix on the service, 2
     * sets the progress from arg1, and 3 hides the overlay, stores the mixed path from obj and
     * starts the preview. MixChangeListener sends exactly these codes.
     */
    static class MyHandler extends Handler {
        LearningActivity learningActivity;

        public MyHandler(WeakReference<LearningActivity> weakReference) {
            learningActivity = weakReference.get();
        }

        private LearningActivity getHost() {
            return learningActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 2:
                    getHost().setLoadingAnimProgress(msg.arg1);
                    break;
                case 1:
                    getHost().showLoadingAnim("正在合成");
                    getHost().setLoadingCancelable(true);
                    getHost().setLoadingStateListener(new LoadingStateInterface() {
                        @Override
                        public void onLoadingStart() {
                        }

                        @Override
                        public void onLoadingCancel() {
                            try {
                                getHost().mixServiceInterface.cancelMix();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingComplete() {

                        }
                    });
                    break;
                case 3:
                    getHost().hideLoadingAnim();
                    getHost().mDubPreviewFilePath = (String) msg.obj;
                    getHost().playWithDubFromBegin();
                    break;
            }
        }
    }

    /**
     * mInitCount is incremented before it is compared with MAX_INIT_COUNT and is never reset.
     * Status 2 therefore triggers at most four re-initialisations over the activity's life (counts
     * 1 to 4), and the fifth status 2 stops.
     */
    private static final int MAX_INIT_COUNT = 5;
    int mInitCount = 0;

    Handler mInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 引擎返回状态 2 时重新初始化，最多重试 MAX_INIT_COUNT 次
            if (msg.what == 2) {
                ++mInitCount;
                LogUtil.eWhenDebug(TAG, "重新初始化");
                if (mInitCount < MAX_INIT_COUNT) {
                    initSkEnManager();
                }
            }
        }
    };

    /**
     * The downloader buses are dropped first, so download events are not handled while paused.
     * When a player exists, its position and playing state are captured for restore, and the
     * one-shot resume flag is set. The learning time since startMillis is reported, and the
     * interval restarts from now.
     */
    @Override
    protected void onPause() {
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        if (mCoMofunshowDownloader != null) {
            mCoMofunshowDownloader.getEventBus().unregister(this);
        }
        if (mCurrentMediaController != null) {
            mCurrentMediaController.release();
        }
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "onPause");
        }
        if (mVideoLoader != null && mVideoLoader.getVideoPlayer() != null) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "before  call release");
            }

            mSavedPosition = mVideoLoader.getVideoPlayer().getCurrentPosition();
            LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);
            mIsPlayingBeforeRelease = mVideoLoader.getVideoPlayer().isPlaying();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.release();
            }

            // One time
            mNeedResumeFromPause = true;
        }
        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }
        MobclickAgent.onPause(this);
        if (startMillis > 0) {
            SystemApi.addLearnTime(System.currentTimeMillis() - startMillis, "");
            startMillis = System.currentTimeMillis();
        }
    }

    /**
     * Tears down what the activity may have started: the merge task, the upload subscription, the
     * mix service binding, the pooled players (released on a computation thread) and the speech
     * engine. The card adapter is released and both buses are unregistered.
     */
    @Override
    protected void onDestroy() {
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }
        if (midetiaShowUploaderSubscription != null) {
            midetiaShowUploaderSubscription.unsubscribe();
            midetiaShowUploaderSubscription = null;
        }
        // Unbinding happens whenever the mix service was bound.
        if (isBound) {
            MEApplication.get().unbindService(serviceConnection);
        }
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        super.onDestroy();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "onDestroy");
        }
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
        SkEgnManager.getInstance(this).recycle();

        if (mDialogCardsAdapter != null) {
            mDialogCardsAdapter.release();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main-thread scheduler. It sends a comma-separated pair of "userId,SCORE_..."
     * entries for the share score, and shows the returned score in a toast; errors go to
     * ExceptionUtil.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                com.gallabex.me.server.Api.SNS().addScore(
                        Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE,"
                                + Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE",
                        Personalization.get().getUserAuthInfo().getId(),
                        "SCORE_MFS_SHARE"
                ).subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnNext(Integer item) {
                        if (LearningActivity.this == null) return;
                        Toast.makeText(
                                LearningActivity.this,
                                String.format(getString(R.string.create_moli_value), item),
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ExceptionUtil.handleException(LearningActivity.this, e);
                    }
                });
            }
        });
    }

    /**
     * Holds the activity weakly, so a pending evaluation does not keep a finished activity alive.
     * The score is ignored once the activity is gone or no card is centred.
     */
    static class SpeechEvaluatorTask extends SpeechEvaluator.Task {

        WeakReference<LearningActivity> mLearningActivityRef;

        public SpeechEvaluatorTask(LearningActivity pLearningActivity, SectionDetail sectionDetail, DialogItem dialogItem) {
            super(sectionDetail, dialogItem);
            mLearningActivityRef = new WeakReference<>(pLearningActivity);
        }

        @Override
        public void onScoreComplete(int score) {
            if(mLearningActivityRef == null || mLearningActivityRef.get() == null){
                return;
            }
            final CardViewHolder vh = mLearningActivityRef.get().getCurCardViewHolder();
            if (vh == null) {
                return;
            }
            final DialogItem curDialogItem = vh.data;
            final DialogItem targetItem = this.dialogItem;
            // Scores above 7 fade the perfect badge in over one second, then reverse it once (two
            // seconds in all), and hide it at the end.
            if (score > 7) {
                vh.mScoreDegreePerfect.clearAnimation();
                ObjectAnimator a = ObjectAnimator.ofFloat(vh.mScoreDegreePerfect, "Alpha", 0, 1);
                a.setDuration(1000);
                a.setRepeatCount(1);
                a.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        vh.mScoreDegreePerfect.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                a.setRepeatMode(ValueAnimator.REVERSE);
                a.start();
            }
        }
    }

    /**
     * Delivered by the push-message bus registered in onCreate; the in-app notice is shown only
     * when getRunningTasks reports at least one task.
     */
    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningTasks(1).size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }
    }

    /**
     * event.arg carries the section detail; storing it before onDataInitSuccess is required
     * because the binding reads it.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
        LogUtil.dWhenDebug(TAG, "onEventMainThread: " + Api.apiGson().toJson(mSectionDetail));
    }

    /**
     * With a partner message id, the partner's blog detail is fetched first, so the cards get the
     * partner user (cooper). A failed fetch still starts data init, with cooper left null.
     */
    public void onEventMainThread(CoMofunshowDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        if (mParterMFSId!=-1) {
            MicroBlogApi.getDubMicroBlogDetail(mParterMFSId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<MicroBlogDetail>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                    onDataInitSuccess();
                }

                @Override
                public void doOnNext(MicroBlogDetail item) {
                    super.doOnNext(item);
                    cooper = item.user_info;
                    onDataInitSuccess();
                }
            });
        }else {
            onDataInitSuccess();
        }
        LogUtil.dWhenDebug(TAG, "onEventMainThread: " + Api.apiGson().toJson(mSectionDetail));
    }

    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    public void onEventMainThread(CoMofunshowDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    /**
     * Download completion is what first loads the media; the prepared event only binds the data.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }

    public void onEventMainThread(CoMofunshowDownloader.CompleteEvent event) {
        loadMedia();
    }


    /**
     * Progress is arg[1] over arg[0] as a percentage, and events with no sender or a non-positive
     * arg[0] are ignored. Values of 450/1000 show 45. 990/1000 reaches 99 and hides the overlay
     * instead of showing a value.
     */
    public void onEventMainThread(CoMofunshowDownloader.ProgressUpdateEvent event) {
        if (event.sender != null && event.arg[0] > 0) {
            int progress = (int) ((event.arg[1] * 1f / event.arg[0]) * 100);
            if (progress < 99) {
                setLoadingAnimProgress(progress);
            } else {
                hideLoadingAnim();
            }
        }
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        if (event.sender != null && event.arg[0] > 0) {
            int progress = (int) ((event.arg[1] * 1f / event.arg[0]) * 100);
            if (progress < 99) {
                setLoadingAnimProgress(progress);
            } else {
                hideLoadingAnim();
            }
        }
    }

    void delayHideTitleText() {
        mSectionSrc.animate().setDuration(8000).alpha(0).start();
        mSectionName.animate().setDuration(8000).alpha(0).start();
    }

    /**
     * After the fade the view turns INVISIBLE, so it stops taking touches but keeps its layout
     * space; animShowView makes it VISIBLE again as its fade-in starts.
     */
    void animHideView(final View v) {
        v.animate().setDuration(300).alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    void animShowView(final View v) {
        v.animate().setDuration(300).alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    public void animHideTitleBar() {
        animHideView(mDownloadSectionWrapper);
        animHideView(mFavSectionWrapper);
        animHideView(mFloatReturn);
    }

    public void hidePlayIndicator() {
        mVideoControllerView.mVideoControllerPlayController.setVisibility(View.GONE);
    }

    public void showPlayIndicator() {
        mVideoControllerView.mVideoControllerPlayController.setVisibility(View.VISIBLE);
    }

    /**
     * The download button comes back only while the section's entity file is absent, since a saved
     * section has no use for it; return and favourite are always shown.
     */
    public void animShowTitleBar() {
        animShowView(mFavSectionWrapper);
        if (new File(SectionDetail.getSectionEntityFilePath(mSectionDetail.id)).exists()) {
            animShowView(mFloatReturn);
        } else {
            animShowView(mFloatReturn);
            animShowView(mDownloadSectionWrapper);
        }
    }

    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    /**
     * Saves the section detail locally for offline use. A FileNotFoundException is only printed,
     * and the button stays visible.
     */
    void onDownloadSectionClick() {
        try {
            mSectionDetail.saveToLocal();
            ToastUtils.show(R.string.offline_success, Toast.LENGTH_LONG);
            mDownloadSectionWrapper.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored until the relation status is known. The icon flips at once, but is_fav changes only
     * in the response subscribers, which also set the final icon.
     */
    void onFavSectionClick() {
        if (mSectionDetail == null || mSectionDetail.rel_status == null) {
            return;
        }
        if (mSectionDetail.rel_status.is_fav) {
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
            Api2.Course().removeFavSection(mSectionDetail.id).subscribe(new OnRemoveSectionFromFav());
        } else {
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            Api2.Course().addSectionToFav(mSectionDetail.id).subscribe(new OnAddSectionToFav());
        }
    }

    private class OnAddSectionToFav extends SubscriberBase<Boolean> {

        @Override
        public void doOnCompleted() {

        }

        @Override
        public void doOnError(Throwable e) {
            if (LearningActivity.this == null) return;
            // Error code 40307 is handled as a duplicate add: the section is treated as already a
            // favourite. Every other error reverts the icon to unselected and is reported.
            if (e instanceof MEException.MEUserFriendlyException && ((MEException.MEUserFriendlyException) e).getErrorCode() == 40307) {//重复添加，置为选中状态
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
            } else {//添加失败，置为未选状态
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                mSectionDetail.rel_status.is_fav = false;
                ExceptionUtil.handleException(LearningActivity.this, e);
            }
        }

        @Override
        public void doOnNext(Boolean ret) {
            if (LearningActivity.this == null) return;
            if (ret) {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
            } else {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                mSectionDetail.rel_status.is_fav = false;
            }
        }

    }


    /**
     * A failed removal restores the selected icon and is_fav = true; a false response is treated
     * the same way.
     */
    private class OnRemoveSectionFromFav extends SubscriberBase<Boolean> {
        @Override
        public void doOnCompleted() {
        }

        @Override
        public void doOnError(Throwable e) {
            if (LearningActivity.this == null) return;
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            mSectionDetail.rel_status.is_fav = true;
            ExceptionUtil.handleException(LearningActivity.this, e);
        }

        @Override
        public void doOnNext(Boolean ret) {
            if (LearningActivity.this == null) return;
            if (ret) {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                mSectionDetail.rel_status.is_fav = false;
            } else {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
            }
        }
    }

    /**
     * Set only on the non-VIP upload path in postMofunshow, so only that upload can be cancelled
     * from the overlay or by onDestroy.
     */
    private Subscription midetiaShowUploaderSubscription;

    /**
     * Posted to mHandler so it runs after the current message. While any line of the playing role
     * lacks a recording, the cards scroll to the first such line instead of mixing. The subtitled
     * MP4 name is chosen here without checking that the file exists. The background audio path is
     * passed on only when the remote file exists.
     */
    void previewDub() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getUnrecordDialogItemCount() > 0) {
                    mDialogCardsView.smoothScrollToPosition(getFirstUnrecordDialogItemIndex());
                } else {
                    String mp4Path = AppConfig.getMediaDir() + mSectionDetail.id + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
                    if (mSectionDetail.video_mp4_subtitle != null && !TextUtils.isEmpty(mSectionDetail.video_mp4_subtitle.file)) {
                        mp4Path = AppConfig.getMediaDir() + mSectionDetail.id + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
                    }
                    final String mp4FileSubTittlePath;
                    // With a partner video, the mix uses the merged "_u.mp4" that loadMedia
                    // builds. Otherwise it uses the section's subtitled MP4 when there is one.
                    if (!TextUtils.isEmpty(mParterVideoPath)) {
                        String filePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
                        mp4FileSubTittlePath = filePath.replace(".mp4", "_u.mp4");
                    } else {
                        mp4FileSubTittlePath = mp4Path;
                    }
                    final String bgMp3FilePath = AppConfig.getMediaDir() + mSectionDetail.id + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.bg_audio_aac.file);
                    FileUtil.existHttpPath(mSectionDetail.bg_audio_aac.file, new FileUtil.HaveListener() {
                        @Override
                        public void have(boolean have) {
                            mix(mp4FileSubTittlePath, bgMp3FilePath, have);

                        }
                    });
                }
            }
        });
    }

    /**
     * 合成方法
     */
    private void mix(final String mp4FileSubTittlePath, final String bgMp3FilePath, boolean have) {
        showLoadingAnim("正在合成");
        String json = Api.apiGson().toJson(mSectionDetail.dialog_list);
        Intent intent = new Intent();
        intent.setAction("com.gallabex.me.service.AudioMixService");
        intent.setPackage(MEApplication.get().getPackageName());
        intent.putExtra("dialogJson", json);
        if (have) {
            intent.putExtra("bgMp3FilePath", bgMp3FilePath);
        }
        intent.putExtra("mp4FilePath", mp4FileSubTittlePath);
        intent.putExtra("mPlayingRoleId", mPlayingRoleId);
        // 这里需要百分百创建
        MEApplication.get().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isBound = true;
        if (isConnected) {
            try {
                mixServiceInterface.startMix();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts service callbacks into MyHandler messages 1 (start), 2 (progress in arg1) and 3
     * (path in obj), so UI work runs on the main looper whatever thread the service calls from.
     */
    private class MixChangeListener extends MixServiceChangeListener.Stub {
        @Override
        public void onStart() throws RemoteException {
            Message message = new Message();
            message.what = 1;
            mUIHandler.sendMessage(message);
        }

        @Override
        public void onChange(int value) throws RemoteException {
            Message message = new Message();
            message.what = 2;
            message.arg1 = value;
            mUIHandler.sendMessage(message);
        }

        @Override
        public void onComplete(String path) throws RemoteException {
            Message message = new Message();
            message.what = 3;
            message.obj = path;
            mUIHandler.sendMessage(message);
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

    }

    /**
     * Current subtitle mode, 1 to 4, read by getLanguageState when cycling.
     */
    private int languageState = LANGUAGE_STATE_1;

    /**
     * @return the languageState
     */
    public int getLanguageState() {
        return languageState;
    }

    /**
     * @param languageState the languageState to set
     */
    public void setLanguageState(int languageState) {
        this.languageState = languageState;
        //语言形态的按钮要重新定向
        switch (this.languageState) {
            case LANGUAGE_STATE_1:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_1);
                break;
            case LANGUAGE_STATE_2:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_2);
                break;
            case LANGUAGE_STATE_3:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_3);
                break;
            case LANGUAGE_STATE_4:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_4);
                break;
        }

    }

    /**
     * Advances the mode cyclically: 1 to 2, 2 to 3, 3 to 4, and 4 (or more) back to 1. Values of 0
     * or below count as 1, so -1 becomes 2. Each new mode logs its own analytics event and is
     * saved with commit before the field is updated.
     */
    public void setNextLanguageState(int languageState) {
        if (languageState <= 0) {
            languageState = LANGUAGE_STATE_1;
        }
        int state = languageState;
        if (languageState >= LANGUAGE_STATE_4) {
            state = 1;
        } else {
            state++;
        }
        switch (state) {
            case LANGUAGE_STATE_1:
                AppEvent.onEvent("record_switch_lrc_en_cn_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_1);
                break;
            case LANGUAGE_STATE_2:
                AppEvent.onEvent("record_switch_lrc_en_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_2);
                break;
            case LANGUAGE_STATE_3:
                AppEvent.onEvent("record_switch_lrc_cn_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_3);
                break;
            case LANGUAGE_STATE_4:
                AppEvent.onEvent("record_switch_lrc_none_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_4);
                break;
        }

        Database.getSharedPreferences().edit().putInt(LEARNING_LANGUAGE_STATE, state).commit();
        this.languageState = state;
    }

    /**
     * Restores the normal controls, hides the preview panel and invite button, returns to the
     * normal controller and scrolls back to the first card.
     */
    void cancelPreview() {
        mControllerArea.setVisibility(View.VISIBLE);
        mDubPreviewViewStubManager.hide();
        mDubPreviewViewStubManager.mInviteTeacher.setVisibility(View.GONE);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }

    /**
     * Counts the playing role's lines that have no recording file yet; a null dialog list gives 0.
     */
    private int getUnrecordDialogItemCount() {
        int count = 0;
        if (mSectionDetail.dialog_list != null) {
            for (DialogItem item : mSectionDetail.dialog_list) {
                if (item.isBelongToRole(mPlayingRoleId) && !new File(item.getRecordFilePath()).exists()) {
                    ++count;
                }
            }
        }
        return count;
    }

    private int getNeedRecDialogItemCount() {
        int count = 0;
        for (DialogItem item : mSectionDetail.dialog_list) {
            if (item.isBelongToRole(mPlayingRoleId)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns the position in the full dialog list, not among the role's lines, because every item
     * advances the counter. With no unrecorded line it returns 0.
     */
    private int getFirstUnrecordDialogItemIndex() {
        int count = 0;
        for (DialogItem item : mSectionDetail.dialog_list) {
            if (item.isBelongToRole(mPlayingRoleId) && !new File(item.getRecordFilePath()).exists()) {
                return count;
            }
            ++count;
        }
        return 0;
    }

    /**
     * Shows the recorded/needed count: 5 lines needed with 2 unrecorded gives "3/5". At 0
     * unrecorded the counter is hidden and the preview button takes its ready background.
     */
    private void updatePreviewState() {
        int unrecordCount = getUnrecordDialogItemCount();
        int allCount = getNeedRecDialogItemCount();
        if (unrecordCount == 0) {
            mBtnPreviewUncompleteCount.setVisibility(View.GONE);
            mBtnPreview.setBackgroundResource(R.drawable.btn_study_record_preview);
        } else {
            mBtnPreviewUncompleteCount.setVisibility(View.VISIBLE);
            mBtnPreviewUncompleteCount.setText(String.format("%s/%s", allCount - unrecordCount, allCount));
        }
    }

    /**
     * Online, a fresh detail is fetched and only its rel_status is copied into the current detail;
     * on error, the local state picks the icon. Offline uses the local state directly.
     */
    private void updateFavIconState() {
        if (NetworkUtil.isNetConnecting()) {
            SectionDetail.getSectionDetail(mInputSectionId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<SectionDetail>() {
                @Override
                public void doOnError(Throwable e) {
                    if (mSectionDetail.rel_status != null && mSectionDetail.rel_status.is_fav) {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    } else {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    }
                }

                @Override
                public void doOnNext(SectionDetail item) {
                    mSectionDetail.rel_status = item.rel_status;
                    if (mSectionDetail.rel_status.is_fav) {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                    } else {
                        mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                    }
                }
            });
        } else {
            if (mSectionDetail.rel_status != null && mSectionDetail.rel_status.is_fav) {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
            }
        }
    }

    /**
     * The subtitled MP4 is used only when its file exists on disk, and the original video
     * otherwise. is_public is the inverse of the private checkbox. Users with a VIP type other
     * than "no_vip" upload without progress, while others get state text and progress (0 leaves
     * the bar unchanged). Both paths finish in OnMofunshowCreated.
     */
    void postMofunshow(String pMsg) {
        showLoadingAnim("正在发布");
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingCancel() {
                if (midetiaShowUploaderSubscription != null) {
                    midetiaShowUploaderSubscription.unsubscribe();
                    midetiaShowUploaderSubscription = null;
                }
            }

            @Override
            public void onLoadingComplete() {

            }
        });
        MidetiaShowUploader.Parameter parameter = new MidetiaShowUploader.Parameter();
        parameter.sectionId = mSectionDetail.id;
        parameter.dialogList = mSectionDetail.dialog_list;
        parameter.msgContent = pMsg;
        parameter.allowDubbing = mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() ? 1 : 0;
        parameter.score = mDubPreviewViewStubManager.getScoreTotal();
        parameter.roleId = mPlayingRoleId;
        parameter.partnerMofunshowId = mParterMFSId;
        parameter.mergedFilePath = mDubPreviewFilePath;
        parameter.mExplMsgId = mExplMsgId;
        parameter.sectionTimeLength = mSectionDetail.video_mp4.time_length;
        // 有带字幕的视频文件时优先使用，否则用原视频
        String mp4FilePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
        if (mSectionDetail.video_mp4_subtitle != null && !TextUtils.isEmpty(mSectionDetail.video_mp4_subtitle.file)) {
            String subtitleMp4FilePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
            if (new File(subtitleMp4FilePath).exists()) {
                mp4FilePath = subtitleMp4FilePath;
            }
        }
        parameter.mp4FilePath = mp4FilePath;
        parameter.userName = Personalization.get().getUserAuthInfo().getName();
        parameter.is_public = !mDubPreviewViewStubManager.mPrivateDub.isChecked() ? 1 : 0;
        if (mDubPreviewViewStubManager.mPrivateDub.isChecked()) {
            AppEvent.onEvent("post_show_in_private_mode_7_1_4");
        }
        if (mUserInfo != null && mUserInfo.vip != null && !"no_vip".equals(mUserInfo.vip.type)) {
            MidetiaShowUploader.upload(parameter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnMofunshowCreated(this));
        } else {
            midetiaShowUploaderSubscription = MidetiaShowUploader.upload2(parameter, getApplicationContext(), new MidetiaShowUploader.UploadStateListener() {
                @Override
                public void onState(String state, int progress) {
                    setLoadingAnimText(state);
                    if (progress != 0) {
                        setLoadingAnimProgress(progress);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnMofunshowCreated(this));
        }
    }

    /**
     * While the user drags outside preview, the cards scroll to the line covering the dragged
     * time, and mScrollFromSeekBar keeps that scroll from playing a line. On release, preview
     * seeks its own controller; otherwise the normal controller takes over and seeks.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final SectionVideoLoader mediaController;
        int targetProgress;

        public OnSeekBarChangeListener(SectionVideoLoader mediaController) {
            this.mediaController = mediaController;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                targetProgress = progress;
                if (mCurrentMediaController != mPreviewStateController) {
                    // set card pos
                    DialogItem targetDialogItem = findDialogByTime(targetProgress);
                    if (targetDialogItem != null) {
                        final int targetPos = mDialogCardsAdapter.indexOf(targetDialogItem);
                        if (targetPos >= 0 && targetPos < mDialogCardsAdapter.getItemCount()) {
                            mDialogCardsView.smoothScrollToPosition(targetPos);
                        }
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            mScrollFromSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            mScrollFromSeekBar = false;
            if (mediaController != null) {
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(seekBar.getProgress()));
                if (mCurrentMediaController == mPreviewStateController) {
                    mPreviewStateController.seekTo(seekBar.getProgress());
                } else {
                    switchMediaController(mNormalStateController);
                    mNormalStateController.seekTo(seekBar.getProgress(), null);
                }
            }
        }
    }

    /**
     * Partner user given to the card adapter; null unless the partner blog detail was fetched.
     */
    private UserInfo cooper;

    /**
     * The seek bar works in milliseconds: its max is the loader's real duration, and the time
     * labels are formatted from the same units.
     */
    public void bindDataForProgressBar() {
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) mSavedPosition));
        final int duration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(duration));
        mVideoControllerView.mVideoControllerProgress.setMax(duration);
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(
                new OnSeekBarChangeListener(mVideoLoader)
        );
    }

    /**
     * Matches the range (time_begin, time_end]. With begin 1000 and end 2500, 1000 is not matched
     * while 1001 to 2500 are. A time in a gap between lines returns null.
     */
    public DialogItem findDialogByTime(int targetProgress) {
        for (DialogItem item : mSectionDetail.dialog_list) {
            if (targetProgress > item.time_begin && targetProgress <= item.time_end) {
                return item;
            }
        }
        return null;
    }

    void bindDataForDownloadBtn() {
        if (mSectionDetail == null) {
            return;
        }
    }

    /**
     * The recorder is driven by touches on the record button; the count is refreshed first so it
     * is correct before any recording.
     */
    void bindDataForBottomButtons() {
        updatePreviewState();
        mBtnVoiceRecord.setOnTouchListener(new OnRecorderBtnTouchListener(mWavRecorder,mBtnVoiceRecord));
    }


    /**
     * One listener instance takes every recorder event, so the card holder captured in
     * onBeforeStart is the one that tick, onStop and onError update.
     */
    void bindWavRecorderEvents() {
        WAVRecorderEventListener eventListener = new WAVRecorderEventListener();
        mWavRecorder.setOnStartListener(eventListener);
        mWavRecorder.setOnAbortListener(eventListener);
        mWavRecorder.setOnErrorListener(eventListener);
        mWavRecorder.setOnRecordTickListener(eventListener);
        mWavRecorder.setOnStopListener(eventListener);
        mWavRecorder.setmCallback(eventListener);
    }

    class WAVRecorderEventListener implements
            WAVRecorder.OnAbortListener,
            WAVRecorder.OnErrorListener,
            WAVRecorder.OnRecordTickListener,
            WAVRecorder.OnStartListener,
            WAVRecorder.OnStopListener,
            WAVRecorder.Callback {

        /**
         * Holder of the card being recorded, captured at onBeforeStart; it may be null when no
         * card was centred then.
         */
        CardViewHolder cardViewHolder;

        /**
         * Re-enables taps and reloads the card's existing recording, if any, so it shows its
         * previous take and duration. onStop also calls this for recordings that are too short.
         */
        @Override
        public void onAbort() {
            mCurrentMediaController.pause();
            mVideoControllerDisabled = false;
            final DialogItem targetDialogItem = getCurDialogItem();
            if (targetDialogItem == null) {
                return;
            }
            final CardViewHolder curCardViewHolder = getCurCardViewHolder();
            if (curCardViewHolder != null && targetDialogItem != null) {
                MediaPlayerPool.getPreparedMedia(targetDialogItem.getRecordFilePath()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                    @Override
                    public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                        if (curCardViewHolder != null && preparedVoiceRecord != null) {
                            long duration = preparedVoiceRecord.getDuration();
                            curCardViewHolder.mCourseDialogCardPlayRecord.setDuration(duration);
                            LogUtil.dWhenDebug(TAG, "setDuration:" + duration);
                            curCardViewHolder.mCourseDialogCardPlayRecord.setAudio(preparedVoiceRecord);
                            curCardViewHolder.mCourseDialogCardPlayRecord.showAsRecorded();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            if (cardViewHolder != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.showAsRecorded();
            }
            mCurrentMediaController.pause();
            ExceptionUtil.handleException(getApplicationContext(), e);
        }

        @Override
        public void tick(long tickInMilli) {
            if (cardViewHolder != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.setDuration(tickInMilli);
            }
        }

        /**
         * Taps are disabled and the holder captured before switching to the recording controller.
         * The engine starts a "sent.eval" session with the line's English text as reference and
         * mHandler for errors. run then feeds it the recorded buffers.
         */
        @Override
        public void onBeforeStart() {
            mVideoControllerDisabled = true;
            cardViewHolder = getCurCardViewHolder();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.pause();
            }
            switchMediaController(mRecordingStateController);

            if (cardViewHolder != null && cardViewHolder.mCourseDialogCardPlayRecord != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.showAsRecording();
            }
            DialogItem dialogItem = getCurDialogItem();
            if (dialogItem != null) {
                LogUtil.dWhenDebug(TAG, "onBeforeStart: en ==> " + dialogItem.content_en);
                SkEgnManager.getInstance(LearningActivity.this).startRecord("sent.eval", dialogItem.content_en, "", mHandler);
            }
        }

        /**
         * The recording controller is restarted only when a card is centred.
         */
        @Override
        public void onStart() {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.pause();
            }
            if (getCurDialogItem() != null) {
                mCurrentMediaController.start();
            }
        }

        /**
         * A file of 44 bytes or less holds no audio beyond a WAV header, so it counts as too short
         * and is handled as an abort. Otherwise the file is renamed to the line's record path, and
         * the pooled player for that path is released so the new take is loaded. Evaluation
         * starts, and once the new file is prepared the replay controller plays the original
         * voice. The engine session stops last.
         */
        @Override
        public void onStop(final String destFileName) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "record stop");
            }
            if (cardViewHolder != null) {
                cardViewHolder.mCourseDialogCardPlayRecord.showAsRecorded();
            }
            mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            mVideoControllerDisabled = false;
            mCurrentMediaController.pause();
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "media paused");
            }
            final File destFile = new File(destFileName);
            if (!destFile.exists() || destFile.length() <= 44) {
                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                onAbort();
                return;
            }
            final DialogItem targetDialogItem = getCurDialogItem();
            if (targetDialogItem == null) {
                return;
            }
            boolean hasReview = new File(targetDialogItem.getRecordFilePath()).exists();

            destFile.renameTo(new File(targetDialogItem.getRecordFilePath()));
            updatePreviewState();
            MediaPlayerPool.release(targetDialogItem.getRecordFilePath());
            final CardViewHolder curCardViewHolder = getCurCardViewHolder();

            SpeechEvaluator.evaluate(new SpeechEvaluatorTask(LearningActivity.this, mSectionDetail, targetDialogItem));
            MediaPlayerPool.getPreparedMedia(targetDialogItem.getRecordFilePath()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                @Override
                public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                    if (curCardViewHolder != null && preparedVoiceRecord != null) {
                        long duration = preparedVoiceRecord.getDuration();
                        //预置的时长
                        curCardViewHolder.mCourseDialogCardPlayRecord.setDuration(duration);
                        LogUtil.dWhenDebug(TAG, "setDuration:" + duration);
                        curCardViewHolder.mCourseDialogCardPlayRecord.setAudio(preparedVoiceRecord);
                        // Stop orig media player
                        switchMediaController(mRecordReplayStateController);
                        if (AppConfig.DEBUG) {
                            LogUtil.dWhenDebug(TAG, "media controller switched");
                        }
                        mRecordReplayStateController.startWithReplayOriginalVoice();
                        if (AppConfig.DEBUG) {
                            LogUtil.dWhenDebug(TAG, "media controller started");
                        }
                    }
                }
            });
            SkEgnManager.getInstance(LearningActivity.this).stopRecord();
        }

        /**
         * The FAQ asset is chosen by the app's country, with a separate page for "zh-TW".
         */
        private void showRecordPermissionAlert(final Context context) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(R.string.maybe_no_record_permission);
            b.setPositiveButton(R.string.to_see_permission_faq, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, WebViewActivity.class);

                    if ("zh-TW".equals(MEApplication.get().getCountry())) {
                        intent.putExtra("url", "file:///android_asset/record_permission_tips-zh-rTW.html");
                    } else {
                        intent.putExtra("url", "file:///android_asset/record_permission_tips.html");
                    }
                    intent.putExtra("Title", getString(R.string.QA));
                    context.startActivity(intent);
                }
            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = b.create();
            dialog.show();
        }

        /**
         * Passes each PCM buffer and its sample rate from the recorder straight to the engine
         * session started in onBeforeStart.
         */
        @Override
        public void run(byte[] mBuffer, int mSize, int mSampleRateInHz) {
            SkEgnManager.getInstance(LearningActivity.this).feed(mBuffer, mSize, mSampleRateInHz);
        }
    }

    public void help() {
        StartUtil.help(this);
    }

    private void initSharePart() {
    }

    /**
     * Holds the activity weakly. On error it hides the overlay, reopens the post editor so the
     * user can retry, and reports the error.
     */
    static class OnMofunshowCreated extends SubscriberWithWeakHost<JsonObject, LearningActivity> {

        public OnMofunshowCreated(LearningActivity host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().hideLoadingAnim();
            getHost().initPostDialog();
            ExceptionUtil.handleException(getHost(), e);
        }

        @Override
        public void doOnNext(JsonObject result) {
            if (getHost().mMfsMessageEditor != null) {
                getHost().mMfsMessageEditor.hideWithAnim();
            }
            // The message id is stored before anything else, because the completion extras and
            // later invite or show actions read it.
            getHost().currentMFSMSGId = result.get("msg_id").getAsLong();
            int incScore = GsonHelper.getAsInt(result, "inc_score");
            if (incScore != 0) {
                Toast.makeText(
                        getHost(),
                        String.format(getHost().getString(R.string.get_moli_value), incScore),
                        Toast.LENGTH_SHORT
                ).show();
            }
            getHost().hideLoadingAnim();
            Intent intent = new Intent(getHost(), CourseCompleteActivity.class);
            intent.putExtra("COURSE_FLUENCY", getHost().mSectionDetail.fluency);
            intent.putExtra("COURSE_SCORETOTAL", getHost().mSectionDetail.scoreTotal);
            intent.putExtra("COURSE_INTEGRITY", getHost().mSectionDetail.integrity);
            intent.putExtra("COURSE_PRONUNCIATION", getHost().mSectionDetail.pronunciation);
            // Learned time is rounded up to whole minutes with a minimum of 1. 125 s gives 2 and
            // then 3 because of the remainder, 120 s gives 2, and 30 s gives 0, raised to 1 by the
            // remainder.
            long learnedTime = (System.currentTimeMillis() - getHost().startMillis) / 1000;

            long l = learnedTime / 60;
            if (learnedTime > l * 60) {
                l += 1;
            }
            if (l < 1) l = 1;
            intent.putExtra("COURSE_LEARNEDTIME", l);
            intent.putExtra("COURSE_SENTENCEUSED", (long) getHost().mSectionDetail.dialog_list.size());
            intent.putExtra("COURSE_LEARNEDWORDS", WordPicker.countEn(getHost().mSectionDetail.dialog_list));
            intent.putExtra("COURSE_MFS_ID", getHost().currentMFSMSGId);
            intent.putExtra("COURSE_PERCENT_NUM", getHost().mDubPreviewViewStubManager.percent);
            //加入是否是独配的提示
            if (getHost().mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() && getHost().mPlayingRoleId != 0) {
                intent.putExtra("COURSE_HAS_MUTIL_ROLE", getHost().mSectionDetail.has_multi_role);
            }

            if (getHost().mSectionDetail != null) {
                intent.putExtra("COURSE_SECTION_DETAIL", Api.apiGson().toJson(getHost().mSectionDetail));
            }
            if (!TextUtils.isEmpty(getHost().mParterVideoPath)) { //如果是合体或者挑战，则只显示自己的评分
                intent.putExtra("COURSE_HAS_MUTIL_ROLE", false);
            }
            getHost().startActivity(intent);
            getHost().finish();
        }
    }
}
