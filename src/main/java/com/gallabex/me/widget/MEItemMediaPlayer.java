/*
 * Embeds a video player view in the activity's decor view and moves it into whichever container
 * playOn is given, then plays a section video on a TextureView with a subtitle overlay and a
 * controller bar. playOn works out the URL, stores the section data and subtitles, releases any
 * earlier player and calls maybePlay, which starts at once or waits for onSurfaceTextureAvailable.
 * startPlay builds a fresh inner MEMfsDetailMediaController, attaches an MPCListener, wires the
 * controller switches and seek bar, and loads the URL. MPCListener then drives seeking, UI state,
 * progress and subtitles from player callbacks. Pauses add to a play-time total, and releaseVideo
 * reports that total and the play statistics.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SubTitle;
import com.gallabex.me.dto.statistics.StatVideo;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.server.api3.SectionApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.section.VideoFullScreenActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

public class MEItemMediaPlayer {

    public static String TAG = "MEItemMediaPlayer";

    public static final int VIDEO_START = 1;

    /**
     * Set only by the five-argument playOn overload; when non-null, the fullscreen switch rotates
     * this activity instead of launching VideoFullScreenActivity.
     */
    private Activity activity;

    /**
     * Last playback position in milliseconds from onPositionUpdate, passed to the fullscreen
     * activity as seek_position.
     */
    private long mCurrentVideoPosition = 0;
    @Bind(R.id.mfs_video_surface_wrapper)
    RelativeLayout mMfsVideoSurfaceWrapper;
    @Bind(R.id.mfs_video_surface)
    SurfaceView mMfsVideoSurface;
    @Bind(R.id.mfs_video_mask)
    ImageView mMfsVideoMask;
    @Bind(R.id.mfs_video_texture_view)
    TextureView mMfsVideoTextureView;
    @Bind(R.id.mfs_video_controller_view)
    VideoControllerView mVideoControllerView;
    @Bind(R.id.mfs_video_subtitle_en)
    TextView mVideoSubtitleEn;
    @Bind(R.id.mfs_video_subtitle_cn)
    TextView mVideoSubtitleCn;
    @Bind(R.id.mfs_video_progress_bar)
    ProgressBar mProgressBarLoading;

    private String mUrl;
    private long mSectionId;
    private String mSectionName;
    private int mSelectedItemPosition;
    /**
     * Passed through to the fullscreen activity as section_is_fav; set by playOn's value argument
     * or by setSectionFavStat.
     */
    private int mIsSectionFav = 0;
    private String referer;
    private EventListener mEventListener;
    private List<SubTitle> mSubTitles;
    private ViewGroup textureContainer;
    private StatVideo mVideoStatistics = new StatVideo();
    private View mViewRoot;
    private MEMfsDetailMediaController meMfsDetailMediaController;
    /**
     * Fraction of the video played, curPos / duration from each position update; 30000 ms of
     * 120000 ms gives 0.25.
     */
    private double progress;
    /**
     * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; playOn clears it when
     * it re-parents the view, so maybePlay defers until the texture reports ready in its new
     * place.
     */
    private boolean mIsTextureAvailable = false;

    /**
     * Set by maybePlay while the texture isn't ready and consumed once by
     * onSurfaceTextureAvailable, which clears it before calling startPlay so a later recreation of
     * the texture does not start playback again.
     */
    private boolean mPlayWhenTextureReady;

    // accumulated play time, reported as learn time when the video is released
    long startMillis = System.currentTimeMillis();
    long endMillis = System.currentTimeMillis();
    /**
     * pauseVideo adds endMillis - startMillis here and resets both stamps to now, so each interval
     * runs from the previous pause, release or construction; built at t=0 and paused at t=5000,
     * the total becomes 5000.
     */
    long allMillis = 0;

    public VideoControllerView getVideoControllerView() {
        return mVideoControllerView;
    }

    public TextureView getMfsVideoTextureView() {
        return mMfsVideoTextureView;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public void setSectionFavStat(int isFav) {
        this.mIsSectionFav = isFav;
    }

    /**
     * loadMediaInterner wraps the TextureView's SurfaceTexture in a Surface, so loading waits
     * until that texture exists; otherwise the texture listener calls startPlay later.
     */
    void maybePlay() {
        if (mIsTextureAvailable) {
            startPlay();
        } else {
            mPlayWhenTextureReady = true;
            // startPlay will be called in surface ready
        }
    }

    /**
     * Each call makes a new controller, so listeners registered on the previous one are not
     * carried over; the mask and spinner stay visible until MPCListener.onStart hides them.
     */
    private void startPlay() {
        this.mMfsVideoMask.setVisibility(View.VISIBLE);

        // The play/pause button is wired only when the texture already has a surface.
        if (null != mMfsVideoTextureView && mMfsVideoTextureView.isAvailable()) {

            mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
        }

        mProgressBarLoading.setVisibility(View.VISIBLE);

        meMfsDetailMediaController = new MEMfsDetailMediaController();

        // Must come before loadMediaInterner, which copies mEventListeners into the player it
        // creates; the player is still null here, so addListener only stores the listener.
        getMfsDetailMediaController().addListener(new MPCListener(), "media");


        // Tapping the video toggles the controller bar and tells the listener favIcon(true) when
        // the bar is shown and favIcon(false) when it is hidden.
        mMfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mVideoControllerView.isShown()) {
                    mVideoControllerView.show();
                    if (null != getEventListener()) {
                        getEventListener().favIcon(true);
                    }
                } else {
                    mVideoControllerView.hide();
                    if (null != getEventListener()) {
                        getEventListener().favIcon(false);
                    }
                }
            }
        });


        //字幕显示控制器
        mVideoControllerView.disableSubtitleSwitch();
        // A checked subtitle switch hides both subtitle lines; an unchecked one shows them.
        mVideoControllerView.mVideoControllerSubtitleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mVideoSubtitleCn.setVisibility(View.GONE);
                    mVideoSubtitleEn.setVisibility(View.GONE);
                } else {
                    mVideoSubtitleCn.setVisibility(View.VISIBLE);
                    mVideoSubtitleEn.setVisibility(View.VISIBLE);
                }
            }
        });

        mVideoControllerView.mVideoControllerRepeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning repeat on and off are both reported, so the listener's loop flag follows
                // the switch. onPlayComplete reads the switch directly.
                if (null != mEventListener) {
                    mEventListener.repeatSwitc(isChecked);
                }
            }
        });

        // Applies the switch's present state now, since the listener above fires only on later
        // changes.
        if (mVideoControllerView.mVideoControllerSubtitleSwitch.isChecked()) {
            mVideoSubtitleCn.setVisibility(View.GONE);
            mVideoSubtitleEn.setVisibility(View.GONE);
        } else {
            mVideoSubtitleCn.setVisibility(View.VISIBLE);
            mVideoSubtitleEn.setVisibility(View.VISIBLE);
        }

        // With an empty or null URL no player is created, and controller methods that check
        // mVideoPlayer then do nothing.
        if (!TextUtils.isEmpty(mUrl))
            meMfsDetailMediaController.loadMediaInterner(mUrl);


        // The seek bar counts whole seconds because onPositionUpdate sets its max to duration /
        // 1000.
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
    }


    /**
     * Toggles play and pause on the controller made by the latest startPlay.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getMfsDetailMediaController().isVideoPlaying()) {
                getMfsDetailMediaController().pauseVideo();
            } else {
                getMfsDetailMediaController().startVideo();
            }
        }
    };


    public double getPlayProgress() {
        return this.progress;
    }

    public long getSectionId() {
        return mSectionId;
    }

    /**
     * Only user drags seek; the setProgress calls from onPositionUpdate arrive with fromUser false
     * and are ignored. Dragging to 42 seeks to 42000 ms.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                meMfsDetailMediaController.mVideoPlayer.seekTo(progress * 1000);
                mVideoControllerView.mVideoControllerProgress.setProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

        }

    }


    public MEItemMediaPlayer(final Activity context) {
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.midetia_mediaplayer_comp, (ViewGroup) context.getWindow().getDecorView(), false);
        mViewRoot.setVisibility(View.GONE);
        ((ViewGroup) context.getWindow().getDecorView()).addView(mViewRoot);
        ButterKnife.bind(this, mViewRoot);

        //全屏事件监听
        mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With an activity set, checking turns portrait into landscape and unchecking
                // turns landscape back into portrait. Without one, playback state goes into extras
                // and VideoFullScreenActivity is started with request code 1.
                if (isChecked) {
                    if (null != activity) {
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, VideoFullScreenActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("video_url", mUrl);
                        mBundle.putLong("section_id", mSectionId);
                        mBundle.putString("section_name", mSectionName);
                        mBundle.putLong("seek_position", mCurrentVideoPosition);
                        // Subtitles travel as JSON text made by the API Gson instance.
                        mBundle.putString("subtitle", Api.apiGson().toJson(mSubTitles));
                        mBundle.putInt("video_state", meMfsDetailMediaController.isVideoPlaying() ? VideoFullScreenActivity.VIDEO_START : VideoFullScreenActivity.VIDEO_PAUSE);
                        mBundle.putInt("selected_item_position", mSelectedItemPosition);
                        mBundle.putInt("section_is_fav", mIsSectionFav);
                        mBundle.putBoolean("isloop", mVideoControllerView.mVideoControllerRepeatSwitch.isChecked());
                        mBundle.putString("referer", referer);
                        intent.putExtras(mBundle);
                        // The player is released before launch, which also reports learn time and
                        // the play record; the fullscreen activity resumes from seek_position and
                        // video_state.
                        getMfsDetailMediaController().releaseVideo();
                        // Unchecking re-enters this listener with false, which acts only when
                        // activity is set, so here it just resets the toggle.
                        mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
                        if (null != getEventListener()) {
                            getEventListener().switchFullScreen(true);
                        }
                        context.startActivityForResult(intent, 1);
                    }
                } else {
                    if (null != activity && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });

        mMfsVideoTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSurfaceTextureAvailable onMainThread" + (
                            Looper.getMainLooper() == Looper.myLooper()));
                }
                // Marks the surface usable and runs a start that maybePlay deferred.
                mIsTextureAvailable = true;
                if (mPlayWhenTextureReady) {
                    mPlayWhenTextureReady = false;
                    startPlay();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSurfaceTextureSizeChanged onMainThread" + (
                            Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSurfaceTextureDestroyed onMainThread" + (
                            Looper.getMainLooper() == Looper.myLooper()));
                }
                mIsTextureAvailable = false;
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSurfaceTextureUpdated onMainThread" + (
                            Looper.getMainLooper() == Looper.myLooper()));
                }
            }
        });

    }


    public MEMfsDetailMediaController getMfsDetailMediaController() {
        return meMfsDetailMediaController;
    }

    /**
     * Owns one video player and one audio player, plus a listener list for each. The lists let
     * listeners be attached to a player created after they were registered.
     */
    public class MEMfsDetailMediaController {
        private String videoUrl = "";
        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();
        private List<MediaPlayerCompat.EventListener> aEventListeners = new ArrayList<>();
        private SurfaceHolder mSurfaceHolder;
        private Surface mSurface;
        public MediaPlayerCompat mVideoPlayer;
        public MediaPlayerCompat audioMediaPlay;
        /**
         * Once set, later loadMediaInterner calls on this controller return at once; startPlay
         * makes a new controller for each play, so each controller loads at most once.
         */
        private boolean mIsPreparing;

        /**
         * Builds the video player, attaches the stored media listeners, binds it to the
         * TextureView surface and starts async preparation; MPCListener.onPrepared carries on from
         * there.
         */
        private void loadMediaInterner(final String dataSource) {
            if (mIsPreparing) {
                return;
            }
            mIsPreparing = true;
            videoUrl = dataSource;
            mVideoPlayer = new CommonMediaPlayerImpl();
            for (MediaPlayerCompat.EventListener e : mEventListeners) {
                mVideoPlayer.addListener(e);
            }
            try {
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                Surface surface = new Surface(mMfsVideoTextureView.getSurfaceTexture());
                mSurface = surface;
                // An invalid surface is released and loading stops, leaving the player created but
                // not prepared.
                if (!surface.isValid()) {
                    surface.release();
                    mSurface = null;
                    return;
                }
                ((CommonMediaPlayerImpl) mVideoPlayer).setDisplay(surface);
                mVideoStatistics.setVideo_url(dataSource);
                mVideoPlayer.prepareAsync();
                if (null != getEventListener()) {
                    getEventListener().OnSetMediaPlayer(MEItemMediaPlayer.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(MEApplication.get().getString(R.string.video_valid), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Releases the player and nulls it so later calls become no-ops. Learn time is reported
         * only when positive, then zeroed. Dubshow referers get item id 2, others 1.
         */
        public void releaseVideo() {
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
                mVideoPlayer = null;

                if (allMillis > 0) {
                    endMillis = System.currentTimeMillis();
                    startMillis = System.currentTimeMillis();
                    SystemApi.addLearnTime(allMillis, "");
                    allMillis = 0;
                }

                mVideoStatistics.setUser_id(Personalization.get().getAuthInfo().getId());
                mVideoStatistics.setBuffer_times(0);
                if (referer.equals("dubshow") || referer.equals("fav_dubshow")) {
                    mVideoStatistics.setItem_id(2);
                } else {
                    mVideoStatistics.setItem_id(1);
                }
                // The play-record result and any error are ignored.
                CommonApi.sendVideoPlayRecord(mVideoStatistics).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
            }
            // The surface is released even when no player exists, since loadMediaInterner can keep
            // one after a failed setup.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }

        /**
         * Calls handleMessage directly, so the audio player is created synchronously on the
         * calling thread, not through the message queue.
         */
        public void loadAudioMedia() {
            audioDelayToPrepare.handleMessage(null);
        }

        public void audioPlayerUrl(final String dataSource) {
            audioPlayInit(dataSource);
        }

        /**
         * Each call replaces audioMediaPlay with a new system player; stored audio listeners reach
         * it only through a later addListener call.
         */
        public void audioPlayInit(final String dataSource) {
            loadAudioMedia();
            getAudioMediaPlay().setDataSource(MEApplication.get(), dataSource);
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
         * type must be "audio" or "media"; other values are ignored. When the player exists, every
         * listener in the list is passed to its addListener again, not only the new one.
         */
        public void addListener(MediaPlayerCompat.EventListener l, String type) {
            if (type.equals("audio")) {
                aEventListeners.add(l);
                if (null != audioMediaPlay) {
                    for (MediaPlayerCompat.EventListener e : aEventListeners) {
                        audioMediaPlay.addListener(e);
                    }
                }
            } else if (type.equals("media")) {
                mEventListeners.add(l);
                if (null != mVideoPlayer) {
                    for (MediaPlayerCompat.EventListener e : mEventListeners) {
                        mVideoPlayer.addListener(e);
                    }
                }
            }

        }

        /**
         * Drops the listener from the list and, if a player exists, from the player too.
         */
        public void removeListener(MediaPlayerCompat.EventListener l, String type) {
            if (type.equals("audio")) {
                aEventListeners.remove(l);
                if (null != audioMediaPlay) {
                    audioMediaPlay.removeListener(l);
                }
            } else if (type.equals("media")) {
                mEventListeners.remove(l);
                if (null != mVideoPlayer) {
                    mVideoPlayer.removeListener(l);
                }
            }
        }


        public MediaPlayerCompat getAudioMediaPlay() {
            return audioMediaPlay;
        }

        /**
         * Any type except "other" pauses the audio player, which must already have been created by
         * loadAudioMedia.
         */
        public void audioPause(String type) {
            if (!type.equals("other")) {
                getAudioMediaPlay().pause();
            }
        }

        /**
         * After pausing, the elapsed interval is added to allMillis. With startMillis 10000 and a
         * pause at 25000, 15000 is added and both stamps reset to 25000. A -1 stamp skips the sum.
         */
        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                    endMillis = System.currentTimeMillis();
                    if (startMillis != -1 && endMillis != -1) {
                        long currentTime = endMillis - startMillis;
                        allMillis += currentTime;
                        endMillis = System.currentTimeMillis();
                        startMillis = System.currentTimeMillis();
                    }

                    if (null != getEventListener()) {
                        getEventListener().favIcon(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Position is in milliseconds; with no player this does nothing.
         */
        public void seekVideoTo(long v_stop_pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(v_stop_pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Starting also sends the once-per-section preview statistic through previewStat.
         */
        public void startVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.start();
                    if (null != getEventListener()) {
                        getEventListener().favIcon(false);
                    }
                    previewStat();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns false when there is no player or the query throws.
         */
        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Returns 0 when there is no player or the query throws.
         */
        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getDuration();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Returns 0 when there is no player or the query throws.
         */
        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Stops and releases the player without sending learn time or the play record, and keeps
         * mSurface.
         */
        public void stopVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.stop();
                    mVideoPlayer.release();
                    mVideoPlayer = null;
                    getEventListener().favIcon(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isVideoPrepared() {
            return mVideoPlayer == null ? false : mVideoPlayer.isPrepared();
        }

        /**
         * Applies the holder to the current player; with no player it only stores it.
         */
        public void setDisplay(SurfaceHolder sh) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(sh);
                } else {
                    mSurfaceHolder = sh;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The cast relies on loadMediaInterner creating a CommonMediaPlayerImpl.
         */
        public void setDisplay(Surface surface) {
            if (mVideoPlayer != null) {
                ((CommonMediaPlayerImpl) mVideoPlayer).setDisplay(surface);
            }
        }

    }

    /**
     * Turns player callbacks into UI updates, statistics stamps and EventListener calls.
     */
    class MPCListener extends MPCEvtListenerBase {

        @Override
        public void onPrepared() {
            if (null != getMfsDetailMediaController()) {
                // A global selected position of -1 starts from 0, and 45000 seeks to 45 s.
                // Playback starts only when the global state is VIDEO_START; otherwise the spinner
                // is hidden and the video waits paused. resetGlobalVideoVal runs after the values
                // are read.
                long sel = MEApplication.get().gSelectedPlayPosition;
                if (sel == -1) sel = 0;
                meMfsDetailMediaController.seekVideoTo(sel);
                if (MEApplication.get().gVideoPlayState == VideoFullScreenActivity.VIDEO_START) {
                    getMfsDetailMediaController().startVideo();
                } else {
                    mProgressBarLoading.setVisibility(View.GONE);
                }
                mVideoControllerView.show();
                mVideoStatistics.setBuffer_complete_timestamp(System.currentTimeMillis());
                MEApplication.get().resetGlobalVideoVal();
            }
        }

        @Override
        public void onStart() {
            mProgressBarLoading.setVisibility(View.GONE);
            mMfsVideoMask.setVisibility(View.GONE);
            getMfsDetailMediaController().seekVideoTo((int) getMfsDetailMediaController().getCurrentVideoPosition());
            mVideoControllerView.start();
            mVideoStatistics.setPlay_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onPause() {
            mVideoControllerView.stop();
        }

        /**
         * stopVideoPlaying rewinds and pauses, restarting at once when repeat is on; the listener
         * then gets playComplete, followed by loop only when repeat is checked.
         */
        @Override
        public void onPlayComplete() {
            mVideoStatistics.setPlay_complete_timestamp(System.currentTimeMillis());
            stopVideoPlaying();
            if (null != getEventListener()) {
                getEventListener().playComplete();
            }
            if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                if (null != getEventListener()) {
                    getEventListener().loop();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            mMfsVideoMask.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onVolumeChanged(float left, float right) {

        }

        /**
         * Positions are milliseconds and the seek bar counts seconds. curPos 65500 with duration
         * 180000 gives progress about 0.364, max 180 and bar value 65. The cast applies before the
         * division, and a zero duration gives NaN or Infinity for progress.
         */
        @Override
        public void onPositionUpdate(long curPos, long duration) {
            mCurrentVideoPosition = curPos;
            progress = (double) curPos / duration;
            mVideoControllerView.mVideoControllerProgress.setMax((int) duration/1000);
            mVideoControllerView.mVideoControllerProgress.setProgress((int) curPos/1000);
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) curPos));
            mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
            if (mSubTitles != null) {
                // The first cue whose time_begin..time_end range contains curPos is shown and ends
                // the loop. Each non-matching cue before it blanks both lines, so with no match
                // both end empty. With Chinese display off, the Chinese line is not written for a
                // match.
                for (SubTitle item : mSubTitles) {
                    if (item.time_begin <= curPos && item.time_end >= curPos) {
                        if (GlobalSettings.get().isDisplayChinese()) {
                            mVideoSubtitleCn.setText(item.content_cn);
                        }
                        mVideoSubtitleEn.setText(item.content_en);
                        return;
                    } else {
                        mVideoSubtitleCn.setText("");
                        mVideoSubtitleEn.setText("");
                    }
                }
            }
        }
    }

    /**
     * Keeps the activity so fullscreen rotates it, then plays with an empty name, item position
     * -1, not favourite and referer "section".
     */
    public void playOn(ViewGroup vg, final String url, final long sectionId, List<SubTitle> subTitles, Activity activity) {
        this.activity = activity;
        playOn(vg, url, "", sectionId, subTitles, -1, 0, "section");
    }

    /**
     * Moves the view into vg, unless it is already there, and makes it visible. A non-zero section
     * id with an existing data directory plays the local copy: id 12 with url ".../v/clip.mp4"
     * plays dir + "/clip.mp4".
     */
    public void playOn(final ViewGroup vg, final String url, final String sectionName, final long sectionId, List<SubTitle> subTitles, final int selectedItemPosition, int value, String referer) {
        if (getViewRoot().getParent() != null) {
            if (getViewRoot().getParent() != vg) {
                ((ViewGroup) getViewRoot().getParent()).removeView(getViewRoot());
                mIsTextureAvailable = false;
                vg.addView(getViewRoot());
                mViewRoot.setVisibility(View.VISIBLE);
            }
        } else {
            mIsTextureAvailable = false;
            vg.addView(getViewRoot());
            mViewRoot.setVisibility(View.VISIBLE);
        }


        if (sectionId != 0) { //in offline files section
            if (new File(SectionDetail.getSectionDataDir(sectionId)).exists()) {
                mUrl = SectionDetail.getSectionDataDir(sectionId) + url.substring(url.lastIndexOf("/"));
            } else {
                mUrl = url;
            }
        } else {
            mUrl = url;
        }

        textureContainer = vg;
        mSectionName = sectionName;
        int isVideoChanged = mSectionId < sectionId ? -1 : mSectionId == sectionId ? 0 : 1;
        mSectionId = sectionId;
        mSelectedItemPosition = selectedItemPosition;
        this.referer = referer;
        mIsSectionFav = value;
        mSubTitles = subTitles;
        // Subtitles are fetched only for a positive id with none supplied. They arrive
        // asynchronously, and onPositionUpdate reads mSubTitles each time, so they appear once
        // loaded.
        if (sectionId > 0 && null == subTitles) {
            fetchSubTitle();
        }

        // The previous player is released, and its statistics sent, before maybePlay builds a new
        // controller.
        if (meMfsDetailMediaController != null) {
            meMfsDetailMediaController.releaseVideo();
        }
        //清空上一次的字幕
        mVideoSubtitleCn.setText("");
        mVideoSubtitleEn.setText("");
        maybePlay();
    }

    /**
     * Fetch errors are ignored, and offline shows a toast with no fetch.
     */
    private void fetchSubTitle() {
        if (NetworkUtil.isNetConnecting()) {
            SectionApi.getSubtitle(mSectionId).subscribe(new Observer<List<SubTitle>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<SubTitle> subTitles) {
                    mSubTitles = subTitles;
                }
            });
        } else {
            ToastUtils.show(MEApplication.get().getString(R.string.be_in_offline), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets the bar and time text to 0, seeks to 0 and pauses, which adds to learn time. It
     * restarts at once when repeat is on.
     */
    public void stopVideoPlaying() {
        mVideoControllerView.mVideoControllerProgress.setProgress(0);
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().seekVideoTo(0);
            getMfsDetailMediaController().pauseVideo();
        }
        if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().startVideo();
            }
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener l) {
        mEventListener = l;
    }

    /**
     * Callbacks to the host screen; favIcon(true) accompanies pausing or showing the controls and
     * favIcon(false) accompanies starting or hiding them.
     */
    public interface EventListener {
        void OnSetMediaPlayer(MEItemMediaPlayer mfs);

        void playComplete();

        void loop();

        void switchFullScreen(boolean isFull);

        void favIcon(boolean expression);

        void repeatSwitc(boolean isChecked);
    }

    /**
     * Only the listed referers count as a preview, so "dubshow" does not. A section id joins
     * gPreviewedSections only after a successful reply, so a failed or pending request lets the
     * next start send again.
     */
    private void previewStat() {
        if (referer.equals("section") ||
                referer.equals("offline") ||
                referer.equals("learned") ||
                referer.equals("fav") ||
                referer.equals("search") ||
                referer.equals("fav_dubshow") ||
                referer.equals("fav_section")
        ) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug("preview stat", "sectionid:" + mSectionId);
            }

            if (!MEApplication.get().gPreviewedSections.contains(mSectionId)) {
                SectionApi.sectionPreviewStat(mSectionId).subscribe(new Observer<HashMap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HashMap hashMap) {
                        MEApplication.get().gPreviewedSections.add(mSectionId);
                    }
                });
            }

        }

    }
}
