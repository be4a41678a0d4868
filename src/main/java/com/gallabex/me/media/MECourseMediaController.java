/*
 * Plays one course section's video on a SurfaceHolder, along with an optional background-audio
 * player and playback of single dialog ranges. loadSection takes the first movie clip, and
 * loadMedia picks its source. A file already in the section's store directory is used directly;
 * otherwise a buffer file is filled by a SectionDownloader and checked again every 500 ms until it
 * reports ready. maybePrepareVideo then waits, re-checking every 100 ms, until the surface exists,
 * and only then builds a player and calls prepareAsync. Dialog ranges run through
 * MPDurationPlaybackControl.start, and the video is muted while a matching partner recording
 * plays. release stops the timers, the downloader and the players, then sends a playback
 * statistics record.
 */
package com.gallabex.me.media;

import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.dao.MovieClip;
import com.gallabex.me.dao.Section;
import com.gallabex.me.devices.ModelAdapter;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.statistics.StatVideo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.media.vitamio.VitamioMediaPlayerImpl;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.course.PartnerDialogRecManager;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Expected call order is: construct, loadSection, any of the dialog playback methods, and finally
 * release. release reads section and currentMovieClip, so it relies on loadSection having run
 * first.
 */
public class MECourseMediaController {
    private static final String TAG = "MECourseMediaController";
    /**
     * Set by loadSection to the first clip of sectionDetailDTO.movieClips. Its video URL names the
     * video file, and its bg audio names the file for the background player.
     */
    MovieClip currentMovieClip;

    //媒体播放
    Section section;
    SectionDetailDTO sectionDetailDTO;

    /**
     * Replaced on every prepareVideo call, which releases the previous instance first.
     */
    MediaPlayerCompat sectionMediaPlay;
    /**
     * Rebuilt together with sectionMediaPlay, so it always wraps the current video player. It
     * stays null until the first prepareVideo.
     */
    public MPDurationPlaybackControl sectionMediaPlayControl;

    /**
     * Created lazily by prepareBgAudio and kept until release. It stays null while no background
     * audio file exists locally or in the buffer.
     */
    MediaPlayerCompat sectionBgAudioMediaPlay;
    MPDurationPlaybackControl sectionBgAudioMediaPlayControl;

    /**
     * Absolute path of the store or buffer file, written by loadMedia before prepareVideo reads
     * it.
     */
    String videoUrl = "";
    /**
     * Sum of the clip lengths in milliseconds, recomputed on every getDuration call.
     */
    private int duration = -1;

    /**
     * 视频流量监听线程
     */
    private Subscription trafficMonitorWorker;

    /**
     * External listeners are kept here so prepareVideo can re-attach them to each new player it
     * builds, for example after a decoder-error rebuild.
     */
    private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<MediaPlayerCompat.EventListener>();

