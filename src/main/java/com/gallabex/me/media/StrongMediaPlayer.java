/*
 * Wraps Android's MediaPlayer so that playback controls and state queries catch any exception and
 * report it to one error listener instead of throwing. The constructor installs that listener both
 * as the player's native error listener and as the handler used by the catches, so native errors
 * and caught exceptions reach the same callback. Caught exceptions are reported with what and
 * extra both 0. Failed queries return a fallback value. The prepared, seek-complete and completion
 * listeners are kept in fields as well as passed to the superclass, so callers can read them back.
 */
package com.gallabex.me.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 强健一点的MediaPlayer
 */
public class StrongMediaPlayer extends MediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;

    /**
     * Receives onError(this, 0, 0) from each guarded call; null turns reporting off, and
     * setErrHandler replaces it without changing the native listener set in the constructor.
     */
    private OnErrorListener errHandler;

    public StrongMediaPlayer(OnErrorListener errorOp) {
        this.setErrHandler(errorOp);
        setOnErrorListener(errorOp);
    }

    /**
     * Unlike the playback controls below, setDataSource, prepare and prepareAsync only forward, so
     * their exceptions still reach the caller.
     */
    @Override
    public void setDataSource(String path) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        super.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        // Any exception, such as IllegalStateException from a call in the wrong player state, is
        // swallowed here; the caller gets neither an exception nor a status back.
        try {
            super.start();
        } catch (Exception e) {
            if (getErrHandler() != null)
                getErrHandler().onError(this, 0, 0);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        try {
            super.stop();
        } catch (Exception e) {
            if (getErrHandler() != null)
                getErrHandler().onError(this, 0, 0);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        try {
            super.pause();
        } catch (Exception e) {
            if (getErrHandler() != null)
                getErrHandler().onError(this, 0, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        // A player that throws is reported as not playing, so callers never see an exception from
        // this query.
        boolean ret=false;
        try {
            ret=  super.isPlaying();
        } catch (Exception e) {
            if (getErrHandler() != null)
                getErrHandler().onError(this, 0, 0);
        }
        return ret;
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        try {
            super.seekTo(msec);
        } catch (Exception e) {
            if (getErrHandler() != null)
                getErrHandler().onError(this, 0, 0);
        }
    }

    @Override
    public int getCurrentPosition() {
        // -1 marks a position that could not be read, which callers can tell apart from a real
        // position of 0.
        int currentPos=-1;
        try {
            currentPos = super.getCurrentPosition();
        } catch (Exception e) {
            if (getErrHandler() != null)
              getErrHandler().onError(this, 0, 0);
        }
        return currentPos;
    }

    @Override
    public int getDuration() {
        // Like getCurrentPosition, a failed call yields -1 rather than throwing.
        int ret= -1;
        try {
           ret= super.getDuration();
        } catch (Exception e) {
            if (getErrHandler() != null)
                getErrHandler().onError(this, 0, 0);
        }
        return ret;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        super.setVolume(leftVolume, rightVolume);
    }

    public void setErrHandler(OnErrorListener errHandler) {
        this.errHandler = errHandler;
    }

    public OnErrorListener getErrHandler() {
        return errHandler;
    }

    @Override
    public void setOnPreparedListener(
            OnPreparedListener onPreparedListener) {
        // The listener is stored before it is forwarded, so getOnPreparedListener returns whatever
        // was set last, including null.
        this.onPreparedListener = onPreparedListener;

        super.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnSeekCompleteListener(
            OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
        super.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
        super.setOnCompletionListener(onCompletionListener);
    }

    public OnPreparedListener getOnPreparedListener() {
        return onPreparedListener;
    }

    public OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }

    public OnSeekCompleteListener getOnSeekCompleteListener() {
        return onSeekCompleteListener;
    }
}
