/*
 * A play button for one audio clip that holds a MediaPlayerCompat. It shows the clip length in
 * seconds with one decimal, plus an indicator image and a background that switch between a waiting
 * look and a playable look. play toggles between start and pause, creating the player from the
 * delayed path when none is set. MPListener keeps the text and indicator in step with playback and
 * restores the full length when playback stops, pauses or completes. The player is released when a
 * different one replaces it and when the view leaves the window.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class AudioPlayButton extends LinearLayout {
    public interface OnAudioPlayButtonAction {

        void onStart();

        void onPause();

        void onComplete();
    }

    private MediaPlayerCompat mAudio;
    private TextView tv = null;
    private long mDuration;
    private ImageView iv;
    private MPListener mpListener = new MPListener();
    private OnAudioPlayButtonAction mActionListener;
    /**
     * Chooses which indicator image setDuration shows for a positive duration.
     */
    private boolean mIsRecoridng;
    private View mInnerView;

    public AudioPlayButton(Context context) {
        this(context, null);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.btn_common_audio_play, this, true);
        mInnerView = ((LinearLayout) findViewById(R.id.root));
        iv = (ImageView) findViewById(R.id.audio_play_indicator);
        tv = (TextView) findViewById(R.id.audio_play_duration);

    }

    public ImageView getIndicator() {
        return iv;
    }

    public TextView getDurationText() {
        return tv;
    }

    /**
     * A different player replaces the old one, which is released first. Passing the same instance
     * keeps it, and null clears the reference without updating the duration.
     */
    public void setAudio(MediaPlayerCompat play) {
        if (mAudio != null) {
            if (mAudio != play) {
                mAudio.release();
                mAudio = null;
            }
        }
        mAudio = play;
        if (play != null) {
            setDuration(play.getDuration());
        }
    }

    public void setListener(OnAudioPlayButtonAction listener) {
        mActionListener = listener;
    }

    public void setDuration(long duration) {
        mDuration = duration;
        if (duration > 0) {
            // Truncated to tenths of a second: 12345 ms becomes 123, then 12.3.
            tv.setText("  "
                    + (float) (mDuration / 100L) / 10.0F);
            mInnerView.setBackgroundResource(R.drawable.btn_study_recording);
            getIndicator().setVisibility(View.VISIBLE);
            if (mIsRecoridng) {
                getIndicator().setImageResource(R.drawable.audio_state_recording);
            } else {
                getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay);
            }
        } else {
            // A zero or negative duration switches to the waiting look, which also makes canPlay
            // false.
            tv.setText("");
            getIndicator().setVisibility(View.GONE);
            mInnerView.setBackgroundResource(R.drawable.btn_study_wait_record);
        }
    }

    class MPListener implements MediaPlayerCompat.EventListener {

        @Override
        public void onVolumeChanged(float newV1, float newV2) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        /**
         * Assumes mAudio is set. It shows the full length again and reports the stop as a pause.
         */
        @Override
        public void onStop() {
            setDuration(mAudio.getDuration());
            if (mActionListener != null) {
                mActionListener.onPause();
            }
        }

        @Override
        public void onStart() {
            getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_1);
        }

        @Override
        public void onSeekComplete(long positionAfterSeek) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPlayComplete() {
            // Completion may be reported off the main thread. In that case the method reposts
            // itself on the main thread through the RxAndroid scheduler and returns, so view
            // updates only run there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        onPlayComplete();
                    }
                });
                return;
            }
            if (mAudio != null) {
                // Unregistering stops further callbacks until play registers the listener again.
                mAudio.removeListener(mpListener);
            }
            if (mActionListener != null) {
                mActionListener.onComplete();
            }
            // Restores the display to the stored full length, replacing the last position shown.
            setDuration(mDuration);
        }

        @Override
        public void onPause() {
            setDuration(mAudio.getDuration());
            if (mActionListener != null) {
                mActionListener.onPause();
            }
        }

        @Override
        public void onPositionUpdate(long positionMs, long durationMs) {
            try {
                if (mAudio != null && mAudio.isPlaying()) {
                    tv.setText("  "
                            + (float) (positionMs / 100L) / 10.0F);
                    // Integer division picks one of three frames, changing every 500 ms. For
                    // example, 1700 ms gives 3 % 3 = 0, the first frame, and 2100 ms gives 1, the
                    // second.
                    float k = (positionMs / 500) % 3;
                    if (k == 0) {
                        getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_1);
                    } else if (k == 1) {
                        getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_2);
                    } else {
                        getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_3);
                    }
                }
            } catch (Exception e) {
                // Errors during position updates are swallowed and only printed when
                // AppConfig.DEBUG is set.
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onBuffering(int bufferingPercentage) {
        }
    }

    public void pause() {
        try {
            if (mAudio == null) {
                return;
            }
            if (mAudio.isPlaying()) {
                mAudio.pause();
            }
        } catch (Exception e) {
            // A failure is treated as an unreadable file: a toast is shown and setDuration(0) puts
            // the button in its waiting state.
            Toast.makeText(getContext(), MEApplication.get().getString(R.string.file_broken), Toast.LENGTH_SHORT).show();
            setDuration(0);
        }

    }

    public void play() {
        try {
            if (mAudio == null) {
                // Without a player, the delayed path is used to create and prepare one. With
                // neither set, the call does nothing.
                if(TextUtils.isEmpty(mDelayPlayAudioPath)){
                    return;
                }else{
                    mAudio = MediaPlayerCompat.sysMediaPlayerInstance();
                }
                mAudio.setDataSource(getContext(), mDelayPlayAudioPath);
                mAudio.prepare();
            }
            // A second call while playing pauses, so play works as a toggle.
            if (mAudio.isPlaying()) {
                mAudio.pause();
            } else {
                // Removing before adding keeps the listener from being registered twice across
                // repeated plays.
                mAudio.removeListener(mpListener);
                mAudio.addListener(mpListener);
                mAudio.start();
                if (mActionListener != null) {
                    mActionListener.onStart();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), MEApplication.get().getString(R.string.file_broken), Toast.LENGTH_SHORT).show();
            setDuration(0);
        }
    }

    public MediaPlayerCompat getAudioPlayer() {
        return mAudio;
    }
    /**
     * The path play uses to build a player when none has been set, or after detachment released
     * it.
     */
    String mDelayPlayAudioPath;
    public void setDelayAudio(String path) {
        mDelayPlayAudioPath = path;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing and clearing the player here means a later play rebuilds it from the delayed
        // path, if one was given.
        if (mAudio != null) {
            mAudio.release();
            mAudio = null;
        }
        super.onDetachedFromWindow();
    }

    public boolean canPlay() {
        // True only after a positive duration has been set.
        return mDuration > 0;
    }

    public void showAsRecording() {
        mIsRecoridng = true;
        setClickable(true);
        getIndicator().setImageResource(R.drawable.audio_state_recording);
    }

    public void showAsRecorded() {
        mIsRecoridng = false;
        getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay);
    }

    public void showAsAbortRecorded() {
        mIsRecoridng = false;
        tv.setText("");
        getIndicator().setVisibility(View.GONE);
        mInnerView.setBackgroundResource(R.drawable.btn_study_wait_record);
        // Clears the display to the waiting look and disables clicks; showAsRecording enables them
        // again.
        setClickable(false);
    }

}
