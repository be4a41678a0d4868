/*
 * Controls the lesson screen while the learner's recorded voice is replayed over the dialog.
 * takeOver keeps the recording setup from the parent, then replaces its start callback so
 * background audio starts with playback, and keeps the video muted. start plays the current card's
 * recording with a UserVoiceEvt listener and then runs the inherited dialog playback.
 * startWithReplayOriginalVoice does the same, but when the recording finishes it switches the host
 * to the normal controller and plays the current dialog item. UserVoiceEvt disables the host's
 * video controls while the recording plays and re-enables them on pause or completion.
 */
package com.gallabex.me.ui.course.controller;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.course.CardViewHolder;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.AudioPlayButton;

public class RecordReplayStateController extends RecordingStateController{
    public RecordReplayStateController(LearningActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        super.takeOver();

        // Overwrites the start callback set by super.takeOver, so background audio starts on every
        // playback start instead of only when a wired headset is plugged in.
        durationPlaybackControl.setOnStartCallback(new Runnable() {
            @Override
            public void run() {
                getHost().mVideoLoader.getBgAudioMediaPlayer().start();
            }
        });
        getHost().mVideoLoader.getVideoPlayer().setVolume(0,0);
    }

    @Override
    public void handOver() {
        // The start callback is detached before the parent's handOver destroys the playback
        // control and restores video volume.
        durationPlaybackControl.setOnStartCallback(null);
        super.handOver();
        // There is no current card holder when no card is shown, so the recording button is paused
        // only when one exists.
        CardViewHolder cardViewHolder = getHost().getCurCardViewHolder();
        if(cardViewHolder!=null){
            cardViewHolder.mCourseDialogCardPlayRecord.pause();
        }
        getHost().mVideoLoader.getVideoPlayer().setVolume(1,1);
    }

    @Override
    public void pause() {
        super.pause();
        // Besides the inherited pause, the user's recording is paused too, so neither keeps
        // playing alone.
        CardViewHolder cardViewHolder = getHost().getCurCardViewHolder();
        if(cardViewHolder!=null){
            cardViewHolder.mCourseDialogCardPlayRecord.pause();
        }
    }

    @Override
    public void start() {
        CardViewHolder cardViewHolder = getHost().getCurCardViewHolder();
        if(cardViewHolder!=null){
            // A fresh listener per start ties the recording's pause and completion to pausing
            // background audio and video.
            cardViewHolder.mCourseDialogCardPlayRecord.setListener(new UserVoiceEvt());
            cardViewHolder.mCourseDialogCardPlayRecord.play();
            if(AppConfig.DEBUG)LogUtil.dWhenDebug(this," play user\u2018s voice");
        }

        // The parent's start plays the current dialog item, so the recording and the dialog begin
        // together, recording first.
        super.start();
        if(AppConfig.DEBUG)LogUtil.dWhenDebug(this," started");
    }

    /**
     * start to replay the original voice after the replay of user's own voice
     */
    public void startWithReplayOriginalVoice() {

        CardViewHolder cardViewHolder = getHost().getCurCardViewHolder();
        if(cardViewHolder!=null){
            // After the base handling pauses background audio and video and re-enables video
            // controls, playback continues with the original voice under the normal controller.
            cardViewHolder.mCourseDialogCardPlayRecord.setListener(new UserVoiceEvt(){
                @Override
                public void onComplete() {
                    super.onComplete();
                    // The current controller is paused before the switch so its playback does not
                    // overlap the normal controller's.
                    getHost().mCurrentMediaController.pause();
                    getHost().switchMediaController(getHost().mNormalStateController);
                    DialogItem di = getHost().getCurDialogItem();
                    // With no current dialog item the switch to the normal controller still
                    // happens, but nothing is played.
                    if(di!=null){
                        getHost().mNormalStateController.playDialog(di);
                    }
                }
            });
            cardViewHolder.mCourseDialogCardPlayRecord.play();
            if(AppConfig.DEBUG)LogUtil.dWhenDebug(this," play user\u2018s voice");
        }
        super.start();
        if(AppConfig.DEBUG)LogUtil.dWhenDebug(this," started");
    }

    /**
     * Bridges the recording button's events to the host: video controls are locked while the
     * user's voice plays.
     */
    class UserVoiceEvt implements AudioPlayButton.OnAudioPlayButtonAction{

        public UserVoiceEvt() {}

        private void restoreNormalState(){
            LogUtil.dWhenDebug(this,"restoreNormalState");
            getHost().mVideoControllerDisabled =false;
        }
        @Override
        public void onStart() {
            // Stays true until onPause or onComplete calls restoreNormalState.
            getHost().mVideoControllerDisabled=true;
        }

        @Override
        public void onPause() {
            // Stops background audio and video at the moment the recording stops, so the dialog
            // does not run on past it.
            getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
            getHost().mVideoLoader.getVideoPlayer().pause();
            restoreNormalState();
        }

        @Override
        public void onComplete() {
            getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
            getHost().mVideoLoader.getVideoPlayer().pause();
            restoreNormalState();
        }
    }

    @Override
    public void release() {
        // Frees the current card's recording player and resets its shown duration to 0; skipped
        // when there is no card or no player.
        super.release();
        CardViewHolder cardViewHolder = getHost().getCurCardViewHolder();
        if (cardViewHolder != null && cardViewHolder.mCourseDialogCardPlayRecord.getAudioPlayer() != null) {
            cardViewHolder.mCourseDialogCardPlayRecord.getAudioPlayer().release();
            cardViewHolder.mCourseDialogCardPlayRecord.setDuration(0);

        }
    }
}
