/*
 * Runs a dialog-by-dialog speaking practice screen. It downloads a section (or a partner's
 * recording), shows each dialog line as a horizontally paged card and plays the original media. It
 * records the user's voice for each card and feeds it to a scoring engine, then mixes all
 * recordings through a bound service into a preview that can be published. Data arrives from
 * downloader event buses: a prepared event stores mSectionDetail and calls onDataInitSuccess,
 * which loads the user and binds cards, buttons and the recorder, and a complete event calls
 * loadMedia. Playback always goes through the single ILearningMediaController in
 * mCurrentMediaController, swapped by switchMediaController. Recorder callbacks, score events,
 * mix-service callbacks and upload results all come back to the main thread to update the current
 * card, the audio button and the preview stub manager.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.devspark.appmsg.AppMsg;
import com.google.gson.JsonObject;
import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningScore;
import com.gallabex.me.dto.learningpath.MsgInfo;
import com.gallabex.me.dto.learningpath.Quota;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.MofunshowRole;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.SectionVideoLoader;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.MidetiaShowUploader;
import com.gallabex.me.provider.downloader.CoMofunshowDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.service.aidl.MixServiceChangeListener;
import com.gallabex.me.service.aidl.MixServiceInterface;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.LearningPathFragment;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.course.MfsMessageEditor;
import com.gallabex.me.ui.course.PermissionsUtils;
import com.gallabex.me.ui.course.WordShowDialog;
import com.gallabex.me.ui.learningcontent.LearningCompleteActivity;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.ui.learningcontent.LearningNoCompleteActivity;
import com.gallabex.me.ui.learningcontent.card.IToast;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.InviteTeacherActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.study4learn.OnRecorderBtnTouchListener;
import com.gallabex.me.ui.study4learn.StartNextUtil;
import com.gallabex.me.ui.study4learn.adapter.CardViewHolder;
import com.gallabex.me.ui.study4learn.adapter.DialogCardsAdapter;
import com.gallabex.me.ui.study4learn.controller.NormalStateController;
import com.gallabex.me.ui.study4learn.controller.PreviewStateController;
import com.gallabex.me.ui.study4learn.controller.RecordReplayStateController;
import com.gallabex.me.ui.study4learn.controller.RecordingStateController;
import com.gallabex.me.ui.study4learn.controller.SlowStateController;
import com.gallabex.me.ui.study4learn.downloder.SectionDownloader;
import com.gallabex.me.ui.study4learn.manager.DubPreviewViewStubManager;
import com.gallabex.me.ui.study4learn.widget.AudioButton;
import com.gallabex.me.ui.study4learn.widget.VideoControllerViewNoPlayButton;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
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
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Most state lives in fields shared by the inner listener classes and the state controllers, which
 * receive this activity in their constructors. Many fields are public so those controllers can
 * reach views and flags directly.
 */
public class StudyAudioActivity extends ActionBarBaseActivity {

    public static final String TAG = "StudyAudioActivity";
    /**
     * Intent extra and saved-state keys. resolveInputArgs reads the intent keys,
     * onSaveInstanceState and onRestoreInstanceState use SAVED_POSITION,
     * IS_PLAYING_BEFORE_CFG_CHANGES and STATE_SECTION_DETAIL, and the key values must stay stable
     * for both sides to match.
     */
    public static final String KEY_COLLECTION_ID = "collection_id";
    public static final String KEY_ROLE_ID = "KEY_ROLE_ID";
    public static final String KEY_PARTNER_MFS_ID = "partner_mfs_id";
    public static final String KEY_PARTNER_USER_ID = "KEY_PARTNER_USER_ID";
    public static final String KEY_PARTNER_MFS_PATH = "KEY_PARTNER_MFS_PATH";
    public static final String KEY_PARTNER_MFS_SIZE = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_EXPL_MSG_ID = "key_expl_msg_id";
    public static final String KEY_SECTION_ID = "section_id";
    public static final String SAVED_POSITION = "savedPosition";
    public static final String IS_END = "is_end";
    public static final String IS_LEARNING_PATH = "is_learning_path";
    public static final String KEY_DAY_ID = "day_id";
    private static final String LEARNING_LANGUAGE_STATE = "LEARNING_LANGUAGE_STATE";
    public static final String NEXT_LESSON = "next_lesson";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    private static final String STATE_SECTION_DETAIL = "STATE_SECTION_DETAIL";

    /**
     * Only LANGUAGE_STATE_1 is assigned here, as the initial languageState returned by
     * getLanguageState.
     */
    public static final int LANGUAGE_STATE_1 = 1;
    public static final int LANGUAGE_STATE_2 = 2;
    public static final int LANGUAGE_STATE_3 = 3;
    public static final int LANGUAGE_STATE_4 = 4;

    /**
     * Id of the lesson that follows this one, read from NEXT_LESSON with -1 when absent and passed
     * to the title card and to LearningContent1Activity on the learning path.
     */
    public long mNextLessonId;

