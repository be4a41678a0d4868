/*
 * Shows a horizontally paged courseware viewer in which each page may carry an audio clip or a
 * video, and plays, pauses or stops that media as pages change locally or by remote events. The
 * constructor inflates the layout, binds views and sizes the pager. fetchPPTData then loads the
 * page list off the main thread, applies the current commands to page 0 and restores the saved
 * page and progress through onResume. Play or pause intent lives in two command fields that the
 * public toggles, setVideoAction/setAudioAction and the scroll-idle handler set, and play() and
 * the private playAudio/playVideo consume them. Each start or pause is reported to the
 * PPTAreaEvent listener, and onPause persists page offset and progress to AppConfig for onResume
 * to read back.
 */
package com.gallabex.me.ui.study4learn.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearLayoutManagerEx;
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
import com.gallabex.me.ui.live.widget.LiveAudio;
import com.gallabex.me.ui.live.widget.LiveVideo;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyPPT {

    // play commands: 1 = start, 2 = pause, 3 = none
    private int mVideoPlayCommand = 3;
    /**
     * Uses the same codes as the video command and is read on every audio play call to choose
     * between starting, pausing or doing nothing.
     */
    private int mAudioPlayCommand = 3;
    /**
     * Position to seek to when the next LiveVideo becomes prepared, used only when above zero. It
     * is set by setVideoAction, restored in onResume and saved in onPause, and is never read back
     * from the live player.
     */
    private long mVideoPlayProgress = 0;
    private long mAudioPlayProgress = 0;
    private boolean mIsTeacher = false;
    /**
     * Set by receiverPlayEvent when a remote index update forces a scroll. When that scroll
     * settles, the pending play commands are kept instead of reset to 3, and the flag is cleared.
     */
    private boolean mIsRefferUpdate = false;
    /**
     * Shared by audio and video: a new player is created only while this is false. It is set on
     * creation and cleared by the player's stop callback or by a pause, so one live player blocks
     * creating the other.
     */
    private boolean mIsPlaying = false;

    /**
     * Built on the same list instance as mCoursewares, so clear/addAll followed by
     * notifyDataSetChanged is enough to refresh the pages.
     */
    private PaperCardsAdapter mPaperAdapter;
    private Context mContext;
    private View mViewRoot;
    /**
     * Keys the downloader lookup, the local media folder and the persisted page-offset entry.
     */
    private long mCoursewareId;
    @BindView(R.id.btn_pre)
    TextView         mPre;
    @BindView(R.id.btn_next)
    TextView         mNext;
    @BindView(R.id.btn_page_num)
    TextView         mPageNum;
    @BindView(R.id.papers_area)
    RecyclerViewPager mPapers;
    @BindView(R.id.ib_audio_control)
    CheckedTextView mAudioButton;
    @BindView(R.id.ib_video_control)
    CheckedTextView mVideoButton;
    @BindView(R.id.dp_audio_progress)
    DonutProgress mDonutProgress;
    @BindView(R.id.dp_video_progress)
    DonutProgress mVideoDonutProgress;
    @BindView(R.id.sv_live_video)
    SurfaceView mVideoSurface;
    @BindView(R.id.fl_button3)
    FrameLayout mVideoButtonWrapper;
    @BindView(R.id.fl_button4)
    FrameLayout mAudioWrapper;
    @BindView(R.id.video_ppt_mask)
    View       mMask;
    @BindView(R.id.txt_page_no)
    TextView  mTxtPageNo;
    @BindView(R.id.fl_live_video)
    FrameLayout mVideoWrapper;
    TextView mContent;

    /**
     * Created as an ArrayList in initView; the cast passed to the adapter depends on that concrete
     * type.
     */
    private List<CoursewareContent> mCoursewares;

    private LiveAudio mLiveAudio;
    private LiveVideo mLiveVideo;
    private LiveDownloader mLiveDownloader;

    /**
     * The layout is inflated with no parent, so the root gets layout params only when the caller
     * attaches it. Binding must run before initView, which configures the bound views.
     */
    public StudyPPT(Context context, long coursewareId) {
        mContext = context;
        mCoursewareId = coursewareId;

        mViewRoot = LayoutInflater.from(context).inflate(R.layout.study_ppts, null);

        ButterKnife.bind(this, mViewRoot);
        initView();
    }

    /**
     * Toggles: if a video player exists and is playing, the command becomes pause (2); otherwise
     * start (1). The command is applied to the centred page with isBroadcast true, which the
     * listener sees.
     */
    public void playVideo() {
        if (mLiveVideo != null){
            if (mLiveVideo.getVideoPlayer().isPlaying()){
                mVideoPlayCommand = 2;
            }else{
                mVideoPlayCommand = 1;
            }
        }else {
            mVideoPlayCommand = 1;
        }
        playVideo(mPapers.getCenterXChildPosition(), true);

    }

    /**
     * Same toggle as playVideo, but LiveAudio reports playing through isPlay == 1.
     */
    public void playAudio() {
        if (mLiveAudio != null){
            if (mLiveAudio.isPlay == 1){
                mAudioPlayCommand = 2;
            }else{
                mAudioPlayCommand = 1;
            }
        }else{
            mAudioPlayCommand = 1;
        }
        playAudio(mPapers.getCenterXChildPosition(), true);
    }

    public View getRootView() {
        return mViewRoot;
    }

    /**
     * Only scrolls; when the scroll settles, the scroll listener applies the commands to the new
     * page and reports onScrolled.
     */
    public void turn(int currentPosition) {
        mPapers.smoothScrollToPosition(currentPosition);
    }

    /**
     * Converts to a one-based number. The label shows only for teachers and only on pages with
     * neither audio nor video. For example, position 2 of 5 pages formats the text with 3 and 5.
     */
    public void showPageNum(int position) {
        position = position + 1;
        if (mCoursewares.get(position - 1).audio == null && mCoursewares.get(position - 1).video == null) {
            if (position > 0){
                mTxtPageNo.setVisibility(mIsTeacher ? View.VISIBLE : View.GONE);
                mTxtPageNo.setText(String.format(mContext.getResources().getString(R.string.live_ppt_page_no),
                        position, this.mCoursewares.size()));
            }
        } else {
            mTxtPageNo.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the intent; it takes effect on the next play call for the page, and the
     * progress is applied only when a new player finishes preparing.
     */
    public void setVideoAction(int action, long progress){
        this.mVideoPlayCommand = action;
        this.mVideoPlayProgress = progress;
    }

    public void setAudioAction(int action, long progress){
        this.mAudioPlayCommand = action;
        this.mAudioPlayProgress = progress;
    }

    /**
     * Called once from the constructor; it creates the page list, wires the adapter, layout
     * manager and scroll listener, and sizes the views for portrait.
     */
    private void initView() {
        mCoursewares = new ArrayList<>();

        mPaperAdapter = new PaperCardsAdapter(mContext, (ArrayList<CoursewareContent>) mCoursewares, mCoursewareId);
        mPapers.setAdapter(mPaperAdapter);
        // Page taps are forwarded unchanged to the outer listener.
        mPaperAdapter.setOnClickListener(new PaperCardsAdapter.OnClickListener() {
            @Override
            public void onClick(PaperCardsAdapter paperCardsAdapter, View view, int position) {
                if (onPPTAreaEventListener != null){
                    onPPTAreaEventListener.onClick();
                }
            }
        });
        mPapers.setLayoutManager(new LinearLayoutManagerEx(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPapers.setDisplayPadding(DisplayAdapter.dip2px(mContext, 0));
        mPapers.setHasFixedSize(true);

        // isScrolled makes sure only an idle state that follows real movement triggers play; an
        // idle event without scrolling, such as after a plain tap, does nothing.
        mPapers.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled = false;
            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // 0: scroll state idle
                if (newState == 0 && isScrolled) {
                    isScrolled = false;
                    // A local swipe resets both commands to 3, so play() tears down the current
                    // media. A scroll driven by receiverPlayEvent keeps the commands set
                    // beforehand by setVideoAction/setAudioAction.
                    if (!mIsRefferUpdate) {
                        mVideoPlayCommand = 3;
                        mAudioPlayCommand = 3;
                    } else {
                        mIsRefferUpdate = false;
                    }
                    int lastCurrentPosition = mPapers.getCenterXChildPosition();
                    // isBroadcast is false here, so listeners can tell scroll-driven playback from
                    // a button toggle.
                    play(lastCurrentPosition, false);
                    showPageNum(lastCurrentPosition);

                    if (onPPTAreaEventListener != null){
                        onPPTAreaEventListener.onScrolled(lastCurrentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                isScrolled = true;
            }
        });

        // Example: a width of 1080 gives 1080×810 (4:3) for pager, video wrapper and mask, and
        // 1080×607 for the surface, because 607.5 is truncated. The surface is centred inside the
        // wrapper.
        int windowWidth = DisplayAdapter.getWidthPixels();
        int windowHeight = (int) ((float) windowWidth * (3.0 / 4.0));

        // The same params object is shared by the pager and the video wrapper, so both always
        // occupy the same box.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
        mPapers.setLayoutParams(layoutParams);
        mVideoWrapper.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
        mMask.setLayoutParams(maskParams);

        int videoHeight = (int) ((float) windowWidth * (9.0 / 16.0));
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(windowWidth, videoHeight);
        videoParams.gravity = Gravity.CENTER;
        mVideoSurface.setLayoutParams(videoParams);

        mViewRoot.requestLayout();
        mViewRoot.invalidate();
    }

    /**
     * If the pager already shows offset, the commands are applied at once. Otherwise it scrolls,
     * and the idle handler plays once the scroll settles. The flag is set only when a scroll will
     * actually happen, so it cannot linger after a same-page event.
     */
    public void receiverPlayEvent(int offset, boolean isIndexUpdate){
        mIsRefferUpdate = isIndexUpdate && mPapers.getCenterXChildPosition() != offset;

        if (mPapers.getCenterXChildPosition() == offset){
            play(offset, false);
        }else{
            turn(offset);
        }
    }

    /**
     * First stops any player whose command is 3, so after a local swipe both players are released.
     * It then returns if position is past the list. Both buttons are hidden and only the one for
     * this page's media is shown; audio wins when a page has both.
     */
    private void play(int position, boolean isBroadcast) {
        if (mLiveVideo != null && mVideoPlayCommand == 3) {
            stopVideo();
        }
        if (mLiveAudio != null && mAudioPlayCommand == 3) {
            stopAudio();
        }

        // Stopping happens before this bounds check, so media is released even when the list is
        // still empty.
        if (mCoursewares.size() <= position) return;
        CoursewareContent ccInfo = mCoursewares.get(position);

        showVideoButton(false);
        showAudioButton(false);
        if (ccInfo.audio != null) {
            playAudio(position, isBroadcast);
            showAudioButton(true);
        } else if (ccInfo.video != null) {
            playVideo(position, isBroadcast);
            showVideoButton(true);
        }
    }

    /**
     * Students get a visible mask over the pages that takes taps and forwards them to the
     * listener; teachers get no mask. The courseware request runs on the io scheduler and delivers
     * on the main thread. onResume runs right after subscribing, so the saved page is requested
     * before the list has necessarily arrived.
     */
    public void fetchPPTData(boolean isTeacher, final long sectionId){
        this.mIsTeacher = isTeacher;

        if (isTeacher){
            mMask.setVisibility(View.GONE);
        }else{
            mMask.setVisibility(View.VISIBLE);
            mMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPPTAreaEventListener != null){
                        onPPTAreaEventListener.onClick();
                    }
                }
            });
        }

        mLiveDownloader = LiveDownloader.get(mCoursewareId);
        // Shows a long toast when Wi-Fi is not connected; loading continues either way.
        if (!NetworkUtil.isWifiConnecting()) {
            ToastUtils.show("没有连接wifi，会消耗数据流量", Toast.LENGTH_LONG);
        }
        // The context is the event-bus subscriber; the isRegistered check avoids registering it
        // twice.
        if (mLiveDownloader != null && !mLiveDownloader.getEventBus().isRegistered(mContext)){
            mLiveDownloader.getEventBus().register(mContext);
        }
        // Starts the offline download only if it has not completed; playback later prefers those
        // local files.
        if (mLiveDownloader != null && !mLiveDownloader.hasDownloaded()){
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
                        e.printStackTrace();
                        ToastUtils.show("请求教案失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Courseware courseware) {
                        // Replaces the contents in place instead of swapping the list, because the
                        // adapter holds this same instance.
                        mCoursewares.clear();
                        mCoursewares.addAll(courseware.content);
                        mPaperAdapter.notifyDataSetChanged();
                        if (mCoursewares.size() > 0){
                            CoursewareContent currentWare = mCoursewares.get(0);
                            if (currentWare != null) {
                                if (currentWare.audio != null) {
                                    // With the default command 3, playAudio/playVideo do nothing
                                    // here beyond their checks, so page 0 starts automatically
                                    // only if a start command was set before the data arrived.
                                    playAudio(0, false);
                                    showAudioButton(true);
                                } else if (currentWare.video != null) {
                                    playVideo(0, false);
                                    showVideoButton(true);
                                } else {
                                    showVideoButton(false);
                                    showAudioButton(false);
                                }
                                showPageNum(0);
                            }
                        }
                    }
                });

        onResume(sectionId);
    }

    /**
     * Command 1 starts or resumes and reports onAudioPlay; command 2 pauses and reports
     * onAudioPause; command 3 does nothing. The method is synchronized on this instance.
     */
    private synchronized void playAudio(int offset, boolean isBroadcast) {
        if (mCoursewares == null || mCoursewares.get(offset) == null || mCoursewares.get(offset).audio == null) {
            return;
        }

        if (mAudioPlayCommand == 1){
            mAudioButton.setChecked(false);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_stop);

            // An already playing clip is left alone, so a repeated start command neither restarts
            // nor reports again.
            if (mLiveAudio != null && mLiveAudio.isPlay == 1){
                return;
            }

            if (mLiveAudio == null) {
                if (mCoursewares == null || mCoursewares.get(offset) == null || mCoursewares.get(offset).audio == null
                        || mCoursewares.get(offset).audio.url == null) {
                    return;
                }

                mLiveDownloader = LiveDownloader.get(mCoursewareId);
                String mediaPath = mCoursewares.get(offset).audio.url;
                if (mLiveDownloader.hasDownloaded()) {
                    String tempString = AppConfig.getLiveDataDir() + "/"
                            + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(mediaPath);
                    if (new File(tempString).exists()) {
                        mediaPath = tempString;
                    }
                }
                // Because the flag is shared, an active video player also stops a new audio player
                // from being created here.
                if (mIsPlaying){
                    return;
                }
                mIsPlaying = true;
                mLiveAudio = new LiveAudio(mContext, mDonutProgress, offset);
                mLiveAudio.setMediaPath(mediaPath);
                mLiveAudio.setOnAudioEventListener(new LiveAudio.EventListener() {
                    @Override
                    public void OnPrepared() {
                        // Seeks only for a positive saved progress, so a fresh start begins at
                        // zero.
                        if (mLiveAudio != null && mAudioPlayProgress > 0){
                            mLiveAudio.seekTo(mAudioPlayProgress);
                        }
                    }

                    @Override
                    public void OnStop() {
                        mAudioButton.setChecked(true);
                        mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
                        mLiveAudio = null;
                        mAudioPlayCommand = 3;
                        mIsPlaying = false;
                    }
                });
            }

            // A paused player resumes from where it stopped; any other state starts playback.
            if (mLiveAudio.isPause()) {
                mLiveAudio.resumePlay();
            } else {
                mLiveAudio.startPlay();
            }
            if (onPPTAreaEventListener != null){
                // The progress reported is read right after starting, so for a new player it is
                // its position at that moment.
                long progress = mLiveAudio.getProgress();
                onPPTAreaEventListener.onAudioPlay(offset, progress, isBroadcast);
            }

        } else if (mAudioPlayCommand == 2){
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
            if (mLiveAudio != null){
                mLiveAudio.pausePlay();
                mIsPlaying = false;
                if (onPPTAreaEventListener != null){
                    long progress = mLiveAudio.getProgress();
                    onPPTAreaEventListener.onAudioPause(offset, progress, isBroadcast);
                }
            }
        }

    }

    /**
     * Same command handling as playAudio, but the video wrapper and surface are made visible
     * before any player exists, and progress comes from the underlying player's position.
     */
    private void playVideo(int offset, boolean isBroadcast) {
        if (mCoursewares == null || mCoursewares.get(offset) == null || mCoursewares.get(offset).video == null) {
            return;
        }

        if (mVideoPlayCommand == 1){
            mVideoButton.setChecked(false);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_stop);
            mVideoWrapper.setVisibility(View.VISIBLE);
            mVideoSurface.setVisibility(View.VISIBLE);

            if (mLiveVideo == null) {
                mLiveDownloader = LiveDownloader.get(mCoursewareId);

                // Starts empty, so when there is no URL the emptiness check below returns before a
                // player is created.
                String mediaPath = "";
                if (mCoursewares.get(offset) != null && mCoursewares.get(offset).video != null){
                    mediaPath = mCoursewares.get(offset).video.url;
                }
                if (mLiveDownloader != null && mLiveDownloader.hasDownloaded()) {
                    String tempString = AppConfig.getLiveDataDir() + "/"
                            + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(mediaPath);

                    if (new File(tempString).exists()) {
                        mediaPath = tempString;
                    }
                }

                if (TextUtils.isEmpty(mediaPath)) {
                    return;
                }
                if (mIsPlaying){
                    return;
                }
                mIsPlaying = true;

                // The player is constructed on the surface before the second URL check, and init
                // runs only for a non-empty path.
                mLiveVideo = new LiveVideo(mContext, mVideoSurface, mVideoDonutProgress);
                if (mCoursewares == null || mCoursewares.get(offset) == null || mCoursewares.get(offset).video == null
                        || mCoursewares.get(offset).video.url == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mediaPath)) {
                    mLiveVideo.init(mediaPath, offset);
                }
                mLiveVideo.setOnVideoPlayEventListener(new LiveVideo.EventListener() {
                    @Override
                    public void onPrepared() {
                        if (mLiveVideo != null && mVideoPlayProgress > 0){
                            mLiveVideo.getVideoPlayer().seekTo(mVideoPlayProgress);
                        }
                    }

                    @Override
                    public void onStop() {
                        mVideoWrapper.setVisibility(View.GONE);
                        mVideoSurface.setVisibility(View.GONE);
                        mVideoButton.setChecked(true);
                        mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
                        mLiveVideo = null;
                        mVideoPlayCommand = 3;
                        mIsPlaying = false;
                    }
                });
            }
            // A paused player is restarted through its underlying player. Otherwise startPlay runs
            // only if that player is not already playing, so repeated start commands do not
            // restart it.
            if (mLiveVideo.isPause()) {
                if (mLiveVideo.getVideoPlayer() != null){
                    mLiveVideo.getVideoPlayer().start();
                }
            } else {
                if (mLiveVideo.getVideoPlayer() != null &&!mLiveVideo.getVideoPlayer().isPlaying()){
                    mLiveVideo.startPlay();
                }
            }

            if (onPPTAreaEventListener != null){
                long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                onPPTAreaEventListener.onVideoPlay(offset, progress ,isBroadcast);
            }
        }else if (mVideoPlayCommand == 2){
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
            // Pauses and reports only when the player is actually playing; otherwise nothing is
            // sent to the listener.
            if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null && mLiveVideo.getVideoPlayer().isPlaying()){
                mLiveVideo.getVideoPlayer().pause();
                mIsPlaying = false;
                if (onPPTAreaEventListener != null){
                    long progress = mLiveVideo.getVideoPlayer().getCurrentPosition();
                    onPPTAreaEventListener.onVideoPause(offset, progress ,isBroadcast);
                }
            }
        }

    }

    /**
     * Drops the reference so the next start builds a new player; the command and mIsPlaying are
     * left as they are.
     */
    private void stopAudio(){
        if (mLiveAudio != null) {
            mLiveAudio.stopPlay();
            mAudioButton.setChecked(true);
            mAudioButton.setBackgroundResource(R.drawable.btn_voice_play);
            mLiveAudio = null;
        }
    }

    /**
     * Hides the wrapper and resets the button, then drops the reference. Like stopAudio, it leaves
     * the command and the shared flag as they are.
     */
    private void stopVideo() {
        if (mLiveVideo != null && mLiveVideo.getVideoPlayer() != null) {
            mLiveVideo.stopPlay();
            mVideoButton.setChecked(true);
            mVideoButton.setBackgroundResource(R.drawable.btn_video_play);
            mVideoWrapper.setVisibility(View.GONE);
            mLiveVideo = null;
        }
    }

    /**
     * In landscape, pager, wrapper and mask fill the display, and the surface is fitted at 16:9.
     * Example 1280×800: 16*800/9=1422 > 1280, so the surface is 1280×720 with topMargin
     * (800-720)*0.5=40. For 1920×1080, 1920 is not > 1920, so the else branch gives 1920×1080.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
            mVideoWrapper.setLayoutParams(layoutParams);
            mPapers.setLayoutParams(layoutParams);

            if ((16 * windowHeight / 9) > windowWidth) {
                int videoViewHeight = 9 * windowWidth / 16;
                FrameLayout.LayoutParams videoViewlayoutParams = new FrameLayout.LayoutParams(windowWidth, videoViewHeight);
                videoViewlayoutParams.topMargin = ((int) ((windowHeight - videoViewHeight) * 0.5));
                mVideoSurface.setLayoutParams(videoViewlayoutParams);
            } else {
                int videoViewwidth = windowHeight * 16 / 9;
                FrameLayout.LayoutParams videoViewlayoutParams = new FrameLayout.LayoutParams(videoViewwidth, windowHeight);
                mVideoSurface.setLayoutParams(videoViewlayoutParams);
            }
            // Keeps the surface behind the window's own views, so the mask and controls drawn over
            // it stay visible.
            mVideoSurface.setZOrderMediaOverlay(false);
            mVideoSurface.setZOrderOnTop(false);
            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(layoutParams);

            mVideoWrapper.requestLayout();
            mVideoSurface.requestLayout();
            mPapers.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int windowHeight = (int) ((float) windowWidth * (3.0 / 4.0));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
            mVideoWrapper.setLayoutParams(layoutParams);
            mPapers.setLayoutParams(layoutParams);

            int videoHeight = (int) ((float) windowWidth * (9.0 / 16.0));
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(windowWidth, videoHeight);
            videoParams.gravity = Gravity.CENTER;
            mVideoSurface.setLayoutParams(videoParams);
            if (mPaperAdapter != null) {
                mPaperAdapter.notifyDataSetChanged();
            }
            mMask.setLayoutParams(layoutParams);
        }
    }

    public void stopMedia(){
        stopVideo();
        stopAudio();
    }

    /**
     * Reads the JSON map saved by onPause under "<sectionId>_<coursewareId>" (for example "7_42")
     * and scrolls to page_offset, or to 0 when nothing is stored. Stored progress is taken only
     * when none is held in memory and is then reset to 0, so it is restored once.
     */
    public void onResume(long sectionId) {
        String pageId = AppConfig.getLivePageOffset(sectionId + "_" + mCoursewareId);
        Map<String, String> map = Api.apiGson().fromJson(pageId, HashMap.class);
        turn((map != null && map.containsKey("page_offset")) ? Integer.parseInt(map.get("page_offset")) : 0);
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
     * Saves the centred page as a string inside a JSON map, plus the progress fields, which hold
     * the last set or restored values, not the live player position. It then unregisters from the
     * download bus and pauses both players without changing commands or notifying the listener.
     */
    public void onPause(long sectionId) {
        int currentOffset = mPapers.getCenterXChildPosition();

        HashMap<String, String> offset = new HashMap();
        offset.put("page_offset", "" + currentOffset);
        AppConfig.setLivePageOffset(sectionId + "_" + mCoursewareId, Api.apiGson().toJson(offset));

        AppConfig.setLiveVideoPlayProgress(mVideoPlayProgress);
        AppConfig.setLiveAudioPlayProgress(mAudioPlayProgress);

        if (mLiveDownloader != null){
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
     * Unregisters the context from the download event bus.
     */
    public void onDestroy() {
        if (mLiveDownloader != null){
            mLiveDownloader.getEventBus().unregister(mContext);
        }
    }

    /**
     * Falls back to 0 when the pager is not bound.
     */
    public int getCurrentOffset(){
        return mPapers == null? 0 : mPapers.getCenterXChildPosition();
    }

    /**
     * Returns 1 when playing and 2 for paused or no player, matching the start and pause command
     * codes.
     */
    public int getVideoStatus(){
        return null == mLiveVideo? 2 : (mLiveVideo.isPause()? 2 : 1);
    }

    public int getAudioStatus(){
        return null == mLiveAudio? 2 : (mLiveAudio.isPause()? 2 : 1);
    }

    /**
     * Reads the live player position, unlike mVideoPlayProgress, which holds only the saved or
     * received value.
     */
    public long getVideoProgress(){
        return null == mLiveVideo ? 0 : mLiveVideo.getVideoPlayer().getCurrentPosition();
    }

    public long getAudioProgress(){
        return null == mLiveAudio ? 0 : mLiveAudio.getProgress();
    }

    /**
     * Media buttons are shown only for teachers; for students this always hides them.
     */
    public void showVideoButton(boolean show){
        mVideoButtonWrapper.setVisibility(show && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    public void showAudioButton(boolean show){
        mAudioWrapper.setVisibility(show && mIsTeacher ? View.VISIBLE : View.GONE);
    }

    /**
     * isBroadcast is true only for media changes started through the public playVideo/playAudio,
     * and false for scroll-driven, remote and initial-load playback.
     */
    public interface PPTAreaEvent{
        void onAudioPlay(int currentItem,long progress, boolean isBroadcast);
        void onAudioPause(int currentItem,long progress, boolean isBroadcast);
        void onVideoPlay(int currentItem,long progress, boolean isBroadcast);
        void onVideoPause(int currentItem,long progress, boolean isBroadcast);
        void onScrolled(int currentItem);
        void onClick();
    }

    /**
     * Optional: every callback site checks it for null before calling.
     */
    public PPTAreaEvent onPPTAreaEventListener;

    public void setOnPPTAreaEventListener(PPTAreaEvent onPPTAreaEventListener) {
        this.onPPTAreaEventListener = onPPTAreaEventListener;
    }
}
