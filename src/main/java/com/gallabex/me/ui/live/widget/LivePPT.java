/*
 * Drives a horizontally paged courseware viewer for a live session: it inflates the layout,
 * fetches the pages, and plays the audio or video attached to whichever page sits centered. A page
 * change comes from a user swipe (the scroll listener), a remote command through
 * receiverPlayEvent, or a saved offset restored in onResume, and each ends in play(). play() stops
 * media whose command is STOP, then starts or pauses the page's clip according to the stored
 * command. Between these paths the code carries the command fields, the saved progress values and
 * the shared mIsPlaying flag, and PPTAreaEvent reports plays, pauses, scrolls and taps back to the
 * owner. fetchPPTData must run before any page exists, and onPause saves the page and progress
 * that onResume reads back.
 */
package com.gallabex.me.ui.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.Courseware;
import com.gallabex.me.dto.live.CoursewareContent;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.live.adapter.PaperCardsAdapter;
import com.gallabex.me.ui.live.utils.LiveDownloader;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Not a View: the root is inflated with no parent, so it appears only once the caller attaches
 * getRootView(). onPause, onResume, onConfigurationChanged and onDestroy are plain methods that
 * the caller must invoke.
 */
public class LivePPT {
    // Play commands / states for the audio and video buttons
    private static final int LIVE_BUTTON_IS_PLAY = 1;
    /**
     * The same numbers come back from getVideoStatus/getAudioStatus and are accepted by
     * setVideoAction/setAudioAction, so commands exchanged with the listener side use these
     * values.
     */
    private static final int LIVE_BUTTON_IS_PAUSE = 2;
    private static final int LIVE_BUTTON_IS_STOP = 3;

    /**
     * The pager's centered child position is treated as the current page for playing, saving and
     * reporting.
     */
    @BindView(R.id.papers) RecyclerViewPager mPapers;
    /**
     * Shown over the pages for non-teachers (see fetchPPTData); its taps are forwarded as onClick
     * to the listener.
     */
    @BindView(R.id.mask) View mMask;

    @BindView(R.id.video_button_wrapper) FrameLayout mVideoButtonWrapper;
    @BindView(R.id.audio_wrapper) FrameLayout mAudioWrapper;

    @BindView(R.id.txt_page_no) TextView mTxtPageNo;
    @BindView(R.id.donut_progress) DonutProgress mDonutProgress;
    @BindView(R.id.video_donut_progress) DonutProgress mVideoDonutProgress;
    @BindView(R.id.video_surface) SurfaceView mVideoSurface;
    @BindView(R.id.video_wrapper) FrameLayout mVideoWrapper;
    @BindView(R.id.audio_button) CheckedTextView mAudioButton;
    @BindView(R.id.video_button) CheckedTextView mVideoButton;

    private PaperCardsAdapter mPaperAdapter;
    private List<CoursewareContent> mCoursewares;
    private Context mContext;
    private LiveDownloader mLiveDownloader;
    private LiveAudio mLiveAudio;
    private LiveVideo mLiveVideo;
    /**
     * A STOP command makes play() tear down the player on the next page change, while PLAY and
     * PAUSE are applied by playVideo. Audio uses the same scheme.
     */
    private int mVideoPlayCommand = LIVE_BUTTON_IS_STOP;
    private int mAudioPlayCommand = LIVE_BUTTON_IS_STOP;

    private long mCoursewareId;
    private View mViewRoot;
    /**
     * Position sought to once the next player is prepared. Zero means start from the beginning and
     * also lets onResume load the persisted value.
     */
    private long mVideoPlayProgress = 0;
    private long mAudioPlayProgress = 0;
    private boolean mIsTeacher = false;
    /**
     * Set by receiverPlayEvent. The next settled scroll then keeps the received commands instead
     * of resetting them to STOP, and clears this flag.
     */
    private boolean mIsRefferUpdate = false;
    /**
     * One flag for both media: while it is set, neither playAudio nor playVideo creates a new
     * player. Pausing clears it, and so does a player reporting stop.
     */
    private boolean mIsPlaying = false;

