/*
 * Presents a courseware as a horizontal pager of slide pages, where each page may carry audio or
 * video, and plays that media once a page settles in the center. onCreate reads the intent extras,
 * initView builds the pager over a shared list, and fetchPPTData loads the courseware on an IO
 * thread, refills that list, autoplays page 0 and then scrolls to the page saved for this section.
 * The audio and video paths share the command codes in mVideoPlayCommand and mAudioPlayCommand (1
 * start, 2 pause or stop, 3 idle) and one mIsPlaying gate. onPause stores the page offset and
 * progress in AppConfig, stops media and reports elapsed learning time.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.Courseware;
import com.gallabex.me.dto.live.CoursewareContent;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.live.adapter.PaperCardsAdapter;
import com.gallabex.me.ui.live.utils.LiveDownloader;
import com.gallabex.me.ui.live.widget.LiveAudio;
import com.gallabex.me.ui.live.widget.LiveVideoPPT;
import com.gallabex.me.ui.study4audio.receiver.NoisyAudioStreamReceiver;
import com.gallabex.me.ui.study4learn.StartNextUtil;
import com.gallabex.me.ui.study4learn.widget.StudyPPT;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioController;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StudyPPTActivity extends ActionBarBaseActivity {

    private static final String TAG = "StudyPPTActivity";

    /**
     * Intent extra keys that start() writes and onCreate reads back.
     */
    public static final String COURSEWARE_ID = "courseware_id";
    public static final String LESSON_ID = "lesson_id";
    public static final String COLLECTION_ID = "collection_id";
    /**
     * Chooses which label the next-step button shows on the last page.
     */
    public static final String IS_END = "IS_END";

    private LinearLayoutManagerEx mLayoutManager;
    private PaperCardsAdapter     mPaperAdapter;
    private long                  mCoursewareId;
    private long                  collection_id;
    private long                  mLessonId;
    private boolean                isEnd;
    private Courseware                  mCourseware;

    private List<CoursewareContent> mCoursewares;
    long mSectionId;
    private LiveDownloader mLiveDownloader;
    private LiveAudio                  mLiveAudio;
    @Bind(R.id.mVideoSurface)
    SurfaceView mVideoSurface;
    private LiveVideoPPT                mLiveVideo;
    /**
     * Command that playVideo(int, boolean) acts on: 1 starts or resumes, 2 pauses, and 3 is set
     * when playback stops or the page has no media, so 3 means nothing is pending.
     */
    private int mVideoPlayCommand = 3;
    private int mAudioPlayCommand = 3;
    /**
     * Position to seek to once a new video is prepared. onResume(long) fills it from AppConfig
     * while it is still zero, and onPause writes it back.
     */
    private long                mVideoPlayProgress = 0;
    private long                mAudioPlayProgress = 0;
    /**
     * Set by fetchPPTData. showAudioButton only makes the audio controller visible when this is
     * true.
     */
    private boolean                     mIsTeacher = false;
    private boolean mIsRefferUpdate   = false;
    /**
     * One flag shared by audio and video. playAudio and playVideo return early while it is set,
     * and the stop callbacks and stop paths clear it, so a second start does nothing until the
     * first medium has stopped.
     */
    private boolean                     mIsPlaying         = false;

    private static final String LIST_STATE = "listState";
    /**
     * Pager layout-manager state saved in onSaveInstanceState. It is applied in onResume, which
     * runs after onRestoreInstanceState has filled it.
     */
    private Parcelable        mListState   = null;

    @Bind(R.id.mNext)
    TextView             mNext;
    /**
     * Time at which audio was last prepared. It is -1 before any audio has played and 0 once the
     * elapsed time has been reported, and only values above 0 are reported, by playAudio and
     * stopMedia.
     */
    long startMillis = -1;
    @Bind(R.id.mNextStep)
    TextView mNextStep;
    @Bind(R.id.mPageNum)
    TextView             mPageNum;
    @Bind(R.id.mContent)
    TextView             mContent;
    @Bind(R.id.mPre)
    TextView             mPre;
    @Bind(R.id.mPapers)
    RecyclerViewPager    mPapers;
    @Bind(R.id.mAudio)
    AudioController mAudio;

    @Bind(R.id.mVideoControllerView)
    VideoControllerView mVideoControllerView;
    @Bind(R.id.mVideoWrapper)
    FrameLayout mVideoWrapper;
    @Bind(R.id.mFloatReturn)
    LinearLayout mFloatReturn;
    @Bind(R.id.mFloatTitleBar)
    LinearLayout mFloatTitleBar;
    @Bind(R.id.mToobarWrapper)
    LinearLayout mToobarWrapper;
    private CustomAudioPlayer audioPlayer;

    /**
     * Callbacks for slide-area events: media play and pause with page position and progress, taps
     * on a page, and scrolls that have settled.
     */
    public interface PPTAreaEvent {
        void onVideoPlay(int position, long progress, boolean isBroadcast);

        void onVideoPause(int position, long progress, boolean isBroadcast);

        void onAudioPlay(int position, long progress, boolean isBroadcast);

        void onAudioPause(int position, long progress, boolean isBroadcast);

        void onClick();

        void onScrolled(int position);
    }

    /**
     * Notified on page taps, settled scrolls and video play or pause. It may be null, and every
     * call site checks it first.
     */
    public StudyPPT.PPTAreaEvent onPPTAreaEventListener;
    @Bind(R.id.editWrapper)
    FrameLayout          editWrapper;
    private static final String SHOWCASE_ID = "StudyPPTActivity9.3.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before any field is used, the audio player is attached
        // before initView, and mSectionId is set before the fetch whose result restores the page
        // saved under that section.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_ppts);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A missing courseware id gives -1, and the other ids default to 0.
        mCoursewareId = getIntent().getLongExtra(COURSEWARE_ID, -1);
        collection_id = getIntent().getLongExtra(COLLECTION_ID, 0);
        mLessonId = getIntent().getLongExtra(LESSON_ID, 0);
        isEnd=getIntent().getBooleanExtra(IS_END,false);
        audioPlayer = new CustomAudioPlayer(this);
        mAudio.setAudioPlayer(audioPlayer);
        initView();
        // This must equal the section passed to fetchPPTData. onPause saves under mSectionId and
        // onResume(section) reads under section, so with courseware 42 both use the key "1_42".
        mSectionId = 1;
        fetchPPTData(true,1L);
        presentShowcaseSequence();
        NoisyAudioStreamReceiver.sendNoisyAudioStreamReceive();
        // The controller stays on screen because it carries the play and fullscreen controls wired
        // below.
        mVideoControllerView.setAutoHide(false);
        // The play control toggles through playVideo(), which picks pause or play from the current
        // player state.
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        mVideoControllerView.mVideoControllerFullscreenSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        fullscreenSwitch();
                    }
                });
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        LogUtil.dWhenDebug(TAG,"onSaveInstanceState: ");
        mListState = mLayoutManager.onSaveInstanceState();
        outState.putParcelable(LIST_STATE, mListState);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle state) {
        LogUtil.dWhenDebug(TAG,"onRestoreInstanceState: ");
        super.onRestoreInstanceState(state);
        mListState    = state.getParcelable(LIST_STATE);
    }

    /**
     * Toggles video on the centered page. A player that is currently playing gets command 2
     * (pause), and otherwise, including when no player exists, it gets command 1 (start or
     * resume).
     */
    public void playVideo() {
        if (mLiveVideo != null) {
            if (mLiveVideo.getVideoPlayer().isPlaying()) {
                mVideoPlayCommand = 2;
            } else {
                mVideoPlayCommand = 1;
            }
        } else {
            mVideoPlayCommand = 1;
        }
        playVideo(mPapers.getCenterXChildPosition(), false);
    }

    /**
     * The same toggle for audio, based on the audio widget's isPlay flag. With no widget it gets
     * command 1.
     */
    public void playAudio() {
        if (mLiveAudio != null) {
            if (mLiveAudio.isPlay == 1) {
                mAudioPlayCommand = 2;
            } else {
                mAudioPlayCommand = 1;
            }
        } else {
            mAudioPlayCommand = 1;
        }
        playAudio(mPapers.getCenterXChildPosition(), false);
    }

    @Override protected void onResume() {
        super.onResume();
        LogUtil.dWhenDebug(TAG,"onResume: ");
        if(mListState != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
        }
    }

    /**
     * Animated scroll. When the pager goes idle, the scroll listener plays the page and updates
     * its number.
     */
    public void turn(int index) {
        mPapers.smoothScrollToPosition(index);
    }

    /**
     * The position is zero-based. Position 2 of 5 pages is shown as page 3 of 5 through the format
     * resource. Previous is disabled on the first page. On the last page, next is disabled and the
     * next-step button is shown with the finishing label when isEnd is set, or the next-step label
     * otherwise.
     */
    public void showPageNum(int position) {
        mPageNum.setText(
                String.format(getResources().getString(R.string.live_ppt_page_no), position + 1,
                        mCoursewares.size()));

        if (position == 0) {
            mPre.setEnabled(false);
        } else {
            mPre.setEnabled(true);
        }

        if (position == mPapers.getAdapter().getItemCount() - 1) {
            mNext.setEnabled(false);
            mNextStep.setVisibility(View.VISIBLE);
            if (isEnd){
                mNextStep.setText("完成");

            }else {
                mNextStep.setText("下一步");

            }
        } else {
            mNext.setEnabled(true);
            mNextStep.setVisibility(View.GONE);
        }

        // Shows the page's remark text when it has one. Any missing page, missing remark or empty
        // text falls back to a fixed headphone hint.
        if (mCoursewares != null && mCoursewares.get(position) != null &&
                mCoursewares.get(position).remark != null) {
            if (!TextUtils.isEmpty(mCoursewares.get(position).remark.text)){
                mContent.setText(mCoursewares.get(position).remark.text);

            }else {
                mContent.setText("佩戴耳机收听更美好");

            }
        }else {
            mContent.setText("佩戴耳机收听更美好");

        }
    }

    /**
     * Stores a command and seek progress for the next playVideo call without acting on them now.
     */
    public void setVideoAction(int action, long progress) {
        mVideoPlayCommand = action;
        mVideoPlayProgress = progress;
    }

    public void setAudioAction(int action, long progress) {
        mAudioPlayCommand = action;
        mAudioPlayProgress = progress;
    }

    /**
     * The adapter holds the same mCoursewares instance that fetchPPTData later clears and refills.
     * Replacing the list object instead would leave the adapter showing the old, empty list.
     */
    private void initView() {
        mCoursewares = new ArrayList<>();
        mPaperAdapter = new PaperCardsAdapter(this, mCoursewares, mCoursewareId);
        mPapers.setAdapter(mPaperAdapter);
        mPaperAdapter.setOnClickListener(new PaperCardsAdapter.OnClickListener() {
            @Override
            public void onClick(PaperCardsAdapter adapter, View view, int index) {
                if (onPPTAreaEventListener != null) {
                    onPPTAreaEventListener.onClick();
                }
            }
        });

        // horizontal orientation
        mLayoutManager = new LinearLayoutManagerEx(this, 0, false);
        mPapers.setLayoutManager(mLayoutManager);
        mPapers.setDisplayPadding(DisplayAdapter.dip2px(this, 0));
        mPapers.setHasFixedSize(true);
        // Returning true consumes every touch, so the user cannot swipe. Pages move only through
        // the previous and next buttons, turn() and the saved-offset restore.
        mPapers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Any movement sets isScrolled. When the state returns to idle (0) after movement, the
        // centered page is played, numbered and reported, so idle events without movement do not
        // restart media.
        mPapers.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 0: scroll state idle
                if (newState == 0 && isScrolled) {
                    isScrolled = false;
                    int position = mPapers.getCenterXChildPosition();
                    play(position, false);
                    showPageNum(position);
                    if (onPPTAreaEventListener != null) {
                        onPPTAreaEventListener.onScrolled(position);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
            }
        });

        // The pager and video wrapper get a 4:3 box and the surface a centered 16:9 box. For a
        // width of 1080, the box height is 810 and the surface height is (int) 607.5 = 607.
        int width = DisplayAdapter.getWidthPixels();
        int h = (int) ((float) width * 3 / 4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, h);
        mPapers.setLayoutParams(params);
        mVideoWrapper.setLayoutParams(params);

        RelativeLayout.LayoutParams diffent = new RelativeLayout.LayoutParams(width, h);

        int heightPixels = (int) ((float) width * 9 / 16);
        FrameLayout.LayoutParams videoLayoutParams =
                new FrameLayout.LayoutParams(width, heightPixels);
        videoLayoutParams.gravity = Gravity.CENTER;
        mVideoSurface.setLayoutParams(videoLayoutParams);

        // throttleFirst passes only the first click in each 1.5 s window, so rapid taps cannot
        // queue several scrolls.
        RxView.clicks(mNext).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                nextPage();
            }
        });
        RxView.clicks(mPre).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                prePage();
            }
        });
    }

    /**
     * Stops both media before anything else, so an out-of-range position still leaves everything
     * stopped. Audio wins when a page has both audio and video, and a page with neither resets
     * both commands to 3.
     */
    private void play(int position, boolean isReceive) {
        stopVideo();
        stopAudio();
        if (mCoursewares.size() <= position) {
            return;
        }

        CoursewareContent content = mCoursewares.get(position);
        showVideoButton(false);
        showAudioButton(false);
        if (content.audio != null) {
            mAudioPlayCommand = 1;
            playAudio(position, isReceive);
            showAudioButton(true);
        } else if (content.video != null) {
            mVideoPlayCommand = 1;
            playVideo(position, isReceive);
            showVideoButton(true);
        } else {
            mVideoPlayCommand = 3;
            mAudioPlayCommand = 3;
        }
    }

    /**
     * Gets the downloader for this courseware, registers for its events only if not already
     * registered, and starts the download when it has not finished. A warning is shown when Wi-Fi
     * is not connected. The courseware request runs on an IO thread and delivers on the main
     * thread, where the views are touched.
     */
    public void fetchPPTData(final boolean isTeacher,final long section) {
        mIsTeacher = isTeacher;
        mLiveDownloader = LiveDownloader.get(mCoursewareId);
        if (!NetworkUtil.isWifiConnecting()) {
            ToastUtils.show("没有连接wifi，会消耗数据流量", Toast.LENGTH_LONG);
        }
        if (mLiveDownloader != null && !mLiveDownloader.getEventBus().isRegistered(this)) {
            mLiveDownloader.getEventBus().register(this);
        }
        if (mLiveDownloader != null && !mLiveDownloader.hasDownloaded()) {
            mLiveDownloader.start();
        }
        LiveApi.fetchCourseware(mCoursewareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Courseware>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast, and the pager stays empty.
                        e.printStackTrace();
                        ToastUtils.show("请求教案失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Courseware courseware) {
                        // Kept for edit(), which needs the title and channel id.
                        mCourseware = courseware;
                        // Clear and addAll keep the list instance that the adapter already holds.
                        mCoursewares.clear();
                        mCoursewares.addAll(courseware.content);
                        mPaperAdapter.notifyDataSetChanged();
                        autoPlay(0);
                        showPageNum(0);
                        // The saved page is restored once the list holds the pages. The scroll
                        // listener then plays and numbers that page.
                        onResume(section);
                    }
                });
    }

    /**
     * Runs 100 ms later through the pager's message queue, after onNext has returned. An empty
     * courseware does nothing. The first page's media is chosen with the same audio-before-video
     * rule as play().
     */
    private void autoPlay(final int position) {
        mPapers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCoursewares.size() > 0) {
                    CoursewareContent content = mCoursewares.get(position);
                    if (content != null) {
                        if (content.audio != null) {
                            mAudioPlayCommand = 1;
                            playAudio(position, false);
                            showAudioButton(true);
                        } else if (content.video != null) {
                            mVideoPlayCommand = 1;
                            playVideo(position, false);
                            showVideoButton(true);
                            showAudioButton(false);
                        } else {
                            showVideoButton(false);
                            showAudioButton(false);

                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * Synchronized on the activity. It first reports the learning time since the last audio
     * prepare. With command 1 it prefers the downloaded copy: when the download has finished and
     * the file exists at the live data dir, then the courseware id, then the file name taken from
     * the URL, that path replaces the URL, and otherwise the URL is streamed.
     */
    private synchronized void playAudio(final int position, boolean isBroadcast) {
        //学习时间
        if (startMillis>0){
            SystemApi.addLearnTime(System.currentTimeMillis() - startMillis, "");
            startMillis=0;
        }

        if (mCoursewares != null && mCoursewares.get(position) != null &&
                mCoursewares.get(position).audio != null) {
            if (mAudioPlayCommand == 1) {
                if (mCoursewares != null && mCoursewares.get(position) != null &&
                        mCoursewares.get(position).audio != null &&
                        mCoursewares.get(position).audio.url != null) {
                    mLiveDownloader = LiveDownloader.get(mCoursewareId);
                    String mediaPath = mCoursewares.get(position).audio.url;
                    if (mLiveDownloader.hasDownloaded()) {
                        String path =
                                AppConfig.getLiveDataDir() + "/" + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(
                                        mediaPath);
                        if (new File(path).exists()) {
                            mediaPath = path;
                        }
                    }
                    // The shared gate stops a second start while audio or video is flagged as
                    // playing.
                    if (mIsPlaying) {
                        return;
                    }
                    mIsPlaying = true;
                    mAudio.setMediaPath(mediaPath);
                    // On prepare, the learning-time clock starts and the seek bar resets. On stop,
                    // the command returns to 3 and the gate clears.
                    mAudio.setEvent(new AudioController.Event() {
                        @Override
                        public void OnPrepared() {
                            startMillis=System.currentTimeMillis();
                            mAudio.mAudioSeekBar.setProgress(0);
                        }

                        @Override
                        public void OnStop() {
                            mAudioPlayCommand = 3;
                            mIsPlaying = false;
                        }
                    });
                    mAudio.startPlay();
                    LogUtil.dWhenDebug(TAG,"playAudio: ");
                }
            } else if (mAudioPlayCommand == 2) {
                mAudio.stopPlay();
                mIsPlaying = false;
            }
        }
    }

    /**
     * Command 1 shows the video views and creates a player only when none exists, so an existing
     * paused player is resumed instead of rebuilt. The media path resolves to a downloaded local
     * file the same way as in playAudio, and an empty path returns before a player is made.
     */
    private void playVideo(final int position, boolean isBroadcast) {

        if (mCoursewares != null && mCoursewares.get(position) != null &&
                mCoursewares.get(position).video != null) {
            if (mVideoPlayCommand == 1) {
                    mVideoWrapper.setVisibility(View.VISIBLE);
                    mVideoSurface.setVisibility(View.VISIBLE);
                mVideoControllerView.setVisibility(View.VISIBLE);
                if (mLiveVideo == null) {
                    mLiveDownloader = LiveDownloader.get(mCoursewareId);
                    String mediaPath = "";
                    if (mCoursewares.get(position) != null &&
                            mCoursewares.get(position).video != null) {
                        mediaPath = mCoursewares.get(position).video.url;
                    }
                    if (mLiveDownloader != null && mLiveDownloader.hasDownloaded()) {
                        String path =
                                AppConfig.getLiveDataDir() + "/" + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(
                                        mediaPath);
                        if (new File(path).exists()) {
                            mediaPath = path;
                        }
                    }
                    if (TextUtils.isEmpty(mediaPath)) {
                        return;
                    }
                    if (mIsPlaying) {
                        return;
                    }
                    mIsPlaying = true;
                    mLiveVideo = new LiveVideoPPT(this, mVideoSurface, mVideoWrapper,
                            mVideoControllerView);

                    if (mCoursewares == null || mCoursewares.get(position) == null ||
                            mCoursewares.get(position).video == null ||
                            mCoursewares.get(position).video.url == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mediaPath)) {
                        mLiveVideo.init(mediaPath, position);
                    }
                    // When prepared, the player seeks to the stored progress if it is above zero.
                    // On stop, the surface is hidden and the player dropped, so the next command 1
                    // builds a fresh one.
                    mLiveVideo.setOnVideoPlayEventListener(new LiveVideoPPT.EventListener() {
                        @Override
                        public void onPrepared() {
                            if (mLiveVideo != null && mVideoPlayProgress > 0) {
                                mLiveVideo.getVideoPlayer().seekTo(mVideoPlayProgress);
                            }

                        }

                        @Override
                        public void onStop() {
                            mVideoSurface.setVisibility(View.GONE);
                            mLiveVideo = null;
                            mVideoPlayCommand = 3;
                            mIsPlaying = false;
                        }
                    });
                }
                // A paused player is resumed with start(). Otherwise playback starts only if the
                // player is not already playing.
                if (mLiveVideo.isPause()) {
                    if (mLiveVideo.getVideoPlayer() != null) {
                        mLiveVideo.getVideoPlayer().start();
                        LogUtil.dWhenDebug(TAG,"playVideo: ");
                    }
                } else {
                    if (mLiveVideo.getVideoPlayer() != null &&
                            !mLiveVideo.getVideoPlayer().isPlaying()) {
                        mLiveVideo.startPlay();
                        LogUtil.dWhenDebug(TAG,"playVideo: ");
                    }
                }

                // Reports the current position so the listener can follow, passing isBroadcast
                // through.
                if (onPPTAreaEventListener != null) {
                    long videoProgress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                    onPPTAreaEventListener.onVideoPlay(position, videoProgress, isBroadcast);
                }
            } else if (mVideoPlayCommand == 2) {
                if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
                    if (mLiveVideo.getVideoPlayer().isPlaying()) {
                        mLiveVideo.getVideoPlayer().pause();
                        mIsPlaying = false;
                        if (onPPTAreaEventListener != null) {
                            long videoProgress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                            onPPTAreaEventListener.onVideoPause(position, videoProgress, isBroadcast);
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while the controller is visible. showAudioButton hides it for non-teacher use and
     * for pages without audio.
     */
    private void stopAudio() {
        if (mAudio.getVisibility() == View.VISIBLE) {
            mAudio.stopPlay();
            mIsPlaying = false;
            LogUtil.dWhenDebug(TAG,"stopAudio: ");
        }
    }

    /**
     * Discards the player, so the next play builds a new one from the current page.
     */
    private void stopVideo() {
        LogUtil.dWhenDebug(TAG,"stopVideo: ");
        if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
            mLiveVideo.stopPlay();
            mVideoWrapper.setVisibility(View.GONE);
            mLiveVideo = null;
        }
    }

    /**
     * In landscape, the wrapper and pager fill the screen and the surface keeps 16:9. For
     * 1600×1080, the width needed is 1080*16/9 = 1920, which exceeds 1600, so the surface becomes
     * 1600×900 with a top margin of 90. For 2340×1080 it needs 1920 ≤ 2340, so the surface is
     * 1920×1080. The text panel and toolbar are hidden.
     */
    public void onConfigurationChangedView(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(width, height);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);
            int realWidth = height * 16 / 9;
            if (realWidth > width) {
                int realHeight = width * 9 / 16;
                FrameLayout.LayoutParams videoLayoutParams =
                        new FrameLayout.LayoutParams(width, realHeight);
                videoLayoutParams.topMargin = (int) ((height - realHeight) * 0.5);
                mVideoSurface.setLayoutParams(videoLayoutParams);
            } else {
                FrameLayout.LayoutParams videoLayoutParams =
                        new FrameLayout.LayoutParams(realWidth, height);
                mVideoSurface.setLayoutParams(videoLayoutParams);
            }
            mVideoSurface.setZOrderMediaOverlay(false);
            mVideoSurface.setZOrderOnTop(false);
            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }
            mVideoWrapper.requestLayout();
            mVideoSurface.requestLayout();
            mPapers.requestLayout();
            mContent.setVisibility(View.GONE);
            mToobarWrapper.setVisibility(View.GONE);
            mVideoSurface.setClickable(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int h = (int) ((float) width * 3 / 4);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(width, h);
            mVideoWrapper.setLayoutParams(params);
            mPapers.setLayoutParams(params);

            int heightPixels = (int) ((float) width * 9 / 16);
            FrameLayout.LayoutParams videoLayoutParams =
                    new FrameLayout.LayoutParams(width, heightPixels);
            videoLayoutParams.gravity = Gravity.CENTER;
            mVideoSurface.setLayoutParams(videoLayoutParams);

            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }
            mContent.setVisibility(View.VISIBLE);
            mToobarWrapper.setVisibility(View.VISIBLE);
            mVideoSurface.setClickable(false);
        }
    }

    /**
     * Stops both media and reports any learning time not yet reported.
     */
    public void stopMedia() {
        stopVideo();
        stopAudio();
        if (startMillis>0){
            SystemApi.addLearnTime(System.currentTimeMillis() - startMillis, "");
            startMillis=0;
        }
    }

    /**
     * Reads the JSON that onPause stored under "section_courseware", such as {"page_offset":"3"},
     * and scrolls to page 3. A missing entry or key gives page 0. Stored progress is used only
     * when the in-memory value is zero and is then reset to 0 in AppConfig, so it applies once.
     */
    public void onResume(long sectionId) {
        String pageOffset = AppConfig.getLivePageOffset(sectionId + "_" + mCoursewareId);
        HashMap<String, String> map = Api.apiGson().fromJson(pageOffset, HashMap.class);

        int position = 0;
        if (map != null && map.containsKey("page_offset")) {
            // onPause writes the offset as a string, so the parsed map value is a string that
            // parseInt accepts.
            position = Integer.parseInt(map.get("page_offset"));
        }
        turn(position);
        if (mVideoPlayProgress == 0) {
            mVideoPlayProgress = AppConfig.getLiveVideoPlayProgress();
            AppConfig.setLiveVideoPlayProgress(0);
        }
        if (mAudioPlayProgress == 0) {
            mAudioPlayProgress = AppConfig.getLiveAudioPlayProgress();
            AppConfig.setLiveAudioPlayProgress(0);
        }
    }

    /**
     * Saves the centered page and the last stored progress values, which are the fields and not
     * live player positions, then unregisters from downloader events and stops media.
     */
    @Override public void onPause() {
        super.onPause();
        LogUtil.dWhenDebug(TAG,"onPause: ");
        int offset = mPapers.getCenterXChildPosition();
        HashMap<String, String> map = new HashMap<>();
        map.put("page_offset", offset + "");
        AppConfig.setLivePageOffset(mSectionId + "_" + mCoursewareId, Api.apiGson().toJson(map));
        AppConfig.setLiveVideoPlayProgress(mVideoPlayProgress);
        AppConfig.setLiveAudioPlayProgress(mAudioPlayProgress);
        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(this);
        }
        stopMedia();
    }

    /**
     * Repeats the unregister and stop in case onPause state has changed since.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.dWhenDebug(TAG,"onDestroy: ");
        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(this);
        }
        stopMedia();
    }

    public int getCurrentOffset() {
        return mPapers != null ? mPapers.getCenterXChildPosition() : 0;
    }

    /**
     * Status code 1 means playing. 2 covers both paused and no player.
     */
    public int getVideoStatus() {
        if (mLiveVideo == null) {
            return 2;
        }
        return mLiveVideo.isPause() ? 2 : 1;
    }

    public int getAudioStatus() {
        if (mLiveAudio == null) {
            return 2;
        }
        return mLiveAudio.isPause() ? 2 : 1;
    }

    /**
     * Returns 0 when there is no player.
     */
    public long getVideoProgress() {
        if (mLiveVideo == null) {
            return 0;
        } else {
            return mLiveVideo.getVideoPlayer().getCurrentPosition();
        }
    }

    public long getAudioProgress() {
        if (mLiveAudio == null) {
            return 0;
        } else {
            return mLiveAudio.getProgress();
        }
    }

    public void showAudioButton(boolean isShowAudio) {
        mAudio.setVisibility((isShowAudio && mIsTeacher) ? View.VISIBLE : View.GONE);
    }

    public void showVideoButton(boolean isShowVideo) {
    }

    public void setOnPPTAreaEventListener(StudyPPT.PPTAreaEvent event) {
        this.onPPTAreaEventListener = event;
    }

    public void prePage() {
        int offset = mPapers.getCenterXChildPosition();
        if (offset > 0) {
            mPapers.smoothScrollToPosition(offset - 1);
        }
    }

    /**
     * Scrolls one page right of the centered page. Settling then triggers play and showPageNum
     * through the scroll listener.
     */
    public void nextPage() {
        int offset = mPapers.getCenterXChildPosition();
        if (offset < mPapers.getAdapter().getItemCount()) {
            mPapers.smoothScrollToPosition(offset + 1);
        }
    }

    /**
     * Returns RESULT_OK with an ACTION_TYPE extra to the caller, which start() launched with
     * request code 1.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("ACTION_TYPE", 18);
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }

    /**
     * Records progress for this collection and opens the next item only on completion. An error
     * goes only to the base handling, and the activity stays where it is.
     */
    public void nextStep() {
        StudyApi.recordProgress(collection_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>(){
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        StartNextUtil.startNext(StudyPPTActivity.this);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the views for the new orientation.
        onConfigurationChangedView(newConfig);
    }

    /**
     * Flips the requested orientation. The resulting configuration change drives
     * onConfigurationChangedView.
     */
    public void fullscreenSwitch() {
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void back() {
        onBackPressed();
    }

    /**
     * The collection's bind_id becomes the courseware id and its own id the collection id. The
     * activity is started for a result with request code 1, which onBackPressed answers.
     */
    public static void start(ActionBarBaseActivity context, StudyCollection s) {
        Intent intent = new Intent(context, StudyPPTActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(COURSEWARE_ID, s.bind_id);
        bundle.putLong(LESSON_ID, s.lesson_id);
        bundle.putLong(COLLECTION_ID, s.id);
        bundle.putBoolean(IS_END, s.isEnd);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,1);
    }

    public void edit() {
        // Prefills the note with the user's name, and also the course title once the courseware
        // has loaded. Before loading, the method returns without opening the editor.
        String content= (mCourseware!=null)?Personalization.get().getAuthInfo().getName() + "的课程心得" + "\n" + "--《" + mCourseware.title + "》"  : Personalization.get().getAuthInfo().getName() + "的课程心得";
        if (mCourseware == null) {
            return;
        }
        MicroblogEditActivity.startFromLesson(this, mCourseware.channel_id, mLessonId, content);
    }

    private void presentShowcaseSequence() {
    }
}
