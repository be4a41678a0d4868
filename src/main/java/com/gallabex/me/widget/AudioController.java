/*
 * Draws an audio control bar and drives a CustomAudioPlayer supplied through setAudioPlayer. The
 * bar has a seek bar in percent, time labels, a loading indicator and a play button. startPlay
 * stops the player, loads mediaPath and plays it with a listener whose callbacks update the seek
 * bar, time text, button image and isPlay, and forward to the optional Event. The isTouching flag
 * is shared between the thumb and seek listeners and the position callback, so a drag in progress
 * isn't overwritten. The play button pauses or resumes an existing media player, or starts a fresh
 * play when none exists.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.widget.SmoothlySeekBar;

public class AudioController extends FrameLayout {
    public static String TAG = "AudioControllerBar";
    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int NONE = 3;
    private View mRoot;
    public SmoothlySeekBar mAudioSeekBar;
    TextView mProgressTime;
    TextView mTimeSplit;
    TextView mWholeTime;
    RelativeLayout mLoadingWrapper;
    FrameLayout mPlayBtnWrapper;
    ImageButton mPlayBtn;

    private int audioTime = 0;//音频总时长
    //播放时间
    private long current_position = 0;
    /**
     * Last position and duration in milliseconds from onPositionUpdate; the duration turns a seek
     * bar percent back into a time.
     */
    private long current_duration = 0;

    /**
     * PLAY once playback starts, NONE while starting or stopping, and STOP after release, error,
     * or a stop with no media player.
     */
    public int isPlay = STOP;
    private Context mContext;
    private VideoControlListener videoControlListener;
    /**
     * True while the user holds the thumb; position updates then leave the seek bar alone.
     */
    private boolean isTouching = false;
    boolean mEnable = true;

    private CustomAudioPlayer audioPlayer;

    public void setVideoControlListener(VideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    public AudioController(Context context) {
        super(context);
        mContext = context;
        init();

    }

    public AudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }


    /**
     * Clears any children so the inflated controller view is the only one, then wires listeners
     * onto the freshly bound views.
     */
    private void init() {

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
        initProgressButton();
    }

    public interface VideoControlListener {
        void onThumbClick(AudioController audioController);
    }

    private void initProgressButton() {
        mAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves the loading indicator to follow the thumb. With a 600 px track and
                // progress 25, the left margin is 600 / 100f * 25 = 150 px. The indicator is
                // hidden until buffering shows it.
                int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) (width / 100f * progress);
                mLoadingWrapper.setLayoutParams(layoutParams);
                mLoadingWrapper.setVisibility(INVISIBLE);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.dWhenDebug(TAG, "start:" + seekBar.getProgress());
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With a media player present, the drop position becomes a seek. Otherwise a fresh
                // play starts from the path and the bar is reset to 0.
                if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
                    // Division runs first. For example, a 250000 ms duration and progress 40 give
                    // 2500 * 40 = 100000 ms; any remainder under 100 ms in the duration is
                    // dropped.
                    audioPlayer.getMediaPlayerCompat().seekTo((current_duration / 100) * seekBar.getProgress());
                    if(!audioPlayer.getMediaPlayerCompat().isPlaying()){
                        audioPlayer.getMediaPlayerCompat().start();
                    }

                } else {
                    startPlay();
                    seekBar.setProgress(0);
                }
                LogUtil.dWhenDebug(TAG, "stop:" + seekBar.getProgress());
                // Clearing the flag lets onPositionUpdate move the bar again.
                isTouching = false;
            }
        });
        mAudioSeekBar.setThumbListener(new SmoothlySeekBar.ThumbClickListener() {
            @Override
            public void onTouchDown(SmoothlySeekBar seekBar) {
                isTouching = true;
            }

            @Override
            public void onTouchCancel(SmoothlySeekBar seekBar) {
                isTouching = false;
            }

            @Override
            public void onTouchUp(SmoothlySeekBar seekBar) {
                isTouching = false;
            }

            @Override
            public void onClick(SmoothlySeekBar seekBar) {

            }
        });

        mPlayBtnWrapper.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
                    if(audioPlayer.getMediaPlayerCompat().isPlaying()){
                        audioPlayer.getMediaPlayerCompat().pause();
                    }else{
                        audioPlayer.getMediaPlayerCompat().start();
                    }
                } else {
                    // Without a player yet, the loading indicator and stop icon are shown at once,
                    // before the new track reports that it has started.
                    mLoadingWrapper.setVisibility(View.VISIBLE);
                    startPlay();
                    mPlayBtn.setImageResource(R.drawable.btn_program_voice_stop);
                }
                if (videoControlListener != null) {
                    videoControlListener.onThumbClick(AudioController.this);
                }
                isTouching = false;
            }
        });
    }

    /**
     * Inflates without attaching, so init can add the view with its own layout params. The bind
     * call fills the view fields declared here.
     */
    protected View makeControllerView() {
        mRoot = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.expl_show_audio_controller, this, false);
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }


    public void setProgress(int progress) {
        mAudioSeekBar.setProgress(progress);
    }
    public void setProgressTime(int progress) {
        // Takes milliseconds and shows them via DateUtil, recoloring the label on every update.
        mProgressTime.setText(DateUtil.msToFormatString(progress));
        mProgressTime.setTextColor(getResources().getColor(R.color.audio_player_progress_time));
    }

    public void setProgressTimeText(String timeText){
        mProgressTime.setText(timeText);
    }

    public void setWholeTime(int time) {
        mWholeTime.setText(DateUtil.msToFormatString(time));
    }

    public void setWholeTimeText(String timeText){
        mWholeTime.setText(timeText);
    }

    //音频地址
    private String mediaPath;

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void startPlay() {
        // A null or empty path, or a missing player, only raises a debug toast and nothing plays.
        if (getMediaPath() == null || getMediaPath().equals("")) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
        } else {
            if (audioPlayer == null) {
                ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
                return;
            }
            // NONE marks the gap until onStart sets PLAY.
            isPlay = NONE;
            // Stops any earlier track before the new source is set.
            audioPlayer.stop();
            audioPlayer.setDataSourse(getMediaPath());
            audioPlayer.play(new MediaPlayerCompat.EventListener() {
                @Override
                public void onPrepared() {
                    // Playback is started here, so Event.OnPrepared fires after the start call.
                    audioPlayer.getMediaPlayerCompat().start();
                    if (mEvent != null)
                        mEvent.OnPrepared();
                }

                @Override
                public void onVolumeChanged(float newV1, float newV2) {

                }

                public void onStart() {
                    isPlay = PLAY;
                    mLoadingWrapper.setVisibility(View.INVISIBLE);
                    mPlayBtn.setImageResource(R.drawable.btn_program_voice_stop);
                }

                @Override
                public void onPlayComplete() {
                    // After a full play, the bars are cleared, the player is stopped and the play
                    // icon is shown before listeners hear OnStop.
                    mAudioSeekBar.setProgress(0);
                    mAudioSeekBar.setSecondaryProgressSmoothly(0);
                    stopPlay();
                    mPlayBtn.setImageResource(R.drawable.btn_program_voice_play);
                    if (mEvent != null)
                        mEvent.OnStop();
                }

                @Override
                public void onPause() {
                    mPlayBtn.setImageResource(R.drawable.btn_program_voice_play);
                }

                @Override
                public void onStop() {
                    mAudioSeekBar.setProgress(0);
                    mAudioSeekBar.setSecondaryProgressSmoothly(0);
                    mPlayBtn.setImageResource(R.drawable.btn_program_voice_play);
                }

                @Override
                public void onRelease() {
                    isPlay = STOP;
                }

                @Override
                public void onPositionUpdate(long currentMillisecond, long durationMillisecond) {
                    current_position = currentMillisecond;
                    current_duration = durationMillisecond;
                    if (!isTouching) {
                        // For 30000 ms of 120000 ms, (30000 / 120000f) * 100 = 25 percent.
                        setProgress((int) (((float) currentMillisecond / durationMillisecond) * 100));
                    }
                    // Milliseconds are narrowed from long to int before formatting.
                    setProgressTime((int) currentMillisecond);

                    setWholeTime((int) durationMillisecond);
                }

                @Override
                public void onBuffering(int percent) {
                    mAudioSeekBar.setSecondaryProgressSmoothly(percent);
                    // The loading indicator shows when buffering reaches exactly the playback
                    // percent, for example both at 40.
                    if (mAudioSeekBar.getProgress() == percent) {
                        mLoadingWrapper.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failure resets the media player and returns the bar to its idle look, then
                    // reports OnStop as a completed track does.
                    audioPlayer.getMediaPlayerCompat().reset();
                    mAudioSeekBar.setProgress(0);
                    mAudioSeekBar.setSecondaryProgressSmoothly(0);
                    isPlay = STOP;
                    mLoadingWrapper.setVisibility(View.INVISIBLE);
                    mPlayBtn.setImageResource(R.drawable.btn_program_voice_play);
                    if (mEvent != null)
                        mEvent.OnStop();
                }

                @Override
                public void onReset() {

                }

                public void onSeekComplete(long currentMillisecond) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }
            });
        }
    }

    /**
     * With a media player, isPlay stays NONE until onRelease sets STOP; with none, it becomes STOP
     * at once.
     */
    public void stopPlay() {
        if (audioPlayer.getMediaPlayerCompat() == null) {
            isPlay = STOP;
        } else {
            isPlay = NONE;
        }
        audioPlayer.stop();
    }


    /**
     * OnPrepared fires after playback is started; OnStop fires when a track plays to the end or
     * fails to load or play.
     */
    public interface Event {
        void OnStop();

        void OnPrepared();
    }

    /**
     * Optional; each callback checks it for null before use.
     */
    Event mEvent;

    public void setEvent(Event event) {
        this.mEvent = event;
    }
}
