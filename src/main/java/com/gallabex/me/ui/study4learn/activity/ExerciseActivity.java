/*
 * Runs a dialog-card exercise for one downloaded study section. It reads the section id and
 * optional partner-video arguments from the intent, then starts a SectionDownloader. When the
 * downloader posts PreparedEvent, the activity fetches the collection detail, sorts and merges its
 * dialog items, and shows them one card at a time through Dialog4CardsAdapter, with curPosition as
 * the shared index. CompleteEvent or a tap loads the video; when a partner video path is given,
 * its audio is first merged into the stored section video on a background task. onPause records
 * playback position and state and releases the controllers, and onResume reloads media when that
 * flag is set; recordStep reports study time and progress before moving on.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.SectionVideoLoader;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.course.MfsMessageEditor;
import com.gallabex.me.ui.course.WordShowDialog;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.InviteTeacherActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.study4learn.StartNextUtil;
import com.gallabex.me.ui.study4learn.ToolTip;
import com.gallabex.me.ui.study4learn.adapter.Dialog4CardsAdapter;
import com.gallabex.me.ui.study4learn.controller.NormalStateController4Exercise;
import com.gallabex.me.ui.study4learn.downloder.SectionDownloader;
import com.gallabex.me.ui.study4learn.manager.DubPreviewViewStubManager;
import com.gallabex.me.ui.study4learn.widget.VideoControllerViewNoPlayButton;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Keeps curPosition as the index into mSectionDetail.dialog_list of the single card the adapter
 * holds; preWord, nextWord, onSwitchDialogCard and getCurDialogItem all read or move that same
 * index.
 */
public class ExerciseActivity extends ActionBarBaseActivity {


    /**
     * 屏幕信息
     */
    public int movieShowHeight;

    /**
     * 卡片
     */
    private Dialog4CardsAdapter mDialogCardsAdapter;
    /**
     * Threshold used by adjustPosition: a card whose left edge is below -1 px is treated as
     * misaligned and gets snapped.
     */
    public static int           LIST_LEFT_OFFSET = -1;

    ImageView mFavSection;
    TextView  mSectionName;
    TextView  mSectionSrc;

    LinearLayout  mControllerArea;
    /**
     * Made visible only while the current dialog item has word_filling == 1, and INVISIBLE (still
     * taking space) otherwise.
     */
    public Button mSeeSolution;
    /**
     * Visible only on the last card, in place of mNextWord; onDataInitSuccess labels it "完成" when
     * isEnd is set and "下一步" otherwise.
     */
    public TextView mNextStep;
    /**
     * Counterpart of mNextStep: shown on every card except the last, and hidden with GONE there.
     */
    public         RadioButton mNextWord;
    RadioButton mPreWord;
    /**
     * Shows the 1-based card position over the total, such as "3/7" for curPosition 2 in a list of
     * 7.
     */
    TextView    mPageNum;
    /**
     * 录音波形图
     */

    WAVRecorder       mWavRecorder;
    /**
     * Its window token is what clickWhitePace passes to hide the soft keyboard.
     */
    LinearLayout      mRecordWrapper;

    RelativeLayout mRoot;
    FrameLayout    mMainRoot;
    public static final String TAG = "LearningActivity";

    /**
     * 整个页面的事件处理
     */
    public MediaPlayerCompat.EventListener mpcListener;

    /**
     * Created in initMediaController around the SurfaceView's holder; loadMedia asks it to load
     * either the section's own video or a merged mp4 path.
     */
    public SectionVideoLoader                   mVideoLoader;

    /**
     * 正在播放的练习
     */
    public ILearningMediaController mCurrentMediaController;
    /**
     * Default controller: loadMedia falls back to it when none is set, and onSwitchDialogCard,
     * cancelPreview and the play button switch back to it.
     */
    public NormalStateController4Exercise mNormalStateController = new NormalStateController4Exercise(this);
    /**
     * 播放按钮
     */
    public  ImageButton                    play_mp3;
    /**
     * 字典
     */
    WordShowDialog                         wordShowDialog;

    private PopupWindow popupWindow;

    //当前页码
    private int              curPosition;
    private static final String IS_END = "IS_END";
    /**
     * Filled from the IS_END extra, which start() copies from StudyCollection.isEnd; it only picks
     * the label of the last-card button.
     */
    private boolean isEnd;

    /**
     * Dismissed and cleared in onBackPressed, but only while it is not showing the soft keyboard.
     */
    private MfsMessageEditor   mMfsMessageEditor;
    /**
     * 自己的配音MFS的ID
     */
    private int  currentMFSMSGId   = 0;

    /**
     * Bundle key under which onSaveInstanceState stores mSectionDetail as a JSON string.
     */
    private static final String STATE_SECTION_DETAIL  = "STATE_SECTION_DETAIL";

    TextView mCompletAudio;//保存配音
    TextView mPublishComplete;//完成配音


    /**
     * 点击空白处: 收起软键盘,否则点击当前卡片
     */
    public void     clickWhitePace() {
        // If the input method reports itself active, the keyboard is hidden and nothing else
        // happens; otherwise the centered card gets the same synthetic flow-layout click used when
        // playback pauses or completes.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {//显示状态
            inputMethodManager.hideSoftInputFromWindow(mRecordWrapper.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // getCurCardViewHolder returns null when no child sits at the horizontal center, for
            // example before the adapter has laid out a card.
            if (getCurCardViewHolder() != null) {
                getCurCardViewHolder().mFlowLayout.performClick();
            }
        }
    }

