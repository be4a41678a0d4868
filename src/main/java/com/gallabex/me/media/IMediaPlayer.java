/*
 * Common contract for the app's media players: data source, preparation, display surface, volume,
 * playback and position queries. It also covers ranged playback with start and completion
 * callbacks, and a seek that runs an action afterwards. Each nested event extends EventBase with
 * the player as its first type argument and a payload as its second: Long for pause, progress and
 * seek, Long[] for a finished time span and Integer[] for error and info.
 */
package com.gallabex.me.media;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.gallabex.me.core.EventBase;

import java.io.IOException;

public interface IMediaPlayer {

    public void stop();

    boolean isPlaying();

    void setDisplay(SurfaceHolder holder);

    boolean isPrepared();

    void setDataSource(String videoPath) throws IOException;

    void reset();

    void prepareAsync() throws IOException;

    void setVolume(float v, float v1);

    void start();

    void pause();

    void seekTo(long milliSeconds);

    /**
     * Callers in this package pass null for either callback, as the background audio player and
     * the recording branch do.
     */
    void start(long start, long end, Runnable startRunnable, Runnable compeletedRunnable);

    long getCurrentPosition();

    long getDuration();

    public void seekTo(final long to, final Runnable afterSeekAction);

    void release();

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener);

    public class StartEvent extends EventBase<IMediaPlayer, Object>{

    }
    public class PauseEvent extends EventBase<IMediaPlayer,Long>{
    }

    public class ProgressUpdateEvent extends EventBase<IMediaPlayer,Long>{
    }

    public class SeekEvent extends EventBase<IMediaPlayer,Long>{
    }

    public class CompleteEvent extends EventBase<IMediaPlayer,Object>{
    }

    public class PrepareEvent extends EventBase<IMediaPlayer,Object>{
    }

    public class TimeSpanCompeteEvent extends EventBase<IMediaPlayer,Long[]>{
    }

    public class BufferEvent extends EventBase<IMediaPlayer,Object>{
    }

    public class ErrorEvent extends EventBase<IMediaPlayer,Integer[]>{

    }

    class InfoNotifyEvent extends EventBase<IMediaPlayer, Integer[]> {

    }
}
