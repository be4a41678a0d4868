/*
 * A clickable row that plays one recorded audio clip and animates a three-frame speaker icon while
 * it plays. A caller sets the file path with setDelayAudio and then calls play. play discards any
 * existing MediaPlayerCompat, builds a fresh system player for that path, prepares it
 * synchronously and starts it with MPListener attached. MPListener drives the icon from position
 * updates, forwards positions and start, pause and complete events to the two optional listeners,
 * and restores the idle icon when playback ends. The stored duration decides whether the icon
 * shows as playable or disabled, and canPlay reports it. An exception in play or pause disables
 * the row by setting the duration to zero.
 */
package com.gallabex.me.ui.study4learn.widget;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.ui.study4learn.adapter.CardViewHolder;
import com.gallabex.me.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class AudioButton extends LinearLayout {
    private static final String TAG = "AudioButton";


    private OnAudioPlayButtonAction mActionListener;

    /**
     * Replaced by setAudio and play, and released on detach. Each replacement releases the old
     * player first.
     */
    private volatile MediaPlayerCompat mAudio;

    /**
     * Above zero means playable. Zero or less selects the disabled icon.
     */
    private long mDuration;

    private MPListener mpListener = new MPListener();
    private ImageView iv;


    public AudioButton(Context context) {
        this(context, null);

    }

    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.study_audio_play, this, true);
        iv = (ImageView) findViewById(R.id.audio_play_indicator);

    }

    /**
     * Releases the previous player only when a different one is passed, so setting the same
     * instance twice keeps it alive. Passing null releases the old player and leaves mDuration
     * unchanged.
     */
    public void setAudio(MediaPlayerCompat audio) {
        if (mAudio != null && mAudio != audio) {
            mAudio.release();
            mAudio = null;
        }
        mAudio = audio;
        if (audio != null) {
            setDuration(audio.getDuration());
        }
    }


    public void setListener(OnAudioPlayButtonAction action) {
        mActionListener = action;

    }

    /**
     * Only stores the value and swaps the icon. It does not touch the player.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        if (duration > 0) {
            if (mIsRecoridng) {
                iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
            } else {
                iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
            }
        } else {
            iv.setImageResource(R.drawable.btn_course_study_myvoice_disable);
        }

    }


    public void pause() {
        try {
            if (mAudio == null) {
                return;
            }
            // A player that is not playing is left alone, so repeated calls do nothing more.
            if (mAudio.isPlaying()) {
                mAudio.pause();

            }


        } catch (Exception e) {
            // Any player failure is reported as a broken file and the duration is zeroed. This
            // shows the disabled icon and makes canPlay return false.
            Toast.makeText(getContext(), MEApplication.get().getString(R.string.file_broken), Toast.LENGTH_SHORT).show();
            setDuration(0);

        }
    }


    public void play() {

        try {
            // With no path set, play returns at once and keeps any current player.
            if (TextUtils.isEmpty(mDelayPlayAudioPath)) {
                return;
            }
            if (mAudio != null) {
                mAudio.release();

                mAudio = null;
            }

            // A new player is built on every call, so playback starts from the beginning rather
            // than resuming a paused player.
            mAudio = MediaPlayerCompat.sysMediaPlayerInstance();
            mAudio.setDataSource(getContext(), mDelayPlayAudioPath);
            // prepare runs synchronously here, so the clip is loaded before start. A missing or
            // unreadable file throws into the catch below.
            mAudio.prepare();
            LogUtil.dWhenDebug(TAG, "mAudio.isPlaying=" + mAudio.isPlaying());
            if (mAudio.isPlaying()) {
                mAudio.pause();

            } else {
                // Removing before adding keeps mpListener from being registered twice on this
                // player.
                mAudio.removeListener(mpListener);
                mAudio.addListener(mpListener);
                mAudio.start();
                if(mActionListener != null){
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
     * Package-private. It is set through setDelayAudio and read only by play.
     */
    String mDelayPlayAudioPath;

    public void setDelayAudio(String absoluteRecordedFilePath) {
        mDelayPlayAudioPath = absoluteRecordedFilePath;
    }


    public interface OnAudioPlayButtonAction {
        void onComplete();

        void onPause();

        void onStart();
    }


    @Override
    protected void onDetachedFromWindow() {
        if (mAudio != null) {
            mAudio.release();
            mAudio = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Reflects only the stored duration, not whether a player or a path exists.
     */
    public boolean canPlay() {
        return mDuration > 0;
    }


    private boolean mIsRecoridng;

    /**
     * Sets the flag that setDuration checks and shows the idle icon.
     */
    public void showAsRecording() {
        //点击效果
        mIsRecoridng = true;
        setClickable(true);
        iv.setVisibility(VISIBLE);

        iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
    }

    public void showAsRecorded() {

        mIsRecoridng = false;
        iv.setImageResource(R.drawable.btn_course_study_myvoice_normal);
    }

    /**
     * Only showAsRecording makes the button clickable again and restores the indicator's
     * visibility.
     */
    public void showAsAbortRecorded() {

        mIsRecoridng = false;
        iv.setVisibility(GONE);
        setClickable(false);
    }

    private CardViewHolder mHolder;

    public void setHolder(CardViewHolder mHolder) {
        this.mHolder = mHolder;
    }

    /**
     * Receives positions forwarded from MPListener, but only while the player reports that it is
     * playing.
     */
    PositionListener mListener;

    public void setPositionListener(PositionListener listener) {
        mListener = listener;
    }

    public interface PositionListener {
        void onPositionUpdate(long position, long duration);
    }

    /**
     * 播放录音相关监听
     */
    class MPListener implements MediaPlayerCompat.EventListener {
        @Override
        public void onPrepared() {
            // do nothing
        }

        @Override
        public void onStart() {
            iv.setImageResource(R.drawable.btn_course_study_myvoice_play_1);
        }


        @Override
        public void onPlayComplete() {

            // Completion can arrive on a player thread. The handler re-posts itself to the main
            // thread because the icon and the listeners are touched below.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        onPlayComplete();
                    }
                });
                return;
            }

            // Detaches the listener so that further position updates no longer change the icon
            // after completion.
            if (mAudio != null) {
                mAudio.removeListener(mpListener);
            }
            if (mActionListener != null) {
                mActionListener.onComplete();
            }

            // Re-applies the stored duration to swap the animated frame back to the idle or
            // disabled icon.
            setDuration(mDuration);
        }

        @Override
        public void onPositionUpdate(long position, long duration) {
            try {
                if (mAudio == null || !mAudio.isPlaying()) {
                    return;
                }
                LogUtil.dWhenDebug("onPositionUpdate", "mAudio=" + mAudio + ",position=" + position + ",duration=" + duration);
                if (mListener != null) {
                    mListener.onPositionUpdate(position, duration);
                }
                // Integer division moves to the next frame every 500 of position and cycles
                // through three frames. Position 1250 gives 1250/500 = 2 and 2 % 3 = 2, so the
                // third frame shows. Position 1700 gives 3 % 3 = 0, so the first frame shows.
                float abs = (position / 500) % 3;
                if (abs == 0) {
                    iv.setImageResource(R.drawable.btn_course_study_myvoice_play_1);
                } else if (abs == 1) {
                    iv.setImageResource(R.drawable.btn_course_study_myvoice_play_2);

                } else {
                    iv.setImageResource(R.drawable.btn_course_study_myvoice_play_3);
                }
            } catch (Exception e) {
                // Failures while animating are swallowed. The stack trace is printed only when
                // AppConfig.DEBUG is set.
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onBuffering(int percent) {
            // do nothing
        }

        @Override
        public void onPause() {
            // Re-reads the duration from the player so the icon leaves the animated frame, then
            // tells the action listener.
            setDuration(mAudio.getDuration());
            if (mActionListener != null) {
                mActionListener.onPause();
            }

        }

        @Override
        public void onStop() {
            // A stop is reported to the action listener as onPause, because the interface has no
            // stop callback.
            setDuration(mAudio.getDuration());
            if (mActionListener != null) {
                mActionListener.onPause();
            }
        }

        @Override
        public void onReset() {
            // do nothing
        }

        @Override
        public void onRelease() {
            // do nothing
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // do nothing
        }

        @Override
        public void onError(Exception error) {
            // do nothing
        }

        @Override
        public void onSeekComplete(long positionAfterSeek) {
            // do nothing
        }

        @Override
        public void onVolumeChanged(float newVolumeLeft, float newVolumeRight) {
            // do nothing
        }
    }
}
