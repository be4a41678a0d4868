/*
 * Drives an MP3Recorder from start, pause and stop buttons and a time label, and reports each step
 * to an EventListener. start creates a recorder, attaches stop, error, tick and start callbacks,
 * and begins recording. Each tick adds the elapsed time to a running total shown as mm:ss, turns
 * the label red in the last 10 seconds, and stops at 10 minutes or 20 MB. pause puts the panel in
 * append mode so the next start keeps the total, while stop leaves append mode. Both lead to
 * stopImpl, which discards a fresh take of 1000 ms or less and sends OnRecordPause or
 * OnRecordStop.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.nineoldandroids.animation.Animator;

import java.io.File;
import java.util.Date;

/**
 * 录音界面控制
 */

public class MSRecorderPanel extends LinearLayout
{

    /**
     * The four views below are filled in by MSRecorderPanel_ViewBinding from the inflated layout,
     * which also routes their clicks to start, stop and pause.
     */
    ImageButton mStartRecord;

    TextView mTimeDuration;

    ImageButton mStopRecord;

    ImageButton mPauseRecord;

    /**
     * Wall-clock start of the current take, set right after the recorder starts; stopImpl compares
     * against it to reject short takes.
     */
    private Date mStartRecTime;
    private Context context;

    /**
     * 录音最大时长
     */
    private final static int MAX_RECORD_DURATION = 10 * 60 * 1000;//10m
    /**
     * 剩余时长提醒阈值
     */
    private final static int MIN_NOTICE_DURATION = 10 * 1000;//10s
    /**
     * 录音文件最大20M
     */
    private final static int MAX_RECORD_FILE_SIZE = 20 * 1024 * 1024;

    /**
     * Replaced on every start with a new recorder built with the current append flag.
     */
    private MP3Recorder mMp3Recorder;

    /**
     * True after pause and false after stop; it decides whether start keeps the accumulated total
     * and whether stopImpl reports a pause or a stop.
     */
    private boolean mIsAppend = false;

    private EventListener mEventListener;

    private String mRecordFileName;

    /**
     * Inflated with no parent and never added to this layout, so the caller must attach the view
     * from getViewRoot to show the controls.
     */
    private View mViewRoot;

    public MSRecorderPanel(Context context)
    {
        super(context);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        mViewRoot = inflater.inflate(R.layout.ms_recorder_panel, null);

        ButterKnife.bind(this, mViewRoot);

        // Stop stays disabled until start has created a recorder.
        mStartRecord.setEnabled(true);
        mStopRecord.setEnabled(false);
    }

    public View getViewRoot()
    {
        return mViewRoot;
    }

    public void setIsAppend(boolean isAppend)
    {
        mIsAppend = isAppend;
    }

    public boolean isAppend()
    {
        return mIsAppend;
    }


    public MSRecorderPanel.EventListener getEventListener()
    {
        return mEventListener;
    }

    public void setEventListener(MSRecorderPanel.EventListener mEventListener)
    {
        this.mEventListener = mEventListener;
    }

    public void start()
    {
        mPauseRecord.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.ZoomOut)
                .duration(300)
                .withListener(animator)
                .playOn(mStartRecord);

        // Only a fresh recording clears the running total; after pause the total carries on from
        // where the previous take left it.
        if (!mIsAppend)
        {
            mRecordTotalDuration = 0;
        }
        // Each take's ticks count from 0 again.
        mLastTime = 0;

        mMp3Recorder = new MP3Recorder(mIsAppend);
        // Snapshot of the append mode for this take, because pause and stop change mIsAppend
        // before stopImpl runs, and the short-take check must use the mode the take started in.
        mRecorderAppending = mIsAppend;

        // 停止监听
        mMp3Recorder.setOnStopListener(new MP3Recorder.OnStopListener()
        {
            @Override
            public void onStop(String absolutePath)
            {
                stopImpl();
            }
        });

        // 错误监听
        mMp3Recorder.setOnErrorListener(new MP3Recorder.OnErrorListener()
        {
            @Override
            public void onError(int code, Object errorContext)
            {
                if (getEventListener() != null)
                {
                    getEventListener().OnRecordError(new MEException.MEUserFriendlyException(MSRecorderPanel.this.context.getString(
                            R.string.record_error)));
                }
            }
        });

        // record节拍监听
        mMp3Recorder.setOnRecordTickListener(new MP3Recorder.OnRecordTickListener()
        {
            @Override
            public void tick(long time)
            {
                // Ticks report time within the current take; the difference from the last tick is
                // added to the total, and a tick that goes backwards adds nothing. Ticks at 1000
                // and 2000 ms add 1000 each.
                long increase = time - mLastTime;

                mRecordTotalDuration += increase > 0 ? increase : 0;

                if (getEventListener() != null)
                {
                    getEventListener().OnUpdateRecordPosition(mRecordTotalDuration);
                }

                mLastTime = time;

                // Remaining time is taken from the accumulated total across appended segments. A
                // total of 595000 ms leaves 5000 ms, which is under the 10 s threshold, so the text
                // turns red.
                time = MAX_RECORD_DURATION - mRecordTotalDuration;

                if (time <= MIN_NOTICE_DURATION)
                {
                    mTimeDuration.setTextColor(Color.parseColor("#FF0000"));
                }
                else
                {
                    mTimeDuration.setTextColor(Color.parseColor("#aaaaaa"));
                }

                // Auto-stop happens once no remaining time is left.
                if (time <= 0)
                {
                    mRecordTotalDuration = 0;
                    stop();
                }

                // The size limit is 20 MB, 20971520 bytes; reaching it resets the total and stops,
                // as the time limit does.
                if (mMp3Recorder.getFile().length() >= MAX_RECORD_FILE_SIZE)
                {
                    mRecordTotalDuration = 0;
                    stop();
                }

                // This also runs after an auto-stop; the total is then 0, so the label shows
                // 00:00.
                setTimeDuration(formatLongToTimeStr(mRecordTotalDuration));
            }
        });

