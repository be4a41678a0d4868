/*
 * Shows one lesson audio as a card with its name, length and size, a play button tied to the
 * shared PlayTools service, and a download-state control. setData stores the audio in mAudio,
 * fills the labels, calls refreshState and installs the play handler. getMediaPath, refreshState
 * and down all read mAudio, so setData must run before them. Playback callers drive the button
 * icon and the DonutProgress ring through setPostion, setPlayerPause and setStop. Downloads go
 * through DownUtils, and either its progress value or the audio's entity state picks the
 * DownStateView look.
 */
package com.gallabex.me.ui.card.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4audio.DownUtils;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ToastUtils;

public class OneAudioView extends BaseCardFrameCard<LessonAudio> {

    private static final String TAG = "OneAudioView";
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @BindView(R.id.play_btn_wrapper)
    FrameLayout mPlayBtnWrapper;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.duration)
    TextView mDuration;
    @BindView(R.id.size)
    TextView mSize;
    @BindView(R.id.down_state)
    public DownStateView mDownState;
    @BindView(R.id.down_btn)
    FrameLayout mDownBtn;

    /**
     * Last download progress read from DownUtils; refreshState and down both overwrite it before
     * they use it.
     */
    private long progress;

    /**
     * Audio shown by this card, assigned at the start of setData.
     */
    private LessonAudio mAudio;

    public OneAudioView(Context context) {
        super(context);
    }

    public OneAudioView(Context context, int resId) {
        super(context, resId);
    }

    public OneAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final LessonAudio data) {

        mAudio = data;

        // Without binding_audio, the duration and size labels keep whatever text they had before.
        if (data.binding_audio != null) {
            double time_length = data.binding_audio.time_length;
            // A time_length of 0 falls back to duration scaled by 1000, e.g. duration 90 gives
            // 90000, which is passed to msToFormatString.
            if (time_length == 0) {
                time_length = data.binding_audio.duration * 1000;
            }
            mDuration.setText(DateUtil.msToFormatString(Double.valueOf(time_length).intValue()));
            // Converts bytes to MB and truncates to two decimals rather than rounding: 5,347,737
            // bytes gives 5.0999..., times 100 is 509.99, cast to 509, shown as 5.09MB.
            mSize.setText((((int) (data.binding_audio.size / 1024 / 1024.0 * 100)) / 100.0) + "MB");
        }
        mName.setText(data.name);
        refreshState();

        mPlayBtnWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no play service available, the click does nothing.
                if (PlayTools.getPlayService() != null) {

                    LessonAudio mAudioC = PlayTools.getPlayService().getPlayingMusic();

                    // Toggles only when this same audio is the current one and is the only entry
                    // in the list. The icon is set to the state playPause will switch to, so it
                    // shows the play icon while playback is being paused.
                    if (mAudioC != null && mAudioC.id == mAudio.id && PlayTools.getAudioList().size() == 1) {
                        if (PlayTools.getPlayService().isPlaying()) {
                            mPlayBtn.setImageResource(R.drawable.btn_video_play);
                        } else {
                            mPlayBtn.setImageResource(R.drawable.btn_video_stop);
                        }
                        PlayTools.getPlayService().playPause();

                    } else {
                        // Any other list is dropped so that index 0 is this audio, then playback
                        // starts from it.
                        PlayTools.clearAudioList();
                        PlayTools.addAudio(mAudio);
                        PlayTools.getPlayService().play(0);
                        mPlayBtn.setImageResource(R.drawable.btn_video_stop);

                    }


                }
            }
        });

    }


    /**
     * Calls getPlayService() without a null check, so it needs the service to exist. When not
     * playing, it resets the ring to 0 and hides it through alpha.
     */
    public void setPlayerPause() {
        if (PlayTools.getPlayService().isPlaying()) {
            mPlayBtn.setImageResource(R.drawable.btn_video_stop);
        } else {
            mPlayBtn.setImageResource(R.drawable.btn_course_dailyplayer_play);
            mDonutProgress.setProgress(0);
            mDonutProgress.setAlpha(0f);
        }
    }

    /**
     * Reaching mMax counts as finished and resets through setStop. Any other position shows the
     * ring, e.g. position 30000 of 120000 fills a quarter. Both longs are cast to int for
     * DonutProgress.
     */
    public void setPostion(long mPosition, long mMax) {
        if (mPosition == mMax) {
            setStop();
        } else {
            mDonutProgress.setProgress(1);
            mDonutProgress.setAlpha(1f);
            mPlayBtn.setImageResource(R.drawable.btn_video_stop);
            mDonutProgress.setMax((int) mMax);
            mDonutProgress.setProgress((int) mPosition);
        }

    }

    public void setStop() {
        mPlayBtn.setImageResource(R.drawable.btn_video_play);
        mDonutProgress.setProgress(0);
        mDonutProgress.setAlpha(0f);
    }

    /**
     * Cached path that keeps the last computed value; it stays null until getMediaPath runs with
     * an audio set.
     */
    private String mediaPath;

    public String getMediaPath() {
        if (mAudio != null) {
            mediaPath = DownUtils.getAudioPath(mAudio);
        }
        return mediaPath;
    }

    /**
     * With no entity, progress 1 to 99 means downloading, exactly 100 means finished, and anything
     * else (0, negative, above 100) means initial. With an entity, state 1 is finished and every
     * other state counts as downloading.
     */
    private void refreshState() {

        if (mAudio.entity == null) {
            progress = DownUtils.getProgress(mAudio);
            if (progress > 0 && progress < 100) {
                mDownState.setDowningState();

                //已经下载完
            } else if (progress == 100) {
                mDownState.setFinishState();
            } else {
                mDownState.setInitState();
            }
        } else {
            if (mAudio.entity.getState() == 1) {
                mDownState.setFinishState();
            } else {
                mDownState.setDowningState();
            }
        }


    }

    /**
     * The binding class attaches this to the down_state view through a debounced listener.
     * Progress below 100 enqueues and starts the download, then shows a toast when isAddDownList
     * reports false. At 100 or more it only shows a different toast. The cast requires the card's
     * context to be an ActionBarBaseActivity.
     */
    @OnClick(R.id.down_state)
    public void down() {
        progress = DownUtils.getProgress(mAudio);
        if (progress < 100) {
            DownUtils.addAndStart((ActionBarBaseActivity) context, mAudio);
            boolean isAdd = DownUtils.isAddDownList(mAudio);
            if (!isAdd) {
                ToastUtils.show("已经添加到下载队列中", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show("已经下载", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public int Rid() {
        return R.layout.one_word_audio_view;
    }

}