    /**
     * 点击查看答案
     */
    public void showSolution() {
        AppEvent.onEvent("learning_lesson_details_practice_check_answer_button_clicks_9_0");
        // The tip shows only when the focused view is an EditText with a hint; in every other case
        // the method returns quietly after logging the analytics event.
        View fc = getCurrentFocus();
        if (fc == null) {
            return;
        }

        if (!(fc instanceof EditText)) {
            return;
        }
        EditText editText = (EditText) fc;
        if (editText.getHint() == null) {
            return;
        }
        // The tooltip is dismissed before show, so any earlier tip is removed before the hint of
        // the newly focused field appears.
        toolTip = ToolTip.getInstance(this);
        toolTip.dissmiss();
        toolTip.show(fc, editText.getHint().toString());
    }

    public TextView mTvSpeed;
    public ToolTip  toolTip;

    /**
     * 控制界面
     */
    public VideoControllerViewNoPlayButton   mVideoControllerView;
    /**
     * While true, taps on the video area and the play button return early without starting,
     * pausing or loading media.
     */
    public         boolean mVideoControllerDisabled;
    @BindView(R.id.float_title_return)
    View         mFloatReturn;
    @BindView(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    /**
     * Unsubscribed and cleared in onPause so no pending work runs against a released player.
     */
    private Subscription mTaskWaitToReprepare;
    /**
     * Start of the timed study span; loadMedia resets it and recordStep subtracts it from the
     * current time to get the reported learn time.
     */
    long         startMillis = System.currentTimeMillis();

    /**
     * The wrapper, the save button and the publish button all do the same thing here: hide the
     * prompt that showCompletWrapper made visible.
     */
    private void initCompletWrapper() {
        mCompletWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
        mCompletAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
        mPublishComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletWrapper.setVisibility(View.GONE);
            }
        });
    }

    //点击配音后会出现让用户保存或者完成配音而做的提示信息
    @BindView(R.id.dubbing_complete_wrapper)
    FrameLayout mCompletWrapper;

    /**
     * 域内配音,视频相关
     */
    @BindView(R.id.movie_container)
    FrameLayout         mVideoSurfaceWrapper;
    @BindView(R.id.learning_mask_img)
    ImageView           mVideoMask;
    @BindView(R.id.videoSurface)
    public SurfaceView  mVideoSurface;
    /**
     * 导语配音(先关)
     */
    public static final String KEY_EXPL_MSG_ID     = "key_expl_msg_id";
    /**
     * Read from the intent with -1 when absent.
     */
    private              long   mExplMsgId;

    @Override
    public void onBackPressed() {
        // The editor is closed on back only when its keyboard is not showing.
        // StartNextUtil.refreshNext runs before super.onBackPressed, which finishes the activity.
        if (mMfsMessageEditor != null && !mMfsMessageEditor.isShowingSoftInput()) {
            mMfsMessageEditor.dismiss();
            mMfsMessageEditor = null;
        }
        StartNextUtil.refreshNext(this);
        super.onBackPressed();
    }

    /**
     * 重建界面
     */
    public static final  String SAVED_POSITION             = "savedPosition";
    /**
     * Bundle keys for playback position and play state; onRestoreInstanceState turns a saved true
     * into a reload request.
     */
    public static final  String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    /**
     * Playback position in milliseconds, captured in onPause from the player. It is restored from
     * the bundle and shown as the current time in bindDataForProgressBar.
     */
    private              long   mSavedPosition;
    boolean         mIsPlayingBeforeRelease;
    /**
     * Set in onPause whenever a player existed, and on restore when playback was running; onResume
     * then rebuilds the loader, reloads media and clears the flag.
     */
    private boolean mNeedResumeFromPause;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any failure while storing the values, including JSON serialization of the section
        // detail, is caught and printed so the state save itself does not throw.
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
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        String sectionDetailJson = savedInstanceState.getString(STATE_SECTION_DETAIL);
        // The JSON is parsed only when there is no section detail yet, so a detail already set by
        // a PreparedEvent is not replaced; a parse failure leaves the field null.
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

        // Both flags get the saved play state: one records it, the other makes onResume reload
        // media.
        mNeedResumeFromPause = mIsPlayingBeforeRelease = savedInstanceState.getBoolean(IS_PLAYING_BEFORE_CFG_CHANGES);

    }

    /**
     * 域外配音,小朋友音频
     */
    public static final  String KEY_ROLE_ID                = "KEY_ROLE_ID";
    public static final  String KEY_PARTNER_MFS_ID         = "partner_mfs_id";
    public static final  String KEY_PARTNER_MFS_PATH       = "KEY_PARTNER_MFS_PATH";
    public static final  String KEY_PARTNER_MFS_SIZE       = "KEY_PARTNER_MFS_SIZE";
    public static final String KEY_SECTION_ID             = "section_id";
    /**
     * Partner media arguments: a non-empty path means loadMedia must merge that video's audio into
     * the stored section video; the size only serves as a sanity check in onCreate.
     */
    private              long   mParterMFSId               = 0;
    private              long   mParterVideoSize;
    private              String mParterVideoPath           = "";




    /**
     * 数据
     */
    public               SectionDetail mSectionDetail;
    /**
     * Collection id from KEY_SECTION_ID; a negative value, including the missing-key default of
     * -1, makes onCreate finish at once.
     */
    private long                 mInputCollectionId;
    private SectionDownloader mSectionDownloader;


    /**
     * Missing long extras default to -1; the partner path stays null when absent, which
     * TextUtils.isEmpty treats as no partner video.
     */
    private void resolveInputArgs() {
        Bundle args = getIntent().getExtras();
        mInputCollectionId = args.getLong(KEY_SECTION_ID, -1L);
        mParterMFSId = args.getLong(KEY_PARTNER_MFS_ID, -1L);
        mParterVideoPath = args.getString(KEY_PARTNER_MFS_PATH);
        mParterVideoSize = args.getLong(KEY_PARTNER_MFS_SIZE, -1l);

        mExplMsgId = args.getLong(KEY_EXPL_MSG_ID, -1L);
        isEnd = args.getBoolean(IS_END, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before anything else and unregistered in onDestroy, so push-message events
        // reach this activity for its whole lifetime.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // The recording root is set before the WAVRecorder is built, so the recorder is created
        // under AppConfig's record directory.
        Config.setRootPath(AppConfig.getRecordDir());
        mWavRecorder = new WAVRecorder();


        //1)读取参数
        resolveInputArgs();
        // Only a size of exactly 0 is rejected: a missing size reads as -1 and passes. For example
        // path "abc.mp4" with size 0 shows a server-data error and closes the screen.
        if (!TextUtils.isEmpty(mParterVideoPath) && mParterVideoSize == 0) {
            LogUtil.dWhenDebug(TAG, "mParterVideoSize:" + mParterVideoSize);
            ToastUtils.show(R.string.server_data_error, Toast.LENGTH_LONG);
            finish();
            return;
        }

        if (mInputCollectionId < 0) {
            finish();
            return;
        }

        setContentView(R.layout.study_exercise_activity);
        this.getSupportActionBar().hide();
        // Views must be bound after setContentView and before the init calls below, since each of
        // them touches bound views.
        ButterKnife.bind(this);
        //视频播放组件
        initVideoPart();
        //导语模式播放组件
        initPreviewStub();
        //返回按钮
        initFloatReturn();
        //初始化播放控制器(对训练内容进行播放等操作)
        initMediaController();
        //翻看 卡片的父容器
        initCardPagers();

        //给视频区域绑定事件
        bindVideoClickEventForLearning();
        //开始下载
        startDownloadFiles();
        // Runs last, after the views it wires have been bound.
        initCompletWrapper();
    }
    /**
     * 第一次进入该会头加载的数据
     */
    public void onDataInitSuccess() {
        // Sorts the dialog items by time_begin and then folds every run of consecutive
        // word_filling == 0 items into the first of the run, joining their English text with a
        // newline and taking the last item's time_end. Example: A(0, 0-2s), B(0, 2-4s), C(1), D(0)
        // gives three cards: "A\nB" spanning 0-4s, C and D. The merge changes the first item's
        // fields in place. Requires a non-empty list, since index 0 is read below.
        int size = mSectionDetail.dialog_list.size();
        DialogItem [] dialogItemsAll = new DialogItem[size];
        mSectionDetail.dialog_list.toArray(dialogItemsAll);
        // The comparator subtracts begin times; a sort failure is only printed, and the array
        // keeps the list's original order.
        try {
            Arrays.sort(dialogItemsAll, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return  ((DialogItem)lhs).time_begin - ((DialogItem)rhs).time_begin;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same list object is cleared and refilled rather than replaced, so anything holding a
        // reference to dialog_list sees the merged cards.
        mSectionDetail.dialog_list.clear();
        List<DialogItem> dialogItems = new ArrayList<DialogItem>();
        for (int i = 0; i < size; i++) {
            DialogItem item = dialogItemsAll[i];
            int psize = dialogItems.size();
            // Fill-in items (word_filling != 0) always stay separate, and they also break a run,
            // so plain items on either side of one are never joined.
            if (item.word_filling == 0) {
                if (dialogItems.size() > 0 && dialogItems.get(psize - 1).word_filling == 0) {
                    dialogItems.get(psize - 1).content_en += "\n";
                    dialogItems.get(psize - 1).content_en += item.content_en;
                    dialogItems.get(psize - 1).time_end = item.time_end;
                } else {
                    dialogItems.add(item);
                }
            } else {
                dialogItems.add(item);
            }
        }
        mSectionDetail.dialog_list.addAll(dialogItems);
        //对话数据
        curPosition = 0;
        bindDataForVideoCover();
        //卡片父容器
        bindDataForCardPagers();
        //录音波形图
        bindWavRecorderEvents();
        //小红点
        bindDotsForSpecialCards();
        if (mSectionDetail != null && mSectionDetail.dialog_list != null) {
            mPageNum.setText("1/" + mSectionDetail.dialog_list.size());
        }
        // The solution button follows the first card's word_filling; with a single card, the check
        // below also shows the finishing button immediately.
        if (mSectionDetail.dialog_list.get(curPosition).word_filling == 1) {
            mSeeSolution.setVisibility(View.VISIBLE);
        } else {
            mSeeSolution.setVisibility(View.INVISIBLE);
        }
        if (curPosition == mSectionDetail.dialog_list.size() - 1) {
            mNextStep.setVisibility(View.VISIBLE);
            mNextWord.setVisibility(View.GONE);
            if(isEnd){
                mNextStep.setText("完成");
            }else{
                mNextStep.setText("下一步");
            }
        } else {
            mNextStep.setVisibility(View.GONE);
            mNextWord.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 点击返回的图片
     */
    private void initFloatReturn() {
        // The floating return arrow goes through onBackPressed, so it gets the same editor
        // dismissal and refreshNext handling as the hardware back key.
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * One shared listener toggles play and pause when the player is prepared and otherwise starts
     * loadMedia; isPlayRecord is reset first so the play indicator updates again.
     */
    public void bindVideoClickEventForLearning() {
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayRecord = false;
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
        // On the last card the play button replays that card through onSwitchDialogCard; on other
        // cards it only makes the normal controller current, which is a no-op when it already is.
        // It then toggles playback like the shared listener.
        play_mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curPosition == mSectionDetail.dialog_list.size() - 1) {
                    onSwitchDialogCard();
                }else{
                    switchMediaController(mNormalStateController);
                }
                isPlayRecord = false;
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
                AppEvent.onEvent("learning_lesson_details_practice_play_button_clicks_9_0");
            }
        });

        // The controller root, the controller view, the wrapper and the surface all share one
        // listener, so a tap anywhere on the video does the same thing.
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(o);
        mVideoSurfaceWrapper.setOnClickListener(o);
        mVideoControllerView.setOnClickListener(o);
        mVideoSurface.setOnClickListener(o);
    }

    /**
     * 初始化卡片
     */
    private void initCardPagers() {
        // Cards page horizontally with a 10 dp display padding; fixed size lets the pager skip
        // re-measuring itself when the adapter contents change.
        mDialogCardsView.setLayoutManager(new LinearLayoutManagerEx(this, LinearLayoutManagerEx.HORIZONTAL, false));
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this, 10));
        mDialogCardsView.setHasFixedSize(true);
    }





    /**
     * 初始化多媒体播放控制器
     */
    private void initMediaController() {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "initMediaController");
        }

        // A new loader is created on each call, and onResume calls this again after a release. The
        // listener below clicks the centered card's flow layout when playback pauses or completes.
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
        mVideoLoader.getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPause() {
                if (getCurCardViewHolder() != null) {
                    getCurCardViewHolder().mFlowLayout.performClick();
                }
            }

            @Override
            public void onBuffering(int progress) {

            }

            @Override
            public void onSeekComplete(long ms) {

            }

            @Override
            public void onPlayComplete() {
                if (getCurCardViewHolder() != null) {
                    getCurCardViewHolder().mFlowLayout.performClick();
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onVolumeChanged(float left, float right) {

            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onPositionUpdate(long currentTime, long duration) {

            }
        });

    }

    /**
     * Background merge of partner audio into the section video; onDestroy cancels it and drops the
     * reference.
     */
    private AsyncTask<Void, Void, String> mTaskForMp4Gen;

    /**
     * 重新加载
     */
    private void loadMedia() {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "loadMedia");
        }
        // Each load restarts the learn-time span measured by recordStep.
        startMillis = System.currentTimeMillis();

        // Without section detail nothing is loaded and no controller takes over.
        if (mSectionDetail == null) {
            LogUtil.dWhenDebug(TAG, "mSectionDetail is null");
            return;
        }

        if (mCurrentMediaController == null) {
            mCurrentMediaController = mNormalStateController;
        }

        // The current controller, or the normal one if none is set, takes over before any load
        // starts.
        mCurrentMediaController.takeOver();
        LogUtil.dWhenDebug(TAG, "mParterVideoPath: " + mParterVideoPath);
        // Without a partner video the section's own video loads at once, and the loading overlay
        // is pushed to 100 and hidden.
        if (TextUtils.isEmpty(mParterVideoPath)) {
            setLoadingAnimProgress(100);
            hideLoadingAnim();
            mVideoLoader.loadSection(mSectionDetail);
        } else {// 合并视频与声音
            // Derived paths: for a partner file "abc.mp4" the buffer copy is "<buffer>/abc.mp4",
            // the merged result "<buffer>/abc_u.mp4" and the extracted audio "<buffer>/abc_u.aac".
            // String.replace changes every ".mp4" in the full path, not only the extension.
            final String mOriVideoPath = AppConfig.getBufferDir() + File.separator + FileUtil.extractFileNameFromURI(mParterVideoPath);
            final String storedOriVideoPath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
            final String newMp4Path = mOriVideoPath.replace(".mp4", "_u.mp4");
            final String aacPath = mOriVideoPath.replace(".mp4", "_u.aac");
            // A merged file left by an earlier run is reused instead of merging again.
            if (new File(newMp4Path).exists()) {
                setLoadingAnimProgress(100);
                hideLoadingAnim();
                mVideoLoader.loadSection(mSectionDetail, newMp4Path);
            } else {
                mTaskForMp4Gen = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        // Checked again on the worker, since the file may have appeared after the
                        // task was queued.
                        if (!new File(newMp4Path).exists()) {
                            try {
                                // The partner video's AAC audio is extracted first; that audio and
                                // the stored section video are then passed to mergeAACIntoMP4 to
                                // write newMp4Path.
                                AACUtil.extractAACFromMp4(mOriVideoPath, aacPath);
                                MP4Util.mergeAACIntoMP4(new File(aacPath), new File(storedOriVideoPath), new File(newMp4Path));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The partial output is deleted so the existence check above
                                // cannot later pick up a broken file.
                                new File(newMp4Path).delete();
                                return null;
                            }
                        }
                        return newMp4Path;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        setLoadingAnimProgress(100);
                        hideLoadingAnim();
                        // A failed merge returns null, and the section's own video is loaded
                        // instead.
                        if (s == null) {
                            mVideoLoader.loadSection(mSectionDetail);
                        } else {
                            mVideoLoader.loadSection(mSectionDetail, s);
                        }
                    }
                };
                // Runs on AppConfig.FULL_TASK_EXECUTOR rather than AsyncTask's default serial
                // executor.
                mTaskForMp4Gen.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
            }
        }
    }

    /**
     * 切换 mp 状态
     *
     * @param mediaController ILearningMediaController
     */
    public void switchMediaController(ILearningMediaController mediaController) {
        // Compared by identity: switching to the current controller does nothing. Otherwise the
        // old controller hands over before the new one takes over, so two controllers never hold
        // the player at once.
        if (mCurrentMediaController != mediaController) {
            if (mCurrentMediaController != null) {
                mCurrentMediaController.handOver();
            }
            mCurrentMediaController = mediaController;
            mediaController.takeOver();
        }
    }




    void showCompletWrapper() {
        mCompletWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Loaded means a loader and player exist and the player reports prepared; the click handlers
     * use this to choose between toggling and loading.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null &&
                mVideoLoader.getVideoPlayer() != null && mVideoLoader.getVideoPlayer().isPrepared();
    }
    @BindView(R.id.dialog_cards)
    RecyclerViewPager mDialogCardsView;
    /**
     * 卡片相关
     */

    public DialogItem getCurDialogItem() {
        // Reads the list at curPosition, not the pager's centered child, so it follows preWord and
        // nextWord.
        return mSectionDetail.dialog_list.get(curPosition);
    }
    /**
     * Scans the visible children and returns the holder of the one centered horizontally; returns
     * null when there are no children or none is centered.
     */
    public Dialog4CardsAdapter.CardViewHolder getCurCardViewHolder() {
        int count = mDialogCardsView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = mDialogCardsView.getChildAt(i);
                if (mDialogCardsView.isChildInCenterX(view)) {
                    return (Dialog4CardsAdapter.CardViewHolder) mDialogCardsView.getChildViewHolder(view);
                }
            }
        }

        return null;
    }

    /**
     * 初始化导语模式界面模式(对于已经录音的模式,显示在界面)
     */
    DubPreviewViewStubManager mDubPreviewViewStubManager;
    @BindView(R.id.preview_stub)
    ViewStub mDubPreviewStub;

    /**
     * Wires the preview stub's buttons. A bottom-text click with leftButton 0 cancels the preview;
     * any other value opens DubbingShowActivity for currentMFSMSGId.
     */
    void initPreviewStub() {
        mDubPreviewViewStubManager = new DubPreviewViewStubManager(mDubPreviewStub);
        mDubPreviewViewStubManager.setViewEventListener(new DubPreviewViewStubManager.ViewEventListener() {
            @Override
            public void onInviteTeacherButtonClick() {
                InviteTeacherActivity.start(ExerciseActivity.this, currentMFSMSGId);
            }

            @Override
            public void onLearnFinishClick() {
            }

            @Override
            public void onLearnAgainButtonClick() {
            }

            @Override
            public void onBottomTextClick(View view, int leftButton) {

                if (leftButton == 0) {
                    cancelPreview();
                } else {
                    DubbingShowActivity.start(view.getContext(), currentMFSMSGId);
                }
            }

            @Override
            public void onPostMFSButtonClick(final View v) {
                // An inactive account gets fresh user info, and the bind dialog opens when email
                // activation is still false. An active guest gets fresh info and is sent to
                // account management only if still a guest afterwards; an active non-guest gets
                // nothing. Both paths hide the loading overlay when the request ends or fails.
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
                                public void onNext(UserInfo info) {
                                    Personalization.get().setUserInfo(info);
                                    if (!info.email_activation) {
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    }
                                }
                            });
                } else {
                    if (Personalization.get().getAuthInfo().isGuest()) {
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
                                    public void onNext(UserInfo info) {
                                        Personalization.get().setUserInfo(info);
                                        if (Personalization.get().getAuthInfo().isGuest()) {
                                            Intent intent = new Intent(ExerciseActivity.this, AccountManagementActivity.class);
                                            intent.setAction("NOT_HOME_ACTIVITY");
                                            startActivity(intent);
                                        }
                                    }
                                });
                    }
                }

            }

            @Override
            public void onShareMFSButtonClick(View v) {

            }

            @Override
            public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

    }

    private void initVideoPart() {
        mVideoControllerView.disableSubtitleSwitch();

        // 16:9 height from the screen width with integer math; a 1080 px wide screen gives 1080 *
        // 9 / 16 = 607 px for the wrapper, surface and mask.
        movieShowHeight = (getResources().getDisplayMetrics().widthPixels * 9 / 16);
        mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
        mVideoSurfaceWrapper.requestLayout();

        // The surface is sized to the full screen width and the same height, so the video fills
        // the 16:9 box.
        mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mVideoSurface.getLayoutParams().height = movieShowHeight;
        mVideoSurface.requestLayout();

        mVideoMask.getLayoutParams().height = movieShowHeight;
        mVideoMask.requestLayout();
    }

    /**
     * 视频播放时的总时间
     */
    public void bindDataForProgressBar() {
        // Shows the saved position as the current time and the loader's real duration as both the
        // total label and the progress bar's maximum; both are truncated to int milliseconds.
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) mSavedPosition));
        int duration = (int) mVideoLoader.getRealDuration();
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(duration));
        mVideoControllerView.mVideoControllerProgress.setMax(duration);
    }


    /**
     * 初始化卡片数据 Dialog4CardsAdapter,绑定当前卡片
     */
    private void bindDataForCardPagers() {
        // The adapter is seeded with only the card at curPosition; preWord and nextWord later swap
        // this single item rather than paging through a full list.
        mDialogCardsAdapter = new Dialog4CardsAdapter(this);
        mDialogCardsAdapter.add(mSectionDetail.dialog_list.get(curPosition));

        // Once a second child exists it is shrunk to 90% height, matching the off-center scale
        // used in onScrolled, and the listener removes itself; until then it runs on every layout.
        mDialogCardsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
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
     * 特殊卡片上的小红点
     */
    void bindDotsForSpecialCards() {

        // Copies the adapter's items, sorts them by expl_count in ascending order and adds a
        // progress-bar dot at time_begin for each of the first five that has a positive count.
        // Example: counts 3, 0, 1 sort to 0, 1, 3, which gives dots for the items with 1 and 3.
        int size = mDialogCardsAdapter.getItemCount();
        DialogItem[] temp = new DialogItem[size];
        for (int i = 0; i < mDialogCardsAdapter.getItemCount(); i++) {
            temp[i] = mDialogCardsAdapter.getItem(i);
        }
        try {
            Arrays.sort(temp, new Comparator<DialogItem>() {
                @Override
                public int compare(DialogItem dialogItem, DialogItem t1) {
                    return dialogItem.expl_count - t1.expl_count;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //最多设置5个
        for (int i = 0, sz = size < 5 ? size : 5; i < sz; i++) {
            if (temp[i].expl_count > 0) {
                mVideoControllerView.mVideoControllerProgress.addDot(temp[i].time_begin);
            }
        }
    }

    /**
     * isScrolled is set in onScrolled, so only reaching idle after real movement switches cards
     * and plays the new one; every other state change, including idle without movement, pauses the
     * current controller. Each state change also refreshes the page label, the solution button and
     * the next buttons from the pager's centered position.
     */
    void bindScrollListenerForCardPagers() {
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {

                if (newState == RecyclerViewEx.SCROLL_STATE_IDLE && isScrolled) {
                    LogUtil.dWhenDebug(TAG, "RecyclerViewEx idle");
                    isScrolled = false;
                    onSwitchDialogCard();
                } else {
                    if (mCurrentMediaController != null) {
                        mCurrentMediaController.pause();
                    }
                }
                mPageNum.setText(mDialogCardsView.getCenterXChildPosition() + 1 + "/" + mDialogCardsView.getAdapter().getItemCount());
                if (getCurCardViewHolder().data.word_filling == 1) {
                    mSeeSolution.setVisibility(View.VISIBLE);
                } else {
                    mSeeSolution.setVisibility(View.INVISIBLE);
                    mNextWord.setEnabled(true);
                }

                if (mDialogCardsView.getCenterXChildPosition() == mDialogCardsView.getAdapter().getItemCount() - 1) {
                    mNextWord.setVisibility(View.GONE);
                    mNextStep.setVisibility(View.VISIBLE);
                } else {
                    mNextStep.setVisibility(View.GONE);
                    mNextWord.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                // Scales each child's height by distance from the centered slot: 1.0 when its left
                // edge sits at padding, down to 0.9 once it is a full card width away on either
                // side. Example: pager 1000 px, card 800 px, padding 100; a card at left -300 gets
                // 1 - 0.1 * (400 / 800) = 0.95.
                isScrolled = true;
                final int childCount = recyclerView.getChildCount();
                // The first child's width is used as every card's width, so padding is the gap on
                // each side of a centered card.
                final int width = recyclerView.getChildAt(0).getWidth();
                final int padding = (recyclerView.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //往左 从 padding 到 -(v.getWidth()-padding) 的过程中，由大到小


                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            v.setScaleY(1 - 0.1f * ((padding - v.getLeft()) * 1f / v.getWidth()));
                        } else {
                            v.setScaleY(1 - 0.1f);
                        }
                    } else {//往右 从 padding 到 recyclerView.getWidth()-padding 的过程中，由大到小
                        float rate = 0f;
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(rate * 0.1f + 0.9f);
                    }
                }


            }
        });
    }

    /**
     * On idle, finds the first child whose right edge is on screen. If its left edge is below
     * LIST_LEFT_OFFSET it snaps: when the child still covers more than half the width it scrolls
     * by its left offset so it lines up at 0; otherwise it scrolls by its right offset so it
     * leaves the screen. Example: width 1000, left -200, right 600 scrolls by -200.
     */
    private void adjustPosition(RecyclerViewEx recyclerView, int newState) {
        if (newState == RecyclerViewEx.SCROLL_STATE_IDLE) {
            //对齐最左侧可见的卡片
            int i = 0;
            View child = recyclerView.getChildAt(i);
            while (child != null && child.getRight() <= 0) {
                i++;
                child = recyclerView.getChildAt(i);
            }
            if (child == null) return;
            int leftOffset = child.getLeft();
            int rightOffset = child.getRight();

            int padding = recyclerView.getWidth() / 2;
            if (leftOffset < LIST_LEFT_OFFSET) {
                if (rightOffset > padding) {
                    recyclerView.smoothScrollBy(leftOffset, 0);
                } else {
                    recyclerView.smoothScrollBy(rightOffset, 0);
                }

            }

        }
    }

    /**
     * Plays the dialog item at curPosition with the normal controller, switching to it first if
     * another controller is current.
     */
    public void onSwitchDialogCard() {
        DialogItem item = mSectionDetail.dialog_list.get(curPosition);
        if (item != null) {
            switchMediaController(mNormalStateController);
            mNormalStateController.playDialog(item);
        }
    }

    /**
     * 视频截图显示的数据
     */
    private void bindDataForVideoCover() {
        // Fills the title and source text, then starts their slow fade-out.
        mSectionName.setText(mSectionDetail.name);
        String retMovieSource = String.format(getString(R.string.section_src_template), mSectionDetail.movie_name);
        mSectionSrc.setText(retMovieSource);
        delayHideTitleText();

        //针对于练习的 截图
        String thumbnail = GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450");
        PicassoEx.with(this)
                .load(thumbnail)
                .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                .into(mVideoMask);
    }

    /**
     * 开始下载
     */
    private void startDownloadFiles() {
        // The loading overlay can be cancelled; cancelling pauses the download and closes the
        // screen.
        showLoadingAnim(getString(R.string.start_loading_course));
        setLoadingCancelable(true);
        setLoadingStateListener(new LoadingStateInterface() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingCancel() {
                if (mSectionDownloader != null) {
                    mSectionDownloader.pause();
                }
                finish();
            }

            @Override
            public void onLoadingComplete() {
            }
        });
        // 1)加载任务 容器
        mSectionDownloader = SectionDownloader.getCollection(mInputCollectionId);
        // Registers for the downloader's Prepared, Error, Complete and ProgressUpdate events
        // before start, and skips registration when already registered.
        if (mSectionDownloader != null && mSectionDownloader.getEventBus() != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        mSectionDownloader.start();
    }



    public void onError(Throwable e) {
        ExceptionUtil.handleException(this, e);
    }

    @Override
    protected void onResume() {
        // onPause unregisters from the downloader's bus, so events reach this activity only
        // between onResume and onPause and registration is restored here.
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        // Rebuilds the loader, since onPause released the old player, and reloads media once.
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }
        // An unauthorized user is sent to WelcomeActivity with request code 100 on every resume
        // until login.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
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
            // Position and play state are captured before release, because the player is released
            // right after.
            mSavedPosition = mVideoLoader.getVideoPlayer().getCurrentPosition();
            LogUtil.eWhenDebug(TAG, "store mSavedPosition:" + mSavedPosition);
            mIsPlayingBeforeRelease = mVideoLoader.getVideoPlayer().isPlaying();
            if (mCurrentMediaController != null) {
                mCurrentMediaController.release();
            }
            // Marks that onResume must rebuild and reload the player.
            mNeedResumeFromPause = true;
        }
        if (mCurrentMediaController != null) {
            mCurrentMediaController.release();
        }
        if (mTaskWaitToReprepare != null) {
            mTaskWaitToReprepare.unsubscribe();
            mTaskWaitToReprepare = null;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mTaskForMp4Gen != null) {
            mTaskForMp4Gen.cancel(true);
            mTaskForMp4Gen = null;
        }

        // The shared player pool is released on an Rx computation worker instead of the main
        // thread.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });

        if (toolTip != null) {
            toolTip.dissmiss();
        }
        super.onDestroy();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "onDestroy");
        }
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
    }
    /**
     * The event carries the downloaded SectionDetail. Its dialog list is then replaced with the
     * one fetched for its collection_id, and onDataInitSuccess runs on the main thread. A failed
     * fetch only reaches SubscriberBase's error handling, so no cards are built.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        StudyApi.getCollectionDetail(mSectionDetail.collection_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        mSectionDetail.dialog_list.clear();
                        mSectionDetail.dialog_list.addAll(item.dialog_list);
                        onDataInitSuccess();
                    }
                });
    }

    /**
     * Hides the loading overlay before passing the error on, so the screen does not stay blocked.
     */
    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.arg);
    }

    /**
     * The download finishing is one of the two triggers for loadMedia; the other is a tap on the
     * video or play button.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        LogUtil.dWhenDebug(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);

        // arg[0] is the total and arg[1] the amount done; for example 250 of 1000 sets the
        // progress to 25. A zero total is skipped to avoid dividing by zero.
        if (event.sender != null && event.arg[0] > 0) {
            setLoadingAnimProgress((int) (event.arg[1] * 1f / event.arg[0] * 100f));
        }
    }

    /**
     * 标题延迟淡出
     */
    void delayHideTitleText() {
        // Both title texts fade to alpha 0 over 8 seconds but keep their visibility state.
        mSectionSrc.animate().setDuration(8000).alpha(0).start();
        mSectionName.animate().setDuration(8000).alpha(0).start();
    }

    /**
     * The view becomes INVISIBLE only when the 300 ms fade ends, so it stays visible during the
     * fade.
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
     * The view becomes VISIBLE as soon as the fade starts, otherwise an invisible view would fade
     * in unseen.
     */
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

    /**
     * Only the floating return arrow is animated; the title bar itself is left as is.
     */
    public void animHideTitleBar() {
        animHideView(mFloatReturn);

    }

    /**
     * While true, hidePlayIndicator and showPlayIndicator leave the play button background alone;
     * the video and play click handlers set it back to false.
     */
    public boolean isPlayRecord = false;

    public void hidePlayIndicator() {
        if (!isPlayRecord) {
            play_mp3.setBackgroundResource(R.drawable.btn_voice_stop);
        }

    }

    public void showPlayIndicator() {
        if (!isPlayRecord) {
            play_mp3.setBackgroundResource(R.drawable.btn_voice_play);
        }
    }

    public void animShowTitleBar() {
        animShowView(mFloatReturn);
    }

    public void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }





    /**
     * At the first card the position stays the same, but that card is still replayed and the
     * labels refreshed. Otherwise the adapter's single item is replaced with the previous card.
     */
    void preWord() {
        AppEvent.onEvent("learning_lesson_details_practice_last_page_button_clicks_9_0");
        if (curPosition > 0) {
            curPosition--;
            mDialogCardsAdapter.clear();
            mDialogCardsAdapter.add(mSectionDetail.dialog_list.get(curPosition));
        }
        onSwitchDialogCard();
        mPageNum.setText((curPosition + 1) + "/" + mSectionDetail.dialog_list.size());
        if (curPosition == mSectionDetail.dialog_list.size() - 1) {
            mNextStep.setVisibility(View.VISIBLE);
            mNextWord.setVisibility(View.GONE);

        } else {
            mNextStep.setVisibility(View.GONE);
            mNextWord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * At the last card the position stays the same and that card replays; otherwise the adapter's
     * only item becomes the next card. The solution button and next buttons follow the new
     * position.
     */
    void nextWord() {
        if (curPosition < mSectionDetail.dialog_list.size() - 1) {
            curPosition++;
            mDialogCardsAdapter.clear();
            mDialogCardsAdapter.add(mSectionDetail.dialog_list.get(curPosition));
        }
        onSwitchDialogCard();
        mPageNum.setText((curPosition + 1) + "/" + mSectionDetail.dialog_list.size());
        if (mSectionDetail.dialog_list.get(curPosition).word_filling == 1) {
            mSeeSolution.setVisibility(View.VISIBLE);
        } else {
            mSeeSolution.setVisibility(View.INVISIBLE);
        }
        if (curPosition == mSectionDetail.dialog_list.size() - 1) {
            mNextStep.setVisibility(View.VISIBLE);
            mNextWord.setVisibility(View.GONE);
        } else {
            mNextStep.setVisibility(View.GONE);
            mNextWord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消预览效果
     */
    void cancelPreview() {
        // Brings back the control area, returns playback to the normal controller and scrolls the
        // pager to its first position.
        mControllerArea.setVisibility(View.VISIBLE);
        switchMediaController(mNormalStateController);
        mDialogCardsView.smoothScrollToPosition(0);
    }
    /**
     * 开始下一步
     */
    public void recordStep() {
        // Elapsed time since the last loadMedia (or since construction) is sent with the course
        // id, or an empty id when no detail is loaded. The next step starts only after
        // recordProgress completes, not on error.
        long stealth = System.currentTimeMillis() - startMillis;
        if (mSectionDetail != null) {
            SystemApi.addLearnTime(stealth, mSectionDetail.course_id + "");
        } else {
            SystemApi.addLearnTime(stealth, "");
        }
        StudyApi.recordProgress(mInputCollectionId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                StartNextUtil.startNext(ExerciseActivity.this);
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

    /**
     * Passes a role id of -1, the collection id under KEY_SECTION_ID and the isEnd flag; request
     * code 1 returns the result to the caller.
     */
    public static void start(ActionBarBaseActivity context, StudyCollection s) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ExerciseActivity.KEY_ROLE_ID, -1l);
        bundle.putLong(ExerciseActivity.KEY_SECTION_ID, s.id);
        bundle.putLong(ExerciseActivity.KEY_SECTION_ID, s.id);
        bundle.putBoolean(IS_END, s.isEnd);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);

    }

    void bindWavRecorderEvents() {
    }
}