        // A path from setRecordFilePath is passed on only when non-empty; otherwise the recorder
        // keeps its own file path.
        if (!TextUtils.isEmpty(mRecordFileName))
        {
            mMp3Recorder.setRecordFilePath(mRecordFileName);
        }

        if (getEventListener() != null)
        {
            getEventListener().OnRecordBeforeStart();
        }

        mMp3Recorder.start();

        mStartRecTime = new Date();

        mStopRecord.setEnabled(true);

        mMp3Recorder.setOnStartListener(new MP3Recorder.OnStartListener()
        {
            @Override
            public void onStart()
            {
                if (getEventListener() != null)
                {
                    getEventListener().OnRecordStarted();
                }
            }
        });
    }

    private long mRecordTotalDuration = 0;
    private long mLastTime = 0;
    private boolean mRecorderAppending = false;

    /**
     * Reached from the recorder's stop callback and directly from stop(), and only after start()
     * has set mStartRecTime. A non-appended recording of 1000 ms or less is deleted and reported
     * as an error, and the pause or stop callback below then gets no file.
     */
    private void stopImpl()
    {

        Date now = new Date();
        // Measures only this take's wall-clock length, not the accumulated total.
        long duration = now.getTime() - mStartRecTime.getTime();
        File recordFile = mMp3Recorder.getFile();

        if (duration <= 1000 && !mRecorderAppending)
        {
            if (mMp3Recorder != null)
            {
                mMp3Recorder.delete();
            }
            if (getEventListener() != null)
            {
                getEventListener().OnRecordError(new MEException.MEUserFriendlyException(context.getString(
                        R.string.record_alert_need_more_time)));
            }
            recordFile = null;
        }

        if (getEventListener() != null)
        {
            // mIsAppend is true here only when reached through pause, so the file is reported as
            // paused; stop clears it first and gets OnRecordStop plus a reset label.
            if (mIsAppend)
            {
                getEventListener().OnRecordPause(recordFile);
            }
            else
            {
                getEventListener().OnRecordStop(recordFile);
                setTimeDuration(formatLongToTimeStr(0L));
            }
        }
    }

    /**
     * Sets append mode before stopping, so the recorder's stop callback reaches stopImpl as a
     * pause; the recorder is left alone if it is not recording.
     */
    public void pause()
    {
        mPauseRecord.setVisibility(View.GONE);
        YoYo.with(Techniques.ZoomIn)
                .duration(300)
                .withListener(animator)
                .playOn(mStartRecord);

        mIsAppend = true;
        if (mMp3Recorder != null && mMp3Recorder.isRecording())
        {
            mMp3Recorder.stop();
        }


    }

    /**
     * OnRecordBeforeStop goes out first, also when the tick callback auto-stops. Append mode is
     * cleared so stopImpl reports a stop and the next start begins a new total; if the recorder is
     * no longer recording after the first stop call, stopImpl runs directly and the label is reset
     * to 00:00.
     */
    public void stop()
    {
        if (getEventListener() != null)
        {
            getEventListener().OnRecordBeforeStop();
        }

        mPauseRecord.setVisibility(View.GONE);
        YoYo.with(Techniques.ZoomIn)
                .duration(300)
                .withListener(animator)
                .playOn(mStartRecord);

        mIsAppend = false;
        if (mMp3Recorder != null)
        {
            mMp3Recorder.stop();
            if (mMp3Recorder.isRecording())
            {
                mMp3Recorder.stop();
            }
            else
            {
                stopImpl();
                setTimeDuration(formatLongToTimeStr(0L));
            }

        }

        mStopRecord.setEnabled(false);

    }

    /**
     * Null until the first start creates a recorder.
     */
    public File getRecordFile()
    {
        if (mMp3Recorder != null)
        {
            return mMp3Recorder.getFile();
        }

        return null;
    }

    /**
     * Shared by all three zoom animations; every callback is empty.
     */
    private Animator.AnimatorListener animator = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }
    };

    private void setTimeDuration(String time)
    {
        mTimeDuration.setText(time);
    }

    /**
     * Whole seconds are split into two-digit minutes and seconds: 125000 ms gives 125 s, then
     * 02:05. Minutes are not capped at 59, so 600000 ms shows 10:00.
     */
    private String formatLongToTimeStr(Long l)
    {
        int minute = 0;
        int second = 0;

        second = l.intValue() / 1000;

        if (second >= 60)
        {
            minute = second / 60;
            second = second % 60;
        }

        StringBuilder timeStr = new StringBuilder();

        timeStr.append(minute < 10 ? "0" + minute : minute).append(":").append(second < 10 ? "0" + second : second);

        return timeStr.toString();
    }

    /**
     * Takes effect at the next start only.
     */
    public void setRecordFilePath(String fileName)
    {
        mRecordFileName = fileName;
    }

    /**
     * OnRecordBeforeStart comes just before the recorder starts, and OnRecordStarted comes from
     * the recorder's start callback. OnUpdateRecordPosition fires per tick with the total in ms,
     * and OnRecordBeforeStop is sent only by stop. The file given to OnRecordPause or OnRecordStop
     * is null when a fresh take lasted 1000 ms or less.
     */
    public interface EventListener
    {
        void OnRecordStarted();

        void OnRecordStop(File recordFile);

        void OnRecordPause(File recordFile);

        void OnUpdateRecordPosition(long position);

        void OnRecordError(MEException.MEUserFriendlyException exception);

        void OnRecordBeforeStart();

        void OnRecordBeforeStop();
    }
}
