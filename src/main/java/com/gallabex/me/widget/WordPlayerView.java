/*
 * A view whose icon plays a pronunciation from a URL and toggles between playing and stopped.
 * playUrl either starts a new player or stops the current one, depending on isPlay. play and stop
 * keep the player, isPlay and the icon animation in step. When playback completes, the listener
 * calls stop, so the icon returns to its resting drawable.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;

/**
 * 单词发音
 */
public class WordPlayerView extends RelativeLayout {

    private Context context;
    RelativeLayout audio;
    TextView audio_icon;
    private AnimationDrawable audio_play_animation;
    private MediaPlayerCompat mediaPlayerCompat;
    public static final int play = 0;
    public static final int stop = 1;
    /**
     * Holds either play or stop, as declared above, and playUrl reads it to decide whether a tap
     * starts or stops playback.
     */
    public int isPlay = stop;
    private Drawable btn_normal;
    private View view;

    public WordPlayerView(Context context) {
        this(context, null);
    }

    public WordPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        view = LayoutInflater.from(context)
                .inflate(R.layout.word_player, this, true);
        // Binding fills audio and audio_icon from the inflated layout, so it must run before
        // audio_icon is used on the next line.
        ButterKnife.bind(this, view);
        audio_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, getBtn_normal(), null);
    }

    /**
     * 点击播放声音
     *
     * @param url
     */
    public void playUrl(String url) {
        // A tap while playing only stops playback and does not start the given url; a second tap
        // is needed for that.
        if (isPlay == play) {
            stop();
        } else {
            play(url);
        }
    }

    private void play(String voice) {
        // Each play gets a fresh player with its own listener. Of all the callbacks, only
        // completion is acted on.
        mediaPlayerCompat = MediaPlayerCompat.sysMediaPlayerInstance();
        mediaPlayerCompat.addListener(new MediaPlayerCompat.EventListener() {
            @Override
            public void onPlayComplete() {
                WordPlayerView.this.stop();
            }

            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPositionUpdate(long positionMs, long durationMs) {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSeekComplete(long position) {

            }

            @Override
            public void onVolumeChanged(float leftVolume, float rightVolume) {

            }
        });
        try {
            mediaPlayerCompat.setDataSource(context, voice);
            mediaPlayerCompat.prepare();
            mediaPlayerCompat.start();
        } catch (RuntimeException e) {
            mediaPlayerCompat.release();
            mediaPlayerCompat = null;
            throw e;
        }
        isPlay = play;
        startAnimal();
    }

    public void stop() {
        // Does nothing when no player exists, so a second call changes no state.
        if (mediaPlayerCompat != null) {
            mediaPlayerCompat.stop();
            mediaPlayerCompat.release();
            mediaPlayerCompat = null;
            isPlay = stop;
            stopAnimal();
        }
    }

    private void release() {
        if (mediaPlayerCompat != null) {
            mediaPlayerCompat.stop();
            mediaPlayerCompat.release();
            mediaPlayerCompat = null;
            isPlay = stop;
        }
    }

    /**
     * Loads the animation drawable once and reuses it; while sound plays it replaces the icon's
     * right-hand compound drawable.
     */
    private void startAnimal() {
        if (audio_play_animation == null) {
            audio_play_animation = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_item_play);
        }
        audio_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, audio_play_animation, null);
        audio_play_animation.start();
    }

    /**
     * Restores the resting icon from getBtn_normal even if no animation was ever loaded.
     */
    private void stopAnimal() {
        if (audio_play_animation != null) {
            audio_play_animation.stop();
        }
        audio_icon.setCompoundDrawablesWithIntrinsicBounds(null, null, getBtn_normal(), null);
    }

    /**
     * Loads the resting icon on first use and caches it for later calls.
     */
    public Drawable getBtn_normal() {

        if (btn_normal == null) {
            btn_normal = getResources().getDrawable(R.drawable.btn_mine_voice_3);
        }

        return btn_normal;
    }
}
