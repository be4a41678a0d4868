/*
 * Runs the first study step of a learning-path day: it downloads one section, shows its video
 * above a horizontal pager of dialog cards, and sends study time back. onCreate reads the intent
 * extras, binds the views and starts a SectionNoAacDownloader whose events arrive in the
 * onEventMainThread handlers. A PreparedEvent stores the SectionDetail and binds cards, dots and
 * cover, and a CompleteEvent calls loadMedia. loadMedia plays the section video, or first merges a
 * partner's audio track into it. Playback goes through mCurrentMediaController, which
 * switchMediaController swaps between three state controllers; card scrolling and the seek bar
 * both drive the normal controller. onPause records position and play state so onResume can
 * rebuild the player.
 */
package com.gallabex.me.ui.learningcontent;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.SectionVideoLoader;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.course.MfsMessageEditor;
import com.gallabex.me.ui.course.WordShowDialog;
import com.gallabex.me.ui.learningcontent.adapter.LearningDialogCardsAdapter;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.learningcontent.controller.LearningNormalStateController;
import com.gallabex.me.ui.learningcontent.controller.LearningPreviewStateController;
import com.gallabex.me.ui.learningcontent.controller.LearningSlowStateController;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.InviteTeacherActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.study4learn.downloder.SectionNoAacDownloader;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.ShSwitchView;
import com.gallabex.me.widget.VideoControllerView2;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Owns the views, the SectionVideoLoader and the three state controllers; the controllers get this
 * activity in their constructors and call its public members.
 */
public class LearningContent1Activity extends ActionBarBaseActivity {

    public static final String TAG = "Lea_C1_Activity";
    public static final String KEY_DAY_DETAIL = "day_detail";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    public static final String SAVED_POSITION = "savedPosition";
    public static final String STATE_SECTION_DETAIL = "STATE_SECTION_DETAIL";

    /**
     * Built in initMediaController on the surface's holder, and built again in onResume after a
     * pause released playback.
     */
    public SectionVideoLoader mVideoLoader;
    /**
     * Null until the first loadMedia, which picks the normal controller; after that it changes
     * only through switchMediaController, so exactly one controller has taken over at a time.
     */
    public ILearningMediaController mCurrentMediaController;

    /**
     * Captured in onPause and saved across configuration changes; on restore it decides whether
     * onResume reloads the media.
     */
    boolean mIsPlayingBeforeRelease;
    /**
     * Playback position in milliseconds taken from the player in onPause; bindDataForProgressBar
     * shows it as the current time.
     */
    private long mSavedPosition;
    /**
     * Set in onPause when a player existed, or on restore when playback was running; onResume then
     * rebuilds the loader, reloads and clears it.
     */
    private boolean mNeedResumeFromPause;
    /**
     * -1 when the intent has no section_id, which makes onCreate finish at once.
     */
    private long mInputSectionId;
    private long mCollctionId;
    private long mNextLessonId;
    private long mDayId;
    /**
     * Its background shows the current languageState; a click on it cycles the state when the
     * subtitle button setting is on.
     */
    public ImageView languageSwitcher;
    public String mDubPreviewFilePath = "";

    @Bind(R.id.section_name)
    TextView mSectionName;
    @Bind(R.id.section_src)
    TextView mSectionSrc;
    @Bind(R.id.next_step)
    TextView mNextStep;
    @Bind(R.id.video_cover_bar)
    LinearLayout mControllerArea;
    @Bind(R.id.main_root)
    FrameLayout mMainRoot;
    @Bind(R.id.title)
    LearningPathTitleCard mTitle;
    @Bind(R.id.root)
    RelativeLayout mRoot;
    @Bind(R.id.video_mask)
    ImageView mVideoMask;
    @Bind(R.id.video_obligee_text)
    TextView obligeeText;

