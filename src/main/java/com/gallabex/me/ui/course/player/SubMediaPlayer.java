/*
 * Plays one word's time span out of a longer audio file. The constructor begins asynchronous
 * preparation and schedules a timer every 5 ms; start polls every 100 ms until preparation is
 * done, then seeks to the span start, starts playback and stops polling. While isPlay is set, each
 * timer tick posts a message whose handler adds 5 to curTime and pauses once it reaches endTime,
 * so the stop point is counted from ticks, not from the player position. curTime, error and
 * mAudioPath are static, so a newly built instance overwrites them for all instances.
 */
package com.gallabex.me.ui.course.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.util.LogUtil;
import com.tt.entity.ScoreResult;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SubMediaPlayer {
    private static final String TAG = "SubMediaPlayer";

    MediaPlayer mPlayer;
    private long startTime;
    private long endTime;
    /**
     * Static: shared across instances, advanced 5 per handler message from startTime toward
     * endTime.
     */
    private static long curTime;
    private static long error;
    /**
     * Set in onPrepared; both start overloads wait for it.
     */
    private boolean isPrepared;
    WordDefinition mPlayWord;
    private static String mAudioPath;
    Subscription mSubscription;
    /**
     * Gates the timer: ticks are posted only while true.
     */
    private boolean isPlay;

    /**
     * If setup throws, the error is printed and isPrepared stays false, so start never seeks or
     * plays.
     */
    public SubMediaPlayer(String audioPath) {
        mPlayer = new MediaPlayer();
        try {
            mAudioPath = audioPath;
            // For https sources, span starts are moved 30 ms later. Other paths use no offset.
            if (!TextUtils.isEmpty(audioPath) && audioPath.startsWith("https:")) {
                error = 30;
            } else {
                error = 0;
            }
            mPlayer.setDataSource(audioPath);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtil.dWhenDebug(TAG, "初始化完成=======");
                    isPrepared = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mTimer has no initializer, so it is still null when the constructor runs; the task runs
        // immediately and then every 5 ms.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(timerTask, 0, 5);
    }


    public String getmAudioPath() {
        // A null or empty path is replaced by "" in the static field and returned.
        if (TextUtils.isEmpty(mAudioPath)) {
            mAudioPath = "";
        }
        return mAudioPath;
    }

    public WordDefinition getPlayWord() {
        return mPlayWord;
    }

    private Timer mTimer;

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message; the player is touched in the
            // handler.
            if (mPlayer == null) {
                return;
            }
            if (mPlayer != null && isPlay) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Built with no looper argument, so messages are handled on the thread that constructed this
     * object.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mPlayer != null) {
                int position = mPlayer.getCurrentPosition();
                // The player position is only logged; the stop test uses this counter, assuming
                // each tick is 5 ms.
                curTime = curTime + 5;
                Log.e(TAG, "handleMessage: startTime ="+startTime+",endTime=="+endTime+", postion == " + position +",isPlay="+isPlay);
                if (curTime >= endTime) {
                    mPlayer.pause();
                    isPlay = false;
                    Log.e(TAG, "curTime == " + curTime+",isPlay="+isPlay);
                }
            }

        }
    };

    public void start(final WordDefinition word) {
        mSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isPrepared) {
                            if (word != null) {
                                mPlayWord = word;
                                if (word.wordsBean != null && word.wordsBean.span != null) {
                                    // Span values are in units of 10 ms: start 120, end 150 with
                                    // error 30 give startTime 1230 and endTime 1500, and curTime
                                    // reaches 1500 after 54 ticks.
                                    startTime = word.wordsBean.span.start * 10 + error;
                                    endTime = word.wordsBean.span.end * 10;
                                    mPlayer.seekTo((int) startTime);
                                    mPlayer.start();
                                }

                            }
                            // Set even when no span was played, in which case curTime restarts
                            // from the previous startTime.
                            isPlay = true;
                            curTime = startTime;
                            // Unsubscribing after the first prepared tick makes the poll one-shot.
                            mSubscription.unsubscribe();
                        }
                    }
                });
    }

    public void setOnPrepareListener(MediaPlayer.OnPreparedListener onPreparedListener) {


    }

    /**
     * Unlike the WordDefinition overload, this does not set mPlayWord.
     */
    public void start(final ScoreResult.WordsBean wordsBean) {
        mSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isPrepared) {
                            if (wordsBean != null && wordsBean.span != null) {
                                startTime = wordsBean.span.start * 10 + error;
                                endTime = wordsBean.span.end * 10;
                                mPlayer.seekTo((int) startTime);
                                mPlayer.start();
                            }
                            isPlay = true;
                            curTime = startTime;
                            mSubscription.unsubscribe();
                        }
                    }
                });
    }

    private void playWord(final WordDefinition word) {
        if (startTime == mPlayer.getCurrentPosition()) {
            mPlayer.start();
        } else {
            mPlayer.seekTo((int) startTime);
            mPlayer.start();
        }

    }

    public void pause() {
        // Clearing isPlay stops the timer from posting ticks, so curTime freezes where it was.
        mPlayer.pause();
        isPlay = false;
    }

    public void stop() {
        // The timer and any pending start poll keep running; the timer task returns early once
        // mPlayer is null.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

    }

    public void release() {
        // Unlike stop, this also cancels the timer and any pending start poll, and frees the
        // player without stopping it first.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

}
