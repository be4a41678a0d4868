/*
 * Wraps a MediaPlayerCompat for audio playback: setDataSourse stores the source, and play replaces
 * any current player with a fresh system player, registers the listener, sets the source and
 * starts asynchronous preparation. start, pause and isPlaying act on the current player and do
 * nothing, or return false, while none exists. stop releases the player and drops it, so start has
 * no effect after stop until play runs again.
 */
package com.gallabex.me.widget;

import android.content.Context;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;

/**
 * 音频的播放控制器，所有对音频播出的控制，都应该用这个
 */
public class CustomAudioPlayer {
    private Context context;
    private MediaPlayerCompat mediaPlayerCompat;
    /**
     * Must be a non-null, non-empty string by the time play is called, otherwise play throws.
     */
    private String dataSourse;

    public MediaPlayerCompat getMediaPlayerCompat() {
        return mediaPlayerCompat;
    }

    public CustomAudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * 设置数据源
     */
    public void setDataSourse(String dataSourse) {
        this.dataSourse = dataSourse;
    }

    /**
     * 播放，并且监听事件
     */
    public void play(MediaPlayerCompat.EventListener eventListener) {
        // Each call makes a new player and replaces the field. The earlier instance is stopped
        // and released first.
        stop();
        MediaPlayerCompat mediaPlayerCompat = MediaPlayerCompat.sysMediaPlayerInstance();
        this.mediaPlayerCompat = mediaPlayerCompat;
        mediaPlayerCompat.addListener(eventListener);
        // This check runs after the new player is stored and the listener added, so when it throws
        // the field still holds that player, unprepared, until stop releases it.
        if (this.dataSourse == null || this.dataSourse.equals("")) {
            throw new RuntimeException(MEApplication.get().getString(R.string.not_set_audio_path));
        }
        mediaPlayerCompat.setDataSource(context, this.dataSourse);
        // prepareAsync returns before preparation finishes, so the player is not ready when play
        // returns.
        mediaPlayerCompat.prepareAsync();//准备播放，异步
    }

    /**
     * 播放停止
     */
    public void stop() {
        if (this.mediaPlayerCompat != null) {
            mediaPlayerCompat.stop();
            mediaPlayerCompat.release();
            // After this, start and pause do nothing and isPlaying returns false until play
            // creates a new player.
            mediaPlayerCompat = null;
        }
    }

    /**
     * 播放
     */
    public void start() {
        if (this.mediaPlayerCompat != null) {
            mediaPlayerCompat.start();
        }
    }
    /**
     * 暂停
     */
    public void pause() {
        if (this.mediaPlayerCompat != null) {
            mediaPlayerCompat.pause();
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying(){
        // Returns false both when no player exists and when the current one is not playing.
        return  this.mediaPlayerCompat != null && this.mediaPlayerCompat.isPlaying();
    }

}
