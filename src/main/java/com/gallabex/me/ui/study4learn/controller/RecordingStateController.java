/*
 * Sets up recording mode on top of normal dialog playback. The video is muted, and the background
 * audio track follows the duration playback control. Seeks are forwarded to the background player.
 * Start plays the background track only when a wired headset is on. Pause pauses it. handOver
 * destroys the playback control, pauses the background track and restores the video volume.
 */
package com.gallabex.me.ui.study4learn.controller;

import android.content.Context;
import android.media.AudioManager;

import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;

public class RecordingStateController extends NormalStateController {

    public RecordingStateController(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        super.takeOver();

        getHost().mVideoLoader.getVideoPlayer().setVolume(0, 0);
        durationPlaybackControl.setOnSeekCallback(new MPDurationPlaybackControl.OnSeekCallback() {
            @Override
            public void onSeek(long position) {
                // Keeps the background track at the same position the playback control seeks to.
                getHost().mVideoLoader.getBgAudioMediaPlayer().seekTo(position);
            }
        });
        durationPlaybackControl.setOnStartCallback(new Runnable() {
            @Override
            public void run() {

                AudioManager mAudioManager = (AudioManager) getHost().getSystemService(Context
                        .AUDIO_SERVICE);
                // Without a wired headset the background track stays silent, while the video
                // remains muted.
                if (mAudioManager.isWiredHeadsetOn()) {

                    getHost().mVideoLoader.getBgAudioMediaPlayer().start();
                }
            }
        });
        durationPlaybackControl.setOnPauseCallback(new Runnable() {
            @Override
            public void run() {
                getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
            }
        });
    }

    @Override
    public void handOver() {
        durationPlaybackControl.destroy();
        getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
        getHost().mVideoLoader.getVideoPlayer().setVolume(1, 1);
    }

    @Override
    public void start() {
        // Starting always replays the current dialog item rather than resuming from the current
        // position.
        playDialog(getHost().getCurDialogItem());
    }
}