    /**
     * 异步视频渲染准备任务
     */
    private Subscription mTaskToPrepareVideo;
    /**
     * Set only from the first downloader emission. Later loadMedia retries reuse it, so the
     * download is started once.
     */
    private SectionDownloader sectionDownloader;
    /**
     * Read inside doOnNext so that emissions arriving after release has unsubscribed are ignored.
     */
    private Subscription sectionDownloaderSubscription;
    /**
     * Timestamps are filled by prepareVideo and SectionMPEventListener; release adds the user,
     * length and size fields and sends the record.
     */
    private StatVideo statVideo_statistics;
    /**
     * Passed into the statistics record as item_id.
     */
    private int referer;//引用该页面的类别
    private PartnerDialogRecManager mPartnerDialogRecManager;
    /**
     * Surface holder the video is displayed on
     */
    SurfaceHolder mSurfaceHolder;
    /**
     * Kept current by the holder callbacks; maybePrepareVideo builds a player only while this is
     * true.
     */
    boolean mIsSurfaceHolderCreated;
    /**
     * The surface may already exist when this runs, and adding a callback does not replay
     * surfaceCreated. The initial validity is therefore read directly from the holder's surface.
     */
    public MECourseMediaController(SurfaceHolder sh, int referer) {
        if (sh == null)
            throw new IllegalArgumentException("SurfaceHolder must not be null");
        mSurfaceHolder = sh;
        mIsSurfaceHolderCreated= (mSurfaceHolder.getSurface()!=null && mSurfaceHolder.getSurface().isValid());
        sh.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mIsSurfaceHolderCreated=true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mIsSurfaceHolderCreated=false;
            }
        });

        // Creates the buffer directory so the buffer file paths used by loadMedia and
        // prepareBgAudio have a parent.
        new File(AppConfig.getBufferDir()).mkdirs();
        statVideo_statistics=new StatVideo();
        this.referer=referer;
    }

    /**
     * Vitamio is used only on API 16 or higher, only when ModelAdapter allows it, and only for
     * video. Audio-only requests and every other case get the system player. onError clears the
     * ModelAdapter flag after a decoder failure, so later calls fall back to the system player.
     */
    private MediaPlayerCompat getMEMediaPlayer(boolean audioOnly) {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "getMEMediaPlayer");
        }
        MediaPlayerCompat mediaPlayerImpl;
        if (Build.VERSION.SDK_INT >= 16
                && ModelAdapter.canUseVitamioPlayer()
                && !audioOnly) {
            mediaPlayerImpl = new VitamioMediaPlayerImpl();
        } else {
            mediaPlayerImpl = MediaPlayerCompat.sysMediaPlayerInstance();
        }
        return mediaPlayerImpl;
    }

    public synchronized MediaPlayerCompat getSectionMediaPlay() {
        return sectionMediaPlay;
    }

    public synchronized MediaPlayerCompat getBgAudioPlayer() {
        return sectionBgAudioMediaPlay;
    }

    /**
     * Polls on the main thread until the surface exists. release unsubscribes mTaskToPrepareVideo
     * to stop the loop.
     */
    private void maybePrepareVideo() {
        if (mIsSurfaceHolderCreated) {
            prepareVideo();
        } else {
            // The field is reassigned on each retry, so it always holds the latest pending task
            // that release can cancel.
            mTaskToPrepareVideo = AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call(){
                    if (!mTaskToPrepareVideo.isUnsubscribed()) {
                        maybePrepareVideo();
                    }
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Listeners are attached before prepareAsync so that onPrepared and any errors reach them. The
     * display is set before preparing so the video renders on the holder.
     */
    private void prepareVideo() {
        if (AppConfig.DEBUG)
            Log.e(TAG, "delayToPrepar startDownloadVideo");
        if (sectionMediaPlay != null) {
            sectionMediaPlay.release();
        }
        Log.e("mediaplayer","set datasource");
        // Marks when player setup began; together with the buffer begin, buffer complete and play
        // timestamps this gives the load timeline.
        statVideo_statistics.setInit_timestamp(System.currentTimeMillis());
        sectionMediaPlay = getMEMediaPlayer(false);
        sectionMediaPlayControl = new MPDurationPlaybackControl(sectionMediaPlay);
        if (AppConfig.DEBUG)
            Log.d(TAG, "setDataSource");
        sectionMediaPlay.addListener(new SectionMPEventListener());
        for (final MediaPlayerCompat.EventListener listener : mEventListeners) {
            sectionMediaPlay.addListener(listener);
        }
        if (AppConfig.DEBUG)
            Log.d(TAG, "setDataSource STREAM_MUSIC");
        sectionMediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sectionMediaPlay.setDataSource(
                MEApplication.get(), videoUrl);
        AppEvent.onCourseMediaLoadStart(videoUrl);
        if (AppConfig.DEBUG)
            Log.d(TAG, "setDataSource over");
        if (AppConfig.DEBUG)
            Log.d(TAG, "prepareVideo call startDownloadVideo");
        sectionMediaPlay.setDisplay(mSurfaceHolder);
        statVideo_statistics.setBuffer_begin_timestamp(System.currentTimeMillis());
        sectionMediaPlay.prepareAsync();
        if (AppConfig.DEBUG)
            Log.d(TAG, "prepareVideo call end");
    }

    //媒体视频
    public void loadSection(Section section,SectionDetailDTO sectionDetailDTO) {
        this.section = section;
        this.sectionDetailDTO = sectionDetailDTO;
        // sectionDetailDTO must hold at least one clip, because get(0) throws on an empty list.
        // Only the first clip is played.
        this.currentMovieClip = sectionDetailDTO.movieClips.get(0);
        loadMedia(currentMovieClip.getVideo());
    }

    /**
     * Resolves the playable file for dataSource and starts preparation. The store directory is
     * checked first, then the shared buffer directory via the downloader.
     */
    private void loadMedia(final String dataSource) {
        // Calls from other threads are re-posted to the main thread, so the fields and timers
        // below are only touched there.
        if (Looper.myLooper()!=Looper.getMainLooper()){
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call(){
                    loadMedia(dataSource);
                }
            });
            return;
        }
        // Starts the one-second onPreparing ticker; a ticker that already exists is left as it is.
        calcNetSpeed();
        String fileName = FileUtil.extractFileNameFromURI(dataSource);
        File localFile = new File(
                section.getStoreDir()
                        + "/" + fileName);
        final File bufferFile = new File(
                AppConfig.getBufferDir()
                        + "/" + fileName
        );
        // A file already stored with the section skips the downloader entirely.
        if (localFile.exists()) {
            videoUrl = localFile.getAbsolutePath();
            maybePrepareVideo();
            return;
        } else {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "proxyTask:startDownloadVideo");
            }
            // The chain subscribes on a new thread because isVideoBuffered().toBlocking() blocks.
            // Results are delivered on the main thread.
            sectionDownloaderSubscription = SectionDownloader.fetchSectionDownloader(sectionDetailDTO)
                    .switchMap(new Func1<SectionDownloader, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(SectionDownloader fetchedDownloader) {
                            // Only the first emission initializes the download. The 500 ms retries
                            // reach this point with sectionDownloader already set and only query
                            // readiness.
                            if (sectionDownloader == null) {
                                sectionDownloader = fetchedDownloader;
                                // If the buffer file is already complete, true is emitted
                                // immediately and the video is prepared without starting a
                                // download.
                                if(sectionDownloader.isVideoBuffered().toBlocking().single()){
                                    videoUrl = bufferFile.getAbsolutePath();
                                    return Observable.just(true);
                                }else {
                                    sectionDownloader.startDownloadVideo();
                                    // Attachments are downloaded only when Wi-Fi is connecting;
                                    // the video download starts regardless.
                                    if(NetworkUtil.isWifiConnecting()) {
                                        sectionDownloader.startDownloadAttach();
                                    }
                                    videoUrl = bufferFile.getAbsolutePath();
                                }
                            }
                            return sectionDownloader.isVideoBufferReady();
                        }
                    }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean isVideoBufferReady){
                            // release unsubscribes this subscription, so any value delivered
                            // afterwards is dropped.
                            if (sectionDownloaderSubscription == null
                                    || sectionDownloaderSubscription.isUnsubscribed()) {
                                return;
                            }
                            // Not ready yet means loadMedia runs again 500 ms later. The
                            // store-file check is repeated, and the readiness query goes back to
                            // the existing downloader.
                            if (isVideoBufferReady) {
                                maybePrepareVideo();
                            } else {
                                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                    @Override
                                    public void call(){
                                        loadMedia(dataSource);
                                    }
                                },500, TimeUnit.MILLISECONDS);
                            }
                        }
                    });
        }

    }

    /**
     * Runs every 1000 ms on the main thread and calls onPreparing. The nested calcNetSpeed call
     * does nothing while the field is non-null. onPrepared and release unsubscribe it; the field
     * is not cleared afterwards, so later calls do not restart it.
     */
    private void calcNetSpeed() {
        if (trafficMonitorWorker == null) {
            trafficMonitorWorker = AndroidSchedulers.mainThread().createWorker().schedulePeriodically(new Action0() {
                @Override
                public void call(){
                    if (trafficMonitorWorker == null || trafficMonitorWorker.isUnsubscribed()) {
                        return;
                    }
                    onPreparing();
                    calcNetSpeed();
                }
            }, 1000, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Hook for subclasses, invoked once a second until the video is prepared. The default does
     * nothing.
     */
    protected void onPreparing() {

    }


    /**
     * Internal listener attached first to every video player. It records statistics timestamps,
     * stops the ticker and handles decoder errors.
     */
    class SectionMPEventListener implements MediaPlayerCompat.EventListener {
        @Override
        public void onPrepared() {
            // Preparation is finished, so the once-per-second onPreparing calls stop here.
            if (trafficMonitorWorker != null) {
                trafficMonitorWorker.unsubscribe();
            }

            AppEvent.onCourseMediaLoadEnd();
            Log.e("mediaplayer","onPrepared");
            statVideo_statistics.setBuffer_complete_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "video width(" + width + ") or height(" + height + ")");
            if (AppConfig.DEBUG)
                Log.e(TAG, "setDisplay on setOnVideoSizeChangedListener");
        }

        @Override
        public void onStart() {
            Log.e("mediaplayer","onStart");
            statVideo_statistics.setPlay_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onSeekComplete(long newPosition) {
        }
        @Override
        public void onPause() {
            Log.e("mediaplayer","onPause");
        }

        @Override
        public void onStop() {
            Log.e("mediaplayer","onStop");
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onError(Exception e) {
            AppEvent.onMediaLoadError(e);
            // A decoder initialization failure disables Vitamio and rebuilds through prepareVideo,
            // which releases the failing player and now gets the system player. Other errors are
            // only reported.
            if (e instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
                ModelAdapter.setUseVitamioPlayer(false);
                prepareVideo();
            }
            e.printStackTrace();

            MobclickAgent.reportError(MEApplication.get(), e);
        }

        @Override
        public void onPlayComplete() {
            Log.e("mediaplayer","onPlayComplete");
            statVideo_statistics.setPlay_complete_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onPositionUpdate(long positionInMilliseconds, long durationInMilliseconds) {

        }

        @Override
        public void onVolumeChanged(float newV1, float newV2) {

        }

        @Override
        public void onBuffering(int percent) {

        }
    }

    public Section getSection() {
        return section;
    }
    /**
     * Returns 0 before loadSection. For example, clips of length 12 and 30 give 12000 + 30000 =
     * 42000.
     */
    public long getDuration() {
        if (sectionDetailDTO == null) {
            return 0;
        }
        duration = 0;
        for (MovieClip movieClip : sectionDetailDTO.movieClips) {
            duration += getDurationOfMovieClip(movieClip);
        }
        return duration;
    }

    /**
     * 播放器报告的时长，获取失败时返回 -1
     */
    public long getRealDuration() {
        long r = 0;
        try {
            // If no player exists yet, the NullPointerException is caught like any other failure
            // and the result is -1.
            r = sectionMediaPlay.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            r = -1;
        }
        return r;
    }

    /**
     * Multiplies the int-cast length by 1000, so a length of 12 becomes 12000. A null clip counts
     * as 0.
     */
    public int getDurationOfMovieClip(MovieClip movieClip) {
        if (movieClip == null)
            return 0;
        return ((int) movieClip.getLength() * 1000);
    }

    /**
     * Returns false when there is no player or when the player throws IllegalStateException.
     */
    public boolean isPlaying() {
        boolean result = false;
        try {
            if (getSectionMediaPlay() != null) {
                result = getSectionMediaPlay().isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only acts when the video player is the Vitamio implementation and its control exists;
     * otherwise neither callback runs. The range plays at 0.65 speed, and speed is set back to 1
     * before the caller's end callback runs.
     */
    public void slowPlayDialog(DialogItem dialogItem, final Runnable onStartCallback, final Runnable onEndCallback) throws SlowMediaNotReadyException {
        if (sectionDetailDTO.movieClips.size() == 0) {
            return;
        }
        MovieClip mc = sectionDetailDTO.movieClips.get(0);
        if (sectionMediaPlay instanceof VitamioMediaPlayerImpl) {
            if (sectionMediaPlayControl != null) {
                sectionMediaPlay.setPlaybackSpeed(0.65f);
                sectionMediaPlayControl.start(dialogItem.getRealBeginTimeInMovieClip(mc), dialogItem.getRealEndTimeInMovieClip(mc), onStartCallback,new Runnable() {
                    @Override
                    public void run() {
                        sectionMediaPlay.setPlaybackSpeed(1);
                        if (onEndCallback != null) {
                            onEndCallback.run();
                        }

                    }
                });
            }
        }
    }


    /**
     * Speed is not reset here. playDialog sets it back to 1 before its next range.
     */
    public void pauseSlowPlay(){
        if(sectionMediaPlay!=null){
            sectionMediaPlay.pause();
        }
    }



    /**
     * prepareBgAudio runs first and can leave the control null when no audio file exists, in which
     * case nothing plays.
     */
    public void playDialogBgAudio(DialogItem dialogItem, final Runnable onStartCallback, final Runnable onEndCallback) {
        prepareBgAudio();
        if (sectionDetailDTO.movieClips.size() == 0) {
            return;
        }
        MovieClip mc = sectionDetailDTO.movieClips.get(0);
        if (sectionBgAudioMediaPlayControl != null) {
            sectionBgAudioMediaPlayControl.start(dialogItem.getRealBeginTimeInMovieClip(mc), dialogItem.getRealEndTimeInMovieClip(mc), onStartCallback, onEndCallback);
        }
    }

    /**
     * Builds the background player once. It prefers the store file, then the buffer file. If
     * neither exists it releases and nulls the player, so the next call tries again. prepare() is
     * synchronous and blocks the calling thread.
     */
    private void prepareBgAudio(){

        // currentMovieClip and section come from loadSection, so this must run after it.
        String fileName = FileUtil.extractFileNameFromURI(currentMovieClip.audio.getBg());
        File localFile = new File(
                section.getStoreDir()
                        + "/" + fileName);
        File bufferFile = new File(
                AppConfig.getBufferDir()
                        + "/" + fileName);
        if (sectionBgAudioMediaPlay == null) {
            sectionBgAudioMediaPlay = getMEMediaPlayer(true);
            sectionBgAudioMediaPlayControl=new MPDurationPlaybackControl(sectionBgAudioMediaPlay);
            if (localFile.exists()) {
                sectionBgAudioMediaPlay.setDataSource(MEApplication.get(),
                        localFile.getAbsolutePath());
            } else if (bufferFile.exists()) {
                sectionBgAudioMediaPlay.setDataSource(MEApplication.get(),
                        bufferFile.getAbsolutePath());
            } else {
                sectionBgAudioMediaPlay.release();
                sectionBgAudioMediaPlay = null;
                sectionBgAudioMediaPlayControl = null;
                return;
            }
            sectionBgAudioMediaPlay.prepare();
        }
    }

    public void pauseDialogBgAudio(){
        if (sectionBgAudioMediaPlay != null) {
            if(sectionBgAudioMediaPlay.isPlaying()){
                sectionBgAudioMediaPlay.pause();
            }
        }
    }
    /**
     * Speed is reset to 1 to undo any slow play. Does nothing until prepareVideo has built a
     * player.
     */
    public void playDialog(final DialogItem dialogItem, final Runnable onStartCallback, final Runnable onEndCallback) {
        if (sectionMediaPlay != null) {
            sectionMediaPlay.setPlaybackSpeed(1);
            if (sectionDetailDTO.movieClips.size() == 0) {
                return;
            }
            final MovieClip mc = sectionDetailDTO.movieClips.get(0);

            final long startTime = dialogItem.getRealBeginTimeInMovieClip(mc)
                    , endTime = dialogItem.getRealEndTimeInMovieClip(mc);
            sectionMediaPlayControl.setEndPosition(0);

            // When the partner manager matches the dialog id, the partner's recording replaces the
            // video audio for this range.
            if (mPartnerDialogRecManager != null && mPartnerDialogRecManager.isMatch(dialogItem.getDialog_id())) {
                mPartnerDialogRecManager
                        .getPreparedMediaPlayer(dialogItem.getDialog_id())
                        .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                            // Ends the dialog when the partner recording finishes, restoring the
                            // video volume first.
                            MediaPlayerCompat.EventListener partnerVoiceListener = new MPCEvtListenerBase() {
                                @Override
                                public void onPlayComplete() {
                                    if (AppConfig.DEBUG)
                                        Log.d(TAG, "dialog over by call partnerVoiceListener");
                                    if (sectionMediaPlay != null) {
                                        sectionMediaPlay.setVolume(1.0f, 1.0f);
                                        if (onEndCallback != null) {
                                            onEndCallback.run();
                                        }
                                    }
                                }
                            };

                            @Override
                            public void doOnNext(final MediaPlayerCompat partnerVoice) {
                                // Mutes the video so only the partner recording is heard over the
                                // picture.
                                sectionMediaPlay.setVolume(.0f, .0f);
                                // Pausing the video range also pauses the partner recording, once.
                                sectionMediaPlayControl.addPauseListenerOnce(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (partnerVoice != null) {
                                            partnerVoice.pause();
                                        }
                                    }
                                });
                                sectionMediaPlayControl.start(startTime, endTime, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The recording restarts from 0 on each play and begins
                                        // together with the video range start.
                                        partnerVoice.seekTo(0);
                                        partnerVoice.start();
                                        if (onStartCallback != null) {
                                            onStartCallback.run();
                                        }
                                        partnerVoice.addListener(partnerVoiceListener);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the partner recording is still playing when the video
                                        // range ends, nothing happens here and
                                        // partnerVoiceListener finishes the dialog instead.
                                        if (!partnerVoice.isPlaying()) {
                                            sectionMediaPlay.setVolume(1.0f, 1.0f);
                                            partnerVoice.removeListener(partnerVoiceListener);
                                            partnerVoice.pause();
                                            if (AppConfig.DEBUG)
                                                Log.d(TAG, "dialog over by call playcontrol");
                                            if (onEndCallback != null) {
                                                onEndCallback.run();
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                // If the partner player cannot be obtained, the range plays with
                                // the video's own audio.
                                if (sectionMediaPlay != null) {
                                    sectionMediaPlayControl.start(startTime, endTime, onStartCallback, onEndCallback);
                                }
                            }
                        });
            } else {
                sectionMediaPlayControl.start(startTime, endTime, onStartCallback, onEndCallback);
            }

        }
    }

    /**
     * Stops the tickers, pauses the downloader unless isNeedMovToRep, releases both players and
     * cancels the download chain. It then fetches user info and sends the statistics
     * asynchronously.
     */
    @DebugLog
    public void release() {
        if (AppConfig.DEBUG)
            Log.e(TAG, "release");
        if (trafficMonitorWorker != null) {
            trafficMonitorWorker.unsubscribe();
        }
        if (mTaskToPrepareVideo != null) {
            mTaskToPrepareVideo.unsubscribe();
        }
        if (sectionDownloader != null
                && sectionDownloader.isDownloading()) {
            // A running download is left running when isNeedMovToRep is true.
            if ( !sectionDownloader.isNeedMovToRep()) {
                sectionDownloader.pause();
            }
        }

        if (sectionBgAudioMediaPlay != null) {
            sectionBgAudioMediaPlay.release();
            sectionBgAudioMediaPlay = null;
        }
        if (sectionDownloaderSubscription != null) {
            sectionDownloaderSubscription.unsubscribe();
        }
        if (sectionMediaPlay != null && !sectionMediaPlay.isReleased()) {
            sectionMediaPlay.release();
            sectionMediaPlay = null;
        }

        Log.e("mediaplayer","release");

        // The record is completed only after the user info and the downloader's total length
        // arrive; buffer_times is always sent as 0.
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final UserInfo userInfo) {
                statVideo_statistics.setUser_id(userInfo.getId());
                statVideo_statistics.setVideo_length(getDuration());
                statVideo_statistics.setVideo_url(currentMovieClip.getVideo());
                statVideo_statistics.setBuffer_times(0);
                statVideo_statistics.setItem_id(referer);
                SectionDownloader.fetchSectionDownloader(section).subscribe(new SubscriberBase<SectionDownloader>() {
                    @Override
                    public void doOnNext(SectionDownloader sectionDownloader) {
                        statVideo_statistics.setVideo_size(sectionDownloader.getTotalLength());
                        Api2.Statistics().sendVideoPlayRecord(statVideo_statistics)
                                .subscribe(new OnFetchSearchResult());
                    }

                    @Override
                    public void doOnError(Throwable e) {

                    }
                });
            }
        });
    }

    /**
     * The listener is stored for future players and also attached to the current one if it exists.
     * Adding the same listener twice registers it twice.
     */
    public void addListener(MediaPlayerCompat.EventListener eventListener) {
        if (AppConfig.DEBUG) {
            Log.e(TAG, "addListener");
        }
        mEventListeners.add(eventListener);
        if (sectionMediaPlay != null) {
            sectionMediaPlay.addListener(eventListener);
        }
    }

    public void removeListener(MediaPlayerCompat.EventListener eventListener) {
        mEventListeners.remove(eventListener);
        if (sectionMediaPlay != null) {
            sectionMediaPlay.removeListener(eventListener);
        }
    }

    public class SlowMediaNotReadyException extends MEException.MEUserFriendlyException {
        public SlowMediaNotReadyException() {
            super("慢速音频还没缓冲完毕，请稍等!");
        }
    }

    /**
     * With null, playDialog always uses plain range playback.
     */
    public void setPartnerDialogRecManager(PartnerDialogRecManager mPartnerDialogRecManager) {
        this.mPartnerDialogRecManager = mPartnerDialogRecManager;
    }

    /**
     * The send result is ignored, and errors are only printed.
     */
    private class OnFetchSearchResult extends SubscriberBase<Boolean> {
        @Override
        public void doOnNext(Boolean result) {


        }

        @Override
        public void doOnCompleted() {

        }

        @Override
        public void doOnError(Throwable e) {
            e.printStackTrace();
        }
    }
}