    public LivePPT(Context context, long coursewareId) {
        mContext = context;
        mCoursewareId = coursewareId;
        // With a null parent, the layout_ attributes of the layout's root element are not applied.
        mViewRoot = LayoutInflater.from(mContext).inflate(R.layout.live_ppts, null);
        // Binding has to come before initView, which uses the bound views.
        ButterKnife.bind(this, mViewRoot);
        initView();
    }

    @OnClick(R.id.video_button)
    public void playVideo(){
        // Toggle: a playing video becomes PAUSE, and anything else, including having no player
        // yet, becomes PLAY. Taps pass isBroadcast true, while scroll-driven and remote-driven
        // playback pass false.
        if (mLiveVideo != null) {
            if (mLiveVideo.getVideoPlayer().isPlaying()){
                mVideoPlayCommand = LIVE_BUTTON_IS_PAUSE;
            } else {
                mVideoPlayCommand = LIVE_BUTTON_IS_PLAY;
            }
        } else {
            mVideoPlayCommand = LIVE_BUTTON_IS_PLAY;
        }

        // The target is whatever page is centered now, not a stored index.
        int offset = mPapers.getCenterXChildPosition();
        playVideo(offset, true);
    }

    /**
     * LiveAudio.isPlay == LiveAudio.PLAY is treated as "currently playing".
     */
    @OnClick(R.id.audio_button)
    public void playAudio(){
        // Same toggle as for video, but the playing state is read from the isPlay field rather
        // than from the underlying player.
        if (mLiveAudio != null) {
            if (mLiveAudio.isPlay == LiveAudio.PLAY){
                mAudioPlayCommand = LIVE_BUTTON_IS_PAUSE;
            } else {
                mAudioPlayCommand = LIVE_BUTTON_IS_PLAY;
            }
        } else {
            mAudioPlayCommand = LIVE_BUTTON_IS_PLAY;
        }

        int offset = mPapers.getCenterXChildPosition();
        playAudio(offset, true);
    }


    public View getRootView(){
        return mViewRoot;
    }

    /**
     * Only scrolls; playback follows from the scroll listener once the scroll settles.
     */
    public void turn(int offset) {
        mPapers.smoothScrollToPosition(offset);
    }

    /**
     * Pages carrying audio or video hide the counter, and other pages show it to teachers only.
     * For example, offset 2 of 10 pages formats 3 and 10. The offset must be a valid index, or
     * get() throws.
     */
    public void showPageNum(int offset) {
        int pageNo = offset + 1;
        if (mCoursewares.get(offset).audio != null || mCoursewares.get(offset).video != null){
            mTxtPageNo.setVisibility(View.GONE);
        } else {
            if (pageNo> 0) {
                mTxtPageNo.setVisibility( mIsTeacher ? View.VISIBLE : View.GONE);
                mTxtPageNo.setText(String.format(mContext.getResources().getString(R.string.live_ppt_page_no), pageNo, mCoursewares.size()));
            }
        }
    }

    /**
     * Only stores the values; nothing plays until play() or playVideo runs, for example through
     * receiverPlayEvent.
     */
    public void setVideoAction(int status, long progress) {
        mVideoPlayCommand = status;
        mVideoPlayProgress = progress;
    }

    /**
     * Stores only, like setVideoAction. The progress is used as a seek target when a new audio
     * player is prepared.
     */
    public void setAudioAction(int status, long progress){
        mAudioPlayCommand = status;
        mAudioPlayProgress = progress;
    }

