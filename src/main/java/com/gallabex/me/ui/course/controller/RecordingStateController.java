/*
 * Sets up the lesson player for recording: the video is muted and the playback control's seek,
 * start and pause are forwarded to the background audio player. Background audio starts with
 * playback only when a wired headset is on. handOver destroys the playback control, pauses
 * background audio and restores video volume without calling the parent's handOver; start plays
 * the current dialog item.
 */
package com.gallabex.me.ui.course.controller;

import android.content.Context;
import android.media.AudioManager;

import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.ui.course.LearningActivity;

public class RecordingStateController extends NormalStateController {
    public RecordingStateController(LearningActivity host) {
        super(host);
    }


    @Override
    public void takeOver() {
        super.takeOver();
        getHost().mVideoLoader.getVideoPlayer().setVolume(0,0);
        // Seeking the playback control seeks background audio to the same position, keeping the
        // two aligned.
        durationPlaybackControl.setOnSeekCallback(new MPDurationPlaybackControl.OnSeekCallback() {
            @Override
            public void onSeek(long seek) {
                getHost().mVideoLoader.getBgAudioMediaPlayer().seekTo(seek);
            }
        });
        durationPlaybackControl.setOnStartCallback(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) getHost().getSystemService(Context.AUDIO_SERVICE);
                // Without a wired headset the start callback does nothing, so background audio
                // stays silent during recording.
                if(audioManager.isWiredHeadsetOn()){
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
        // The parent's handOver is not called here; the callbacks set in takeOver go away with the
        // destroyed control.
        durationPlaybackControl.destroy();
        getHost().mVideoLoader.getBgAudioMediaPlayer().pause();
        getHost().mVideoLoader.getVideoPlayer().setVolume(1,1);
    }

    @Override
    public void start() {
        playDialog(getHost().getCurDialogItem());
    }
}
