/*
 * A round audio bubble whose width grows with clip length and whose click toggles playback of
 * mediaPath through a CustomAudioPlayer supplied from outside. isPlay drives the toggle: STOP lets
 * a click call startPlay, PLAY lets it call stopPlay, and NONE, set while a start or stop is in
 * progress, makes clicks do nothing until a player callback settles the state. During playback an
 * AnimationDrawable runs and a Handler-driven counter ticks once per second. An optional linked
 * item can mirror this item's animation, counter and state.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.util.ToastUtils;

public class AudioItemRound extends LinearLayout {
    /**
     * These are the values held by isPlay. NONE marks a transition during which clicks are
     * ignored.
     */
    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int NONE = 3;
    @BindView(R.id.audio)
    RelativeLayout audio;
    private String mediaPath;
    private View view;
    private int audioTime = 0;
    private CustomAudioPlayer audioPlayer;
    private Context context;
    private AnimationDrawable audio_play_animation;
    private Drawable btn_normal;
    private OnAudioListener onAudioListener;
    /**
     * Another item that mirrors this one's play state. It is driven only through
     * startStatePlayAudio and stopStatePlayAudio, and by the release callback in startPlay.
     */
    private AudioItemRound statePlayAudioItem;
    public interface OnAudioListener {
        public void onComplete();
    }
    
    public void setOnAudioListener(OnAudioListener onAudioListener) {
        this.onAudioListener = onAudioListener;
    }

    /**
     * Replaces the play/stop toggle installed by the two-argument constructor, because a view
     * holds a single click listener.
     */
    public void setAudioClickListener(OnClickListener l) {
        this.audio.setOnClickListener(l);
    }

    public AudioItemRound(Context context) {
        super(context);
        this.context = context;
    }

    public AudioItemRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor inflates the layout and binds audio. The initial width uses
        // audioTime 0, which gives the minimum width.
        this.view = LayoutInflater.from(context).inflate(
                R.layout.audio_item_round, this, true);
        ButterKnife.bind(this, this.view);
        setAudioFrameLength(getAudioTime());
        this.audio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // While isPlay is NONE, a click falls through both branches and is ignored.
                if (isPlay == STOP) {
                    startPlay();
                }else if(isPlay == PLAY){
                    stopPlay();
                }
                
            }
        });
    }

    public AudioItemRound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    
    /**
     * Counts seconds for runnable. endTime resets it to 0, and startStatePlayAudio seeds it on the
     * linked item from the player position.
     */
    int timeCount = 0;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
            // Reschedules itself before counting, so the first run, posted with no delay,
            // increments at once and each later run comes one second apart.
            handler.postDelayed(this, 1000);
            timeCount++;
        }
    };
    
    private void startTime(){
        handler.post(runnable);
    }
    private void endTime(){
        timeCount = 0;
        int l = (int) Math.ceil(audioTime/1000D);
        handler.removeCallbacks(runnable);
    }
    
    /**
     * 让关联条目显示播放状态，并按当前播放位置同步计时
     */
    public void startStatePlayAudio(){
        // Needs audioPlayer and its MediaPlayerCompat to be set, because the linked item's counter
        // is taken from this item's playback position.
        if(statePlayAudioItem != null){
            statePlayAudioItem.startState();
            double complete = (double)audioPlayer.getMediaPlayerCompat().getCurrentPosition()/1000;
            // The position is rounded up to whole seconds. At 2300 ms the counter becomes 3, and
            // the immediate first tick from startTime makes it 4.
            statePlayAudioItem.timeCount = (int) Math.ceil(complete);
            statePlayAudioItem.startTime();
            statePlayAudioItem.isPlay = PLAY;
        }
    }
    public void stopStatePlayAudio(){
        if(statePlayAudioItem != null){
            statePlayAudioItem.stopState();
            statePlayAudioItem.isPlay = STOP;
        }
    }
    
    
    public void setAudioFrameLength(int audioTime) {
        LayoutParams lp;
        int l = getAudioFrameLength(audioTime);
        lp = new LayoutParams(l, DisplayAdapter.dip2px(context, 30));
        audio.setLayoutParams(lp);
    }

    private int getAudioFrameLength(int audioTime) {
        int max = DisplayAdapter.dip2px(context, 150);
        int min = DisplayAdapter.dip2px(context, 60);
        int l = (int) Math.ceil(audioTime / 1000D);
        if (l <= 2) {
            return min;
        } else {
            if (l >= 30) {
                return max;
            } else {
                // Lengths are in whole seconds, rounded up. From 3 to 29 seconds the width grows
                // by 6 raw pixels per second above 2, so 10000 ms gives 10 seconds and min + 48.
                return min + (l - 2) * 6;
            }
        }
    }

    /**
     * The getter loads the drawable once and caches it, so startState and stopState act on the
     * same instance.
     */
    public void startState() {
        this.getAudio_play_animation().start();
    }

    public void stopState() {
        endTime();
        this.getAudio_play_animation().stop();
    }

    /**
     * 开始播放
     */

    public void startPlay() {
        // Without a path or a player, playback is skipped with a ToastUtils.showWhenDebug message
        // and isPlay left unchanged.
        if (getMediaPath() == null || getMediaPath().equals("")) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
            return;
        }
        if (this.audioPlayer == null) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
            return;
        } else {
            // NONE blocks clicks until onStart, onError or onRelease settles the state. The
            // animation starts before playback is confirmed.
            isPlay = NONE;
            startState();
            audioPlayer.stop();
            audioPlayer.setDataSourse(getMediaPath());
            audioPlayer.play(new MediaPlayerCompat.EventListener() {

                @Override
                public void onVolumeChanged(float newV1, float newV2) {
                }

                @Override
                public void onVideoSizeChanged(int width, int height) { 
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onStart() {
                    // Playback has begun, so clicks now stop it, and the second counter starts.
                    isPlay = PLAY;
                    startTime();
                }

                @Override
                public void onSeekComplete(long positionAfterSeek) {
                }

                @Override
                public void onRelease() {
                    isPlay = STOP;
                    stopState();
                    stopStatePlayAudio(); 
                    endTime();
                }

                @Override
                public void onReset() {
                }

                @Override
                public void onPositionUpdate(long positionMs, long durationMs) {
                }

                @Override
                public void onPrepared() { 
                    audioPlayer.getMediaPlayerCompat().start();
                }

                @Override
                public void onPlayComplete() { 
                    if(onAudioListener != null){
                        onAudioListener.onComplete();
                    }
                    // stopPlay leaves isPlay at NONE while a MediaPlayerCompat exists, so reaching
                    // STOP then depends on a later callback such as onRelease.
                    stopPlay();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onError(Exception e) {
                    // An error returns to STOP so the next click can retry, and stopState halts
                    // both the animation and the counter.
                    isPlay = STOP;
                    stopState();
                }

                @Override
                public void onBuffering(int percent) {
                }
            });
        }

    }

    public int isPlay = STOP;

    public void stopPlay() {
        // Requires audioPlayer to be set. With no MediaPlayerCompat the state goes straight to
        // STOP; otherwise it is NONE, blocking clicks until a callback such as onRelease or
        // onError sets STOP.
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
        int l = (int) Math.ceil(audioTime / 1000D);
        setAudioFrameLength(audioTime);
        this.audioTime = audioTime;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public AnimationDrawable getAudio_play_animation() {
        // Loaded lazily from resources, cast to AnimationDrawable, then cached for every later
        // call.
        if (audio_play_animation == null) {
            audio_play_animation = ((AnimationDrawable) getResources()
                    .getDrawable(R.drawable.audio_item_play));
        }
        return audio_play_animation;
    }

    public void setAudio_play_animation(AnimationDrawable audio_play_animation) {
        this.audio_play_animation = audio_play_animation;
    }

    public Drawable getBtn_normal() {
        if (btn_normal == null) {
            btn_normal = getResources().getDrawable(
                    R.drawable.btn_mine_voice_3);
        }
        return btn_normal;
    }

    public void setBtn_normal(Drawable btn_normal) {
        this.btn_normal = btn_normal;
    }

    public CustomAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Must be set before startPlay or stopPlay is used. startPlay shows a debug message and
     * returns while it is null, and stopPlay dereferences it.
     */
    public void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setBackGround(int resId) {
        this.audio.setBackgroundResource(resId);
    }

    public AudioItemRound getStatePlayAudioItem() {
        return statePlayAudioItem;
    }

    public void setStatePlayAudioItem(AudioItemRound statePlayAudioItem) {
        this.statePlayAudioItem = statePlayAudioItem;
    }

}