    private void initView() {
        // The adapter holds this same list, so fetchPPTData refills it in place and notifies the
        // adapter instead of replacing it.
        mCoursewares = new ArrayList<>();
        mPaperAdapter = new PaperCardsAdapter(mContext, mCoursewares, mCoursewareId);
        mPapers.setAdapter(mPaperAdapter);

        mPaperAdapter.setOnClickListener(new PaperCardsAdapter.OnClickListener() {
            @Override
            public void onClick(PaperCardsAdapter pagerAdapter, View itemView, int position) {
                if (onPPTAreaEventListener != null){
                    onPPTAreaEventListener.onClick();
                }
            }
        });

        mPapers.setLayoutManager(new LinearLayoutManagerEx(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPapers.setDisplayPadding(DisplayAdapter.dip2px(mContext, 0));
        mPapers.setHasFixedSize(true);
        // isScrolled filters out idle transitions with no movement, so playback is triggered only
        // after an actual scroll settles.
        mPapers.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;
            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrolled) {
                    isScrolled = false;

                    // A user swipe resets both commands to STOP, so play() tears down the previous
                    // page's media. A remote-triggered scroll keeps the received commands once and
                    // then clears the flag.
                    if (!mIsRefferUpdate) {
                        mVideoPlayCommand = LIVE_BUTTON_IS_STOP;
                        mAudioPlayCommand = LIVE_BUTTON_IS_STOP;
                    } else {
                        mIsRefferUpdate = false;
                    }

                    int offset = mPapers.getCenterXChildPosition();
                    // Scroll-driven playback is reported to the listener with isBroadcast false.
                    play(offset, false);
                    showPageNum(offset);
                    if (onPPTAreaEventListener != null){
                        onPPTAreaEventListener.onScrolled(offset);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
            }
        });

        // The pages and the video wrapper get a 4:3 box at full screen width; for example, 1080 px
        // wide gives 810 px tall. The surface inside is 16:9, which is 1080 by 607, centered.
        int width = DisplayAdapter.getWidthPixels();
        int height = (int) (((float)width * 3) / 4);
        RelativeLayout.LayoutParams rl =
                new RelativeLayout.LayoutParams(width, height);
        mPapers.setLayoutParams(rl);
        // One params object is shared by the pager and the wrapper, while the mask gets its own
        // instance.
        mVideoWrapper.setLayoutParams(rl);


        RelativeLayout.LayoutParams rl2 =
                new RelativeLayout.LayoutParams(width, height);
        mMask.setLayoutParams(rl2);

        int videoHeight = (int) ((float)width * 9 / 16);
        FrameLayout.LayoutParams RL =
                new FrameLayout.LayoutParams(width, videoHeight);
        RL.gravity = Gravity.CENTER;
        mVideoSurface.setLayoutParams(RL);

    }

    /**
     * If the requested page is already centered, it plays at once and the flag is dropped, because
     * no scroll will consume it. Otherwise the pager scrolls there and the settle callback calls
     * play(). In both cases play() acts on the commands last stored by
     * setVideoAction/setAudioAction.
     */
    public void receiverPlayEvent(int offset, boolean isRefferUpdate){
        mIsRefferUpdate = isRefferUpdate;

        if (mPapers.getCenterXChildPosition() == offset){
            play(offset, false);
            mIsRefferUpdate = false;
        } else {
            turn(offset);
        }
    }

    /**
     * Stopping comes first. Only one medium is handled per page: audio wins if a page has both.
     * Both buttons are hidden before the matching one is shown, and an offset beyond the list only
     * stops media.
     */
    private void play(int offset, boolean isBroadcast) {
        if (mLiveVideo != null && mVideoPlayCommand == LIVE_BUTTON_IS_STOP) {
            stopVideo();
        }
        if (mLiveAudio != null && mAudioPlayCommand == LIVE_BUTTON_IS_STOP) {
            stopAudio();
        }
        if (mCoursewares.size() > offset) {
            CoursewareContent courseware = mCoursewares.get(offset);
            showVideoButton(false);
            showAudioButton(false);
            if (courseware.audio != null) {
                playAudio(offset, isBroadcast);
                showAudioButton(true);
            } else if (courseware.video != null) {
                playVideo(offset, isBroadcast);
                showVideoButton(true);
            }
        }
    }

