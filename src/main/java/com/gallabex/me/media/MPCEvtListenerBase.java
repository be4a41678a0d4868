/*
 * An anonymous subclass of this class can go to a player and override just one callback, such as
 * onPlayComplete. If MediaPlayerCompat.EventListener gains a method, this class stops compiling
 * until an empty body is added here.
 */
package com.gallabex.me.media;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;

/**
 * A MediaPlayerCompat listener that ignores every event; subclasses override the ones they need.
 */
public class MPCEvtListenerBase implements MediaPlayerCompat.EventListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSeekComplete(long positionAfterSeek) {
    }

    @Override
    public void onBuffering(int loadedPercentage) {
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Errors are swallowed as well unless a subclass overrides this, so a player with only this
     * base attached fails silently.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onVolumeChanged(float newV1, float newV2) {
    }
}
