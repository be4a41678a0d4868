/*
 * Plays one audio file at a time from a path. play resumes the existing player when the same path
 * is asked for again; otherwise it releases the old player and builds a new one that starts itself
 * once asynchronous preparation finishes. stop and release both stop, free and clear the player.
 */
package com.gallabex.me.ui.course.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class SMediaPlayer {
    private static final String TAG = "SubMediaPlayer";

    MediaPlayer mPlayer;
    private String audio;

    public SMediaPlayer() {

    }

    public void start(String audioPath) {
        // Playback begins in onPrepared, not when this method returns.
        mPlayer=new MediaPlayer();
        try {
            mPlayer.setDataSource(audioPath);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
        } catch (Exception e) {
            // If setup fails, the error is printed and the unprepared player is released.
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
        }

    }

    public void play(String audio) {
        // Same non-null path and a live player: the existing player is reused instead of reloading
        // the file.
        if (audio != null && this.audio != null && audio.equals(this.audio) && mPlayer != null) {
            mPlayer.start();
        } else {
            release();
            start(audio);
            // The path is kept even when setup failed; then mPlayer is null, so the next play with
            // that path takes this branch again and retries.
            this.audio = audio;
        }
    }

    public void stop() {
        // With no player this does nothing, so repeated calls are allowed; release behaves the
        // same way.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

}