    /**
     * Teachers get no mask and see the page counter and the media buttons; students get the mask
     * instead.
     */
    public void fetchPPTData(boolean isTeacher, final long sectionId){
        mIsTeacher = isTeacher;
        if (mIsTeacher) {
            mMask.setVisibility(View.GONE);
        } else {
            mMask.setVisibility(View.VISIBLE);
            mMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPPTAreaEventListener != null){
                        onPPTAreaEventListener.onClick();
                    }
                }
            });
        }
        // The downloader may be null; the null checks below let loading go on without offline
        // files.
        mLiveDownloader = LiveDownloader.get(mCoursewareId);

        if (!NetworkUtil.isWifiConnecting()) {
            ToastUtils.show("没有连接wifi，会消耗数据流量", Toast.LENGTH_LONG);
        }

        // Registers the context, not this object, on the downloader's bus, and only once. onPause
        // and onDestroy unregister it.
        if (mLiveDownloader != null && !mLiveDownloader.getEventBus().isRegistered(mContext)) {
            mLiveDownloader.getEventBus().register(mContext);
        }

        // Starts the offline download only when it has not completed. Playback later prefers a
        // local file when one exists.
        if (mLiveDownloader != null && !mLiveDownloader.hasDownloaded()) {
            mLiveDownloader.start();
        }

        // The request runs on the io scheduler, and results arrive on the main thread because
        // onNext touches views.
        LiveApi.fetchCourseware(mCoursewareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Courseware>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show("请求教案失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Courseware courseware) {
                        // Replaces the contents in place, so the adapter's reference stays valid.
                        mCoursewares.clear();
                        mCoursewares.addAll(courseware.content);
                        mPaperAdapter.notifyDataSetChanged();

                        // The first page is handled directly with the commands as they stand. With
                        // the initial STOP commands, playAudio and playVideo do nothing, so only
                        // the buttons and the page number change.
                        if (mCoursewares.size() > 0) {
                            CoursewareContent c = mCoursewares.get(0);
                            if (c != null) {
                                if (c.audio != null) {
                                    playAudio(0, false);
                                    showAudioButton(true);
                                } else if (c.video != null) {
                                    playVideo(0, false);
                                    showVideoButton(true);
                                } else {
                                    showVideoButton(false);
                                    showAudioButton(false);
                                }
                                showPageNum(0);
                            }
                        }
                        // The saved page and progress are restored only after data arrives, so
                        // turn() has pages to scroll to.
                        onResume(sectionId);
                    }
                });
    }

    /**
     * PLAY shows the stop drawable and returns if already playing; otherwise it builds a LiveAudio
     * (preferring a downloaded copy), starts or resumes it, and reports progress. PAUSE pauses and
     * reports. STOP does nothing here. Synchronized on this instance, unlike playVideo.
     */
    private synchronized void playAudio(int position, boolean isBroadcast) {
        // A null list or entry, or a page without audio, is a no-op; the position must be within
        // the list.
        if (mCoursewares == null || mCoursewares.get(position) == null ||
                mCoursewares.get(position).audio == null) {
            return;
        }

        if (mAudioPlayCommand == LIVE_BUTTON_IS_PLAY) {
            mAudioButton.setChecked(false);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_stop);
            if (mLiveAudio != null && mLiveAudio.isPlay == LiveAudio.PLAY) {
                return;
            }

            if (mLiveAudio == null) {
                if (mCoursewares == null || mCoursewares.get(position) == null ||
                        mCoursewares.get(position).audio == null || mCoursewares.get(position).audio.url == null) {
                    return;
                }

                // The local path is the live data directory, then the courseware id, then the file
                // name extracted from the URL. It is used only when the download finished and that
                // file exists.
                mLiveDownloader = LiveDownloader.get(mCoursewareId);
                String mediaUrl = mCoursewares.get(position).audio.url;
                if (mLiveDownloader.hasDownloaded()) {
                    String localUrl = AppConfig.getLiveDataDir() + "/" +
                            mCoursewareId + "/" + FileUtil.extractFileNameFromURI(mediaUrl);

                    if (new File(localUrl).exists()) {
                        mediaUrl = localUrl;
                    }
                }

                // The flag is shared with video, so while any player is flagged as playing, no new
                // audio player is created.
                if (mIsPlaying) {
                    return;
                }

                mIsPlaying = true;
                mLiveAudio = new LiveAudio(mContext, mDonutProgress, position);
                mLiveAudio.setMediaPath(mediaUrl);
                mLiveAudio.setOnAudioEventListener(new LiveAudio.EventListener() {
                    @Override
                    public void OnPrepared() {
                        // Seeks to the restored position once prepared, and only when that
                        // position is positive.
                        if (mLiveAudio != null && mAudioPlayProgress > 0) {
                            mLiveAudio.seekTo(mAudioPlayProgress);
                        }
                    }

                    @Override
                    public void OnStop() {
                        mAudioButton.setChecked(true);
                        mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
                        // The reference and command are reset, so the next PLAY builds a fresh
                        // player.
                        mLiveAudio = null;
                        mAudioPlayCommand = LIVE_BUTTON_IS_STOP;
                        mIsPlaying = false;
                    }
                });
            }

            // A paused player resumes, and a new one starts.
            if (mLiveAudio.isPause()) {
                mLiveAudio.resumePlay();
            } else {
                mLiveAudio.startPlay();
            }

            if (onPPTAreaEventListener != null){
                long progress = mLiveAudio.getProgress();
                onPPTAreaEventListener.onAudioPlay(position, progress, isBroadcast);
            }
        } else if (mAudioPlayCommand == LIVE_BUTTON_IS_PAUSE) {
            // The button changes even with no player, but the listener is told only when a player
            // existed.
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
            if (mLiveAudio != null) {
                mLiveAudio.pausePlay();
                mIsPlaying = false;
                if (onPPTAreaEventListener != null){
                    long progress = mLiveAudio.getProgress();
                    onPPTAreaEventListener.onAudioPause(position, progress, isBroadcast);
                }
            }
        }
    }

    /**
     * Same shape as playAudio, except that PLAY also shows the wrapper and surface, and the URL is
     * checked for emptiness after the local substitution. PAUSE acts only when the underlying
     * player reports playing.
     */
    private void playVideo(int position, boolean isBroadcast) {
        if (mCoursewares == null || mCoursewares.get(position) == null ||
                mCoursewares.get(position).video == null) {
            return;
        }

        if (mVideoPlayCommand == LIVE_BUTTON_IS_PLAY) {
            mVideoButton.setChecked(false);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_stop);
            mVideoWrapper.setVisibility(View.VISIBLE);
            mVideoSurface.setVisibility(View.VISIBLE);

            if (mLiveVideo == null) {
                // Uses the same local-path rule as audio, but here a null downloader skips the
                // substitution.
                mLiveDownloader = LiveDownloader.get(mCoursewareId);
                String mediaUrl = "";
                if (mCoursewares!= null && mCoursewares.get(position) != null
                        && mCoursewares.get(position).video != null) {
                    mediaUrl = mCoursewares.get(position).video.url;
                }

                if (mLiveDownloader != null && mLiveDownloader.hasDownloaded()) {
                    String localUrl = AppConfig.getLiveDataDir() + "/" +
                            mCoursewareId + "/" + FileUtil.extractFileNameFromURI(mediaUrl);

                    if (new File(localUrl).exists()) {
                        mediaUrl = localUrl;
                    }
                }

                if (TextUtils.isEmpty(mediaUrl)) {
                    return;
                }

                if (mIsPlaying) {
                    return;
                }
                mIsPlaying = true;

                mLiveVideo = new LiveVideo(mContext, mVideoSurface, mVideoDonutProgress);

                if (mCoursewares == null || mCoursewares.get(position) == null ||
                        mCoursewares.get(position).video == null || mCoursewares.get(position).video.url == null) {
                    return;
                }

                if (!TextUtils.isEmpty(mediaUrl))  {
                    mLiveVideo.init(mediaUrl, position);
                }

                // The listener is attached after init; onPrepared seeks to the restored progress
                // when that is positive.
                mLiveVideo.setOnVideoPlayEventListener(new LiveVideo.EventListener() {
                    @Override
                    public void onPrepared() {
                        if (mLiveVideo != null && mVideoPlayProgress > 0) {
                            mLiveVideo.getVideoPlayer().seekTo(mVideoPlayProgress);
                        }
                    }

                    @Override
                    public void onStop() {
                        // Hides the video area and resets the reference, the command and the flag,
                        // so the next PLAY builds a fresh player.
                        mVideoWrapper.setVisibility(View.GONE);
                        mVideoSurface.setVisibility(View.GONE);
                        mVideoButton.setChecked(true);
                        mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                        mLiveVideo = null;
                        mVideoPlayCommand = LIVE_BUTTON_IS_STOP;
                        mIsPlaying = false;
                    }
                });
            }

            // A paused player is restarted through its underlying player directly. Otherwise
            // startPlay runs only when the player isn't already playing.
            if (mLiveVideo.isPause()) {

                if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
                    mLiveVideo.getVideoPlayer().start();
                }

            } else {
                if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null  && !mLiveVideo.getVideoPlayer().isPlaying()) {
                    mLiveVideo.startPlay();
                }
            }

            if (onPPTAreaEventListener != null){
                // The reported progress is the underlying player's current position.
                long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                onPPTAreaEventListener.onVideoPlay(position, progress, isBroadcast);
            }
        } else if (mVideoPlayCommand == LIVE_BUTTON_IS_PAUSE) {
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
            if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null  && mLiveVideo.getVideoPlayer().isPlaying()) {
                mLiveVideo.getVideoPlayer().pause();
                mIsPlaying = false;
                if (onPPTAreaEventListener != null){
                    long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                    onPPTAreaEventListener.onVideoPause(position, progress, isBroadcast);
                }
            }
        }
    }

    private void stopAudio(){
        // Stops the player, drops the reference and returns the button to its play state.
        if (mLiveAudio != null) {
            mLiveAudio.stopPlay();
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
            mLiveAudio = null;
        }
    }

    private void stopVideo() {
        // Hides the wrapper, while the surface's own visibility is left as it is.
        if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
            mLiveVideo.stopPlay();
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
            mVideoWrapper.setVisibility(View.GONE);
            mLiveVideo = null;
        }
    }

    public void onConfigurationChanged(Configuration newConfig){
        // In landscape, the pages, wrapper and mask fill the screen, and the surface keeps 16:9.
        // For example, at 1920 by 1200, 1200 times 16 divided by 9 gives 2133, which exceeds 1920,
        // so the surface is 1920 by 1080 with a top margin of 60.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏
            int realScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(realScreenWidth, realScreenHeight);
            mVideoWrapper.setLayoutParams(lp);
            mPapers.setLayoutParams(lp);

            // 16比9的宽高
            if (realScreenHeight * 16/9 > realScreenWidth) {

                ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(realScreenWidth, realScreenWidth * 9 /16);
                params.topMargin = (int) ((realScreenHeight - realScreenWidth * 9 / 16) * 0.5);

                mVideoSurface.setLayoutParams(params);
            } else {

                // The screen is at least 16:9 wide, so the surface spans the full height at width
                // height times 16 divided by 9. With no gravity or margin set, it sits at the
                // frame's top start.
                ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(realScreenHeight * 16 /9, realScreenHeight);
                mVideoSurface.setLayoutParams(params);

            }

            // Clearing both z-order flags puts the surface back beneath the window rather than
            // above other views.
            mVideoSurface.setZOrderMediaOverlay(false);
            mVideoSurface.setZOrderOnTop(false);

            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }

            mMask.setLayoutParams(lp);
            mVideoWrapper.requestLayout();
            mVideoSurface.requestLayout();
            mPapers.requestLayout();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏

            int realScreenWitdh = mContext.getResources().getDisplayMetrics().widthPixels;
            // Portrait restores the same 4:3 box and centered 16:9 surface that initView sets.
            int movieShowHeight = (int) (((float)realScreenWitdh * 3) / 4);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(realScreenWitdh, movieShowHeight);
            mVideoWrapper.setLayoutParams(lp);
            mPapers.setLayoutParams(lp);

            int videoHeight = (int) ((float)realScreenWitdh * 9 / 16);
            FrameLayout.LayoutParams RL =
                    new FrameLayout.LayoutParams(realScreenWitdh, videoHeight);
            RL.gravity = Gravity.CENTER;
            mVideoSurface.setLayoutParams(RL);

            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }

            mMask.setLayoutParams(lp);

        }
    }

    /**
     * Stops video before audio; each step does nothing when its player is absent.
     */
    public void stopMedia() {
        stopVideo();
        stopAudio();
    }

    /**
     * Reads a JSON map keyed page_offset, stored under the key sectionId_coursewareId. For
     * example, section 3 and courseware 7 use 3_7, and a value of {"page_offset":"4"} scrolls to
     * page index 4. With no cache, the pager scrolls to 0.
     */
    public void onResume(long sectionId){
        String json = AppConfig.getLivePageOffset(sectionId + "_" + mCoursewareId);
        HashMap<String, String> cache = Api.apiGson().fromJson(json, HashMap.class);

        int offset = 0;
        if (cache != null){
            if (cache.containsKey("page_offset")){
                offset = Integer.parseInt(cache.get("page_offset"));
            } else {
                offset = 0;
            }
        }

        turn(offset);

        // The persisted progress is taken only if none is set in memory, and is then zeroed so it
        // applies once.
        if (mVideoPlayProgress == 0){
            mVideoPlayProgress = AppConfig.getLiveVideoPlayProgress();
            AppConfig.setLiveVideoPlayProgress(0);
        }

        if (mAudioPlayProgress == 0){
            mAudioPlayProgress = AppConfig.getLiveAudioPlayProgress();
            AppConfig.setLiveAudioPlayProgress(0);
        }
    }

    /**
     * Saves the centered page and the stored progress fields, not the players' live positions.
     * Then it unregisters the bus and pauses any player.
     */
    public void onPause(long mSectionId){
        int offset = mPapers.getCenterXChildPosition();
        HashMap<String, String> cache = new HashMap<>();
        cache.put("page_offset", "" + offset);

        AppConfig.setLivePageOffset(mSectionId + "_" + mCoursewareId, Api.apiGson().toJson(cache));

        AppConfig.setLiveVideoPlayProgress(mVideoPlayProgress);
        AppConfig.setLiveAudioPlayProgress(mAudioPlayProgress);

        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(mContext);
        }

        if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
            mLiveVideo.getVideoPlayer().pause();
        }
        if (mLiveAudio != null) {
            mLiveAudio.pausePlay();
        }
    }

    /**
     * Only unregisters the bus; players are left to stopMedia.
     */
    public void onDestroy(){
        if (mLiveDownloader != null) {
            mLiveDownloader.getEventBus().unregister(mContext);
        }
    }

    public int getCurrentOffset(){
        return mPapers != null ? mPapers.getCenterXChildPosition() : 0;
    }

    /**
     * Any state without a running player, including having no player, reads as PAUSE, so STOP is
     * never returned.
     */
    public int getVideoStatus() {
        return mLiveVideo != null && !mLiveVideo.isPause() ? LIVE_BUTTON_IS_PLAY : LIVE_BUTTON_IS_PAUSE;
    }
    public int getAudioStatus() {
        return mLiveAudio != null && !mLiveAudio.isPause() ? LIVE_BUTTON_IS_PLAY : LIVE_BUTTON_IS_PAUSE;
    }

    public long getVideoProgress() {
        // Returns 0 without a player; otherwise the underlying player's current position.
        return mLiveVideo == null ? 0 : mLiveVideo.getVideoPlayer().getCurrentPosition();
    }

    public long getAudioProgress() {
        return mLiveAudio == null ? 0 : mLiveAudio.getProgress();
    }

    /**
     * The buttons appear only for teachers, whatever isShow is.
     */
    public void showVideoButton(boolean isShow){
        mVideoButtonWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void showAudioButton(boolean isShow){
        mAudioWrapper.setVisibility(isShow && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    /**
     * isBroadcast is true for button taps and false for scroll, first-page and remote-driven
     * playback.
     */
    public interface PPTAreaEvent{
        void onScrolled(int offset);
        void onAudioPlay(int offset, long progress, boolean isBroadcast);
        void onAudioPause(int offset, long progress, boolean isBroadcast);
        void onVideoPlay(int offset, long progress, boolean isBroadcast);
        void onVideoPause(int offset, long progress, boolean isBroadcast);
        void onClick();
    }

    /**
     * Public and possibly null; each call site in this class checks it before use.
     */
    public PPTAreaEvent onPPTAreaEventListener;
    public void setOnPPTAreaEventListener(PPTAreaEvent listener){
        onPPTAreaEventListener = listener;
    }

}