    /**
     * Opens a course lesson with no role, using the collection's lesson_id as the section id. It
     * uses startActivityForResult with request code 1, so the caller receives the RESULT_OK set in
     * onBackPressed.
     */
    public static void start(ActionBarBaseActivity context, StudyCollection s) {
        Intent intent = new Intent(context, StudyAudioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ROLE_ID, -1);//NO ROLE
        bundle.putLong(KEY_SECTION_ID, s.lesson_id);
        bundle.putLong(KEY_COLLECTION_ID, s.id);
        bundle.putLong(NEXT_LESSON, s.next_lesson_id);
        bundle.putBoolean(IS_END, s.isEnd);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Opens a single section with no collection: the collection id is -1 and IS_END is true, so
     * the preview's next button shows the finish text. With no KEY_ROLE_ID extra, resolveInputArgs
     * falls back to -1.
     */
    public static void start(ActionBarBaseActivity context, long sectionId) {
        Intent intent = new Intent(context, StudyAudioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SECTION_ID, sectionId);
        bundle.putLong(KEY_COLLECTION_ID, -1);
        bundle.putBoolean(IS_END, true);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Learning-path variant: it passes section_id rather than lesson_id, sets IS_LEARNING_PATH and
     * the day id, and uses plain startActivity, so no result comes back to the caller.
     */
    public static void startLearningPath(ActionBarBaseActivity context, StudyCollection s) {
        LogUtil.dWhenDebug(TAG, "startLearningPath: section_id input=== " + s.id);
        Intent intent = new Intent(context, StudyAudioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ROLE_ID, -1);//NO ROLE
        bundle.putLong(KEY_SECTION_ID, s.section_id);
        bundle.putLong(KEY_COLLECTION_ID, s.id);
        bundle.putLong(NEXT_LESSON, s.next_lesson_id);
        bundle.putBoolean(IS_END, s.isEnd);
        bundle.putBoolean(IS_LEARNING_PATH, true);
        bundle.putLong(KEY_DAY_ID, s.day_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so nothing may
     * touch them earlier. Both layouts chosen in onCreate must contain these ids.
     */
    @Bind(R.id.videoSurface) public SurfaceView mVideoSurface;
    @Bind(R.id.media_controller_view) public VideoControllerViewNoPlayButton mVideoControllerView;
    @Bind(R.id.rl_main) RelativeLayout mRoot;
    @Bind(R.id.wrapper_video_surface) FrameLayout mVideoSurfaceWrapper;
    public TextView mVideoSubtitleEn;
    public TextView mVideoSubtitleCn;
    public TextView mTvSpeed;
    LinearLayout mFloatTitleBar;
    @Bind(R.id.btn_voice_record) ImageButton mBtnVoiceRecord;
    @Bind(R.id.recycler_view) RecyclerViewPager mDialogCardsView;
    /**
     * Created in bindDataForCardPagers once section data and the user are known; until then
     * getCurDialogItem and onSwitchDialogCard skip their work because it is null.
     */
    private DialogCardsAdapter mDialogCardsAdapter;
    @Bind(R.id.section_name) TextView mSectionName;
    @Bind(R.id.section_src) TextView mSectionSrc;
    @Bind(R.id.img_video_mask) ImageView mVideoMask;
    @Bind(R.id.title) LearningPathTitleCard mTitle;
    @Bind(R.id.main_root) FrameLayout mMainRoot;
    @Bind(R.id.btn_next_word) RadioButton mNextWord;
    @Bind(R.id.btn_pre_word) RadioButton mPreWord;
    @Bind(R.id.tv_num_page) TextView mNumPage;
    @Bind(R.id.btn_next_step) TextView mNextStep;
    @Bind(R.id.ll_controller_area) LinearLayout mControllerArea;
    @Bind(R.id.btn_voice_all) ImageButton mPlayOrgAll;
    @Bind(R.id.ll_all_play_wrapper) LinearLayout mAllPlayWrapper;
    @Bind(R.id.btn_org_replay) RadioButton mSpeedOrgReplay;
    @Bind(R.id.btn_slow_play) RadioButton mSpeedSlowPlay;
    @Bind(R.id.btn_start_record) RadioButton mStartRecord;
    @Bind(R.id.audio_button) public AudioButton mAudioButton;
    @Bind(R.id.ok) Button mOkButton;
    @Bind(R.id.vs_preview) ViewStub mDubPreviewStub;
    /**
     * Wraps the lazily inflated preview stub; created in initPreviewStub and shown by
     * playWithDubFromBegin after a mix completes.
     */
    DubPreviewViewStubManager mDubPreviewViewStubManager;

    @Bind(R.id.obligeeText) TextView obligeeText;
    @Bind(R.id.play_mp3)
     public ImageButton play_mp3;

    /**
     * Filled by a downloader's PreparedEvent, or restored from JSON in onRestoreInstanceState;
     * loadMedia returns early while it is null.
     */
    public SectionDetail mSectionDetail;

    /**
     * 试音音频
     */
    public String mDubPreviewFilePath = "";

    /**
     * 资源下载接口
     */
    private SectionDownloader mSectionDownloader;
    /**
     * Only one of the two downloaders is created by startDownloadFiles: this one when a partner
     * recording path was given, mSectionDownloader otherwise.
     */
    private CoMofunshowDownloader mCoMofunshowDownloader;
    //视频加载接口
    public SectionVideoLoader mVideoLoader;
    //当前媒体播放接口
    public ILearningMediaController mCurrentMediaController;
    //正常状态播放器
    public NormalStateController mNormalStateController = new NormalStateController(StudyAudioActivity.this);
    //用户试听状态播放器
    PreviewStateController mPreviewStateController = new PreviewStateController(StudyAudioActivity.this);
    //录音状态播放器
    RecordingStateController mRecordingStateController = new RecordingStateController(StudyAudioActivity.this);

    /**
     * Each controller is built with this activity and handed control through
     * switchMediaController, which calls handOver on the old one and takeOver on the new one.
     */
    public RecordReplayStateController mRecordReplayStateController = new RecordReplayStateController(StudyAudioActivity.this);

    public SlowStateController mSlowStateController = new SlowStateController(StudyAudioActivity.this);

    public MediaPlayerCompat.EventListener mpcListener;

    WordShowDialog wordShowDialog;

    public FrameLayout mPostSuccess;

    private MfsMessageEditor mMfsMessageEditor;
    private UserInfo mUserInfo;
    private UserInfo cooper;
    /**
     * Card position recorded after each successful recording stop.
     */
    private int mCurRecordPosition;

    private long mInputCollectionId;
    /**
     * Message id of the last published recording, taken from the upload result; it stays 0 until a
     * post succeeds and is used by the invite, view and bottom-text actions.
     */
    private long currentMFSMSGId = 0;
    private int mAllowDubing = 1;

    /**
     * Playback position in ms captured in onPause and written to the saved state;
     * bindDataForProgressBar shows it as the current time.
     */
    private long mSavedPosition;
    /**
     * Role the user dubs; -1 when no role was passed. A value of 0 or less hides the co-dubbing
     * panel in the preview, and onSwitchDialogCard enables recording only for cards that belong to
     * this role.
     */
    private long mPlayingRoleId;
    private long mParterMFSId = 0;
    private long mExplMsgId;
    private long mParterVideoSize;
    private String mParterVideoPath = "";
    /**
     * Set each time loadMedia runs; getMinute and the upload handler measure study time from it,
     * so the measured span restarts whenever media is reloaded.
     */
    long startMillis = -1L;
    private int languageState = LANGUAGE_STATE_1;
    /**
     * True only while the record replay controller is current; hidePlayIndicator and
     * showPlayIndicator then leave the play_mp3 icon alone.
     */
    public boolean isPlayRecord = false;

    /**
     * 重新初始化的次数
     */
    int mInitCount = 0;
    /**
     * Retries engine initialisation when the engine posts message 2. The counter increments first
     * and retries only while below 5, so at most four retries run, each delayed 500 ms by
     * initSkEnManager.
     */
    Handler mInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //重新初始化
            if (msg.what == 2) {
                mInitCount++;
                LogUtil.eWhenDebug(TAG, "重新初始化");
                if (mInitCount < 5) {
                    initSkEnManager();
                }
            }
        }
    };
    /**
     * Passed to the engine for initialisation and recording, and also used to delay
     * initSkEnManager. A -1 message reports its obj text to the crash reporter as a caught
     * exception.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //评测出错时上报
            if (msg.what == -1) {
                CrashReport.postCatchedException(new KouyuException(msg.obj.toString()));
            }
        }
    };
    /**
     * Engine mode passed to initEngine; "native" is the offline engine and "cloud" the online one.
     */
    private String mServerType = "native";//native 离线引擎   cloud  在线引擎
    /**
     * Applies one score to the centred card. An empty result becomes a placeholder made from the
     * card's English text. A parsed result with no result body or a non-zero errId is replaced by
     * the same placeholder, so the card always ends with a scoreResult carrying the quota. The
     * quota is also written into mUserInfo, creating its Quota when missing, before the adapter
     * receives the user again.
     */
    private void setScoreResult(String result, int quota) {
        DialogItem curDialogItem = getCurDialogItem();
        if (curDialogItem == null) return;
        ScoreResult scoreResult;
        if(TextUtils.isEmpty(result))
            scoreResult = ScoreResult.make(curDialogItem.content_en);
        else
            scoreResult = Api.apiGson().fromJson(result, ScoreResult.class);
        // The user may still be null if onDataInitSuccess has not delivered one; the quota is then
        // only stored on the card.
        if (mUserInfo != null) {
            if (mUserInfo.quota == null)
                mUserInfo.quota = new Quota();
            mUserInfo.quota.quota = quota;
        }
        // Only a null parse result skips the card update; every other path sets isShowEn so the
        // card shows the English text with the score.
        if (scoreResult != null) {
            if (scoreResult.result != null && scoreResult.errId == 0)
                curDialogItem.scoreResult = scoreResult;
            else {
                Log.d(TAG, "handleMessage: ===" + scoreResult.error);
                curDialogItem.scoreResult = ScoreResult.make(curDialogItem.content_en);
            }
            curDialogItem.scoreResult.quota = quota;
            curDialogItem.isShowEn = true;
            mDialogCardsAdapter.setCurUser(mUserInfo);
            // Only the centred card is redrawn, since scores always belong to the card being
            // recorded.
            int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
            mDialogCardsAdapter.notifyItemChanged(centerXChildPosition);
            try {
                // 保存一次评分记录到本地
                mSectionDetail.saveScoreToLocal();
                // The score is reported to the learning-path server only when online, on the
                // learning path and with a real result body, so placeholder scores are saved
                // locally but never sent.
                if (NetworkUtil.isNetConnecting() && isLearningPath && curDialogItem != null
                        && curDialogItem.scoreResult != null && curDialogItem.scoreResult.result != null) {
                    // The overall value is sent; when the server returns an increment it is
                    // toasted, and errors are left to the base subscriber.
                    LearningPathApi_10_0_3.score6080(curDialogItem.scoreResult.result.overall)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SubscriberBase<LearningScore>() {

                                @Override
                                public void doOnCompleted() {
                                    super.doOnCompleted();
                                }

                                @Override
                                public void doOnError(Throwable e) {
                                    super.doOnError(e);
                                }

                                @Override
                                public void doOnNext(LearningScore item) {
                                    super.doOnNext(item);
                                    if (item != null) {
                                        IToast.show("魔力值+" + item.incre_score);
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back closes overlays first: it hides a visible preview, and dismisses the post editor only
     * when its soft keyboard is not showing.
     */
    @Override
    public void onBackPressed() {
        //隐藏试听悬浮
        if (mDubPreviewViewStubManager != null && mDubPreviewViewStubManager.getVisibility() == View.VISIBLE) {
            mDubPreviewViewStubManager.setVisibility(View.GONE);
        }

        if (null != mMfsMessageEditor && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
        }

        // In preview state back returns to card practice through cancelPreview instead of leaving,
        // so a second back press is needed to exit.
        if (mCurrentMediaController == mPreviewStateController) {
            cancelPreview();
        } else {
            // The result carries ACTION_TYPE 18 as RESULT_OK for callers that started this screen
            // for a result.
            Intent intent =new Intent();
            intent.putExtra("ACTION_TYPE",18);
            setResult(RESULT_OK,intent);
            super.onBackPressed();
        }
    }

    /**
     * Saves the position, whether media was playing and the whole section as Gson JSON; any
     * serialisation failure is caught so saving state never crashes the activity.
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
     * Restores saved values after onCreate. The section JSON is applied only when no section is
     * loaded yet, so a fresh download result is never overwritten.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String sectionDetailJson = savedInstanceState.getString(STATE_SECTION_DETAIL);
            if (!TextUtils.isEmpty(sectionDetailJson) && mSectionDetail == null) {
                try {
                    LogUtil.dWhenDebug(TAG, "restore mSectionDetail");
                    mSectionDetail = Api.apiGson().fromJson(sectionDetailJson, SectionDetail.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);

            // Copying the playing flag into mNeedResumeFromPause makes onResume rebuild the loader
            // and call loadMedia only when media had been playing.
            mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
            mNeedResumeFromPause = mIsPlayingBeforeRelease;
        }
    }
    /**
     * The setup order matters: arguments are read before the id checks, the layout is set before
     * ButterKnife binds views, and views exist before the init methods and the download that later
     * fills them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so new private message
        // events reach onEventMainThread(NewPrimsgEvent) for the whole lifetime.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // The record root is set before the WAVRecorder is created.
        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();
        resolveInputArgs();
        // A partner path with an explicit size of 0 is treated as bad server data; a missing size
        // reads as -1 and passes this check.
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            LogUtil.dWhenDebug(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
            return;
        }

        // Both ids default to -1, so the screen closes when neither was supplied; the
        // single-section start supplies collection -1 but a real section id and stays open.
        if (mInputCollectionId < 0 && mSectionId < 0) {
            //视频ID不存在
            finish();
            return;
        }

        // Learning-path and course flows use different layouts; only the learning-path one has the
        // post-success overlay, so mPostSuccess stays null in course mode.
        if (!isLearningPath) {
            //课程
            setContentView(R.layout.study_audio_activity);
        } else {
            //学习路径
            setContentView(R.layout.learning_content_4_activity);
            mPostSuccess = (FrameLayout) findViewById(R.id.post_success);
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Must follow setContentView so that every @Bind field resolves against the chosen layout.
        ButterKnife.bind(this);

        // These init methods prepare views and listeners only; section data is bound later in
        // onDataInitSuccess.
        initVideoPart();
        initPreviewStub();
        initFloatReturn();
        initMediaController();
        initCardPagers();
        bindVideoClickEventForLearning();
        initSharePart();

        // Starts the download whose bus events drive the rest of setup.
        startDownloadFiles();

        // The touch listener consumes every touch, so the user cannot swipe cards; cards move only
        // through smoothScrollToPosition calls such as preWord, previewDub and cancelPreview.
        initAllPlayWrapper();
        //固定卡片位置，不要让他上下移动
        mDialogCardsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // In course mode both controllers start in play-all mode until the start-record button
        // clears it; the learning path hides the play-all controls instead.
        if (!isLearningPath) {
            mNormalStateController.isPlayAll = true;
            mSlowStateController.isPlayAll = true;
        } else {
            mAllPlayWrapper.setVisibility(View.GONE);
        }
        // While the audio button plays, its position is shown on the centred card.
        mAudioButton.setPositionListener(new AudioButton.PositionListener() {
            @Override
            public void onPositionUpdate(long position, long duration) {
                getCurCardViewHolder().setDuration(position);
            }
        });
        // The ok button is visible only in debug builds.
        if (AppConfig.DEBUG) {
            mOkButton.setVisibility(View.VISIBLE);
        } else {
            mOkButton.setVisibility(View.GONE);
        }
        // Installs the start-record click that leaves play-all mode.
        playAllComplete();
        if (mTitle != null) {
            mTitle.setId(mSectionId, mInputCollectionId, mNextLessonId, mDayId);
            mTitle.setStudy4();
        }

        // Marks the day as being at step 4 of the learning schedule when a day id was passed.
        if (mDayId > 0) {
            AppConfig.setLearningSchedule("" + mDayId, 4);
        }

        // Fetches the section quota using the section id, or the collection id when the section id
        // is 0 or less. It is cached in mQuota for the score handler and copied to the user if one
        // is loaded; errors are ignored, leaving mQuota null.
        PermissionsUtils.getPermissionSection((mSectionId) <= 0 ? mInputCollectionId : mSectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Quota>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Quota quota) {
                        mQuota = quota;
                        if (mUserInfo != null) {
                            mUserInfo.quota = quota;
                        }
                    }
                });
        EventBus.getDefault().register(this);
    }
    private Quota mQuota;
    /**
     * Wires the play-all button and the speed radio pair. Each speed button switches controller
     * and starts it, and the paired checked listeners keep at most one of the two checked.
     */
    private void initAllPlayWrapper() {
        mPlayOrgAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_lesson_details_read_after_play_video_button_clicks_9_0");
                // Ignored while recording, because onBeforeStart sets mVideoControllerDisabled.
                if (mVideoControllerDisabled) return;
                // Toggles the current controller when media is prepared; otherwise it loads media
                // first.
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
        });

        mSpeedOrgReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMediaController(mNormalStateController);
                mCurrentMediaController.start();
                AppEvent.onEvent("learning_lesson_details_read_after_original_speed_button_clicks_9_0");
            }
        });

        mSpeedSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMediaController(mSlowStateController);
                mCurrentMediaController.start();
                AppEvent.onEvent("learning_lesson_details_read_after_low_speed_button_clicks_9_0");
            }
        });

        mSpeedOrgReplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSpeedSlowPlay.setChecked(false);
                }
            }
        });
        mSpeedSlowPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSpeedOrgReplay.setChecked(false);
                }
            }
        });
    }

    /**
     * Called from either downloader's PreparedEvent once mSectionDetail is set. The user is loaded
     * first because the card adapter needs mUserInfo, and all binding happens in onCompleted so it
     * runs after onNext stored the user.
     */
    public void onDataInitSuccess() {
        showLoadingAnim();
        Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The order matters: the cards adapter must exist before the scroll
                        // listener, the dots and initPlayButton read it, and the recorder events
                        // must be bound before the record button can be used.
                        bindDataForVideoCover();
                        bindDataForCardPagers();
                        bindScrollListenerForCardPagers();
                        bindDataForBottomButtons();
                        bindWavRecorderEvents();
                        bindDotsForSpecialCards();

                        // The page counter starts at the first card, e.g. "1/7" for seven dialog
                        // lines.
                        mNumPage.setText("1/" + mSectionDetail.dialog_list.size());
                        initPlayButton();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(UserInfo item) {
                        super.doOnNext(item);
                        hideLoadingAnim();
                        mUserInfo = item;
                    }
                });
    }

    /**
     * Lets other components leave the screen through the same checks as the back key.
     */
    public void cancel() {
        onBackPressed();
    }

    /**
     * Tapping the video area toggles the current controller, or loads media when not yet prepared,
     * and always clears isPlayRecord first. The play_mp3 button also switches back to the normal
     * controller before toggling.
     */
    public void bindVideoClickEventForLearning() {

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayRecord = false;
                if (mVideoControllerDisabled) return;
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
        play_mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMediaController(mNormalStateController);
                isPlayRecord = false;
                if (mVideoControllerDisabled) return;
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
        });
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(clickListener);
        mVideoSurfaceWrapper.setOnClickListener(clickListener);
        mVideoControllerView.setOnClickListener(clickListener);
        mVideoSurface.setOnClickListener(clickListener);
    }

    /**
     * Orientation 0 makes the card list horizontal; the 10 dp display padding leaves neighbouring
     * cards partly visible.
     */
    private void initCardPagers() {
        //水平方向
        mDialogCardsView.setLayoutManager(
                new LinearLayoutManagerEx(this, 0, false));
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this, 10));
        mDialogCardsView.setHasFixedSize(true);
    }

    /**
     * 接收输入参数
     */
    private void resolveInputArgs() {
        // Assumes the intent carries extras, which every start helper here provides. Absent
        // numeric keys fall back to -1, and an absent partner path is null, which the
        // TextUtils.isEmpty checks treat as empty.
        Bundle extras = getIntent().getExtras();
        mInputCollectionId = extras.getLong(KEY_COLLECTION_ID, -1);
        mPlayingRoleId = extras.getLong(KEY_ROLE_ID, -1);
        mParterMFSId = extras.getLong(KEY_PARTNER_MFS_ID, -1);
        mParterVideoPath = extras.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = extras.getLong(KEY_PARTNER_MFS_SIZE, -1);
        mExplMsgId = extras.getLong(KEY_EXPL_MSG_ID, -1);
        mSectionId = extras.getLong(KEY_SECTION_ID, -1);
        mNextLessonId = extras.getLong(NEXT_LESSON, -1);
        isEnd = extras.getBoolean(IS_END, false);
        isLearningPath = extras.getBoolean(IS_LEARNING_PATH, false);
        mDayId = extras.getLong(KEY_DAY_ID, -1);
        LogUtil.dWhenDebug(TAG, "startLearningPath: section_id output=== " + mSectionId);
    }


    /**
     * Creates a new SectionVideoLoader on the surface holder; called in onCreate and again in
     * onResume after onPause released playback.
     */
    private void initMediaController() {

        //视频加载器
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "initMediaController");
        }
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    /**
     * Background merge of the partner audio into the section video; cancelled in onDestroy.
     */
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;
    private Subscription mTaskWaitToReprepare;

    /**
     * Loads media for the current controller, defaulting to the normal one. Without a partner
     * recording the section's own files are loaded directly. With one, the partner audio is merged
     * into the section video as a "_u.mp4" file in the buffer directory, reused when it already
     * exists.
     */
    private void loadMedia() {
        hideLoadingAnim();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "loadMedia");
        }
        startMillis = System.currentTimeMillis();
        if (mSectionDetail == null) {
            LogUtil.dWhenDebug(TAG, "mSectionDetail is null");
            return;
        }
        // takeOver is called on every load, even when the controller is already current.
        if (mCurrentMediaController == null)
            mCurrentMediaController = mNormalStateController;
        mCurrentMediaController.takeOver();
        LogUtil.dWhenDebug(TAG, "mParterVideoPath: " + mParterVideoPath);
        if (TextUtils.isEmpty(mParterVideoPath)) {
            setLoadingAnimProgress(100);
            hideLoadingAnim();
            mVideoLoader.loadSection(mSectionDetail);
        } else {
            // storePath is the partner file in the buffer directory and storedOriVideoPath the
            // section's own mp4 in its store directory.
            final String storePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
            final String storedOriVideoPath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
            // Derived names: ".../abc.mp4" becomes ".../abc_u.mp4" for the merge output and
            // ".../abc_u.aac" for the extracted audio; nextStep builds the same "_u.mp4" path to
            // mix from.
            final String newMp4Path = storePath.replace(".mp4", "_u.mp4");
            final String aacPath = storePath.replace(".mp4", "_u.aac");
            if (new File(newMp4Path).exists()) {
                setLoadingAnimProgress(100);
                hideLoadingAnim();
                mVideoLoader.loadSection(mSectionDetail, newMp4Path);
            } else {
                // The merge runs on AppConfig.FULL_TASK_EXECUTOR: extract AAC from the partner
                // mp4, then merge it into the section video.
                mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // Checked again on the worker thread, so an existing merged file is not
                        // rebuilt. On IOException the partial file is deleted and null is
                        // returned, so the section's own video is loaded.
                        if (!new File(newMp4Path).exists()) {
                            try {
                                AACUtil.extractAACFromMp4(storePath, aacPath);
                                MP4Util.mergeAACIntoMP4(new File(aacPath), new File(storedOriVideoPath), new File(newMp4Path));
                            } catch (IOException e) {
                                e.printStackTrace();
                                new File(newMp4Path).delete();
                                return null;
                            }
                        }
                        return newMp4Path;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // Back on the main thread a null result falls back to the section's own
                        // media.
                        setLoadingAnimProgress(100);
                        hideLoadingAnim();
                        if (result == null) {
                            mVideoLoader.loadSection(mSectionDetail);
                        } else {
                            mVideoLoader.loadSection(mSectionDetail, result);
                        }
                    }
                }.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
            }
        }
    }

    /**
     * isPlayRecord is set on every call, even when the controller does not change. A real change
     * hands over the old controller before the new one takes over, and passing the current
     * controller does nothing more.
     */
    public void switchMediaController(ILearningMediaController controller) {
        if (controller == mRecordReplayStateController) {
            isPlayRecord = true;

        } else {
            isPlayRecord = false;
        }
        if (mCurrentMediaController != controller) {
            if (mCurrentMediaController != null) mCurrentMediaController.handOver();
            mCurrentMediaController = controller;
            controller.takeOver();
        }
    }

    /**
     * Entered from the mix service's completion message after mDubPreviewFilePath is set. It
     * switches to the preview controller, hides the practice controls, fills the preview with
     * elapsed minutes, dialog count and English word count, and starts playback from progress 0.
     */
    void playWithDubFromBegin() {
        switchMediaController(mPreviewStateController);
        mControllerArea.setVisibility(View.INVISIBLE);
        mDubPreviewViewStubManager.show(mSectionDetail, mPlayingRoleId, isLearningPath);
        mDubPreviewViewStubManager.showLearnedData(getMinute(), mSectionDetail.dialog_list.size(), WordPicker.countEn(mSectionDetail.dialog_list));
        // The next button reads "继续" when more lessons follow and "完成" on the last one. Both paths
        // call recordProgress, whose callback runs only for a collection outside the learning
        // path.
        if (!isEnd) {
            mDubPreviewViewStubManager.mBtnNextLesson.setText("继续");
            mDubPreviewViewStubManager.mBtnNextLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordProgress(new CallBack() {
                        @Override
                        public void callBack() {
                            AppEvent.onEvent("learning_course_lesson_detail_read_after_result_continue_button_clicks_9_2");
                            StartNextUtil.startNext(StudyAudioActivity.this);
                        }
                    });
                }
            });
        }
        if (isEnd) {
            mDubPreviewViewStubManager.mBtnNextLesson.setText("完成");
            mDubPreviewViewStubManager.mBtnNextLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordProgress(new CallBack() {
                        @Override
                        public void callBack() {
                            AppEvent.onEvent("learning_course_lesson_detail_read_after_result_finish_button_clicks_9_2");
                            StartNextUtil.startNext(StudyAudioActivity.this);
                        }
                    });
                }
            });
        }

        // On the learning path the next button is hidden, since learning-path navigation goes
        // through the bottom text instead.
        if (isLearningPath) {
            mDubPreviewViewStubManager.mBtnNextLesson.setVisibility(View.GONE);
        }
        // The option to let others co-dub is hidden when no role is being dubbed or when this dub
        // already answers a partner recording.
        if (mPlayingRoleId <= 0)
            mDubPreviewViewStubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(mParterVideoPath)) {
            mDubPreviewViewStubManager.mAgreeOthersCoPanel.setVisibility(View.INVISIBLE);
        }
        mVideoControllerView.mVideoControllerProgress.setProgress(0);
        mPreviewStateController.start();
    }

    /**
     * Prepared only after the loader has a player that reports isPrepared; callers load media
     * instead of toggling when this is false.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null && mVideoLoader.getVideoPlayer() != null && mVideoLoader.getVideoPlayer().isPrepared();
    }

    /**
     * 获取当前的对白数据
     *
     * @return
     */
    public DialogItem getCurDialogItem() {
        // The item under the card centred on the X axis; null before the adapter is created.
        int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
        if (mDialogCardsAdapter != null) {
            return mDialogCardsAdapter.getItem(centerXChildPosition);
        }
        return null;
    }

    /**
     * 当前卡片VIEW
     *
     * @return
     */
    public CardViewHolder getCurCardViewHolder() {
        // Scans attached children for the one centred on X; returns null when none is attached or
        // none is centred, so callers check for null.
        int childCount = mDialogCardsView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = mDialogCardsView.getChildAt(i);
                if (mDialogCardsView.isChildInCenterX(childAt)) {
                    return (CardViewHolder) mDialogCardsView.getChildViewHolder(childAt);
                }
            }
        }
        return null;
    }


    /**
     * 找到另一个要配音的角色，没找到返回null
     *
     * @return
     */
    private MofunshowRole getUnplayingRole() {
        // Returns the first role whose id differs from the playing role. With id -1 every role
        // differs, so the first role is returned; an id of 0 or an empty list gives null.
        if (mPlayingRoleId == 0) return null;
        List<MofunshowRole> role_list = mSectionDetail.role_list;
        if (role_list != null && role_list.size() > 0) {
            for (MofunshowRole role : role_list) {
                if (role.id != mPlayingRoleId)
                    return role;
            }
        }
        return null;
    }


    /**
     * Creates the stub manager and routes the preview's button events back into this activity.
     */
    void initPreviewStub() {
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);
        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onLearnAgainButtonClick() {
                // Restarts the lesson from the first content step and closes this screen.
                StartUtil.startContent1(StudyAudioActivity.this, mSectionId, mInputCollectionId, mNextLessonId, mDayId);
                finish();
            }

            @Override
            public void onLearnFinishClick() {
                // Reports the day's stored study duration and finish state. Only on completion is
                // the schedule set to 1 and either the complete or the not-complete screen opened
                // before finishing; on error the screen stays open.
                long studyDuration = AppConfig.getStudyDuration("" + mDayId);
                final LearningInfo info = AppConfig.getStudyInfo("" + mDayId);
                LearningPathApi.result(studyDuration, "" + mDayId, info != null && info.finish_state ? 1 : 0)
                        .subscribe(new SubscriberBase<MsgInfo>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                AppConfig.setLearningSchedule("" + mDayId, 1);
                                if (info != null && info.finish_state) {
                                    LearningPathFragment.refrsh(StudyAudioActivity.this);
                                    LearningCompleteActivity.start(StudyAudioActivity.this, mDayId);
                                } else {
                                    //未按照要求完成
                                    LearningNoCompleteActivity.start(StudyAudioActivity.this, mDayId);
                                }
                                finish();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(MsgInfo item) {
                                super.doOnNext(item);
                            }
                        });
            }

            @Override
            public void onInviteTeacherButtonClick() {
                InviteTeacherActivity.start(StudyAudioActivity.this, currentMFSMSGId);
            }

            @Override
            public void onPostMFSButtonClick(View view) {
                // Posting needs an active, non-guest account. An inactive account reloads the user
                // and asks for email binding when it is not activated. A guest reloads the user
                // and opens account management if still a guest. Otherwise the editor opens, but
                // only when none is already showing.
                if (!Personalization.get().getAuthInfo().isActive()) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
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
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    } else {
                                        initPostDialog();
                                    }
                                }
                            });
                } else if (Personalization.get().getAuthInfo().isGuest()) {
                    // The guest state is checked again after the reload, since setUserInfo may
                    // have changed the stored auth info.
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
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
                                        Intent intent = new Intent(StudyAudioActivity.this, AccountManagementActivity.class);
                                        intent.setAction("NOT_HOME_ACTIVITY");
                                        startActivity(intent);
                                    } else {
                                        initPostDialog();
                                    }
                                }
                            });
                } else if (mMfsMessageEditor == null) {
                    initPostDialog();
                }
            }

            @Override
            public void onShareMFSButtonClick(View view) {
            }

            @Override
            public void onBottomTextClick(View view, int which_state) {
                // On the learning path this opens the next lesson's first step. In course mode
                // state 0 returns to card practice and any other state opens the published
                // recording.
                if (isLearningPath) {
                    LearningContent1Activity.startActivity(StudyAudioActivity.this, mNextLessonId, mInputCollectionId, -1L, mDayId);
                } else if (which_state == 0) {
                    cancelPreview();
                } else {
                    DubbingShowActivity.start(view.getContext(), currentMFSMSGId);
                }
            }

            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Builds the message editor popup at the bottom of the preview stub and hides the preview
     * actions while it shows. Submit hides it and uploads, cancel restores the actions, and
     * dismiss clears the field so a later tap can create a new editor.
     */
    private void initPostDialog() {
        mDubPreviewViewStubManager.mActionWrapper.setVisibility(View.GONE);
        mMfsMessageEditor = new MfsMessageEditor();
        mMfsMessageEditor.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
                mDubPreviewViewStubManager.mActionWrapper.setVisibility(View.VISIBLE);
            }
        });
        mMfsMessageEditor.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMfsMessageEditor = null;
            }
        });
        mMfsMessageEditor.init(this);
        mMfsMessageEditor.showAtLocation(mDubPreviewStub, Gravity.BOTTOM, 0, 0);
        mMfsMessageEditor.update();
    }

    /**
     * Sizes the video area at 16:9 of the screen width, e.g. a 1080 px wide screen gives 1080 * 9
     * / 16 = 607 px height after integer division. The mask image uses the same height so it
     * covers the video exactly.
     */
    private void initVideoPart() {
        mVideoControllerView.disableSubtitleSwitch();
        movieShowHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
        mVideoSurfaceWrapper.requestLayout();
        mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mVideoSurface.getLayoutParams().height = movieShowHeight;
        mVideoSurface.requestLayout();

        mVideoMask.getLayoutParams().height = movieShowHeight;
        mVideoMask.requestLayout();
    }

    /**
     * Player for the current card's recording, shared by the recorder listener; a different
     * prepared player replaces it only after the old one is released, and onDestroy releases the
     * last one.
     */
    MediaPlayerCompat mPreparedVoiceRecord;
    /**
     * True while recording; the video click handlers ignore taps while it is set.
     */
    public boolean  mVideoControllerDisabled;
    WAVRecorder mWavRecorder;

    /**
     * One listener object receives every recorder callback, including the raw buffer callback that
     * feeds the scoring engine.
     */
    void bindWavRecorderEvents() {
        WAVRecorderEventListener eventBindWav = new WAVRecorderEventListener();
        mWavRecorder.setOnStartListener(eventBindWav);
        mWavRecorder.setOnAbortListener(eventBindWav);
        mWavRecorder.setOnErrorListener(eventBindWav);
        mWavRecorder.setOnRecordTickListener(eventBindWav);
        mWavRecorder.setOnStopListener(eventBindWav);
        mWavRecorder.setmCallback(eventBindWav);
    }

    /**
     * Shows the saved position and the loader's real duration, and uses that duration as the
     * maximum of both the progress bar and the seek bar. The seek bar replaces the progress
     * wrapper, and its listener seeks the matching controller.
     */
    public void bindDataForProgressBar() {
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) mSavedPosition));
        int duration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(duration));

        mVideoControllerView.mVideoControllerProgress.setMax(duration);
        mVideoControllerView.mVideoControllerProgressBtn.setMax(duration);
        mVideoControllerView.mVideoControllerProgressBtn.setVisibility(View.VISIBLE);
        mVideoControllerView.mProgressWrapper.setVisibility(View.GONE);
        mVideoControllerView.mVideoControllerProgressBtn.setOnSeekBarChangeListener(new OnSeekBarChangeListener(mVideoLoader));
    }


    /**
     * The record button's touch listener drives the shared WAVRecorder, whose events arrive in
     * WAVRecorderEventListener.
     */
    void bindDataForBottomButtons() {
        updatePreviewState();
        //OnTouchListener
        mBtnVoiceRecord.setOnTouchListener(new OnRecorderBtnTouchListener(mWavRecorder, mBtnVoiceRecord));
    }


    /**
     * 绑定卡片数据
     */
    private void bindDataForCardPagers() {
        // The adapter gets the section id, playing role, partner user and current user, so it must
        // be built after onDataInitSuccess loaded the user.
        mDialogCardsAdapter = new DialogCardsAdapter(this, mSectionDetail.id, mPlayingRoleId, cooper, mUserInfo);
        mDialogCardsAdapter.addAll(mSectionDetail.dialog_list);
        // Shrinks the second card to 0.9 height on the first layout that has one, then removes the
        // listener, matching the scale onScrolled gives off-centre cards.
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (mDialogCardsView.getChildAt(1) != null) {
                    mDialogCardsView.getChildAt(1).setScaleY(0.9f);
                    mDialogCardsView.removeOnLayoutChangeListener(this);
                }
                LogUtil.dWhenDebug(TAG, "onLayoutChange: ");
            }
        });
        mDialogCardsView.setAdapter(mDialogCardsAdapter);
    }

    /**
     * Adds progress-bar dots for up to five dialog items. Items are copied and sorted by
     * expl_count in ascending order, and only those with a count above 0 get a dot at their start
     * time. For counts [3, 0, 1] the order is [0, 1, 3] and dots mark the items with counts 1 and
     * 3.
     */
    void bindDotsForSpecialCards() {
        int itemCount = mDialogCardsAdapter.getItemCount();
        DialogItem[] items = new DialogItem[itemCount];
        for (int i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            items[i] = mDialogCardsAdapter.getItem(i);
        }
       try {
           Arrays.sort(items, new Comparator<DialogItem>() {

               @Override
               public int compare(DialogItem lhs, DialogItem rhs) {
                   return lhs.expl_count - rhs.expl_count;
               }
           });
       } catch (Exception e) {
           e.printStackTrace();
       }
        for (int i = 0; i < (itemCount < 5 ? itemCount : 5); i++) {
            if (items[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(items[i].time_begin);
            }
        }
    }

    /**
     * Ties card paging to playback. Settling after a real scroll switches the card, while any
     * other scroll state pauses playback, and every state change refreshes the next button and the
     * audio button's holder.
     */
    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            // Set by onScrolled so that an idle state without movement does not re-trigger a card
            // switch.
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // State 0 is idle. Scrolls caused by seek-bar tracking are excluded, so dragging
                // the seek bar does not start the card's own playback.
                if (newState == 0 && isScrolled && !mScrollFromSeekBar) {
                    LogUtil.dWhenDebug(TAG, "RecyclerViewEx idle");
                    isScrolled = false;
                    onSwitchDialogCard();

                } else {
                    if (mCurrentMediaController != null) {
                        mCurrentMediaController.pause();
                    }
                }
                initNextWordState();
                mAudioButton.setHolder(getCurCardViewHolder());
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                // Scales each card's height by its distance from the centre slot. For a 1000 px
                // list and 800 px cards the padding is 100: a card at left 100 gets 1.0, one at
                // -300 gets 1 - 400 / 800 * 0.1 = 0.95, and one at 500 gets (900 - 500) / 800 *
                // 0.1 + 0.9 = 0.95. Cards fully outside stay at 0.9.
                isScrolled = true;
                int childCount = recyclerView.getChildCount();
                int width = recyclerView.getChildAt(0).getWidth();
                int padding = (recyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            v.setScaleY(1 - (padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                        } else {
                            v.setScaleY(1 - 0.1f);
                        }
                    } else {
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            v.setScaleY((recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f + 0.9f);
                        } else {
                            v.setScaleY(0.9f);
                        }
                    }
                }
            }
        });
    }

    /**
     * Next is enabled only when the centred card has a recording file. The last card also shows
     * the next-step button, enabled under the same rule.
     */
    private void initNextWordState() {
        int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
        if (mDialogCardsAdapter != null) {
            DialogItem item = mDialogCardsAdapter.getItem(centerXChildPosition);
            File file = new File(item.getRecordFilePath());
            if (file.exists()) {
                mNextWord.setEnabled(true);
            } else {
                mNextWord.setEnabled(false);
            }
            if (centerXChildPosition == mDialogCardsView.getAdapter().getItemCount() - 1) {
                mNextStep.setVisibility(View.VISIBLE);
                if (file.exists()) {
                    mNextStep.setEnabled(true);
                } else {
                    mNextStep.setEnabled(false);
                }
            } else {
                mNextStep.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prepares the centred card: it resets its English display, updates the counter (position 2 of
     * 7 shows "3/7"), enables recording only for cards of the playing role, picks the retry or
     * begin record icon from whether a recording exists, and plays that dialog through the normal
     * controller.
     */
    public void onSwitchDialogCard() {
        int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
        if (mDialogCardsAdapter != null) {
            DialogItem item = mDialogCardsAdapter.getItem(centerXChildPosition);
            item.isShowEn = false;
            mNumPage.setText((centerXChildPosition + 1) + "/" + mSectionDetail.dialog_list.size());
            if (item != null) {
                if (item.isBelongToRole(mPlayingRoleId)) {
                    mBtnVoiceRecord.setEnabled(true);
                } else {
                    mBtnVoiceRecord.setEnabled(false);
                }
                File file = new File(item.getRecordFilePath());
                if (file.exists()) {
                    mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
                } else {
                    mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin);
                }
                switchMediaController(mNormalStateController);

                mNormalStateController.playDialog(item);
            }
            // Refreshes the audio button's duration from the card's recording before all cards are
            // redrawn.
            initPlayButton();
            mDialogCardsAdapter.notifyDataSetChanged();
        }
    }

    private void bindDataForVideoCover() {
        mSectionName.setText(mSectionDetail.name);
        mSectionSrc.setText(String.format(getString(R.string.section_src_template), mSectionDetail.movie_name));
        showObligee(obligeeText, mSectionDetail.obligee);
        // Name and source fade out over 8 s after binding.
        delayHideTitleText();
    }

    /**
     * Shows a cancelable loading view, where cancelling pauses whichever downloader exists and
     * closes the screen. Progress, prepared, complete and error events then arrive through the
     * matching onEventMainThread overloads.
     */
    private void startDownloadFiles() {
        showLoadingAnim(getString(R.string.start_loading_course));
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingComplete() {

            }

            @Override
            public void onLoadingCancel() {
                if (mCoMofunshowDownloader != null) mCoMofunshowDownloader.pause();
                if (mSectionDownloader != null) mSectionDownloader.pause();
                finish();
            }
        });

        // A partner recording path selects the co-dub downloader. Otherwise a positive collection
        // id loads the whole collection and any other value loads the single section.
        if (!TextUtils.isEmpty(mParterVideoPath)) {
            mCoMofunshowDownloader = new CoMofunshowDownloader(mSectionId, mParterVideoPath, mParterVideoSize);
            if (!mCoMofunshowDownloader.getEventBus().isRegistered(this))
                mCoMofunshowDownloader.getEventBus().register(this);
            mCoMofunshowDownloader.start();
        } else {
            if (mInputCollectionId > 0) {
                mSectionDownloader = SectionDownloader.getCollection(mInputCollectionId);
            } else {
                mSectionDownloader = SectionDownloader.getSection(mSectionId);
            }
            if (mSectionDownloader != null) {
                if (!mSectionDownloader.getEventBus().isRegistered(this)) {
                    mSectionDownloader.getEventBus().register(this);
                }
                mSectionDownloader.start();
            }
        }
    }

    public void onError(Throwable e) {
        ExceptionUtil.handleException(this, e);
    }

    /**
     * Whether media was playing when onPause released it, saved across recreation.
     */
    boolean mIsPlayingBeforeRelease;
    /**
     * Set by onPause after a release, or by restored state; onResume consumes it once to reload
     * media.
     */
    private boolean mNeedResumeFromPause;

    /**
     * Downloader buses are re-registered here because onPause unregistered them. After a release
     * in onPause the loader is rebuilt and media reloaded, an unauthorised user is sent to the
     * welcome screen with request code 100, and the scoring engine is initialised again.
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
        }

        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }

        MobclickAgent.onResume(this);
        // The next-button state is refreshed 500 ms later, when the card list has had time to lay
        // out.
        mAudioButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNextWordState();
            }
        }, 500);
        mAudioButton.setHolder(getCurCardViewHolder());
        initSkEnManager();
    }
    /**
     * Engine setup is posted 500 ms later on mHandler. The engine reports init failures to
     * mInitHandler for retries, and the callback only logs which engine mode was obtained.
     */
    private void initSkEnManager() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SkEgnManager.getInstance(StudyAudioActivity.this).initEngine(mServerType, mInitHandler);
                SkEgnManager.getInstance(StudyAudioActivity.this).setCallBack(new SkEgnManager.AppEventCallBack() {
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
     * Stops bus events, releases the current controller and, when a player exists, stores its
     * position and playing state and marks that onResume must reload. Any pending reprepare
     * subscription is dropped.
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
            // The position and playing state are read before release, because release would lose
            // the player's state.
            mSavedPosition = mVideoLoader.getVideoPlayer().getCurrentPosition();
            LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);
            mIsPlayingBeforeRelease = mVideoLoader.getVideoPlayer().isPlaying();
            if (mCurrentMediaController != null)
                mCurrentMediaController.release();
            mNeedResumeFromPause = true;
        }
        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }
        MobclickAgent.onPause(this);
    }


    public int movieShowHeight;

    @Override
    protected void onDestroy() {
        // The merge task is interrupted, the upload subscription dropped, and the mix service
        // unbound if it was bound.
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }
        if (midetiaShowUploaderSubscription != null) {
            midetiaShowUploaderSubscription.unsubscribe();
            midetiaShowUploaderSubscription = null;
        }
        if (isBound) {
            MEApplication.get().unbindService(serviceConnection);
        }
        // Pooled players are released on a computation worker, off the main thread.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        if (mPreparedVoiceRecord != null) {
            mPreparedVoiceRecord.release();
            mPreparedVoiceRecord = null;
        }
        super.onDestroy();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "onDestroy");
        }
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
        if (mDialogCardsAdapter != null)
            mDialogCardsAdapter.release();
        EventBus.getDefault().unregister(this);
        // The engine is recycled last, after all listeners and buses are gone.
        SkEgnManager.getInstance(this).recycle();
    }

    /**
     * Asks the server to add share points for the current user, with a comma-joined score code
     * string, and toasts the returned amount.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                com.gallabex.me.server.Api.SNS()
                        .addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE,"
                                        + Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE",
                                Personalization.get().getUserAuthInfo().getId(), "SCORE_MFS_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnNext(Integer item) {
                                if (StudyAudioActivity.this == null) {
                                    return;
                                }
                                Toast.makeText(StudyAudioActivity.this, String.format(getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(StudyAudioActivity.this, e);
                            }
                        });
            }
        });
    }

    /**
     * Finds the dialog whose interval holds the time, with the start excluded and the end
     * included. For intervals [0, 1000] and [1000, 2500], time 1000 maps to the first and time 0
     * to none; null also results when no interval matches.
     */
    public DialogItem findDialogByTime(int time) {
        for (DialogItem item : mSectionDetail.dialog_list) {
            if (time > item.time_begin && time <= item.time_end) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows a new private message notice when the system reports at least one running task.
     */
    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        if (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }
    }

    /**
     * Both downloaders deliver the prepared section the same way, which starts data binding.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
    }

    public void onEventMainThread(CoMofunshowDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
    }

    /**
     * Download errors close the loading view and go to the shared exception handler; the screen
     * stays open.
     */
    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    public void onEventMainThread(CoMofunshowDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    /**
     * Completion of either download starts media loading.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }

    public void onEventMainThread(CoMofunshowDownloader.CompleteEvent event) {
        loadMedia();
    }

    /**
     * Progress is arg[1] of arg[0] as a percentage, e.g. 45 of 200 gives 22. A total of 0 or less
     * is skipped to avoid dividing by zero, and at 99 or more the loading view is hidden.
     */
    public void onEventMainThread(CoMofunshowDownloader.ProgressUpdateEvent event) {
        LogUtil.dWhenDebug(TAG, "downloadProgressBar " + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            int progress = (int) (event.arg[1] * 1.0f / event.arg[0] * 100);
            if (progress < 99) {
                setLoadingAnimProgress(progress);
            } else {
                hideLoadingAnim();
            }
        }
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        LogUtil.dWhenDebug(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            int progress = (int) (event.arg[1] * 1.0f / event.arg[0] * 100);
            if (progress < 99) {
                setLoadingAnimProgress(progress);
            } else {
                hideLoadingAnim();
            }
        }
    }

    /**
     * 接收评测结果
     */
    public void onEventMainThread(final String result) {
        // Chooses the quota to store with a score. Online with a non-empty result it asks the
        // server, except that a cached quota of 1 is kept. When offline, when the result is empty
        // or when the request fails, it uses the cached quota, or 0 if none was fetched.
        try {
            if (!TextUtils.isEmpty(result)) {
                if (NetworkUtil.isNetConnecting()) {
                    PermissionsUtils.getPermissionSigle()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Quota>() {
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
                                    if (mQuota != null && mQuota.quota == 1) {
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
     * Receives every WAVRecorder callback. It keeps the card holder captured at start, so ticks
     * keep updating the card that was recording.
     */
    class WAVRecorderEventListener implements WAVRecorder.OnAbortListener, WAVRecorder.OnErrorListener, WAVRecorder.OnRecordTickListener, WAVRecorder.OnStartListener, WAVRecorder.OnStopListener, WAVRecorder.Callback {
        CardViewHolder cardViewHolder;

        /**
         * After an aborted recording the controls are re-enabled and the card's previous
         * recording, if any, is loaded again so the audio button shows it instead of the aborted
         * take.
         */
        @Override
        public void onAbort() {
            mCurrentMediaController.pause();
            mVideoControllerDisabled = false;
            final DialogItem curDialogItem = getCurDialogItem();
            if (curDialogItem == null) return;
            final CardViewHolder curCardViewHolder = getCurCardViewHolder();
            if (curCardViewHolder != null)
                MediaPlayerPool.getPreparedMedia(curDialogItem.getRecordFilePath())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                            @Override
                            public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                                // A previously held player is released only when the pool returns
                                // a different one, so the same player is never released while
                                // still in use.
                                if (mPreparedVoiceRecord != null && !mPreparedVoiceRecord.equals(preparedVoiceRecord)) {
                                    mPreparedVoiceRecord.release();
                                    mPreparedVoiceRecord = null;
                                }
                                mPreparedVoiceRecord = preparedVoiceRecord;
                                if (curCardViewHolder != null && mPreparedVoiceRecord != null) {
                                    long duration = preparedVoiceRecord.getDuration();
                                    LogUtil.dWhenDebug(TAG, "setDuration:" + duration);
                                    curCardViewHolder.setDuration(duration);
                                    mAudioButton.setAudio(mPreparedVoiceRecord);
                                    mAudioButton.showAsRecorded();
                                    mAudioButton.setDuration(duration);
                                }
                            }
                        });
        }

        /**
         * Errors restore the button's recorded look and pause playback; recording state and
         * mVideoControllerDisabled are left as they were.
         */
        @Override
        public void onError(Exception e) {
            mAudioButton.showAsRecorded();
            mCurrentMediaController.pause();
            ExceptionUtil.handleException(getApplicationContext(), e);
        }

        @Override
        public void tick(long duration) {
            if (cardViewHolder != null)
                cardViewHolder.setDuration(duration);
            mAudioButton.setDuration(duration);
        }

        /**
         * Runs before recording starts. It blocks video taps, shows the timer instead of the score
         * on the centred card, switches to the recording controller and starts an English sentence
         * evaluation in the engine for the current card's text.
         */
        @Override
        public void onBeforeStart() {
            mVideoControllerDisabled = true;
            cardViewHolder = getCurCardViewHolder();
            if (cardViewHolder != null) {

                cardViewHolder.mTimeWrapper.setVisibility(View.VISIBLE);
                cardViewHolder.mScoreWrapper.setVisibility(View.GONE);
            }
            if (mCurrentMediaController != null)
                mCurrentMediaController.pause();
            switchMediaController(mRecordingStateController);
            mAudioButton.showAsRecording();
            //获取当前对话，开始评测录音
            final DialogItem curDialogItem = getCurDialogItem();
            if (curDialogItem != null) {
                LogUtil.dWhenDebug(TAG, "onBeforeStart: en ==> " + curDialogItem.content_en);
                SkEgnManager.getInstance(StudyAudioActivity.this).startRecord("sent.eval", curDialogItem.content_en, "", mHandler);
            }

        }

        /**
         * Restarts the recording controller from a paused state, but only when a card is centred.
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
         * Handles a finished recording. Files that are missing or at most 44 bytes count as too
         * short and run the abort path. Otherwise the file is renamed to the card's recording
         * path, its pooled player is reloaded, the recording replay starts, and the engine
         * recording is stopped last.
         */
        @Override
        public void onStop(final String filePath) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "record stop");
            }

            mAudioButton.showAsRecorded();
            mBtnVoiceRecord.setBackgroundResource(R.drawable.btn_study_record_begin_retry);
            mVideoControllerDisabled = false;
            mCurrentMediaController.pause();
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "media paused");
            }
            File file = new File(filePath);
            //录音文件不存在或只有 WAV 头时提示语音太短
            if (!file.exists() || file.length() <= 44) {
                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                onAbort();
                mNextWord.setEnabled(false);
                return;
            }
            final DialogItem curDialog = getCurDialogItem();
            if (curDialog == null) return;
            // The recorder's temp file becomes the card's fixed recording path, which
            // initNextWordState and onSwitchDialogCard check for existence.
            file.renameTo(new File(curDialog.getRecordFilePath()));
            updatePreviewState();
            // Releasing the pooled player for this path makes getPreparedMedia prepare the new
            // file instead of returning the old recording.
            MediaPlayerPool.release(curDialog.getRecordFilePath());
            final CardViewHolder curCardViewHolder = getCurCardViewHolder();
            MediaPlayerPool.getPreparedMedia(curDialog.getRecordFilePath())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                        @Override
                        public void doOnNext(MediaPlayerCompat preparedVoiceRecord) {
                            if (curCardViewHolder != null && preparedVoiceRecord != null) {
                                long duration = preparedVoiceRecord.getDuration();
                                LogUtil.dWhenDebug(TAG, "doOnNext: getRecordFilePath=== " + curDialog.getRecordFilePath());
                                LogUtil.dWhenDebug(TAG, "setDuration:" + duration);
                                if (mPreparedVoiceRecord != null && !mPreparedVoiceRecord.equals(preparedVoiceRecord)) {
                                    mPreparedVoiceRecord.release();
                                    mPreparedVoiceRecord = null;
                                }
                                mPreparedVoiceRecord = preparedVoiceRecord;
                                mAudioButton.setAudio(mPreparedVoiceRecord);
                                // Switching to the replay controller sets isPlayRecord before
                                // replay starts.
                                switchMediaController(mRecordReplayStateController);
                                if (AppConfig.DEBUG) {
                                    LogUtil.dWhenDebug(TAG, "media controller switched");
                                }
                                mRecordReplayStateController.startWithReplayOriginalVoice();
                                if (AppConfig.DEBUG) {
                                    LogUtil.dWhenDebug(TAG, "media controller started");
                                }
                                curCardViewHolder.setDuration(duration);
                                mAudioButton.setDuration(duration);
                                if (curDialog != null && !TextUtils.isEmpty(curDialog.getRecordFilePath())) {
                                    mAudioButton.setDelayAudio(curDialog.getRecordFilePath());
                                }

                            }
                        }
                    });
            mCurRecordPosition = mDialogCardsView.getCenterXChildPosition();


            mDialogCardsAdapter.notifyDataSetChanged();
            mNextWord.setEnabled(true);
            SkEgnManager.getInstance(StudyAudioActivity.this).stopRecord();
        }

        /**
         * Passes each recorded buffer to the scoring engine as it is read.
         */
        @Override
        public void run(byte[] buffer, int bufferReadResult, int sampleRate) {
            SkEgnManager.getInstance(StudyAudioActivity.this).feed(buffer, bufferReadResult, sampleRate);
        }
    }



    /**
     * 创建新的音频成功
     */
    static class OnMofunshowCreated extends SubscriberWithWeakHost<JsonObject, StudyAudioActivity> {
        /**
         * Holds the activity through SubscriberWithWeakHost and reaches it with getHost.
         */
        public OnMofunshowCreated(StudyAudioActivity host) {
            super(host);
        }

        /**
         * On upload failure the loading view closes and the editor reopens so the user can post
         * again.
         */
        @Override
        public void doOnError(Throwable e) {
            getHost().hideLoadingAnim();
            getHost().initPostDialog();
            ExceptionUtil.handleException(getHost(), e);
        }

        /**
         * On success it stores the new message id, toasts any score increase, broadcasts a path
         * refresh and turns the post button into a view button that records progress before
         * opening the published recording.
         */
        @Override
        public void doOnNext(final JsonObject result) {
            if (getHost().mMfsMessageEditor != null) {
                getHost().mMfsMessageEditor.hideWithAnim();
            }

            //当前发布的 音频id
            getHost().currentMFSMSGId = result.get("msg_id").getAsLong();
            int inc_score = GsonHelper.getAsInt(result, "inc_score");
            if (inc_score != 0) {
                Toast.makeText(getHost(), String.format(getHost().getString(R.string.get_moli_value), inc_score), Toast.LENGTH_SHORT).show();
            }
            getHost().hideLoadingAnim();
            getHost().sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
            getHost().mDubPreviewViewStubManager.mBtnPostMfshow.setText("查看魔方秀");
            getHost().mDubPreviewViewStubManager.mBtnPostMfshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getHost().recordProgress(new CallBack() {
                        @Override
                        public void callBack() {
                            AppEvent.onEvent("learning_course_lesson_detail_read_after_result_view_show_button_clicks_9_2");
                            getHost().goToDubDetail();
                        }
                    });
                }
            });

            // On the learning path the elapsed whole seconds since startMillis, held in minute,
            // are saved for step 4 and reported. A success overlay shows for 1 s, after which the
            // complete or not-complete screen opens from the stored finish state and this screen
            // closes.
            if (getHost().isLearningPath) {
                long currentMillis = System.currentTimeMillis();
                long minute = (currentMillis - getHost().startMillis) / 1000;
                long leftSeconds = minute / 60;
                if (minute > leftSeconds * 60) {
                    leftSeconds += 1;
                }
                int resultSeconds = leftSeconds < 1 ? -1 : leftSeconds == 1 ? 0 : 1;

                AppConfig.saveStudyDuration("" + getHost().mDayId, 4, minute);
                LearningPathApi.studyRecord("" + getHost().mDayId, minute, 4).subscribeOn(Schedulers.io()).subscribe(new Action1<HashMap>() {
                    @Override
                    public void call(HashMap hashMap) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

                if (getHost().mPostSuccess != null)
                    getHost().mPostSuccess.setVisibility(View.VISIBLE);

                // The one-second delay keeps the success overlay visible before navigating away.
                Observable.just("")
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<String>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                if (getHost().mPostSuccess != null)
                                    getHost().mPostSuccess.setVisibility(View.GONE);

                                // The schedule is set to 1 only when the stored study info marks
                                // the day finished.
                                final LearningInfo info = AppConfig.getStudyInfo(""+getHost().mDayId);
                                if (info != null && info.finish_state) {
                                    AppConfig.setLearningSchedule("" + getHost().mDayId, 1);
                                    LearningCompleteActivity.start(getHost(), getHost().mDayId);
                                } else {
                                    //未按照要求完成
                                    LearningNoCompleteActivity.start(getHost(), getHost().mDayId);
                                }
                                getHost().finish();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(String item) {
                                super.doOnNext(item);
                            }
                        });
                //上传完成接口
                LearningPathApi_10_0_3.sendDay(""+getHost().mDayId)
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);
                            }
                        });
            }
        }
    }

    /**
     * Kept so the loading cancel and onDestroy can unsubscribe from an upload in progress.
     */
    private Subscription midetiaShowUploaderSubscription;

    /**
     * 发布配音
     */
    void postMofunshow(final String pMsg) {
        // Collects everything for the upload from the section, the preview checkboxes and the
        // mixed preview file, then subscribes with a weak-host subscriber. Cancelling the loading
        // view drops the subscription.
        AppEvent.onEvent("learning_course_lesson_detail_read_after_result_post_show_button_clicks_9_2");
        showLoadingAnim("正在发布");
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingComplete() {
            }

            @Override
            public void onLoadingCancel() {
                if (midetiaShowUploaderSubscription != null) {
                    midetiaShowUploaderSubscription.unsubscribe();
                    midetiaShowUploaderSubscription = null;
                }
            }
        });

        MidetiaShowUploader.Parameter parameter = new MidetiaShowUploader.Parameter();

        parameter.sectionId = mSectionId;
        parameter.dialogList = mSectionDetail.dialog_list;

        parameter.msgContent = pMsg;
        // Both checkbox values map to 1 or 0; is_public is the inverse of the private checkbox.
        parameter.allowDubbing = mDubPreviewViewStubManager.mAgreeOthersCoChb.isChecked() ? 1 : 0;
        parameter.score = mDubPreviewViewStubManager.getScoreTotal();
        parameter.roleId = mPlayingRoleId;
        parameter.partnerMofunshowId = mParterMFSId;
        parameter.mergedFilePath = mDubPreviewFilePath;
        parameter.mExplMsgId = mExplMsgId;
        parameter.sectionTimeLength = mSectionDetail.video_mp4.time_length;
        // The subtitled mp4 is uploaded only when the section has one and its file exists locally;
        // every other case uses the plain section video.
        if (mSectionDetail.video_mp4_subtitle != null) {
            if (mSectionDetail.video_mp4_subtitle.file != null) {
                if (new File(mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file)).exists()) {
                    parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
                } else {
                    parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
                }
            } else {
                parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
            }
        } else {
            parameter.mp4FilePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
        }
        parameter.userName = Personalization.get().getUserAuthInfo().getName();
        parameter.is_public = mDubPreviewViewStubManager.mPrivateDub.isChecked() ? 0 : 1;
        if (mDubPreviewViewStubManager.mPrivateDub.isChecked()) {
            AppEvent.onEvent("post_show_in_private_mode_7_1_4");
        }
        midetiaShowUploaderSubscription =
                MidetiaShowUploader.upload(parameter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OnMofunshowCreated(StudyAudioActivity.this));
    }

    private void goToDubDetail() {
        DubbingShowActivity.start(this, currentMFSMSGId);
    }
    /**
     * Rounds elapsed time up to whole minutes, at least 1. 125 000 ms gives 125 s, 125 / 60 = 2,
     * and 125 > 120 adds one, so 3; 60 000 ms gives exactly 1.
     */
    private long getMinute() {
        long currentMillis = System.currentTimeMillis();
        long minute = (currentMillis - startMillis) / 1000;
        long leftSeconds = minute / 60;
        if (minute > leftSeconds * 60) {
            leftSeconds += 1;
        }
        return leftSeconds >= 1 ? leftSeconds : 1;
    }

    /**
     * Plays the card's recording only when the audio button reports it can play, through the
     * replay controller.
     */
    public void playRecord() {
        play_mp3.setBackgroundResource(R.drawable.btn_voice_stop);
        if (mAudioButton.canPlay()) {
            switchMediaController(mRecordReplayStateController);
            mRecordReplayStateController.start();
        }
    }

    /**
     * Requires the adapter to exist, since the centred item is read without a null check. When a
     * recording exists, the duration is set to its length in ms at 88200 bytes per second, e.g.
     * 176 444 bytes gives 176 444 000 / 88 200 = 2000 ms after integer division.
     */
    private void initPlayButton() {
        int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
        DialogItem item = mDialogCardsAdapter.getItem(centerXChildPosition);
        File file = new File(item.getRecordFilePath());
        if (file.exists()) {
            //按每秒 88200 字节估算录音时长（毫秒）
            long duration = file.length() * 1000 / 88200;
            mAudioButton.setDelayAudio(item.getRecordFilePath());
            mAudioButton.setDuration(duration);
        } else {
            mAudioButton.setDuration(0);
        }
    }

    /**
     * Reports progress only for a positive collection id outside the learning path. The callback
     * runs after the server answers, so in any other case, or on error, it never runs.
     */
    protected void recordProgress(final CallBack callBack) {
        if (mInputCollectionId > 0 && !isLearningPath) {
            StudyApi.recordProgress(mInputCollectionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            super.doOnNext(item);
                            if (callBack != null) {
                                callBack.callBack();
                            }
                        }
                    });
        }
    }

    public void animHideTitleBar() {
    }

    public void animShowTitleBar() {
    }

    /**
     * Fades the section name and source to transparent over 8 s; the views keep their visibility.
     */
    void delayHideTitleText() {
        mSectionSrc.animate()
                .setDuration(8000)
                .alpha(0)
                .start();
        mSectionName.animate()
                .setDuration(8000)
                .alpha(0)
                .start();
    }

    /**
     * Fades the rights text for 1 s, then makes it invisible so it no longer takes taps.
     */
    void showObligee(final TextView textView,String obligee){
        textView.setText(obligee);
        textView.animate()
                .setDuration(1000)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textView.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Hides the view with a 300 ms fade, but only when a collection id was given.
     */
    void animHideView(final View v) {
        if (mInputCollectionId > 0) {
            v.animate()
                    .setDuration(300)
                    .alpha(0)
                    .setListener(new Animator.AnimatorListener() {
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
    }

    /**
     * The view becomes visible as the 300 ms fade-in starts, so it is never faded in while gone.
     */
    void animShowView(final View v) {
        v.animate()
                .setDuration(300)
                .alpha(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        v.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }


    private void initFloatReturn() {
    }

    private void initSharePart() {
    }

    /**
     * Seeks the controller when the user lets go of the seek bar. Preview mode seeks within the
     * preview; any other mode switches to the normal controller and seeks there.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        int targetProgress;
        private final SectionVideoLoader mediaController;

        public OnSeekBarChangeListener(SectionVideoLoader mediaController) {
            this.mediaController = mediaController;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the target; programmatic progress changes are ignored.
            if (fromUser) {
                targetProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Set while the user drags, so the card scroll listener does not switch cards
            // meanwhile.
            mScrollFromSeekBar = true;
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            mScrollFromSeekBar = false;
            if (mediaController != null) {

                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(seekBar.getProgress()));

                // The seek position is the seek bar's progress in ms, since its maximum was set to
                // the media duration.
                if(mCurrentMediaController == mPreviewStateController){
                    mPreviewStateController.seekTo(seekBar.getProgress());
                } else {
                    switchMediaController(mNormalStateController);
                    mNormalStateController.seekTo(seekBar.getProgress(), null);
                }
            }
        }
    }

    /**
     * Read by the card scroll listener to tell seek-bar scrolls from user paging.
     */
    private boolean mScrollFromSeekBar;

    /**
     * Shows the stopped icons; the play_mp3 icon is left unchanged while a recording replays.
     */
    public void hidePlayIndicator() {
        if (!isPlayRecord) {
            play_mp3.setBackgroundResource(R.drawable.btn_voice_stop);
        }
        mPlayOrgAll.setBackgroundResource(R.drawable.btn_voice_stop);
    }

    public void showPlayIndicator() {
        if (!isPlayRecord) {
            play_mp3.setBackgroundResource(R.drawable.btn_voice_play);
        }
        mPlayOrgAll.setBackgroundResource(R.drawable.btn_voice_play);
    }

    /**
     * Enables the start-record button, whose click leaves play-all mode. It turns off play-all in
     * both controllers, pauses, resets the progress, swaps the seek bar for the progress wrapper
     * and plays the centred card.
     */
    public void playAllComplete() {
        mStartRecord.setEnabled(true);
        mStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllPlayWrapper.setVisibility(View.GONE);
                mSlowStateController.isPlayAll = false;
                mNormalStateController.isPlayAll = false;
                mNormalStateController.pause();
                mVideoControllerView.mVideoControllerProgress.setProgress(0);
                mVideoControllerView.mVideoControllerProgressBtn.setVisibility(View.GONE);
                mVideoControllerView.mProgressWrapper.setVisibility(View.VISIBLE);
                onSwitchDialogCard();
            }
        });
    }

    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    /**
     * isConnected is true only after the mix service connected and startMix succeeded; isBound
     * makes onDestroy unbind the connection.
     */
    private boolean isConnected = false;
    private boolean isBound = false;
    private MixServiceInterface mixServiceInterface;
    /**
     * Receives mix-service callbacks as messages on the main thread, where the handler was created
     * with the activity.
     */
    MyHandler mUIHandler = new MyHandler(new WeakReference<StudyAudioActivity>(this));
    private long mDayId;
    public long mSectionId;
    public boolean isEnd;
    public boolean isLearningPath;
    /**
     * Connection to the mix service that mix binds with BIND_AUTO_CREATE.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // isConnected becomes true only after the listener is registered and the mix has
            // started.
            mixServiceInterface = MixServiceInterface.Stub.asInterface(iBinder);
            try {
                mixServiceInterface.registerListener(new MixChangeListener());
                mixServiceInterface.startMix();
                isConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // A lost connection only clears the flag; the binding stays until onDestroy.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isConnected = false;
        }
    };


    /**
     * Turns mix-service messages into UI changes: 1 shows a cancelable "正在合成" loading view whose
     * cancel calls cancelMix, 2 shows the progress from arg1, and 3 stores the mixed file path and
     * opens the preview.
     */
    static class MyHandler extends Handler {
        StudyAudioActivity learningActivity;

        public MyHandler(WeakReference<StudyAudioActivity> weakReference) {
            this.learningActivity = weakReference.get();
        }

        private StudyAudioActivity getHost() {
            return learningActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.dWhenDebug(TAG, "handleMessage: 1");
                    getHost().showLoadingAnim("正在合成");
                    getHost().setLoadingCancelable(true);
                    getHost().setLoadingStateListener(new LoadingStateInterface() {
                        @Override
                        public void onLoadingStart() {

                        }

                        @Override
                        public void onLoadingComplete() {

                        }

                        @Override
                        public void onLoadingCancel() {
                            try {
                                getHost().mixServiceInterface.cancelMix();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 2:
                    LogUtil.dWhenDebug(TAG, "handleMessage: 2");
                    int value = msg.arg1;
                    getHost().setLoadingAnimProgress(value);
                    break;
                case 3:
                    LogUtil.dWhenDebug(TAG, "handleMessage: 3");
                    getHost().hideLoadingAnim();
                    getHost().mDubPreviewFilePath = (String) msg.obj;
                    LogUtil.dWhenDebug(TAG, "handleMessage: ===" + getHost().mDubPreviewFilePath);
                    // The preview reads mDubPreviewFilePath, so the path must be stored first.
                    getHost().playWithDubFromBegin();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Service callbacks run on a binder thread, so each one only posts a message to mUIHandler
     * with what 1, 2 or 3 and lets MyHandler touch the views.
     */
    private class MixChangeListener extends MixServiceChangeListener.Stub {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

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
    }

    public int getLanguageState() {
        return languageState;
    }

    /**
     * Returns from preview to card practice: it shows the controls again, switches to the normal
     * controller and scrolls back to the first card.
     */
    void cancelPreview() {
        mControllerArea.setVisibility(View.VISIBLE);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }

    public interface CallBack {
        void callBack();
    }

    /**
     * Moves one card back unless already on the first.
     */
    void preWord() {
        if (mDialogCardsView.getCenterXChildPosition() > 0) {
            mDialogCardsView.smoothScrollToPosition(mDialogCardsView.getCenterXChildPosition() - 1);
        }
        AppEvent.onEvent("learning_lesson_details_read_after_last_step_button_clicks_9_0");
    }

    /**
     * Moves one card forward unless already on the last.
     */
    void previewDub() {
        if (mDialogCardsView.getCenterXChildPosition() < mDialogCardsView.getAdapter().getItemCount() - 1) {
            mDialogCardsView.smoothScrollToPosition(mDialogCardsView.getCenterXChildPosition() + 1);
        }
        int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
        int itemCount = mDialogCardsView.getAdapter().getItemCount();
    }

    /**
     * Called after a recording is saved: next becomes enabled, and on the last card so does the
     * next-step button.
     */
    private void updatePreviewState() {
        mNextWord.setEnabled(true);
        if(mDialogCardsView.getCenterXChildPosition() == mDialogCardsView.getAdapter().getItemCount() - 1) {
            mNextStep.setEnabled(true);
        }
    }

    /**
     * Starts mixing all recordings with a video track. A partner recording uses the same "_u.mp4"
     * merge file as loadMedia; otherwise the subtitled mp4 when the section lists one, or the
     * plain mp4. The background audio path is passed only when the existence check on its URL
     * reports true.
     */
    public void nextStep() {
        String subtitleMp4Path = AppConfig.getMediaDir() + mSectionDetail.id + File.separator + FileUtil.extractFileNameFromURI(
                mSectionDetail.video_mp4_subtitle != null && mSectionDetail.video_mp4_subtitle.file != null
                        ? mSectionDetail.video_mp4_subtitle.file : mSectionDetail.video_mp4.file);
        final String mp4FileSubTittlePath = !TextUtils.isEmpty(mParterVideoPath)
                ? (AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath)).replace(".mp4", "_u.mp4")
                : subtitleMp4Path;
        final String bgMp3FilePath = AppConfig.getMediaDir() + mSectionDetail.id + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.bg_audio_aac.file);
        FileUtil.existHttpPath(mSectionDetail.bg_audio_aac.file, new FileUtil.HaveListener() {
            @Override
            public void have(boolean is) {
                mix(mp4FileSubTittlePath, bgMp3FilePath, is);
            }
        });
    }

    /**
     * Serialises the dialog list to JSON for the service and binds it with the paths and role. The
     * service connection registers the listener and starts the mix.
     */
    private void mix(String mp4FileSubTittlePath, String bgMp3FilePath, boolean is) {
        showLoadingAnim("正在合成");
        String s = Api.apiGson().toJson(mSectionDetail.dialog_list);
        Intent intent = new Intent();
        intent.setAction("com.gallabex.me.service.AudioMixService");
        intent.setPackage(MEApplication.get().getPackageName());
        intent.putExtra("dialogJson", s);
        if (is) {
            intent.putExtra("bgMp3FilePath", bgMp3FilePath);
        }
        intent.putExtra("mp4FilePath", mp4FileSubTittlePath);
        intent.putExtra("mPlayingRoleId",mPlayingRoleId);
        MEApplication.get().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isBound = true;
        // When a connection already exists the mix is started at once; on the first bind this flag
        // is still false, and onServiceConnected starts it instead.
        if (isConnected) {
            try {
                mixServiceInterface.startMix();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }
}