    @Bind(R.id.vv_movie)
    public SurfaceView mVideoSurface;
    @Bind(R.id.mc)
    public VideoControllerView2 mVideoControllerView;
    @Bind(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    @Bind(R.id.cards)
    RecyclerViewPager mDialogCardsView;
    @Bind(R.id.sub_wrapper)
    public LinearLayout mSubWrapper;
    @Bind(R.id.sub_en)
    public TextView mSubEn;
    @Bind(R.id.sub_zh)
    public TextView mSubZh;
    @Bind(R.id.show_sub)
    ShSwitchView mShowSub;
    @Bind(R.id.video_subtitle_cn)
    public TextView mVideoSubtitleCn;
    @Bind(R.id.video_subtitle_en)
    public TextView mVideoSubtitleEn;
    @Bind(R.id.video_surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @Bind(R.id.stub_import)
    ViewStub mDubPreviewStub;
    @Bind(R.id.rsb_speed)
    public TextView mTvSpeed;
    @Bind(R.id.btn_voice_record)
    TextView mBtnVoiceRecord;

    /**
     * Wraps the dub-preview ViewStub; cancelPreview hides it, and its buttons are hidden while the
     * message editor is open.
     */
    DubPreviewViewStubManager mDubPreviewViewStubManager;
    private LearningDialogCardsAdapter mDialogCardsAdapter;
    public SectionDetail mSectionDetail;
    WordShowDialog wordShowDialog;


    /**
     * Three controllers created with this activity; identity checks against
     * mPreviewStateController decide what back-press and seek-bar release do.
     */
    public LearningNormalStateController mNormalStateController = new LearningNormalStateController(this);
    LearningPreviewStateController mPreviewStateController = new LearningPreviewStateController(this);
    public LearningSlowStateController mSlowStateController = new LearningSlowStateController(this);
    /**
     * Message id handed to InviteTeacherActivity and DubbingShowActivity; it starts at 0.
     */
    private int currentMFSMSGId = 0;
    private int mAllowDubing = 1;
    /**
     * Passed, together with cooper, to the card adapter when the cards are built.
     */
    private long mPlayingRoleId;
    /**
     * While true, taps on the video area do nothing.
     */
    public boolean mVideoControllerDisabled;

    public MediaPlayerCompat.EventListener mpcListener;
    /**
     * Height of a 16:9 frame as wide as the screen, set in initVideoPart.
     */
    public int movieShowHeight;
    private SectionNoAacDownloader mSectionDownloader;
    private Subscription midetiaShowUploaderSubscription;
    private MfsMessageEditor mMfsMessageEditor;
    /**
     * The background audio-merge task; loadMedia checks its status so that only one merge runs,
     * and onDestroy cancels it.
     */
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;

    /**
     * Partner video path and size from the intent; a non-empty path with size 0 ends onCreate with
     * a server-data error.
     */
    private String mParterVideoPath = "";
    private long mParterMFSId = 0;
    private long mParterVideoSize;
    /**
     * Unsubscribed and cleared in onPause.
     */
    private Subscription mTaskWaitToReprepare;

    private UserInfo cooper;
    public DialogItem mCurentItem;
    /**
     * One of LANGUAGE_STATE_1 to LANGUAGE_STATE_4, restored from preferences in
     * initLanguageSwitch.
     */
    private int languageState = LANGUAGE_STATE_1;

    @Override
    public void onBackPressed() {
        // A message editor is dismissed on back only while its soft input is hidden, and the
        // reference is dropped so a new one can be opened later.
        if (mMfsMessageEditor != null && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
        }
        // While the preview controller is active, back leaves the preview and returns to normal
        // playback instead of closing the screen.
        if (mCurrentMediaController == mPreviewStateController) {
            cancelPreview();
        } else {
            super.onBackPressed();
        }
    }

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


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A section that is already loaded wins over the saved copy. The play flag also sets
        // mNeedResumeFromPause, so onResume reloads the media when playback had been running.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            String detailStr = savedInstanceState.getString(STATE_SECTION_DETAIL);
            if (!TextUtils.isEmpty(detailStr)
                    && mSectionDetail == null) {
                try {
                    LogUtil.dWhenDebug(TAG, "restore mSectionDetail");
                    // A parse failure is printed and leaves mSectionDetail null; the downloader's
                    // PreparedEvent can still supply it later.
                    mSectionDetail = Api.apiGson().fromJson(detailStr, SectionDetail.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);

            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);

            mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);
            mNeedResumeFromPause = mIsPlayingBeforeRelease;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // The audio-factory root must be set before any AAC or MP4 work that loadMedia may start.
        Config.setRootPath(AppConfig.getRecordDir());
        resolveInputArgs();
        // Only a size of exactly 0 aborts; an absent size extra reads as -1 and passes this check.
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            LogUtil.dWhenDebug(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
            return;
        }
        if (mInputSectionId < 0) {
            finish();
            return;
        }
        // Order matters: views must be bound after setContentView, initMediaController needs the
        // bound surface, and the download starts last so its events find every view ready.
        setContentView(R.layout.learning_content_1_activity);
        getSupportActionBar().hide();
        ButterKnife.bind(LearningContent1Activity.this);
        initVideoPart();
        initPreviewStub();
        initMediaController();
        initCardPagers();
        bindVideoClickEventForLearning();
        startDownloadFiles();

        // The switch shows or hides both subtitle lines together.
        mShowSub.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    mSubEn.setVisibility(View.VISIBLE);
                    mSubZh.setVisibility(View.VISIBLE);
                } else {
                    mSubEn.setVisibility(View.GONE);
                    mSubZh.setVisibility(View.GONE);
                }
            }
        });
        if (mTitle != null) {
            mTitle.setId(mInputSectionId, mCollctionId, mNextLessonId, mDayId);
            mTitle.setStudy1();
        }
    }

    /**
     * Runs once the downloader has delivered mSectionDetail. bindDataForCardPagers must come
     * before bindDotsForSpecialCards, which reads the adapter it creates.
     */
    public void onDataInitSuccess() {
        bindDataForDownloadBtn();
        bindDataForVideoCover();
        bindDataForCardPagers();
        bindScrollListenerForCardPagers();
        bindWavRecorderEvents();

        bindDotsForSpecialCards();

    }

    public void bindVideoClickEventForLearning() {

        // One listener shared by five views. With a prepared player it toggles play and pause on
        // the current controller; otherwise it starts loading the media.
        View.OnClickListener oclMediaControllerButton = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        mVideoControllerView.mVideoControllerRoot.setOnClickListener(oclMediaControllerButton);
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(oclMediaControllerButton);

        mVideoSurfaceWrapper.setOnClickListener(oclMediaControllerButton);
        mVideoControllerView.setOnClickListener(oclMediaControllerButton);
        mVideoSurface.setOnClickListener(oclMediaControllerButton);
    }

    private void initCardPagers() {
        // Horizontal, non-reversed layout; the display padding is 10dp converted to pixels for
        // this screen.
        mDialogCardsView.setLayoutManager(new LinearLayoutManagerEx(this, LinearLayoutManagerEx.HORIZONTAL, false));
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this, 10));
        mDialogCardsView.setHasFixedSize(true);
    }

    private void resolveInputArgs() {
        // Long extras default to -1. An absent partner path is null, which the TextUtils.isEmpty
        // checks treat as empty.
        Bundle extras = getIntent().getExtras();
        mInputSectionId = extras.getLong("section_id", -1);
        mNextLessonId = extras.getLong("next_lesson", -1);
        mCollctionId = extras.getLong("collection_id", -1);
        mParterVideoPath = extras.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = extras.getLong(KEY_PARTNER_MFS_SIZE, -1);
        mDayId = extras.getLong("id", -1);
    }

    private void initMediaController() {
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "initMediaController");
        // Creating a new loader replaces the previous one; onResume relies on this after onPause
        // has released playback.
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    private void loadMedia() {
        hideLoadingAnim();
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "loadMedia");
        // Reset on every call, so saveTime measures time since the latest load.
        startMillis = System.currentTimeMillis();
        if (mSectionDetail == null) {
            LogUtil.dWhenDebug(TAG, "mSectionDetail is null");
            return;
        }
        // The first load plays the whole section through the normal controller.
        if (mCurrentMediaController == null) {
            mCurrentMediaController = mNormalStateController;
            mNormalStateController.isPlayAll = true;
        }
        // takeOver is called on every load, even when the controller has not changed.
        mCurrentMediaController.takeOver();
        // Without a partner video the section's own files are loaded directly.
        if (TextUtils.isEmpty(mParterVideoPath)) {
            setLoadingAnimProgress(100);
            hideLoadingAnim();
            mVideoLoader.loadSection(mSectionDetail);
        } else {
            // The partner video is read from the buffer directory under the file name taken from
            // its URI. Example: a partner path ending in "abc.mp4" gives the buffer files abc.mp4,
            // abc_u.mp4 and abc_u.aac.
            final String storePath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
            final String storedOriVideoPath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);

            final String newMp4Path = storePath.replace(".mp4", "_u.mp4");
            final String aacPath = storePath.replace(".mp4", "_u.aac");
            // A merge that is still running loads the section itself when it finishes.
            if (mTaskForMp4Gen != null && mTaskForMp4Gen.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
            // A merged file left by an earlier run is reused without merging again.
            if (new File(newMp4Path).exists()) {
                setLoadingAnimProgress(100);
                hideLoadingAnim();
                mVideoLoader.loadSection(mSectionDetail, newMp4Path);
            } else {
                //merge video and audio
                mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // Checked again in the background because the file can appear between
                        // scheduling and running.
                        if (!new File(newMp4Path).exists()) {
                            try {
                                // The partner's audio is pulled out as AAC, then muxed into the
                                // section's stored original video, so the section's picture plays
                                // with the partner's sound.
                                AACUtil.extractAACFromMp4(storePath, aacPath);
                                MP4Util.mergeAACIntoMP4(new File(aacPath), new File(storedOriVideoPath), new File(newMp4Path));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A partial output is deleted so the existence check above never
                                // mistakes it for a finished merge; null tells onPostExecute to
                                // skip loading.
                                new File(newMp4Path).delete();
                                return null;
                            }
                        }
                        return newMp4Path;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // The loading view is hidden on both success and failure.
                        setLoadingAnimProgress(100);
                        hideLoadingAnim();
                        if (s != null) {
                            mVideoLoader.loadSection(mSectionDetail, s);
                        }
                    }
                };
                // Runs on the app's FULL_TASK_EXECUTOR rather than AsyncTask's default serial
                // executor.
                mTaskForMp4Gen.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
            }
        }
    }

    public void switchMediaController(ILearningMediaController mediaController) {
        // Switching to the controller that is already active does nothing. Otherwise the old
        // controller hands over before the new one takes over.
        if (mCurrentMediaController != mediaController) {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.handOver();
            }
            mCurrentMediaController = mediaController;
            mediaController.takeOver();
        }
    }

    private boolean isMediaLoaded() {
        // True only when a loader, a player and a prepared state are all present; the tap handler
        // uses it to choose between toggling playback and loading.
        return mVideoLoader != null && mVideoLoader.getVideoPlayer() != null && mVideoLoader.getVideoPlayer().isPrepared();
    }

    public DialogItem getCurDialogItem() {

        // The card whose centre is nearest the pager's horizontal centre counts as the current
        // one.
        int centerXChildPosition = mDialogCardsView.getCenterXChildPosition();
        DialogItem item = mDialogCardsAdapter.getItem(centerXChildPosition);

        return item;
    }

    /**
     * Intent extra keys for the partner video; resolveInputArgs reads the path and the size.
     */
    public static final String KEY_PARTNER_MFS_PATH = "KEY_PARTNER_MFS_PATH";
    public static final String KEY_PARTNER_MFS_SIZE = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_PARTNER_USER_ID = "KEY_PARTNER_USER_ID";

    void initPreviewStub() {
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);
        // Handles the dub-preview buttons; only the invite, post and bottom-text actions do
        // anything here.
        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {
            }

            @Override
            public void onShareMFSButtonClick(View v) {
            }

            @Override
            public void onInviteTeacherButtonClick() {
                InviteTeacherActivity.start(LearningContent1Activity.this, currentMFSMSGId);
            }

            @Override
            public void onPostMFSButtonClick(View v) {
                // An inactive account refreshes the user info first; the editor opens only once
                // email activation is confirmed, otherwise the binding dialog is shown.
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
                                    if (userInfo.email_activation == false) {
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    } else {
                                        initPostDialog();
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
                                        Intent intent = new Intent(LearningContent1Activity.this, AccountManagementActivity.class);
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
            public void onBottomTextClick(View v, int action) {
                // Action 0 leaves the preview; any other value opens the dubbing show for
                // currentMFSMSGId.
                if (action == 0) {
                    cancelPreview();
                } else {
                    DubbingShowActivity.start(v.getContext(), currentMFSMSGId);
                }
            }
        });

    }

    private void initPostDialog() {
        // The preview buttons are hidden while the editor is open; cancel brings them back, and
        // dismissal clears mMfsMessageEditor so back-press and the post button see no editor.
        mDubPreviewViewStubManager.mButtonWrapper.setVisibility(View.GONE);
        mMfsMessageEditor = new MfsMessageEditor();
        mMfsMessageEditor.setFocusable(true);
        mMfsMessageEditor.setOutsideTouchable(true);
        mMfsMessageEditor.setOnSubmitListener(new MfsMessageEditor.OnSubmitListener() {
            @Override
            public void onSubmit(String pContent) {
                // Submitting only hides the editor with its animation; nothing else happens in
                // this handler.
                mMfsMessageEditor.hideWithAnim();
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
        // The editor pops up at the top of the main root after init has been given this activity.
        mMfsMessageEditor.showAtLocation(mMainRoot, Gravity.TOP, 0, 0);
        mMfsMessageEditor.update();

    }

    private void initVideoPart() {

        mVideoControllerView.disableSubtitleSwitch();

        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels. The
        // wrapper, the surface and the cover mask all use this height, so the cover sits exactly
        // over the video.
        movieShowHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
        mVideoSurfaceWrapper.requestLayout();
        mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mVideoSurface.getLayoutParams().height = movieShowHeight;
        mVideoSurface.requestLayout();
        mVideoMask.getLayoutParams().height = movieShowHeight;
        mVideoMask.requestLayout();

    }

    public void bindDataForProgressBar() {
        // The seek bar's maximum is the duration in milliseconds, so every progress value is a
        // time in ms that findDialogByTime and seekTo accept directly.
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) mSavedPosition));

        final int duration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(duration));

        mVideoControllerView.mVideoControllerProgress.setMax(duration);
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener(mVideoLoader));
    }

    /**
     * Keeps the cards in step with the seek bar. During a user drag the pager scrolls to the line
     * at the dragged time; the seek itself happens only when the finger lifts.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        int targetProgress;
        private final SectionVideoLoader mediaController;

        public OnSeekBarChangeListener(SectionVideoLoader mediaController) {
            this.mediaController = mediaController;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                targetProgress = progress;

                // During a preview the cards stay where they are.
                if (mCurrentMediaController != mPreviewStateController) {
                    DialogItem item = findDialogByTime(targetProgress);
                    if (item != null) {
                        int i = mDialogCardsAdapter.indexOf(item);
                        // The index is checked against the adapter because indexOf can return a
                        // negative value for an item it does not hold.
                        if (i >= 0 && i < mDialogCardsAdapter.getItemCount()) {
                            mDialogCardsView.smoothScrollToPosition(i);
                        }
                    }
                }
            }

        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Stops the card scroll listener from starting playback while the drag is moving the
            // pager.
            mScrollFromSeekBar = true;

        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            mScrollFromSeekBar = false;
            if (mediaController != null) {
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(seekBar.getProgress()));
                // A preview seeks within itself; in any other state the normal controller takes
                // over first and then seeks.
                if (mCurrentMediaController == mPreviewStateController) {
                    mPreviewStateController.seekTo(seekBar.getProgress());
                } else {
                    switchMediaController(mNormalStateController);
                    mNormalStateController.seekTo(seekBar.getProgress(), null);
                }


            }


        }
    }

    void bindDataForDownloadBtn() {
        if (mSectionDetail == null) {

        }
    }

    private void bindDataForCardPagers() {
        // The adapter gets the section id, the playing role id and cooper, then every dialog line
        // of the section.
        mDialogCardsAdapter = new LearningDialogCardsAdapter(this, mSectionDetail.id, mPlayingRoleId, cooper);
        mDialogCardsAdapter.addAll(mSectionDetail.dialog_list);
        // One-shot listener: once a second card exists, it is shrunk to 0.9 height to match the
        // off-centre scale used while scrolling, and then the listener removes itself.
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mDialogCardsView.getChildAt(1) != null) {
                    mDialogCardsView.getChildAt(1).setScaleY(0.9f);
                    mDialogCardsView.removeOnLayoutChangeListener(this);
                }
            }
        });
        mDialogCardsView.setAdapter(mDialogCardsAdapter);
        initLanguageSwitch(mDialogCardsAdapter);

    }

    private void initLanguageSwitch(final LearningDialogCardsAdapter mDialogCardsAdapter) {
        // The setting defaults to true. When it is on, the saved state is restored and clicks
        // cycle it; when it is off, state 1 is forced and the switcher gets no click handler.
        if (Database.getSharedPreferences().getBoolean("SETTING_SUBTITLES_BTN_VISIBLE", true)) {
            languageState = Database.getSharedPreferences().getInt(LEARNING_LANGUAGE_STATE, LANGUAGE_STATE_1);
            setLanguageState(languageState);
            // Cards are redrawn so they follow the language state.
            mDialogCardsAdapter.notifyDataSetChanged();
            languageSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    languageState = getLanguageState();
                    setNextLanguageState(languageState);
                    mDialogCardsAdapter.notifyDataSetChanged();
                }
            });
        } else {
            languageState = LANGUAGE_STATE_1;
            setLanguageState(languageState);
            mDialogCardsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds progress-bar dots for at most five items with expl_count above zero. The items are
     * sorted in descending expl_count order before the five are taken.
     */
    void bindDotsForSpecialCards() {
        // Items are copied into an array so that sorting does not reorder the adapter.
        final int itemCount = mDialogCardsAdapter.getItemCount();
        DialogItem[] dialogItems = new DialogItem[itemCount];
        for (int i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            dialogItems[i] = mDialogCardsAdapter.getItem(i);
        }
        try {
            Arrays.sort(dialogItems, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem lhs, DialogItem rhs) {
                    // Subtraction gives descending order, e.g. counts 7 and 3 compare as 3 - 7 =
                    // -4, so 7 comes first.
                    return rhs.expl_count - lhs.expl_count;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Takes min(itemCount, 5) items. Example: counts 0,3,7,1,0,2 sort to 7,3,2,1,0,0; of the
        // first five, four have a count above zero and get a dot at their time_begin.
        for (int i = 0; i < (itemCount < 5 ? itemCount : 5); i++) {
            if (dialogItems[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(dialogItems[i].time_begin);
            }
        }


    }


    /**
     * True between the start and end of a seek-bar touch; it suppresses card-driven playback.
     */
    private boolean mScrollFromSeekBar;

    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            // Set by any scroll, so an idle state without movement does not restart the current
            // card.
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerViewEx, int newState) {
                // 0 is the idle scroll state
                if (newState == 0 && isScrolled && !mScrollFromSeekBar) {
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
                int childCount = recyclerView.getChildCount();
                // Cards are taken to share the width of the first child; padding is then the left
                // edge of a card centred in the pager.
                int width = recyclerView.getChildAt(0).getWidth();

                // Example: pager width 1000 and card width 800 give padding 100, so a centred card
                // has left = 100.
                int padding = (recyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    // Cards at or left of centre shrink as they move left: left 100 gives rate 0
                    // and scale 1; left -300 gives rate 400/800 = 0.5 and scale 0.95; one full
                    // card width or more gives 0.9.
                    if (v.getLeft() <= padding) {
                        float rate = 0;
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);


                    } else {
                        // Cards to the right grow as they approach centre: with the numbers above,
                        // left 500 gives rate (1000 - 100 - 500)/800 = 0.5 and scale 0.95; left
                        // 900 or beyond stays at 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {

                            float rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                            v.setScaleY(0.9f + rate * 0.1f);
                        } else {
                            v.setScaleY(0.9f);
                        }
                    }
                }
            }
        });
    }


    public void onSwitchDialogCard() {
        DialogItem item = null;
        // The centred card is played through the normal controller, which takes over first; a null
        // item is ignored.
        int position = mDialogCardsView.getCenterXChildPosition();
        item = mDialogCardsAdapter.getItem(position);
        if (item != null) {
            switchMediaController(mNormalStateController);
            mNormalStateController.playDialog(item);
        }


    }

    private void bindDataForVideoCover() {
        mSectionName.setText(mSectionDetail.name);
        // The source line is built from a string template and the movie name.
        mSectionSrc.setText(String.format(getString(R.string.section_src_template), mSectionDetail.movie_name));
        delayHideTitleText();

        // Loads the thumbnail entry keyed "800x450" from the section's thumbnail data, and falls
        // back to a random placeholder if loading fails.
        PicassoEx.with(this)
                .load(GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450"))
                .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                .into(mVideoMask);

        showObligee(obligeeText, mSectionDetail.obligee);


    }

    /**
     * Shows the text, fades it out over one second and then makes it invisible; the view keeps its
     * space in the layout.
     */
    void showObligee(final TextView textView, String obligee) {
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
                })
                .start();
    }

    private void startDownloadFiles() {
        // The loading view can be cancelled; cancelling pauses the download and closes the screen.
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
                if (mSectionDownloader != null) {
                    mSectionDownloader.pause();
                }
                finish();
            }
        });
        // Registration is guarded because onResume may already have registered this activity. When
        // no downloader is returned, nothing is started.
        mSectionDownloader = SectionNoAacDownloader.getSection(mInputSectionId);
        if (mSectionDownloader != null) {
            if (!mSectionDownloader.getEventBus().isRegistered(this)) {
                mSectionDownloader.getEventBus().register(this);
            }
            mSectionDownloader.start();
        }
    }


    public void onError(Throwable throwable) {
        ExceptionUtil.handleException(this, throwable);
    }

    @Override
    protected void onResume() {
        // Registers again because onPause unregisters this activity from the downloader's bus.
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        // After a pause that had a player, a new loader is built and the media is reloaded once.
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }

        // An unauthorised user is sent to the welcome screen to wait for login, with request code
        // 100.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Stops download events while the activity is not in the foreground.
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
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
            // Position and play state are kept for onResume and for the saved instance state.
            mSavedPosition = mVideoLoader.getVideoPlayer().getCurrentPosition();

            LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);

            mIsPlayingBeforeRelease = mVideoLoader.getVideoPlayer().isPlaying();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.release();
            }
            mNeedResumeFromPause = true;
        }

        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }
        MobclickAgent.onPause(this);
        // Each pause reports the time since the latest loadMedia.
        saveTime();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts a merge that is running, so it does not load into a
        // destroyed activity.
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }

        if (midetiaShowUploaderSubscription != null) {
            midetiaShowUploaderSubscription.unsubscribe();
            midetiaShowUploaderSubscription = null;
        }


        // Pooled players are released on a computation worker, off the main thread.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        super.onDestroy();
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "onDestroy");
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);

    }

    public void animHideTitleBar() {


    }

    public void animShowTitleBar() {


    }

    /**
     * Returns the first line whose range (time_begin, time_end] holds the time; the start is
     * exclusive. With a line from 1000 to 3000 ms, 1000 finds nothing there, while 1001 and 3000
     * find it. Returns null when no line matches.
     */
    public DialogItem findDialogByTime(int targetProgress) {
        for (DialogItem item : mSectionDetail.dialog_list) {
            if (targetProgress > item.time_begin && targetProgress <= item.time_end) {
                return item;
            }
        }
        return null;
    }

    /**
     * The downloader's argument replaces any restored section, and then the whole UI is bound to
     * it.
     */
    public void onEventMainThread(SectionNoAacDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
        LogUtil.dWhenDebug(TAG, "onEventMainThread: " + Api.apiGson().toJson(mSectionDetail));
    }

    public void onEventMainThread(SectionNoAacDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    /**
     * Fires when the download has finished; media is loaded only then.
     */
    public void onEventMainThread(SectionNoAacDownloader.CompleteEvent event) {
        loadMedia();
    }

    /**
     * -1 until the first loadMedia; saveTime reports nothing while it is negative.
     */
    long startMillis = -1;

    public void onEventMainThread(SectionNoAacDownloader.ProgressUpdateEvent event) {
        LogUtil.dWhenDebug(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        // arg[0] is the total and arg[1] the amount done; a total of 0 is skipped to avoid
        // dividing by zero. Example: 45 of 100 gives 45%. At 99% or more, the loading view is
        // hidden.
        if (event.sender != null && event.arg[0] > 0) {
            int progress = (int) (event.arg[1] / (float) event.arg[0] * 100);
            if (progress < 99) {
                setLoadingAnimProgress(progress);
            } else {
                hideLoadingAnim();
            }
        }
    }


    void delayHideTitleText() {
        // Title and source fade to transparent over eight seconds but stay visible views.
        mSectionSrc.animate().setDuration(8000).alpha(0).start();
        mSectionName.animate().setDuration(8000).alpha(0).start();

    }

    /**
     * 300 ms fade-out, then INVISIBLE, so the view keeps its layout space.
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

    /**
     * Made VISIBLE at the start so the 300 ms fade-in can be seen.
     */
    void animShowView(final View v) {
        v.animate().setDuration(300).alpha(1.f).setListener(new Animator.AnimatorListener() {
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

    public void hidePlayIndicator() {
        mVideoControllerView.mVideoControllerPlayController.setVisibility(View.GONE);
    }

    public void showPlayIndicator() {
        mVideoControllerView.mVideoControllerPlayController.setVisibility(View.VISIBLE);
    }

    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    /**
     * States 1 to 4 pick the switcher background and are saved under LEARNING_LANGUAGE_STATE;
     * setNextLanguageState moves -1 and 0 to 1 before stepping forward.
     */
    public static final int LANGUAGE_STATE_NONE = -1;

    public static final int LANGUAGE_STATE_4 = 4;
    public static final int LANGUAGE_STATE_3 = 3;
    public static final int LANGUAGE_STATE_2 = 2;
    public static final int LANGUAGE_STATE_1 = 1;


    public static final String LEARNING_LANGUAGE_STATE = "LEARNING_LANGUAGE_STATE";


    public int getLanguageState() {
        return languageState;
    }

    /**
     * Updates the field and the background only, without saving; a value outside 1 to 4 is stored
     * but leaves the background as it was.
     */
    public void setLanguageState(int languageState) {
        this.languageState = languageState;
        switch (languageState) {
            case LANGUAGE_STATE_4:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_4);
                break;
            case LANGUAGE_STATE_3:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_3);
                break;
            case LANGUAGE_STATE_2:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_2);
                break;
            case LANGUAGE_STATE_1:
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_1);
                break;
        }
    }

    /**
     * Cycles 1→2→3→4→1. Example: 2 becomes 3, 4 becomes 1, any value of 0 or below becomes 1 and
     * then 2, and any value above 4 becomes 1. Each step logs an analytics event and is saved with
     * a synchronous commit.
     */
    public void setNextLanguageState(int languageState) {
        if (languageState <= 0) {
            languageState = LANGUAGE_STATE_1;
        }
        if (languageState >= LANGUAGE_STATE_4) {
            languageState = LANGUAGE_STATE_1;
        } else {
            languageState++;
        }
        switch (languageState) {
            case LANGUAGE_STATE_4:
                AppEvent.onEvent("record_switch_lrc_none_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_4);
                break;
            case LANGUAGE_STATE_3:
                AppEvent.onEvent("record_switch_lrc_cn_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_3);
                break;
            case LANGUAGE_STATE_2:
                AppEvent.onEvent("record_switch_lrc_en_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_2);
                break;
            case LANGUAGE_STATE_1:
                AppEvent.onEvent("record_switch_lrc_en_cn_7_1");
                languageSwitcher.setBackgroundResource(R.drawable.btn_dubbing_subtitle_1);
                break;
        }

        Database.getSharedPreferences().edit().putInt(LEARNING_LANGUAGE_STATE, languageState).commit();
        this.languageState = languageState;
    }

    void cancelPreview() {
        // Restores the controller area, hides the preview and its invite button, gives control
        // back to the normal controller and scrolls to the first card.
        mControllerArea.setVisibility(View.VISIBLE);
        mDubPreviewViewStubManager.hide();
        mDubPreviewViewStubManager.mInviteTeacher.setVisibility(View.GONE);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }

    public void playComplete() {
        // Study info is looked up by the day id as a string; when that day is finished, the
        // next-step label is replaced with a fixed text.
        LearningInfo info = AppConfig.getStudyInfo("" + mDayId);
        if (info != null && info.finish_state) {
            mNextStep.setText("\u5b8c\u6210");
        }
    }

    public void next(){
        // A repeated tap within the double-click window is ignored, so only one next screen is
        // opened.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        LearningInfo info = AppConfig.getStudyInfo("" + mDayId);
        // A finished day goes to the completion screen; otherwise the second step opens with the
        // same ids. This screen closes in both cases.
        if (info != null && info.finish_state) {
            LearningCompleteActivity.start(this, mDayId);
        } else {
            LearningContent2Activity.startActivity(this, mInputSectionId, mCollctionId, mNextLessonId, mDayId);
        }
        finish();
    }

    private void saveTime() {
        if (startMillis < 0) {
            return;
        }
        // Integer seconds, e.g. 125400 ms gives 125. They are saved locally as step 1 and sent to
        // the server on the io scheduler, where errors are only printed.
        long seconds = (System.currentTimeMillis() - startMillis) / 1000;
        AppConfig.saveStudyDuration("" + mDayId, 1, seconds);
        LearningPathApi.studyRecord("" + mDayId,seconds,1).subscribeOn(Schedulers.io()).subscribe(new Action1<HashMap>() {
            @Override
            public void call(HashMap hashMap) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The extra names match those read in resolveInputArgs; no partner-video extras are set here.
     */
    public static void startActivity(Context context, long section_id, long collention_id, long next_id, long day_id) {
        Intent intent = new Intent(context, LearningContent1Activity.class);
        intent.putExtra("section_id", section_id);
        intent.putExtra("next_lesson", next_id);
        intent.putExtra("id", day_id);
        intent.putExtra("collection_id", collention_id);
        context.startActivity(intent);
    }

    /**
     * The first section gives the section and collection ids, and the second gives the next-lesson
     * id. A missing first section passes -1, which makes onCreate finish; a null day starts
     * nothing.
     */
    public static void startActivity(final Context context, LearningDay day) {
        if (day != null) {
            LearningDay.SectionDay section1 = null;
            LearningDay.SectionDay section2 = null;
            if (day.sections != null && day.sections.size() > 0) {
                section1 = day.sections.get(0);
                if (day.sections.size() > 1) {
                    section2 = day.sections.get(1);
                }
            }
            startActivity(context,
                    section1 == null ? -1 : section1.id,
                    section1 == null ? -1 : section1.dub_collection_id,
                    section2 == null ? -1 : section2.id,
                    day.id);
        }
    }

    void bindWavRecorderEvents() {
    }

}
