/*
 * Renders a voice-message bubble that plays one audio file through a CustomAudioPlayer supplied by
 * the caller. It shows a loading spinner, an animated speaker icon and a seconds counter on the
 * side chosen by the align attribute. The caller sets the path, duration and player. A click
 * toggles playback through isPlay, which goes from STOP to NONE while preparing, to PLAY once
 * started, back to NONE while stopping, and to STOP on release. A one-second Handler loop drives
 * the counter during playback, and endTime restores the full-length label. statePlayAudioItem lets
 * this item push playing and stopped state onto another item.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.util.ToastUtils;

public class PrimsgAudioItem extends LinearLayout {
    public static final int ALIGN_LEFT = 10;
    public static final int ALIGN_RIGHT = 11;
    ProgressBar mLoadingLeft;
    TextView mTimeLeft;
    ImageView mAudioIcon;
    TextView mTimeRight;
    LinearLayout mAudio;
    ProgressBar mLoadingRight;

    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int NONE = 3;

    /**
     * NONE marks a transition: the click listener matches neither STOP nor PLAY, so clicks are
     * ignored while it holds.
     */
    public int isPlay = STOP;
    private int audioTime = 0;

    private View view;
    private String mediaPath;
    private AnimationDrawable mAnimationDrawable;
    private Drawable mBtnNormal;
    private CustomAudioPlayer audioPlayer;
    private Context context;
    private PrimsgAudioItem statePlayAudioItem;
    private int type = ALIGN_LEFT;


    public PrimsgAudioItem(Context context) {
        super(context);
        this.context = context;
    }

    public PrimsgAudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.primsg_audio_item, this, true);
        ButterKnife.bind(this, view);

        // The duration is still 0 here, so the bubble starts at the minimum width.
        setAudioFrameLength(getAudioTime());

        TypedArray Ty_Array = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        type = Ty_Array.getInt(R.styleable.show_attr_audio_item_align, ALIGN_LEFT);
        Ty_Array.recycle();
        // Left-aligned bubbles show their time on the right and right-aligned ones on the left.
        // Any other value leaves the backgrounds and labels as the layout defines them.
        if (type == ALIGN_LEFT) {
            mAudio.setBackgroundResource(R.drawable.pic_dialogue_midetia);
            mTimeRight.setVisibility(View.VISIBLE);
            mAudioIcon.setBackgroundResource(R.drawable.audio_player_sender);
        } else if (type == ALIGN_RIGHT) {
            mTimeLeft.setVisibility(View.VISIBLE);
            mAudio.setBackgroundResource(R.drawable.pic_dialogue_user);
            mAudioIcon.setBackgroundResource(R.drawable.audio_player_receiver);
        }

        mAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay == STOP) {
                    startPlay();
                } else if (isPlay == PLAY) {
                    stopPlay();
                }
            }
        });
    }

    /**
     * Replaces the built-in play/stop toggle, so the caller must then drive playback itself.
     */
    public void setAudioClickListener(OnClickListener l) {
        mAudio.setOnClickListener(l);
    }

    public void setAudioOnLongClickListener(OnLongClickListener l) {
        mAudio.setOnLongClickListener(l);
    }

    int timeCount = 0;
    Handler handler = new Handler();
    /**
     * Shows timeCount, then increments it and reposts itself one second later, so the label reads
     * 0", 1", 2" and so on from the moment the source is prepared.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (type == ALIGN_LEFT) {
                mTimeRight.setText(timeCount + "\"");
            } else if (type == ALIGN_RIGHT) {
                mTimeLeft.setText(timeCount + "\"");
            }
            handler.postDelayed(this, 1000);
            timeCount++;
        }
    };


    private void startTime() {
        handler.post(runnable);
    }

    private void endTime() {
        // Resets the counter and shows the full length rounded up to whole seconds (2300 ms shows
        // 3"). Removing the pending tick ends the loop.
        timeCount = 0;
        int time = (int) Math.ceil(this.audioTime / 1000.0);
        if (type == ALIGN_LEFT) {
            mTimeRight.setText(time + "\"");
        } else if (type == ALIGN_RIGHT) {
            mTimeLeft.setText(time + "\"");
        }
        handler.removeCallbacks(runnable);
    }

    public void startStatePlayAudio() {
        if (statePlayAudioItem != null) {
            // Syncs the other item's counter to the player's current position in whole seconds
            // rounded up (4200 ms gives 5) and marks it playing. Its ticking loop is not started
            // here.
            statePlayAudioItem.timeCount = (int) Math.ceil(audioPlayer.getMediaPlayerCompat().getCurrentPosition() / 1000.0);
            statePlayAudioItem.isPlay = PLAY;
        }
    }

    public void stopStatePlayAudio() {
        if (statePlayAudioItem != null) {
            // Stops the other item's animation and counter before marking it stopped.
            statePlayAudioItem.stopState();
            statePlayAudioItem.isPlay = STOP;
        }
    }

    public void setAudioFrameLength(int length) {
        int adWidth = getAudioFrameLength(length);
        LayoutParams params = new LayoutParams(adWidth,
                LayoutParams.WRAP_CONTENT);
        mAudio.setLayoutParams(params);
    }

    private int getAudioFrameLength(int length) {
        // The width is 100 dp for 2 s or less and screen width minus 100 dp for 30 s or more,
        // growing 6 px per second in between. For example, 12500 ms rounds to 13 s, giving min +
        // 66 px.
        int max = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 100);
        int min = DisplayAdapter.dip2px(context, 100);
        // length is in milliseconds
        int second = (int) Math.ceil(length / 1000.0);

        if (second <= 2) {
            return min;
        } else if (second >= 30) {
            return max;
        } else {
            int increment = 6;
            int back = min + (second - 2) * increment;
            return back;
        }

    }

    /**
     * The icon background must be an AnimationDrawable, which the constructor sets for both
     * alignments.
     */
    public void startState() {
        ((AnimationDrawable) mAudioIcon.getBackground()).start();
    }

    /**
     * Ends the counter, then stops the icon animation and shows its first frame as the idle look.
     */
    public void stopState() {
        endTime();
        ((AnimationDrawable) mAudioIcon.getBackground()).stop();
        ((AnimationDrawable) mAudioIcon.getBackground()).selectDrawable(0);
    }

    public void startPlay() {
        // A missing path or player only shows a debug toast and returns, leaving isPlay unchanged.
        if (getMediaPath() == null || getMediaPath().equals("")) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
            return;
        }
        if (audioPlayer == null) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
            return;
        }

        if (type == ALIGN_LEFT) {
            mLoadingRight.setVisibility(View.VISIBLE);
        } else if (type == ALIGN_RIGHT) {
            mLoadingLeft.setVisibility(View.VISIBLE);
        }

        // NONE blocks further clicks until onStart. The player is stopped before the new source is
        // set, so any clip it was playing ends first.
        isPlay = NONE;
        audioPlayer.stop();
        audioPlayer.setDataSourse(getMediaPath());
        audioPlayer.play(new MediaPlayerCompat.EventListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onPrepared() {
                // Playback, the counter and the icon animation all start once the source is
                // prepared. onStart then marks PLAY and hides both spinners.
                audioPlayer.getMediaPlayerCompat().start();
                startTime();
                startState();
            }

            @Override
            public void onStart() {
                isPlay = PLAY;
                mLoadingLeft.setVisibility(View.GONE);
                mLoadingRight.setVisibility(View.GONE);
            }

            @Override
            public void onBuffering(int percentage) {

            }

            @Override
            public void onPositionUpdate(long curPosition, long totalDuration) {

            }


            @Override
            public void onVolumeChanged(float newV1, float newV2) {

            }

            @Override
            public void onSeekComplete(long curPosition) {

            }


            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {

            }

            @Override
            public void onPlayComplete() {
                stopPlay();
            }


            @Override
            public void onRelease() {
                // Release is where every stop finishes: the state returns to STOP, and both this
                // item's and the linked item's animations and counters are reset.
                isPlay = STOP;
                stopState();
                stopStatePlayAudio();
                endTime();
            }


            @Override
            public void onPause() {
            }


            @Override
            public void onStop() {
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    public void stopPlay() {
        // Without an underlying MediaPlayerCompat, the state goes straight to STOP. Otherwise it
        // stays NONE until the listener's onRelease resets it.
        if (audioPlayer.getMediaPlayerCompat() == null) {
            isPlay = STOP;
        } else {
            isPlay = NONE;
        }
        audioPlayer.stop();
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        // Shows the seconds rounded up and resizes the bubble before storing the value, which
        // endTime later reads.
        int time = (int) Math.ceil(audioTime / 1000.0);
        if (type == ALIGN_LEFT) {
            mTimeRight.setText(time + "\"");
        } else if (type == ALIGN_RIGHT) {
            mTimeLeft.setText(time + "\"");
        }
        setAudioFrameLength(audioTime);
        this.audioTime = audioTime;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public AnimationDrawable getAudioPlayAnimation() {
        // Each call loads a new drawable for the alignment and caches it in the field. For any
        // other alignment it returns the previously cached value, which is null at first.
        if (type == ALIGN_LEFT) {
            mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_player_sender);
        } else if (type == ALIGN_RIGHT) {
            mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_player_receiver);
        }
        return mAnimationDrawable;
    }

    public Drawable getBtnNormal() {
        if (type == ALIGN_LEFT) {
            mBtnNormal = getResources().getDrawable(R.drawable.icon_notification_message_voice_midetia_play3);
        } else if (type == ALIGN_RIGHT) {
            mBtnNormal = getResources().getDrawable(R.drawable.icon_notification_message_voice_user_play3);
        }
        return mBtnNormal;
    }

    public CustomAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * The linked item only receives state through startStatePlayAudio and stopStatePlayAudio; it
     * is not played itself.
     */
    public void setStatePlayAudioItem(PrimsgAudioItem statePlayAudioItem) {
        this.statePlayAudioItem = statePlayAudioItem;
    }
}
