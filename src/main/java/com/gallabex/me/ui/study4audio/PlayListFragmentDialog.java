/*
 * Shows the current audio playlist as a list of cards, where the user can play or pause a lesson,
 * switch between loop and single-track modes, reverse the order and download every file. Layout
 * init builds the adapter once, registers with Aria for download events and shows the saved play
 * mode; data bind loads the list from PlayTools, indexes file paths by position and totals their
 * sizes. Download callbacks push tasks onto a concurrent queue and start a 500 ms main-thread
 * timer that takes one task per tick and refreshes the list. onDestroyView unregisters from Aria
 * and stops the timer.
 */
package com.gallabex.me.ui.study4audio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.audio.AudioLessonItemCard;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlayListFragmentDialog extends BaseFragment implements AudioLessonItemCard.OnItemListener {

    private static final String TAG = "MySchedulerListener";

    ListView mListView;
    TextView mActionModeText;
    FrameLayout mTopWrapper;
    ImageView mActionModeImage;
    LinearLayout mActionModeWrapper;
    LinearLayout mDownBtn;
    ImageView mSortImage;
    TextView mSortText;
    LinearLayout mSortWrapper;


    BaseCardAdapter<LessonAudio, AudioLessonItemCard> mBaseCardAdapter;
    private AudioLessonItemCard mAudioLessonItemCard;
    /**
     * Maps each bound audio file path to its index in the list; entries are added but never
     * removed, and a duplicate path keeps the index of its last occurrence.
     */
    private Map<String, Integer> mPositions = new ConcurrentHashMap<>();
    /**
     * True after an odd number of sort() calls; drives the sort label and the selected state of
     * the sort image.
     */
    private boolean isDes = false;
    TextView mClose;
    /**
     * Total bytes of all bound audio files, reset on each data bind and read by downAll for its
     * size estimate.
     */
    long length = 0;
    /**
     * Playing position last synced by notifyChangePosition, with -1 before any sync; click stores
     * one less than the tapped position, so a later sync that finds the tapped track playing still
     * refreshes.
     */
    private int mPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.play_list_dialot_fragment);
        ButterKnife.bind(this,getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // The adapter is built only once and reused if the view is recreated.
        if (mBaseCardAdapter == null) {
            mBaseCardAdapter = new BaseCardAdapter<LessonAudio, AudioLessonItemCard>(getActivity()) {
                @Override
                public View setConvertView() {
                    AudioLessonItemCard audioLessonItemCard = new AudioLessonItemCard(PlayListFragmentDialog.this.getActivity());
                    // Each new card reports its taps back to this fragment through click and
                    // onItemClick.
                    audioLessonItemCard.setOnItemListener(PlayListFragmentDialog.this);
                    return audioLessonItemCard;
                }

                @Override
                public void setData(LessonAudio item, int position) {
                    mViewHolder.mCard.setData(item);
                    // The card keeps its position so click can tell whether the previously active
                    // card is a different row.
                    mViewHolder.mCard.position = position;
                }
            };
        }
        mListView.setAdapter(mBaseCardAdapter);
        mBaseCardAdapter.notifyDataSetChanged();
        // Registers for Aria download events; onDestroyView calls unRegister to undo it.
        Aria.download(this).register();
        PlayModeEnum playMode = AppConfig.getPlayMode();
        // Modes other than LOOP and SINGLE leave the image and label as the layout defines them.
        switch (playMode) {
            case LOOP:
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_normal);
                mActionModeText.setText("列表播放");
                break;
            case SINGLE:
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_selected);
                mActionModeText.setText("单曲循环");
                break;
        }
    }

    @Override
    protected void onFragmentDataBind() {
        mBaseCardAdapter.mList = PlayTools.getAudioList();
        if (mBaseCardAdapter.mList.size() > 0) {
            int i = 0;
            length = 0;
            // Entries with no bound audio or an empty file path are skipped but still advance i,
            // so the stored index matches the adapter position; e.g. A(file a, 2 MB), B(no audio),
            // C(file c, 3 MB) gives {a:0, c:2} and length 5 MB.
            for (LessonAudio lessonAudio : mBaseCardAdapter.mList) {
                if (lessonAudio.binding_audio != null && !TextUtils.isEmpty(lessonAudio.binding_audio.file)) {
                    mPositions.put(lessonAudio.binding_audio.file, i);
                    length += lessonAudio.binding_audio.size;
                }
                i++;
            }
        }
        mBaseCardAdapter.notifyDataSetChanged();
    }

    public void close() {
        // Does nothing unless the host activity is a PlayActivity.
        if (getActivity() instanceof PlayActivity) {
            ((PlayActivity) getActivity()).hideList();
        }
    }

    public void switchPlayMode() {
        PlayModeEnum model;
        PlayModeEnum playMode = AppConfig.getPlayMode();
        // Toggles LOOP to SINGLE and SINGLE to LOOP, updating icon and label; any other mode is
        // saved again unchanged.
        switch (playMode) {
            case LOOP:
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_selected);
                model = PlayModeEnum.SINGLE;
                mActionModeText.setText("单曲循环");
                break;
            case SINGLE:
                model = PlayModeEnum.LOOP;
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_normal);
                mActionModeText.setText("列表播放");
                break;
            default:
                model = playMode;
        }
        AppConfig.setPlayMode(model.value());
    }

    @Override
    public void click(AudioLessonItemCard audioLessonItemCard, LessonAudio item, int position) {

        // Stops the previously active card only when it is a different card, by both position and
        // identity; tapping the same card again is handled by the toggle below.
        if (mAudioLessonItemCard != null && mAudioLessonItemCard.position != audioLessonItemCard.position && !mAudioLessonItemCard.equals(audioLessonItemCard)) {
            mAudioLessonItemCard.setStopState();
        }
        mPosition = position - 1;
        mAudioLessonItemCard = audioLessonItemCard;
        // The card's look flips from its own isPlay flag, separately from what the play service
        // does.
        if (audioLessonItemCard.isPlay) {
            mAudioLessonItemCard.setStopState();
        } else {
            mAudioLessonItemCard.setPlayState();
        }
        // Tapping the position that is already playing toggles pause and resume; any other
        // position starts that track.
        if (position == PlayTools.getPlayService().getPlayingPosition()) {
            PlayTools.getPlayService().playPause();
        } else {
            PlayTools.getPlayService().play(position);
        }
    }

    @Override
    public void onItemClick(AudioLessonItemCard audioLessonItemCard, LessonAudio item, int position) {

        if (mAudioLessonItemCard != null && mAudioLessonItemCard.position != audioLessonItemCard.position && !mAudioLessonItemCard.equals(audioLessonItemCard)) {
            mAudioLessonItemCard.setStopState();
        }
        mPosition = position - 1;
        mAudioLessonItemCard = audioLessonItemCard;
        if (audioLessonItemCard.isPlay) {
            mAudioLessonItemCard.setStopState();
        } else {
            mAudioLessonItemCard.setPlayState();
        }
        if (position == PlayTools.getPlayService().getPlayingPosition()) {
            PlayTools.getPlayService().playPause();
        } else {
            PlayTools.getPlayService().play(position);
        }
    }

    public void notifyChangePosition() {
        if (PlayTools.getPlayService() == null) {
            return;
        }
        // Refreshes only when the playing position has changed since the last sync; with no
        // adapter, mPosition stays unchanged so the next call tries again.
        if (mPosition == PlayTools.getPlayService().getPlayingPosition()) {
            return;
        }
        if (mBaseCardAdapter != null) {
            mBaseCardAdapter.notifyDataSetChanged();
            mPosition = PlayTools.getPlayService().getPlayingPosition();
        }
    }


    @Override
    public void onDestroyView() {

        // Unregisters and stops the timer before super runs, so no callback or tick reaches the
        // torn-down views.
        Aria.download(this).unRegister();
        if (mTimer != null) {
            mTimer.unsubscribe();
            mTimer = null;
        }
        super.onDestroyView();
    }

    public void downAll() {
        // Integer division rounds down to whole mebibytes: 5,767,168 bytes shows as 5 M, and
        // anything under 1 MiB shows 0.
        String tip = "将下载" + mBaseCardAdapter.mList.size() + "个音频文件，大约会占用" + (length / 1024 / 1024) + "M空间";
        ExplianDialog.getInstance(getActivity(), true).setTileAndDes(tip, "").setTitleGP(3, 0, 0, 0, 0).setTextSize(15).setLeftAndRightName("取消", "下载").setListener(new ExplianDialog.DoAction() {
            @Override
            public void doLeft() {
            }

            @Override
            public void doRight() {
                // The left button only dismisses; the right one hands the whole list to PlayTools
                // for download.
                PlayTools.downList(mBaseCardAdapter.mList);
            }
        });

    }

    /**
     * Each task* callback enqueues its task and starts the timer only if none exists; once
     * started, the timer keeps running until onDestroyView.
     */
    public void taskStart(DownloadTask task) {
        LogUtil.dWhenDebug(TAG, "download start");
        mConcurrentLinkedQueue.add(task);
        if (mTimer == null)
            updateState();
    }


    public void taskStop(DownloadTask task) {
        mConcurrentLinkedQueue.add(task);
        if (mTimer == null)
            updateState();
    }

    public void taskCancel(DownloadTask task) {
        mConcurrentLinkedQueue.add(task);
        if (mTimer == null)
            updateState();
    }

    public void taskFail(DownloadTask task) {
        mConcurrentLinkedQueue.add(task);
        if (mTimer == null)
            updateState();
    }


    public void taskComplete(DownloadTask task) {
        // Completion also sets the entity's state to 1 before queuing it.
        task.getDownloadEntity().setState(1);
        mConcurrentLinkedQueue.add(task);
        LogUtil.dWhenDebug(TAG, "download fail");
        if (mTimer == null)
            updateState();
    }

    /**
     * Null until the first download event, and set back to null in onDestroyView.
     */
    Subscription mTimer;
    /**
     * Callbacks add tasks here and each tick removes one, so a burst of three events gives three
     * refreshes spread over about 1.5 s.
     */
    ConcurrentLinkedQueue<DownloadTask> mConcurrentLinkedQueue = new ConcurrentLinkedQueue<DownloadTask>();

    /*刷新状态*/
    public synchronized void updateState() {
        // Observable.interval emits on a background scheduler, so observeOn moves each tick to the
        // main thread before the adapter is touched.
        Observable<Long> tick = Observable.interval(500, TimeUnit.MILLISECONDS);

        if (mTimer != null && mTimer.isUnsubscribed()) {
            mTimer.unsubscribe();
        }

        mTimer = tick
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {

                        LogUtil.dWhenDebug(TAG, "onNext: updateState=" + tick);

                        // The polled task is used only as a counter; each tick refreshes the whole
                        // list.
                        if (!mConcurrentLinkedQueue.isEmpty()) {
                            DownloadTask downloadEntity = mConcurrentLinkedQueue.poll();
                            mBaseCardAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void sort() {
        isDes = !isDes;
        mSortImage.setSelected(isDes);
        if (isDes) {
            mSortText.setText("倒序");
        } else {
            mSortText.setText("正序");
        }
        // Reverses PlayTools' list in place; the adapter refresh is posted to the list view 500 ms
        // later and runs on the main thread.
        Collections.reverse(PlayTools.getAudioList());

        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseCardAdapter.notifyDataSetChanged();
            }
        }, 500);
    }
}
