/*
 * Shows a voice-message bubble that plays one audio clip through a CustomAudioPlayer supplied by
 * the caller, and animates its icon while the clip plays. A click on the bubble starts or stops
 * playback depending on isPlay. startPlay passes the path and an event listener to the player, and
 * the listener callbacks move isPlay between NONE, PLAY and STOP while switching the icon between
 * the animation and a still drawable. While playing, a Handler-driven runnable counts elapsed
 * seconds into the time label, and endTime puts back the clip's rounded-up length. An optional
 * linked AudioItem can mirror this state. Playback needs setMediaPath and setAudioPlayer to be
 * called first.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.util.ToastUtils;

public class AudioItem extends LinearLayout {

    private Context context;

    /**
     * Loaded lazily by getAudio_play_animation, so startState and stopState act on the same
     * drawable instance.
     */
    private AnimationDrawable audio_play_animation;

    @BindView(R.id.audio_icon)
    TextView           audio_icon;
    @BindView(R.id.time)
    TextView           time;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.audio)
    LinearLayout       audio;

    private int audioTime = 0;

    /**
     * Values of isPlay. With STOP a click starts playback, and with PLAY a click stops it. With
     * NONE, which is set while loading or stopping, a click does nothing.
     */
    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int NONE = 3;
    public int isPlay = STOP;


    private CustomAudioPlayer audioPlayer;

    private View view;

    private Drawable btn_normal;

    private String mediaPath;

    /**
     * Seconds shown by the running timer. The runnable shows the value before it increments it, so
     * a fresh start shows 0" and then 1" a second later.
     */
    int             timeCount    = 0;
    Handler         handler      = new Handler();
    /**
     * Re-posts itself every 1000 ms on the Handler until endTime removes it.
     */
    Runnable        runnable     = new Runnable() {
        @Override
        public void run() {
            time.setText(timeCount + "\"");
            handler.postDelayed(this, 1000);
            timeCount++;
        }
    };

    /**
     * Another item whose icon, timer and isPlay follow this item's playback through
     * startStatePlayAudio and stopStatePlayAudio. It may be null, and then both calls do nothing.
     */
    private AudioItem statePlayAudioItem;


    public AudioItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates audio_item into this layout and binds the views. It then sizes the bubble for
     * audioTime, which is still 0 here, so the bubble gets the minimum width. Last, it installs
     * the click listener that starts or stops playback.
     */
    public AudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.audio_item, this, true);
        ButterKnife.bind(this, view);

        setAudioFrameLength(getAudioTime());
        audio_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, getBtn_normal(), null);

        audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isPlay is NONE, a click matches neither branch and is ignored.
                if (isPlay == STOP) {
                    startPlay();
                } else if (isPlay == PLAY) {
                    stopPlay();
                }
            }
        });
    }

    public AudioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Replaces the click listener installed by the constructor, so the caller then handles
     * starting and stopping.
     */
    public void setAudioClickListener(View.OnClickListener listener) {
        audio.setOnClickListener(listener);
    }

    /**
     * Posts without delay, so the label updates at once rather than after the first second.
     */
    private void startTime() {
        handler.post(runnable);
    }

    /**
     * Resets the counter for the next run, puts back the clip length rounded up to whole seconds,
     * and cancels any pending tick.
     */
    private void endTime() {
        timeCount = 0;

        int i = (int) Math.ceil(audioTime / 1000.0);
        time.setText(i + "\"");

        handler.removeCallbacks(runnable);
    }

    /**
     * Copies this item's playback onto the linked item. The linked item's counter resumes from the
     * player's current position rounded up to seconds, so 4200 ms gives 5. Needs audioPlayer and
     * its media player to be set.
     */
    public void startStatePlayAudio() {
        if (statePlayAudioItem != null) {
            statePlayAudioItem.startState();
            statePlayAudioItem.timeCount = (int) Math.ceil(audioPlayer.getMediaPlayerCompat().getCurrentPosition() / 1000.0);
            statePlayAudioItem.startTime();
            statePlayAudioItem.isPlay = AudioItem.PLAY;
        }
    }

    public void stopStatePlayAudio() {
        if (statePlayAudioItem != null) {
            statePlayAudioItem.stopState();
            statePlayAudioItem.isPlay = AudioItem.STOP;
        }
    }

    /**
     * The width follows the clip length, while the height stays fixed at 30 dp.
     */
    public void setAudioFrameLength(int ms) {
        int audioFrameLength = getAudioFrameLength(ms);
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(audioFrameLength, DisplayAdapter.dip2px(context, 30));
        audio.setLayoutParams(layoutParams);
    }

    /**
     * Rounds ms up to whole seconds. Up to 2 s it returns the 60 dp minimum, and from 30 s it
     * returns the 150 dp maximum. In between it adds 6 px per second beyond 2, so 10500 ms gives
     * 11 s and a width of the minimum plus 54 px.
     */
    private int getAudioFrameLength(int ms) {
        int maxAudioFrameLength = DisplayAdapter.dip2px(context, 150);
        int minAudioFrameLength = DisplayAdapter.dip2px(context, 60);


        int s = (int) Math.ceil(ms / 1000.0);

        if (s <= 2)
            return minAudioFrameLength;
        else if (s >= 30)
            return maxAudioFrameLength;
        else {
            return minAudioFrameLength + (s - 2) * 6;
        }
    }

    public void startState() {
        audio_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, getAudio_play_animation(), null);
        getAudio_play_animation().start();
    }

    /**
     * Calls endTime as well, so stopping the state also resets the timer and the label.
     */
    public void stopState(){
        endTime();
        getAudio_play_animation().stop();
        audio_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, getBtn_normal(), null);
    }

    /**
     * If the path is null or empty, or no player is set, it only shows a debug toast and returns.
     */
    public void startPlay() {
        if (getMediaPath() == null || getMediaPath().equals("")) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
            return;
        }
        if (audioPlayer == null) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
            return;
        }
        loading.setVisibility(View.VISIBLE);
        // NONE while loading, so clicks are ignored until playback starts
        isPlay = NONE;
        startState();


        // Stops whatever the player was doing before the new source is loaded into it.
        audioPlayer.stop();

        audioPlayer.setDataSourse(getMediaPath());
        audioPlayer.play(new MediaPlayerCompat.EventListener() {
            // Starts the underlying player once preparation finishes. The onStart callback then
            // sets PLAY.
            @Override
            public void onPrepared() {
                audioPlayer.getMediaPlayerCompat().start();
            }

            @Override
            public void onStart() {
                isPlay = PLAY;
                loading.setVisibility(View.GONE);
                startTime();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onSeekComplete(long l) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReset() {

            }

            // Sets this item back to STOP and also clears the linked item's animation and timer.
            @Override
            public void onRelease() {
                isPlay = STOP;
                loading.setVisibility(View.GONE);
                stopState();
                stopStatePlayAudio();
                endTime();
            }

            @Override
            public void onPositionUpdate(long l, long l1) {

            }

            @Override
            public void onBuffering(int i) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            // Goes back to STOP, so the next click can try again.
            @Override
            public void onError(Exception e) {
                isPlay = STOP;
                loading.setVisibility(View.GONE);
                stopState();
            }

            @Override
            public void onPlayComplete() {
                stopPlay();
            }

            @Override
            public void onVolumeChanged(float newV1, float newV2) {

            }
        });

    }

    /**
     * While a media player exists, this sets NONE, so clicks are ignored until a listener callback
     * sets STOP. Without a media player it goes straight to STOP.
     */
    public void stopPlay() {
        if(audioPlayer.getMediaPlayerCompat()==null)
            isPlay=STOP;
        else
            isPlay = NONE;
        audioPlayer.stop();
    }

    public int getAudioTime() {
        return audioTime;
    }

    /**
     * Shows the length rounded up to whole seconds, so 2300 ms shows as 3". It then resizes the
     * bubble and stores the value that endTime later shows.
     */
    public void setAudioTime(int audioTime) {

        int i = (int) Math.ceil(audioTime / 1000.0);
        time.setText(i + "\"");
        setAudioFrameLength(audioTime);
        this.audioTime = audioTime;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    /**
     * Casts the loaded drawable to AnimationDrawable, so the resource must be an animation list.
     */
    public AnimationDrawable getAudio_play_animation() {
        if (audio_play_animation == null)
            audio_play_animation = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_item_play);
        return audio_play_animation;
    }

    public void setAudio_play_animation(AnimationDrawable audio_play_animation) {
        this.audio_play_animation = audio_play_animation;
    }

    public Drawable getBtn_normal() {
        if (btn_normal == null)
            btn_normal = getResources().getDrawable(R.drawable.btn_mine_voice_3);
        return btn_normal;
    }

    public void setBtn_normal(Drawable btn_normal) {
        this.btn_normal = btn_normal;
    }

    public CustomAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setBackGround(int background) {
        audio.setBackgroundResource(background);
    }

    public AudioItem getStatePlayAudioItem() {
        return statePlayAudioItem;
    }

    public void setStatePlayAudioItem(AudioItem statePlayAudioItem) {
        this.statePlayAudioItem = statePlayAudioItem;
    }
}
