/*
 * Plays a section's video on a SurfaceHolder, together with an optional background audio track.
 * Loading a section or a path only records the video URL. The video player is prepared once a URL
 * is set and the surface is valid, whichever happens last, and preparing the video also prepares
 * the background player. The background player is created lazily from the section's stored files,
 * and callers asking for it before one exists get a do-nothing player. getRealDuration caches the
 * video length.
 */
package com.gallabex.me.media;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.FileUtil;

import java.io.File;

public class SectionVideoLoader {
    private static final String TAG = "MECourseMediaController";

    CommonMediaPlayerImpl mVideoPalyer;
    private MediaPlayerCompat mBgAudioMediaPlay;
    SurfaceHolder mSurfaceHolder;
    boolean mIsSurfaceHolderCreated;
    private String mVideoUrl;
    private boolean mHasCallPrepareVideo;
    SectionDetail mSectionDetail;

    private long mDuration;

    /**
     * The surface may already be valid when the loader is built, so the flag is read once here and
     * then kept current by the callback.
     */
    public SectionVideoLoader(SurfaceHolder surfaceHolder) {
        mVideoPalyer = new CommonMediaPlayerImpl();
        if(surfaceHolder==null) throw new IllegalArgumentException("SurfaceHolder must not be null");
        mSurfaceHolder = surfaceHolder;
        mIsSurfaceHolderCreated = mSurfaceHolder.getSurface()!=null&&mSurfaceHolder.getSurface().isValid();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mIsSurfaceHolderCreated = true;
                // Prepares a video whose URL arrived before the surface did. mHasCallPrepareVideo
                // stays true after surfaceDestroyed, so recreating the surface does not prepare
                // again.
                if(!mHasCallPrepareVideo&&!TextUtils.isEmpty(mVideoUrl)){
                    maybePrepareVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mIsSurfaceHolderCreated = false;
            }
        });
    }

    public synchronized CommonMediaPlayerImpl getVideoPlayer(){
        return mVideoPalyer;
    }
    /**
     * Lazily prepares the background player. When there is none (no section, or no background
     * audio), each call returns a new no-op player that reports not playing, not prepared, and
     * zero duration and position, so callers need no null check.
     */
    public synchronized MediaPlayerCompat getBgAudioMediaPlayer(){
        if(mBgAudioMediaPlay==null){
            prepareBgAudio();
        }
        if(mBgAudioMediaPlay==null) {
            return new MediaPlayerCompat() {
                @Override
                public void setDataSource(Context context, String url) {

                }

                @Override
                public void setDisplay(SurfaceHolder sh) {

                }

                @Override
                public void prepare() {

                }

                @Override
                public void prepareAsync() {

                }

                @Override
                public void start() {

                }

                @Override
                public void stop() {

                }

                @Override
                public void pause() {

                }

                @Override
                public boolean isPrepared() {
                    return false;
                }

                @Override
                public void reset() {

                }

                @Override
                public void release() {

                }

                @Override
                public boolean isReleased() {
                    return false;
                }

                @Override
                public void setAudioStreamType(int streamType) {

                }

                @Override
                public void setVolume(float leftVolume, float rightVolume) {

                }

                @Override
                public boolean isPlaying() {
                    return false;
                }

                @Override
                public long getDuration() {
                    return 0;
                }

                @Override
                public long getCurrentPosition() {
                    return 0;
                }

                @Override
                public void seekTo(long position) {

                }

                @Override
                public void setPlaybackSpeed(float playbackSpeed) {

                }
            };
        }

        return mBgAudioMediaPlay;
    }
    /**
     * Does nothing until the surface exists, and the surface callback retries later. Unlike that
     * callback, it does not check mHasCallPrepareVideo, so each load with a ready surface prepares
     * again.
     */
    private void maybePrepareVideo() {
        if(mIsSurfaceHolderCreated) {
            mHasCallPrepareVideo = true;
            prepareVideo();
        }
    }
    /**
     * Background audio is prepared synchronously first; the video then gets its stream type,
     * source and display before the asynchronous prepare.
     */
    private void prepareVideo(){
        prepareBgAudio();
        LogUtil.dWhenDebug("mediaplayer","set datasource");
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "setDataSource");
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "setDataSource STREAM_MUSIC");
        mVideoPalyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoPalyer.setDataSource(MEApplication.get(), mVideoUrl);
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "setDataSource over");
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "prepareVideo call startDownloadVideo");
        mVideoPalyer.setDisplay(mSurfaceHolder);
        mVideoPalyer.prepareAsync();
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "prepareVideo call end");

    }
    /**
     * Builds the background player only once, from the section's stored AAC named after its URI.
     * If the file is missing, the player is still created but left without a data source, and
     * because it is then non-null, later calls do not retry.
     */
    void prepareBgAudio(){
        if(mSectionDetail!=null&& mSectionDetail.has_bg_audio) {
            String bgAudioName = FileUtil.extractFileNameFromURI(mSectionDetail.bg_audio_aac.file);
            File bgAudioFile = new File(mSectionDetail.getStoreDir() + "/" + bgAudioName);
            if (mBgAudioMediaPlay == null) {
                mBgAudioMediaPlay = MediaPlayerCompat.sysMediaPlayerInstance();
                if(bgAudioFile.exists()){
                    mBgAudioMediaPlay.setDataSource(MEApplication.get(),bgAudioFile.getAbsolutePath());
                    mBgAudioMediaPlay.prepare();
                }
            }
        }
    }


    /**
     * Null sections are ignored. Only an already stored video file is loaded; otherwise the URL is
     * unchanged and nothing is prepared.
     */
    public void loadSection(SectionDetail sectionDetail) {

        if (sectionDetail == null)
            return;
        mSectionDetail = sectionDetail;
        String videoName = FileUtil.extractFileNameFromURI(sectionDetail.video_mp4.file);
        File videoFile = new File(sectionDetail.getStoreDir() + "/" + videoName);
        if (videoFile.exists()) {
            mVideoUrl = videoFile.getAbsolutePath();
            maybePrepareVideo();
        }
    }

    /**
     * Takes the path as given, without checking that it exists.
     */
    public void loadLocalVideo(String videoPath){
        mVideoUrl = videoPath;
        maybePrepareVideo();
    }

    /**
     * Keeps the section for its background audio but plays the given local file, if that file
     * exists.
     */
    public void loadSection(SectionDetail sectionDetail,String pLocalVideoUrl) {
        mSectionDetail = sectionDetail;
        File videoFile = new File(pLocalVideoUrl);
        if (videoFile.exists()) {
            mVideoUrl = videoFile.getAbsolutePath();
            maybePrepareVideo();
        }
    }
    /**
     * The cached value is re-read from the player while it is below 100 or above 3,600,000 (one
     * hour in milliseconds), e.g. 0 before the first read. An exception gives -1.
     */
    public long getRealDuration() {
        try{
            if(mDuration < 100 || mDuration > 60L*60*1000) {
                mDuration = mVideoPalyer.getDuration();
            }
            return mDuration;
        }catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }



}
