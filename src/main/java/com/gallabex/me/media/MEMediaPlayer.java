/*
 * Wraps a StrongMediaPlayer and republishes its callbacks as events on a private EventBus, adding
 * playback of a section bounded by startPosition and endPosition. A background monitor thread with
 * its own Looper runs taskToUpdateProgress about every 100 ms while playing. Each run copies the
 * player position into currentPosition and posts a ProgressUpdateEvent shifted by progressOffset,
 * or pauses and posts TimeSpanCompeteEvent once the section end is reached. Expected order is
 * setDataSource, then prepareAsync or prepare, then start, with seekTo, pause and stop in between,
 * and reset or release at the end; release also quits the monitor's Looper. Readiness is reported
 * through PrepareEvent and prepareCallBack; on SDK 11 and below, when a size listener is set, it
 * waits for the first video size callback.
 */
package com.gallabex.me.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.entities.DialogItem;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MEMediaPlayer  implements IMediaPlayer {
    private static final String TAG = "MEMediaPlayer";
    /**
     * Created once in the constructor with errorOp; reset makes it reusable for a new source, and
     * release ends it for good since nothing re-creates it.
     */
    StrongMediaPlayer mediaPlayer;
    /**
     * Last position sampled by the monitor thread, in milliseconds, and read from other threads,
     * hence atomic. It only updates while isManualPlaying is true, so it lags the player by up to
     * one tick and stays put after a seek made while paused.
     */
    AtomicLong currentPosition = new AtomicLong(0);
    /**
     * True from start until pause, stop, completion or reset; the progress task does nothing while
     * it is false.
     */
    boolean isManualPlaying = false;
    /**
     * Section bounds in milliseconds; an endPosition of 0 or less means no section end, so
     * playback runs to the media's own completion.
     */
    long startPosition;
    private long endPosition;
    /**
     * Only shifts ProgressUpdateEvent values; currentPosition, PauseEvent and TimeSpanCompeteEvent
     * positions stay unshifted.
     */
    private long progressOffset;
    MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    boolean isVideoSizeChanged;
    /**
     * One-shot callback for reaching endPosition, cleared once scheduled so it fires at most once
     * per start call.
     */
    private Runnable onPlayEndCallback;
    private Runnable prepareCallBack;
    SurfaceHolder holder;
    private String dataSource;



    /**
     * Set in onPrepared and cleared only by reset.
     */
    private boolean isPrepared;
    /**
     * The monitor constructor blocks until its thread has created a Looper, so building this
     * object includes a short thread handshake.
     */
    public MEMediaPlayer(){
        mediaPlayer =new StrongMediaPlayer(errorOp);
        monitor=new SectionMediaMonitor();
        // The monitor runs this task on its own thread, so taskToUpdateProgress reads player state
        // off the caller's thread.
        monitor.task =taskToUpdateProgress;
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
                InfoNotifyEvent event = new InfoNotifyEvent();
                event.sender = MEMediaPlayer.this;
                event.arg = new Integer[]{i, i2};
                getEventBus().post(event);
                // Every info code is forwarded with both integer arguments; returning false
                // reports it as not handled here.
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                // Retries only while a prepareAsync is pending and retryCount is below retryLimit.
                // With retryLimit 1, the first error during preparation triggers one more
                // prepareAsync after 50 ms, and a second error posts ErrorEvent.
                if (retryCount< retryLimit&&isStartPrepare) {
                    retryCount++;
                    try {
                        // Blocks the callback thread for 50 ms before asking the player to prepare
                        // again.
                        SystemClock.sleep(50);
                        prepareAsync();
                    } catch (IOException e) {
                        // A retry that throws IOException posts ErrorEvent with both codes set to
                        // 0 instead of the player's what and extra.
                        ErrorEvent event = new ErrorEvent();
                        event.sender = MEMediaPlayer.this;
                        event.arg = new Integer[]{0, 0};
                        getEventBus().post(event);
                    }
                   catch (IllegalStateException e) {
                        //播放出错
                        ErrorEvent event = new ErrorEvent();
                        event.sender = MEMediaPlayer.this;
                        event.arg = new Integer[]{what, extra};
                        getEventBus().post(event);
                    }
                }else{
                    // Out of retries, or no preparation pending: forward the player's error codes
                    // unchanged.
                    ErrorEvent event = new ErrorEvent();
                    event.sender = MEMediaPlayer.this;
                    event.arg = new Integer[]{what, extra};
                    getEventBus().post(event);
                }

                // Returns false, marking the error as not handled by this listener.
                return false;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(mediaPlayer, i, i2);
                    // On SDK 11 and below, readiness is signalled here when preparation finished
                    // before the size arrived. It runs again on each later size change while
                    // isPrepared holds, so PrepareEvent and prepareCallBack can fire more than
                    // once.
                    if (isPrepared && android.os.Build.VERSION.SDK_INT<=11) {
                        PrepareEvent event = new PrepareEvent();
                        event.sender = MEMediaPlayer.this;
                        event.arg = null;
                        getEventBus().post(event);
                        if (prepareCallBack != null) {
                            prepareCallBack.run();
                        }
                    }
                }
                // Recorded even with no listener set, so a later onPrepared on old SDKs sees the
                // size as known.
                isVideoSizeChanged = true;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onPrepared");
                // Clearing isStartPrepare stops the error listener from retrying prepareAsync
                // after preparation has succeeded.
                isStartPrepare = false;
                isPrepared = true;

                // Above SDK 11 readiness is posted straight away, without waiting for any size
                // callback.
                if (android.os.Build.VERSION.SDK_INT>11) {
                    PrepareEvent event = new PrepareEvent();
                    event.sender = MEMediaPlayer.this;
                    event.arg = null;
                    getEventBus().post(event);
                    if (prepareCallBack != null) {
                        prepareCallBack.run();
                    }
                }
                //低版本系统在设置了尺寸监听时，需等视频尺寸回调后再通知准备完成
                else if (onVideoSizeChangedListener == null || isVideoSizeChanged) {
                    PrepareEvent event = new PrepareEvent();
                    event.sender = MEMediaPlayer.this;
                    event.arg = null;
                    getEventBus().post(event);
                    if (prepareCallBack != null) {
                        prepareCallBack.run();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onCompletion");
                // Stopping the monitor and clearing isManualPlaying keeps later ticks from posting
                // progress after completion.
                monitor.pause();
                isManualPlaying = false;
                // A section that runs into the end of the media still gets its
                // TimeSpanCompeteEvent, posted before CompleteEvent; onPlayEndCallback is not run
                // on this path.
                if (endPosition>0) {
                    TimeSpanCompeteEvent event = new TimeSpanCompeteEvent();
                    event.sender = MEMediaPlayer.this;
                    event.arg = new Long[]{startPosition, endPosition};
                    getEventBus().post(event);
                }
                CompleteEvent completeEvent = new CompleteEvent();
                completeEvent.sender = MEMediaPlayer.this;
                // The reported position is the last sampled value, which can trail the true end by
                // up to one tick.
                completeEvent.arg = currentPosition.get();
                getEventBus().post(completeEvent);
            }
        });
    }




    /**
     * One bus per player instance; subscribers must register on getEventBus(). Posts come from the
     * player callback thread, the monitor thread or the calling thread.
     */
    private EventBus eventBus=new EventBus();
    public EventBus getEventBus() {
        return eventBus;
    }
    /**
     * Runs on the monitor thread about every 100 ms while the monitor is running. Example:
     * startPosition 2000, endPosition 8000; a sample of 8050 meets 8050 >= 8000 with endPosition >
     * 0, so playback pauses, onPlayEndCallback is queued on handler and TimeSpanCompeteEvent
     * carries {2000, 8000}.
     */
    Runnable taskToUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (isManualPlaying) {
                currentPosition.set(mediaPlayer.getCurrentPosition());
                Log.d(TAG, "currentPosition" + currentPosition.get());

                /**
                 * 第一类播放结束类型：视频段落播放完成
                 * */
                if (currentPosition.get() >= endPosition&&endPosition>0) {
                    // pause clears pending handler posts, so the end callback must be queued after
                    // it or it would be dropped; pause also stops the monitor and clears
                    // isManualPlaying, so this branch ends the ticking.
                    pause();
                    if (onPlayEndCallback != null) {
                        execEndCallback(onPlayEndCallback);
                        // Cleared so a later tick cannot run the same callback again.
                        onPlayEndCallback = null;
                    }
                    TimeSpanCompeteEvent event=new TimeSpanCompeteEvent();
                    event.sender=MEMediaPlayer.this;
                    event.arg=new Long[]{ startPosition,endPosition};
                    getEventBus().post(event);
                }else {
                    ProgressUpdateEvent e = new ProgressUpdateEvent();
                    e.sender = MEMediaPlayer.this;
                    // Example: a sample of 5000 with progressOffset 130000 posts 135000.
                    e.arg = currentPosition.get() +progressOffset;
                    getEventBus().post(e);
                }

            }
        }
    };


    /**
     * Bound to the constructing thread's Looper, so the constructor must run on a Looper thread,
     * and end callbacks run there.
     */
    Handler handler = new Handler();
    /**
     * Caps how many extra prepareAsync calls the error listener makes; retryCount counts them.
     */
    int retryLimit = 1;
    int retryCount = 0;
    /**
     * Moves the end callback from the monitor thread onto handler's thread; pause or release drop
     * it if they run before delivery.
     */
    public void execEndCallback(final Runnable finalonPlayEndCallback) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (finalonPlayEndCallback != null) {
                    finalonPlayEndCallback.run();
                }

            }
        });
    }
    SectionMediaMonitor monitor;
    /**
     * Single background thread that repeats task every 100 ms while isRunning. mLock guards the
     * startup handshake, each tick, start and pause, and start(long, long, ...) uses it too, so a
     * tick never sees half-updated section bounds.
     */
    public class SectionMediaMonitor implements Runnable {
        private Looper mLooper;
        private final Object mLock = new Object();
        public Runnable task;
        volatile  boolean isRunning=false;
        Map<DialogItem,Date> pauseTimeMap=new HashMap<DialogItem, Date>();
        int runCount=   0;
        /**
         * Runs task under mLock and swallows its exceptions so one failure does not end the cycle,
         * then schedules the next tick if still running.
         */
        private Runnable taskToWatchProgress=new Runnable() {
            @Override
            public void run() {

                synchronized(mLock) {
                    if (task != null) {
                        try {
                            task.run();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    registerLoop();
                }

            }
        };

      Handler innerHanlder=null;
        public SectionMediaMonitor() {
            Thread t = new Thread(null, this, "monitor");
            t.start();
            // Waits until run has published mLooper. The loop re-checks after each wake-up and
            // ignores interrupts, so it only exits once the Looper exists, which the Handler below
            // needs.
            synchronized(mLock) {
                while (mLooper == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            innerHanlder=new Handler(getLooper());
        }

        public Looper getLooper() {
            return mLooper;
        }

        /**
         * Clearing pending messages before posting keeps exactly one tick queued even if start
         * posted one meanwhile.
         */
        private void registerLoop(){
            if(isRunning) {
                    innerHanlder.removeCallbacksAndMessages(null);
                    innerHanlder.postDelayed(taskToWatchProgress, 100);
            }
        }
        /**
         * Does nothing if already running, so repeated start calls keep a single 100 ms cycle.
         */
        public void start() {
            synchronized(mLock) {
                if (!isRunning) {
                    isRunning = true;
                    innerHanlder.removeCallbacksAndMessages(null);
                    innerHanlder.postDelayed(taskToWatchProgress, 100);
                    Log.d("taskToWatchProgress", "start monitor");
                }
            }
        }

            /**
             * Body of the monitor thread: prepare a Looper, publish it under mLock to wake the
             * constructor, then loop until quit.
             */
            public  void run() {
            synchronized(mLock) {
                Looper.prepare();
                mLooper = Looper.myLooper();
                mLock.notifyAll();
            }

            Looper.loop();
        }

        /**
         * Only clears the flag. An already queued tick still runs once, then stops rescheduling,
         * and its task does nothing while isManualPlaying is false.
         */
        public void pause() {
            synchronized(mLock) {
                    isRunning=false;
            }
        }
        /**
         * Ends the monitor thread and drops pending ticks; start cannot resume it afterwards.
         */
        public void quit(){
            mLooper.quit();
        }

    }

    /**
     * Returns false instead of throwing when the player is in a state that rejects isPlaying.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return isPlaying;
    }

    public boolean isPrepared() {
        return isPrepared;
    }
    /**
     * Wall-clock milliseconds of the latest player operation, stamped by many of the calls below.
     */
    long opTime;
    private boolean isStartPrepare=false;
    /**
     * Preparation is marked pending only after prepareAsync returns, so a throwing call leaves
     * isStartPrepare unchanged; onPrepared clears it.
     */
    public void prepareAsync() throws IOException {
        mediaPlayer.prepareAsync();
        opTime = System.currentTimeMillis();
        isStartPrepare=true;
    }

    /**
     * Plays from startPos to endPos. If startPos is at most 5 s ahead of, or within 1 s of, the
     * sampled position, it starts without seeking; otherwise it seeks first and starts in the seek
     * callback. Example with a sample of 10000: startPos 14000 plays directly, 9500 plays
     * directly, 8000 seeks.
     */
    public void start(final long startPos, long endPos, final Runnable onStartCallback, Runnable onPlayEndCallback) {
        synchronized (monitor.mLock) {
            this.startPosition = startPos;
            this.endPosition = endPos;
            this.onPlayEndCallback = onPlayEndCallback;
        }
        if ((startPos >= currentPosition.get() && startPos - currentPosition.get() <= 5000) || (Math.abs(startPos - currentPosition.get()) <= 1000)) {
            start();
            if (onStartCallback != null) onStartCallback.run();
        } else {
            seekTo(startPos, new Runnable() {
                @Override
                public void run() {
                    start();
                    if (onStartCallback != null) onStartCallback.run();
                }
            });
        }
    }





    @Override
    public void seekTo(long position) {
        try {

            //不支持0，修改为10毫秒
            if(position==0)position=10;
            // The player takes an int position; illegal-state errors are logged, not thrown.
            mediaPlayer.seekTo((int) position);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        opTime = System.currentTimeMillis();
    }

    /**
     * Calls back at once when the sampled position already equals pos; otherwise it installs a
     * one-shot seek-complete listener. Because of the rewrite above, a request for 0 is compared
     * as 10.
     */
    @Override
    public void seekTo(long pos, final Runnable seekCompleteCallback) {
        //不支持0，修改为10毫秒
        if(pos==0)pos=10;
        if (getCurrentPosition() == pos) {
            seekCompleteCallback.run();
        } else {
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    // Removed before calling back so a later plain seekTo does not re-run this
                    // callback.
                    MEMediaPlayer.this.mediaPlayer.setOnSeekCompleteListener(null);
                    seekCompleteCallback.run();
                }
            });
            seekTo(pos);
        }
    }


    /**
     * The player starts before the monitor, so the first tick 100 ms later samples a running
     * player. If the player throws, the monitor is untouched and no StartEvent is posted.
     */
    public void start() {

        try {
            mediaPlayer.start();
            monitor.start();
            opTime = System.currentTimeMillis();
            isManualPlaying = true;
            StartEvent event = new StartEvent();
            event.sender = MEMediaPlayer.this;
            event.arg = null;
            getEventBus().post(event);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Does nothing unless the player reports playing, so no PauseEvent is posted twice. Clearing
     * handler also drops any end callback not yet delivered.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            opTime = System.currentTimeMillis();
            monitor.pause();
            isManualPlaying = false;
            handler.removeCallbacksAndMessages(null);
            PauseEvent event = new PauseEvent();
            event.sender = MEMediaPlayer.this;
            event.arg = getCurrentPosition();
            getEventBus().post(event);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        monitor.pause();
        isManualPlaying = false;
    }

    /**
     * Pending callbacks, the monitor task and its Looper are cleared before the player is
     * released, so later ticks find no task that could touch the released player.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        opTime = System.currentTimeMillis();
        monitor.task=null;
        monitor.quit();
        mediaPlayer.release();
        isReleased=true;
    }

    /**
     * Cached value from the monitor, not a live query.
     */
    public long getCurrentPosition() {
        return currentPosition.get();
    }


    /**
     * Queries the player directly, unlike getCurrentPosition.
     */
    public long getDuration() {
        opTime = System.currentTimeMillis();
        return mediaPlayer.getDuration();
    }

    /**
     * Unlike prepareAsync, this does not set isStartPrepare, so the error listener never retries a
     * failure from it.
     */
    public void prepare() throws IOException {
        mediaPlayer.prepare();

    }


    /**
     * Passed to StrongMediaPlayer at construction; it sends what and extra as an analytics event
     * through MobclickAgent and returns true.
     */
    private final MediaPlayer.OnErrorListener errorOp = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer ignorePlayer, int what, int extra) {
            HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
            stringStringHashMap.put("what", what + "");
            stringStringHashMap.put("extra", extra + "");
            MobclickAgent.onEvent(MEApplication.get(), "课程播放器错误", stringStringHashMap);
            return true;
        }
    };

    /**
     * 相对于原视频时间轴的偏差，比如原视频是从2分10秒开始，那么偏差就是2分10秒
     */
    public void setProgressOffset(long progressOffset) {
        this.progressOffset = progressOffset;
    }

    public long getEndPosition() {
        return endPosition;
    }

    /**
     * Changes only where the section ends; the next tick compares against the new value, and 0
     * disables the section end.
     */
    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * prepare完成之后立马执行
     */
    public Runnable getPrepareCallBack() {
        return prepareCallBack;
    }

    /**
     * Runs on the thread that delivers the prepared or size callback, each time readiness is
     * signalled.
     */
    public void setPrepareCallBack(Runnable prepareCallBack) {
        this.prepareCallBack = prepareCallBack;
    }

    public boolean isReleased() {
        return isReleased;
    }

    public void setReleased(boolean isReleased) {
        this.isReleased = isReleased;
    }

    private  boolean isReleased;
    public String getDataSource() {
        return dataSource;
    }

    /**
     * The path is stored before the player call, so getDataSource returns it even if setDataSource
     * throws.
     */
    @Override
    public void setDataSource(String path) throws IOException {
        opTime = System.currentTimeMillis();
        dataSource=path;
        mediaPlayer.setDataSource(path);
    }

    /**
     * A rejected surface is logged and the holder field cleared rather than the exception
     * propagating.
     */
    public void setDisplay(SurfaceHolder holder)
    {
        opTime = System.currentTimeMillis();
        try {
            mediaPlayer.setDisplay(holder);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            //setSurfaceNull
            this.holder = null;
        }

    }
    /**
     * Clears the sampled position, section bounds and prepared flag, detaches the display, then
     * resets the player. The monitor thread, callbacks and progressOffset stay as they were for
     * the next source.
     */
    public void reset(){

        opTime = System.currentTimeMillis();
        currentPosition.set(0);
        isManualPlaying = false;
        isPrepared=false;
        setDisplay(null);
        endPosition = 0;
        startPosition = 0;
        mediaPlayer.reset();
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener= onVideoSizeChangedListener;
    }

    @Override
    public void setVolume(float v, float v1) {
        mediaPlayer.setVolume(v,v1);
    }
}
