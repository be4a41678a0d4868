/*
 * Replays the learner's recorded line for the current card over the background track while the
 * video plays muted. It reuses the recording controller's setup but starts the background audio on
 * every start, not just with a wired headset. start plays the recording and the current dialog
 * together. startWithReplayOriginalVoice plays the recording and, once it finishes, switches to
 * the normal controller and replays the original dialog. The listener classes block the video
 * controls while the recording plays and pause the background audio and video when it stops.
 */
package com.gallabex.me.ui.study4learn.controller;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.ui.study4learn.adapter.CardViewHolder;
import com.gallabex.me.ui.study4learn.widget.AudioButton;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.AudioPlayButton;

public class RecordReplayStateController extends RecordingStateController {

    public RecordReplayStateController(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        super.takeOver();
        // Replaces the start callback set by super.takeOver, which only starts the background
        // track when a wired headset is on.
        durationPlaybackControl.setOnStartCallback(new Runnable() {
            @Override
            public void run() {
                getHost().mVideoLoader.getBgAudioMediaPlayer().start();
            }
        });
        getHost().mVideoLoader.getVideoPlayer().setVolume(0, 0);
    }

    @Override
    public void handOver() {
        // The callback is cleared before super.handOver destroys the playback control.
        durationPlaybackControl.setOnStartCallback(null);
        super.handOver();
        getHost().getCurCardViewHolder();
        getHost().mAudioButton.pause();
        getHost().mVideoLoader.getVideoPlayer().setVolume(1, 1);
    }

    @Override
    public void pause() {
        super.pause();
        getHost().getCurCardViewHolder();
        getHost().mAudioButton.pause();
    }

    @Override
    public void start() {
        CardViewHolder cardViewHolder = getHost().getCurCardViewHolder();
        if (cardViewHolder != null) {
            // Without a current card, the button keeps whatever source it already holds.
            getHost().mAudioButton.setDelayAudio(cardViewHolder.data.getRecordFilePath());
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(this, " play user‘s voice");
            }
        }

        // The listener is set before play so that onStart can disable the video controls.
        getHost().mAudioButton.setListener(new UserVoiceEvt2());
        getHost().mAudioButton.play();

        // Via RecordingStateController.start, this plays the current dialog item alongside the
        // recording.
        super.start();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(this, " started");
        }
    }

    /**
     * 回到原音轨
     */
    public void startWithReplayOriginalVoice() {
        getHost().getCurCardViewHolder();

        // This path does not set the recording path, so the button plays the source already loaded
        // into it.
        getHost().mAudioButton.setListener(new UserVoiceEvt2() {
            @Override
            public void onComplete() {
                super.onComplete();

                // The current controller is paused before the switch, so the recording-replay
                // callbacks stop before the normal controller plays the dialog.
                getHost().mCurrentMediaController.pause();
                getHost().switchMediaController(getHost().mNormalStateController);
                DialogItem dialogItem = getHost().getCurDialogItem();
                if (dialogItem != null) {
                    getHost().mNormalStateController.playDialog(dialogItem);
                }
            }
        });
        // Playback of the recording is posted 100 ms later on the button's queue, while the dialog
        // below starts at once.
        getHost().mAudioButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHost().mAudioButton.play();
            }
        }, 100);

        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(this, " play user‘s voice");
        }

        super.start();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(this, " started");
        }
    }

    /**
     * Listener for AudioButton that ties the host's video-control flag to the recording's
     * playback.
     */
    class UserVoiceEvt2 implements AudioButton.OnAudioPlayButtonAction {
        public UserVoiceEvt2() {
        }

        private void restoreNormalState() {
            LogUtil.dWhenDebug(this, "restoreNormalState");
            getHost().mVideoControllerDisabled = false;
        }

        @Override
        public void onStart() {
            // Sets the flag that disables the video controls while the recording plays. onPause
            // and onComplete clear it again.
            getHost().mVideoControllerDisabled = true;
        }

        @Override
        public void onPause() {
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
        super.release();
        // Releases the button's audio player and resets its duration to 0 after the parent has
        // released its own players.
        getHost().mAudioButton.getAudioPlayer().release();
        getHost().mAudioButton.setDuration(0);
    }

    /**
     * Same behaviour as UserVoiceEvt2, but for the AudioPlayButton listener interface.
     */
    class UserVoiceEvt implements AudioPlayButton.OnAudioPlayButtonAction {
        public UserVoiceEvt() {
        }

        private void restoreNormalState() {
            LogUtil.dWhenDebug(this, "restoreNormalState");
            getHost().mVideoControllerDisabled = false;
        }

        @Override
        public void onStart() {
            getHost().mVideoControllerDisabled = true;
        }

        @Override
        public void onPause() {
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
}
